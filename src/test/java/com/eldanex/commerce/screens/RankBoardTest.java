package com.eldanex.commerce.screens;

import android.content.Intent;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.RankBoardActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;

/**
 * The week-star web page for the user; the page's follow command follows the anchor on the backend.
 * (The page's callback, loadUrl("javascript:concerned(..)"), fails under Robolectric: its CookieManager rejects
 * the javascript: URL CustomWebView sets cookies for, so the follow toast is not checked here.)
 */
public class RankBoardTest extends ScreenTestBase {

	@Test
	public void pageFollowsAnAnchor() {
		State.User me = login(8000008);
		me.follows.remove(8000001L);
		RankBoardActivity a = open(RankBoardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RankBoardActivity.class));
		WebView web = a.findViewById(R.id.webview);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertTrue(shadow.getLastLoadedUrl().contains("zhouxing_qixi_v3/index.html?type=receiveBean&userId=" + me.id));

		// The page asks the app to follow anchor 8000001 (op 12, key 21 = 11 follow, key 4 = uid).
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "guagua://guagua::12::4:8000001;21:11");
		waitFor("the follow", () -> me.follows.contains(8000001L));
	}
}
