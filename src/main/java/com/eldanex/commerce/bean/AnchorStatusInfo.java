/*
 * Reads the anchor flag, audit status and reason with org.json getters, which throw JSONException
 * if any key is missing.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class AnchorStatusInfo extends BaseBean {

	
	public boolean isanchor;
	public String reason;
	/**
	 * 审核状态
	 */
	public int status;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		isanchor = contentJson.getBoolean("isanchor");
		status = contentJson.getInt("status");
		reason = contentJson.getString("reason");
	}

}
