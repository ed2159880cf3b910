package com.eldanex.commerce.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shared window setup of the lib dialogs: no title, transparent window behind the layout's own
 * panel, 85% of the screen width, centred.
 */
abstract class BaseUtilDialog extends Dialog {

	BaseUtilDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window != null) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (dm.widthPixels * 0.85f);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}
}
