/*
 * Handles a response whose data is not needed: it runs the base parse and logs the payload at
 * error level.
 */
package com.eldanex.commerce.bean;

import android.util.Log;

import org.json.JSONObject;

public class NoReqDataBean extends BaseBean {

    private static final String TAG = "NoReqDataBean";

    @Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		Log.e(TAG, "no need to handle the request return data :" + contentJson);
	}
}
