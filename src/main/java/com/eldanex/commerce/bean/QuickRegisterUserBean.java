/*
 * Reads the account id, ispay into isPay, and haspwd, which is kept as a string here rather than
 * as an int as in the phone-bind results.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class QuickRegisterUserBean extends BaseBean {
	public String guagua_id;
	public int isPay;
	public String haspwd;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		guagua_id = getString(contentJson, "guagua_id");
		haspwd = getString(contentJson, "haspwd");
		isPay = getInt(contentJson, "ispay");
	}
}
