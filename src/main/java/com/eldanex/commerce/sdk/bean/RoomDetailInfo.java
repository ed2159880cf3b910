/*
 * Reads a room's id, name, cover, description and two flags from a response after the base parse;
 * imgUrlHead and isSingle are not read here and keep what callers set.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * 房间信息
 */
public class RoomDetailInfo extends BaseBean {
	public String room_desc;// 房间描述
	public String room_face;// 房间封面
	public String room_name;// 房间名称
	public int room_id;// 房间id
	public String imgUrlHead;// 聊天界面头像
	public boolean isSingle;// 是否单聊
	public boolean isSong;// 是否点过歌
	public boolean guestAlert;// 宾客播报警告

	private static final long serialVersionUID = 121245455L;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		room_id = getInt(contentJson, "room_id");
		room_name = getString(contentJson, "room_name");
		room_face = getString(contentJson, "room_face");
		room_desc = getString(contentJson, "room_desc");
		// alert and song arrive as integers; any non-zero value, such as 1 or 2, becomes true and
		// 0 becomes false.
		guestAlert = getInt(contentJson, "alert") != 0;
		isSong = getInt(contentJson, "song") != 0;
	}
}
