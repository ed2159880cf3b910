// Stand-in for the FaceUnity demo module's Drawable2d (com.faceunity.fulive.gles.core): a 2D vertex array holder
// (base of the in-tree Drawable2dLandmarks).
package com.faceunity.fulive.gles.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Drawable2d {
	private static final int COORDS_PER_VERTEX = 2;

	private FloatBuffer vertexArray;
	private int vertexCount;

	public Drawable2d() {
	}

	public void updateVertexArray(float[] coords) {
		FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(coords);
		fb.position(0);
		vertexArray = fb;
		vertexCount = coords.length / COORDS_PER_VERTEX;
	}

	public FloatBuffer getVertexArray() {
		return vertexArray;
	}

	public int getVertexCount() {
		return vertexCount;
	}
}
