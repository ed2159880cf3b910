package com.eldanex.guagua.ui.personal;

import android.app.Dialog;
import android.view.View;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.ui.BaseActivity;

/**
 * Base of the older "personal" screens (recharge, settings ...): the title bar, a loading
 * indicator, toasts and the listeners that take request answers from the app's event bus.
 */
public class PersonBaseActivity extends BaseActivity {

	/** Whether the screen uses the title bar's right button (its icon is set by setRightButtonIcon). */
	protected boolean showRightButton() {
		return false;
	}

	protected void setRightButtonIcon(int resId) {
		if (showRightButton()) {
			setRightBtnDrawable(resId);
		}
	}

	/** Shows the loading indicator while a request runs. */
	protected void showLoading(boolean cancelable) {
		showAnimLoading("", cancelable, false);
	}

	protected void hideLoading() {
		dismissAnimLoading();
	}

	protected void showToast(int resId) {
		ToastUtils.showToast(this, resId);
	}

	/** Lets the listener take answers posted on the app's event bus. */
	protected void registerListener(Object listener) {
		EventBusManager.getInstance().register(listener);
	}

	protected void unregisterListener(Object listener) {
		EventBusManager.getInstance().unregister(listener);
	}

	/** Handler of the layouts' android:onClick="click"; each screen acts on the view's id. */
	public void click(View v) {
	}

	protected void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	protected void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	protected String loadString(int resId) {
		return getString(resId);
	}

	protected String getResString(int resId) {
		return getString(resId);
	}

	protected String getStringById(int resId) {
		return getString(resId);
	}

	protected void showMessage(String msg) {
		ToastUtils.showToast(this, msg);
	}

	/** Shows the title bar's right button with the given background (the screen's action, e.g. save). */
	protected void setTitleButtonBackground(int resId) {
		if (mButtonRight != null) {
			mButtonRight.setVisibility(View.VISIBLE);
			mButtonRight.setBackgroundResource(resId);
		}
	}

	/** Marks a fold toggle as folded. */
	protected void a(View toggle) {
		toggle.setSelected(false);
	}

	/** Marks a fold toggle as unfolded. */
	protected void b(View toggle) {
		toggle.setSelected(true);
	}

	static void closeDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
