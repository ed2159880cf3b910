package com.eldanex.avcapture;

/**
 * Microphone capture as the live room uses it: open the device with a PCM format, start it, then
 * poll GetAudioData from a worker thread until the device is closed.
 */
public interface AudioCaptureInterface {

    enum OpenAudioDeviceReturn {
        OPEN_DEVICE_SUCCESS,
        OPEN_ERROR_PARAM,
        OPEN_ERROR_UNKNOWN
    }

    enum GetAudioDataReturn {
        RET_SUCCESS,
        /** No complete chunk is ready yet; poll again. */
        RET_NO_DATA,
        /** The device is not open or not started. */
        RET_ERROR
    }

    /**
     * Opens the microphone for the given PCM format. On success a_iBufferLength[0] holds the size
     * in bytes of one chunk, the buffer size GetAudioData needs.
     */
    OpenAudioDeviceReturn OpenAudioDevice(int a_iSamplesPerSec, short a_sChannels, short a_sBitsPerSample,
                                          int[] a_iBufferLength);

    void StartAudioCapture();

    boolean IsStartAudioCapture();

    /**
     * Copies at most a_iBufferLength bytes of captured PCM into a_pBuffer and writes the count
     * into a_iDataLength[0].
     */
    GetAudioDataReturn GetAudioData(byte[] a_pBuffer, int a_iBufferLength, int[] a_iDataLength);

    void CloseAudioDevice();
}
