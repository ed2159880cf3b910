/*
 * Checks each third-party sign-in button on the login screen. When the sign-in answers cancelled,
 * the screen shows the cancel toast, starts nothing, stays open and leaves the user logged out.
 * signInCancelled runs one button from a cleared session and a new login screen, so one test can
 * check two buttons in turn.
 */
package com.eldanex.commerce.account;

import android.content.Intent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** WeChat / Weibo and QQ sign-in: the sign-in stand-ins answer "cancelled", and the login screen stays. */
public class ThirdPartyLoginTest extends LiveTestBase {

	private static void signInCancelled(String button) {
		UserManager.clearUser();
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Reset so the wait below ends on this button's toast only.
		ShadowToast.reset();
		// The button is found by its visible label.
		LoginTest.clickText(login.getWindow().getDecorView(), button);
		waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.live_login_qq_cancel), ShadowToast.getTextOfLatestToast());
		assertNull(next(login));
		assertFalse(login.isFinishing());
		assertFalse(UserManager.isLogin());
	}

	@Test
	public void weChatAndWeiboCancelled() {
		signInCancelled("微信登录");
		signInCancelled("微博登录");
	}

	@Test
	public void qqCancelled() {
		signInCancelled("QQ登录");
	}
}
