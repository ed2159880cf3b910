/*
 * Response bean with an empty parse; the returned content is not stored.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class AddapprBean extends com.eldanex.commerce.lib.bean.BaseBean {

	@Override
	public void parse(JSONObject contentJson) throws Exception {

	}

}
