// Stand-in for the app's camera capture (com.eldanex.avcapture.impl.VideoCapture, which drives android.hardware.Camera):
// no camera is touched. It reports a back camera (type 0, sensor at 90 degrees, with flash) and a front camera (type 1,
// sensor at 270 degrees, no flash), each offering 640x480 and 1280x720 previews. A camera opens and starts
// successfully and then delivers black NV21 frames at the requested frame rate, so the caller's polling thread runs
// at its real pace. Focus and flash are accepted and do nothing.
package com.eldanex.avcapture.impl;

import android.hardware.Camera;
import android.os.SystemClock;

import com.eldanex.avcapture.VideoCaptureInterface;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoCapture implements VideoCaptureInterface {

    private static final int[][] PREVIEW_SIZES = {{640, 480}, {1280, 720}};

    private List<CameraDeviceInfo> mCameras;
    private boolean mOpened;
    private volatile boolean mStarted;
    private int mFrameLength;
    private int mLumaLength;
    private long mFrameInterval;
    private long mNextFrameTime;

    @Override
    public synchronized List<CameraDeviceInfo> EnumerateCameraDevice() {
        if (mCameras == null) {
            mCameras = new ArrayList<>();
            mCameras.add(camera(0, 90, true));
            mCameras.add(camera(1, 270, false));
        }
        return mCameras;
    }

    private static CameraDeviceInfo camera(int type, int rotation, boolean flash) {
        CameraDeviceInfo info = new CameraDeviceInfo();
        info.m_nType = type;
        info.m_nRotation = rotation;
        info.m_bFlash = flash;
        info.m_lsPreviewSize = new ArrayList<>();
        for (int[] size : PREVIEW_SIZES) {
            info.m_lsPreviewSize.add(newSize(size[0], size[1]));
        }
        return info;
    }

    /**
     * Camera.Size is an inner class of Camera and has no public way to be made without an open
     * camera, so it is built through its constructor with no outer instance (the constructor only
     * stores it).
     */
    private static Camera.Size newSize(int width, int height) {
        try {
            Constructor<Camera.Size> constructor = Camera.Size.class.getDeclaredConstructor(Camera.class, int.class,
                    int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(null, width, height);
        } catch (Exception e) {
            throw new IllegalStateException("cannot build Camera.Size", e);
        }
    }

    @Override
    public synchronized OpenVideoDeviceReturn OpenVideoDevice(int a_nIndex, short a_sWidth, short a_sHeight,
                                                              short a_sFramesPerSec, int[] a_iBufferLength) {
        if (a_nIndex < 0 || a_nIndex >= EnumerateCameraDevice().size() || a_sWidth <= 0 || a_sHeight <= 0
                || a_sFramesPerSec <= 0) {
            return OpenVideoDeviceReturn.OPEN_ERROR_PARAM;
        }
        mLumaLength = a_sWidth * a_sHeight;
        mFrameLength = mLumaLength * 3 / 2;
        mFrameInterval = 1000 / a_sFramesPerSec;
        if (a_iBufferLength != null && a_iBufferLength.length > 0) {
            a_iBufferLength[0] = mFrameLength;
        }
        mOpened = true;
        return OpenVideoDeviceReturn.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public synchronized void StartVideoCapture() {
        if (mOpened) {
            mStarted = true;
            mNextFrameTime = SystemClock.uptimeMillis() + mFrameInterval;
        }
    }

    @Override
    public boolean IsStartVideoCapture() {
        return mStarted;
    }

    @Override
    public synchronized GetFrameDataReturn GetFrameData(byte[] a_pBuffer, int a_iBufferLength) {
        if (!mStarted) {
            return GetFrameDataReturn.RET_ERROR;
        }
        long now = SystemClock.uptimeMillis();
        if (now < mNextFrameTime) {
            return GetFrameDataReturn.RET_NO_DATA;
        }
        mNextFrameTime += mFrameInterval;
        if (mNextFrameTime < now) {
            mNextFrameTime = now + mFrameInterval;
        }
        // Black in NV21: luma 16, chroma 128.
        int length = Math.min(Math.min(a_iBufferLength, a_pBuffer.length), mFrameLength);
        int luma = Math.min(length, mLumaLength);
        Arrays.fill(a_pBuffer, 0, luma, (byte) 16);
        Arrays.fill(a_pBuffer, luma, length, (byte) 128);
        return GetFrameDataReturn.RET_SUCCESS;
    }

    @Override
    public void FocusByCameraPoint(int x, int y) {
    }

    @Override
    public void TurnFlash(boolean on) {
    }

    @Override
    public synchronized void CloseVideoDevice() {
        mStarted = false;
        mOpened = false;
    }
}
