package com.eldanex.commerce.room;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.EnterRoomLayout;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** At 360x640 dp the viewer's live room shows its video under the room's controls, all inside the window. */
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomWindowTest extends RoomTestBase {

	@Test
	public void roomControlsAndGiftPanelLieInsideTheWindow() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		synchronized (st) {
			me.follows.remove(8000001L);
			me.pack.clear();
		}
		LivePageActivity live = watchFromList(8000001);
		View follow = live.findViewById(R.id.li_btn_follow);
		waitFor("the follow button", () -> follow.isShown());

		assertTappable("the anchor's head", live.findViewById(R.id.li_img_room_creator));
		assertTappable("the follow button", follow);
		assertTappable("the user list button", live.findViewById(R.id.iv_show_users));
		assertBottomRowFits(live);
		// 勋章 opens its medals: the folded medals lie hidden under it, so the tap reaches the button.
		View medal = live.findViewById(R.id.anchor_medal_iv);
		assertTappable("勋章", medal);
		medal.performClick();
		waitFor("the medals", () -> live.findViewById(R.id.sixth_medal).isShown());
		// The bars show their word (关闭, 礼物, 分享 placeholders), not an empty square.
		for (int id : new int[]{R.id.closeBar, R.id.gift_bar, R.id.shareBar, R.id.chat_bar}) {
			assertNotNull(((ImageView) live.findViewById(id)).getDrawable());
		}
		// An entrant of grade 12 (思思) gets the room's banner, which slides out of the window when done
		EnterRoomLayout entry = live.findViewById(R.id.effect_enter_room);
		View banner = entry.findViewById(R.id.rl_anim_container);
		View screen = live.getWindow().getDecorView();
		entry.displayAnimation(12, "思思", "");
		waitFor("the banner's way out", () -> banner.getVisibility() != View.VISIBLE);
		Transformation out = new Transformation();
		banner.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), out);
		float[] left = new float[2];
		out.getMatrix().mapPoints(left);
		int[] at = new int[2];
		banner.getLocationInWindow(at);
		assertTrue("the banner stays in the window", at[0] + left[0] >= screen.getWidth());

		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "棒棒糖") != null);
		assertTappable("the send button", d.findViewById(R.id.sendGiftBttn));
		d.findViewById(R.id.tabPackGift).performClick();
		View pager = d.findViewById(R.id.scrollable);
		View panel = d.getWindow().getDecorView();
		// The bag page slides in as the dialog's window is drawn, frame by frame.
		waitFor("the bag page", () -> {
			panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
			return pager.getScrollX() == pager.getWidth();
		});
		View forTask = d.findViewById(R.id.tvPackageForTask);
		assertTappable("the empty bag's task link", forTask);
	}

	/** On a narrow phone the bottom row still fits, its buttons side by side. */
	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void bottomRowFitsAt320dp() throws Exception {
		signIn(8000008);
		LivePageActivity live = watchFromList(8000001);
		waitFor("the bottom row", () -> live.findViewById(R.id.closeBar).isShown());
		assertBottomRowFits(live);
	}

	/** The bottom row's buttons, left to right: each reachable by a finger, none lying over the one before it. */
	private static void assertBottomRowFits(LivePageActivity live) {
		int[] row = {R.id.chat_bar, R.id.message, R.id.game_bar, R.id.task_bar, R.id.gift_bar, R.id.shareBar, R.id.closeBar};
		assertTappable(live.getWindow().getDecorView(), row);
		assertSideBySide(live.getWindow().getDecorView(), row);
	}
}
