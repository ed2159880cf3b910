/*
 * Reads the user's coin and pea balances, level, anchor flag, mid-size image, grade and gender
 * code from a response, then stores the coin balance in the LiveSDKManager singleton through
 * setCoin.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.LiveSDKManager;

import org.json.JSONObject;

public class UserBalance extends BaseBean {
	public String money;// 余额
	public String keLeDou;// 可乐豆
	public String user_level;
	public boolean isanchor;
	public String imgurl_mid;
	public int gender = 0;
	public String user_grade;
	/**
	 * userId is not set by parse, and parse skips super.parse, so base fields stay unread.
	 */
	public String userId;
	public UserBalance() {

	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		money = getString(contentJson, "coins");
		keLeDou = getString(contentJson, "peas");
		user_level = getString(contentJson, "user_level");
		isanchor = getBoolean(contentJson, "isanchor");
		imgurl_mid = getString(contentJson, "imgurl_mid");
		user_grade = getString(contentJson, "user_grade");
		gender = getInt(contentJson, "gender");
		LiveSDKManager.getInstance().setCoin(money);
	}

}
