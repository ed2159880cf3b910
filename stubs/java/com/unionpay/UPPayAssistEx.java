// Stand-in for the UnionPay payment plugin (com.unionpay): startPay() starts the plugin's pay screen for result, and
// that screen answers at once the way a payment the user backs out of answers: extra "pay_result" "cancel" (not paid).
// Only test code may set STAND_IN_ANSWER_PAID to get "success". Needs a manifest entry.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayAssistEx extends Activity {

	/** Test-only switch: when true the plugin answers "success" (paid). Default: unpaid ("cancel"). */
	public static volatile boolean STAND_IN_ANSWER_PAID = false;

	/** @param tn the order's trade number from the order server */
	public static void startPay(Activity activity, String tn) {
		activity.startActivityForResult(new Intent(activity, UPPayAssistEx.class).putExtra("tn", tn), 10);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", STAND_IN_ANSWER_PAID ? "success" : "cancel"));
		finish();
	}
}
