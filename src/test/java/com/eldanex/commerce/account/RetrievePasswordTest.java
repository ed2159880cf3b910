/*
 * Drives the forgotten-password screen: a full reset started from the login screen using the code
 * the backend recorded, then the local input checks. The second test also covers the server's
 * refusal when the phone does not belong to the account, and the image-code dialog on the fourth
 * code request in one process. accountWithPhone writes a user straight into backend state under
 * its lock. tap asserts that a view is enabled before clicking, because performClick alone would
 * run a disabled button's listener.
 */
package com.eldanex.commerce.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.RetrievePWActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static com.eldanex.commerce.account.RegisterTest.click;
import static com.eldanex.commerce.account.RegisterTest.smsFor;
import static com.eldanex.commerce.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password with the bound phone and an SMS code. */
public class RetrievePasswordTest extends LiveTestBase {

	@Before
	public void freshProcess() {
		// The captcha test counts requests from zero up to 4, so the static count must start at 0.
		LiveApplication.reqSmsNum = 0;
	}

	/** An account with a bound phone that logs in with it, password 123456. */
	static State.User accountWithPhone(String phone) {
		State st = Backend.state();
		synchronized (st) {
			State.User u = st.newUser("");
			u.phone = phone;
			u.password = "123456";
			// This entry lets the backend resolve the phone to this user, which is what its
			// phone-and-account match checks against.
			st.phoneLogin.put(phone, u.id);
			return u;
		}
	}

	static void tap(View v) {
		assertTrue("enabled", v.isEnabled());
		v.performClick();
	}

	@Test
	public void resetPasswordWithSmsCode() {
		State.User u = accountWithPhone("13900000901");
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.login_forget_pw);
		RetrievePWActivity r = open(RetrievePWActivity.class, next(login));

		type(r, R.id.et_account_id, String.valueOf(u.id));
		type(r, R.id.phoneNum, u.phone);
		// tap rather than click: the get-code button must already be enabled once the account id
		// and phone are filled.
		tap(r.findViewById(R.id.btn_valid));
		type(r, R.id.et_valid, smsFor(u.phone));
		type(r, R.id.password, "newpass99");
		tap(r.findViewById(R.id.nextButton));

		waitFor("the success toast", () -> "密码设置成功，请使用新密码登录".equals(ShadowToast.getTextOfLatestToast()));
		// u is the backend's own record, so reading its password shows what the reset stored.
		assertEquals("newpass99", u.password);
		waitFor("the login screen", () -> LoginTest.opened(r, LoginActivity.class));
		assertTrue(r.isFinishing());
	}

	@Test
	public void inputChecksServerRefusalAndCaptchaAfterThreeCodes() {
		State.User u = accountWithPhone("13900000902");
		RetrievePWActivity r = open(RetrievePWActivity.class, new Intent(RuntimeEnvironment.getApplication(), RetrievePWActivity.class));
		View getCode = r.findViewById(R.id.btn_valid), next = r.findViewById(R.id.nextButton);
		// A 10-digit phone leaves get-code disabled; once 11 digits are typed it is enabled even
		// for a prefix that is refused when tapped.
		type(r, R.id.phoneNum, "1390000090");
		assertTrue(!getCode.isEnabled());
		type(r, R.id.et_account_id, "8000001");
		type(r, R.id.phoneNum, "12900000902");
		tap(next);
		assertEquals(r.getString(R.string.tips_input_correct_phone), ShadowToast.getTextOfLatestToast());
		tap(getCode);
		assertEquals(r.getString(R.string.tips_input_correct_phone), ShadowToast.getTextOfLatestToast());
		type(r, R.id.phoneNum, u.phone);
		// Two digits are refused as a code, while "1234" gets past the code check and leaves the
		// all-digit password to be refused.
		type(r, R.id.et_valid, "12");
		tap(next);
		assertEquals(r.getString(R.string.tips_input_correct_vercode), ShadowToast.getTextOfLatestToast());
		type(r, R.id.et_valid, "1234");
		type(r, R.id.password, "12345678");
		tap(next);
		assertEquals("密码格式错误，请输入8-16位数字与字母组合", ShadowToast.getTextOfLatestToast());

		// the phone is not the account's: the server refuses, the password stays
		type(r, R.id.password, "newpass99");
		tap(next);
		waitFor("the refusal", () -> "手机号与帐号不匹配".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", u.password);

		// three codes, each after the countdown; the fourth asks for the image code first
		for (int i = 0; i < 3; i++) {
			// Each tap must see an enabled button, so after each code the main looper is advanced
			// 61 seconds to run out the countdown.
			tap(getCode);
			final int sent = i + 1;
			waitFor("code " + sent, () -> LiveApplication.reqSmsNum == sent);
			ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
		}
		// Emptying captchas first means the only entry after the dialog opens is the new one,
		// which is what gets typed in.
		Backend.state().captchas.clear();
		tap(getCode);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CodeValidDialog && d.isShowing());
		waitFor("the captcha picture", () -> !Backend.state().captchas.isEmpty());
		((EditText) d.findViewById(R.id.code_valid_input)).setText(Backend.state().captchas.values().iterator().next());
		d.findViewById(R.id.code_valid_confirm).performClick();
		// Confirming the right image code lets the fourth SMS request go through.
		waitFor("the fourth code", () -> LiveApplication.reqSmsNum == 4);
	}
}
