package com.eldanex.guagua.model;

/** The logged-in user as the older screens show him. */
public class UserInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public String userId = "";
	public String userName = "";
	public String avatarUrl = "";

	/** The password typed at login (kept to prefill the login screen). */
	public String password = "";
	/** The session the server gave at login. */
	public String meck = "";
	public String authToken = "";
	public String guaguaAuthToken = "";

	/** The nickname a registration gave (the registration screens fill this one). */
	public String nickName = "";
}
