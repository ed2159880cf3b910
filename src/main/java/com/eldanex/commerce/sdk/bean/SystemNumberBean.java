package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * Bean whose parse reads nothing from the response, not even the base fields.
 */
public class SystemNumberBean extends BaseBean {

	@Override
	public void parse(JSONObject result) throws Exception {
	}

}
