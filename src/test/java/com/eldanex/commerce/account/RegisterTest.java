/*
 * Drives the registration screens under Robolectric against the backend's in-process state, in
 * three tests. The first is a full sign-up from the login screen through the SMS code to the
 * profile screen. The second fills in the profile of a session built by hand. The third covers the
 * input checks and server refusals on the registration form. The static helpers type, click and
 * smsFor are imported by the other account tests. smsFor reads the code the backend recorded for a
 * phone instead of a received text.
 */
package com.eldanex.commerce.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.RegistActivity;
import com.eldanex.commerce.ui.home.RegistUsrInfo;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with phone, SMS code and password; complete the profile after it. */
public class RegisterTest extends LiveTestBase {

	@Before
	public void freshProcess() {
		// reqSmsNum is static and so outlives a single test. RetrievePasswordTest shows that in
		// one process the fourth code request first asks for an image code, so a count left over
		// from another test could change what the get-code button does.
		LiveApplication.reqSmsNum = 0;
		// Drops any stored login, so the later UserManager id and token checks can only match the
		// account this test creates.
		UserManager.clearUser();
	}

	/**
	 * Throws ClassCastException if the id is not an EditText; setText runs the field's text
	 * listeners, which is what enables or disables the buttons checked after it.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick runs the listener whether or not the view is enabled, so callers check
		// isEnabled themselves where it matters.
		a.findViewById(id).performClick();
	}

	/** The code the backend texted to the phone, once it has. */
	static String smsFor(String phone) {
		// The code is requested in the background after the get-code tap, so this waits until the
		// backend's smsCodes map holds the phone before reading it.
		waitFor("the SMS code for " + phone, () -> Backend.state().smsCodes.containsKey(phone));
		return Backend.state().smsCodes.get(phone);
	}

	@Test
	public void registerWithPhoneCodeAndPassword() {
		String phone = "13900000701";
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.login_register);
		// Login starts registration for a result; the recorded request is kept so its result can
		// be delivered back by hand further down.
		ShadowActivity.IntentForResult req = Shadows.shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegistActivity.class.getName(), req.intent.getComponent().getClassName());
		RegistActivity reg = open(RegistActivity.class, req.intent);

		type(reg, R.id.phoneNum, phone);
		click(reg, R.id.validBttn);
		// Straight after a code is requested the get-code button is disabled, so it cannot be
		// tapped again at once.
		assertFalse(reg.findViewById(R.id.validBttn).isEnabled());
		type(reg, R.id.validEdit, smsFor(phone));
		type(reg, R.id.password, "abc12345");
		assertTrue("the password toggle shows", ((android.widget.ImageButton) reg.findViewById(R.id.pwdImage)).getDrawable() != null);
		click(reg, R.id.next_button);

		waitFor("the profile screen", () -> LoginTest.opened(reg, RegistUsrInfo.class));
		assertTrue(reg.isFinishing());
		// The backend maps a phone to a user id in phoneLogin; that id gives the stored user,
		// whose password, id and token must match what was typed and what UserManager now holds.
		State.User u = Backend.state().user(Backend.state().phoneLogin.get(phone));
		assertEquals("abc12345", u.password);
		assertEquals(u.id, UserManager.getUserID());
		assertEquals(u.token, UserManager.getAuthToken());
		// the login screen underneath closes on the registration's result
		ShadowActivity sr = Shadows.shadowOf(reg);
		// Activities opened separately do not pass results to each other here, so the
		// registration's result code and intent are handed to the login screen explicitly.
		Shadows.shadowOf(login).receiveResult(req.intent, sr.getResultCode(), sr.getResultIntent());
		assertTrue(login.isFinishing());
	}

	@Test
	public void completeProfileSetsNameAndSex() {
		State st = Backend.state();
		State.User u;
		// The user is made under the state's lock because the backend answers requests on other
		// threads.
		synchronized (st) {
			u = st.login(st.newUser(""));
		}
		AppLiveUserInfo info = new AppLiveUserInfo();
		info.guagua_id = u.id;
		info.meck = u.meck;
		info.authtoken = u.token;
		info.guagua_authtoken = u.gtoken;
		// An empty name leaves the profile incomplete, which is the state the profile screen is
		// for.
		info.guagua_name = "";
		UserManager.setLogin(info);

		RegistUsrInfo p = open(RegistUsrInfo.class, new Intent(RuntimeEnvironment.getApplication(), RegistUsrInfo.class));
		// A nickname of spaces only counts as empty and keeps the done button disabled.
		type(p, R.id.nickName, "  ");
		assertFalse(p.findViewById(R.id.done_button).isEnabled());
		type(p, R.id.nickName, "新人小王");
		assertTrue(p.findViewById(R.id.done_button).isEnabled());
		// The two sex buttons exclude each other: tapping lady then man leaves only man selected.
		click(p, R.id.buttonLady);
		click(p, R.id.buttonMan);
		assertTrue(p.findViewById(R.id.buttonMan).isSelected());
		assertFalse(p.findViewById(R.id.buttonLady).isSelected());
		click(p, R.id.done_button);

		waitFor("the main screen", () -> LoginTest.opened(p, MainActivity2.class));
		assertEquals("新人小王", u.name);
		// Choosing man is stored by the backend as gender 0.
		assertEquals(0, u.gender);
	}

	@Test
	public void registerInputChecksAndServerRefusals() {
		RegistActivity reg = open(RegistActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
		// get code: phone empty, then not 11 digits
		click(reg, R.id.validBttn);
		assertEquals(reg.getString(R.string.toast_phone_empty), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.phoneNum, "1390000");
		click(reg, R.id.validBttn);
		assertEquals(reg.getString(R.string.toast_phone_error), ShadowToast.getTextOfLatestToast());
		// a phone that has an account already is refused by the server
		type(reg, R.id.phoneNum, "13800000001");
		click(reg, R.id.validBttn);
		// The refusal comes from the server in the background, so the test waits for its toast
		// text.
		waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// submit: bad phone, short code, password rules
		type(reg, R.id.phoneNum, "12900000702");
		// "12900000702" has 11 digits yet is still refused on submit, so the submit check is
		// stricter than a length check.
		click(reg, R.id.next_button);
		assertEquals(reg.getString(R.string.tips_input_correct_phone), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.phoneNum, "13900000702");
		type(reg, R.id.validEdit, "123");
		click(reg, R.id.next_button);
		// A 3-digit code is refused locally; "123456" passes the local check and is only judged by
		// the server.
		assertEquals(reg.getString(R.string.tips_input_correct_vercode), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.validEdit, "123456");
		// An all-digit, a 6-character and an underscore password each get the same format message;
		// the reset makes sure each toast comes from that password's submit.
		for (String bad : new String[] { "12345678", "abc123", "abc_12345" }) {
			ShadowToast.reset();
			type(reg, R.id.password, bad);
			click(reg, R.id.next_button);
			assertEquals(bad, "密码格式错误，请输入8-16位数字与字母组合", ShadowToast.getTextOfLatestToast());
		}
		// a wrong SMS code: the server says so and nothing is made
		type(reg, R.id.password, "abc12345");
		click(reg, R.id.next_button);
		waitFor("the server's answer", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves no phone-to-user entry behind and starts no next screen.
		assertNull(Backend.state().phoneLogin.get("13900000702"));
		assertNull(next(reg));
	}
}
