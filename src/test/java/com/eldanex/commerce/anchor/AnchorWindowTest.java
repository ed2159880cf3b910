package com.eldanex.commerce.anchor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.CreateRoomActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.ui.personal.LabelUserImprActvity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** On a phone's window the anchor's live screen and the anchor page keep their controls in reach. */
@Config(qualifiers = "w360dp-h640dp")
public class AnchorWindowTest extends AnchorTestBase {

	/** The start form, then the live screen: the camera preview fills the window and the bars lie over it. */
	@Test
	public void broadcastControlsLieOverThePreview() throws Exception {
		State.User me = loginNewUser(0);
		synchronized (Backend.state()) {
			me.anchor = true;
			me.face = Backend.state().base + "/img/up/face" + me.id + ".png";
		}
		UserManager.getUser().imgurl2_max = Backend.state().info(me, me).getString("imgurl2_max");
		MainActivity2 m = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		m.findViewById(R.id.sdv_main_create_room).performClick();
		CreateRoomActivity a = open(CreateRoomActivity.class, started(m, CreateRoomActivity.class));
		waitFor("the start form", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog form = ShadowDialog.getLatestDialog();
		int[] shares = {R.id.img_sinaweibo, R.id.img_friendcircle, R.id.img_wechat, R.id.img_qq, R.id.img_qqzone};
		assertTappable(form.getWindow().getDecorView(), R.id.edit_roomname, R.id.img_close_room, R.id.btn_start_live);
		assertTappable(form.getWindow().getDecorView(), shares);
		// The form lies over the camera picture, which may be bright: over white each share choice shows its word.
		Bitmap overWhite = drawn(form.getWindow().getDecorView(), Color.WHITE);
		for (int id : shares) {
			assertWordShows(overWhite, form.findViewById(id));
		}
		form.findViewById(R.id.btn_start_live).performClick();
		State.Room r = Backend.state().rooms.get(me.roomId);
		waitFor("the anchor on the mic", () -> r.uploader == me.id);

		View video = a.findViewById(R.id.room_video_view);
		assertEquals(a.findViewById(android.R.id.content).getHeight(), video.getHeight());
		// The preview, not the window's white, lies behind the white ID and date.
		Bitmap screen = drawn(a.getWindow().getDecorView(), Color.TRANSPARENT);
		assertWordShows(screen, a.findViewById(R.id.id_tv));
		assertWordShows(screen, a.findViewById(R.id.date_tv));
		assertTappable(a.getWindow().getDecorView(), R.id.chat_bar, R.id.message, R.id.gate_way, R.id.game_bar, R.id.camera_bar, R.id.shareBar, R.id.closeBar, R.id.green_prvoide_iv);
		a.findViewById(R.id.camera_bar).performClick();
		assertTappable(a.getWindow().getDecorView(), R.id.camera_lighting, R.id.camera_change);

		// At 320 dp wide the bottom row's buttons still lie side by side inside it.
		View bar = a.findViewById(R.id.bottomBar);
		int width = (int) (320 * a.getResources().getDisplayMetrics().density);
		bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		bar.layout(0, 0, width, bar.getMeasuredHeight());
		int right = assertSideBySide(bar, R.id.chat_bar, R.id.message, R.id.gate_way, R.id.game_bar, R.id.camera_bar, R.id.shareBar, R.id.closeBar);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		assertTrue("the row's last button lies outside it", right <= at[0] + width);
	}

	/** The window drawn as a bitmap over the given colour. */
	private static Bitmap drawn(View window, int under) {
		Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(under);
		window.draw(c);
		return b;
	}

	/** Fails when what is drawn just inside the text's top-left corner, behind its word, is near its text colour. */
	private static void assertWordShows(Bitmap drawn, TextView v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int behind = drawn.getPixel(at[0] + 1, at[1] + 1), text = v.getCurrentTextColor();
		int grey = Math.abs(Color.red(behind) * 3 + Color.green(behind) * 6 + Color.blue(behind) - Color.red(text) * 3 - Color.green(text) * 6 - Color.blue(text)) / 10;
		assertTrue(v.getText() + " is drawn on its own colour", grey > 100);
	}

	/**
	 * The anchor page keeps its action row in view: video call, follow, gift and message. A tap
	 * on an impression tag reaches the 用户印象 row, which opens the impressions; the share sheet shows each choice.
	 */
	@Test
	public void anchorPageActionsStayInView() {
		loginNewUser(0);
		synchronized (Backend.state()) {
			Backend.state().user(8000004).impressions.put("1", 3);
		}
		AnchorPersonalInfoActivity a = openProfile(8000004);
		View page = a.getWindow().getDecorView();
		waitFor("the profile", () -> screenText(page).contains("币/分"));
		assertTappable(page, R.id.anchor_personal_video_btn, R.id.follow_btn, R.id.send_gift_tv, R.id.btn_msg, R.id.anchor_close_rel, R.id.anchor_gift_cabinet_rel);

		View tag = ((ViewGroup) a.findViewById(R.id.user_impr_tab_rel)).getChildAt(1);
		waitFor("the impression tag", () -> tag.getVisibility() == View.VISIBLE);
		assertTappable(page, R.id.user_impr_tab_rel);
		touchCentre(tag);
		ShadowLooper.idleMainLooper();
		Intent opened = next(a);
		assertTrue("a tap on an impression tag opens nothing", opened != null && LabelUserImprActvity.class.getName().equals(opened.getComponent().getClassName()));

		findText(page, "分享").performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		int[] choices = {R.id.share_wchat, R.id.share_wchatspace, R.id.share_qq, R.id.share_qqspace, R.id.share_sinaweibo, R.id.invitation_code_dialog_close};
		assertTappable(sheet.getWindow().getDecorView(), choices);
		for (int id : choices) {
			assertNotEquals("a blank choice", 0, SecretPhotoTest.middle(sheet.findViewById(id)));
		}
	}
}
