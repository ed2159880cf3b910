package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

/**
 * One private message of the local message database. The parties are stored by uid and filled
 * in as LiveUserInfo objects by MSGMananger when messages are loaded.
 */
public class MSG extends SugarRecord {

	/** The logged-in user the message belongs to. */
	public long ownerUid;
	public long senderUid;
	public long receiverUid;
	public String content = "";
	/** Time the message was sent or received, in ms. */
	public long date;

	@Ignore
	public LiveUserInfo sender;
	@Ignore
	public LiveUserInfo receiver;

	public MSG() {
	}
}
