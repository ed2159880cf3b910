/*
 * Checks layout on a 360x640dp window: the Square's title row, its four sub-tab lists and the
 * games tab must be placed and sized so their controls can be tapped. assertFillsThePage compares
 * each list in window coordinates against the search icon above it and the tab bar below it. The
 * list and row helpers come from SquareTest and Square1V1Test, so sub-tabs are opened with the
 * same taps a user makes.
 */
package com.eldanex.commerce.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.MainGameFragment;
import com.eldanex.stub.server.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Square tab on a phone's window: its title row (sub-tabs and search) at the top, the anchor-status banner hidden,
 * and each sub-page's list filling the rest, with its cards and rows tappable; the games tab likewise.
 */
@Config(qualifiers = "w360dp-h640dp")
public class SquareWindowTest extends MainTestBase {

	/** The page's list lies under the title row and reaches down to the main screen's tab bar. */
	private static void assertFillsThePage(String what, MainActivity2 main, View list) {
		// Window coordinates put the list, the search icon and the tab bar in one frame; index 1
		// of each array is the top edge.
		View search = main.findViewById(R.id.iv_square_search);
		int[] l = new int[2], s = new int[2], t = new int[2];
		list.getLocationInWindow(l);
		search.getLocationInWindow(s);
		main.findViewById(R.id.llayout_tabGroup).getLocationInWindow(t);
		// Example: if the icon's top is 24 and its height 48, the list must start at 72 or lower.
		assertTrue(what + " starts under the title row", l[1] >= s[1] + search.getHeight());
		// Reaching or overlapping the tab bar's top is accepted; only a gap above it fails.
		assertTrue(what + " reaches the tab bar", l[1] + list.getHeight() >= t[1]);
	}

	@Test
	public void titleRowAndEverySubPagesCardsAreTappable() {
		MainActivity2 main = enterMain(8000008L);
		// No anchor status has been requested yet, so the banner must take no space.
		assertEquals(View.GONE, main.findViewById(R.id.rlAnchorInfo).getVisibility());
		assertTappable("the search icon", main.findViewById(R.id.iv_square_search));
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.barLayout);
		// The bar is expected to hold four sub-tabs; indexes 1 to 3 are also used by subTab below.
		for (int i = 0; i < 4; i++) {
			assertTappable("sub-tab " + i, bar.getChildAt(i));
		}

		RecyclerView rec = (RecyclerView) main.findViewById(R.id.recyclerView);
		waitFor("the recommend list", () -> rec.getAdapter().getItemCount() >= 5);
		assertFillsThePage("the recommend list", main, rec);
		assertTappable("the banner's close", SquareTest.item(rec, 0).findViewById(R.id.img_close_banner));
		View hot = SquareTest.item(rec, 1);
		// Not on Wi-Fi: the video waits for 继续观看 over it.
		assertTappable("继续观看", hot.findViewById(R.id.tv_continue_play));
		// The continue control covers the video, so the video is checked only after that control
		// has been tapped.
		hot.findViewById(R.id.tv_continue_play).performClick();
		assertTappable("the hot room's video", hot.findViewById(R.id.flayout_videoplay));
		assertTappable("the second hot room", hot.findViewById(R.id.inclde_onehotroom).findViewById(R.id.sdv_hotroom_logo));
		assertTappable("the third hot room", hot.findViewById(R.id.inclde_twohotroom).findViewById(R.id.sdv_hotroom_logo));
		View oneToOne = null;
		for (int i = 0; oneToOne == null && i < rec.getAdapter().getItemCount(); i++) {
			oneToOne = SquareTest.item(rec, i).findViewById(R.id.tv_linkmic_title);
		}
		assertNotNull(oneToOne);
		assertTappable("the 1V1 title", oneToOne);
		// Slot 4 is empty in the seeded data, yet its image must still be reachable.
		assertTappable("a 1V1 anchor", ((View) oneToOne.getParent()).findViewById(R.id.include_linkmic4).findViewById(R.id.sdv_linkmic_logo));
		assertTappable("a recommended room", SquareTest.item(rec, 4));

