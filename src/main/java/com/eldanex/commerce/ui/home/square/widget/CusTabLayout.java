/*
 * Styles the tab texts by reaching into the TabLayout's own child views. A listener restyles tabs
 * whenever the selection changes, and addTab styles each tab as it is added. Both paths go through
 * styleTab, which finds the tab's view by position and its text by a depth-first search.
 */
package com.eldanex.commerce.ui.home.square.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Title tabs of the square: a TabLayout whose selected tab text is shown bold and slightly
 * larger.
 */
public class CusTabLayout extends TabLayout {

	/**
	 * Scales the selected text by 15%. setScaleX and setScaleY only change drawing, so tab widths
	 * do not change when the selection moves.
	 */
	private static final float SELECTED_SCALE = 1.15f;

	public CusTabLayout(Context context) {
		this(context, null);
	}

	public CusTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CusTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addOnTabSelectedListener(new OnTabSelectedListener() {
			@Override
			public void onTabSelected(Tab tab) {
				styleTab(tab.getPosition(), true);
			}

			@Override
			public void onTabUnselected(Tab tab) {
				styleTab(tab.getPosition(), false);
			}

			@Override
			public void onTabReselected(Tab tab) {
			}
		});
	}

	@Override
	public void addTab(Tab tab, int position, boolean setSelected) {
		super.addTab(tab, position, setSelected);
		// The new tab is styled from its own selection state right after it is added, so a tab
		// added unselected also gets the plain style.
		styleTab(position, tab.isSelected());
	}

	/**
	 * Finds the text of the tab at a position (tab strip -> tab view -> text) and styles it.
	 */
	private void styleTab(int position, boolean selected) {
		// The first child is taken as the strip of tab views, one per position. If it is missing
		// or the position is out of range, nothing is styled.
		if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
			return;
		}
		ViewGroup strip = (ViewGroup) getChildAt(0);
		if (position < 0 || position >= strip.getChildCount()) {
			return;
		}
		View tabView = strip.getChildAt(position);
		TextView text = findText(tabView);
		if (text != null) {
			text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			text.setScaleX(selected ? SELECTED_SCALE : 1f);
			text.setScaleY(selected ? SELECTED_SCALE : 1f);
		}
	}

	/**
	 * Returns the first TextView found depth-first, so in a tab view with several texts only the
	 * first is styled.
	 */
	private TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = findText(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
