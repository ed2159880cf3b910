/*
 * Drives the search screen against the stub backend. Each test enters the main screen as a seeded
 * user, opens SearchActivity from the Square's search icon, types a keyword and waits for
 * suggestions or results to appear in the fragment container. The backend's shared State is
 * prepared before a test (a follow removed, a token cleared) and read afterwards to confirm what
 * the server saw, and edits to it are made under its lock. Outcomes are checked through screen
 * text, the per-user history file, toasts, launched intents and EventBus reply counts.
 */
package com.eldanex.commerce.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SearchResultResole;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.SearchActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the Square's search icon; suggestions, results, history, follow from a result. */
public class SearchTest extends MainTestBase {

	/** Opens search from the Square's search icon and searches the word. */
	private static SearchActivity search(MainActivity2 main, String word) {
		// The click only asks for the screen, so the test starts it itself from the intent the
		// main screen launched; next(main) has to come after the click.
		main.findViewById(R.id.iv_square_search).performClick();
		SearchActivity search = start(SearchActivity.class, next(main));
		EditText keyword = (EditText) search.findViewById(R.id.et_search_title_keyword);
		keyword.setText(word);
		// Setting the text alone only brings up suggestions; the editor's search action is what
		// submits the keyword as a search.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	@Test
	public void searchShowsResultsKeepsHistoryAndFollows() throws Exception {
		State.User me = Backend.state().users.get(8000008L);
		// The viewer 8000008 must not already follow 8000001, or the follow check below could pass
		// without any request.
		me.follows.remove(8000001L);
		MainActivity2 main = enterMain(me.id);
		main.findViewById(R.id.iv_square_search).performClick();
		Intent i = next(main);
		assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
		SearchActivity search = start(SearchActivity.class, i);
		assertEquals("取消", ((TextView) search.findViewById(R.id.btn_search_title_search)).getText().toString());
		EditText keyword = (EditText) search.findViewById(R.id.et_search_title_keyword);
		View content = search.findViewById(R.id.search_fragment_container);
		// the history grid's box is hidden, its clear button with it
		assertFalse(content.findViewById(R.id.tv_search_clear).isShown());

		keyword.setText("小雪");
		waitFor("suggestions", () -> screenText(content).contains("小雪的直播间"));
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A result row is recognised by the name on its own line plus the ID line, so a suggestion
		// entry alone does not end the wait.
		waitFor("results", () -> screenText(content).contains("小雪\n") && screenText(content).contains("ID 8000001"));

		// History is a serialized list in an app-private file named by the prefix plus the user
		// id, e.g. search_history8000008; after one search it holds just that keyword.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(search.getFileStreamPath("search_history8000008")));
		assertEquals(new ArrayList<String>(Arrays.asList("小雪")), in.readObject());
		in.close();

		RecyclerView list = (RecyclerView) content.findViewById(R.id.search_result_list);
		View row = list.getChildAt(0);
		row.findViewById(R.id.iv_follow).performClick();
		// The server-side follow and the success toast are awaited separately, since each arrives
		// asynchronously.
		waitFor("the follow", () -> me.follows.contains(8000001L));
		waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(search.getString(R.string.tips_follow_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveAnchorInResultsOpensHerShow() {
		SearchActivity search = search(enterMain(8000008L), "小雪");
		View content = search.findViewById(R.id.search_fragment_container);
		waitFor("results", () -> screenText(content).contains("小雪\n") && screenText(content).contains("ID 8000001"));
		((RecyclerView) content.findViewById(R.id.search_result_list)).getChildAt(0).performClick();
		Intent show = next(search);
		assertEquals(LivePageActivity.class.getName(), show.getComponent().getClassName());
		HomeAnchor anchor = show.getParcelableExtra("main");
		assertEquals("2000001", anchor.roomId);
		assertEquals("小雪", anchor.userName);
	}

	@Test
	public void followWithAnExpiredSessionLogsOut() {
		State.User me = Backend.state().users.get(8000008L);
		me.follows.remove(8000004L);
		MainActivity2 main = enterMain(me.id);
		SearchActivity search = search(main, "思思");
		View content = search.findViewById(R.id.search_fragment_container);
		waitFor("results", () -> screenText(content).contains("ID 8000004"));
		// Clearing token and meck under the state's lock keeps the backend from reading
		// half-changed credentials, so the next authenticated request fails as an ended session
		// would.
		synchronized (Backend.state()) {
			// The session ends on the server (signed in elsewhere, expired).
			me.token = "";
			me.meck = "";
		}
		RecyclerView list = (RecyclerView) content.findViewById(R.id.search_result_list);
		list.getChildAt(0).findViewById(R.id.iv_follow).performClick();
		final Intent[] login = new Intent[1];
		// The lambda keeps each polled intent in a one-element array so the launched login intent
		// can be checked after the wait.
		waitFor("the app to go back to login", () -> (login[0] = next(main)) != null);
		assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
		assertTrue(!UserManager.isLogin());
		// The follow must not have reached the server.
		assertTrue(!me.follows.contains(8000004L));
	}

	@Test
	public void blankKeywordIsNotKeptInHistory() {
		session(8000003L);
		// No main screen here: the search screen is started directly after only storing the
		// session.
		SearchActivity search = start(SearchActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchActivity.class));
		EditText keyword = (EditText) search.findViewById(R.id.et_search_title_keyword);
		keyword.setText("");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A blank keyword must not create the history file at all.
		assertTrue(!search.getFileStreamPath("search_history8000003").exists());
	}

	/** Counts the search replies that reach the app, after the screens that were there first. */
	public static class Replies {
		/**
		 * Incremented on the main thread for every SearchResultResole posted while this object is
		 * registered.
		 */
		int count;

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onReply(SearchResultResole reply) {
			count++;
		}
	}

	@Test
	public void aLateReplyForTheLastKeywordIsNotShownForTheNewOne() {
		MainActivity2 main = enterMain(8000008L);
		Replies replies = new Replies();
		SearchActivity search;
		// Holding the backend state's lock keeps the server's answers waiting, so both searches go
		// out before either is answered; the counter registers last, after the screens already
		// subscribed, and still sees both replies.
		synchronized (Backend.state()) {
			// The server is slow: the answer for 小雪 is still on its way when 思思 is searched.
			search = search(main, "小雪");
			ShadowLooper.idleMainLooper();
			EditText keyword = (EditText) search.findViewById(R.id.et_search_title_keyword);
			keyword.setText("思思");
			keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			ShadowLooper.idleMainLooper();
			EventBusManager.getInstance().register(replies);
		}
		// Once both replies have arrived, only the newer keyword's result (8000004) may be on
		// screen, with no result for 8000001 and the status view hidden.
		waitFor("both answers", () -> replies.count == 2);
		EventBusManager.getInstance().unregister(replies);
		View content = search.findViewById(R.id.search_fragment_container);
		assertTrue(screenText(content).contains("ID 8000004"));
		assertFalse(screenText(content).contains("ID 8000001"));
		assertFalse(content.findViewById(R.id.search_status_content).isShown());
	}
}
