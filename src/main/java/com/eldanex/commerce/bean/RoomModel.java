/*
 * Parses a paged room list reply. parse runs the inherited parse, builds one child RoomModel per
 * object in "list" through the JSONObject constructor, then reads the current and total page from
 * "page". The same class serves as both the page container and each item. Items fill only the
 * per-room fields, while the container fills list, page and totalPage.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomModel extends BaseBean {
	public int type = 0;

	public String guagua_id = "";

	public int totalPage;

	public int page;

	public String roomface;

	public String uid;

	public String nickname;

	public String online;

	public String imgurl;

	public String imgurl_hd;

	public String id;

	public String name;

	public JSONArray ranklist;

	/**
	 * parse appends to this list without clearing it, so parsing twice into one instance keeps the
	 * earlier entries as well.
	 */
	public List<RoomModel> list = new ArrayList<RoomModel>();

	// 角标
	private int iconid;

	public String catName;

	public String catColor;

	public int catId;

	public String rank;

	public String roomname;

	public boolean isSingle;

	public int ranktype;

	public List<LiveAct> liveActList = new ArrayList<LiveAct>();

	public RoomModel() {
	}

	public RoomModel(JSONObject c) {
		// uid is read from the "roomid" key, not from a key named "uid".
		uid = getString(c, "roomid");
		nickname = getString(c, "nickname");
		online = getString(c, "online");
		imgurl = getString(c, "imgurl");
		imgurl_hd = getString(c, "imgurl_hd");
		id = getString(c, "id");
		name = getString(c, "name");
		roomface = getString(c, "roomface");
		guagua_id = getString(c, "guagua_id");
		roomname = getString(c, "room_name");
		// isSingle is true only when micnum is exactly 1. Any other value, including 2, gives
		// false.
		isSingle = getInt(c, "micnum") == 1;
		ranktype = getInt(c, "ranktype");
		rank = getString(c, "rank");
		ranklist = getArray(c, "ranklist");
	}

	@Override
	public void parse(JSONObject c) throws Exception {
		super.parse(c);
		JSONArray list = null;
		// A missing "list" key is treated as an empty array, so the loop adds nothing.
		if (c.has("list")) {
			list = c.getJSONArray("list");
		} else {
			list = new JSONArray();
		}
		for (int i = 0; i < list.length(); i++) {
			this.list.add(new RoomModel(list.getJSONObject(i)));
		}
		JSONObject page = null;
		if (c.has("page")) {
			// A missing "page" object is replaced by an empty one, so both page fields are still
			// read, from an object with no keys.
			page = c.getJSONObject("page");
		} else {
			page = new JSONObject();
		}
		if (page != null) {
			this.page = this.getInt(page, "curpage", 1);
			this.totalPage = this.getInt(page, "totalpage");
		}
	}
}
