/*
 * Reaches the room recharge pages from the activities list and checks the order each path leaves
 * in the backend. amounts adds a recharge activity to the backend's seeded banners when only two
 * are there. It then opens the list, taps the third item, picks WeChat from the pay types and
 * returns the amount page. payHundredYuan picks the first amount and pays. The three cases cover
 * an unpaid plugin answer, a paid one whose coins must match the amount page, and a zero amount
 * that must be refused before any order.
 */
package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.sdk.ui.room.RechargeFailActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOKActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.ui.home.TabActivity2;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.heepay.plugin.api.HPlugin;
import com.heepay.plugin.api.HPluginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The recharge pages (pay type, amount, order, result), from a recharge activity in the activities list. */
public class SdkRechargeTest extends MineTestBase {

	/**
	 * The count is read under the state's lock so it cannot change while it is read.
	 */
	private static int orders() {
		synchronized (Backend.state()) {
			return Backend.state().orders.size();
		}
	}

	/** The activities list (Mine grid), given a recharge activity in the backend; its tap leads to the pay types, then WeChat's amounts. */
	private static RechargeOrderActivity amounts() throws Exception {
		State st = Backend.state();
		LiveSDKManager.getInstance().setUid(UserManager.getUserID()); // as the main screen does for the signed-in user
		synchronized (st) {
			org.json.JSONArray a = st.seed.getJSONArray("banners");
			// The banner is added only when there are exactly two, so a later call of amounts does
			// not add a second copy.
			if (a.length() == 2) a.put(new JSONObject().put("activity_id", "3").put("title", "充值有礼").put("desc", "充值送礼")
					.put("type", "1").put("page", "/static/act/recharge.html").put("cmd", "guagua://guagua::5::13:1;18:3"));
		}
		TabActivity2 acts = open(TabActivity2.class, new Intent(RuntimeEnvironment.getApplication(), TabActivity2.class));
		RecyclerView rv = acts.findViewById(R.id.recyclerView);
		// Three items mean the added activity has arrived; it sits at position 2 as the last one
		// in the seed.
		waitFor("the activities", () -> rv.getAdapter().getItemCount() == 3);
		// findViewHolderForAdapterPosition needs the item laid out, and the tap goes to the item's
		// image view.
		rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
		RechargeActivityV2 types = follow(acts, RechargeActivityV2.class);
		types.findViewById(R.id.btn_wxpay).performClick();
		return follow(types, RechargeOrderActivity.class);
	}

	/** Picks 100 yuan, which the page shows as 150000 coins (no room), and pays; the Heepay plugin's start. */
	private static Intent payHundredYuan(RechargeOrderActivity order) {
		order.findViewById(R.id.tv_money1).performClick();
		// The coins are checked before paying so the paid order's moneyAmount can later be
		// compared with them.
		assertEquals("150000 coins", ((TextView) order.findViewById(R.id.tv_guaguacoin_number)).getText().toString());
		order.findViewById(R.id.btn_recharge).performClick();
		Intent[] heepay = new Intent[1];
		waitFor("the Heepay plugin", () -> (heepay[0] = next(order)) != null);
		return heepay[0];
	}

	@Test
	public void chosenAmountIsOrderedAndUnpaidAnswerShowsFailure() throws Exception {
		State.User u = login(USER);
		long coins = u.coins;
		int before = orders();
		RechargeOrderActivity order = amounts();
		Intent heepay = payHundredYuan(order);
		assertEquals(HPluginActivity.class.getName(), heepay.getComponent().getClassName());
		JSONObject ord;
		synchronized (Backend.state()) {
			assertEquals(before + 1, Backend.state().orders.size());
			// The new order sits at index before, one past the orders that existed when the count
			// was taken.
			ord = Backend.state().orders.get(before);
		}
		assertEquals(u.id, ord.getLong("uid"));
		// "51" is the payType the backend stored for this path; the chooser flows store other
		// codes.
		assertEquals("51", ord.getString("payType"));
		assertEquals("100", ord.getString("rmbAmount"));
		assertEquals("NOTPAY", ord.getString("trade_state"));

		// The plugin (stand-in) answers: not paid.
		Activity plugin = Robolectric.buildActivity(HPluginActivity.class, heepay).create().get();
		Shadows.shadowOf(order).receiveResult(heepay, Shadows.shadowOf(plugin).getResultCode(), Shadows.shadowOf(plugin).getResultIntent());
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		assertEquals(RechargeFailActivity.class.getName(), next(order).getComponent().getClassName());
		assertEquals(coins, u.coins);
	}

	/** Paid: the order carries the coins the amounts page showed (1500 a yuan, no room), and the success page says so. */
	@Test
	public void paidOrderCreditsTheCoinsShown() throws Exception {
		login(USER);
		RechargeOrderActivity order = amounts();
		Intent heepay = payHundredYuan(order);
		// The flag is set only around the plugin's creation and reset in finally, so a failing
		// call cannot leave later tests answered paid.
		HPlugin.STAND_IN_ANSWER_PAID = true;
		try {
			Activity plugin = Robolectric.buildActivity(HPluginActivity.class, heepay).create().get();
			Shadows.shadowOf(order).receiveResult(heepay, Shadows.shadowOf(plugin).getResultCode(), Shadows.shadowOf(plugin).getResultIntent());
		} finally {
			HPlugin.STAND_IN_ANSWER_PAID = false;
		}
		// The paid answer leads to the OK page instead of the failure page.
		RechargeOKActivity ok = follow(order, RechargeOKActivity.class);
		assertEquals("Dear user, you recharged 100 yuan and received 150000 coins",
				((TextView) ok.findViewById(R.id.charge_message)).getText().toString());
		synchronized (Backend.state()) {
			// moneyAmount "150000" matches the 150000 coins the amount page showed before payment.
			assertEquals("150000", Backend.state().orders.get(Backend.state().orders.size() - 1).getString("moneyAmount"));
		}
	}

	@Test
	public void zeroAmountIsRefused() throws Exception {
		login(USER);
		int before = orders();
		RechargeOrderActivity order = amounts();
		// Opens the custom amount entry.
		order.findViewById(R.id.recharge_more).performClick();
		((EditText) order.findViewById(R.id.et_enter_recharge)).setText("0");
		order.findViewById(R.id.btn_recharge).performClick();
		assertEquals("The amount cannot be zero", ShadowToast.getTextOfLatestToast());
		// The zero amount is refused before any request, so the order count is unchanged.
		assertEquals(before, orders());
	}
}
