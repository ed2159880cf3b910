package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

/**
 * One conversation of the chat list: the other user, the unread count and the last message.
 * Posted on the event bus whenever it changes.
 */
public class NowChatList extends SugarRecord {

	/** The logged-in user the conversation belongs to. */
	public long ownerUid;
	/** The other user. */
	public long userId;
	/** Unread messages. */
	public int number;
	/** Row id of the last message. */
	public long msgId;

	@Ignore
	public MSG msg;

	public NowChatList() {
	}
}
