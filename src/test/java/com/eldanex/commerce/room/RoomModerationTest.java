package com.eldanex.commerce.room;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In a PC room: the room's owner bars the user from chat and puts the user out; a locked room asks for its password. */
public class RoomModerationTest extends RoomTestBase {

	/** The latest dialog, once it shows and says the text. */
	private static GAlertDialog dialogSaying(String text) {
		Dialog[] d = new Dialog[1];
		waitFor("a dialog saying " + text, () -> (d[0] = ShadowDialog.getLatestDialog()) instanceof GAlertDialog
				&& d[0].isShowing() && screenText(d[0].getWindow().getDecorView()).contains(text));
		return (GAlertDialog) d[0];
	}

	@Test
	public void ownerBarsChatThenPutsTheUserOut() {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.Room r = st.rooms.get(2100001);
		RoomActivity room = enterRoom(r.id, "音乐大厅", "8000007");
		// the audience list opens from the top bar's online count, shown after its first 10 s refresh
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		waitFor("the online count", () -> room.findViewById(com.eldanex.commerce.R.id.online_user_nums_btn).isShown());
		room.findViewById(com.eldanex.commerce.R.id.online_user_nums_btn).performClick();
		waitFor("the room's users", () -> screenText(room.getWindow().getDecorView()).contains("观众(2)"));
		int said = st.messages.size();

		// The owner, from the owner's own client, bars the user from text chat.
		assertEquals("", backend.manage(r.id, 8000007, me.id, 3, 0, "刷屏"));
		assertTrue(r.muted.contains(me.id));
		dialogSaying("管理员音乐台主(8000007)禁止您进行文本聊天，成为贵族，防踢防禁言").getNegativeBtn().performClick();
		room.findViewById(R.id.tv_havechat).performClick();
		Dialog chat = ShadowDialog.getLatestDialog();
		EditText box = chat.findViewById(R.id.messageBox);
		box.requestFocus();
		box.setText("还能说话吗");
		chat.findViewById(R.id.sendButton).performClick();
		dialogSaying(room.getString(R.string.tips_not_speak_in_text));
		assertEquals(said, st.messages.size());

		// Then puts the user out: the user is told why and leaves the room on OK.
		assertEquals("", backend.manage(r.id, 8000007, me.id, 0, 0, "刷屏"));
		assertFalse(r.inside.contains(me.id));
		dialogSaying("请出了房间：刷屏，成为贵族，防踢防禁言").getNegativeBtn().performClick();
		assertTrue(room.isFinishing());
	}

	@Test
	public void lockedRoomAsksForItsPassword() {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.Room r = st.rooms.get(2100002);
		synchronized (st) {
			r.pwd = "8888";
		}
		try {
			RoomActivity room = enterRoom(r.id, "聊天交友", null, false);
			GAlertDialog ask = dialogSaying(room.getString(R.string.input_pwd));
			ask.getPositiveBtn().performClick();
			assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
			ask = dialogSaying(room.getString(R.string.input_pwd));
			answer(ask, "1234");
			ask = dialogSaying(room.getString(R.string.re_input_pwd));
			assertFalse(r.inside.contains(me.id));
			answer(ask, "8888");
			waitFor("the user in the room", () -> r.inside.contains(me.id));
		} finally {
			synchronized (st) {
				r.pwd = "";
			}
		}
	}

	private static void answer(GAlertDialog ask, String pwd) {
		((EditText) ((ViewGroup) ask.findViewById(R.id.frame_view)).getChildAt(0)).setText(pwd);
		ask.getPositiveBtn().performClick();
	}
}
