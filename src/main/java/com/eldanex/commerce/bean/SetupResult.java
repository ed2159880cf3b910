/*
 * Holds an account setup response: a token string and three integer flags, each copied from the
 * JSON only when its key is present.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class SetupResult extends com.eldanex.commerce.lib.bean.BaseBean {

	public String token = "";
	
	/**
	 * -1 marks a flag the response did not carry, since parse overwrites only keys that exist.
	 */
	public int loginbind = -1;
	public int bindphone = -1;
	public int haspwd = -1;
	
	@Override
	public void parse(JSONObject cJson) throws Exception {
		if (cJson.has("token"))
			token = getString(cJson, "token");
		if (cJson.has("loginbind"))
			loginbind = getInt(cJson, "loginbind");
		if (cJson.has("bindphone"))
			bindphone = getInt(cJson, "bindphone");	
		if (cJson.has("haspwd"))
			haspwd = getInt(cJson, "haspwd");
	}
}
