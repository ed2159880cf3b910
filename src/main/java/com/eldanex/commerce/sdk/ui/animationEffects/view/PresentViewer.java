/*
 * A view that plays a file sequence through a PresentMovie thread and reports the end to a
 * FinishListener. displayMovie stops any previous movie and starts a new thread. computeScroll,
 * run on each draw pass, advances the movie. Once the last frame is shown it stops the movie,
 * drops it and calls onEffectFinish. Detaching from the window also stops the thread.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class PresentViewer extends View {
	PresentMovie usemovie = null;
	FinishListener listener = null;

	public PresentViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public PresentViewer(Context context) {
		this(context, null);
	}

	public PresentViewer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setFinishListener(FinishListener fl) {
		this.listener = fl;
	}

	public void displayMovie(String filepath) {

		if (usemovie != null) {
			// destroyMovie only sets the stop flag; the old thread then recycles its own remaining
			// frames.
			usemovie.destroyMovie();
			usemovie = null;
		}

		usemovie = new PresentMovie(filepath);
		usemovie.start();

		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (usemovie != null) {
			int width = this.getMeasuredWidth();
			int height = this.getMeasuredHeight();
			usemovie.displayMovie(canvas, width, height);
		}

	}

	@Override
	public void computeScroll() {

		if (usemovie != null) {
			if (usemovie.isComplete()) {
				Log.i("effect", "usemovie complete");
				usemovie.destroyMovie();
				usemovie = null;
				if (listener != null) {
					listener.onEffectFinish();
				}
			} else
				usemovie.computeMovie();
			// Invalidating each pass keeps computeScroll running until usemovie is null, after
			// which redraws stop.
			this.invalidate();
		}

	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (usemovie != null) {
			usemovie.destroyMovie();
			usemovie = null;
		}
	}

}
