package com.eldanex.commerce.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * In-memory bitmap cache (medal and head images of chat lines), bounded to an eighth of the
 * heap, least recently used first out.
 */
public class MemoryCacheUtil {
	private static MemoryCacheUtil sInstance;

	private final LruCache<String, Bitmap> mCache;

	private MemoryCacheUtil() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		mCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	public static synchronized MemoryCacheUtil getInstance() {
		if (sInstance == null) {
			sInstance = new MemoryCacheUtil();
		}
		return sInstance;
	}

	public Bitmap getBitmap(String key) {
		return key == null ? null : mCache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mCache.put(key, bitmap);
		}
	}
}
