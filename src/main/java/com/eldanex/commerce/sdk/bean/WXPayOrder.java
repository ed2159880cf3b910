/*
 * Parses a payment-order response whose "heepayResult" string chooses between two field sets: an
 * error message, or the order number, amounts, token and trade id.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class WXPayOrder extends BaseBean {

	public String orderNo;
	public String tokenId;
	public String charge;
	public String coin;
	public String result;
	public String error;
	public String tradeId;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		result = getString(contentJson, "heepayResult");
		// Only the string "1" selects the error branch; any other value, for example "0", fills
		// the order fields and leaves error null. result must be non-null for equals to be called
		// on it.
		if (result.equals("1")) {
			error = getString(contentJson, "heepayErrorMessage");
		} else {
			orderNo = getString(contentJson, "orderNo");
			charge = getString(contentJson, "rmbAmount");
			coin = getString(contentJson, "moneyAmount");
			tokenId = getString(contentJson, "heepayToken_id");
			tradeId = getString(contentJson, "MCHID");
		}
	}
}
