package com.eldanex.commerce.room;

import android.app.Dialog;
import android.content.Intent;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host app's main screen hands the signed-in user (LiveSDKManager.init, from its user info) and itself as
 * the room callbacks to the room SDK. A room entered by RoomUtils.enterRoom signs in as that user; before the host
 * has done so the room server refuses the room login. The room's recharge reaches the host's pay screen.
 */
public class HostSdkTest extends RoomTestBase {

	@Test
	public void roomSignsInAsTheUserTheHostHandsIn() {
		State.User me = login(8000008); // the stored session only: the host has not handed the user to the SDK yet
		State.Room r = Backend.state().rooms.get(2100001);
		RoomActivity early = enterRoom(r.id, "音乐大厅", "8000007", false);
		GAlertDialog[] refused = new GAlertDialog[1];
		waitFor("the refusal", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof GAlertDialog && d.isShowing()
					&& screenText((refused[0] = (GAlertDialog) d).getWindow().getDecorView()).contains("登录验证失败，请重新登录");
		});
		refused[0].getPositiveBtn().performClick();
		assertTrue(early.isFinishing());
		assertFalse(r.inside.contains(me.id));

		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		waitFor("the host's user handed in", () -> LiveSDKManager.getInstance().getRoomUser() != null);
		RoomActivity room = enterRoom(r.id, "音乐大厅", "8000007");

		room.findViewById(R.id.btnPopGift).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rechargeBttn).performClick();
		Intent pay;
		while ((pay = next(main)) != null && !PayOrderActivity.class.getName().equals(pay.getComponent().getClassName())) {
		}
		assertEquals(r.id, pay.getLongExtra("roomId", 0));
	}
}
