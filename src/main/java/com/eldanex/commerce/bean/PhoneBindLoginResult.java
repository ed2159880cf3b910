/*
 * Reads a login token and the loginbind, bindphone and haspwd codes from a phone-bind login
 * response, without calling super.parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class PhoneBindLoginResult extends BaseBean {
	public String token;
	public int loginbind;
	public int bindphone;
	public int haspwd;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		token = getString(contentJson, "token");
		loginbind =  getInt(contentJson, "loginbind");
		bindphone = getInt(contentJson, "bindphone");
		haspwd = getInt(contentJson, "haspwd");
	}
}
