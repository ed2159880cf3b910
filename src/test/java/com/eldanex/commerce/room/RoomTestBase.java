package com.eldanex.commerce.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Room tests: a signed-in viewer enters rooms the way the app's lists do and leaves them when the test ends. */
abstract class RoomTestBase extends LiveTestBase {
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private State.Room inRoom;

	/**
	 * Host, not app: Robolectric's native graphics aborts the JVM ("JniConstants: Class not found:
	 * java/nio/FloatBuffer") when its JNI constants are first set up off the main thread, as happens
	 * when Fresco or the chat area decode an image file on a worker. Decoding one file here first
	 * sets them up on the main thread.
	 */
	@Before
	public void warmUpNativeGraphics() throws Exception {
		java.io.File f = java.io.File.createTempFile("warm", ".png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		android.graphics.BitmapFactory.decodeFile(f.getPath());
		f.delete();
	}

	/** The session as the app holds it after login and MainActivity2's user info (UserManager + LiveSDKManager.init). */
	static State.User signIn(long uid) {
		State.User u = login(uid);
		RoomUser ru = new RoomUser();
		ru.name = u.name;
		ru.province = u.province;
		LiveSDKManager.getInstance().init(u.id, u.meck, u.name, "", "", ru);
		return u;
	}

	private <T extends Activity> T start(Class<T> cls, Intent i, int roomId, boolean waitForLogin) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i);
		opened.add(c);
		T a = c.setup().get();
		inRoom = Backend.state().rooms.get(roomId);
		if (waitForLogin) waitFor("the room login", () -> inRoom.inside.contains(UserManager.getUserID()));
		return a;
	}

	/** Opens a PC room the way a room card does (RoomUtils.enterRoom) and waits until the user is inside. */
	RoomActivity enterRoom(int roomId, String name, String anchorId) {
		return enterRoom(roomId, name, anchorId, true);
	}

	RoomActivity enterRoom(int roomId, String name, String anchorId, boolean waitForLogin) {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		RoomUtils.enterRoom(home, String.valueOf(roomId), name, "", anchorId, "房间列表");
		return start(RoomActivity.class, next(home), roomId, waitForLogin);
	}

	/** Opens an anchor's live room the way the follow list does (TabAttentionMain: HomeAnchor + UIUtils.enterLiveRoom). */
	LivePageActivity watch(long anchorId) {
		return watch(anchorId, true);
	}

	LivePageActivity watch(long anchorId, boolean waitForLogin) {
		State st = Backend.state();
		State.User a = st.user(anchorId);
		HomeAnchor anchor = new HomeAnchor();
		anchor.guagua_id = String.valueOf(a.id);
		anchor.roomId = String.valueOf(a.roomId);
		anchor.userName = a.name;
		anchor.bigHeadImg = st.face(a);
		anchor.live_data = st.liveData(a);
		anchor.liveData = UIUtils.getLiveData(anchor.live_data);
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		UIUtils.enterLiveRoom(home, anchor);
		return start(LivePageActivity.class, next(home), a.roomId, waitForLogin);
	}

	/** Opens an anchor from the live list the way SquareLiveFragment does: her entry as the list answers it, UIUtils.enterLiveList. */
	LivePageActivity watchFromList(long anchorId) throws Exception {
		State st = Backend.state();
		State.User a = st.user(anchorId);
		HomeAnchor anchor;
		synchronized (st) {
			anchor = new HomeAnchor(st.card(a, st.user(UserManager.getUserID())));
		}
		anchor.liveData = UIUtils.getLiveData(anchor.live_data);
		ArrayList<HomeAnchor> list = new ArrayList<HomeAnchor>();
		list.add(anchor);
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		UIUtils.enterLiveList(home, "live", list, anchor);
		return start(LivePageActivity.class, next(home), a.roomId, true);
	}

	/** The user leaves: the room screens close as the back key would, the room server sees the user go, and the session ends. */
	@After
	public void leaveRooms() {
		for (ActivityController<?> c : opened) {
			c.get().finish();
			c.pause().stop().destroy();
		}
		opened.clear();
		if (inRoom != null) {
			long me = UserManager.getUserID();
			waitFor("the room logout", () -> !inRoom.inside.contains(me));
		}
		UserManager.clearUser();
	}

	/** Taps what the user sees as the text: the nearest view that takes clicks. */
	static void tap(View root, String text) {
		View v = findText(root, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}
}
