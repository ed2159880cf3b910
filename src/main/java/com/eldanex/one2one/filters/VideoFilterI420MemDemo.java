/*
 * Runs each captured I420 frame through the face-effect renderer and passes it on to a downstream
 * client. The engine calls dequeueInputBuffer, getInputBuffer and queueInputBuffer in that order
 * for each frame. The frame is processed in place in a pool of three direct ByteBuffers, then
 * handed to a background handler thread that copies it into the client's buffer. The synchronized
 * producer methods and the handler thread share the pool: mWriteRemain counts free slots and
 * mWriteIndex holds the last written one. allocateAndStart must run before any frame call;
 * stopAndDeAllocate drains pending tasks before it quits the thread and destroys the client.
 */
package com.eldanex.one2one.filters;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.faceunity.fulive.core.FURenderer;
import com.faceunity.fulive.entity.Effect;
import com.faceunity.fulive.entity.FaceBeauty;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * This demo shows using ByteBuffers to copy video frames to an Android client.
 * Developer can process video frames with ByteBuffers.
 * Here we only handle with I420 video frame
 */
public class VideoFilterI420MemDemo extends ZegoVideoFilter {
    private static final String TAG = "VideoFilterMemDemo";

    /**
     * One pool slot: buffer's capacity is fixed at allocation, and queueInputBuffer fills in the
     * frame size and timestamp so the handler thread can forward them with the pixels.
     */
    static class PixelBuffer {
        public ByteBuffer buffer;
        public int width;
        public int height;
        public int stride;
        public long timestamp_100n; // unit: 100 nano second
    }

    /**
     * Downstream receiver set in allocateAndStart; frames are copied into its buffers only on the
     * handler thread.
     */
    private Client mClient = null;
    private HandlerThread mThread = null;
    /**
     * Volatile so that setting or clearing it in allocateAndStart and stopAndDeAllocate is seen by
     * the thread that calls queueInputBuffer.
     */
    private volatile Handler mHandler = null;

    /**
     * Pool built by createPixelBufferPool; indexes from dequeueInputBuffer point into it.
     */
    private ArrayList<PixelBuffer> mProduceQueue = new ArrayList<>();
    /**
     * Slot of the last queued frame; it is -1 right after the pool is built, so the first dequeue
     * yields slot 0.
     */
    private int mWriteIndex = 0;
    /**
     * Free slots left to hand out: dequeue decrements it, and the handler thread increments it
     * when it returns a buffer of the current size.
     */
    private int mWriteRemain = 0;

    /**
     * Concurrent because it is filled under the object lock but polled on the handler thread
     * without it.
     */
    private ConcurrentLinkedQueue<PixelBuffer> mConsumeQueue = new ConcurrentLinkedQueue<>();
    /**
     * Byte size of each pool buffer; 0 means no pool yet, which forces allocation on the next
     * dequeue.
     */
    private int mMaxBufferSize = 0;
    /**
     * Posted frame tasks check this and skip their work once it is false.
     */
    private boolean mIsRunning = false;

