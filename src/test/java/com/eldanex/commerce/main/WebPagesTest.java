package com.eldanex.commerce.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.TabActivity2;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Activities list, in-app web pages and their guagua:// commands, the rank tab, the games tab. */
public class WebPagesTest extends MainTestBase {

	/** The page asks the app for something: the web view hands the link to its client as it would on a tap. */
	static void pageLink(WebView web, String link) {
		ShadowWebView w = Shadows.shadowOf(web);
		// Robolectric's web view runs no page script, so the client's override hook is called
		// directly with the link a page would navigate to.
		w.getWebViewClient().shouldOverrideUrlLoading(web, link);
	}

	@Test
	public void activitiesListOpensTheActivityPage() {
		session(8000008L);
		TabActivity2 acts = start(TabActivity2.class, new Intent(RuntimeEnvironment.getApplication(), TabActivity2.class));
		RecyclerView rv = (RecyclerView) acts.findViewById(R.id.recyclerView);
		waitFor("the activities", () -> rv.getAdapter().getItemCount() == 2);
		// The list's text starts with the first activity's title and subtitle on separate lines.
		assertTrue(screenText(rv).startsWith("新人有礼\n注册即送新人礼包\n"));
		rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
		Intent web = next(acts);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Backend.state().base + "/static/act/newbie.html", web.getStringExtra(WebViewActivity.URL));
	}

	@Test
	public void webPageCommandsFollowAndEnterARoom() {
		State.User me = Backend.state().users.get(8000008L);
		me.follows.remove(8000002L);
		session(me.id);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		i.putExtra(WebViewActivity.URL, Backend.state().base + "/static/act/newbie.html");
		WebViewActivity page = start(WebViewActivity.class, i);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The screen appends uid and oemid to the given address before loading; 8000008 is the
		// session user.
		assertEquals(Backend.state().base + "/static/act/newbie.html?uid=8000008&oemid=77", Shadows.shadowOf(web).getLastLoadedUrl());

		pageLink(web, "guagua://guagua::12::21:11;4:8000002");
		waitFor("the follow", () -> me.follows.contains(8000002L));
		// After the follow the app answers the page by loading a javascript: URL with the anchor
		// id, so that call becomes the last loaded URL.
		waitFor("the page to be told", () -> "javascript:concerned('8000002')".equals(Shadows.shadowOf(web).getLastLoadedUrl()));

		// This link carries room id 2100001 and a percent-encoded name that must arrive decoded as
		// the room name asserted below.
		pageLink(web, "guagua://guagua::1::1:2100001;11:%E9%9F%B3%E4%B9%90%E5%A4%A7%E5%8E%85");
		Intent room = next(page);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(2100001, ((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_id);
		assertEquals("音乐大厅", ((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_name);
	}

	@Test
	public void rankTabShowsTheWeekStarPageAndFollowsFromIt() {
		State.User me = Backend.state().users.get(8000008L);
		me.follows.remove(8000005L);
		MainActivity2 main = enterMain(me.id);
		((ViewGroup) main.findViewById(R.id.tabGroup)).getChildAt(1).performClick();
		WebView web = (WebView) main.findViewById(R.id.webview);
		// The URL is awaited because the rank page loads after the tab switch.
		waitFor("the week-star page", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(Backend.state().base + "/static/weekstar/index.html?uid=8000008&oemid=77&type=week&showOrHide=hide",
				Shadows.shadowOf(web).getLastLoadedUrl());
		// The same follow command as on the activity page, here for 8000005 and also confirmed by
		// a toast.
		pageLink(web, "guagua://guagua::12::21:11;4:8000005");
		waitFor("the follow", () -> me.follows.contains(8000005L));
		waitFor("the page to be told", () -> "javascript:concerned('8000005')".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
		assertEquals(main.getString(R.string.attention_follow_anchor_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gamesTabListsTheGames() {
		MainActivity2 main = enterMain(8000008L);
		((ViewGroup) main.findViewById(R.id.tabGroup)).getChildAt(3).performClick();
		// The expected game row text is awaited across the whole tab display.
		waitFor("the game list", () -> screenText(main.findViewById(R.id.tabDisplay)).contains("赛车漂移\n小游戏\n"));
	}
}
