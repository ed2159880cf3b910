/*
 * Describes room categories at two levels: parse turns each element of list into a category
 * TypeRoom through the JSON constructor, and that constructor reads the category's name, id,
 * score, description and rank and turns each roomlist element into a RoomModel2. A missing list or
 * roomlist key is treated as an empty array.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeRoom extends BaseBean {

	/**
	 * 分类ID
	 */
	public String typeId;

	/**
	 * 分类热度
	 */
	public String score;

	/**
	 * 科普文本
	 */
	public String text;

	/**
	 * 排名
	 */
	public String rank;

	/**
	 * 分类名
	 */
	public String typeName;

	/**
	 * Filled only on the outer object by parse, which appends, so repeated parses accumulate
	 * categories.
	 */
	public ArrayList<TypeRoom> typeList = new ArrayList<TypeRoom>();

	/**
	 * 直播间列表
	 */
	public ArrayList<RoomModel2> roomList = new ArrayList<RoomModel2>();

	public TypeRoom() {

	}

	public TypeRoom(JSONObject jsonObject) throws Exception {
		this.typeName = getString(jsonObject, "cate_name");
		this.typeId = getString(jsonObject, "cate_id");
		this.score = getString(jsonObject, "score");
		this.text = getString(jsonObject, "cate_desc");
		this.rank = getString(jsonObject, "rank");
		JSONArray jsonArray;
		if (jsonObject.has("roomlist")) {
			jsonArray = jsonObject.getJSONArray("roomlist");
		} else {
			jsonArray = new JSONArray();
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			roomList.add(new RoomModel2(jsonArray.getJSONObject(i)));
		}
	}

	@Override
	public void parse(JSONObject cJson) throws Exception {
		super.parse(cJson);
		JSONArray jsonArray;
		if (cJson.has("list")) {
			jsonArray = cJson.getJSONArray("list");
		} else {
			jsonArray = new JSONArray();
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			typeList.add(new TypeRoom(jsonArray.getJSONObject(i)));
		}
	}
}
