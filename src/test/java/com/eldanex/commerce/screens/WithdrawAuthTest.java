package com.eldanex.commerce.screens;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.mine.WithdrawAuthActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The withdrawal-auth web page, from the extra "url" or the data URI's path; the page's "back" command closes it. */
public class WithdrawAuthTest extends ScreenTestBase {

	@Test
	public void opensThePageFromExtraOrDataAndGoesBack() {
		State.User me = login(8000001);
		String page = "http://service.mobile.example/static/withdraw/auth.html";
		WithdrawAuthActivity a = open(WithdrawAuthActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WithdrawAuthActivity.class).putExtra(WithdrawAuthActivity.EXTRA_URL, page));
		WebView web = a.findViewById(R.id.webview);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertEquals(page, shadow.getLastLoadedUrl());
		// The screen must set a cookie for the page's URL that carries the logged-in user's id.
		assertTrue(CookieManager.getInstance().getCookie(page).contains("uid=" + me.id));

		// The client is called directly with the page's back link, as the WebView would call it on
		// navigation.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "guagua://guagua::8");
		assertTrue(a.isFinishing());

		WithdrawAuthActivity b = open(WithdrawAuthActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WithdrawAuthActivity.class).setData(Uri.parse("eldanex://auth/" + page)));
		assertEquals(page, Shadows.shadowOf((WebView) b.findViewById(R.id.webview)).getLastLoadedUrl());

		// Neither: nothing to show.
		assertTrue(open(WithdrawAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawAuthActivity.class)).isFinishing());
	}

	@Test
	public void aLinkWithNoPathClosesThePage() {
		login(8000001);
		assertTrue(open(WithdrawAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawAuthActivity.class)
				.setData(Uri.parse("eldanex://auth"))).isFinishing());
	}
}
