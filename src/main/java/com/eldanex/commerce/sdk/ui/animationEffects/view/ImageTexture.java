/*
 * Draws one bitmap at a position given in a design space rectHeight tall, scaled so that space
 * fills the height of the drawing bounds. Setters place it statically; once startAction attaches a
 * MovieAction, each draw call reads position, alpha and scale from the action for the given time.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class ImageTexture {
	Bitmap imagedraw;
	Rect src = new Rect();
	Rect dst = new Rect();

	int positionX;
	int positionY;
	int drawAlpha;
	float drawScale;
	int rect_width;
	int rectHeight;
	MovieAction drawAction;

	public ImageTexture(Bitmap imagedraw, int rect_width, int rectHeight) {
		this.imagedraw = imagedraw;
		this.rect_width = rect_width;
		this.rectHeight = rectHeight;
		positionX = 0;
		positionY = 0;
		drawAlpha = 255;
		drawScale = 1;
	}

	/**
	 * An action with no movement is pinned to the current position, so getMoveX and getMoveY
	 * return where the texture already is; this changes the passed action's fields.
	 */
	public ImageTexture startAction(MovieAction action) {
		if (action.moveFromX == action.moveStopX
				&& action.moveFromY == action.moveStopY) {
			action.moveFromX = action.moveStopX = positionX;
			action.moveFromY = action.moveStopY = positionY;
		}
		this.drawAction = action;
		return this;
	}

	public ImageTexture setPosition(int positionX, int positionY) {
		this.positionX = positionX;
		this.positionY = positionY;
		return this;
	}

	public ImageTexture setDrawAlpha(int drawAlpha) {
		this.drawAlpha = drawAlpha;
		return this;
	}

	public ImageTexture setDrawScale(float drawScale) {
		this.drawScale = drawScale;
		return this;
	}

	/**
	 * Any attached action overwrites the stored position, alpha and scale on every call, so
	 * setters only matter without an action.
	 */
	public void draw(Canvas canvas, Rect bounds, int time, Paint paint) {
		if (drawAction != null) {
			positionX = drawAction.getMoveX(time);
			positionY = drawAction.getMoveY(time);
			drawAlpha = drawAction.getAlpha(time);
			drawScale = drawAction.getScale(time);
		}

		int drawHeight = bounds.bottom - bounds.top;
		// Example: rectHeight 1280 drawn into bounds 1920 tall gives globalScale 1.5, so a 100x50
		// bitmap at (200, 400) lands in dst (300, 600, 450, 675).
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
