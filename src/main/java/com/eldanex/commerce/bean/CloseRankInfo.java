/*
 * Plain serialisable holder for one row of the intimacy board, with a getter and a setter for each
 * field and no logic of its own.
 */
package com.eldanex.commerce.bean;

import java.io.Serializable;

/**
 * One entry of an anchor's intimacy (closeness) board: a user, the anchor (recvUid) and their
 * intimacy value and rank.
 */
public class CloseRankInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialised instances readable after compatible field changes,
	 * instead of relying on a computed one.
	 */
	private static final long serialVersionUID = 1L;

	private int rank;
	private long intimacy;
	private long recvUid;
	private String nickname;
	private long userId;
	private String avatarUrl;
	private int userType;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getIntimacy() {
		return intimacy;
	}

	public void setIntimacy(long intimacy) {
		this.intimacy = intimacy;
	}

	public long getRecvUid() {
		return recvUid;
	}

	public void setRecvUid(long recvUid) {
		this.recvUid = recvUid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
