package com.eldanex.commerce.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Version-safe access to framework calls whose signatures changed across API levels.
 */
public class LiveCompat {

	/** The drawable for resId with the context's theme applied, on every API level. */
	public static Drawable getDrawable(Context context, int resId) {
		return ContextCompat.getDrawable(context, resId);
	}
}
