/*
 * Opens the app the way the launcher does, with no stored session, and checks that the splash
 * screen hands over to login and then finishes itself. LiveTestBase supplies the backend, opens
 * the screen and drives the main looper.
 */
package com.eldanex.commerce;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The manifest's Application runs, the launcher opens, and with no stored session the app moves to login. */
public class AppStartTest extends LiveTestBase {

	@Test
	public void launcherWithoutSessionOpensLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof LiveApplication);
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		Activity splash = open(SplashActivity.class, launch);
		final Intent[] next = new Intent[1];
		// next() takes the started intent off the splash screen's record, so it is kept in the
		// array for the checks below.
		waitFor("the splash to move on", () -> (next[0] = next(splash)) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
