/*
 * Holds a user's login and profile strings; the JSON constructor fills the id, both tokens, meck,
 * password and name, while face, coin, province and nobleLevel stay null.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class UserInfo extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	public String guagua_id;
	public String authtoken;
	public String meck;
	public String guagua_authtoken;
	public String password;
	public String guagua_name;
	public String face;
	public String coin;
	public String province;
	
	public String nobleLevel;
	
	public UserInfo(){

	}
	
	/**
	 * super.parse is not called; only the six keys below are read from o.
	 */
	public UserInfo(JSONObject o){
		guagua_id = getString(o, "guagua_id");
		authtoken = getString(o, "authtoken");
		meck = getString(o, "meck");
		guagua_authtoken = getString(o, "guagua_authtoken");
		password = getString(o, "password");
		guagua_name = getString(o, "guagua_name");
		
	}
}
