// Stand-in for Zego's ZegoVideoFilter (com.zego.zegoavkit2.videofilter): base of an external video filter (the app's
// FaceUnity beauty filter) and the Client it hands processed frames to. The stand-in engine's frames come in through
// ZegoExternalVideoFilter.
package com.zego.zegoavkit2.videofilter;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public abstract class ZegoVideoFilter {
	public static final int BUFFER_TYPE_MEM = 0x01;
	public static final int BUFFER_TYPE_SURFACE_TEXTURE = 0x04;
	public static final int BUFFER_TYPE_HYBRID_MEM_GL_TEXTURE_2D = 0x20;
	public static final int BUFFER_TYPE_ASYNC_I420_MEM = 0x40;

	public interface Client {
		void destroy();

		int dequeueInputBuffer(int width, int height, int stride);

		ByteBuffer getInputBuffer(int index);

		void queueInputBuffer(int index, int width, int height, int stride, long timestamp100n);
	}

	protected abstract void allocateAndStart(Client client);

	protected abstract void stopAndDeAllocate();

	protected abstract int supportBufferType();

	protected abstract int dequeueInputBuffer(int width, int height, int stride);

	protected abstract ByteBuffer getInputBuffer(int index);

	protected abstract void queueInputBuffer(int index, int width, int height, int stride, long timestamp100n);

	protected abstract SurfaceTexture getSurfaceTexture();

	protected abstract void onProcessCallback(int textureId, int width, int height, long timestamp100n);
}
