/*
 * Confirms a withdrawal by showing the amount from the launching intent followed by the yuan
 * suffix string, and closes when the done button is clicked.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;

public class PersonalWithdrawSuccessActivity extends BaseFragmentActivity {
	private static final String TITLE = "提现成功";

	public static final String EXTRA_RMB_AMOUNT = "extra_rmb_amt";
	public static final String EXTRA_WCHAT_ACCOUNT = "extra_wchat_account";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.li_activity_personal_withdraw_success);
		setTitle(R.string.personal_withdraw_success_title);

		// A missing extra gives 0, so the screen shows 0 followed by the yuan suffix.
		int rmbAmount = getIntent().getIntExtra(EXTRA_RMB_AMOUNT, 0);
		
		TextView tvRmbAmt = (TextView) findViewById(R.id.tv_withdraw_rmb_amt);
		tvRmbAmt.setText(rmbAmount + getString(R.string.tips_rmb_yuan));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the done button finishes the activity; any other view id is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_withdraw_done:
			this.finish();
			break;
		default:
			break;
		}
	}
}
