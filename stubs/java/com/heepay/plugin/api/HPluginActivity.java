// Stand-in for the Heepay payment plugin's pay screen (com.heepay.plugin.api): finishes at once with the plugin's
// answer (result code 4128, extra "respCode": "-1" not paid, or "01" when the test-only switch says paid).
// Needs a manifest entry.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HPluginActivity extends Activity {
	static final String EXTRA_PARAMS = "heepay_params";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("respCode", HPlugin.STAND_IN_ANSWER_PAID ? "01" : "-1");
		setResult(HPlugin.RESULT_CODE, data);
		finish();
	}
}
