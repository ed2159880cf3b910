/*
 * Drives the Open VIP purchase from the button tap to the payment screen's answer and then to the
 * retry screen, checking the order the backend recorded along the way. The payment activity is
 * built from the intent the app started, and its result code and intent are handed back to Open
 * VIP. The app must then show the pay-failed toast, open the fail screen and leave the order
 * NOTPAY. Retry on the fail screen must start Open VIP again.
 */
package com.eldanex.commerce.screens;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.RechargeVipFailActivity;
import com.eldanex.commerce.wxapi.OpenVipActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.heepay.plugin.api.HPluginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Open VIP places a 200 yuan order with the backend; the payment stand-in answers unpaid, so no VIP. */
public class OpenVipTest extends ScreenTestBase {

	@Test
	public void orderGoesToBackendAndStaysUnpaid() throws Exception {
		State.User me = login(8000008);
		State st = Backend.state();
		// The order count before the tap. The tap adds one order, so st.orders.get(orders) is the
		// order made here even when earlier tests left others.
		int orders = st.orders.size();
		OpenVipActivity a = open(OpenVipActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpenVipActivity.class).putExtra("roomId", 2000001));
		a.findViewById(R.id.btn_recharge_red).performClick();

		final Intent[] pay = new Intent[1];
		waitFor("the payment screen", () -> (pay[0] = next(a)) != null);
		assertEquals(HPluginActivity.class.getName(), pay[0].getComponent().getClassName());
		JSONObject order = st.orders.get(orders);
		assertEquals("vip", order.getString("kind"));
		assertEquals(String.valueOf(me.id), order.get("uid").toString());
		assertEquals("200", order.getString("rmbAmount"));
		assertEquals("3517", order.getString("goodsId"));
		assertEquals("2000001", order.getString("roomId"));

		// The payment screen answers; the order stays unpaid and the app says so.
		Activity plugin = Robolectric.buildActivity(HPluginActivity.class, pay[0]).setup().get();
		ShadowActivity p = Shadows.shadowOf(plugin);
		// Delivers the plugin's result code and intent to Open VIP as the answer to the payment
		// intent it started.
		Shadows.shadowOf(a).receiveResult(pay[0], p.getResultCode(), p.getResultIntent());
		assertEquals(a.getString(R.string.tips_pay_fail), ShadowToast.getTextOfLatestToast());
		Intent failed = next(a);
		assertEquals(RechargeVipFailActivity.class.getName(), failed.getComponent().getClassName());
		assertEquals("NOTPAY", order.getString("trade_state"));

		// "Retry" goes back to Open VIP.
		Activity fail = open(RechargeVipFailActivity.class, failed);
		fail.findViewById(R.id.rl_retry).performClick();
		assertEquals(OpenVipActivity.class.getName(), next(fail).getComponent().getClassName());
	}
}
