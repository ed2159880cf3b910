/*
 * Blinking variant of ImageTexture: it draws nothing until delay has passed, then alternates
 * between a period where alpha ramps linearly from 0 towards 255 and a period where it stays 0.
 * Position and scale may still come from a MovieAction, but the action's alpha is never read,
 * since alpha always comes from the blink cycle. Placement and scaling to the bounds follow the
 * parent's draw.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class LightTexture extends ImageTexture {
	int delay;
	int period;

	public LightTexture(Bitmap imagedraw, int rect_width, int rectHeight) {
		super(imagedraw, rect_width, rectHeight);
	}

	/**
	 * These overrides only narrow the return type so chained calls keep access to setDelay and
	 * setPeriod.
	 */
	@Override
	public LightTexture startAction(MovieAction action) {
		super.startAction(action);
		return this;
	}

	@Override
	public LightTexture setPosition(int positionX, int positionY) {
		super.setPosition(positionX, positionY);
		return this;
	}

	@Override
	public LightTexture setDrawAlpha(int drawAlpha) {
		super.setDrawAlpha(drawAlpha);
		return this;
	}

	@Override
	public LightTexture setDrawScale(float drawScale) {
		super.setDrawScale(drawScale);
		return this;
	}

	public LightTexture setDelay(int delay) {
		this.delay = delay;
		return this;
	}

	public LightTexture setPeriod(int period) {
		this.period = period;
		return this;
	}

	@Override
	public void draw(Canvas canvas, Rect bounds, int time, Paint paint) {
		// Nothing is drawn at or before delay, not even at the action's start position.
		if (time > this.delay) {
			if (drawAction != null) {
				positionX = drawAction.getMoveX(time);
				positionY = drawAction.getMoveY(time);
				drawScale = drawAction.getScale(time);
			}

			int endtime = time - delay;
			// 1.trend to light &reset
			// 2.trend to darkness
			if (this.period <= 0) {
				// A period of zero or less is replaced once with 480, which also prevents division
				// by zero below.
				this.period = 480;
			}
			int zhouqi = endtime / this.period;

			// Example: delay 100, period 480, time 400 gives endtime 300 in cycle 0, so alpha =
			// (int)(255 * 300 / 480) = 159; at time 700 endtime is 600, cycle 1, and alpha is 0.
			if (zhouqi % 2 == 0) {
				int lefttime = endtime % this.period;
				float bight = lefttime / (float) this.period;
				this.drawAlpha = (int) (255 * bight);
			} else {
				this.drawAlpha = 0;
			}

			int drawHeight = bounds.bottom - bounds.top;
			float globalScale = drawHeight / (float) rectHeight;

			int ico_width = (int) (imagedraw.getWidth() * globalScale);
			int ico_height = (int) (imagedraw.getHeight() * globalScale);
			dst.left = (int) (positionX * globalScale);
			dst.right = dst.left + ico_width;
			dst.top = (int) (positionY * globalScale);
			dst.bottom = dst.top + ico_height;

			src.top = 0;
			src.left = 0;
			src.right = imagedraw.getWidth();
			src.bottom = imagedraw.getHeight();

			paint.setAlpha(drawAlpha);
			canvas.drawBitmap(imagedraw, src, dst, paint);
		}
	}
}
