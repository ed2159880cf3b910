/*
 * Holds a link status, a flag and a reason read from one JSON object. parse uses the strict
 * org.json getters, so a missing key throws instead of leaving a default.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class LinkStautsBean extends com.eldanex.commerce.lib.bean.BaseBean {

	public String status;
	public boolean is_linkanchor;
	public String reason;
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		is_linkanchor = contentJson.getBoolean("is_linkanchor");
		reason = contentJson.getString("reason");
		status = contentJson.getString("status");
	}

}
