package com.eldanex.commerce.room;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.animationEffects.view.UpgradeViewer;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A high-grade user's entry banners and grade badge in the rooms, and the level-up line after a gift. */
public class UserGradeTest extends RoomTestBase {

	/** 金主 (seed): this month's recharge makes him a 财主 (nobility 9), his spending user level 12. */
	private static final long RICH = 8000010;

	@Test
	public void pcRoomShowsTheNobleEntrantsBannerAndBadge() {
		signIn(RICH);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		// the banner slides in and out; its text stays once it has shown
		TextView banner = room.findViewById(R.id.enterAndAwardMsg).findViewById(R.id.tv_msg);
		waitFor("the entry banner", () -> "金主 进入房间".contentEquals(banner.getText()));
		TextView[] line = new TextView[1];
		waitFor("the entry line", () -> (line[0] = line(room.findViewById(R.id.viewpager_charAreaView), "进入房间，欢迎~")) != null);
		ImageSpan[] badge = ((Spanned) line[0].getText()).getSpans(0, line[0].length(), ImageSpan.class);
		assertEquals(R.drawable.icon_caizhu, shadowOf(badge[0].getDrawable()).getCreatedFromResId());
	}

	/** The chat line saying the text among others, or null. */
	private static TextView line(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = line(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void liveRoomShowsTheEntrantsLevelBanner() {
		signIn(RICH);
		LivePageActivity live = watch(8000001);
		View banner = live.findViewById(R.id.effect_enter_room);
		waitFor("the entry banner", () -> "金主".contentEquals(((TextView) banner.findViewById(R.id.tv_user_name)).getText()));
		ImageView level = banner.findViewById(R.id.iv_user_level);
		assertEquals(R.drawable.utils_user_level_2, shadowOf(level.getDrawable()).getCreatedFromResId()); // levels 11-20
	}

	@Test
	public void giftOverALevelShowsTheLevelUp() throws Exception {
		State.User me = signIn(RICH);
		State st = Backend.state();
		JSONArray levels = st.seed.getJSONObject("levels").getJSONArray("userList");
		synchronized (st) {
			me.coinsOut = levels.getJSONObject(12).getLong("exp") - 10; // a 棒棒糖 short of level 13
		}
		new HomeRequest().getLevelCfg(); // the level names, as the main screen loads them
		waitFor("the level names", () -> UserManager.getInstance().hasCacheLevelCfg());
		LivePageActivity live = watch(8000001);

		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "棒棒糖") != null);
		tap(d.getWindow().getDecorView(), "棒棒糖");
		ShadowChoreographer.setPaused(true); // the effect runs its frames only as the clock moves
		d.findViewById(R.id.sendGiftBttn).performClick();
		ViewGroup effects = live.findViewById(R.id.big_gift_effect_viewer);
		waitFor("the level-up effect", () -> effects.getChildAt(1) instanceof UpgradeViewer && ((UpgradeViewer) effects.getChildAt(1)).isAnimating());
		waitFor("the gift paid", () -> st.userLevel(me) == 13);
		d.dismiss(); // the room's chat shows again once the panel is closed
		String up = "恭喜 您 的等级上升到 " + levels.getJSONObject(12).getString("levelName") + " 继续加油哦~";
		waitFor("the level-up line", () -> screenText(live.getWindow().getDecorView()).contains(up));
	}
}
