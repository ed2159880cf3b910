/*
 * Drives the recharge screen that the Mine grid opens, and the WeChat pay result screen, against
 * the backend's orders. payScreen builds the screen, keeps its controller and waits for the three
 * pay ways. A tier tap then makes an order, and the answer from the plugin or from WeChat is read
 * from the started intents. The flag WXAPIFactory.STAND_IN_ANSWER_PAID decides whether WeChat
 * answers paid. After each test the flag is reset and every screen kept in screens is torn down.
 */
package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.RechargeFailActivity;
import com.eldanex.commerce.ui.personal.RechargeOKActivity;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.eldanex.commerce.wxapi.WXPayEntryActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.heepay.plugin.api.HPluginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharge (PayOrderActivity) and the WeChat pay result with the server's order check. */
public class RechargeTest extends MineTestBase {

	/**
	 * Holds every controller payScreen builds, so unpaid() can take each one through pause, stop
	 * and destroy after the test.
	 */
	private final java.util.List<ActivityController<PayOrderActivity>> screens = new java.util.ArrayList<>();

	@After
	public void unpaid() {
		// Resetting the flag stops a test that set it true from making the next test's WeChat
		// answer paid.
		WXAPIFactory.STAND_IN_ANSWER_PAID = false;
		for (ActivityController<PayOrderActivity> c : screens) c.pause().stop().destroy();
	}

