/*
 * Sends HomeRequest calls to the backend and collects the resulting beans through a Screen
 * subscriber on EventBusManager's bus. A failed login must keep its error code and the server's
 * message without parsing the content, and a good one must fill uid and webToken. The second test
 * checks the level config route and then NetManager.rewriteUrl, which replaces scheme, host and
 * port with BACKEND_PROPERTY, keeps the path and query, and leaves URLs alone when the property is
 * cleared.
 */
package com.eldanex.commerce.infra;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.bean.LevelCfgResovle;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.http.NetManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The HTTP layer every job rests on: the answer envelope reaching its bean, and the backend setting. */
public class HttpLayerTest extends LiveTestBase {

	/** Receives beans on the app's bus, as the screens do. */
	public static class Screen {
		/**
		 * Copy-on-write lists, because the bus callbacks add to them while the test's waits read
		 * them.
		 */
		final List<LoginResolve> got = new CopyOnWriteArrayList<LoginResolve>();
		final List<LevelCfgResovle> levels = new CopyOnWriteArrayList<LevelCfgResovle>();

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onLogin(LoginResolve r) {
			got.add(r);
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onLevels(LevelCfgResovle r) {
			levels.add(r);
		}
	}

	@Test
	public void envelopeReachesBeanOnBusWithSuccessAndError() {
		Screen screen = new Screen();
		// Registered before any request so no answer is missed. It is unregistered in finally so a
		// failed assert does not leave it on the shared bus.
		EventBusManager.getInstance().register(screen);
		try {
			// other state: code and the server's message kept, content not parsed.
			new HomeRequest().accountLogin("8000001", "wrong-password", null);
			waitFor("the failed login answer", () -> screen.got.size() == 1);
			LoginResolve bad = screen.got.get(0);
			assertFalse(bad.isSuccess());
			// A non-zero state keeps its code (1 here) and the server's message.
			assertEquals(1, bad.getErrorCodeID());
			assertEquals("帐号或密码错误", bad.getMessage());
			// uid keeps its default of 0 because the content is not parsed on failure.
			assertEquals(0L, bad.uid);
			// state 0: content parsed into the bean.
			new HomeRequest().accountLogin("8000001", "123456", null);
			// Answers arrive in request order, so index 1 is the good login.
			waitFor("the login answer", () -> screen.got.size() == 2);
			LoginResolve ok = screen.got.get(1);
			assertTrue(ok.isSuccess());
			assertEquals(0, ok.getCode());
			assertEquals(8000001L, ok.uid);
			// webToken is the token the backend holds for the user.
			assertEquals(backend.getState().users.get(8000001L).token, ok.webToken);
		} finally {
			EventBusManager.getInstance().unregister(screen);
		}
	}

	@Test
	public void backendSettingSwapsHostKeepsPathAndQuery() {
		// The app's URL written with "//user/..." reaches its route on the backend set.
		Screen screen = new Screen();
		EventBusManager.getInstance().register(screen);
		try {
			new HomeRequest().getLevelCfg();
			waitFor("the level config", () -> screen.levels.size() == 1);
			assertTrue(screen.levels.get(0).isSuccess());
			assertFalse(screen.levels.get(0).getUserLevelBoudary().isEmpty());
		} finally {
			EventBusManager.getInstance().unregister(screen);
		}

		String url = "https://secure.liveapp.example/user/login.do?a=1&b=x%20y";
		// The current setting is saved and restored in finally so later tests keep their backend.
		String set = System.getProperty(NetManager.BACKEND_PROPERTY);
		try {
			System.setProperty(NetManager.BACKEND_PROPERTY, "http://127.0.0.1:8080");
			// Only scheme, host and port change; the path and the still-encoded query "b=x%20y"
			// stay as they were.
			assertEquals("http://127.0.0.1:8080/user/login.do?a=1&b=x%20y", NetManager.rewriteUrl(url));
			// A source with its own port (81) is replaced the same way.
			assertEquals("http://127.0.0.1:8080/system/init.do",
					NetManager.rewriteUrl("http://mobile.liveapp.example:81/system/init.do"));
			System.clearProperty(NetManager.BACKEND_PROPERTY);
			// With no setting the URL is returned unchanged.
			assertEquals(url, NetManager.rewriteUrl(url));
		} finally {
			System.setProperty(NetManager.BACKEND_PROPERTY, set);
		}
	}
}
