/*
 * Drops a text message from the anchor into the IM client before the main screen opens, then
 * follows it through the tab bar's unread badge, the messages tab's conversation row and the chat
 * screen. The test ends when reading the message brings the private unread count to zero and the
 * badge hides.
 */
package com.eldanex.commerce.call;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.ConversationActivity;
import com.eldanex.commerce.ui.home.MainActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A message from an anchor raises the unread badge and shows in the messages tab; opening it reads it. */
public class MessagesTabTest extends LiveTestBase {

	@Test
	public void incomingMessageShowsWithUnreadBadgeUntilRead() {
		ShadowChoreographer.setPaused(true); // screens with animations run frames only as the clock moves
		PrivateChatTest.login(8000008);
		// The message is received rather than sent, so it is still unread when the main screen
		// opens.
		Message incoming = Message.obtain("8000004", Conversation.ConversationType.PRIVATE, TextMessage.obtain("晚上好呀"));
		incoming.setSenderUserId("8000004");
		RongIMClient.getInstance().receiveMessage(incoming);

		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		View badge = main.findViewById(R.id.seal_num);
		waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
		// The badge is a dot (the code sets no number), under the tab labelled with its word.
		assertEquals("", ((TextView) badge).getText().toString());
		assertTrue(screenText(main.findViewById(R.id.tabGroup)).contains("消息"));

		((ViewGroup) main.findViewById(R.id.tabGroup)).getChildAt(2).performClick();
		ListView list = (ListView) main.findViewById(R.id.conversation_list_view);
		waitFor("the conversation row", () -> list.isShown() && screenText(list).contains("晚上好呀")
				&& screenText(list).contains("思思"));

		// The list's adapter counts header views first, so the first conversation row sits at the
		// position equal to the header count.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent chat = next(main);
		// The chat is addressed by the sender's id in the intent's data URI, not by an extra.
		assertEquals("8000004", chat.getData().getQueryParameter("targetId"));
		ConversationActivity conversation = open(ConversationActivity.class, chat);
		waitFor("the message in the chat", () -> screenText(conversation.findViewById(R.id.im_message_list)).contains("晚上好呀"));
		assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
		waitFor("the badge to go", () -> badge.getVisibility() == View.GONE);
	}
}
