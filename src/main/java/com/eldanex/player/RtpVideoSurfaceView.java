/*
 * Renders one mic's video from an RtpMobilePlayer on a separate thread named GLThread. The thread
 * starts once both a surface and a player exist, from whichever of surfaceCreated or
 * setStreamingPlayer comes last. It sets up EGL, trying GL ES 2 and then GL ES 1, then calls
 * renderVideo in a loop until it is told to stop or the surface is gone, and finally calls
 * stopRenderVideo and tears EGL down. surfaceDestroyed clears the shared surface flag and joins
 * the thread before returning, so Callback gets hooks before and after the thread ends.
 */
package com.eldanex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RtpVideoSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "RtpVideoSurfaceView";

	private RtpMobilePlayer mRtpMobilePlayer = null;

	private GLRunnable mGLRunnable;
	private Thread mGLThread;

	/**
	 * Atomic because surface callbacks write it while the GL thread polls it.
	 */
	private AtomicBoolean mIsSurfaceAvailable = new AtomicBoolean(false);
	private int micIndex = 0;
	/**
	 * Mic type 2 is fixed here; micIndex comes from setStreamingPlayer.
	 */
	private byte micType = 2;

	private class GLRunnable implements Runnable {
		private RtpMobilePlayer rtpMobilePlayer;
		private StreamingPlayerEGLHelper eglHelper;
		private boolean bExitRender = false;

		public GLRunnable(RtpMobilePlayer player) {
			rtpMobilePlayer = player;
		}

		/**
		 * Clearing mGLRunnable after render returns, including after an early return, lets
		 * startGLThread create a new thread later.
		 */
		@Override
		public void run() {
			render();
			eglHelper = null;
			mGLRunnable = null;
		}

		private void render() {
			eglHelper = new StreamingPlayerEGLHelper();

			LogUtils.d(TAG, "Run start, wait creating surface" + micIndex);
			// Polls about every millisecond until the surface exists, and returns without touching
			// EGL if stop is requested first.
			while (!isSurfaceAvailable()) {
				if (bExitRender) {
					LogUtils.d(TAG, "exit for surfaceunavailable" + micIndex);
					return;
				}
				try {
					Thread.sleep(1, 10);
				} catch (InterruptedException e) {
				}
			}

			LogUtils.d(TAG, "Init GL SurfaceView");
			SurfaceHolder surfaceHolder = getHolder();

			try {
				if (eglHelper.initialize(surfaceHolder, 2) == true) {
					LogUtils.d(TAG, "EGL initialized for GL ES version 2");
				} else if (eglHelper.initialize(surfaceHolder, 1) == true) {
					LogUtils.d(TAG, "EGL initialized for GL ES version 1.x");
				} else {
					LogUtils.d(TAG,
							"Error initializing EGL. GL thread terminating...");
					return;
				}
			} catch (IllegalArgumentException e) {
				LogUtils.d(TAG, "Error initializing EGL: " + e);
				return;
			} catch (Exception e) {
				LogUtils.d(TAG, "Error initializing EGL: " + e);
				return;
			}

			LogUtils.d(TAG, "Start rendering");
			int renderResult = 0;
			// Renders only while not asked to exit and while the surface is present; renderVideo
			// is called only when the player reports that it is not stopped.
			while (bExitRender == false && isSurfaceAvailable() == true) {
				if (rtpMobilePlayer != null) {
					if (!rtpMobilePlayer.isPlayerStop()) {
						renderResult = rtpMobilePlayer.renderVideo(micType,
								micIndex);

						// the render result selects the delay before the next frame
						try {
							if (renderResult == -1) {
								Thread.sleep(25);
							} else if (renderResult == 500) {
								Thread.sleep(500);
							} else {
								Thread.sleep(10);
							}

						} catch (Exception e) {
						}
					}
				}
			}

			LogUtils.d(TAG, "GL thread begin exiting...");
			// The cleanup runs on the GL thread itself, after the loop, so it runs before
			// stopGLThread's join returns.
			if (rtpMobilePlayer != null)
				rtpMobilePlayer.stopRenderVideo(micType, micIndex);
			if (eglHelper != null) {
				LogUtils.d(TAG, "GL thread begin destroy EGL...");
				eglHelper.destroy();
				eglHelper = null;
				LogUtils.d(TAG, "GL thread EGL destroyed.");
			}
			LogUtils.d(TAG, "GL thread finsih exit");
		}

		/**
		 * Only raises the flag; the thread ends after its current sleep and cleanup.
		 */
		public boolean stop() {
			bExitRender = true;
			return true;
		}
	}

	public interface Callback {
		void surfaceCreated(SurfaceHolder holder);

		void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height);

		void surfaceDestroyedBefore(SurfaceHolder holder);

		void surfaceDestroyedAfter(SurfaceHolder holder);
	}

	private Callback mCallBack;

	public void setCallBack(Callback cb) {
		mCallBack = cb;
	}

	public RtpVideoSurfaceView(Context context, AttributeSet attrs) {
		// The view is built on the application context rather than the one passed in.
		super(context.getApplicationContext(), attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.d(TAG, "surface Created");
		mIsSurfaceAvailable.set(true);
		startGLThread();
		if (mCallBack != null) {
			mCallBack.surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.d(TAG, "surface Changed width = " + width + ", height = "
				+ height);
		if (mRtpMobilePlayer != null) {
			mRtpMobilePlayer.setViewSize(micType, micIndex, width, height);
		}
		if (mCallBack != null) {
			mCallBack.surfaceChanged(holder, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.d(TAG, "surface destory");
		mIsSurfaceAvailable.set(false);
		if (mCallBack != null) {
			mCallBack.surfaceDestroyedBefore(holder);
		}
		stopGLThread();
		if (mCallBack != null) {
			mCallBack.surfaceDestroyedAfter(holder);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * Starts rendering at once if the surface already exists; otherwise surfaceCreated starts it.
	 */
	public void setStreamingPlayer(int nMicIndex, RtpMobilePlayer player) {
		mRtpMobilePlayer = player;
		micIndex = nMicIndex;
		if (isSurfaceAvailable()) {
			startGLThread();
		}
	}

	private boolean isSurfaceAvailable() {
		return mIsSurfaceAvailable.get();
	}

	public void startGLThread() {
		// Needs a player and no running thread, so repeated calls do not start a second renderer.
		if (mGLRunnable == null && mRtpMobilePlayer != null) {
			mGLRunnable = new GLRunnable(mRtpMobilePlayer);
			mGLThread = new Thread(mGLRunnable, "GLThread");
			mGLThread.start();
		}
	}

	/**
	 * The field is cleared before joining, and the join blocks the caller for up to one render
	 * sleep (at most 500 ms) plus cleanup; an interrupt during the wait is ignored.
	 */
	public void stopGLThread() {
		if (mGLRunnable != null) {
			mGLRunnable.stop();
			mGLRunnable = null;
			try {
				mGLThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The callback is removed first so that no later surface event starts the thread again.
	 */
	public void release() {
		getHolder().removeCallback(this);
		stopGLThread();
	}

}
