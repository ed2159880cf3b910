/*
 * Covers the private chat as reached from an anchor's profile page. The message button's intent
 * must resolve to the chat screen, the chat's title must show the anchor's name, and a sent text
 * must appear in the list, clear the input and be stored as the newest message of the IM
 * conversation. A second test starts the chat screen bare, with no conversation data, and only
 * checks that it survives a touch.
 */
package com.eldanex.commerce.call;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.ConversationActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;

/** From an anchor's page the user opens the private chat, sends a message and sees it. */
public class PrivateChatTest extends LiveTestBase {

	@Test
	public void messageButtonOpensChatAndSentMessageShows() {
		ShadowChoreographer.setPaused(true); // screens with animations run frames only as the clock moves
		login(8000008);
		AnchorPersonalInfoActivity anchor = openAnchorPage("8000004");
		waitFor("the anchor's profile", () -> screenText(anchor.getWindow().getDecorView()).contains("思思"));

		anchor.findViewById(R.id.btn_msg).performClick();
		Intent chat = next(anchor);
		// Resolving the intent through the package manager, as the system would, makes the test
		// fail if the manifest matches the chat intent to no activity or to more than one.
		List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(chat, 0);
		assertEquals(1, targets.size());
		assertEquals(ConversationActivity.class.getName(), targets.get(0).activityInfo.name);

		ConversationActivity conversation = open(ConversationActivity.class, chat);
		assertEquals("思思", ((TextView) conversation.findViewById(R.id.name_tv)).getText().toString());
		((EditText) conversation.findViewById(R.id.im_input)).setText("你好，在吗");
		conversation.findViewById(R.id.im_send).performClick();
		ListView list = (ListView) conversation.findViewById(R.id.im_message_list);
		waitFor("the sent message in the list", () -> screenText(list).contains("你好，在吗"));
		assertEquals("", ((EditText) conversation.findViewById(R.id.im_input)).getText().toString());

		List<Message> stored = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "8000004", 10);
		// Index 0 of the latest messages is taken as the one just sent.
		assertEquals("你好，在吗", ((TextMessage) stored.get(0).getContent()).getContent());
	}

	/** A chat screen started without a conversation link opens and takes a touch without crashing. */
	@Test
	public void chatWithoutConversationLinkOpensAndTakesATouch() {
		login(8000008);
		ConversationActivity conversation = open(ConversationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class));
		// The test passes as long as no exception is thrown; nothing on the screen is asserted.
		touchCentre(conversation.getWindow().getDecorView());
	}
}
