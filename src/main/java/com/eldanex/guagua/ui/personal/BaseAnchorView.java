package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.R;

/** Base of the pages of "my follows": the loading view, texts, toasts and the event-bus listener. */
public class BaseAnchorView extends FrameLayout {

	public BaseAnchorView(Context context) {
		super(context);
	}

	/** Shows or hides the page's loading view (id layout_progress_anchor). */
	protected void showProgress(boolean show) {
		View progress = findViewById(R.id.layout_progress_anchor);
		if (progress != null) {
			progress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	protected String getResString(int resId) {
		return getContext().getString(resId);
	}

	protected void showToast(int resId) {
		ToastUtils.showToast(getContext(), resId);
	}

	protected void showToast(String msg) {
		ToastUtils.showToast(getContext(), msg);
	}

	protected void registerListener(Object listener) {
		EventBusManager.getInstance().register(listener);
	}

	protected void unregisterListener(Object listener) {
		EventBusManager.getInstance().unregister(listener);
	}
}
