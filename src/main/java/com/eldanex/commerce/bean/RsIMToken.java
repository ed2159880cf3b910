/*
 * Reads the single "token" string from a reply in parse, and writes a fixed info log line each
 * time it does.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.LogUtils;

import org.json.JSONObject;

public class RsIMToken extends com.eldanex.commerce.lib.bean.BaseBean {

	public String token;

	@Override
	public void parse(JSONObject c) throws Exception {
		token = getString(c, "token");
		LogUtils.i("xie123", "______________RsIMToken_________________________");
	}
}
