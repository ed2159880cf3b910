package com.eldanex.guagua.net.callback;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONObject;

/** Listener of a change of the user's own info (user/modifyuserinfo.do), registered on the app's event bus. */
public abstract class UserInfoEditCallback {

	/** The answer to a nickname change, carrying the nickname asked for. */
	public static class Result extends BaseBean {
		public final String nickname;

		public Result(String nickname) {
			this.nickname = nickname;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(Result result) {
		if (result.isSuccess()) {
			onUserInfoEditFinish(result.nickname);
		} else {
			onUserInfoEditFail(result.getCode(), result.getMessage());
		}
	}

	public abstract void onUserInfoEditFail(int code, String message);

	public abstract void onUserInfoEditFinish(String nickName);
}
