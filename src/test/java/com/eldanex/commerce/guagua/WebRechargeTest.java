/*
 * Opens the web recharge screen through RoomUtils.enterRechargeAlipayWebPage outside a room and
 * checks the flow from URL to result. The web view is pointed at the backend's pay URL, and
 * fetching that page creates an unpaid order. Passing the page's link to the web view client makes
 * the screen finish and ask for the recharge-failed screen.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.guagua.ui.personal.WebRechargeActivity;
import com.eldanex.guagua.widget.GGWebView;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Web (bank-card) recharge, from RoomUtils.enterRechargeAlipayWebPage: the pay page opens an unpaid order. */
public class WebRechargeTest extends LiveTestBase {

	@Test
	public void payPageOpensAnUnpaidOrderAndReturnsFailure() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A null room id selects the rate that the 45000 below assumes.
		RoomUtils.enterRechargeAlipayWebPage(host, "30", null, "8000001", "", "2", "8000002", ""); // outside a room
		Intent intent = next(host);
		assertEquals(WebRechargeActivity.class.getName(), intent.getComponent().getClassName());
		WebRechargeActivity a = open(WebRechargeActivity.class, intent);

		WebView web = ((GGWebView) a.findViewById(R.id.web_container)).getWebView();
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		// The URL must start with the running backend's base and the webrecharge path; the URL is
		// the assertion message.
		assertTrue(url, url.startsWith(backend.getState().base + "/pay/webrecharge.jspa?"));
		assertEquals("30", Uri.parse(url).getQueryParameter("money"));

		// the page, as the web view loads it from the backend
		String page;
		// The page is fetched directly from the loaded URL so that its content and the order it
		// creates can be checked.
		try (InputStream in = new URL(url).openStream()) {
			// The "\\A" delimiter makes the whole stream one token, so next() returns the complete
			// page.
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		State st = backend.getState();
		JSONObject ord;
		synchronized (st) {
			// The newest order is the one created by the page request just made.
			ord = st.orders.get(st.orders.size() - 1);
		}
		assertEquals(8000002L, ord.getLong("uid"));
		assertEquals("30", ord.getString("rmbAmount"));
		assertEquals("45000", ord.getString("moneyAmount")); // 1500 coins a yuan without a room id
		assertEquals("NOTPAY", ord.getString("trade_state"));
		assertTrue(page, page.contains(ord.getString("orderNo")));

		// the user taps "支付完成": the order is unpaid, so the screen closes asking for the recharge-failed screen
		Matcher done = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(done.find());
		// The href is HTML-escaped, so "&amp;" is turned back into "&". Calling the client with it
		// handles the link as a tap on it would.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.group(1).replace("&amp;", "&"));
		assertTrue(a.isFinishing());
		ShadowActivity sa = Shadows.shadowOf(a);
		// The screen finishes with RESULT_OK and the recharge-failed extra set to true, because
		// the order was never paid.
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		assertTrue(sa.getResultIntent().getBooleanExtra(WebRechargeActivity.SHOULD_ENTER_RECHARGE_FAIL_EXTRA, false));
	}
}
