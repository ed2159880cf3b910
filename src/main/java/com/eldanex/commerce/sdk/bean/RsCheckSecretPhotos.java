package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * Result type for a secret-photo check call; parse reads nothing, not even the base fields.
 */
public class RsCheckSecretPhotos extends BaseBean {

	@Override
	public void parse(JSONObject contentJson) throws Exception {

	}

}
