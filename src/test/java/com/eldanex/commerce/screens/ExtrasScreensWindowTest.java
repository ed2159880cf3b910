package com.eldanex.commerce.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.ChatActivity;
import com.eldanex.commerce.ui.home.ConversationActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.ui.personal.PersonalDiamondActivity;
import com.eldanex.commerce.ui.personal.SecretPhotoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Screens opened with extras or state, on a phone's window (360x640 dp). */
@Config(qualifiers = "w360dp-h640dp")
public class ExtrasScreensWindowTest extends ScreenTestBase {

	/** A tappable control that shows a picture or a word. */
	private static void assertShows(String what, View v) {
		assertTappable(what, v);
		boolean shows = v instanceof ImageView ? ((ImageView) v).getDrawable() != null
				: v instanceof TextView ? ((TextView) v).getText().length() > 0 : v.getBackground() != null;
		assertTrue(what + " shows nothing", shows);
	}

	/** The older chat and the anchor page's chat and secret photos: a back that shows its word, the input bar at the bottom. */
	@Test
	public void chatsAndSecretPhotoShowTheirControls() {
		ShadowChoreographer.setPaused(true); // screens with animations run frames only as the clock moves
		signInWithChatFriend();
		ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra(ChatActivity.INTENT_USERINFO_UID, "8000001"));
		waitFor("the chat laid out", () -> chat.getWindow().getDecorView().getHeight() > 0);
		assertShows("the chat's back", chat.findViewById(R.id.layout_back));
		assertTappable("the chat's input", chat.findViewById(R.id.input));
		assertTappable("the chat's send", chat.findViewById(R.id.send));
		// the input bar the code keeps the keyboard open for holds the input
		android.graphics.Rect bar = new android.graphics.Rect(), input = new android.graphics.Rect();
		chat.findViewById(R.id.layout_chat).getGlobalVisibleRect(bar);
		chat.findViewById(R.id.input).getGlobalVisibleRect(input);
		assertTrue("the input lies in the input bar", bar.contains(input));

		AnchorPersonalInfoActivity anchor = openAnchorPage("8000004");
		waitFor("the anchor's profile", () -> screenText(anchor.getWindow().getDecorView()).contains("思思"));

		anchor.findViewById(R.id.btn_msg).performClick();
		ConversationActivity conversation = open(ConversationActivity.class, next(anchor));
		waitFor("the conversation laid out", () -> conversation.getWindow().getDecorView().getHeight() > 0);
		assertShows("the conversation's back", conversation.findViewById(R.id.back_iv));
		assertTappable("the conversation's input", conversation.findViewById(R.id.im_input));
		assertTappable("the conversation's send", conversation.findViewById(R.id.im_send));
		// the messages fill the window under the title row, so the input bar lies at its bottom
		View messages = conversation.findViewById(R.id.conversation);
		int[] at = new int[2];
		messages.getLocationOnScreen(at);
		assertEquals(conversation.getWindow().getDecorView().getHeight(), at[1] + messages.getHeight());

		RecyclerView strip = anchor.findViewById(R.id.recycler_secret_photos);
		waitFor("the secret photo strip", () -> strip.getChildCount() > 0);
		View first = strip.getChildAt(0);
		touch(strip, first.getLeft() + first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
		Intent photos = next(anchor);
		assertNotNull(photos);
		SecretPhotoActivity secret = open(SecretPhotoActivity.class, photos);
		waitFor("the secret photo laid out", () -> secret.getWindow().getDecorView().getHeight() > 0);
		assertShows("the secret photo's back", secret.findViewById(R.id.btn_secret_back));
		assertShows("盖章", secret.findViewById(R.id.btn_tamp));
		assertShows("刮开", secret.findViewById(R.id.btn_scratch));
	}

	/** My wealth for a user who is no anchor: the exchange button carries its word before the code sets one. */
	@Test
	public void wealthExchangeButtonShowsItsWord() {
		State.User u = login(8000008);
		State st = Backend.state();
		UserManager.getUser().face = st.face(u);
		UserManager.getUser().is_author = u.anchor;
		PersonalDiamondActivity a;
		synchronized (st) { // as the Mine grid opens it: answers come once the window is attached
			u.beans = 1234;
			a = open(PersonalDiamondActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalDiamondActivity.class));
		}
		waitFor("the balance", () -> ((TextView) a.findViewById(R.id.tixian_dou)).getText().length() > 0);
		assertShows("立即兑换", a.findViewById(R.id.btn_immediate_exchange));
	}
}
