/*
 * Renders one microphone slot's video from an RtpMobilePlayer onto this SurfaceView, using a
 * dedicated GL thread. surfaceCreated marks the surface usable and starts the thread when a player
 * is set; setStreamingPlayer starts it instead when the surface already exists. The GLRunnable
 * waits for the surface, sets up EGL and calls renderVideo in a loop, pacing itself by the value
 * that call returns. When the loop ends, it stops rendering for the slot and destroys EGL.
 * surfaceDestroyed clears the surface flag, signals the runnable through stopGLThread and joins
 * the thread, so teardown finishes before the surface is gone; ensureGLThread and stopGLThread
 * share the view's monitor around m_glRunnable.
 */
package com.eldanex.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 视频播放的surfaceView
 */
public class RoomRtpVideoSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    private static final String TAG = "\tStreamVideoSurfaceView";

    private RtpMobilePlayer player = null;

    private GLRunnable m_glRunnable;

    /**
     * Keeps the last started thread so surfaceDestroyed can join it. stopGLThread does not clear
     * this field, so it may still refer to a thread that has finished, and joining such a thread
     * returns at once.
     */
    private volatile Thread m_glThread;

    /**
     * Surface callbacks set and clear this flag. The GL thread polls it both to start and to keep
     * its render loop running.
     */
    public boolean isSurfaceAvailable = false;

    /**
     * These fields identify the slot passed to renderVideo, setViewSize and stopRenderVideo. The
     * GL thread reads them from the view on each call, so changes made through setTypeAndMicIndex
     * take effect on the next frame.
     */
    private int micIndex = 0;
    private byte micType = 0;

    /**
     * Field initializers run before the constructor body, so holder is already set when
     * addCallback is called.
     */
    private SurfaceHolder holder = getHolder();

    public RoomRtpVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.holder.addCallback(this);
    }

    /**
     * If a GL thread is already running, ensureGLThread does nothing, so that thread keeps
     * rendering from the player it was created with.
     */
    public void setStreamingPlayer(byte micType, int micIndex,
            RtpMobilePlayer tempPlayer) {
        this.micIndex = micIndex;
        this.micType = micType;
        player = tempPlayer;
        if (isSurfaceAvailable()) {
            ensureGLThread();
        }
    }

    public void setTypeAndMicIndex(byte micType, int micIndex) {
        this.micIndex = micIndex;
        this.micType = micType;
    }

    private void drawCanvas(Bitmap bitmap) {
        // lockCanvas can return null when the surface is not ready; in that case the frame is
        // skipped.
        Canvas mCanvas = holder.lockCanvas();
        if (mCanvas != null) {
            mCanvas.drawBitmap(bitmap, 0, 0, null);
            holder.unlockCanvasAndPost(mCanvas);
        }
    }

    /**
     * 提供抓拍
     */
    @SuppressLint("WrongCall")
    public Bitmap getBitmap() {
         // A zero width or height, as before layout, makes createBitmap throw. The bitmap holds
         // only what onDraw paints onto the canvas.
         Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         onDraw(canvas);
         return bitmap;
    }

    /**
     * m_glRunnable being null means no runnable is active, so repeated calls start at most one
     * thread. The thread name carries the slot, for example "GL_Thread2" for micIndex 2.
     */
    public synchronized void ensureGLThread() {
        if (m_glRunnable == null) {
            m_glRunnable = new GLRunnable(player);
            Thread glThread = new Thread(m_glRunnable, "GL_Thread" + micIndex);
            m_glThread = glThread;
            glThread.start();
        }
    }

    public boolean isSurfaceAvailable() {
        return isSurfaceAvailable;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log("surface Created ");
        // The flag must be set before restoreVideoResource, so that a new thread's wait loop can
        // go straight on to EGL setup.
        isSurfaceAvailable = true;
        restoreVideoResource();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        log("surface destory");
        // The thread is read before stopGLThread runs, because stopGLThread drops the runnable
        // reference. Joining waits until stopRenderVideo and the EGL destroy have finished. A
        // thread joining itself would never return, so the current thread is skipped.
        Thread glThread = m_glThread;
        isSurfaceAvailable = false;
        releaseVideoResource();
        if (glThread != null && glThread != Thread.currentThread()) {
            try {
                glThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join consumed, so callers further up can still
                // see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        log("surface Changed w = " + w + ", h = " + h);
        if (player != null) {
            player.setViewSize(micType, micIndex, w, h);
        }
    }

    public void restoreVideoResource() {
        log("restoreVideoResource");
        if (player != null) {
            ensureGLThread();
        }
    }

    public void releaseVideoResource() {
        stopGLThread();
    }

    private class GLRunnable implements Runnable {
        private volatile boolean bExit = false;
        private StreamingPlayerEGLHelper eglHelper;
        private RtpMobilePlayer player;

        public GLRunnable(RtpMobilePlayer player) {
            this.player = player;
        }

        /**
         * This only raises a flag and always returns true. The thread sees the flag at its next
         * loop check, after the current renderVideo call and its sleep (up to 500 ms) are done.
         */
        public boolean stop() {
            this.bExit = true;
            return true;
        }

        public void run() {
            eglHelper = new StreamingPlayerEGLHelper();

            log("run start, wait creating surface");
            // Polls about once a millisecond until the surface appears. Stopping before that ends
            // the thread without touching EGL.
            while (!isSurfaceAvailable()) {
                if (bExit) {
                    log("exit for surfaceunavailable");
                    return;
                }
                try {
                    Thread.sleep(1, 10); // sleep 1ms + 10ns
                } catch (InterruptedException e) {
                    PlayerLog.printStackTrace(e);
                }
            }

            log("init gl surface");

            if (isSurfaceAvailable()) {
                SurfaceHolder tmpSurfaceHolder = getHolder();
                // Tries OpenGL ES 2 first and falls back to 1.x. If both fail, the thread ends,
                // but the view still holds m_glRunnable, so ensureGLThread will not start another
                // thread until stopGLThread clears it.
                if (eglHelper.initialize(tmpSurfaceHolder, 2)) {
                    log("EGL initialized for GL ES version 2");
                } else if (eglHelper.initialize(tmpSurfaceHolder, 1)) {
                    log("EGL initialized for GL ES version 1.x");
                } else {
                    log("Error initializing EGL. GL thread terminating...");
                    eglHelper = null;
                    return;
                }
            } else {
                log("EGL initialized for GL ES : surfaceHolder error !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }

            log("start rendering");

            while (!bExit && isSurfaceAvailable()) {
                if (null != this.player && !player.isPlayerStop()) {
                    // The return value sets the pause: -1 sleeps 25 ms, 500 sleeps 500 ms, and
                    // anything else sleeps 10 ms (for example, 0 gives 10 ms).
                    int waitTime = player.renderVideo(micType, micIndex);
                    log("start rendering micType:" + micType + ",micIndex ::"
                            + micIndex);
                    try {
                        if (waitTime == -1) {
                            Thread.sleep(25);
                        } else if (waitTime == 500) {
                            Thread.sleep(500);
                        } else {
                            Thread.sleep(10);
                        }
                    } catch (Exception e) {
                        PlayerLog.printStackTrace(e);
                    }
                } else {
                    // With no player, or a stopped one, this sets bExit and clears the view's
                    // reference if it still points here. The loop then ends and a later
                    // ensureGLThread can start a fresh thread.
                    synchronized (RoomRtpVideoSurfaceView.this) {
                        // Checking identity under the view's lock stops an old runnable from
                        // clearing a newer one that ensureGLThread installed after this one was
                        // replaced.
                        if (m_glRunnable == this) {
                            stopGLThread();
                        } else {
                            stop();
                        }
                    }
                }
            }

            log("GL thread begin exiting...");
            if (null != this.player) {
                // Runs on every way out of the render loop, including loss of the surface. It uses
                // the slot values the view holds at that moment.
                this.player.stopRenderVideo(micType, micIndex);
            }

            if (null != eglHelper) {
                log("GL thread begin destroy EGL...");
                eglHelper.destroy();
                eglHelper = null;
                log("GL thread EGL destroyed.");
            }
            log("GL thread finsih exit.");

        }
    }

    /**
     * Signals the thread and drops the reference without waiting for it. Waiting is left to
     * surfaceDestroyed, and once the reference is gone, ensureGLThread may start a fresh thread.
     */
    public synchronized void stopGLThread() {
        if (null != m_glRunnable) {
            if (m_glRunnable.stop()) {
                log("GLThread " + micIndex + "exit OK.");
            }
            m_glRunnable = null;
        }
    }

    /**
     * The body is empty, so every log call in this view does nothing.
     */
    private void log(String str) {
    }
}
