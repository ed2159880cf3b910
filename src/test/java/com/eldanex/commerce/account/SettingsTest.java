/*
 * Checks the settings screen in four tests. Each of three toggles changes its background art and
 * the value it controls, kept in shared preferences, the push service or the backend. The contact
 * and about screens show their texts. Logging out goes through a confirm dialog before the session
 * is cleared and the login screen opens. Each test makes a user and session through Accounts, then
 * opens settings with PasswordTest.openSettings.
 */
package com.eldanex.commerce.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.personal.AboutUsActivity;
import com.eldanex.commerce.ui.personal.ContactCustomerActivity;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.stub.server.State;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.eldanex.commerce.account.PasswordTest.openSettings;
import static com.eldanex.commerce.account.RegisterTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings toggles, contact customer service, about, log out. */
public class SettingsTest extends LiveTestBase {

	private static int toggleArt(View v) {
		// A toggle's on or off state is read from the drawable resource its background was created
		// from, compared with the checked and unchecked toggle images.
		return Shadows.shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void togglesPushPositionAndMobileData() {
		State.User u = Accounts.session(Accounts.make("123456", ""));
		SettingActivity s = openSettings();
		View push = s.findViewById(R.id.ib_notive), pos = s.findViewById(R.id.show_position), data = s.findViewById(R.id.network_flow);
		// The position setting comes from the backend in the background, so the test waits until
		// it shows as on.
		waitFor("the position setting", () -> toggleArt(pos) == R.drawable.li_toggle_btn_checked);

		push.performClick();
		assertEquals(R.drawable.li_toggle_btn_unchecked, toggleArt(push));
		// The read defaults to true, so false here means the tap wrote the off state into the
		// "ib_notive" preferences.
		assertFalse(s.getSharedPreferences("ib_notive", Context.MODE_PRIVATE).getBoolean("ib_notive_state", true));
		// Besides the preference, the push SDK itself is turned off and then on again.
		assertFalse(PushManager.getInstance().isPushTurnedOn(s));
		push.performClick();
		assertTrue(PushManager.getInstance().isPushTurnedOn(s));

		pos.performClick();
		waitFor("the position to turn off", () -> toggleArt(pos) == R.drawable.li_toggle_btn_unchecked);
		// Turning position off is sent to the backend, which stores 0 in the user's viewpos.
		assertEquals(0, u.viewpos);

		data.performClick();
		assertEquals(R.drawable.li_toggle_btn_unchecked, toggleArt(data));
		// The mobile-data toggle only writes its "network_flow" preference.
		assertFalse(s.getSharedPreferences("network_flow", Context.MODE_PRIVATE).getBoolean("network_flow_state", true));
	}

	@Test
	public void contactCustomerServiceShowsWays() {
		Accounts.session(Accounts.make("123456", ""));
		SettingActivity s = openSettings();
		click(s, R.id.layout_personal_level);
		ContactCustomerActivity c = open(ContactCustomerActivity.class, next(s));
		ListView list = (ListView) c.findViewById(R.id.lv_contact);
		String text = LoginTest.screenText(c);
		assertTrue(text, text.contains(c.getString(R.string.contact_us_title)));
		// The list holds exactly two ways, the QQ and the email entries checked next.
		assertEquals(2, list.getCount());
		assertTrue(text, text.contains(c.getString(R.string.tips_contact_qq)));
		assertTrue(text, text.contains(c.getString(R.string.tips_contact_email)));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		Accounts.session(Accounts.make("123456", ""));
		SettingActivity s = openSettings();
		click(s, R.id.about_us);
		AboutUsActivity a = open(AboutUsActivity.class, next(s));
		String text = LoginTest.screenText(a);
		assertTrue(text, text.contains(a.getString(R.string.app_name)));
		assertTrue(text, text.contains("版本 1.0"));
	}

	@Test
	public void logOutClearsSessionAndOpensLogin() {
		Accounts.session(Accounts.make("123456", ""));
		SettingActivity s = openSettings();
		click(s, R.id.btn_setting_exit);
		GAlertDialog confirm = (GAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(LiveTestBase.screenText(confirm.getWindow().getDecorView()).contains(s.getString(R.string.live_home_quit_app_confirm)));
		confirm.getPositiveBtn().performClick();
		// Right after confirming, nothing is started and the user is still logged in: the log-out
		// finishes in the background.
		assertNull(next(s));
		assertTrue(UserManager.isLogin());

		waitFor("the login screen", () -> LoginTest.opened(s, LoginActivity.class));
		assertFalse(UserManager.isLogin());
		assertTrue(s.isFinishing());
		// The application also records that the account was exited by the user.
		assertTrue(LiveApplication.getInstance().isClickExitAccount());
	}
}
