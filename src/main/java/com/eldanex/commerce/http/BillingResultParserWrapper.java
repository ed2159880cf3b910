package com.eldanex.commerce.http;

import com.eldanex.commerce.bean.BaseBillingBean;
import com.eldanex.commerce.lib.eventbus.subscriber.http.ErrorObject;

import org.json.JSONObject;

/**
 * Reads the answer of the billing (.jspa) servers into a BaseBillingBean. They use the app's
 * envelope: state 0 is success and the bean parses "content"; an answer without a "content"
 * object is parsed as a whole. Any other state becomes the bean's error (state, message).
 */
public class BillingResultParserWrapper {

	private final BaseBillingBean mBean;

	public BillingResultParserWrapper(BaseBillingBean bean) {
		mBean = bean;
	}

	public void parse(JSONObject result) throws Exception {
		int state = result.optInt("state");
		if (state == 0) {
			JSONObject content = result.optJSONObject("content");
			mBean.parse(content != null ? content : result);
		} else {
			mBean.setErrorObject(ErrorObject.build(state, result.optString("message")));
		}
	}
}
