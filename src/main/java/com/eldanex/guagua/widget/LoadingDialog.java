/*
 * A dialog that plays a frame animation from its layout while something loads. The setters return
 * the dialog for chaining and must be called before the first show, because onCreate reads
 * fullscreen when the dialog is first created. show logs any exception, and dismiss ignores any
 * exception.
 */
package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldanex.guagua.R;
import com.eldanex.modules.util.Logger;

/**
 * 加载界面
 *
 */
public final class LoadingDialog extends Dialog {
	private ImageView loadingImage;
	boolean fullscreen;
	boolean transparent;

	public LoadingDialog(Context context) {
		super(context, R.style.load_dialog);
		// Defaults: fullscreen on, transparent off, not loaded.
		loaded = false;
		fullscreen = true;
		transparent = false;
	}

	boolean loaded;
	AnimationDrawable animation;

	public final LoadingDialog setLoaded() {
		loaded = true;
		return this;
	}

	public final LoadingDialog setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		return this;
	}

	public final LoadingDialog setTransparent(boolean transparent) {
		this.transparent = transparent;
		return this;
	}

	@Override
	public final void dismiss() {
		// The animation is stopped after dismissal; if onCreate never ran it is still null and
		// stopping is skipped.
		try {
			super.dismiss();
			if (this.animation != null)
				this.animation.stop();
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// In fullscreen mode the window is not touch-modal, so touches outside it reach the
		// windows behind, and it is also told about those outside touches.
		if (fullscreen) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		setContentView(R.layout.dialog_loading);
		// Touches outside never cancel the dialog.
		setCanceledOnTouchOutside(false);
		loadingImage = (ImageView) findViewById(R.id.img_loading);
		animation = (AnimationDrawable) loadingImage.getDrawable();
		// Starting the animation is posted to the image view's queue, so LoadingStartTask runs
		// after onCreate has returned.
		loadingImage.post(new LoadingStartTask(this));
	}

	@Override
	public final void show() {
		try {
			super.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
