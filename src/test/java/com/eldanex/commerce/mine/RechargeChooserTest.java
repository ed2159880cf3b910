/*
 * Walks each pay way of the recharge chooser as a room opens it and checks the order the backend
 * records. choose signs in, sets the SDK's uid, starts the chooser through
 * RoomUtils.enterSelectRechargeType from a bare activity and taps one pay button. orderHundred
 * then picks the first amount and pays. The plugin or the web page answers, and its result is
 * handed back to the amount screen explicitly. Every case ends with the order left as NOTPAY and
 * checks the payType code the backend stored for that pay way.
 */
package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.sdk.ui.room.RechargeFailActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.guagua.ui.personal.PhoneCardRechargeActivity;
import com.eldanex.guagua.ui.personal.RechargePhonePayActivity;
import com.eldanex.guagua.ui.personal.WebRechargeActivity;
import com.eldanex.guagua.widget.GGWebView;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.heepay.plugin.api.HPluginActivity;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each pay way of the recharge chooser (RechargeActivityV2), opened as a room's recharge opens it. */
public class RechargeChooserTest extends MineTestBase {

	/**
	 * The newest order is the last one in the list. It is read under the state's lock so the list
	 * cannot grow between size() and get(), and the call throws if no order exists yet.
	 */
	private static JSONObject lastOrder() {
		synchronized (Backend.state()) {
			return Backend.state().orders.get(Backend.state().orders.size() - 1);
		}
	}

	/**
	 * choose sets this field and assertUnpaidOrder reads it, so every test must call choose before
	 * it checks an order.
	 */
	private State.User u;

	/** Signed in, the chooser from a room's recharge, then the given pay way's first screen. */
	private Activity choose(int button, Class<? extends Activity> next) {
		u = login(USER);
		LiveSDKManager.getInstance().setUid(UserManager.getUserID()); // as the main screen does for the signed-in user
		Activity room = Robolectric.buildActivity(Activity.class).setup().get();
		// The first test later finds "2000101" as the roomId of its order.
		RoomUtils.enterSelectRechargeType(room, "2000101", "8000001", false);
		RechargeActivityV2 chooser = follow(room, RechargeActivityV2.class);
		chooser.findViewById(button).performClick();
		return follow(chooser, next);
	}

	/** The chosen amount (100 yuan) is ordered and the pay screen the order leads to is returned. */
	private Intent orderHundred(RechargeOrderActivity amounts) {
		amounts.findViewById(R.id.tv_money1).performClick();
		amounts.findViewById(R.id.btn_recharge).performClick();
		Intent[] pay = new Intent[1];
		// The one-element array lets the lambda pass the intent it found back out. The pay screen
		// starts asynchronously, so the wait ends at the first non-null next(amounts).
		waitFor("the pay screen", () -> (pay[0] = next(amounts)) != null);
		return pay[0];
	}

	private void assertUnpaidOrder(String payType, String rmb) throws Exception {
		JSONObject ord = lastOrder();
		assertEquals(u.id, ord.getLong("uid"));
		assertEquals(payType, ord.getString("payType"));
		assertEquals(rmb, ord.getString("rmbAmount"));
		assertEquals("NOTPAY", ord.getString("trade_state"));
	}

	/** The plugin (stand-in) answers "not paid" to the amount screen, which shows the recharge-failed screen. */
	private static void pluginAnswers(RechargeOrderActivity amounts, Intent pay, Class<? extends Activity> plugin) {
		// If the pay intent targets any class other than the expected plugin, the wrong pay way
		// was taken.
		assertEquals(plugin.getName(), pay.getComponent().getClassName());
		// The plugin activity is only created; its result code and result intent are whatever it
		// set during create.
		ShadowActivity p = Shadows.shadowOf(Robolectric.buildActivity(plugin, pay).create().get());
		Shadows.shadowOf(amounts).receiveResult(pay, p.getResultCode(), p.getResultIntent());
		assertEquals(RechargeFailActivity.class.getName(), next(amounts).getComponent().getClassName());
	}

	@Test
	public void alipayQuickAndUnionPayOrdersAreMadeAndTheirUnpaidAnswerShowsFailure() throws Exception {
		RechargeOrderActivity amounts = (RechargeOrderActivity) choose(R.id.btn_alipay_quick, RechargeOrderActivity.class);
		long coins = u.coins;
		pluginAnswers(amounts, orderHundred(amounts), HPluginActivity.class);
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		// payType "1" and rmbAmount "100" are compared as strings, as the backend stores them.
		assertUnpaidOrder("1", "100");
		assertEquals("2000101", lastOrder().getString("roomId"));

		// This is a second chooser flow in the same test, so lastOrder now reads the order it
		// makes.
		amounts = (RechargeOrderActivity) choose(R.id.btn_UPPayPluginEx, RechargeOrderActivity.class);
		pluginAnswers(amounts, orderHundred(amounts), UPPayAssistEx.class);
		assertUnpaidOrder("46", "100");
		// Coins were read before either order, and neither failed payment may add any.
		assertEquals(coins, u.coins);
	}

	@Test
	public void webPageOrderStaysUnpaidAndShowsFailure() throws Exception {
		RechargeOrderActivity amounts = (RechargeOrderActivity) choose(R.id.btn_alipay_web_page, RechargeOrderActivity.class);
		Intent pay = orderHundred(amounts);
		assertEquals(WebRechargeActivity.class.getName(), pay.getComponent().getClassName());
		WebRechargeActivity web = open(WebRechargeActivity.class, pay);
		WebView view = ((GGWebView) web.findViewById(R.id.web_container)).getWebView();
		String page; // as the web view loads it from the backend
		// The page is fetched with java.net from the URL the web view was last asked to load,
		// because the Robolectric web view only records that URL.
		try (InputStream in = new URL(Shadows.shadowOf(view).getLastLoadedUrl()).openStream()) {
			// The \A delimiter makes Scanner return the whole stream as a single token.
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		assertUnpaidOrder("1", "100");
		// "支付完成" on the page: the order is unpaid, so the amount screen shows the recharge-failed screen
		Matcher done = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(done.find());
		// The link is given to the web view's client as if it had been followed. The &amp;
		// entities are unescaped because the href was read from HTML source.
		Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done.group(1).replace("&amp;", "&"));
		ShadowActivity w = Shadows.shadowOf(web);
		Shadows.shadowOf(amounts).receiveResult(pay, w.getResultCode(), w.getResultIntent());
		assertEquals(RechargeFailActivity.class.getName(), next(amounts).getComponent().getClassName());
	}

	@Test
	public void phoneCardIsSubmittedUnpaid() throws Exception {
		RechargePhonePayActivity operators = (RechargePhonePayActivity) choose(R.id.btn_phone_card, RechargePhonePayActivity.class);
		operators.findViewById(R.id.china_mobile).performClick();
		RechargeOrderActivity amounts = follow(operators, RechargeOrderActivity.class);
		PhoneCardRechargeActivity card = open(PhoneCardRechargeActivity.class, orderHundred(amounts));
		((EditText) card.findViewById(R.id.card_number_input)).setText("1234567890123456");
		((EditText) card.findViewById(R.id.password_input)).setText("12345678901234567");
		card.findViewById(R.id.recharge_phonecard_submit).performClick();
		// The card screen closes once the card has been submitted, and the order staying NOTPAY
		// afterwards shows that submitting does not by itself pay it.
		waitFor("the card screen closing", card::isFinishing);
		assertEquals("充值卡已提交，验证通过后到账", ShadowToast.getTextOfLatestToast());
		assertUnpaidOrder("3", "100");
	}
}
