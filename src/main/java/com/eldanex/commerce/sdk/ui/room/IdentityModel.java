/*
 * Parses a JSONObject into twelve public int fields, each read with the inherited getInt under a
 * key spelled exactly like the field.
 */
package com.eldanex.commerce.sdk.ui.room;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class IdentityModel extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public int purpleStar;
	public int notableStar;
	public int redDiamondLevel;
	public int yellowVip; 
	public int beautyMJ; //美境
	public int state;
	public int nobleLevel;
	public int emceeLevel;
	public int dyLevel;
	public int loverMJ;
	public int GGProxy; //代理商
	public int redStar;
	
	/**
	 * Key spelling, including case as in GGProxy, must match the JSON exactly; the value for a
	 * missing key is whatever BaseBean.getInt returns.
	 */
	public IdentityModel(JSONObject o) {
		purpleStar = getInt(o, "purpleStar");
		notableStar = getInt(o, "notableStar");
		redDiamondLevel = getInt(o, "redDiamondLevel");
		yellowVip = getInt(o, "yellowVip");
		beautyMJ = getInt(o, "beautyMJ");
		state = getInt(o, "state");
		nobleLevel = getInt(o, "nobleLevel");
		emceeLevel = getInt(o, "emceeLevel");
		dyLevel = getInt(o, "dyLevel");
		loverMJ = getInt(o, "loverMJ");
		GGProxy = getInt(o, "GGProxy");
		redStar = getInt(o, "redStar");
	}
}
