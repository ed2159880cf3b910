// Stand-in for the app's microphone capture (com.eldanex.avcapture.impl.AudioCapture, which drives the device through
// the platform recorder): no microphone is touched. The device opens and starts successfully and then delivers
// silence, one 20 ms chunk per 20 ms of wall time, so the caller's polling thread runs at its real pace.
package com.eldanex.avcapture.impl;

import android.os.SystemClock;

import com.eldanex.avcapture.AudioCaptureInterface;

import java.util.Arrays;

public class AudioCapture implements AudioCaptureInterface {

    private static final int CHUNK_MILLIS = 20;

    private boolean mOpened;
    private volatile boolean mStarted;
    private int mChunkLength;
    private long mNextChunkTime;

    @Override
    public synchronized OpenAudioDeviceReturn OpenAudioDevice(int a_iSamplesPerSec, short a_sChannels,
                                                              short a_sBitsPerSample, int[] a_iBufferLength) {
        if (a_iSamplesPerSec <= 0 || a_sChannels <= 0 || a_sBitsPerSample <= 0) {
            return OpenAudioDeviceReturn.OPEN_ERROR_PARAM;
        }
        // 48000 Hz, 2 channels, 16 bits: 48000 * 2 * 2 / 50 = 3840 bytes per chunk.
        mChunkLength = a_iSamplesPerSec * a_sChannels * (a_sBitsPerSample / 8) * CHUNK_MILLIS / 1000;
        if (a_iBufferLength != null && a_iBufferLength.length > 0) {
            a_iBufferLength[0] = mChunkLength;
        }
        mOpened = true;
        return OpenAudioDeviceReturn.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public synchronized void StartAudioCapture() {
        if (mOpened) {
            mStarted = true;
            mNextChunkTime = SystemClock.uptimeMillis() + CHUNK_MILLIS;
        }
    }

    @Override
    public boolean IsStartAudioCapture() {
        return mStarted;
    }

    @Override
    public synchronized GetAudioDataReturn GetAudioData(byte[] a_pBuffer, int a_iBufferLength, int[] a_iDataLength) {
        if (!mStarted) {
            return GetAudioDataReturn.RET_ERROR;
        }
        long now = SystemClock.uptimeMillis();
        if (now < mNextChunkTime) {
            return GetAudioDataReturn.RET_NO_DATA;
        }
        mNextChunkTime += CHUNK_MILLIS;
        if (mNextChunkTime < now) {
            // The caller fell behind; missed chunks are dropped rather than delivered in a burst.
            mNextChunkTime = now + CHUNK_MILLIS;
        }
        int length = Math.min(Math.min(a_iBufferLength, a_pBuffer.length), mChunkLength);
        Arrays.fill(a_pBuffer, 0, length, (byte) 0);
        if (a_iDataLength != null && a_iDataLength.length > 0) {
            a_iDataLength[0] = length;
        }
        return GetAudioDataReturn.RET_SUCCESS;
    }

    @Override
    public synchronized void CloseAudioDevice() {
        mStarted = false;
        mOpened = false;
    }
}
