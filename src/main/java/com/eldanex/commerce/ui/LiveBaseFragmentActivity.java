/*
 * Base activity for live-streaming screens, built on BaseFragmentActivity. It keeps its own
 * visibility flag, set between onResume and onPause, so toasts appear only while the activity is
 * resumed. It replaces the superclass loading dialog with one created through UIUtils. When it
 * resumes in the foreground, or stops while the app runs in the background, it updates the static
 * lastForegroundTime shared by all instances.
 */
package com.eldanex.commerce.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PackUtils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.utils.UIUtils;

/**
 * 直播相关类的基类
 */
public class LiveBaseFragmentActivity extends BaseFragmentActivity {
	private static final String TAG = "LiveBaseFragmentActivity";
	private boolean isVisible = false;
	/**
	 * Two hours in milliseconds (1000 × 60 × 60 × 2 = 7,200,000); it is not read within this
	 * class.
	 */
	public static final long BACKGROUND_TIMEOUT = 1000 * 60 * 60 * 2;
	/**
	 * Static, so all subclasses share one timestamp; it is set when the class loads and again at
	 * every foreground or background switch.
	 */
	public static long lastForegroundTime = System.currentTimeMillis();
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (hasCustomTitle()) {
			// Applies the theme title bar background on every start when the custom title is used.
			setNavigatebarDrawable(R.drawable.theme_title_bar);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
		if (!PackUtils.isRunningBackground(this)) {
			handleChangeForeground();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		boolean isRunningBackground = PackUtils.isRunningBackground(this);
		if (isRunningBackground) {
			handleChangeBackground();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissAnimLoading();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected boolean isVisible() {
		return isVisible;
	}

	protected void toast(String text) {
		if (isVisible()) {
			ToastUtils.showToast(this, text, true);
		}

	}

	protected void toast(int resId) {
		if (isVisible()) {
			ToastUtils.showToast(this, resId, true);
		}

	}

	@Override
	protected void showAnimLoading(String alert, boolean canWatchOutsideTouch,
								   boolean dimBehindEnabled) {
		loadingDialog = UIUtils.showAnimLoading(this, alert, canWatchOutsideTouch,
				dimBehindEnabled);
	}

	protected void showAnimLoading() {
		// Reuses an existing dialog instead of opening a second one; the three-argument overload
		// replaces the field without this check.
		if (loadingDialog == null) {
			loadingDialog = UIUtils.showAnimLoading(this, "", false, false);
		}
	}

	@Override
	protected void dismissAnimLoading() {
		// The field is cleared after every dismiss call, so the next showAnimLoading() creates a
		// new dialog.
		UIUtils.dismissAnimLoading(loadingDialog);
		loadingDialog = null;
	}

	/**
	 * 处理转入后台
	 */
	protected void handleChangeBackground() {
		lastForegroundTime = System.currentTimeMillis();
		LogUtils.i(TAG, "BackGround  handleChangeBackground");
	}

	/**
	 * 处理转入前台
	 */
	protected void handleChangeForeground() {
		// Both transitions only store the current time; nothing here compares it with
		// BACKGROUND_TIMEOUT.
		long now = System.currentTimeMillis();
		LogUtils.i(TAG, "BackGround handleChangeForeground");
		lastForegroundTime = now;
	}
}
