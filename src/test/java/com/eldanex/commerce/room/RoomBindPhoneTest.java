/*
 * Checks that room chat is blocked until a phone is bound, driving the whole app start against the
 * backend's shared state. It switches on the backend's phone requirement and creates a fresh user,
 * then brings up splash, main screen and room in the order that loads the app config and hands the
 * user to the room SDK. A send is stopped by the bind dialog. That dialog refuses a malformed
 * number locally, then binds with the SMS code read back from the backend. The same chat dialog
 * then sends its text.
 */
package com.eldanex.commerce.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.eldanex.commerce.widget.BindPhoneNumDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * When the app config (system/init.do is_verify_phone) makes room chat need a bound phone, a user whose profile
 * has none is stopped at send by the bind-phone dialog; binding there with an SMS code lets the same text go out.
 */
public class RoomBindPhoneTest extends RoomTestBase {

	@Test
	public void chatWithoutPhoneAsksToBindItFirst() {
		State st = Backend.state();
		st.chatNeedsPhone = true;
		State.User me;
		synchronized (st) {
			// Created under the state's lock, like the other edits to the shared backend state in
			// these tests.
			me = st.newUser("");
		}
		login(me.id);
		Context app = RuntimeEnvironment.getApplication();
		// Starting from the launcher intent runs the splash screen, which fetches the app config.
		open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Without this wait the room could be entered before the phone requirement is known, and
		// the first send might go out.
		waitFor("the app config", () -> LiveSDKManager.getInstance().getIsSysNeedVerifyPhone());
		open(MainActivity2.class, new Intent(app, MainActivity2.class));
		waitFor("the host's user handed in", () -> LiveSDKManager.getInstance().getRoomUser() != null);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		// Baseline count, so the test can show that nothing is relayed while no phone is bound.
		int before = st.messages.size();

		room.findViewById(R.id.tv_havechat).performClick();
		Dialog chat = ShadowDialog.getLatestDialog();
		EditText box = chat.findViewById(R.id.messageBox);
		box.requestFocus();
		box.setText("新人报到");
		chat.findViewById(R.id.sendButton).performClick();
		Dialog[] shown = new Dialog[1];
		waitFor("the bind-phone dialog", () -> {
			// All shown dialogs are scanned, not just the latest, because another dialog may have
			// been shown after the bind dialog. Only a showing instance counts.
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BindPhoneNumDialog && d.isShowing()) shown[0] = d;
			return shown[0] != null;
		});
		Dialog bind = shown[0];
		assertEquals(before, st.messages.size());

		// A number that is no phone is refused on the spot.
		((EditText) bind.findViewById(R.id.et_user_phone_number)).setText("12345");
		// A five-digit number fails the format check, and the toast is read at once with no wait,
		// so the refusal happens on the spot.
		bind.findViewById(R.id.tv_get_vercode).performClick();
		assertEquals(room.getString(R.string.tips_input_correct_phone), ShadowToast.getTextOfLatestToast());

		String phone = "13900000777";
		((EditText) bind.findViewById(R.id.et_user_phone_number)).setText(phone);
		bind.findViewById(R.id.tv_get_vercode).performClick();
		// Waiting for the success toast means the backend has stored the code before it is read
		// from smsCodes.
		waitFor("the SMS code", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		String code;
		synchronized (st) {
			code = st.smsCodes.get(phone);
		}
		((EditText) bind.findViewById(R.id.et_user_vercode)).setText(code);
		bind.findViewById(R.id.btn_conform).performClick();
		waitFor("the bind", () -> !bind.isShowing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The backend's user record now holds the bound number.
		assertEquals(phone, me.phone);

		// Bound now: the text still in the box goes out.
		assertTrue(chat.isShowing());
		// The chat dialog stayed open, so pressing send again uses the text still in the box.
		chat.findViewById(R.id.sendButton).performClick();
		waitFor("the server to relay the message", () -> st.messages.size() > before);
		assertEquals("新人报到", st.messages.get(st.messages.size() - 1).optString("content"));
	}
}
