package com.eldanex.guagua.http.callback;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listener of a request that answers only success or failure. Registered on the app's event bus,
 * it takes the answers carrying its own tag (the tag the request object was made with).
 */
public abstract class StatusRequest {

	/** The answer of a status-only request. */
	public static class Result extends BaseBean {
		public final String tag;

		public Result(String tag) {
			this.tag = tag;
		}
	}

	private final String tag;

	protected StatusRequest(String tag) {
		this.tag = tag;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(Result result) {
		if (!tag.equals(result.tag)) {
			return;
		}
		if (result.isSuccess()) {
			onSuccess();
		} else {
			onFail(result.getCode(), result.getMessage());
		}
	}

	protected abstract void onSuccess();

	protected abstract void onFail(int code, String message);
}
