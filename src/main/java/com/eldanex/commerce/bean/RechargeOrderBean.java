/*
 * Holds a created recharge order: parse copies each JSON key of the same name into the matching
 * string field, including the heepay token, result, error message and MCHID.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class RechargeOrderBean extends BaseBean {

	public String orderNo;
	public String rmbAmount;
	public String moneyAmount;
	public String heepayToken_id;
	public String heepayErrorMessage;
	public String heepayResult;
	public String MCHID;

	@Override
	public void parse(JSONObject c) throws Exception {
		// No field is converted to a number here, so rmbAmount and moneyAmount stay as text for
		// callers to parse.
		orderNo = getString(c, "orderNo");
		rmbAmount = getString(c, "rmbAmount");
		moneyAmount = getString(c, "moneyAmount");
		heepayToken_id = getString(c, "heepayToken_id");
		heepayErrorMessage = getString(c, "heepayErrorMessage");
		heepayResult = getString(c, "heepayResult");
		MCHID = getString(c, "MCHID");
	}
}
