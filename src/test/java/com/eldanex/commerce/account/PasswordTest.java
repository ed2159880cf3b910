/*
 * Tests the password screens reached from Settings. Settings shows the modify row or the setup row
 * depending on haspwd, which Accounts.session sets from the backend password. The ModifyPassWord
 * tests check the button state, the local format toasts and a server refusal. The SetupPassWord
 * tests check a stricter local rule and the final backend state. After a password is set, resuming
 * Settings must switch it from the setup row to the modify row. Every check of the password
 * compares the stub backend's State.User.password field.
 */
package com.eldanex.commerce.account;

import android.content.Intent;
import android.view.View;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.ModifyPassWord;
import com.eldanex.commerce.ui.home.SetupPassWord;
import com.eldanex.commerce.logic.UserManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.eldanex.commerce.account.RegisterTest.click;
import static com.eldanex.commerce.account.RegisterTest.type;
import static com.eldanex.commerce.account.RetrievePasswordTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the password (ModifyPassWord, from Settings); set one (SetupPassWord). */
public class PasswordTest extends LiveTestBase {

	static SettingActivity openSettings() {
		return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
	}

	@Test
	public void changePasswordFromSettings() {
		State.User u = Accounts.session(Accounts.make("123456", ""));
		SettingActivity s = openSettings();
		// A non-empty password gives haspwd 1, so only the modify row is offered.
		assertEquals(View.VISIBLE, s.findViewById(R.id.modifyCode).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.setup_code).getVisibility());
		click(s, R.id.modifyCode);
		ModifyPassWord m = open(ModifyPassWord.class, next(s));
		// This screen shows "ID:" without a space; SetupPassWord shows "ID: " with one.
		assertTrue(LoginTest.screenText(m).contains("ID:" + u.id));

		type(m, R.id.oldUsrCode, "123456");
		type(m, R.id.newUsrCode, "abc1234");
		tap(m.findViewById(R.id.nextButton));
		waitFor("the done toast", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(m.isFinishing());
		assertEquals("abc1234", u.password);
	}

	@Test
	public void changePasswordRules() {
		State.User u = Accounts.session(Accounts.make("123456", ""));
		ModifyPassWord m = open(ModifyPassWord.class, new Intent(RuntimeEnvironment.getApplication(), ModifyPassWord.class));
		View next = m.findViewById(R.id.nextButton);
		type(m, R.id.oldUsrCode, "123456");
		// With only the old password filled in, the button stays disabled.
		assertFalse(next.isEnabled());
		// Seven digits pass the enabled check but are refused locally as all-numeric.
		type(m, R.id.newUsrCode, "1234567");
		tap(next);
		assertEquals(m.getString(R.string.toast_code_all_num), ShadowToast.getTextOfLatestToast());
		// Each bad value is refused before any request; passing bad as the assertion message makes
		// a failure name the input.
		for (String bad : new String[] { "ab12", "abcdefgh12345678", "abc_123" }) {
			ShadowToast.reset();
			type(m, R.id.newUsrCode, bad);
			tap(next);
			assertEquals(bad, m.getString(R.string.toast_code_error), ShadowToast.getTextOfLatestToast());
		}
		// a wrong old password: the server refuses and the screen stays
		type(m, R.id.oldUsrCode, "654321");
		type(m, R.id.newUsrCode, "abc1234");
		tap(next);
		waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(m.isFinishing());
		// The refusal leaves the backend password unchanged.
		assertEquals("123456", u.password);
	}

	@Test
	public void setPasswordFromSettings() {
		State.User u = Accounts.session(Accounts.make("", ""));
		// Built through a controller instead of open so the same Settings instance can be paused
		// and resumed after the password is set.
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
		SettingActivity s = c.get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.setup_code).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.modifyCode).getVisibility());
		click(s, R.id.setup_code);
		SetupPassWord p = open(SetupPassWord.class, next(s));
		assertTrue(LoginTest.screenText(p).contains("ID: " + u.id));
		View next = p.findViewById(R.id.nextButton);
		type(p, R.id.newUsrCode, "a");
		type(p, R.id.newUsrCode, " ");
		// The field ends as a single space, which keeps the button disabled.
		assertFalse(next.isEnabled());
		type(p, R.id.newUsrCode, "12345678");
		tap(next);
		assertEquals(p.getString(R.string.toast_code_all_num), ShadowToast.getTextOfLatestToast());
		type(p, R.id.newUsrCode, "abc1234");
		tap(next);
		// "abc1234" was accepted by ModifyPassWord but is refused here, so the two screens apply
		// different format rules.
		assertEquals(p.getString(R.string.toast_code_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", u.password);

		type(p, R.id.newUsrCode, "abcd1234");
		tap(next);
		waitFor("the password to be set", p::isFinishing);
		assertEquals("abcd1234", u.password);
		// The screen also updates the locally stored haspwd, which Settings reads when it resumes.
		assertEquals(1, UserManager.getUser().haspwd);
		// back on Settings: now it offers to change the password
		c.pause().resume();
		// Only the resume reapplies the row visibility from the updated haspwd.
		assertEquals(View.VISIBLE, s.findViewById(R.id.modifyCode).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.setup_code).getVisibility());
		c.destroy();
	}

	@Test
	public void setPasswordEndingInALetter() {
		State.User u = Accounts.session(Accounts.make("", ""));
		SetupPassWord p = open(SetupPassWord.class, new Intent(RuntimeEnvironment.getApplication(), SetupPassWord.class));
		// letters and digits, though a float parser takes "1234567f" for a number
		type(p, R.id.newUsrCode, "1234567f");
		tap(p.findViewById(R.id.nextButton));
		waitFor("the password to be set", p::isFinishing);
		assertEquals("1234567f", u.password);
	}
}
