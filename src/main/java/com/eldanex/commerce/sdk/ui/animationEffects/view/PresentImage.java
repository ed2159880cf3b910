/*
 * Holds one frame of a sequence: a decoded bitmap, its start time and its index. It draws itself
 * scaled to the screen width and centred vertically, and it can release its bitmap.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class PresentImage {

	Bitmap bitmap = null;// 显示的图片
	int playtime = 0;// 播放的时刻开始
	int position = 0;// 所在位置

	public PresentImage(Bitmap bitmap, int playtime, int position) {
		super();
		this.bitmap = bitmap;
		this.playtime = playtime;
		this.position = position;

	}

	public void drawBitmap(Canvas canvas, Rect src, Rect dst, int screen_width,
			int screenHeight) {
		if (bitmap != null) {

			int img_width = bitmap.getWidth();
			int imgHeight = bitmap.getHeight();
			src.left = 0;
			src.right = img_width;
			src.top = 0;
			src.bottom = imgHeight;

			// Example: a 500x250 image gives radio 2. On a 1080x1920 screen useHeight is 540, so
			// dst spans top 690 to bottom 1230.
			float radio = img_width / (float) imgHeight;

			int useHeight = (int) (((float) screen_width) / radio);
			dst.left = 0;
			dst.right = screen_width;
			dst.top = (screenHeight - useHeight) / 2;
			dst.bottom = (screenHeight + useHeight) / 2;

			canvas.drawBitmap(bitmap, src, dst, null);
		}

	}

	public void doDestroy() {
		if (bitmap != null) {
			// Nulling the field makes later drawBitmap or doDestroy calls skip this frame.
			bitmap.recycle();
			bitmap = null;
		}
	}

}
