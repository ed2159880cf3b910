/*
 * Reads state, msgcode_num and message with strict org.json getters, so a missing key throws
 * JSONException. It extends the lib BaseBean.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class QuickRegisterMessageCode extends com.eldanex.commerce.lib.bean.BaseBean {
	public int state;
	public int msgcode_num;
	public String message;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		state = contentJson.getInt("state");
		msgcode_num = contentJson.getInt("msgcode_num");
		message = contentJson.getString("message");
	}

}
