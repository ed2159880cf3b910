/*
 * Opens the registration screen, asks the backend for an SMS code, and submits invalid phones and
 * passwords, expecting the matching error toast each time. It then checks that none of them
 * registered the phone. A final valid submit must finish the screen and leave the typed password
 * stored for the new user.
 */
package com.eldanex.commerce.infra;

import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.RegistActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * PublicUtils' input rules (isPhone, isPasswordStr, isNumberOf) as the register screen checks them before
 * anything is sent, and the DES-encoded password the backend decodes on registration.
 */
public class AccountInputRulesTest extends LiveTestBase {

	private static final String PHONE = "13912340077";

	/**
	 * Fills all three fields and clears earlier toasts before the click, so the toast returned
	 * belongs to this submit only.
	 */
	private static String submit(RegistActivity screen, String phone, String code, String password) {
		((EditText) screen.findViewById(R.id.phoneNum)).setText(phone);
		((EditText) screen.findViewById(R.id.validEdit)).setText(code);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		ShadowToast.reset();
		screen.findViewById(R.id.next_button).performClick();
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerScreenAppliesInputRules() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		RegistActivity screen = open(RegistActivity.class, new Intent(app, RegistActivity.class));
		State st = backend.getState();
		((EditText) screen.findViewById(R.id.phoneNum)).setText(PHONE);
		// The code button makes the backend record a code under PHONE in smsCodes; the wait polls
		// that map.
		screen.findViewById(R.id.validBttn).performClick();
		waitFor("the SMS code", () -> st.smsCodes.containsKey(PHONE));
		String code = st.smsCodes.get(PHONE);

		String badPhone = app.getString(R.string.tips_input_correct_phone);
		String badPassword = "密码格式错误，请输入8-16位数字与字母组合";
		// Each invalid case changes one field and keeps the real code, so the toast can only come
		// from that field's rule.
		assertEquals(badPhone, submit(screen, "12012345678", code, "abc12345")); // not 1[3-9]
		assertEquals(badPhone, submit(screen, "1391234567", code, "abc12345")); // 10 digits
		assertEquals(badPassword, submit(screen, PHONE, code, "abc1234")); // 7 characters
		assertEquals(badPassword, submit(screen, PHONE, code, "abc_12345")); // not letters/digits
		assertEquals(badPassword, submit(screen, PHONE, code, "12345678")); // digits only
		// No phoneLogin entry for PHONE shows that none of the refused submits reached
		// registration.
		assertFalse(st.phoneLogin.containsKey(PHONE));

		// Accepted: the password travels DES-encoded and the backend stores what was typed.
		((EditText) screen.findViewById(R.id.password)).setText("abc12345");
		screen.findViewById(R.id.next_button).performClick();
		waitFor("the registration", screen::isFinishing);
		// The stored password equals the typed one, so the encoded form that was sent decoded back
		// to it.
		assertEquals("abc12345", st.users.get(st.phoneLogin.get(PHONE)).password);
	}
}
