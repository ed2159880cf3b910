package com.eldanex.guagua.room.entity;

import com.eldanex.guagua.room.model.AnchorUserInfo;

/** A public mic: its speaker's id (0 when free) and the speaker as listed in the room (null when not listed). */
public class AnchorItem {
	public long userId;
	public AnchorUserInfo micUser;

	public AnchorItem(long userId, AnchorUserInfo micUser) {
		this.userId = userId;
		this.micUser = micUser;
	}
}
