/*
 * Routes billing responses through a dedicated wrapper parser by overriding resolve.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.http.BillingResultParserWrapper;

import org.json.JSONObject;

/**
 * 支付的基础bean
 */

public class BaseBillingBean extends com.eldanex.commerce.lib.bean.BaseBean {

	@Override
	protected void resolve(JSONObject result) throws Exception {
		// The wrapper receives this bean, and the raw result is handed to it instead of to the
		// base resolve.
		BillingResultParserWrapper resultParser = new BillingResultParserWrapper(this);
		resultParser.parse(result);
	}



}
