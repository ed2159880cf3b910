/*
 * Exercises the main screen's start-broadcast button through its outcomes. An anchor with a big
 * avatar goes straight to the create-room screen, and one without is routed through the avatar
 * upload and crop screens first. A user who is offline, or who is not an anchor, gets no room.
 * Success is judged on both sides: the RoomParams carried in the create-room intent and the room
 * the backend registered for the user. The refusal case listens on the app's event bus for the
 * isreadymic answer, then drains every started intent to confirm none opened the create-room
 * screen.
 */
package com.eldanex.commerce.anchor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.ui.CreateRoomActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.PhotoCropActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start a live broadcast from the main screen's button: the avatar gate, isreadymic, then the create-room screen. */
public class BroadcastStartTest extends AnchorTestBase {

	/** A signed-in user; the session's big avatar is what the backend's user info says, as Mine copies it. */
	private static State.User user(boolean anchor, boolean avatar) throws Exception {
		// Backend fields change under the state's lock; imgurl2_max is then copied from the
		// backend's info answer into the session, so the session reflects whether a face was set.
		State.User me = loginNewUser(0);
		synchronized (Backend.state()) {
			me.anchor = anchor;
			if (avatar) me.face = Backend.state().base + "/img/up/face" + me.id + ".png";
		}
		UserManager.getUser().imgurl2_max = Backend.state().info(me, me).getString("imgurl2_max");
		return me;
	}

	/** Sees the isreadymic answer the app receives. */
	public static class Answers {
		/**
		 * Volatile because the bus delivers on the main thread while waitFor polls it; null until
		 * an answer arrives.
		 */
		volatile CanLiveResolve canLive;

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onCanLive(CanLiveResolve r) {
			canLive = r;
		}
	}

	private static MainActivity2 main() {
		return open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
	}

	/**
	 * Checks that the backend created a room with a positive id owned by the user, and that the
	 * intent's params name that same room and anchor.
	 */
	private static void assertRoomFor(State.User me, Intent createRoom) {
		RoomParams params = (RoomParams) createRoom.getSerializableExtra("room_params");
		assertEquals(me.id, params.anchorId);
		assertTrue(me.roomId > 0);
		assertEquals(me.roomId, params.roomId);
		assertEquals(me.id, Backend.state().rooms.get(me.roomId).anchor);
	}

	@Test
	public void anchorWithAvatarOpensCreateRoom() throws Exception {
		State.User me = user(true, true);
		MainActivity2 m = main();
		m.findViewById(R.id.sdv_main_create_room).performClick();
		assertRoomFor(me, started(m, CreateRoomActivity.class));
	}

	/** Without a big avatar the user uploads one first; the head screen then goes on to the broadcast. */
	@Test
	public void avatarGateUploadsThenOpensCreateRoom() throws Exception {
		State.User me = user(true, false);
		MainActivity2 m = main();
		m.findViewById(R.id.sdv_main_create_room).performClick();
		Intent gate = started(m, HeadImgModifyActivity.class);
		// The gate carries its next destination in this extra; no room exists yet, so roomId stays
		// 0.
		assertEquals("createRoomActivity", gate.getStringExtra("clickActivity"));
		assertEquals(0, me.roomId);

		// The phone has a gallery app.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery";
		gallery.activityInfo.name = "Gallery";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);

		HeadImgModifyActivity h = open(HeadImgModifyActivity.class, gate);
		h.findViewById(R.id.btn_headmodify_set_head_file).performClick();
		Intent pick = next(h);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A blank 40x40 PNG in the cache directory is returned as the picked image's URI.
		File picked = new File(h.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Shadows.shadowOf(h).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropIntent = started(h, PhotoCropActivity.class);
		PhotoCropActivity crop = open(PhotoCropActivity.class, cropIntent);
		crop.findViewById(R.id.crop_confirm).performClick();
		ShadowActivity c = Shadows.shadowOf(crop);
		// The crop screen's result is fed back by hand to the head screen, which then goes on to
		// the create-room screen and finishes.
		Shadows.shadowOf(h).receiveResult(cropIntent, c.getResultCode(), c.getResultIntent());

		assertRoomFor(me, started(h, CreateRoomActivity.class));
		assertTrue(h.isFinishing());
		assertFalse(me.face.isEmpty());
		assertFalse(Backend.state().info(me, me).getString("imgurl2_max").isEmpty());
	}

	/** No network: a toast and nothing else; a user who is not an anchor is refused by isreadymic: no room, no screen. */
	@Test
	public void offlineAndNonAnchorGetNoRoom() throws Exception {
		State.User me = user(false, true);
		MainActivity2 m = main();
		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// Removing the active network makes the click fail with a toast before any request; the
		// saved info is restored so the second click reaches the backend.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		m.findViewById(R.id.sdv_main_create_room).performClick();
		assertEquals(m.getString(R.string.sdk_create_room_network_error), ShadowToast.getTextOfLatestToast());
		Shadows.shadowOf(cm).setActiveNetworkInfo(online);

		Answers answers = new Answers();
		EventBusManager.getInstance().register(answers);
		// Unregistering in finally keeps the listener out of later tests even if the wait fails.
		try {
			m.findViewById(R.id.sdv_main_create_room).performClick();
			waitFor("the refusal", () -> answers.canLive != null);
		} finally {
			EventBusManager.getInstance().unregister(answers);
		}
		assertFalse(answers.canLive.isSuccess());
		// Drains every started intent; an intent without a component is compared as an empty class
		// name.
		for (Intent i = next(m); i != null; i = next(m)) {
			assertFalse(CreateRoomActivity.class.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName()));
		}
		assertEquals(0, me.roomId);
	}
}
