/*
 * Holds a created recharge order and the values needed to pay it, all read as strings from the
 * reply by parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class RechargeOrderWXBean extends BaseBean {

	public String orderNo;
	public String rmbAmount;
	public String moneyAmount;
	public String prepay_id;
	public String appId;
	public String mchId;
	public String key;
	public String orderStatus;
	public String payStatus;

	@Override
	public void parse(JSONObject c) throws Exception {
		orderNo = getString(c, "orderNo");
		rmbAmount = getString(c, "rmbAmount");
		moneyAmount = getString(c, "moneyAmount");
		// Three JSON keys differ from their field names: "appid" fills appId, "prepayid" fills
		// prepay_id and "partnerid" fills mchId, so renaming either side must keep this mapping.
		appId = getString(c, "appid");
		prepay_id = getString(c, "prepayid");
		orderStatus = getString(c, "orderStatus");
		payStatus = getString(c, "payStatus");
		mchId = getString(c, "partnerid");
		key = getString(c, "key");
	}
}
