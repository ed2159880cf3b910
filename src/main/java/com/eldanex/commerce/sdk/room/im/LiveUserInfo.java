package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A private-chat partner (or the own user), stored in the local message database. The row id is
 * assigned when MSGMananger first stores the user; uid is the account id.
 */
public class LiveUserInfo extends SugarRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public long uid;
	public String userName = "";
	public String smallHeadImg = "";
	/** 1 male, anything else female. */
	public int sex;
	public int age;
	public int level;
	/** Greater than 0 when the user belongs in the chat list (the room code uses 2). */
	public int isFriend;

	public LiveUserInfo() {
	}
}