    private ArrayList<Effect> mEffects;//特效列表
    private FURenderer mFURenderer;//处理特效
    /**
     * Resets the queues and counters so a restart begins with no pool. It reuses the renderer
     * shared through LiveRoomManager or builds and registers one. It then loads beauty parameters:
     * saved per-user values for a link anchor who has them, otherwise defaults. onSurfaceCreated
     * comes last, after the parameters are set.
     */
    protected void allocateAndStart(Client client) {
        mClient = client;
        mThread = new HandlerThread("video-filter");
        mThread.start();
        // Tasks posted to this handler run one at a time, in order, on the new thread's looper.
        mHandler = new Handler(mThread.getLooper());

        mIsRunning = true;

        if (!UserManager.getUser().is_linkanchor) {

        }

        mProduceQueue.clear();
        mConsumeQueue.clear();
        mWriteIndex = 0;
        mWriteRemain = 0;
        mMaxBufferSize = 0;

        mFURenderer = LiveRoomManager.getInstance().getFuREnderer();
        SharedPrefUtil prefUtil=new SharedPrefUtil(LiveApplication.getInstance(),"live_beauty");
        if (mFURenderer == null) {
            //        ***************合成器初始化**************
            mFURenderer = new FURenderer.Builder(LiveApplication.getInstance())
                    .maxFaces(4)//同时识别的最大人脸个数
                    .inputTextureType(1)//输入的图像texture的格式
                    .createEGLContext(false)//是否需要手动创建OpenGL环境，如果设为true，则需要在初始化前完成OpenGL环境的创建
                    .needReadBackImage(false)//处理完成后，是否需要增加一步glReadPixel操作以读回图像数据
                    .defaultEffect(mEffects!=null&&mEffects.size()>0?mEffects.get(0):null)
                    .build();
            // Registered so later starts reuse the same renderer instead of building another.
            LiveRoomManager.getInstance().setFuREnderer(mFURenderer);
        }

        if (UserManager.getUser().is_linkanchor) {

            // The key adds the user ID to "beauty_param_", so each user restores their own saved
            // settings from the "live_beauty" preferences.
            FaceBeauty faceBeauty= (FaceBeauty) prefUtil.getObj("beauty_param_"+ UserManager.getUserID());
            if (faceBeauty!=null) {//保存有美颜数据
                ///***********加载美颜数据************

                mFURenderer.mFaceBeautyFilterLevel=faceBeauty.mFaceBeautyFilterLevel;
                mFURenderer.mFilterName=faceBeauty.mFilterName;
                mFURenderer.mFaceBeautyALLBlurLevel=faceBeauty.mFaceBeautyALLBlurLevel;
                mFURenderer.mFaceBeautyType=faceBeauty.mFaceBeautyType;
                mFURenderer.mFaceBeautyBlurLevel=faceBeauty.mFaceBeautyBlurLevel;
                mFURenderer.mFaceBeautyColorLevel=faceBeauty.mFaceBeautyColorLevel;
                mFURenderer.mFaceBeautyRedLevel=faceBeauty.mFaceBeautyRedLevel;
                mFURenderer.mBrightEyesLevel=faceBeauty.mBrightEyesLevel;
                mFURenderer.mBeautyTeethLevel=faceBeauty.mBeautyTeethLevel;
                mFURenderer.mFaceBeautyFaceShape=faceBeauty.mFaceBeautyFaceShape;
                mFURenderer.mFaceShapeLevel=faceBeauty.mFaceShapeLevel ;
                mFURenderer.mFaceBeautyEnlargeEye=faceBeauty.mFaceBeautyEnlargeEye;
                mFURenderer.mFaceBeautyCheekThin=faceBeauty.mFaceBeautyCheekThin;
                mFURenderer.mChinLevel=faceBeauty.mChinLevel;
                mFURenderer.mForeheadLevel=faceBeauty.mForeheadLevel ;
                mFURenderer.mThinNoseLevel=faceBeauty.mThinNoseLevel;
                mFURenderer.mMouthShape=faceBeauty.mMouthShape;
                LogUtils.e("shell","是主播 faceBeauty不为空");
            }else {//首次进主播间 初始化美颜模块的美颜参数
                LogUtils.e("shell","是主播 faceBeauty为空 初始化");
                normalFaceParam();
            }

        } else {//不是是主播 初始化
            LogUtils.e("shell","不是是主播 faceBeauty初始化");
            normalFaceParam();
        }

        mFURenderer.onSurfaceCreated();// 在线程中创建EGL环境
    }
    /**
     * Copies the same seventeen fields as the saved-settings branch, taking them from
     * FaceBeauty.getInstance().
     */
    private void normalFaceParam() {
        FaceBeauty faceBeautyNormal=FaceBeauty.getInstance();
        mFURenderer.mFaceBeautyFilterLevel=faceBeautyNormal.mFaceBeautyFilterLevel;
        mFURenderer.mFilterName=faceBeautyNormal.mFilterName;
        mFURenderer.mFaceBeautyALLBlurLevel=faceBeautyNormal.mFaceBeautyALLBlurLevel;
        mFURenderer.mFaceBeautyType=faceBeautyNormal.mFaceBeautyType;
        mFURenderer.mFaceBeautyBlurLevel=faceBeautyNormal.mFaceBeautyBlurLevel;
        mFURenderer.mFaceBeautyColorLevel=faceBeautyNormal.mFaceBeautyColorLevel;
        mFURenderer.mFaceBeautyRedLevel=faceBeautyNormal.mFaceBeautyRedLevel;
        mFURenderer.mBrightEyesLevel=faceBeautyNormal.mBrightEyesLevel;
        mFURenderer.mBeautyTeethLevel=faceBeautyNormal.mBeautyTeethLevel;
        mFURenderer.mFaceBeautyFaceShape=faceBeautyNormal.mFaceBeautyFaceShape;
        mFURenderer.mFaceShapeLevel=faceBeautyNormal.mFaceShapeLevel ;
        mFURenderer.mFaceBeautyEnlargeEye=faceBeautyNormal.mFaceBeautyEnlargeEye;
        mFURenderer.mFaceBeautyCheekThin=faceBeautyNormal.mFaceBeautyCheekThin;
        mFURenderer.mChinLevel=faceBeautyNormal.mChinLevel;
        mFURenderer.mForeheadLevel=faceBeautyNormal.mForeheadLevel ;
        mFURenderer.mThinNoseLevel=faceBeautyNormal.mThinNoseLevel;
        mFURenderer.mMouthShape=faceBeautyNormal.mMouthShape;
    }
    /**
     * Clears mIsRunning first so tasks already posted bail out. It then posts a task that opens a
     * latch and waits for it. The looper runs posts in order, so once the latch opens every
     * earlier frame task has finished, and quitting the thread and destroying the client cannot
     * overlap a copy into mClient. An interrupt is only printed, and shutdown goes on.
     */
    protected void stopAndDeAllocate() {
        mIsRunning = false;

        final CountDownLatch barrier = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                barrier.countDown();
            }
        });

        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mHandler = null;

        // quitSafely exists only from API 18; older devices fall back to quit.
        if(Build.VERSION.SDK_INT >= 18) {
            mThread.quitSafely();
        } else {
            mThread.quit();
        }
        mThread = null;

        mClient.destroy();
        mClient = null;
        mFURenderer.onSurfaceDestroyed();//在线程中销毁EGL环境
    }

    protected int supportBufferType() { return 64; }

    protected SurfaceTexture getSurfaceTexture() { return null; }

    /**
     * An I420 frame needs stride*height luma bytes plus half that again for the two quarter-size
     * chroma planes; stride 640 and height 480 give 460800. A larger frame makes the pool be
     * rebuilt as three buffers of the new size. Returns -1 when no slot is free.
     */
    protected synchronized int dequeueInputBuffer(int width, int height, int stride) {
        if (stride * height * 3 / 2 > mMaxBufferSize) {
            if (mMaxBufferSize != 0) {
                // Now we will allocate a new larger buffer(s), so release all old first.
                mProduceQueue.clear();
            }

            mMaxBufferSize = stride * height * 3 / 2;

            createPixelBufferPool(3);
        }

        int index = -1;
        if(mWriteRemain == 0) {
            return index;
        }
        else {
            mWriteRemain --;
            // mWriteIndex moves only in queueInputBuffer, so this is the slot after the last
            // queued frame; with mWriteIndex at -1 and three slots it gives 0.
            index = (mWriteIndex + 1) % mProduceQueue.size();
            return index;
        }
    }

    /**
     * clear() resets the position to 0 and the limit to capacity so the engine writes from the
     * start; returns null if no pool exists yet.
     */
    protected synchronized ByteBuffer getInputBuffer(int index) {
        if (mProduceQueue.isEmpty()) {
            return null;
        }
        ByteBuffer inputBuffer = mProduceQueue.get(index).buffer;
        ((Buffer) inputBuffer).clear();
        return inputBuffer;
    }

    /**
     * An index of -1 means dequeue had no free slot, so the frame is ignored.
     */
    protected synchronized void queueInputBuffer(int index, int width, int height, int stride, long timestamp_100n) {
        if (index == -1) {
            return;
        }

        PixelBuffer buffer = mProduceQueue.get(index);
        buffer.width = width;
        buffer.height = height;
        buffer.stride = stride;
        buffer.timestamp_100n = timestamp_100n;
        //**********************特效处理*************************
        ((Buffer) buffer.buffer).limit(height * stride * 3 / 2);
        ((Buffer) buffer.buffer).position(0);
        // The renderer takes a byte array, so the frame is copied out, processed in place, and
        // written back from position 0.
        byte[] data = new byte[buffer.buffer.remaining()];
        buffer.buffer.get(data, 0, data.length);
        mFURenderer.onDrawFrame(data, buffer.width, buffer.height);
        ((Buffer) buffer.buffer).position(0);
        buffer.buffer.put(data);

        // Queued before the post so the posted task finds a frame to take; the write index then
        // moves to this slot.
        mConsumeQueue.add(buffer);
        mWriteIndex = (mWriteIndex + 1) % mProduceQueue.size();
        // On the handler thread: take the oldest frame, ask the client for a buffer of its size,
        // copy from position 0 to the limit, and queue it with the original size and timestamp.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mIsRunning == false) {
                    Log.e(TAG, "already stopped");
                    return;
                }

                PixelBuffer consumeBuffer = getConsumerPixelBuffer();
                int dstIndex = mClient.dequeueInputBuffer(consumeBuffer.width, consumeBuffer.height, consumeBuffer.stride);

                if (dstIndex >= 0) {
                    ByteBuffer dstBuffer = mClient.getInputBuffer(dstIndex);
                    ((Buffer) dstBuffer).position(0);
                    ((Buffer) consumeBuffer.buffer).position(0);

                    dstBuffer.put(consumeBuffer.buffer);
                    mClient.queueInputBuffer(dstIndex, consumeBuffer.width, consumeBuffer.height,
                            consumeBuffer.stride, consumeBuffer.timestamp_100n);
                }
                // The slot is returned whether or not the client had a buffer, so when dstIndex is
                // negative the frame is dropped.
                returnProducerPixelBuffer(consumeBuffer);
            }
        });
    }

    protected void onProcessCallback(int textureId, int width, int height, long timestamp_100n) {

    }

    private void createPixelBufferPool(int num) {
        for (int i = 0; i < num; i++) {
            PixelBuffer buffer = new PixelBuffer();

            buffer.buffer = ByteBuffer.allocateDirect(mMaxBufferSize);
            mProduceQueue.add(buffer);
        }
        mWriteRemain = num;
        // Set to -1 so the first (mWriteIndex + 1) % size is 0.
        mWriteIndex = -1;
    }

    private PixelBuffer getConsumerPixelBuffer() {
        if(mConsumeQueue.isEmpty()) {
            return null;
        }

        return mConsumeQueue.poll();
    }

    /**
     * Synchronized because it runs on the handler thread and changes mWriteRemain, which the
     * producer methods share. Buffers left over from an older pool have a different capacity and
     * are not counted.
     */
    private synchronized  void returnProducerPixelBuffer(PixelBuffer pixelBuffer) {
        if (pixelBuffer.buffer.capacity() != mMaxBufferSize) {
            return;
        }

        mWriteRemain++;
    }
}
