/*
 * After the base parse, reads is_viewpos as a string and disturb as an int, passing 0 as the
 * helper's extra argument.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class PushRuleState extends BaseBean {
	public String is_viewpos;
	public int disturb;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		is_viewpos = getString(contentJson, "is_viewpos");
		disturb = getInt(contentJson, "disturb", 0);
	}

}
