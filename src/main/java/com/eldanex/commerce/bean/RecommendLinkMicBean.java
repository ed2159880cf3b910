/*
 * Holds one recommended entry as eleven public string fields, each with a getter and setter. The
 * class defines no parse method of its own, so every value stays the text it was set to. This
 * includes values that read as numbers, such as score, online_status and link_price.
 */
package com.eldanex.commerce.bean;

public class RecommendLinkMicBean extends BaseBean {
	/**
	 * Fields are public, so code can bypass the accessors and set them directly. The getters and
	 * setters add no checks or conversion.
	 */
	public String link_price;
	public String imgurl;
	/**
	 * face_imgurl is a separate image address from imgurl, and each has its own accessors.
	 */
	public String face_imgurl;
	public String guagua_id;
	public String goods_num;
	public String v_type;
	public String city;
	/**
	 * online_status is a string here, while RoomList.RoomInfo keeps its online_status as an int
	 * that drives its sort weight.
	 */
	public String online_status;
	public String signature;
	/**
	 * score is text here, so ordering by it needs a numeric parse first. Comparing the strings
	 * directly would put "9" after "10".
	 */
	public String score;
	public String guagua_name;

	public String getFace_imgurl() {
		return face_imgurl;
	}

	public void setFace_imgurl(String face_imgurl) {
		this.face_imgurl = face_imgurl;
	}

	public String getLink_price() {
		return link_price;
	}

	public void setLink_price(String link_price) {
		this.link_price = link_price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGuagua_name() {
		return guagua_name;
	}

	public void setGuagua_name(String guagua_name) {
		this.guagua_name = guagua_name;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getOnline_status() {
		return online_status;
	}

	public void setOnline_status(String online_status) {
		this.online_status = online_status;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGuagua_id() {
		return guagua_id;
	}

	public void setGuagua_id(String guagua_id) {
		this.guagua_id = guagua_id;
	}

	public String getV_type() {
		return v_type;
	}

	public void setV_type(String v_type) {
		this.v_type = v_type;
	}
}
