package com.eldanex.avcapture;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera capture as the live room uses it: enumerate the cameras, open one by its index in that
 * list with a preview size, start it, then poll GetFrameData (NV21 frames) from a worker thread
 * until the device is closed.
 */
public interface VideoCaptureInterface {

    /**
     * One camera: m_nType 0 is the back camera and 1 the front one, m_nRotation the sensor angle in
     * degrees (0, 90, 180, 270), m_bFlash whether it has a flash, m_lsPreviewSize the preview sizes
     * it supports.
     */
    class CameraDeviceInfo {
        public int m_nType;
        public int m_nRotation;
        public boolean m_bFlash;
        public List<Camera.Size> m_lsPreviewSize;
    }

    enum OpenVideoDeviceReturn {
        OPEN_DEVICE_SUCCESS,
        OPEN_ERROR_PARAM,
        OPEN_ERROR_UNKNOWN
    }

    enum GetFrameDataReturn {
        RET_SUCCESS,
        /** No new frame yet; poll again. */
        RET_NO_DATA,
        /** The device is not open or not started. */
        RET_ERROR
    }

    List<CameraDeviceInfo> EnumerateCameraDevice();

    /**
     * Opens camera a_nIndex of EnumerateCameraDevice's list with the given preview size and frame
     * rate. On success a_iBufferLength[0] holds the size in bytes of one frame.
     */
    OpenVideoDeviceReturn OpenVideoDevice(int a_nIndex, short a_sWidth, short a_sHeight, short a_sFramesPerSec,
                                          int[] a_iBufferLength);

    void StartVideoCapture();

    boolean IsStartVideoCapture();

    /**
     * Copies the newest frame into a_pBuffer, at most a_iBufferLength bytes.
     */
    GetFrameDataReturn GetFrameData(byte[] a_pBuffer, int a_iBufferLength);

    void FocusByCameraPoint(int x, int y);

    void TurnFlash(boolean on);

    void CloseVideoDevice();
}
