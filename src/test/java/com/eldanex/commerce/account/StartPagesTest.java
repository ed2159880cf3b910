/*
 * Covers two entry pages. One is the splash ad, which opens its web page; after the return from it
 * the splash goes on to the login screen. The other is the service terms page, reached from both
 * the login and the registration screens. loaded reads the last address a WebViewActivity's
 * WebView was asked to load.
 */
package com.eldanex.commerce.account;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.RegistActivity;
import com.eldanex.commerce.ui.home.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

import static com.eldanex.commerce.account.RegisterTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tap the splash ad; read the terms (from the login and register screens). */
public class StartPagesTest extends LiveTestBase {

	private static String loaded(WebViewActivity w) {
		return Shadows.shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void splashAdOpensItsPageThenLoginFollows() {
		UserManager.clearUser();
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Built through an ActivityController from the package's launch intent, so the test can
		// later pause, resume and destroy the splash itself.
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		SplashActivity splash = c.get();
		View pic = splash.findViewById(R.id.sv_activity_pic);
		// The ad picture appears only once it has loaded, so the test waits for it to become
		// visible.
		waitFor("the ad", () -> pic.getVisibility() == View.VISIBLE);
		pic.performClick();
		Intent toAd = next(splash);
		assertEquals(WebViewActivity.class.getName(), toAd.getComponent().getClassName());
		WebViewActivity web = open(WebViewActivity.class, toAd);
		// Matched by prefix, so anything appended after the page path does not fail the check.
		assertTrue(loaded(web), loaded(web).startsWith(backend.baseUrl() + "/static/act/newbie.html"));

		// back from the page: the splash goes on to login
		web.finish();
		// Pausing and resuming is what a return from the ad page looks like to the splash, and it
		// moves on to login from there.
		c.pause().resume();
		waitFor("the login screen", () -> LoginTest.opened(splash, LoginActivity.class));
		c.destroy();
	}

	@Test
	public void termsFromLoginAndRegister() throws Exception {
		// Both entry points load the same bundled asset page.
		String terms = "file:///android_asset/webhtml/cause.html";
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.service_rule);
		WebViewActivity w = open(WebViewActivity.class, next(login));
		assertTrue(loaded(w), loaded(w).startsWith(terms));
		RegistActivity reg = open(RegistActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
		click(reg, R.id.serviceRule);
		w = open(WebViewActivity.class, next(reg));
		assertTrue(loaded(w), loaded(w).startsWith(terms));
		// the page is there to show
		try (InputStream in = login.getAssets().open("webhtml/cause.html")) {
			// The \A delimiter makes the scanner return the whole file as one token.
			assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户服务协议"));
		}
	}
}
