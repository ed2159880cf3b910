package com.eldanex.commerce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Runs each test against the stand-in backend on this machine, with the app as its manifest joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LiveTestBase {
	protected static Backend backend;

	/**
	 * Answers that reached the event bus's main-thread poster after the previous test ended are
	 * dropped, as they would be with a new process: the looper is reset between tests, which can
	 * leave the poster waiting for a message that is gone (or dated on the old clock), so that no
	 * answer from a background thread reaches the screens any more.
	 */
	@Before
	public void freshMainPoster() throws Exception {
		Object bus = com.eldanex.commerce.lib.eventbus.EventBusManager.getInstance().mEventBus;
		java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
		f.setAccessible(true);
		Object poster = f.get(bus);
		if (!(poster instanceof android.os.Handler)) {
			return;
		}
		synchronized (poster) {
			((android.os.Handler) poster).removeCallbacksAndMessages(null);
			java.lang.reflect.Field q = poster.getClass().getDeclaredField("queue");
			q.setAccessible(true);
			Object queue = q.get(poster);
			java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
			poll.setAccessible(true);
			while (poll.invoke(queue) != null) {
				// dropped
			}
			java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
			active.setAccessible(true);
			active.setBoolean(poster, false);
		}
	}

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start();
		}
		// The user allows what the app asks for at start.
		android.app.Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The device plays any sound the app opens (as Start's host does); each lasts a second.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Stores the session the way the app does after login, with a token the backend issued for the seeded user. */
	public static State.User login(long uid) {
		State st = Backend.state();
		State.User u;
		synchronized (st) {
			u = st.login(st.users.get(uid));
		}
		AppLiveUserInfo info = new AppLiveUserInfo();
		info.guagua_id = u.id;
		info.guagua_name = u.name;
		info.meck = u.meck;
		info.authtoken = u.token;
		info.guagua_authtoken = u.gtoken;
		UserManager.setLogin(info);
		return u;
	}

	/** Runs the main looper until the condition holds, letting background requests finish. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			drawFrames();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Draws the open screens as a device draws its windows each frame, so views that animate in draw() move on. */
	private static void drawFrames() {
		for (ActivityController<?> c : opened) {
			View d = c.get().getWindow().getDecorView();
			if (!c.get().isFinishing() && d.getWidth() > 0 && d.getHeight() > 0) {
				d.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(d.getWidth(), d.getHeight(),
						android.graphics.Bitmap.Config.ARGB_8888)));
			}
		}
	}

	/**
	 * The app's event bus and session store outlive a test: screens opened by it are closed (so they leave the bus)
	 * and the stored session is dropped, so that the next test starts as the app does.
	 */
	@After
	public void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen already finished or failing to close does not fail the next test
			}
		}
		opened.clear();
		UserManager.clearUser();
	}

	/** Opens an anchor's page the way her list entries do (ANCHOR_BUNDLE) and waits until it shows something. */
	protected static AnchorPersonalInfoActivity openAnchorPage(String anchorId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorPersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("anchor_id_key", anchorId);
		bundle.putString("room_anchor_url", "");
		intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
		AnchorPersonalInfoActivity page = open(AnchorPersonalInfoActivity.class, intent);
		waitFor("the anchor's profile", () -> !screenText(page.getWindow().getDecorView()).isEmpty());
		return page;
	}

	/** A finger's tap at (x, y) in the view: down, then up 50 ms later. */
	protected static void touch(View v, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger's tap at the view's centre, given to its window, so that whatever lies on top there takes it. */
	protected static void touchCentre(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		touch(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** Opens the screen the given one started last, which must be of the given class. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = next(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/**
	 * Checks that a finger can reach the control: scrolled to as a finger would, it lies inside the window with a
	 * size, and a tap at its centre reaches it (no view above it takes the tap first).
	 */
	protected static void assertTappable(String what, View v) {
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		ShadowLooper.idleMainLooper();
		View root = v.getRootView();
		android.graphics.Rect r = new android.graphics.Rect();
		if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.intersect(0, 0, root.getWidth(), root.getHeight())
				|| r.width() < 8 || r.height() < 8) {
			fail(what + " is not inside the window: " + r + " in " + root.getWidth() + "x" + root.getHeight());
		}
		int[] at = new int[2];
		root.getLocationOnScreen(at);
		View hit = target(root, r.centerX() - at[0], r.centerY() - at[1]);
		if (hit != v) {
			fail(what + ": a tap at its centre reaches " + hit);
		}
	}

	/** assertTappable for each of the views with these ids under root, named by their ids. */
	protected static void assertTappable(View root, int... ids) {
		for (int id : ids) {
			assertTappable(root.getResources().getResourceEntryName(id), root.findViewById(id));
		}
	}

	/** Fails where a control of the row, left to right, lies over the one before it; returns the last one's right edge in the window. */
	protected static int assertSideBySide(View root, int... ids) {
		int right = 0;
		for (int id : ids) {
			View b = root.findViewById(id);
			int[] at = new int[2];
			b.getLocationInWindow(at);
			if (at[0] < right) {
				fail(root.getResources().getResourceEntryName(id) + " lies over the control before it");
			}
			right = at[0] + b.getWidth();
		}
		return right;
	}

	/** The view that takes a tap at (x, y) in v's coordinates: the topmost clickable one, as touch dispatch finds it. */
	private static View target(View v, float x, float y) {
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View c = g.getChildAt(i);
				float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
				float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
				if (c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
					View t = target(c, cx, cy);
					if (t != null) {
						return t;
					}
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	/** The view showing the text, or null. */
	protected static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** All text on screen, for checks on what the user sees. */
	protected static String screenText(View v) {
		StringBuilder s = new StringBuilder();
		collect(v, s);
		return s.toString();
	}

	private static void collect(View v, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			s.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}
}
