/*
 * Shows the carrier buttons for phone-bill recharge and opens the recharge flow with pay type "3"
 * and the chosen carrier name. The roomid and broadid extras of its own launching intent are
 * passed along.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/**
 * 选择运营商充值话费入口
 */
public class RechargePhonePayActivity extends PersonBaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Each click maps its view id to a carrier name. An unrecognised id leaves phoneType empty
		// and still enters recharge.
		Intent i = getIntent();
		String phoneType = "";
		switch (v.getId()) {
		case R.id.china_mobile:
			phoneType = "china_mobile";
			break;
		case R.id.china_union:
			phoneType = "china_union";
			break;
		case R.id.china_telecom:
			phoneType = "china_telecom";
			break;
		default:
			break;
		}
		// Pay type "3" plus a carrier name matches the phone-card branch that
		// RechargeOrderActivity checks.
		RoomUtils.enterRecharge(this, "3", phoneType, 0, i.getStringExtra("roomid"), i.getStringExtra("broadid"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_phone);
		this.setTitle(R.string.setting_pay_order_title);

		// The operator code decides which single carrier button stays visible and hides the anchor
		// payment row. Any other code leaves the layout as inflated.
		String opcode = GuaGuaApplication.operatorCode;
		if (opcode.equals("216")) {
			findViewById(R.id.china_mobile).setVisibility(View.VISIBLE);
			findViewById(R.id.china_union).setVisibility(View.GONE);
			findViewById(R.id.china_telecom).setVisibility(View.GONE);
			findViewById(R.id.anchor_pay).setVisibility(View.GONE);
			findViewById(R.id.anchor_pay_line).setVisibility(View.GONE);
		} else if (opcode.equals("214")) {
			findViewById(R.id.china_mobile).setVisibility(View.GONE);
			findViewById(R.id.china_union).setVisibility(View.VISIBLE);
			findViewById(R.id.china_telecom).setVisibility(View.GONE);
			findViewById(R.id.anchor_pay).setVisibility(View.GONE);
			findViewById(R.id.anchor_pay_line).setVisibility(View.GONE);
		} else if (opcode.equals("215")) {
			findViewById(R.id.china_mobile).setVisibility(View.GONE);
			findViewById(R.id.china_union).setVisibility(View.GONE);
			findViewById(R.id.china_telecom).setVisibility(View.VISIBLE);
			findViewById(R.id.anchor_pay).setVisibility(View.GONE);
			findViewById(R.id.anchor_pay_line).setVisibility(View.GONE);
		}
	}

}
