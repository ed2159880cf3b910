/*
 * Tests ID-and-password login through LoginActivity and the AccountLoginActivity it opens. The
 * tests read the app's process-wide login state through UserManager and compare it with the stub
 * backend's State records. Each test resets the failure counter and the stored user first. The
 * failure test relies on that counter: three wrong passwords only toast, and the fourth attempt
 * requires the image code from CodeValidDialog. The helpers opened, type, screenText and clickText
 * are static so the other account tests reuse them.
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
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.AccountLoginActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with ID and password, on the login screen and on the account screen it opens. */
public class LoginTest extends LiveTestBase {

	@Before
	public void freshProcess() {
		// the failure count lives for the app's process; each test is a new start
		LiveApplication.loginTimes = 0;
		// Without this, a user stored by an earlier test would already count as logged in.
		UserManager.clearUser();
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean opened(android.app.Activity from, Class<?> to) {
		Intent n = next(from);
		// Gives false when nothing was started, so callers can poll it in waitFor until the
		// expected screen appears.
		return n != null && to.getName().equals(n.getComponent().getClassName());
	}

	static LoginActivity openLogin() {
		return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	@Test
	public void accountScreenLogsInAndLoginOpensMain() {
		LoginActivity login = openLogin();
		clickText(login.getWindow().getDecorView(), "ID登录");
		Intent toAccount = next(login);
		assertEquals(AccountLoginActivity.class.getName(), toAccount.getComponent().getClassName());
		AccountLoginActivity account = open(AccountLoginActivity.class, toAccount);

		type(account, R.id.account_login_account, "8000008");
		type(account, R.id.account_login_pwd, "123456");
		account.findViewById(R.id.account_login_botton).performClick();

		// The main screen is started from the login screen, not the account screen, and both login
		// screens finish afterwards.
		waitFor("the login screen to open the main screen", () -> opened(login, MainActivity2.class));
		assertTrue(account.isFinishing());
		assertTrue(login.isFinishing());
		// Token and meck are read from the backend's record of the same ID, so the app must hold
		// exactly what the backend issued.
		State.User u = Backend.state().user(8000008);
		assertEquals(8000008, UserManager.getUserID());
		assertTrue(UserManager.isLogin());
		assertEquals(u.token, UserManager.getAuthToken());
		assertEquals(u.meck, UserManager.getMeck());
	}

	@Test
	public void emptyFieldsRefusedWrongPasswordToastsAndCaptchaAfterThreeFailures() {
		AccountLoginActivity account = open(AccountLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class));
		type(account, R.id.account_login_account, "");
		account.findViewById(R.id.account_login_botton).performClick();
		assertEquals(account.getString(R.string.text_input_guaguaid), ShadowToast.getTextOfLatestToast());
		// The password field was never typed into, so it is empty and the next check is the
		// password one.
		type(account, R.id.account_login_account, "8000003");
		account.findViewById(R.id.account_login_botton).performClick();
		assertEquals(account.getString(R.string.text_input_pwd), ShadowToast.getTextOfLatestToast());

		LoginActivity login = openLogin();
		View button = login.findViewById(R.id.loginButton);
		type(login, R.id.et_account, "");
		button.performClick();
		assertEquals(login.getString(R.string.text_input_guaguaid), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_account, "8000003");
		type(login, R.id.et_pwd, "");
		button.performClick();
		assertEquals(login.getString(R.string.text_input_pwd), ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_pwd, "wrong1");
		for (int i = 1; i <= 3; i++) {
			// Clearing the toast before each click makes the wait below see this attempt's toast,
			// not the one left by the previous attempt.
			ShadowToast.reset();
			button.performClick();
			waitFor("the failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
		}
		// Three failures open no screen.
		assertNull(next(login));

		// the fourth try asks for the image code first; the right code and password log in
		Backend.state().captchas.clear();
		// Captchas were cleared just before, so after the wait the only entry is the code drawn
		// for this dialog.
		button.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CodeValidDialog && d.isShowing());
		waitFor("the captcha picture", () -> !Backend.state().captchas.isEmpty());
		String code = Backend.state().captchas.values().iterator().next();
		((EditText) d.findViewById(R.id.code_valid_input)).setText(code);
		// The password is corrected before confirming, because the confirm button sends the login
		// with both the code and the current password field.
		type(login, R.id.et_pwd, "123456");
		d.findViewById(R.id.code_valid_confirm).performClick();
		assertFalse(d.isShowing());
		waitFor("the main screen", () -> opened(login, MainActivity2.class));
		assertEquals(8000003, UserManager.getUserID());
	}

	@Test
	public void bannedAccountIsNotLoggedIn() {
		State.User u = Accounts.make("123456", "");
		// The ban is set on the backend record before the login, so the server answers with the
		// forbidden notice.
		u.banned = true;
		LoginActivity login = openLogin();
		type(login, R.id.et_account, String.valueOf(u.id));
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.loginButton).performClick();
		waitFor("the ban notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& LiveTestBase.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
						.contains(login.getString(R.string.tips_account_forbidden)));
		assertNull(next(login));
		assertFalse(UserManager.isLogin());
	}

	static String screenText(android.app.Activity a) {
		return LiveTestBase.screenText(a.getWindow().getDecorView());
	}

	static void clickText(View root, String text) {
		View v = findText(root, text);
		// If findText finds no view, this throws a NullPointerException and fails the test.
		v.performClick();
	}

}
