/*
 * Shows the recharge-failure screen and shows any error text passed in the intent as a long toast.
 * Two rows lead on from here: one starts a phone call to the service number, and the other returns
 * to RechargeActivityV2. Closing the screen, either with the right title button or with back,
 * hands control to RoomUtils.goToSourceActivity. Before each action it logs an analytics event
 * that is labelled by the intent's pay_type extra.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.util.HashMap;

public class RechargeFailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ViewGroup layout_call_service;

	private ViewGroup layout_enter_consulting_room;
	private ViewGroup layout_recharge_countinue;
	
	private TextView tx_alipay_fail_msg;
	/**
	 * Intent extra key for the failure text that onCreate toasts.
	 */
	public final static String Error_Msg="fail_msg";
	public static String Root_From="isRoom_orOther";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_fail_v2); // 根布局
		setTitle(R.string.recharge_fail);
		setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
		hideLeftButton();
		initViews();
		String msg = getIntent().getStringExtra(Error_Msg);
		// A missing or empty message shows no toast.
		if(!TextUtils.isEmpty(msg)){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	private void initViews() {
		layout_call_service = (ViewGroup) findViewById(R.id.layout_call_service);
		layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);
		tx_alipay_fail_msg = (TextView)findViewById(R.id.tx_alipay_fail_msg);
		String pay_type=getIntent().getStringExtra("pay_type");
		
		layout_call_service.setOnClickListener(this);
	
		layout_recharge_countinue.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Taps that RoomUtils.isMultiClick reports as repeated are ignored, so one burst of taps
		// cannot start several calls or activities.
		if (!RoomUtils.isMultiClick()) {
			int i = v.getId();if (i == R.id.layout_call_service) {
			umengStatic("拨打客服 点击次数");
			Intent intent = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer. It needs the
			// call-phone permission; without it the dialer is opened instead.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+getResources().getString(R.string.service_phone_num)));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				// The same intent, with its tel: data, is retried as ACTION_DIAL when the direct
				// call is refused.
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}

		} else if (i == R.id.layout_recharge_countinue) {
			umengStatic("继续充值 点击次数");
			Intent intent = new Intent(getApplicationContext(), RechargeActivityV2.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing RechargeActivityV2 in the task:
			// activities above it are cleared and it receives the intent instead of being
			// recreated. finish() then removes this screen in case it is not above that instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();

		}
		}

	}
	
	/**
	 * Maps pay_type "1", "2" or "3" to a source label under "from". Any other value, or null, logs
	 * only the "action" key under the event "EnchargeFail".
	 */
	private void umengStatic(String action){
		String pay_type=getIntent().getStringExtra("pay_type");
		HashMap<String,String> hashMap=new HashMap<String,String>();
		if("1".equals(pay_type))
			hashMap.put("from", "支付宝快捷支付");
		else if("2".equals(pay_type))
			hashMap.put("from", "支付宝网页支付");
		else if("3".equals(pay_type))
			hashMap.put("from", "手机充值卡");
		hashMap.put("action", action);
		UmengAgent.onEvent(this, "EnchargeFail", hashMap);
	}

	/**
	 * Enters a fixed room through RoomUtils.enterRoom with "Recharge_Fail" as the source tag; the
	 * RoomDetailInfo built here is not passed along.
	 */
	protected void enterServiseRoom() {
		RoomDetailInfo roomDetailInfo = new RoomDetailInfo();
		roomDetailInfo.room_id = 205811;
		roomDetailInfo.room_name = "增值服务咨询";
		RoomUtils.enterRoom(this, "205811", "增值服务咨询", "", "0", "Recharge_Fail");

	}

	protected boolean isSupportSlide() {
		return false;
	}

	@Override
	public void onRightBtnClick(View v) {
		umengStatic("关闭 点击次数");
		// Leaves through RoomUtils rather than finish(), so the user is sent back to wherever
		// RoomUtils records as the source.
		RoomUtils.goToSourceActivity(this);
	}
	      
	@Override
	public void onBackPressed() {
		// Routes back through the close handler so back logs the same event and takes the same
		// exit; the null view is never read there.
		onRightBtnClick(null);
	}


}
