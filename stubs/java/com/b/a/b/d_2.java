// Stand-in for the obfuscated Universal-Image-Loader DisplayImageOptions (com.b.a.b.d_2): the built display options.
package com.b.a.b;

import android.graphics.Bitmap;

import com.b.a.b.a.h;

public class d_2 {
	final int loadingRes;
	final int emptyRes;
	final int failRes;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final com.b.a.b.c.a displayer;
	final Bitmap.Config config;
	final h scaleType;

	d_2(e_2 b) {
		loadingRes = b.loadingRes;
		emptyRes = b.emptyRes;
		failRes = b.failRes;
		cacheInMemory = b.cacheInMemory;
		cacheOnDisk = b.cacheOnDisk;
		displayer = b.displayer;
		config = b.config;
		scaleType = b.scaleType;
	}
}
