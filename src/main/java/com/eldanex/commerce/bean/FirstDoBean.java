/*
 * Reads the isfirst_login boolean into firstLogin without calling the BaseBean parse first.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class FirstDoBean extends BaseBean {
	
	/**
	 * 是否第一次登陆
	 */
	public boolean firstLogin;
	
	
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		firstLogin = getBoolean(contentJson, "isfirst_login");
		
	}
}
