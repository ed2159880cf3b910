/*
 * A full-size view that slides a MovieAnimator in from the left and then drives it frame by frame.
 * displayMovie stores the animator and starts a slide by setting the offset to minus the measured
 * width. computeScroll runs on each draw pass. It moves that offset toward zero over 600 ms and
 * calls startAnimate once the offset reaches zero. After that it calls doActive on each pass until
 * isFinish is true, and then drops the animator. onDraw shifts the canvas by the offset and hands
 * the view's measured bounds to drawTextures.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MovieDisplayer extends View {
	MovieAnimator nowActive = null;
	Rect drawBound = null;
	/**
	 * Horizontal canvas offset in pixels; zero means no slide is in progress.
	 */
	int translate = 0;
	long transtime = 0;

	public MovieDisplayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		drawBound = new Rect();

	}

	public MovieDisplayer(Context context) {
		this(context, null);
	}

	public MovieDisplayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void displayMovie(MovieAnimator movie) {

		nowActive = movie;
		this.beginTranslate();
		// Before the view is measured its width is 0, so translate is already 0 and the animation
		// starts at once with no slide.
		if (translate == 0 && nowActive != null)
			nowActive.startAnimate();

		this.invalidate();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are taken whatever the spec mode, so the view fills the space it is offered.
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (translate != 0)
			canvas.translate(translate, 0);
		if (nowActive != null) {
			drawBound.left = 0;
			drawBound.right = this.getMeasuredWidth();
			drawBound.top = 0;
			drawBound.bottom = this.getMeasuredHeight();

			nowActive.drawTextures(canvas, drawBound);
		}
	}

	public void beginTranslate() {
		transtime = System.currentTimeMillis();
		translate = -this.getMeasuredWidth();

	}

	@Override
	public void computeScroll() {

		if (translate != 0) {
			long spend = System.currentTimeMillis() - transtime;
			if (spend == 0) {
				transtime = System.currentTimeMillis();
				spend = 0;
			}
			float radio = spend / 600f;
			radio = Math.min(radio, 1);
			int width = this.getMeasuredWidth();
			// Example: width 1080 and 300 ms elapsed give radio 0.5, so translate = (0.5 - 1) *
			// 1080 = -540; from 600 ms on radio is clamped to 1 and translate becomes 0.
			translate = (int) ((radio - 1) * width);
			if (translate == 0 && nowActive != null) {
				nowActive.startAnimate();
			}

			this.postInvalidate();
		} else {
			if (nowActive != null) {
				if (nowActive.isFinish())
					nowActive = null;
				else
					nowActive.doActive();
				// Once nowActive is null nothing invalidates here, so the redraw loop stops.
				this.postInvalidate();
			}
		}

	}

}
