package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Forwards GLSurfaceView lifecycle and draw calls to native code. On each frame it first calls the
 * frame listener, then renders, sleeping when needed to hold the frame rate to the static
 * animateInterval shared by all renderers.
 */
@SuppressWarnings("unused")
public class CocosRenderer implements GLSurfaceView.Renderer {

	private boolean initComplete;
	private long lastNanoTime;
	private int screen_width;
	private int screenHeight;
	private static final long NANOSECONDSPERSECOND = 1000000000L;
	private static final long NANOSECONDSPERMICROSECOND = 1000000L;
	/**
	 * The default is one thirtieth of a second, truncated to 33,333,333 ns.
	 */
	private static long animateInterval = (long) (1.0 / 30 * NANOSECONDSPERSECOND);
	
	private FrameListener frameListener;

	public interface FrameListener {
		void onDrawFrame();
	}

	public FrameListener getFrameListener() {
		return frameListener;
	}

	public void setFrameListener(FrameListener frameListener) {
		this.frameListener = frameListener;
	}

	/**
	 * Takes seconds: 0.05 becomes 50,000,000 ns for every renderer.
	 */
	public static void setAnimationInterval(float interval) {
		animateInterval = (long) (interval * NANOSECONDSPERSECOND);
	}

	public void playGiftEffect(final String path) {
		nativePlayEffect(path);				
	}
	
	public void setScreenWidthAndHeight(int surfaceWidth, int surfaceHeight) {
		this.screen_width = surfaceWidth;
		this.screenHeight = surfaceHeight;
	}
	
	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		// Uses the size stored by setScreenWidthAndHeight, which is still 0 by 0 if no size has
		// been set yet.
		nativeInit(this.screen_width, this.screenHeight);
		this.lastNanoTime = System.nanoTime();
		this.initComplete = true;
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		nativeOnSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		if (this.frameListener != null) {
			this.frameListener.onDrawFrame();
		}

		// Intervals at or below one sixtieth of a second render without sleeping.
		if (animateInterval <= (1.0 / 60) * NANOSECONDSPERSECOND) {
			nativeRender();
		} else {
			final long interval = System.nanoTime() - this.lastNanoTime;
			if (interval < animateInterval) {
				// Dividing by 1,000,000 gives milliseconds, the unit SystemClock.sleep takes: with
				// the default interval and 10 ms already spent, 23,333,333 ns becomes 23 ms after
				// truncation.
				final long sleep = (animateInterval - interval) / NANOSECONDSPERMICROSECOND;
				SystemClock.sleep(sleep);
			}
			// The timestamp is taken after the sleep, so the next interval is measured from this
			// render.
			this.lastNanoTime = System.nanoTime();
			nativeRender();
		}
	}
	
	public void handleOnPause() {
		// Pause reaches native code only after onSurfaceCreated has run nativeInit, whereas resume
		// is forwarded unconditionally.
		if (this.initComplete) {
			nativeOnPause();
		}
	}

	public void handleOnResume() {
		nativeOnResume();
	}

	public void handleClose() {
		nativeOnClose();
	}
	
	private native void nativeInit(final int surfaceWidth, final int surfaceHeight);
	private native void nativeOnSurfaceChanged(final int surfaceWidth, final int surfaceHeight);
	private native void nativeRender();
	private native void nativeOnPause();
	private native void nativeOnResume();
	private native void nativeOnClose();
	private native void nativePlayEffect(String path);

}
