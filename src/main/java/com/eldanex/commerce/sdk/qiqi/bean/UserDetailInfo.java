package com.eldanex.commerce.sdk.qiqi.bean;

/**
 * Profile of a partner-room user from the user info service (id, nickname, small head image).
 */
public class UserDetailInfo {

	private String userId = "";
	private String nickname = "";
	private String headImgSmall = "";

	public UserDetailInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadImgSmall() {
		return headImgSmall;
	}

	public void setHeadImgSmall(String headImgSmall) {
		this.headImgSmall = headImgSmall;
	}
}
