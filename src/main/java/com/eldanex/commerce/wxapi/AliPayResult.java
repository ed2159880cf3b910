package com.eldanex.commerce.wxapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay SDK's pay call (a map with resultStatus, result and memo).
 * resultStatus "9000" means paid; "8000" is still being processed; "6001" the user cancelled.
 */
public class AliPayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		for (Map.Entry<String, String> entry : rawResult.entrySet()) {
			if (TextUtils.equals(entry.getKey(), "resultStatus")) {
				resultStatus = entry.getValue();
			} else if (TextUtils.equals(entry.getKey(), "result")) {
				result = entry.getValue();
			} else if (TextUtils.equals(entry.getKey(), "memo")) {
				memo = entry.getValue();
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
