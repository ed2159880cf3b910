package com.eldanex.commerce.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Short haptic feedback.
 */
public class VibratorUtil {

	/** Vibrates for the given number of milliseconds (needs the VIBRATE permission). */
	public static void Vibrate(Activity activity, long milliseconds) {
		if (activity == null) {
			return;
		}
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vib != null && vib.hasVibrator()) {
			try {
				vib.vibrate(milliseconds);
			} catch (SecurityException e) {
				// VIBRATE not granted: no feedback.
			}
		}
	}
}
