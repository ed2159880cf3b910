package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;

/**
 * Whether a user belongs in the logged-in user's chat list.
 */
public class RelationShip extends SugarRecord {

	public long ownerUid;
	public long userId;
	/** LiveUserInfo.isFriend as last seen; greater than 0 means a chat partner. */
	public int isFriend;

	public RelationShip() {
	}
}
