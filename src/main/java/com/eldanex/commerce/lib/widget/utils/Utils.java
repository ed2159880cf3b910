package com.eldanex.commerce.lib.widget.utils;

import android.content.Context;

/**
 * Unit conversion for widget code.
 */
public class Utils {

	/** dp to whole pixels, rounded. */
	public static int convertDpToPixel(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
