package com.eldanex.commerce.room;

import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.guagua.widget.RequestSongEventListener;
import com.eldanex.guagua.widget.RoomEventListener;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The song command of a web page in a PC room opens the song panel; a song is the song gift to the anchor on the mic, paid in coins. */
public class RoomSongTest extends RoomTestBase {

	/** In the PC room "音乐大厅", its anchor on the mic, the web command opens the panel, which shows him and the coins. */
	static void openSongPanel(RoomActivity room, long coins) {
		waitFor("the anchor on the mic", () -> screenText(room.getWindow().getDecorView()).contains("音乐台主"));
		WebCmdParser parser = new WebCmdParser();
		parser.setWebCmdHandler(new DefaultWebCmdHandler(room));
		assertTrue(parser.handle("guagua://guagua::8::21:4"));
		waitFor("the song panel", () -> room.findViewById(R.id.order_song) != null
				&& "音乐台主".contentEquals(((TextView) room.findViewById(R.id.name)).getText())
				&& String.valueOf(coins).contentEquals(((TextView) room.findViewById(R.id.owning_gold)).getText()));
		assertEquals("每首7500金币", ((TextView) room.findViewById(R.id.price_desc)).getText().toString());
	}

	@Test
	public void songIsPaidAsTheSongGiftToTheAnchor() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.User anchor = st.user(8000007);
		synchronized (st) {
			me.coins = 10000;
		}
		int sent = st.gifts.size();
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		openSongPanel(room, 10000);

		room.findViewById(R.id.order_song).performClick();
		waitFor("the song paid", () -> st.gifts.size() > sent);
		JSONObject g = st.gifts.get(st.gifts.size() - 1);
		assertEquals(me.id, g.getLong("from"));
		assertEquals(anchor.id, g.getLong("to"));
		assertEquals("2877", g.getString("goods"));
		assertEquals("6542", g.getString("base"));
		assertEquals(2500, me.coins);
		waitFor("the song confirmed", () -> "点歌成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Once the user has left the room, nothing of its song panel stays on the app's event bus. */
	@Test
	public void leavingTheRoomLetsGoOfTheSongPanel() throws Exception {
		State.User me = signIn(8000008);
		synchronized (Backend.state()) {
			me.coins = 10000;
		}
		int before = songPanelListeners();
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		openSongPanel(room, 10000);
		assertEquals(before + 2, songPanelListeners());

		leaveRooms();
		assertEquals(before, songPanelListeners());
	}

	/** The song panel's listeners (its balance and its song answers) registered on the app's event bus. */
	private static int songPanelListeners() throws Exception {
		java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
		f.setAccessible(true);
		int n = 0;
		for (Object s : ((java.util.Map<?, ?>) f.get(AppEventCenter.getInstance().getEventBus())).keySet()) {
			if (s instanceof RequestSongEventListener || s instanceof RoomEventListener) {
				n++;
			}
		}
		return n;
	}
}
