/*
 * Holds the token and three binding codes. They are either filled by parse from JSON or set
 * directly through the four-argument constructor; the empty constructor leaves them null and zero
 * until parse runs.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class PhoneBindState extends BaseBean {
	public String token;
	public int loginbind;
	public int bindphone;
	public int haspwd;

	public PhoneBindState() {
	}

	public PhoneBindState(String token, int loginbind, int bindphone, int haspwd) {
		this.token = token;
		this.loginbind = loginbind;
		this.bindphone = bindphone;
		this.haspwd = haspwd;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		token = getString(contentJson, "token");
		loginbind = getInt(contentJson, "loginbind");
		bindphone = getInt(contentJson, "bindphone");
		haspwd = getInt(contentJson, "haspwd");
	}

}