	/** The recharge screen as the Mine grid opens it, once its pay list has come. */
	private PayOrderActivity payScreen() {
		ActivityController<PayOrderActivity> c = Robolectric.buildActivity(PayOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class));
		synchronized (Backend.state()) { // see MineTestBase.openAttached
			// Any backend code that synchronizes on the same state object waits until setup has
			// returned.
			c.setup();
		}
		screens.add(c);
		PayOrderActivity pay = c.get();
		RecyclerView ways = pay.findViewById(R.id.recharge_way_choice);
		// Three children mean the pay way list has been filled; the adapter check avoids counting
		// an unbound list.
		waitFor("the pay list", () -> ways.getAdapter() != null && ways.getChildCount() == 3);
		return pay;
	}

	private static void tapTier(Activity pay, int index) {
		RecyclerView tiers = pay.findViewById(R.id.listview_recharge_gradient);
		// index is a child position, so the tier must already be laid out.
		tiers.getChildAt(index).performClick();
	}

	private static JSONObject lastOrder() {
		State st = Backend.state();
		synchronized (st) {
			return st.orders.get(st.orders.size() - 1);
		}
	}

	@Test
	public void tierOrderIsCreatedAndUnpaidAnswerShowsFailure() throws Exception {
		State.User u = login(USER);
		long coins = u.coins;
		// The count is taken before the screen opens, which lets the test prove that exactly one
		// order came from the tier tap.
		int before = Backend.state().orders.size();
		PayOrderActivity pay = payScreen();
		tapTier(pay, 0);
		Intent[] heepay = new Intent[1];
		waitFor("the Heepay plugin", () -> (heepay[0] = next(pay)) != null);
		assertEquals(HPluginActivity.class.getName(), heepay[0].getComponent().getClassName());
		JSONObject order = lastOrder();
		assertEquals(before + 1, Backend.state().orders.size());
		assertEquals(u.id, order.getLong("uid"));
		// Tier 0 orders 6 yuan, stored as the string "6".
		assertEquals("6", order.getString("rmbAmount"));
		assertEquals("NOTPAY", order.getString("trade_state"));

		// The plugin (stand-in) answers: not paid.
		Activity plugin = Robolectric.buildActivity(HPluginActivity.class, heepay[0]).create().get();
		Shadows.shadowOf(pay).receiveResult(heepay[0], Shadows.shadowOf(plugin).getResultCode(), Shadows.shadowOf(plugin).getResultIntent());
		// This screen's toast is "支付失败", while the room recharge screens show "Payment failed".
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Intent fail = next(pay);
		assertEquals(RechargeFailActivity.class.getName(), fail.getComponent().getClassName());
		// The unpaid answer leaves the user's coins unchanged.
		assertEquals(coins, u.coins);
		// The failure screen says so and labels its two bands.
		String shown = screenText(open(RechargeFailActivity.class, fail).getWindow().getDecorView());
		assertTrue(shown, shown.contains("很抱歉，充值失败了") && shown.contains("继续充值") && shown.contains("联系客服"));
	}

	@Test
	public void customAmountRules() {
		login(USER);
		int before = Backend.state().orders.size();
		PayOrderActivity pay = payScreen();
		EditText amount = pay.findViewById(R.id.et_recharge_pay);
		// Empty amount: asked to choose one, nothing ordered.
		pay.findViewById(R.id.btn_recharge_pay).performClick();
		// With no amount entered, a click on pay only shows this toast; the order count is checked
		// at the end of the test.
		assertEquals("Please choose a recharge amount", ShadowToast.getTextOfLatestToast());
		// No leading zero; at most five digits.
		amount.setText("0");
		// A lone "0" is dropped, so the amount can never start with 0.
		assertEquals("", amount.getText().toString());
		amount.setText("");
		// The digits are appended one at a time so each passes the input filters as typing would.
		// After five digits, the sixth and seventh are refused.
		for (char c : "1234567".toCharArray()) amount.append(String.valueOf(c));
		assertEquals("12345", amount.getText().toString());
		// 24,690,000 is 12345 × 2000, shown with grouping commas.
		assertEquals("24,690,000 beans", ((android.widget.TextView) pay.findViewById(R.id.tv_recharge_bean)).getText().toString());
		// Neither the empty click nor the typing created an order.
		assertEquals(before, Backend.state().orders.size());
	}

	/** Choose WeChat, pay 18 yuan; WeChat's answer goes to WXPayEntryActivity. */
	private WXPayEntryActivity payByWeChat() {
		PayOrderActivity pay = payScreen();
		RecyclerView ways = pay.findViewById(R.id.recharge_way_choice);
		// Child 1 of the three pay ways is the WeChat way, and tier 1 then pays 18 yuan.
		ways.getChildAt(1).performClick();
		tapTier(pay, 1);
		Intent[] answer = new Intent[1];
		// WeChat's answer is started on the application, not from the pay screen, so the test
		// reads the application's next started activity.
		waitFor("WeChat's answer", () -> (answer[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		// Only the newest controller is paused; earlier pay screens in the same test were already
		// stopped by their own payByWeChat call.
		screens.get(screens.size() - 1).pause().stop(); // WeChat's screen covers it
		return open(WXPayEntryActivity.class, answer[0]);
	}

	@Test
	public void weChatPaidIsShownOnlyWhenTheServerSaysSo() throws Exception {
		login(USER);
		// Cancelled in WeChat: the failure screen.
		WXPayEntryActivity result = payByWeChat();
		// With the flag false the answer is a cancel, and the failure screen starts without any
		// order check.
		assertEquals(RechargeFailActivity.class.getName(), next(result).getComponent().getClassName());
		assertEquals("NOTPAY", lastOrder().getString("trade_state"));

		// WeChat says paid, but the server's order check still says unpaid: no success screen.
		WXAPIFactory.STAND_IN_ANSWER_PAID = true;
		WXPayEntryActivity unverified = payByWeChat();
		// When WeChat says paid, the screen asks the server for the order's state and finishes
		// once that check has answered.
		waitFor("the order check", unverified::isFinishing);
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		// The "未支付" toast and the absence of a started activity show that the server's NOTPAY
		// outweighs WeChat's answer.
		assertNull(next(unverified));

		// Once the server holds the order as paid, the check shows the success screen.
		WXPayEntryActivity paid = payByWeChat();
		// The newest order, made by the third payByWeChat, is set to SUCCESS under the lock. The
		// success screen then depends on the check reading the order after this write.
		JSONObject order = lastOrder();
		synchronized (Backend.state()) {
			order.put("trade_state", "SUCCESS");
		}
		waitFor("the order check", paid::isFinishing);
		Intent ok = next(paid);
		assertEquals(RechargeOKActivity.class.getName(), ok.getComponent().getClassName());
		// 18 yuan at 2000 coins a yuan gives the 36000 coins passed to the success screen.
		assertEquals(18L, ok.getLongExtra("chargeMoney", 0));
		assertEquals(36000L, ok.getLongExtra("coin", 0));
	}

	@Test
	public void weChatSendFailureClosesThePayResult() {
		login(USER);
		// The answer intent is built here with the pay command type and the send-failed error
		// code, and the screen must finish at once on it.
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
				.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_SENT_FAILED);
		assertTrue(open(WXPayEntryActivity.class, answer).isFinishing());
	}
}
