package com.eldanex.guagua.ui.personal;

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
}
