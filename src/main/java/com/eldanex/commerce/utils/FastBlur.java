package com.eldanex.commerce.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stack blur (Mario Klingemann's algorithm) on ARGB pixels: a fast approximation of a Gaussian
 * blur whose cost does not grow with the radius.
 */
public class FastBlur {

	/**
	 * A blurred copy of the bitmap; the source is left as it is. Radius below 1 returns a plain
	 * copy; larger radii are capped at 254 (the algorithm's limit).
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		if (sentBitmap == null) {
			return null;
		}
		Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap bitmap = sentBitmap.copy(config, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blur(pix, w, h, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs w x h ARGB pixels in place; the alpha channel is kept. Each colour channel is blurred
	 * along the rows, then along the columns.
	 */
	public static void blur(int[] pix, int w, int h, int radius) {
		if (radius < 1 || w <= 0 || h <= 0) {
			return;
		}
		if (radius > 254) {
			radius = 254;
		}
		int wh = w * h;
		int div = radius + radius + 1;
		int divsum = (div + 1) >> 1;
		divsum *= divsum;
		int[] dv = new int[256 * divsum];
		for (int i = 0; i < 256 * divsum; i++) {
			dv[i] = (i / divsum);
		}
		int[] stack = new int[div];
		int[] channel = new int[wh];
		int[] rows = new int[wh];
		for (int shift = 16; shift >= 0; shift -= 8) {
			for (int i = 0; i < wh; i++) {
				channel[i] = (pix[i] >> shift) & 0xff;
			}
			for (int y = 0; y < h; y++) {
				blurLine(channel, rows, y * w, 1, w, radius, dv, stack);
			}
			for (int x = 0; x < w; x++) {
				blurLine(rows, channel, x, w, h, radius, dv, stack);
			}
			for (int i = 0; i < wh; i++) {
				pix[i] = (pix[i] & ~(0xff << shift)) | (channel[i] << shift);
			}
		}
	}

	/**
	 * One stack-blur pass over the n values src[start + k * step] into the same places of dst;
	 * values beyond either end repeat the end value.
	 */
	private static void blurLine(int[] src, int[] dst, int start, int step, int n, int radius, int[] dv, int[] stack) {
		int div = radius + radius + 1;
		int r1 = radius + 1;
		int sum = 0, insum = 0, outsum = 0;
		for (int i = -radius; i <= radius; i++) {
			int v = src[start + Math.min(n - 1, Math.max(i, 0)) * step];
			stack[i + radius] = v;
			sum += v * (r1 - Math.abs(i));
			if (i > 0) {
				insum += v;
			} else {
				outsum += v;
			}
		}
		int stackpointer = radius;
		for (int k = 0; k < n; k++) {
			dst[start + k * step] = dv[sum];
			sum -= outsum;
			int stackstart = (stackpointer - radius + div) % div;
			outsum -= stack[stackstart];
			int v = src[start + Math.min(k + r1, n - 1) * step];
			stack[stackstart] = v;
			insum += v;
			sum += insum;
			stackpointer = (stackpointer + 1) % div;
			outsum += stack[stackpointer];
			insum -= stack[stackpointer];
		}
	}
}
