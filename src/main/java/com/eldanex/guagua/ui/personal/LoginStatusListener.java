/*
 * Handles the login answer for its screen. A successful answer with a positive uid and an account
 * status other than 200 is saved as a UserInfo, toasted and ends the screen with RESULT_OK; a
 * successful answer with status 200 shows the forbidden toast and keeps the screen; anything else
 * shows the answer's message or a default text.
 */
package com.eldanex.guagua.ui.personal;

import android.app.Activity;
import android.text.TextUtils;

import com.eldanex.guagua.R;
import com.eldanex.guagua.http.request.CaptchaRequester;
import com.eldanex.guagua.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the login's answer: stores the session and closes the screen, or shows why it failed. */
public final class LoginStatusListener {

	private final GuaGuaLoginActivity activity;

	LoginStatusListener(GuaGuaLoginActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(CaptchaRequester.Result result) {
		if (!activity.toString().equals(result.tag) || activity.loadingDialog == null) {
			return; // not this screen's, or given up by the user
		}
		// The dialog is closed and cleared before branching, so a second answer with the same tag
		// is ignored by the check above.
		PersonBaseActivity.closeDialog(activity.loadingDialog);
		activity.loadingDialog = null;
		// For example, success with uid 42 and status 0 logs in, success with status 200 is
		// refused, and success with uid 0 and status 0 falls to the message branch.
		if (result.isSuccess() && result.uid > 0 && result.accountStatus != 200) {
			UserInfo user = new UserInfo();
			user.userId = String.valueOf(result.uid);
			user.userName = result.nickName;
			user.meck = result.meck;
			user.authToken = result.webToken;
			user.guaguaAuthToken = result.guagua_authtoken;
			activity.saveLoginInfo(user);
			activity.showToast(R.string.sign_in_success);
			// RESULT_OK tells the screen that started this one for a result that the login went
			// through.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (result.isSuccess() && result.accountStatus == 200) {
			activity.showToast(R.string.sign_in_forbidden);
		} else {
			activity.showMessage(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.sign_in_failed) : result.getMessage());
		}
	}
}
