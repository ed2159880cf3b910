/*
 * Describes a user or anchor in a list. The JSON constructor fills profile, room and paging fields
 * from one element, setOnline_status maps a status code to a sort weight in anchorSort, and
 * equality and hashing go only by guagua_id, so two beans with the same id count as one in sets
 * and maps.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class UserBean extends BaseBean {

	/**
	 * The four weights, from 1000000 to 4000000, are the only values setOnline_status stores in
	 * anchorSort; a new bean starts at WEIGHT_LIVE.
	 */
	public static final double WEIGHT_LIVE = 1000000;// 直播的实际权重值
	public static final double WEIGHT_BUSYLINE = 3000000;// 连麦当其他主播权重值
	public static final double WEIGHT_OFFLINE = 2000000;// 不在线的实际权重值
	public static final double WEIGHT_ONLINE = 4000000;// 应该在线的实际权重值

	public int index;
	public String user_level;
	public String guagua_id;// 操作是不能传入#guagua
	public String room_id;// 操作是不能传入##room
	public String guagua_name = "";
	public String gender = "男";
	public String face = "";
	public String signature;
	public String live_data;
	public String user_grade;
	public String province;// 用户的省份
	public boolean isAnchor;
	public int fwstate = 0;
	public double anchorSort = WEIGHT_LIVE;
	public String desc = "";// 个性签名
	public int page;
	public int totalpage;
	/**
	 * 房间名称
	 * */
	public String room_name;
	/**
	 * 是否关注其他人的用户（就两种情况）
	 */
	private int state;
	/**
	 * 在线人数,在排序中使用
	 */
	public long onlineNum;
	/**
	 * 是否是标准v，1：标准v,其余的全部为黄v
	 */
	public int anchorType;
	/**
	 * 用户头像和主播头像相结合
	 */
	public String face_imgurl;

	public int online_status = 2;

	public UserBean() {

	}

	public UserBean(JSONObject o) {
		// An element may carry its own "page" object; page and totalpage are read only when it is
		// present.
		JSONObject pageJson = getJSONObject(o, "page");
		if (pageJson != null) {
			page = getInt(pageJson, "curpage", 1);
			totalpage = getInt(pageJson, "totalpage");
		}
		user_level = getString(o, "user_level");
		guagua_id = getString(o, "guagua_id");
		face = getString(o, "imgurl");
		fwstate = getInt(o, "fwstate");
		guagua_name = getString(o, "guagua_name");
		gender = getString(o, "gender");
		signature = getString(o, "signature");
		live_data = getString(o, "live_data");
		user_grade = getString(o, "user_grade");
		isAnchor = getBoolean(o, "is_anchor");
		state = getInt(o, "state");
		province = getString(o, "province");
		room_id = getString(o, "room_id");
		onlineNum = getLong(o, "online");
		anchorType = getInt(o, "v_type");
		face_imgurl = getString(o, "face_imgurl");
		room_name = getString(o, "room_name");
	}

	/**
	 * 按在线状态设置排序权重
	 * 
	 * @param status
	 */
	public void setOnline_status(int status) {
		// For example, status 1 gives 3000000, while a code such as 5 falls through to the last
		// branch and gives WEIGHT_LIVE; the online_status field itself is left unchanged.
		if (status == 0)
			anchorSort = WEIGHT_ONLINE;
		else if (status == 1)
			anchorSort = WEIGHT_BUSYLINE;
		else if (status == 2)
			anchorSort = WEIGHT_OFFLINE;
		else
			anchorSort = WEIGHT_LIVE;
	}

	@Override
	public boolean equals(Object obj) {
		// Two beans are equal when both guagua_id values are null or the strings match; hashCode
		// uses the same field, so equal beans share a hash.
		UserBean ub = (UserBean) obj;
		return guagua_id == null ? ub.guagua_id == null : guagua_id.equals(ub.guagua_id);
	}

	@Override
	public int hashCode() {
		return guagua_id == null ? 0 : guagua_id.hashCode();
	}
}
