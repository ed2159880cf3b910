package com.eldanex.guagua.bean;

/** A kind of notices in the notice list: 1 on-mic notices, 2 system notices; how many are unread and the latest. */
public class Notice {
	public int type;
	public String title;
	public String latest;
	public int unreadCount;
}
