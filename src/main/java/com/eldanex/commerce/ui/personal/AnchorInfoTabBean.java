/*
 * Plain Serializable holder for an anchor's info-tab data, with a getter and setter for each
 * field. Nothing is validated or converted, so values are read back exactly as they were set.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.bean.TagBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the info tab of the anchor page shows: id, price per minute, impression tags (the anchor's
 * own and those users gave), call ratio, age, height, weight, city, signature and the birthday
 * month and day (for the star sign).
 */
public class AnchorInfoTabBean implements Serializable {

	/**
	 * Kept fixed so serialized copies still read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric fields read 0 until they are set.
	 */
	private int age;
	/**
	 * Kept as text exactly as set, like height and weight; nothing in this class parses them.
	 */
	private String callradio;
	private String city;
	private int day;
	private String guaguaId;
	private String height;
	private int month;
	/**
	 * Both tag lists are null until set. The getters hand out the stored list itself, so changes
	 * to it show in this object.
	 */
	private ArrayList<TagBean> selfImprList;
	private String signature;
	/**
	 * Read back as set; this class applies no unit or conversion.
	 */
	private int time_price;
	private ArrayList<TagBean> userImprList;
	private String weight;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getCallradio() {
		return callradio;
	}

	public void setCallradio(String callradio) {
		this.callradio = callradio;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getGuaguaId() {
		return guaguaId;
	}

	public void setGuaguaId(String guaguaId) {
		this.guaguaId = guaguaId;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public ArrayList<TagBean> getSelfImprList() {
		return selfImprList;
	}

	public void setSelfImprList(ArrayList<TagBean> selfImprList) {
		this.selfImprList = selfImprList;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getTime_price() {
		return time_price;
	}

	public void setTime_price(int time_price) {
		this.time_price = time_price;
	}

	public ArrayList<TagBean> getUserImprList() {
		return userImprList;
	}

	public void setUserImprList(ArrayList<TagBean> userImprList) {
		this.userImprList = userImprList;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
