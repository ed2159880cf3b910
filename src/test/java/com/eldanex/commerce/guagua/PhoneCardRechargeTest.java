/*
 * Walks from a plain host activity through the room's phone-recharge path: operator picker, amount
 * picker, then the card screen, each reached with follow. The first test submits a valid serial
 * and PIN and expects one new unpaid order at the backend with the user, operator, card number and
 * amounts, and no change to coins. The second tries three bad serial and PIN pairs and expects
 * each refused with a toast and no order.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.guagua.ui.personal.PhoneCardRechargeActivity;
import com.eldanex.guagua.ui.personal.RechargePhonePayActivity;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recharge by phone card, from RoomUtils.enterSelectPhoneRechargeType: operator, amount, card serial and PIN. */
public class PhoneCardRechargeTest extends LiveTestBase {


	/** Host screen -> operator -> amount -> card screen, as the room's recharge menu leads. */
	private static PhoneCardRechargeActivity openCardScreen() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RoomUtils.enterSelectPhoneRechargeType(host, "2000101", "8000001");
		// Each follow continues from the activity whose click started the next screen, so these
		// steps must run in this order.
		RechargePhonePayActivity operators = follow(host, RechargePhonePayActivity.class);
		// China Mobile is picked, whose length rules the second test relies on.
		operators.findViewById(R.id.china_mobile).performClick();
		RechargeOrderActivity amounts = follow(operators, RechargeOrderActivity.class);
		// The first amount option is selected before pressing recharge.
		amounts.findViewById(R.id.tv_money0).performClick();
		amounts.findViewById(R.id.btn_recharge).performClick();
		return follow(amounts, PhoneCardRechargeActivity.class);
	}

	/**
	 * Read under the state lock, like every other access to the backend's state here.
	 */
	private static int orders() {
		synchronized (backend.getState()) {
			return backend.getState().orders.size();
		}
	}

	@Test
	public void cardIsSubmittedAndStaysUnpaid() throws Exception {
		State.User u = login(8000002L);
		// Kept to show an unpaid card order does not credit coins.
		long coins = u.coins;
		PhoneCardRechargeActivity card = openCardScreen();
		String amount = ((TextView) card.findViewById(R.id.card_amount_text)).getText().toString();
		// The amount text is the assertion message, shown if it lacks the 元 suffix.
		assertTrue(amount, amount.endsWith("元"));
		((EditText) card.findViewById(R.id.card_number_input)).setText("1234567890123456");
		((EditText) card.findViewById(R.id.password_input)).setText("12345678901234567");
		// Counted after the fields are filled and just before the submit, so only that click's
		// order is counted.
		int before = orders();
		card.findViewById(R.id.recharge_phonecard_submit).performClick();
		// The screen closes only after the backend answers, so this is polled.
		waitFor("the card screen closing", card::isFinishing);

		assertEquals("充值卡已提交，验证通过后到账", ShadowToast.getTextOfLatestToast());
		State st = backend.getState();
		synchronized (st) {
			assertEquals(before + 1, st.orders.size());
			// The newest order is the last in the list.
			JSONObject ord = st.orders.get(st.orders.size() - 1);
			assertEquals(u.id, ord.getLong("uid"));
			assertEquals("8", ord.getString("operator"));
			assertEquals("1234567890123456", ord.getString("cardNo"));
			// The order's rmbAmount plus 元 must equal the text on the card screen.
			assertEquals(amount, ord.getString("rmbAmount") + "元");
			// For example a rmbAmount of 10 must give a moneyAmount of 20000.
			assertEquals(Long.parseLong(ord.getString("rmbAmount")) * 2000, ord.getLong("moneyAmount")); // with the room id
			// The order waits for the card to be verified, so it stays NOTPAY.
			assertEquals("NOTPAY", ord.getString("trade_state"));
			assertEquals(coins, u.coins);
		}
	}

	@Test
	public void serialAndPinLengthsFollowTheOperator() {
		login(8000002L);
		PhoneCardRechargeActivity card = openCardScreen();
		int before = orders();
		// China Mobile: serial 10, 16 or 17 digits, PIN 8, 17, 18 or 21
		String[][] wrong = {{"123456789012345", "12345678"}, {"1234567890", "1234567"}, {"", "12345678"}};
		for (String[] w : wrong) {
			((EditText) card.findViewById(R.id.card_number_input)).setText(w[0]);
			((EditText) card.findViewById(R.id.password_input)).setText(w[1]);
			// Resetting makes the toast checked come from this click, not an earlier one.
			ShadowToast.reset();
			card.findViewById(R.id.recharge_phonecard_submit).performClick();
			assertEquals("序列号或卡密输入错误", ShadowToast.getTextOfLatestToast());
		}
		// An unchanged order count shows every bad pair was refused on the screen, with no order
		// created.
		assertEquals(before, orders());
	}
}
