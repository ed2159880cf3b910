package com.eldanex.guagua.room.model;

/** A user of the room as the older room's panels name him: id and nickname. */
public class AnchorUserInfo {
	public long userId;
	public String nickName;

	public AnchorUserInfo(long userId, String nickName) {
		this.userId = userId;
		this.nickName = nickName;
	}
}
