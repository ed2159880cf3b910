/*
 * Page container and item type for a room list, like RoomModel but built on PageData with a
 * jsonType and requestTag. parse calls the inherited parse, builds one child RoomModel2 per "list"
 * object through the JSONObject constructor, and reads page numbers from "page". Items are
 * compared by uid and roomname, and hashCode uses the same two fields. Equal items therefore
 * collapse in hash sets and match in list lookups.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomModel2 extends PageData {
	public int type = 0;

	public String guagua_id = "";

	public int totalPage;

	public int page;

	public String roomface;

	public String uid;

	public String nickname;

	public String imgurl_hd;

	public String id;

	public String name;

	public JSONArray ranklist;

	/**
	 * Appended to on each parse and never cleared, so it accumulates across repeated parses of one
	 * instance.
	 */
	public List<RoomModel2> list = new ArrayList<RoomModel2>();

	// 角标
	private int iconid;

	public String catName;

	public String catColor;

	public int catId;

	public String rank;

	public String roomname;

	public String online_num;

	public String score;

	public String cate_id;

	public String commerce_type;

	public boolean isSingle;

	public int ranktype;
	
	public int v_type;

	public List<LiveAct> liveActList = new ArrayList<LiveAct>();

	public String imgurl;

	public String requestTag;

	public RoomModel2(int jsonType, String requestTag) {
		super(jsonType, requestTag);
		// requestTag is kept on this class as well as passed to PageData. Only this constructor
		// sets it.
		this.requestTag = requestTag;
	}

	public RoomModel2(JSONObject c) {
		// Items get jsonType -1 and an empty tag, and their own requestTag field stays null.
		super(-1, "");
		uid = getString(c, "roomid");
		imgurl_hd = getString(c, "imgurl_hd");
		guagua_id = getString(c, "guagua_id");
		roomname = getString(c, "room_name");
		online_num = getString(c, "online_num");
		score = getString(c, "score");
		cate_id = getString(c, "cate_id");
		commerce_type = getString(c, "commerce_type");
		// When "room_id" is present it replaces the value read from "roomid" above, so room_id
		// wins if both appear.
		if (c.has("room_id")) {
			uid = getString(c, "room_id");
		}
		nickname = getString(c, "nickname");
		imgurl = getString(c, "imgurl");
		id = getString(c, "id");
		name = getString(c, "name");
		roomface = getString(c, "roomface");
		isSingle = getInt(c, "micnum") == 1;
		ranktype = getInt(c, "ranktype");
		rank = getString(c, "rank");
		ranklist = getArray(c, "ranklist");
		v_type = getInt(c, "v_type");
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof RoomModel2) {
			RoomModel2 r = (RoomModel2) o;
			// Both uid and roomname must match. For example, the same uid with a different
			// roomname counts as a different room.
			return this.uid.equals(r.uid)
					&& this.roomname.equals(r.roomname);
		} else {
			// Any object that is not a RoomModel2 falls back to the equality inherited from
			// PageData.
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Null fields hash as 0. Example: uid null and roomname "a" gives 31 * 0 + 97 = 97.
		int h = uid == null ? 0 : uid.hashCode();
		return 31 * h + (roomname == null ? 0 : roomname.hashCode());
	}

	@Override
	public void parse(JSONObject c) throws Exception {
		super.parse(c);
		JSONArray list = null;
		if (c.has("list")) {
			list = c.getJSONArray("list");
		} else {
			list = new JSONArray();
		}
		for (int i = 0; i < list.length(); i++) {
			this.list.add(new RoomModel2(list.getJSONObject(i)));
		}
		JSONObject page = null;
		if (c.has("page")) {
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
