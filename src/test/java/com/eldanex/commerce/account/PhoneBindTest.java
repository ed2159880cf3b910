/*
 * Tests phone binding and phone login linking from Settings. openBindState reaches
 * PhoneBindSateActivity. bind then drives BindPhoneActivity with the SMS code and hands its result
 * back by hand, because the shadowed activities do not deliver results themselves. Assertions
 * check the screen state and the backend's phoneLogin map from phone number to user ID. That map
 * decides whether confirming the success dialog links directly or first opens
 * ReBindPhoneLoginActivity to take the phone over from another ID. Other tests cover changing the
 * bound number and the local and server refusals of bad numbers or codes.
 */
package com.eldanex.commerce.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.personal.BindPhoneActivity;
import com.eldanex.commerce.ui.personal.ChangePhoneNumberActivity;
import com.eldanex.commerce.ui.personal.PhoneBindSateActivity;
import com.eldanex.commerce.ui.personal.ReBindPhoneLoginActivity;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.commerce.widget.PhoneBindSuccessDlg;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.eldanex.commerce.account.PasswordTest.openSettings;
import static com.eldanex.commerce.account.RegisterTest.click;
import static com.eldanex.commerce.account.RegisterTest.smsFor;
import static com.eldanex.commerce.account.RegisterTest.type;
import static com.eldanex.commerce.account.RetrievePasswordTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Phone binding: bind, phone login link, move the link from another ID, change number. */
public class PhoneBindTest extends LiveTestBase {

	/** Settings -> phone row -> the bind state screen. */
	private static PhoneBindSateActivity openBindState() {
		SettingActivity s = openSettings();
		// An account with no phone needs no wait, since there is no bound state to load.
		if (!UserManager.getUser().phonenum.isEmpty()) {
			// Settings asks the backend how the phone is bound; the user taps the row after that
			waitFor("the bind state", () -> UserManager.getPhoneBindState().bindphone == 1);
		}
		// The row is tapped only after the bind state loaded, so the next screen opens with the
		// right layout.
		click(s, R.id.rl_phone_num);
		return open(PhoneBindSateActivity.class, next(s));
	}

