package com.eldanex.guagua.room.model;

/** The anchor a panel targets: id and nickname. */
public class SelectedAnchor {
	public long userId;
	public String nickName;

	public SelectedAnchor(long userId, String nickName) {
		this.userId = userId;
		this.nickName = nickName;
	}
}
