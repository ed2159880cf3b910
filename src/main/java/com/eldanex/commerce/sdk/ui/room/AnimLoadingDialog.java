/*
 * A loading dialog that plays the frame animation held by the image in its layout. onCreate
 * optionally sets the outside-touch window flags, then sets the content and looks up the image. It
 * posts the animation start, and dismiss stops it. canWatchOutsideTouch is read only in onCreate,
 * so it must be set before the first show. show logs any exception from the base show, and dismiss
 * discards any exception thrown while dismissing.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;

/**
 * 带有加载动画的Dialog
 * 
 */
public class AnimLoadingDialog extends Dialog {
	/**
	 * Assigned in onCreate from the image's drawable; it stays null before the first create or
	 * when the image has no drawable, hence the null checks in the posted runnable and in dismiss.
	 */
	private AnimationDrawable animationDrable;
	private ImageView imageView_dialog_loading;
	boolean isCenter = false;
	boolean canWatchOutsideTouch = true;
	boolean dimBehindEnabled = false;


	public AnimLoadingDialog(Context context) {
		super(context, R.style.AnimDialogLoading);
	}

	public AnimLoadingDialog(Context context, int theme) {
		super(context, R.style.AnimDialogLoading);
	}

	private AnimLoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Setters return this so they can be chained before show.
	 */
	public AnimLoadingDialog setWatchOutsideTouch(boolean canWatchOutsideTouch) {
		this.canWatchOutsideTouch = canWatchOutsideTouch;
		return this;
	}

	public AnimLoadingDialog setDimBehindEnabled(boolean dimBehindEnabled) {
		this.dimBehindEnabled = dimBehindEnabled;
		return this;
	}

	public AnimLoadingDialog setCentered(boolean isCenter) {
		this.isCenter = isCenter;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.canWatchOutsideTouch) {
			// FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window on to the windows
			// behind it, and FLAG_WATCH_OUTSIDE_TOUCH still gives the dialog an ACTION_OUTSIDE
			// event for them.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		setContentView(R.layout.animloading);
		// Touching outside never cancels the dialog, whatever the touch flags above.
		setCanceledOnTouchOutside(false);
		imageView_dialog_loading = (ImageView) findViewById(R.id.imageView_dialog_loading);
		animationDrable = (AnimationDrawable) imageView_dialog_loading
				.getDrawable();
		// Starting is deferred through the view's message queue so it runs once the view is
		// attached; an AnimationDrawable started directly in onCreate may not play.
		imageView_dialog_loading.post(new Runnable() {
			@Override
			public void run() {
				if (animationDrable != null) {
					animationDrable.start();
				}
			}
		});
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if (animationDrable != null) {
				animationDrable.stop();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void show() {
		initXY();
		try {
			super.show();
		} catch (Exception ex) {
			LogUtils.printStackTrace(ex);
		}
	}

	private void initXY() {
	}
}
