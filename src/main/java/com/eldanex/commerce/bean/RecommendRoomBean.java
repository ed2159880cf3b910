/*
 * Holds one recommended room as nine public string fields, each with a getter and setter,
 * including its rtmp_url, roomid and counts such as online_num and income. No parse method is
 * defined here.
 */
package com.eldanex.commerce.bean;

public class RecommendRoomBean extends BaseBean {

	public String income;
	public String imgurl_hd;
	public String room_name;
	public String score;
	/**
	 * online_num and income are strings, so sorting or summing them needs a numeric parse first.
	 * As text, "100" sorts before "20".
	 */
	public String online_num;
	public String guagua_id;
	/**
	 * roomid is kept apart from guagua_id, and each is read and written only through its own
	 * accessors or the public field.
	 */
	public String roomid;
	public String v_type;
	public String rtmp_url;
	
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getRoom_name() {
		return room_name;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getOnline_num() {
		return online_num;
	}
	public void setOnline_num(String online_num) {
		this.online_num = online_num;
	}

	public String getGuagua_id() {
		return guagua_id;
	}
	public void setGuagua_id(String guagua_id) {
		this.guagua_id = guagua_id;
	}
	public String getImgurl_hd() {
		return imgurl_hd;
	}
	public void setImgurl_hd(String imgurl_hd) {
		this.imgurl_hd = imgurl_hd;
	}
	public String getRoomid() {
		return roomid;
	}
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}
	public String getV_type() {
		return v_type;
	}
	public void setV_type(String v_type) {
		this.v_type = v_type;
	}
	public String getRtmp_url() {
		return rtmp_url;
	}
	public void setRtmp_url(String rtmp_url) {
		this.rtmp_url = rtmp_url;
	}
	
	
}
