/*
 * Logs in as a user with 100 coins, opens an anchor's page, picks the 爱心 gift in the gift panel
 * and sends it. It then checks three effects in order: the backend's coin deduction, the gift
 * message stored in the IM client's private conversation with the anchor, and that message shown
 * in the chat opened from the same page.
 */
package com.eldanex.commerce.call;

import android.app.Dialog;
import android.widget.ListView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.GiftRcMessage;
import com.eldanex.commerce.lib.widget.PageGridView;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.ui.home.ConversationActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;

/** A gift sent from an anchor's page also goes to her as a gift message in the private chat. */
public class ImGiftTest extends LiveTestBase {

	@Test
	public void giftFromAnchorPageArrivesInTheChat() {
		ShadowChoreographer.setPaused(true);
		PrivateChatTest.login(8000008);
		State st = Backend.state();
		synchronized (st) {
			st.user(8000008).coins = 100;
		}
		VideoCallTest.openMain();
		AnchorPersonalInfoActivity page = openAnchorPage("8000004");

		page.findViewById(R.id.send_gift_tv).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		PageGridView grid = panel.findViewById(R.id.giftGridView);
		// The panel's grid fills in later, so items are looked up only once its adapter holds at
		// least one gift.
		waitFor("the gift list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Every item named 爱心 is tapped; the loop does not stop at the first match.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("爱心".equals(((Gift) grid.getAdapter().getItem(i)).name)) {
				grid.getItemView(i).performClick();
			}
		}
		panel.findViewById(R.id.sendGiftBttn).performClick();
		// 100 coins dropping to exactly 80 means one 爱心 was charged at 20; waiting on the
		// deduction also makes sure the send went through before the IM store is read.
		waitFor("the backend to take the coins", () -> st.user(8000008).coins == 80);
		// A one-slot array lets the waiting lambda hand the fetched list out to the assertion
		// below.
		final List<Message>[] stored = new List[1];
		waitFor("the gift message sent", () -> !(stored[0] = RongIMClient.getInstance()
				.getLatestMessages(Conversation.ConversationType.PRIVATE, "8000004", 10)).isEmpty());
		assertEquals("我送你\n爱心*1\n快来撩我吧", ((GiftRcMessage) stored[0].get(0).getContent()).getContent());

		panel.dismiss();
		page.findViewById(R.id.btn_msg).performClick();
		ConversationActivity chat = open(ConversationActivity.class, next(page));
		ListView list = (ListView) chat.findViewById(R.id.im_message_list);
		waitFor("the gift in the chat", () -> screenText(list).contains("爱心*1"));
	}
}
