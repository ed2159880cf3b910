package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard opens or closes: with an
 * adjustResize window the layout gets markedly shorter when the keyboard shows and back to its
 * height when it hides.
 */
public class SoftInputRl extends RelativeLayout {

	public interface SoftInputChangeListener {
		void show();

		void hide();
	}

	/** A height change larger than this fraction of the screen counts as the keyboard. */
	private static final float KEYBOARD_RATIO = 0.2f;

	private SoftInputChangeListener listener;
	private boolean keyboardShown;

	public SoftInputRl(Context context) {
		super(context);
	}

	public SoftInputRl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftInputRl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setListener(SoftInputChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldh == 0 || w != oldw) {
			return;
		}
		int threshold = (int) (getResources().getDisplayMetrics().heightPixels * KEYBOARD_RATIO);
		if (oldh - h > threshold && !keyboardShown) {
			keyboardShown = true;
			if (listener != null) {
				listener.show();
			}
		} else if (h - oldh > threshold && keyboardShown) {
			keyboardShown = false;
			if (listener != null) {
				listener.hide();
			}
		}
	}
}
