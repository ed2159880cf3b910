/*
 * Builds a follow-list entry from one server JSON object with optString and optInt. Missing keys
 * give empty strings or 0 rather than errors, except roomid, which defaults to "0".
 */
package com.eldanex.guagua.model;

import org.json.JSONObject;

/** An anchor in the user's follow list. */
public class AnchorItem {
	public String anchorId;
	public String roomId;
	public String name;
	public String face;
	public String title;
	public int online;

	public static AnchorItem from(JSONObject o) {
		AnchorItem a = new AnchorItem();
		a.anchorId = o.optString("guagua_id");
		a.roomId = o.optString("roomid", "0");
		a.name = o.optString("guagua_name");
		a.face = o.optString("imgurl");
		a.title = o.optString("live_title");
		a.online = o.optInt("online");
		return a;
	}
}
