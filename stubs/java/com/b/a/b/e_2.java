// Stand-in for the obfuscated Universal-Image-Loader DisplayImageOptions.Builder (com.b.a.b.e_2).
package com.b.a.b;

import android.graphics.Bitmap;

import com.b.a.b.a.h;

public class e_2 {
	int loadingRes;
	int emptyRes;
	int failRes;
	boolean cacheInMemory;
	boolean cacheOnDisk;
	/**
	 * Null until set, whereas the library's builder starts with its default simple displayer.
	 */
	com.b.a.b.c.a displayer;
	Bitmap.Config config = Bitmap.Config.ARGB_8888;
	h scaleType = h.IN_SAMPLE_POWER_OF_2;

	/** showImageOnLoading */
	public e_2 a(int res) {
		loadingRes = res;
		return this;
	}

	/** showImageForEmptyUri */
	public e_2 b(int res) {
		emptyRes = res;
		return this;
	}

	/** showImageOnFail */
	public e_2 c(int res) {
		failRes = res;
		return this;
	}

	/** cacheInMemory */
	public e_2 a(boolean cache) {
		cacheInMemory = cache;
		return this;
	}

	/** cacheOnDisk */
	public e_2 a() {
		cacheOnDisk = true;
		return this;
	}

	/** displayer */
	public e_2 a(com.b.a.b.c.a displayer) {
		this.displayer = displayer;
		return this;
	}

	/** bitmapConfig */
	public e_2 a(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	/** imageScaleType */
	public e_2 a(h scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	/** build */
	public d_2 b() {
		return new d_2(this);
	}
}