	/** On the bind state screen: bind the phone with its SMS code; the success dialog shows. */
	private static PhoneBindSuccessDlg bind(PhoneBindSateActivity state, String phone) {
		assertEquals(View.VISIBLE, state.findViewById(R.id.rl_phone_unbound_root_view).getVisibility());
		// In the unbound layout the change-number button is not shown.
		assertFalse(state.findViewById(R.id.btn_change_phone_num).isShown());
		click(state, R.id.btn_bind_phone);
		// The bind screen is started for a result, which the state screen needs to switch to its
		// bound layout.
		ShadowActivity.IntentForResult req = Shadows.shadowOf(state).getNextStartedActivityForResult();
		BindPhoneActivity b = open(BindPhoneActivity.class, req.intent);
		type(b, R.id.et_phone_num, phone);
		tap(b.findViewById(R.id.tv_get_vercode));
		// The code comes from smsFor for the typed number, after the get-code tap requested it.
		type(b, R.id.et_verification_code, smsFor(phone));
		tap(b.findViewById(R.id.btn_bind));
		waitFor("the bind to finish", b::isFinishing);
		ShadowActivity sb = Shadows.shadowOf(b);
		// BindPhoneActivity's result code and intent are delivered back to the state screen with
		// the original request intent, as the system would on return.
		Shadows.shadowOf(state).receiveResult(req.intent, sb.getResultCode(), sb.getResultIntent());
		assertEquals(View.VISIBLE, state.findViewById(R.id.rl_phone_bound_root_view).getVisibility());
		assertFalse(state.findViewById(R.id.btn_bind_phone).isShown());
		assertTrue(LoginTest.screenText(state).contains("已绑定手机号:" + phone));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PhoneBindSuccessDlg && d.isShowing());
		return (PhoneBindSuccessDlg) d;
	}

	@Test
	public void bindPhoneThenLogInWithIt() {
		State.User u = Accounts.session(Accounts.make("123456", ""));
		PhoneBindSateActivity state = openBindState();
		PhoneBindSuccessDlg dlg = bind(state, "13900004601");
		// Binding alone already stores the phone on the backend record, before the login link is
		// confirmed.
		assertEquals("13900004601", u.phone);

		dlg.findViewById(R.id.tv_confirm).performClick();
		waitFor("the link", () -> "登录关联成功".equals(ShadowToast.getTextOfLatestToast()));
		// The link maps the phone to this user's ID in the backend.
		assertEquals(u.id, (long) Backend.state().phoneLogin.get("13900004601"));
		// Once linked, the link button is hidden and the tip switches to the connected text.
		assertEquals(View.GONE, state.findViewById(R.id.btn_phone_num_login).getVisibility());
		assertEquals(state.getString(R.string.phone_connected_login_tip),
				((android.widget.TextView) state.findViewById(R.id.tv_tip_3)).getText().toString());
	}

	@Test
	public void moveThePhoneLoginFromAnotherId() {
		// The other ID already owns the phone login for this number.
		State.User other = Accounts.make("123456", "13900004602");
		State.User u = Accounts.session(Accounts.make("123456", ""));
		PhoneBindSateActivity state = openBindState();
		// Because another ID holds the login, confirming the dialog starts the rebind screen
		// instead of linking at once.
		bind(state, "13900004602").findViewById(R.id.tv_confirm).performClick();

		ShadowActivity.IntentForResult req = Shadows.shadowOf(state).getNextStartedActivityForResult();
		assertEquals(ReBindPhoneLoginActivity.class.getName(), req.intent.getComponent().getClassName());
		ReBindPhoneLoginActivity re = open(ReBindPhoneLoginActivity.class, req.intent);
		assertTrue(LoginTest.screenText(re).contains("检测到ID" + other.id + "已使用该手机号登录"));
		// Until the rebind is confirmed, the backend still maps the phone to the other ID.
		assertEquals(other.id, (long) Backend.state().phoneLogin.get("13900004602"));
		click(re, R.id.btn_conform_bind);
		waitFor("the rebind", re::isFinishing);
		assertEquals(u.id, (long) Backend.state().phoneLogin.get("13900004602"));
		// After the rebind, the app's bind state carries this user's ID as a string in its token
		// field.
		assertEquals(String.valueOf(u.id), UserManager.getPhoneBindState().token);
	}

	@Test
	public void changeTheBoundNumber() {
		// Starting with a phone makes openBindState wait for the loaded bind state and show the
		// bound layout.
		State.User u = Accounts.session(Accounts.make("123456", "13900004603"));
		PhoneBindSateActivity state = openBindState();
		assertEquals(View.VISIBLE, state.findViewById(R.id.rl_phone_bound_root_view).getVisibility());
		click(state, R.id.btn_change_phone_num);
		ChangePhoneNumberActivity c = open(ChangePhoneNumberActivity.class, next(state));
		assertTrue(LoginTest.screenText(c).contains("13900004603"));
		type(c, R.id.et_phone_num, "13900004604");
		tap(c.findViewById(R.id.tv_get_vercode));
		type(c, R.id.et_verification_code, smsFor("13900004604"));
		tap(c.findViewById(R.id.btn_bind));
		waitFor("the change", () -> "更换手机号成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(c.isFinishing());
		assertEquals("13900004604", u.phone);
		assertEquals("13900004604", UserManager.getUser().phonenum);
		assertEquals(u.id, (long) Backend.state().phoneLogin.get("13900004604"));
		// Changing the number moves the login entry: the new number maps to the user and the old
		// number's entry is removed.
		assertFalse(Backend.state().phoneLogin.containsKey("13900004603"));
	}

	@Test
	public void phoneChecksAndWrongCodes() {
		Accounts.session(Accounts.make("123456", "13900004605"));
		BindPhoneActivity b = open(BindPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
		View code = b.findViewById(R.id.tv_get_vercode), bindButton = b.findViewById(R.id.btn_bind);
		type(b, R.id.et_phone_num, "1390000460");
		// Ten digits keep the get-code button disabled; twelve enable it, but the tap is refused
		// with the format toast.
		assertFalse(code.isEnabled());
		type(b, R.id.et_phone_num, "139000046066");
		tap(code);
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(b, R.id.et_phone_num, "13900004606");
		assertFalse(bindButton.isEnabled());
		// A wrong code passes the local checks; the server refuses it and the screen stays open.
		type(b, R.id.et_verification_code, "0000");
		tap(bindButton);
		waitFor("the bind refusal", () -> "手机号绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());

		ChangePhoneNumberActivity c = open(ChangePhoneNumberActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangePhoneNumberActivity.class));
		// Eleven digits starting with 12 are refused locally on the change screen.
		type(c, R.id.et_phone_num, "12900004607");
		tap(c.findViewById(R.id.tv_get_vercode));
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(c, R.id.et_phone_num, "13900004607");
		type(c, R.id.et_verification_code, "0000");
		tap(c.findViewById(R.id.btn_bind));
		waitFor("the change refusal", () -> "更换手机号失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.isFinishing());
	}
}
