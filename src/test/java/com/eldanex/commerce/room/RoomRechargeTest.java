/*
 * Covers recharge started inside a room, with three tests. The first goes from the gift panel's
 * recharge to the pay screen. It checks that the order carries the watched room, then feeds an
 * unpaid plugin result back. The second zeroes the balance so a gift opens the room's top-up
 * dialog. It pays by WeChat and checks the order and the cancelled outcome, then restores the
 * balance. The third sends a paid WeChat answer directly and checks that its screen closes.
 */
package com.eldanex.commerce.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.eldanex.commerce.wxapi.WXPayEntryActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recharge from inside a room: the gift panel's recharge opens the app's pay screen for that room; the order carries the room and an unpaid answer gives no coins. */
public class RoomRechargeTest extends RoomTestBase {

	@Test
	public void giftPanelRechargeOrdersForTheRoom() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		// Starting balance; after an unpaid answer the balance must still equal it.
		long coins = me.coins;
		int orders = st.orders.size();
		// The app's main screen takes the room's callbacks.
		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		// Watches the live room of anchor 8000001, whose roomId the order must carry.
		LivePageActivity live = watch(8000001);

		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.rechargeBttn).performClick();
		// The pay screen is started through the main activity, so its intent is taken from main's
		// started activities.
		Intent payIntent = next(main);
		assertEquals(PayOrderActivity.class.getName(), payIntent.getComponent().getClassName());

		PayOrderActivity pay;
		synchronized (st) { // it subscribes to the answer once attached (see mine.MineTestBase.openAttached)
			pay = Robolectric.buildActivity(PayOrderActivity.class, payIntent).setup().get();
		}
		RecyclerView ways = pay.findViewById(R.id.recharge_way_choice);
		// The tier list is tapped only once the three pay ways are bound; a click earlier could
		// reach an empty list.
		waitFor("the pay list", () -> ways.getAdapter() != null && ways.getChildCount() == 3);
		((RecyclerView) pay.findViewById(R.id.listview_recharge_gradient)).getChildAt(0).performClick();
		Intent[] plugin = new Intent[1];
		waitFor("the pay plugin", () -> (plugin[0] = next(pay)) != null);
		assertEquals(orders + 1, st.orders.size());
		JSONObject order = st.orders.get(st.orders.size() - 1);
		assertEquals(String.valueOf(st.user(8000001).roomId), order.getString("roomId"));
		assertEquals("NOTPAY", order.getString("trade_state"));

		// The payment stand-in answers: not paid.
		Activity p = Robolectric.buildActivity(Class.forName(plugin[0].getComponent().getClassName()).asSubclass(Activity.class), plugin[0]).create().get();
		Shadows.shadowOf(pay).receiveResult(plugin[0], Shadows.shadowOf(p).getResultCode(), Shadows.shadowOf(p).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(coins, me.coins);
	}

	/** A gift beyond the balance opens the room's top-up; its WeChat way orders and asks WeChat to pay, whose unpaid answer gives no coins. */
	@Test
	public void topUpInTheRoomByWeChat() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		long coins = me.coins;
		int orders = st.orders.size();
		synchronized (st) {
			// A zero balance makes the gift send open the top-up instead of paying.
			me.coins = 0;
		}
		try {
			RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
			waitFor("the anchor on the mic", () -> screenText(room.getWindow().getDecorView()).contains("音乐台主"));
			room.findViewById(R.id.video_area).performClick();
			room.findViewById(R.id.btnPopGift).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			// Both conditions are awaited so the send happens only after the panel shows a zero
			// balance.
			waitFor("the gifts and the balance", () -> findText(d.getWindow().getDecorView(), "玫瑰") != null
					&& "0".contentEquals(((TextView) d.findViewById(R.id.usrCoinMoney)).getText()));
			tap(d.getWindow().getDecorView(), "玫瑰");
			d.findViewById(R.id.sendGiftBttn).performClick();
			Dialog top = ShadowDialog.getLatestDialog();
			// The check top != d makes sure the latest dialog is the new top-up and not the gift
			// panel.
			waitFor("the top-up's pay ways", () -> top != d && top.isShowing() && findText(top.getWindow().getDecorView(), "微信") != null);
			tap(top.getWindow().getDecorView(), "微信");
			top.findViewById(R.id.btn_room_recharge_pay).performClick();

			Intent[] wx = new Intent[1];
			// The WeChat request is started from the room activity itself, so its intent is read
			// from the room.
			waitFor("WeChat's answer", () -> (wx[0] = next(room)) != null);
			assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
			assertEquals(orders + 1, st.orders.size());
			JSONObject order = st.orders.get(st.orders.size() - 1);
			assertEquals("wechat", order.getString("kind"));
			assertEquals(me.id, order.getLong("uid"));
			assertEquals("1", order.getString("rmbAmount"));
			assertEquals("NOTPAY", order.getString("trade_state"));
			// The WeChat stand-in answers: not paid.
			open(WXPayEntryActivity.class, wx[0]);
			// Success needs both the cancel toast and a closed top-up dialog.
			waitFor("the cancelled top-up", () -> "取消充值".equals(ShadowToast.getTextOfLatestToast()) && !top.isShowing());
			assertEquals(0, me.coins);
		} finally {
			synchronized (st) {
				// Puts back the balance the test started with, even if an assertion failed.
				me.coins = coins;
			}
		}
	}

	/** WeChat's paid answer to the room's top-up goes to the room, and WeChat's answer screen closes. */
	@Test
	public void weChatPaidAnswerToTheRoomClosesItsScreen() {
		LiveApplication.isDialogPay = true; // as the room's top-up sets it
		// These extras carry the WeChat SDK's response fields: a pay command with ERR_OK, its
		// success code.
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
		// The answer screen finishing itself shows that it handed the result on and closed.
		assertTrue(open(WXPayEntryActivity.class, answer).isFinishing());
	}
}
