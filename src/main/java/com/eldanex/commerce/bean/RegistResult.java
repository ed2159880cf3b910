/*
 * Reads a registration reply with the org.json getters directly: guagua_id as an int and three
 * token-like strings.
 */
package com.eldanex.commerce.bean;

import android.util.Log;

import org.json.JSONObject;

public class RegistResult extends com.eldanex.commerce.lib.bean.BaseBean {

	public int guagua_id;
	public String authtoken;
	public String guagua_authtoken;
	public String meck;

	@Override
	public void parse(JSONObject c) throws Exception {
		Log.i("debug", "debug");
		// These org.json getters throw when a key is missing or guagua_id is not numeric, so any
		// absent field fails the whole parse.
		guagua_id = c.getInt("guagua_id");
		authtoken = c.getString("authtoken");
		guagua_authtoken = c.getString("guagua_authtoken");
		meck = c.getString("meck");
	}

}
