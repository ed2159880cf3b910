/*
 * Checks that the app config turns on the real-name and bank-card rows of the profile-edit screen,
 * and that each row opens a backend page addressed with the user's id. The user signs in first.
 * The splash then loads the config, and the profile screen waits until the user's info shows both
 * rows as "未上传". tapRow takes one row from click to started intent to the opened WebViewActivity,
 * and returns the URL its WebView last loaded. fetch then requests that URL from the backend over
 * HTTP and returns the body.
 */
package com.eldanex.commerce.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.eldanex.commerce.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.stub.server.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Real-name and bank-card verification: the profile rows the app config turns on open their web pages. */
public class AutonymAuthTest extends MineTestBase {

	/** Taps the row and returns the URL the web screen it opens loads. */
	private static String tapRow(PersonalInfoModifyActivity profile, int row) {
		// next(profile) yields the intent this click started. Asserting its component first makes
		// a wrong screen fail plainly, not as a missing view.
		profile.findViewById(row).performClick();
		Intent intent = next(profile);
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity web = open(WebViewActivity.class, intent);
		// Robolectric's shadow records the last URL handed to the WebView, so the load request can
		// be read without any page rendering.
		return Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status but 200 fails the test here, before the body is read.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// body as one token. An empty body would make next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void verificationRowsOpenTheBackendsPages() throws Exception {
		login(USER);
		// The splash fetches the app config (system/init.do), which carries the verification pages.
		Context app = RuntimeEnvironment.getApplication();
		open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The verification rows depend on the config, so the test polls until getAutonymAuth() is
		// non-null before opening the profile.
		waitFor("the app config", () -> LiveSDKManager.getInstance().getAutonymAuth() != null);

		PersonalInfoModifyActivity profile = openAttached(PersonalInfoModifyActivity.class, new Intent(app, PersonalInfoModifyActivity.class));
		TextView realStatus = profile.findViewById(R.id.tv_personal_realname_statu);
		// The status text arrives with the user's info after the screen opens. The bank status is
		// asserted only once this wait has passed.
		waitFor("the user's info", () -> "未上传".equals(realStatus.getText().toString()));
		assertEquals("未上传", ((TextView) profile.findViewById(R.id.tv_personal_bank_statu)).getText().toString());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.rlayout_personal_info_realname).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.rlayout_personal_info_bank).getVisibility());

		// Both expected URLs are this base plus a fixed path, the uid and the oemid the test
		// expects. Both rows are tapped on the same profile instance.
		String base = Backend.state().base;
		String real = tapRow(profile, R.id.rlayout_personal_info_realname);
		assertEquals(base + "/static/auth/realname.html?uid=" + USER + "&oemid=77", real);
		assertTrue(fetch(real).contains("/static/auth/realname.html"));
		String bank = tapRow(profile, R.id.rlayout_personal_info_bank);
		assertEquals(base + "/static/auth/bank.html?uid=" + USER + "&oemid=77", bank);
		assertTrue(fetch(bank).contains("/static/auth/bank.html"));
	}
}
