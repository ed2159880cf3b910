package com.eldanex.commerce.room;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** On a phone's window (360x640 dp) the PC room's controls lie inside it and take a tap. */
@Config(qualifiers = "w360dp-h640dp")
public class RoomWindowTest extends RoomTestBase {

	@Test
	public void theRoomsControlsAreInsideThePhoneWindow() throws Exception {
		signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		TextView anchor = room.findViewById(R.id.txtAnchorName);
		waitFor("the anchor on the mic", () -> "音乐台主".contentEquals(anchor.getText()));

		assertTappable("the big video", room.findViewById(R.id.video_area));
		assertTappable("the anchor's name", anchor);
		assertTappable("the close button", room.findViewById(R.id.iv_close_room));
		assertTappable("the follow button", room.findViewById(R.id.li_btn_follow));
		assertTappable("the gift button", room.findViewById(R.id.btnPopGift));
		assertTappable("the public chat tab", room.findViewById(R.id.tv_pub_chat));
		assertTappable("the private chat tab", room.findViewById(R.id.tv_pri_chat));
		assertTappable("the message tab", room.findViewById(R.id.tv_havechat));
		assertTappable("the private mic tab", room.findViewById(R.id.tv_pri_wheatlist));

		// after 10 s the top bar counts the users online; its count opens the audience list
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		View online = room.findViewById(R.id.online_user_nums_btn);
		waitFor("the online count", online::isShown);
		assertTappable("the online count", online);

		// a minute on, the top bar folds to its expand button, which unfolds it again
		Field task = RoomActivity.class.getDeclaredField("closeRoomTask");
		task.setAccessible(true);
		((TimerTask) task.get(room)).run();
		View expand = room.findViewById(R.id.expand_room_btn);
		waitFor("the folded top bar", expand::isShown);
		assertTappable("the expand button", expand);
		expand.performClick();
		waitFor("the unfolded top bar", () -> room.findViewById(R.id.iv_close_room).isShown());
		assertTappable("the close button after unfolding", room.findViewById(R.id.iv_close_room));

		room.findViewById(R.id.btnPopGift).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "玫瑰") != null);
		View to = d.findViewById(R.id.sendUserName);
		assertTappable("the gift's recipient", to);
		assertTappable("the gift count", d.findViewById(R.id.tvSendGiftNum));
		assertTappable("the send button", d.findViewById(R.id.sendGiftBttn));
		assertTappable("the recharge button", d.findViewById(R.id.rechargeBttn));

		// The gift tabs share their row
		for (String tab : new String[] {"热门", "豪华", "点歌"}) {
			assertTappable("the gift tab " + tab, (View) findText(d.getWindow().getDecorView(), tab).getParent().getParent());
		}

		// The chat box's recipient and 悄悄话 above, the box and 发送 below
		room.findViewById(R.id.tv_havechat).performClick();
		View chat = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTappable(chat, R.id.rlayout_sel_sendobj, R.id.checkbox_whispers_statu, R.id.messageBox, R.id.sendButton);

		// To the anchor (the user card's 说点什么), a finger on 悄悄话 ticks it; the egg beside takes no tap there
		room.clickMsgPanel(LiveRoomManager.getInstance().getUser(8000007L));
		Dialog box = ShadowDialog.getLatestDialog();
		CheckBox whisper = box.findViewById(R.id.checkbox_whispers_statu);
		touchCentre(whisper);
		ShadowLooper.idleMainLooper();
		assertTrue("悄悄话 is not ticked", whisper.isChecked());
		assertTrue("the chat box closed", box.isShowing());
	}

	/** The partner (QiQi) room's buttons lie in a bottom row inside the window, and so does its chat box. */
	@Test
	public void thePartnerRoomsButtonsAreInsideThePhoneWindow() throws Exception {
		signIn(8000008);
		LivePageActivity live = watchFromList(8000009);
		assertTappable(live.getWindow().getDecorView(), R.id.iv_send_message, R.id.green_prvoide_iv, R.id.btnPopGift, R.id.closeBar,
				R.id.li_img_room_creator, R.id.iv_show_users);
		// the top bar is a strip that ends where the room puts the 4:3 video, under it
		View top = live.findViewById(R.id.top_room_container_layout);
		int[] t = new int[2], v = new int[2];
		top.getLocationInWindow(t);
		live.findViewById(R.id.pl_videoview).getLocationInWindow(v);
		assertTrue("the top bar runs over the video", t[1] + top.getHeight() <= v[1]);
		live.findViewById(R.id.iv_send_message).performClick();
		assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.messageBox, R.id.sendButton);
	}
}
