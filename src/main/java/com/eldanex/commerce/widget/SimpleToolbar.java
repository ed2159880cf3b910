/*
 * Builds its three child TextViews in code during construction and places them at the start,
 * centre and end of the toolbar; callers then set the middle title's text, colour and visibility
 * and attach click handlers to the two side views. Every constructor calls init, so the children
 * exist before any setter runs.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Toolbar with a back button on the left, a centred title and a share button on the right.
 */
public class SimpleToolbar extends Toolbar {

	private TextView leftTitle;
	private TextView mainTitle;
	private TextView rightTitle;

	public SimpleToolbar(Context context) {
		super(context);
		init(context);
	}

	public SimpleToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Drops the toolbar's default content insets so the start view sits right at the left
		// edge.
		setContentInsetsAbsolute(0, 0);
		// 12dp in pixels, rounded by adding 0.5 before truncating; at density 1.5 this is 18.5,
		// which becomes 18.
		int pad = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);

		leftTitle = new TextView(context);
		leftTitle.setText("\u2190");
		leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		leftTitle.setTextColor(Color.WHITE);
		leftTitle.setGravity(Gravity.CENTER);
		leftTitle.setPadding(pad, 0, pad, 0);
		// MATCH_PARENT height makes the tap area span the whole toolbar height, not just the
		// glyph.
		addView(leftTitle, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

		mainTitle = new TextView(context);
		mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mainTitle.setTextColor(Color.BLACK);
		mainTitle.setSingleLine(true);
		mainTitle.setGravity(Gravity.CENTER);
		addView(mainTitle, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		rightTitle = new TextView(context);
		rightTitle.setText("分享");
		rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTitle.setTextColor(Color.WHITE);
		rightTitle.setGravity(Gravity.CENTER);
		rightTitle.setPadding(pad, 0, pad, 0);
		addView(rightTitle, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
	}

	public void setMainTitle(String text) {
		mainTitle.setText(text);
	}

	/**
	 * @param colorRes a colour resource
	 */
	public void setMainTitleColor(int colorRes) {
		// getColor takes a resource id and looks it up, so passing a plain ARGB value instead of
		// an id fails the lookup with Resources.NotFoundException.
		mainTitle.setTextColor(getResources().getColor(colorRes));
	}

	public void setMainTitleVisble(boolean visible) {
		// INVISIBLE keeps the title's space in the layout, so hiding it does not shift the side
		// views.
		mainTitle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftTitleClickListener(View.OnClickListener listener) {
		// Replaces any earlier listener; the back view does nothing until one is set.
		leftTitle.setOnClickListener(listener);
	}

	public void setRightTitleClickListener(View.OnClickListener listener) {
		rightTitle.setOnClickListener(listener);
	}
}
