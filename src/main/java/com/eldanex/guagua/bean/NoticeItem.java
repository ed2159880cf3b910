package com.eldanex.guagua.bean;

/**
 * One notice. type 1: opens the web page in link; type 2: enters the room whose id is in link,
 * of the anchor userId; others are text only.
 */
public class NoticeItem {
	public String id;
	public int type;
	public String title;
	public String content;
	public String link;
	public long userId;
	public String time;
	public String face;
}
