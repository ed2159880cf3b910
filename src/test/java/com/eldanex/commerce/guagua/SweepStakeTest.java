package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.guagua.model.PrizeItem;
import com.eldanex.guagua.model.SweepInfo;
import com.eldanex.guagua.ui.personal.SweepStakeActivity;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The lucky draw (guagua SweepStakeActivity), opened by the web command "guagua://guagua::8::21:7". */
public class SweepStakeTest extends LiveTestBase {

	/** The screen's view ids as its code names them: points, start button, the 16 highlight cells. */
	private static final int POINTS = 2131362439, START = 2131362441, TAB_MINE = 2131362113;
	private static final int[] CELLS = {2131362054, 2131362057, 2131362061, 2131362065, 2131362069, 2131362087, 2131362091,
			2131362095, 2131362112, 2131362109, 2131362106, 2131362102, 2131362098, 2131362078, 2131362075, 2131362072};

	private static State.User loginWithPoints(long uid, int points) {
		State st = backend.getState();
		State.User u = login(uid);
		synchronized (st) {
			u.points = points;
		}
		return u;
	}

	/** The web command opens the draw screen the way a banner or page does. */
	private static SweepStakeActivity openByWebCommand() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WebCmdParser parser = new WebCmdParser();
		parser.setWebCmdHandler(new DefaultWebCmdHandler(host));
		assertTrue(parser.handle("guagua://guagua::8::21:7"));
		Intent intent = next(host);
		assertNotNull("the web command opens a screen", intent);
		assertEquals(SweepStakeActivity.class.getName(), intent.getComponent().getClassName());
		return open(SweepStakeActivity.class, intent);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void drawSpendsPointsAndShowsTheServersResult() throws Exception {
		State.User u = loginWithPoints(8000002L, 25);
		Answers answers = new Answers();
		AppEventCenter.getInstance().getEventBus().register(answers);
		SweepStakeActivity a = openByWebCommand();
		TextView points = (TextView) a.findViewById(POINTS);
		// The screen asks its board on opening and its points on resuming; a user draws once both are in, so that neither,
		// arriving late, can set the points back over the draw's.
		waitFor("the board's and the points' answers", () -> answers.got.contains(a + "/" + SweepInfo.KIND_INFO)
				&& answers.got.contains(a + "/" + SweepInfo.KIND_POINTS));
		AppEventCenter.getInstance().getEventBus().unregister(answers);
		assertEquals("25", points.getText().toString());

		a.findViewById(START).performClick();
		waitFor("the result dialog", () -> dialog() != null && dialog().isShowing());

		State st = backend.getState();
		JSONObject draw;
		synchronized (st) {
			assertEquals(15, u.points);
			draw = st.sweepDraws.get(st.sweepDraws.size() - 1);
			assertEquals(u.id, draw.getLong("guagua_id"));
		}
		String text = draw.getString("prize").isEmpty() ? "很遗憾，没有抽中奖品" : "恭喜您抽中" + draw.getString("prize");
		assertEquals(text, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		// the roll stopped on the cell the server drew
		assertEquals(View.VISIBLE, a.findViewById(CELLS[draw.getInt("index")]).getVisibility());
		waitFor("new points", () -> "15".equals(points.getText().toString()));
	}

	/** The lucky draw's answers the app receives, each as the asking screen's tag (the screen itself) and its kind. */
	public static class Answers {
		final java.util.Set<String> got = java.util.concurrent.ConcurrentHashMap.newKeySet();

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onSweep(SweepInfo info) {
			got.add(info.tag + "/" + info.kind);
		}
	}

	@Test
	public void drawNeedsLoginAndTenPoints() {
		// with 5 points: the tip, and no draw reaches the server
		State.User u = loginWithPoints(8000003L, 5);
		int draws;
		synchronized (backend.getState()) {
			draws = backend.getState().sweepDraws.size();
		}
		SweepStakeActivity a = openByWebCommand();
		waitFor("points", () -> "5".equals(((TextView) a.findViewById(POINTS)).getText().toString()));
		a.findViewById(START).performClick();
		assertTrue(dialog().isShowing());
		assertEquals(a.getString(0x7f070143), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		synchronized (backend.getState()) {
			assertEquals(draws, backend.getState().sweepDraws.size());
			assertEquals(5, u.points);
		}
		dialog().dismiss();

		// logged out: the login tip, whose "log in" opens the app's login screen
		UserManager.clearUser();
		SweepStakeActivity b = openByWebCommand();
		b.findViewById(START).performClick();
		assertEquals(b.getString(0x7f07013f), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), next(b).getComponent().getClassName());
	}

	/** With the network down the prize tab's list fails to load; once it is back, a tap on the tab loads it. */
	@Test
	public void prizeTabLoadsAfterAFailedLoad() throws Exception {
		State.User u = loginWithPoints(8000004L, 0);
		synchronized (backend.getState()) {
			u.sweepPrizes.add(new JSONObject().put("nickname", u.name).put("prize", "抱枕").put("time", "2024-05-01"));
		}
		FailedLists failed = new FailedLists();
		AppEventCenter.getInstance().getEventBus().register(failed);
		String set = System.getProperty(NetManager.BACKEND_PROPERTY);
		SweepStakeActivity a;
		try {
			System.setProperty(NetManager.BACKEND_PROPERTY, "http://127.0.0.1:1");
			a = openByWebCommand();
			a.findViewById(TAB_MINE).performClick();
			// the screen's own load on opening and the tab's
			waitFor("both list loads failed", () -> failed.count.get() == 2);
		} finally {
			System.setProperty(NetManager.BACKEND_PROPERTY, set);
			AppEventCenter.getInstance().getEventBus().unregister(failed);
		}
		a.findViewById(TAB_MINE).performClick();
		waitFor("the user's prize in the tab", () -> screenText(a.getWindow().getDecorView()).contains("抱枕  2024-05-01"));
	}

	/** Counts the lucky draw's list answers that failed. */
	public static class FailedLists {
		final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onLists(PrizeItem.ListResult result) {
			if (!result.isSuccess()) {
				count.incrementAndGet();
			}
		}
	}

	/** An ordinary link that only happens to have a number where a command's code would stand loads as it is. */
	@Test
	public void ordinaryLinkIsNotTakenForACommand() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WebCmdParser parser = new WebCmdParser();
		parser.setWebCmdHandler(new DefaultWebCmdHandler(host));
		assertFalse(parser.handle("http://a.example/8::21:7"));
		assertNull(next(host));
	}
}
