/*
 * Drives the red diamond and nobility host screen through the RoomUtils entry points and checks
 * what it shows and what it starts next. openHost builds a blank host activity, calls one entry
 * with room "2000101" and "8000001", and asserts that the started intent targets the host screen
 * before opening it. Each test logs a user in before calling openHost, because the screen reads
 * the session when it opens. The nobility test then changes the backend's orders and opens the
 * screen again to see the new rank.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.guagua.ui.personal.RedDiamondWithAristocraticPrivilegeActivity;
import com.eldanex.guagua.ui.personal.WebRechargeActivity;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Red diamond purchase and the nobility page, from RoomUtils.enterRedDiamondRecharge / enterAristocraticPrivilege. */
public class RedDiamondPrivilegeTest extends LiveTestBase {


	/**
	 * Goes through the app's own entry point, so the extras are the ones the app builds: true
	 * opens the nobility page and false opens the red diamond purchase.
	 */
	private static RedDiamondWithAristocraticPrivilegeActivity openHost(boolean privilege) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		if (privilege) {
			RoomUtils.enterAristocraticPrivilege(host, "2000101", "8000001");
		} else {
			RoomUtils.enterRedDiamondRecharge(host, "2000101", "8000001");
		}
		// next(host) is the intent the host started, and the assert fails early if the entry point
		// targets another screen.
		Intent intent = next(host);
		assertEquals(RedDiamondWithAristocraticPrivilegeActivity.class.getName(), intent.getComponent().getClassName());
		return open(RedDiamondWithAristocraticPrivilegeActivity.class, intent);
	}

	@Test
	public void redDiamondIsBoughtThroughTheWebPageForTheTypedAccount() {
		State.User u = login(8000002L);
		RedDiamondWithAristocraticPrivilegeActivity a = openHost(false);
		TextView count = (TextView) a.findViewById(R.id.tvDiamondCount);
		// The count turning to "0" shows that the screen's state load has arrived, so the
		// prefilled fields can be read.
		waitFor("red diamond state", () -> "0".equals(count.getText().toString()));
		// The account field starts filled with the logged-in user's id.
		assertEquals(String.valueOf(u.id), ((EditText) a.findViewById(R.id.etAmount)).getText().toString());

		// first goods (1 month, 30 yuan) for another account
		((EditText) a.findViewById(R.id.etAmount)).setText("8000003");
		// The click starts the web pay screen, with the goods, the price, the typed account and
		// openHost's room id in its "url" extra.
		a.findViewById(R.id.btnRecharge).performClick();
		Intent pay = next(a);
		assertEquals(WebRechargeActivity.class.getName(), pay.getComponent().getClassName());
		Uri url = Uri.parse(pay.getStringExtra("url"));
		assertEquals("9101", url.getQueryParameter("goods_id"));
		assertEquals("30", url.getQueryParameter("money"));
		assertEquals("8000003", url.getQueryParameter("guagua_id"));
		assertEquals("2000101", url.getQueryParameter("room_id"));
	}

	@Test
	public void nobilityFollowsThisMonthsPaidRecharge() throws Exception {
		State.User u = login(8000003L);
		RedDiamondWithAristocraticPrivilegeActivity a = openHost(true);
		TextView hint = (TextView) a.findViewById(R.id.charge_message);
		// With no paid orders the hint names the 2000 yuan needed this month for the first rank.
		waitFor("not noble", () -> "本月充值2000元即可晋级男爵".equals(hint.getText().toString()));

		// 2500 yuan paid this month (a payment made outside the app): rank 1, 500 since the promotion
		State st = backend.getState();
		// The backend serves requests on other threads, so the order list is changed under the
		// state's lock. SUCCESS and the current time make the order count as paid this month.
		synchronized (st) {
			st.orders.add(new JSONObject().put("orderNo", "T" + System.nanoTime()).put("uid", u.id).put("kind", "web").put("payType", "2")
					.put("rmbAmount", "2500").put("moneyAmount", "250000").put("goodsId", "").put("roomId", "").put("trade_state", "SUCCESS").put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
		}
		// The screen is opened again instead of refreshed so that the new host reads the backend
		// again: 2500 paid minus the 2000 threshold gives the 500 in the hint.
		a.finish();
		RedDiamondWithAristocraticPrivilegeActivity b = openHost(true);
		TextView hint2 = (TextView) b.findViewById(R.id.charge_message);
		waitFor("rank 1", () -> "晋级后已充值:500元".equals(hint2.getText().toString()));

		// The recharge button starts the coin recharge screen with the room and broad ids that
		// openHost passed in.
		b.findViewById(R.id.recharge).performClick();
		Intent recharge = next(b);
		assertEquals(RechargeActivityV2.class.getName(), recharge.getComponent().getClassName());
		assertEquals("2000101", recharge.getStringExtra("roomid"));
		assertEquals("8000001", recharge.getStringExtra("broadid"));
	}
}
