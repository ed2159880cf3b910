/*
 * Shows the recharge-success screen, whose message text is built from the intent's chargeMoney and
 * coin extras. For pay_type "1" it also shows the fail_msg extra in a text row. One row opens
 * PersonalInfoActivity, and the other returns to RechargeActivityV2 the same way the failure
 * screen does. Close and back log an event and leave through RoomUtils.goToSourceActivity.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.util.HashMap;

public class RechargeOKActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ViewGroup layout_call_service;

	private ViewGroup layout_enter_consulting_room;
	private ViewGroup layout_recharge_countinue;
	
	private TextView tx_alipay_fail_msg;
	public final static String Error_Msg="fail_msg";
	/**
	 * Intent extra keys read as longs; a missing extra reads as 0.
	 */
	public final static String coin="coin";
	public final static String chargeMoney="chargeMoney";
	public static String Root_From="isRoom_orOther";
	private TextView charge_message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_ok); // 根布局
		setTitle(getString(R.string.title_recharge_success));
		setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
		hideLeftButton();
		initViews();
	}

	private void initViews() {
		layout_call_service = (ViewGroup) findViewById(R.id.layout_call_service);
		layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);
		tx_alipay_fail_msg = (TextView)findViewById(R.id.tx_alipay_fail_msg);
		charge_message= (TextView)findViewById(R.id.charge_message);
		String pay_type=getIntent().getStringExtra("pay_type");
		// Only pay_type "1" shows the extra text row; null and other values leave it as laid out.
		if(pay_type!=null&&pay_type.equals("1")){
			tx_alipay_fail_msg.setVisibility(View.VISIBLE);
			tx_alipay_fail_msg.setText(getIntent().getStringExtra(Error_Msg));
		}
		
		
		// Example: chargeMoney 10 and coin 1000 give the first tip, "10", the second tip, "1000"
		// and then the coin name. Missing extras appear as 0.
		charge_message.setText(getString(R.string.tips_dear_user_recharge_room)
										+getIntent().getLongExtra(chargeMoney,0)
										+getString(R.string.tips_recharge_success_value_room)
										+getIntent().getLongExtra(coin,0)
										+getString(R.string.coin_name));
		
		layout_call_service.setOnClickListener(this);
		layout_recharge_countinue.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if(!RoomUtils.isMultiClick()){
			int i = v.getId();
			if (i == R.id.layout_call_service) {
				// Although the id is shared with the failure screen's call row, here it opens
				// PersonalInfoActivity and logs nothing.
				Intent mineintent = new Intent(this, PersonalInfoActivity.class);
				startActivity(mineintent);
			} else if (i == R.id.layout_recharge_countinue) {
				umengStatic("继续充值 点击次数");
				Intent intent = new Intent(getApplicationContext(), RechargeActivityV2.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing RechargeActivityV2 instead of
				// stacking a new one, and finish() removes this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}
		
	}
	
	private void umengStatic(String action){
		String pay_type=getIntent().getStringExtra("pay_type");
		HashMap<String,String> hashMap=new HashMap<String,String>();
		// Uses the same "EnchargeFail" event name and pay_type labels as the failure screen; an
		// unknown pay_type leaves out "from".
		if("1".equals(pay_type))
			hashMap.put("from", "支付宝快捷支付");
		else if("2".equals(pay_type))
			hashMap.put("from", "支付宝网页支付");
		else if("3".equals(pay_type))
			hashMap.put("from", "手机充值卡");
		hashMap.put("action", action);
		UmengAgent.onEvent(this, "EnchargeFail", hashMap);
	}

	protected void enterServiseRoom() {
		RoomDetailInfo roomDetailInfo = new RoomDetailInfo();
		roomDetailInfo.room_id = 205811;
		roomDetailInfo.room_name = "增值服务咨询";
		// Enters a fixed room through RoomUtils.enterRoom; the RoomDetailInfo built above is not
		// used.
		RoomUtils.enterRoom(this, "205811", "增值服务咨询", "", "0", "Recharge_Fail");

	}


	@Override
	public void onRightBtnClick(View v) {
		umengStatic("关闭 点击次数");
		RoomUtils.goToSourceActivity(this);
	}
	      
	@Override
	public void onBackPressed() {
		// Back takes the same logged exit as the close button; the null view is not read there.
		onRightBtnClick(null);
	}


}
