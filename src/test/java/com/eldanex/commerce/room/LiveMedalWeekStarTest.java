package com.eldanex.commerce.room;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.ui.WeekStarRankDialog;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A live room shows the anchor's medals and, from the week-star banner, the anchor's week-star standing from the room server; a medal lit by gifts is announced (1235). */
public class LiveMedalWeekStarTest extends RoomTestBase {

	@Test
	public void medalsAndWeekStarRankFromTheBackend() throws Exception {
		signIn(8000008);
		State st = Backend.state();
		synchronized (st) {
			for (State.User u : st.users.values()) u.follows.remove(8000001L);
			long now = System.currentTimeMillis();
			st.user(8000001).beansIn = 1000000;
			st.gifts.add(new JSONObject().put("from", 8000008L).put("to", 8000001L).put("base", "102").put("count", 3).put("time", now));
			st.gifts.add(new JSONObject().put("from", 8000008L).put("to", 8000002L).put("base", "102").put("count", 9).put("time", now));
		}
		LivePageActivity live = watch(8000001);

		// The medal strip: the income medal is lit (gifts received), the fans medal not (nobody follows).
		TextView count = live.findViewById(R.id.medal_count_tv);
		live.findViewById(R.id.anchor_medal_iv).performClick();
		waitFor("the medals", () -> "1/2".contentEquals(count.getText()));
		live.findViewById(R.id.first_medal).performClick();
		waitFor("the medal detail", () -> {
			PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && screenText(p.getContentView()).contains("跑车\r\n收到礼物1个 已完成\r\n剩余点亮时间7天");
		});
		// A touch elsewhere folds the strip back to its count.
		View root = live.findViewById(R.id.room_root_layout);
		touch(root, root.getWidth() / 2, root.getHeight() - 1);
		waitFor("the medal count", () -> count.isShown() && "1/2".contentEquals(count.getText()));

		// The room's banner: the week-star activity (51) with the anchor's place from the activity rank.
		PageAutoView banners = live.findViewById(R.id.bannerView);
		TextView place = live.findViewById(R.id.rankTextView);
		waitFor("the banner's rank", () -> banners.getSelection() == 0 && place.isShown() && "第1名".contentEquals(place.getText()));
		// Tapping it asks the room server for the anchor's week-star standing.
		touch(banners, 10, 10);
		waitFor("the week-star dialog", () -> ShadowDialog.getLatestDialog() instanceof WeekStarRankDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the first gift's standing", () -> "2".contentEquals(((TextView) d.findViewById(R.id.tv_current_rank)).getText()));
		assertEquals("3", text(d, R.id.tv_current_quantity));
		assertEquals("阿杰", text(d, R.id.tv_top_spot_name));
		assertEquals("9", text(d, R.id.tv_top_spot_quality));
		// A gift nobody received this week: no rank, no top anchor.
		tap(d.getWindow().getDecorView(), "么么哒");
		assertEquals("暂无排名", text(d, R.id.tv_current_rank));
		assertEquals("无", text(d, R.id.tv_top_spot_name));
	}

	/** A gift that completes the anchor's 收礼达人 task lights it; the room plays its effect package and shows the notice. */
	@Test
	public void giftLightsTheAnchorsMedal() throws Exception {
		signIn(8000008);
		State st = Backend.state();
		synchronized (st) {
			st.gifts.removeIf(g -> g.optLong("to") == 8000002L);
		}
		int sent = st.gifts.size();
		ResourceTask.intialize(); // as the main screen does on start
		waitFor("the medal effect packages", () -> ResourceTask.getInstance().isAvaliable("104"));
		LivePageActivity live = watch(8000002);
		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "玫瑰") != null);
		tap(d.getWindow().getDecorView(), "玫瑰");
		d.findViewById(R.id.sendGiftBttn).performClick();
		waitFor("the gift paid", () -> st.gifts.size() > sent);
		d.onBackPressed(); // the panel closes, the chat shows again
		waitFor("the medal's notice", () -> screenText(live.getWindow().getDecorView()).contains("恭喜主播点亮了收礼达人勋章"));
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
