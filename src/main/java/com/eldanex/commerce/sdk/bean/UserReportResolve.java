package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class UserReportResolve extends BaseBean {
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
	}
}
