/*
 * Opens the open-platform login activity with a url, a title resource and a login type, then
 * checks the title and that its web view loaded that url. The test then plants login cookies for
 * the url and presses the back button. The activity must return RESULT_OK with a CookieInfo parsed
 * from the authToken cookie, echo the login type and clear the url's cookies. A second test checks
 * only the recommended-apps title.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.guagua.ui.personal.CookieInfo;
import com.eldanex.guagua.ui.personal.OpenPlatFormActivity;
import com.eldanex.guagua.ui.personal.RecommendAppActivity;
import com.eldanex.guagua.widget.GGWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** The older version's open-platform login page and recommended apps, opened by intent. */
public class OpenPlatformTest extends LiveTestBase {

	@Test
	public void loginPageHandsOverTheSessionFromItsCookie() {
		String url = "http://open.liveapp.example/oauth/login";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenPlatFormActivity.class);
		i.putExtra("url", url);
		// The title is passed as a resource id and resolved by the screen to the text asserted
		// below.
		i.putExtra("title", R.string.gg_open_title);
		i.putExtra("logintype", 2229);
		OpenPlatFormActivity a = open(OpenPlatFormActivity.class, i);
		assertEquals("第三方登录", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		WebView web = ((GGWebView) a.findViewById(R.id.open_platform_deerinfo)).getWebView();
		// Robolectric's shadow records the last url loaded, showing the passed url is loaded
		// unchanged.
		assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());

		// the page logs the user in: its cookies carry the client and the session; back hands them to the caller
		CookieManager.getInstance().setCookie(url, "login.client=1");
		// The token's '|'-separated fields carry the uid and a %u-escaped nickname, which must be
		// unescaped to the name asserted below.
		CookieManager.getInstance().setCookie(url, "login.authToken=abc==x|8000001|%u5c0f%u96ea");
		// The left title button acts as back; the result is read from the shadow because no
		// calling activity exists.
		a.findViewById(R.id.title_button_left).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		Intent result = Shadows.shadowOf(a).getResultIntent();
		CookieInfo info = (CookieInfo) result.getSerializableExtra("cookie");
		assertEquals("8000001", info.uid);
		assertEquals("小雪", info.nickname);
		assertEquals(2229, result.getIntExtra("logintype", 0));
		// Null shows the url's cookies were removed once handed over.
		assertEquals(null, CookieManager.getInstance().getCookie(url));
	}

	@Test
	public void recommendedAppsShowTheirTitle() {
		RecommendAppActivity a = open(RecommendAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecommendAppActivity.class));
		assertEquals("精品推荐", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
	}
}
