package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.net.request.AccountInfoRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/** The "Me" page's answers: a login, and the user's profile (kept in the session and shown). */
public final class LoginStateListener {

	private final PersonalFragment fragment;

	LoginStateListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(LoginResolve result) {
		if (result.isSuccess() && fragment.getView() != null) {
			fragment.updateLoginViews();
			fragment.refreshAccountInfo();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onProfile(AccountInfoRequest.Profile profile) {
		if (!fragment.toString().equals(profile.tag) || fragment.getView() == null || !UserManager.isLogin()) {
			return;
		}
		if (!profile.isSuccess()) {
			return;
		}
		JSONObject c = profile.content;
		String face = c.optString("imgurl_mid");
		if (!face.isEmpty()) {
			UserManager.updateUserFace(face);
		}
		fragment.signatureText.setText(c.optString("signature"));
		// a profile without a face asks again, a few times at most
		if (!face.isEmpty() || fragment.retryCount++ < fragment.maxRetry) {
			fragment.refreshAvatarAndName();
		}
	}
}
