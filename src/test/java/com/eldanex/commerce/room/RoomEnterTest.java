package com.eldanex.commerce.room;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A room card opens RoomActivity, which finds the room's CAS through the CQS, logs in and shows the room's users. */
public class RoomEnterTest extends RoomTestBase {

	/** Sees the room's text properties (1016) the app's room receives. */
	public static class RoomTexts {
		final Map<Short, String> got = new HashMap<Short, String>();

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void on(ArrayList<?> l) {
			for (Object o : l) {
				if (o instanceof STRU_CL_CAS_ROOM_PROPERTY) got.put(((STRU_CL_CAS_ROOM_PROPERTY) o).m_wPropertyType, ((STRU_CL_CAS_ROOM_PROPERTY) o).m_szDataBuff);
			}
		}
	}

	@Test
	public void enterPcRoomShowsItsUsers() {
		signIn(8000008);
		RoomTexts texts = new RoomTexts();
		EventBusManager.getInstance().register(texts);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		// the audience list opens from the top bar's online count, shown after its first 10 s refresh
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		waitFor("the online count", () -> room.findViewById(com.eldanex.commerce.R.id.online_user_nums_btn).isShown());
		room.findViewById(com.eldanex.commerce.R.id.online_user_nums_btn).performClick();
		waitFor("the anchor and the audience shown", () -> {
			String s = screenText(room.getWindow().getDecorView());
			return s.contains("音乐台主") && s.contains("观众(2)");
		});
		assertTrue(screenText(room.getWindow().getDecorView()).contains("音乐大厅"));
		// The room's name and welcome line (its desc) reach the room screen's handler (RoomLoader).
		EventBusManager.getInstance().unregister(texts);
		assertEquals("音乐大厅", texts.got.get((short) 0));
		assertEquals("三麦音乐房", texts.got.get((short) 3));
	}
}
