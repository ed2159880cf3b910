// Stand-in for Zego's ZegoExternalVideoFilter (com.zego.zegoavkit2.videofilter): where the app installs its external
// video filter factory before initSDK. While the stand-in engine publishes, a filter from the factory is started and
// each captured frame (black I420, 15 a second) goes in through the filter's buffer queue; what comes out is sent
// nowhere.
package com.zego.zegoavkit2.videofilter;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ZegoExternalVideoFilter {
	private static ZegoVideoFilterFactory factory;
	private static ZegoVideoFilter filter;
	private static Thread camera;

	public static void setVideoFilterFactory(ZegoVideoFilterFactory f) {
		factory = f;
	}

	/** Stand-in only, for the engine: capture starts with publishing. */
	public static synchronized void startCapture(final int width, final int height) {
		if (factory == null || filter != null) {
			return;
		}
		final ZegoVideoFilter vf = filter = factory.create();
		vf.allocateAndStart(new ZegoVideoFilter.Client() {
			private ByteBuffer out = ByteBuffer.allocateDirect(0);

			@Override
			public void destroy() {
			}

			@Override
			public int dequeueInputBuffer(int w, int h, int stride) {
				if (out.capacity() < stride * h * 3 / 2) {
					out = ByteBuffer.allocateDirect(stride * h * 3 / 2);
				}
				return 0;
			}

			@Override
			public ByteBuffer getInputBuffer(int index) {
				out.clear();
				return out;
			}

			@Override
			public void queueInputBuffer(int index, int w, int h, int stride, long timestamp100n) {
			}
		});
		final byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 16);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		camera = new Thread("zego-capture") {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						int i = vf.dequeueInputBuffer(width, height, width);
						if (i >= 0) {
							vf.getInputBuffer(i).put(frame);
							vf.queueInputBuffer(i, width, height, width, System.nanoTime() / 100);
						}
						Thread.sleep(66);
					}
				} catch (InterruptedException e) {
					// capture stopped
				}
			}
		};
		camera.start();
	}

	/** Stand-in only, for the engine: capture stops with publishing. */
	public static synchronized void stopCapture() {
		if (filter == null) {
			return;
		}
		camera.interrupt();
		try {
			camera.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		filter.stopAndDeAllocate();
		factory.destroy(filter);
		filter = null;
	}
}
