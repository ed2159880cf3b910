package com.eldanex.commerce.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Screen helpers.
 */
public class DisplayUtils {

	/**
	 * On a touch down outside all of the given views, hides the soft keyboard of the activity.
	 * Touches on one of the views (the input box, the send button) leave it open.
	 */
	public static void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
		if (activity == null || ev == null || ev.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		if (excludeViews != null) {
			for (View v : excludeViews) {
				if (v != null && isTouchInView(ev, v)) {
					return;
				}
			}
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	private static boolean isTouchInView(MotionEvent ev, View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
	}
}
