/*
 * Overrides parse to read nothing and does not call the inherited parse, so no field is set from
 * the reply.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class ReqPassWord extends com.eldanex.commerce.lib.bean.BaseBean {


	@Override
	public void parse(JSONObject c) throws Exception {
	}
}
