/*
 * Holds a created recharge order: parse copies four keys of the same names from the reply into
 * string fields, and orderstr is kept exactly as received.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class RechargeOrderAlipayBean extends BaseBean{

	public String orderNo;
	public String rmbAmount;
	public String moneyAmount;
	public String orderstr;

	@Override
	public void parse(JSONObject c) throws Exception {
		orderNo = getString(c, "orderNo");
		rmbAmount = getString(c, "rmbAmount");
		moneyAmount = getString(c, "moneyAmount");
		orderstr = getString(c, "orderstr");
	}
}
