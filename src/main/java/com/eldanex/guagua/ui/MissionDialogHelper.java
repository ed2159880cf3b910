package com.eldanex.guagua.ui;

import android.app.Activity;

/** The mission screen's dialogs belong to this screen. */
public class MissionDialogHelper {

	private final Activity activity;

	public MissionDialogHelper(Activity activity) {
		this.activity = activity;
	}
}
