// Stand-in for the Heepay payment plugin's HPlugin (com.heepay.plugin.api): pay() starts the plugin screen for result,
// as the real plugin does, and that screen answers at once the way a payment the user backs out of answers: result
// code 4128 (RESULT_CODE) with respCode "-1" (not paid). Only test code may set STAND_IN_ANSWER_PAID to get "01".
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class HPlugin {
	public static final int REQUEST_CODE = 0x1020;
	public static final int RESULT_CODE = 0x1020; // 4128, the result code the app checks

	/** Test-only switch: when true the plugin answers respCode "01" (paid). Default: unpaid ("-1"). */
	public static volatile boolean STAND_IN_ANSWER_PAID = false;

	/** @param params "tokenId,agentId,billNo,payType" */
	public static void pay(Activity activity, String params) {
		Intent intent = new Intent(activity, HPluginActivity.class);
		intent.putExtra(HPluginActivity.EXTRA_PARAMS, params);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
