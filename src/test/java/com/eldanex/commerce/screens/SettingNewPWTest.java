/*
 * Opens the new-password screen with the id, phone and SMS code from the earlier step. It enters a
 * short password, a digits-only one and a valid one, and after each checks the button state, the
 * toast and the password stored on the backend.
 */
package com.eldanex.commerce.screens;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.SettingNewPWActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Set a new password after the SMS step; the backend stores it and the user is sent to login. */
public class SettingNewPWTest extends ScreenTestBase {

	@Test
	public void newPasswordIsCheckedAndStored() {
		State.User me = login(8000008);
		SettingNewPWActivity a = open(SettingNewPWActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingNewPWActivity.class)
						.putExtra("guagua_id", String.valueOf(me.id)).putExtra("phone", me.phone).putExtra("smscode", "4321"));
		EditText pwd = a.findViewById(R.id.et_new_pwd);
		Button ok = a.findViewById(R.id.btn_conform);

		// Five characters keep the button off; digits only are refused before any request.
		pwd.setText("abc12");
		assertFalse(ok.isEnabled());
		pwd.setText("12345678");
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertEquals("密码格式有误，请输入数字与字母组合", ShadowToast.getTextOfLatestToast());
		// The stored password is still 123456, which shows the digits-only try was refused before
		// any request reached the backend.
		assertEquals("123456", me.password);

		pwd.setText("abc12345");
		ok.performClick();
		waitFor("the new password", () -> "密码设置成功，请使用新密码登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("abc12345", me.password);
		// On success the screen starts login and finishes itself.
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
