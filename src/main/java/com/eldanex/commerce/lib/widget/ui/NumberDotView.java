package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Unread-count badge. Setting a count shows it ("99+" above 99); an empty text or a count of 0 or
 * less hides the badge.
 */
public class NumberDotView extends TextView {
	private static final int MAX_SHOWN = 99;

	public NumberDotView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public NumberDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public NumberDotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		CharSequence shown = text;
		boolean visible = !TextUtils.isEmpty(text);
		if (visible) {
			try {
				double n = Double.parseDouble(text.toString().trim());
				if (n <= 0) {
					visible = false;
				} else if (n > MAX_SHOWN) {
					shown = MAX_SHOWN + "+";
				} else {
					shown = String.valueOf((long) n);
				}
			} catch (NumberFormatException e) {
				// Not a number: shown as given.
			}
		}
		super.setText(shown, type);
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