		RecyclerView rooms = SquareTest.subTab(main, 1);
		waitFor("the room list", () -> rooms.getAdapter().getItemCount() >= 2);
		assertFillsThePage("the room list", main, rooms);
		assertTappable("the first room", SquareTest.item(rooms, 0));
		assertTappable("the second room", SquareTest.item(rooms, 1));

		RecyclerView anchors = SquareTest.subTab(main, 2);
		waitFor("the 1v1 list", () -> anchors.getAdapter().getItemCount() >= 3);
		assertFillsThePage("the 1v1 list", main, anchors);
		assertTappable("an anchor's row", Square1V1Test.row(anchors, "思思"));

		RecyclerView live = SquareTest.subTab(main, 3);
		waitFor("the live list", () -> live.getAdapter().getItemCount() >= 2);
		assertFillsThePage("the live list", main, live);
		assertTappable("the first live show", SquareTest.item(live, 0));
	}

	@Test
	public void anchorStatusBannerShowsUnderTheTitle() throws Exception {
		// A user whose 1v1 application waits for review; a push notice (type 7) makes the app ask for the status.
		synchronized (Backend.state()) {
			// The certificate state is written under the backend lock before the main screen loads
			// and asks for it.
			Backend.state().users.get(8000008L).cert = new JSONObject().put("status", 0);
		}
		MainActivity2 main = enterMain(8000008L);
		// The status request is made directly, as the push notice would trigger it.
		new HomeRequest().reqAchorLinkStates();
		View banner = main.findViewById(R.id.rlAnchorInfo);
		waitFor("the anchor-status banner", () -> banner.getVisibility() == View.VISIBLE);
		assertTappable("忽略", main.findViewById(R.id.tvIgnore));
		assertTappable("开启", main.findViewById(R.id.tvOpen));
		assertTappable("the search icon", main.findViewById(R.id.iv_square_search));
		main.findViewById(R.id.tvIgnore).performClick();
		// The whole banner goes, its text and buttons with it.
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(main.findViewById(R.id.tvIgnore).isShown());
		assertFalse(main.findViewById(R.id.tvOpen).isShown());
	}

	@Test
	public void gamesTabListFillsThePageWithWholeRows() {
		MainActivity2 main = enterMain(8000008L);
		((ViewGroup) main.findViewById(R.id.tabGroup)).getChildAt(3).performClick();
		// The games page is a fragment, found by type among the activity's fragments; get() fails
		// the test if it is missing.
		View page = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainGameFragment).findFirst().get().getView();
		RecyclerView games = (RecyclerView) page.findViewById(R.id.recyclerView);
		// The adapter may not be set until the fragment has loaded, so it is null-checked inside
		// the wait.
		waitFor("the banner and the game", () -> games.getAdapter() != null && games.getAdapter().getItemCount() >= 2);
		ImageView search = (ImageView) page.findViewById(R.id.searchImage);
		assertNotNull("searchImage shows no picture", search.getDrawable());
		assertTappable("the games tab's search", search);
		int[] l = new int[2], t = new int[2];
		games.getLocationInWindow(l);
		main.findViewById(R.id.llayout_tabGroup).getLocationInWindow(t);
		assertTrue("the game list reaches the tab bar", l[1] + games.getHeight() >= t[1]);

		View pager = SquareTest.item(games, 0).findViewById(R.id.pageView);
		waitFor("the banner's picture", () -> pager.findViewById(R.id.image) != null);
		View picture = pager.findViewById(R.id.image);
		// Width and height must match exactly; a picture left at its own size inside the page
		// fails.
		assertTrue("the banner picture fills its page", picture.getWidth() == pager.getWidth() && picture.getHeight() == pager.getHeight());
		View row = SquareTest.item(games, 1);
		// A row with a negative top, or a bottom past the list's height, is clipped by the list.
		assertTrue("the game's row is cut", row.getTop() >= 0 && row.getBottom() <= games.getHeight());
		assertTappable("开始游戏", row.findViewById(R.id.beginGame));
	}
}
