package com.eldanex.guagua.model;

/** The logged-in user as the older screens show him. */
public class UserInfo {

	public String userId = "";
	public String userName = "";
	public String avatarUrl = "";
}
