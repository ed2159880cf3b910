/*
 * Reads a user's id, coin total and gift and bugle counts from one JSON object; the coin total is
 * kept as the string read from "coins", while the two counts are read as ints.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class UserTotalCoin extends BaseBean {
	public String userId;
	public String totalCoins;
	public int totalGiftCount;
	public int totalBuggleCount;
	
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		userId = getString(contentJson, "guagua_id");
		totalCoins = getString(contentJson, "coins");
		totalGiftCount = getInt(contentJson, "mobilegift_count");
		totalBuggleCount = getInt(contentJson, "mobilebuggle_count");
	}

}
