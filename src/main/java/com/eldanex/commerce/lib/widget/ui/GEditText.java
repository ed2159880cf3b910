/*
 * Lets a second listener, set with setGOnFocusChangeListener, hear of each focus change after
 * EditText has handled it.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a second focus listener (setGOnFocusChangeListener) that is told of focus
 * changes in addition to, not instead of, a plain OnFocusChangeListener.
 */
public class GEditText extends EditText {

	public interface GOnFocusChangeListener {
		void onFocusChange(View v, boolean hasFocus);
	}

	private GOnFocusChangeListener mGOnFocusChangeListener;

	public GEditText(Context context) {
		super(context);
	}

	public GEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setGOnFocusChangeListener(GOnFocusChangeListener listener) {
		mGOnFocusChangeListener = listener;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Runs first, so the view's own focus handling, and the plain OnFocusChangeListener it
		// calls, are done before the second listener is told.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Null until a listener is set, and passing null to the setter stops the calls again.
		if (mGOnFocusChangeListener != null) {
			mGOnFocusChangeListener.onFocusChange(this, focused);
		}
	}
}
