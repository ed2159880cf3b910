package com.eldanex.commerce.anchor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.RoboCookieManager;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.ui.home.CloseBoardActivity;
import com.eldanex.commerce.ui.home.GiftCabinetActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The intimacy board and the gift cabinet, opened from the anchor profile: web pages whose follow buttons
 * send the app a guagua:// command. The host runs no page script, so the test sends the command the page's button
 * navigates to through the screen's own WebViewClient.
 */
public class AnchorBoardsTest extends AnchorTestBase {

	/** What the splash screen keeps from the backend's init answer. */
	private static void pageAddresses() throws Exception {
		try (java.io.InputStream in = new java.net.URL(Backend.state().base + "/system/init.do").openStream()) {
			JSONObject pages = new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("content")
					.getJSONObject("webpage_url");
			LiveSDKManager.getInstance().setIntimate_url(pages.getString("intimate_url"));
			LiveSDKManager.getInstance().setGift_cabinet_url(pages.getString("gift_cabinet_url"));
		}
	}

	/**
	 * A device's cookie manager ignores cookies for a javascript: address (no cookie host); the host's throws, which
	 * would stop the screen's answer to the page. This test's cookie store does as a device does.
	 */
	private static void deviceCookies() throws Exception {
		java.lang.reflect.Field f = ShadowCookieManager.class.getDeclaredField("cookieManager");
		f.setAccessible(true);
		f.set(null, new RoboCookieManager() {
			@Override
			public void setCookie(String url, String value) {
				if (!url.startsWith("javascript:")) {
					super.setCookie(url, value);
				}
			}
		});
	}

	/** Taps the profile row and opens the board it starts. */
	private static <T extends Activity> T openFromProfile(long anchorId, int row, Class<T> cls) {
		AnchorPersonalInfoActivity p = openProfile(anchorId);
		p.findViewById(row).performClick();
		Intent intent = next(p);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/** The page's follow (11) or unfollow (12) button, and the reply the app shows in the page. */
	private static void pageCommand(Activity a, int op, long uid) {
		WebView web = a.findViewById(R.id.webview);
		ShadowWebView w = Shadows.shadowOf(web);
		int toasts = ShadowToast.shownToastCount();
		assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(web, "guagua://guagua::12::21:" + op + ";4:" + uid));
		waitFor("the follow answer", () -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void intimacyBoardFollowsAndUnfollows() throws Exception {
		State.User me = loginNewUser(0);
		State.User anchor = Backend.state().user(8000006);
		pageAddresses();
		deviceCookies();
		CloseBoardActivity a = openFromProfile(anchor.id, R.id.anchor_close_rel, CloseBoardActivity.class);
		WebView web = a.findViewById(R.id.webview);
		assertEquals(Backend.state().base + "/static/intimate/index.html?uid=" + anchor.id, Shadows.shadowOf(web).getLastLoadedUrl());

		pageCommand(a, 11, anchor.id);
		assertEquals(a.getString(R.string.attention_follow_anchor_success), ShadowToast.getTextOfLatestToast());
		assertTrue(me.follows.contains(anchor.id));
		assertEquals("javascript:concerned('" + anchor.id + "')", Shadows.shadowOf(web).getLastLoadedUrl());

		pageCommand(a, 12, anchor.id);
		assertEquals(a.getString(R.string.attention_follow_anchor_cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(me.follows.contains(anchor.id));
		assertEquals("javascript:unConcerned('" + anchor.id + "')", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void giftCabinetFollowsAndRefusesSelf() throws Exception {
		State.User me = loginNewUser(0);
		State.User anchor = Backend.state().user(8000005);
		pageAddresses();
		deviceCookies();
		GiftCabinetActivity a = openFromProfile(anchor.id, R.id.anchor_gift_cabinet_rel, GiftCabinetActivity.class);
		WebView web = a.findViewById(R.id.webview);
		assertEquals(Backend.state().base + "/static/giftcabinet/index.html?uid=" + anchor.id + "&oemid=77",
				Shadows.shadowOf(web).getLastLoadedUrl());

		pageCommand(a, 11, anchor.id);
		assertEquals(a.getString(R.string.attention_follow_anchor_success), ShadowToast.getTextOfLatestToast());
		assertTrue(me.follows.contains(anchor.id));

		// The page lists the viewer too: following oneself is refused by the backend.
		pageCommand(a, 11, me.id);
		assertEquals(a.getString(R.string.attention_follow_myself), ShadowToast.getTextOfLatestToast());
		assertFalse(me.follows.contains(me.id));
	}
}
