/*
 * Tests quick registration from the login screen and the password dialog a quick account gets from
 * Settings. A successful quick register must create a quick backend account tied to the device,
 * log in with its token and set the is_quick_register preference. Without the phone permission
 * flag the tap only toasts and creates no account. openDialogFromSettings signs in a passwordless
 * account and marks it quick, so the Settings setup row opens PasswordSettingDialog instead of a
 * screen. The dialog tests check local phone, code and password rules, the server's refusal of an
 * unsent code, and the backend record after success.
 */
package com.eldanex.commerce.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.eldanex.commerce.account.PasswordTest.openSettings;
import static com.eldanex.commerce.account.RegisterTest.click;
import static com.eldanex.commerce.account.RegisterTest.smsFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Quick register (one-tap device login); set a password for a quick-registered account. */
public class QuickRegisterTest extends LiveTestBase {

	@Before
	public void freshProcess() {
		// Resets the app's process-wide SMS request counter along with the stored user, so each
		// test starts as a new process.
		LiveApplication.reqSmsNum = 0;
		UserManager.clearUser();
	}

	static LoginActivity openLogin() {
		return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	@Test
	public void quickRegisterLogsInTheDeviceAccount() {
		LoginActivity login = openLogin();
		LoginTest.clickText(login.getWindow().getDecorView(), "快速注册");
		waitFor("the main screen", () -> LoginTest.opened(login, MainActivity2.class));

		State.User u = Backend.state().user(UserManager.getUserID());
		assertTrue(u.quick);
		// The backend's devices map ties the account's device to its ID.
		assertEquals(u.id, (long) Backend.state().devices.get(u.device));
		assertEquals(u.token, UserManager.getAuthToken());
		// The login also records the account as quick-registered in preferences.
		assertTrue(login.getSharedPreferences("is_quick_register", Context.MODE_PRIVATE).getBoolean("is_quick_register", false));
	}

	@Test
	public void quickRegisterRefusedWithoutPhonePermission() {
		LoginActivity login = openLogin();
		// Saving is_grand as false makes the quick register tap refuse with the restart toast.
		login.getSharedPreferences("grand_info", Context.MODE_PRIVATE).edit().putBoolean("is_grand", false).commit();
		int accounts = Backend.state().users.size();
		LoginTest.clickText(login.getWindow().getDecorView(), "快速注册");
		assertEquals("请重启App重新授权", ShadowToast.getTextOfLatestToast());
		waitFor("a moment", () -> true);
		assertNull(next(login));
		// The refusal creates no backend account.
		assertEquals(accounts, Backend.state().users.size());
	}

	/** A quick-registered account without a password, signed in; Settings then offers the dialog. */
	private static PasswordSettingDialog openDialogFromSettings(State.User u) {
		Accounts.session(u);
		// The quick flag is set in preferences after the session and before Settings opens, so the
		// setup row opens the dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_quick_register", Context.MODE_PRIVATE).edit()
				.putBoolean("is_quick_register", true).commit();
		SettingActivity s = openSettings();
		assertEquals(View.VISIBLE, s.findViewById(R.id.setup_code).getVisibility());
		click(s, R.id.setup_code);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PasswordSettingDialog && d.isShowing());
		return (PasswordSettingDialog) d;
	}

	/**
	 * Dialog counterpart of the activity-based type helpers.
	 */
	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	@Test
	public void setPasswordForQuickAccount() {
		State.User u = Accounts.make("", "");
		u.quick = true;
		PasswordSettingDialog d = openDialogFromSettings(u);
		// The dialog shows the account's ID.
		assertTrue(LiveTestBase.screenText(d.getWindow().getDecorView()).contains(String.valueOf(u.id)));
		type(d, R.id.et_user_phone_number, "13900001101");
		d.findViewById(R.id.tv_get_vercode).performClick();
		type(d, R.id.et_user_vercode, smsFor("13900001101"));
		type(d, R.id.et_password, "quick1234");
		d.findViewById(R.id.btn_conform).performClick();

		waitFor("the dialog to close", () -> !d.isShowing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("quick1234", u.password);
		assertEquals("13900001101", u.phone);
		// Success sets the password, binds the phone and links it for phone login, all in one
		// step.
		assertEquals(u.id, (long) Backend.state().phoneLogin.get("13900001101"));
	}

	@Test
	public void passwordDialogChecksAndServerRefusal() {
		State.User u = Accounts.make("", "");
		u.quick = true;
		PasswordSettingDialog d = openDialogFromSettings(u);
		View ok = d.findViewById(R.id.btn_conform);
		// Seven digits are refused both by the get-code button and by confirm.
		type(d, R.id.et_user_phone_number, "1390000");
		d.findViewById(R.id.tv_get_vercode).performClick();
		assertEquals(d.getContext().getString(R.string.tips_input_correct_phone), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		ok.performClick();
		assertEquals(d.getContext().getString(R.string.tips_input_correct_phone), ShadowToast.getTextOfLatestToast());
		type(d, R.id.et_user_phone_number, "13900001102");
		// A three-digit code is refused locally.
		type(d, R.id.et_user_vercode, "123");
		ok.performClick();
		assertEquals(d.getContext().getString(R.string.tips_input_correct_vercode), ShadowToast.getTextOfLatestToast());
		type(d, R.id.et_user_vercode, "123456");
		// Eight digits alone fail the password format, which needs letters and digits.
		type(d, R.id.et_password, "12345678");
		ok.performClick();
		assertEquals("密码格式错误，请输入8-16位数字与字母组合", ShadowToast.getTextOfLatestToast());
		// no code was sent to this phone: the server refuses and the dialog stays
		type(d, R.id.et_password, "quick1234");
		ok.performClick();
		waitFor("the refusal", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(d.isShowing());
		assertEquals("", u.password);
		// The stored flag is 0, not the -1 default, so the dialog saved it and records that the
		// account still has no password.
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("quick_registter_user_info", Context.MODE_PRIVATE)
				.getInt("user_has_password", -1));
	}
}
