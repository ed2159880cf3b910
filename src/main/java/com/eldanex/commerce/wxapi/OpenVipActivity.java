/*
 * Sells a fixed-price VIP membership through the Heepay payment plugin. A tap on the recharge
 * button asks the server for an order through BillingRequest. The reply arrives on the main thread
 * as a RechargeOrderBean event. Its amount is checked against the expected price before the plugin
 * is launched. The plugin's result comes back in onActivityResult, which opens a success or
 * failure screen. Event bus registration in onCreate and unregistration in onDestroy bound the
 * window in which order replies are received.
 */
package com.eldanex.commerce.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.personal.RechargeVipFailActivity;
import com.eldanex.commerce.ui.personal.RechargeVipOkActivity;
import com.heepay.plugin.api.HPlugin;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：VIP类
 */
public class OpenVipActivity extends LiveBaseFragmentActivity implements View.OnClickListener{
	private TextView vip_agentId;//输入id
	private GButton btn_recharge_red;//开通vip按钮
	private String agentId;//输入的护花使者id
	private RoomRequest mRoomRequest;//网络请求类

	private int roomId;

	//购买vip请求
	private BillingRequest request;
	private String orderId = "";
	/**
	 * Expected price in yuan; onEventVipOrder refuses to pay for any order whose server amount
	 * differs from this.
	 */
	private int money = 200; //RMB
	private long chargeMoney = 0L;
	private long addCoin = 0L;
	//微信支付
	Order ord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openvip);
		setTitle(R.string.open_vip_title);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		EventBusManager.getInstance().register(this);
		initView();
		// Defaults to 0 when the launching intent carries no room id, and that 0 is then sent with
		// the order request.
		roomId = getIntent().getIntExtra("roomId",0);

		request = new BillingRequest();
		mRoomRequest = new RoomRequest();
		mRoomRequest.reqRoomUserInfo(LiveSDKManager.getInstance().getUid(),"");
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		vip_agentId = (TextView) findViewById(R.id.vip_agentId);
		vip_agentId.setOnClickListener(this);
		btn_recharge_red = (GButton) findViewById(R.id.btn_recharge_red);
		btn_recharge_red.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The agent-id view only switches to a loading text and stops taking clicks; the order
		// request is built from the fields below.
		if(v.getId() == R.id.vip_agentId){
			vip_agentId.setClickable(false);
			vip_agentId.setText(R.string.open_vip_loading_tips);
		}else if(v.getId() == R.id.btn_recharge_red){
			String guaguaId = String.valueOf(UserManager.getUserID());
			String ordertype = "10";//开通vip
			String payType = "54";//微信支付
			String rmbAmount = "200";//充值金额
			String agentId2 = agentId;//护花使者ID
			String goods_id = "3517";//商品ID 类型为String

			if (Utils.isNetworkAvailable(this)) {
				// UserManager yields -1 when no user id is available, so no order is requested in
				// that case.
				if(guaguaId.equals("-1")){
					//错误提示
					ToastUtils.showToast(this,R.string.tips_order_get_fail,true);
					return;
				}
				showAnimLoading();
				// The loading indicator stays up until onEventVipOrder dismisses it when the
				// server reply arrives.
				request.reqWXVipOrder(guaguaId,ordertype,payType,rmbAmount,agentId2,goods_id,roomId);
			}
			else {
				ToastUtils.showToast(this, R.string.network_unreachable, true);
			}
		}
	}

	/**
	 * 获取充值vip的订单
	 * @param vipOrder 订单bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVipOrder(RechargeOrderBean vipOrder){
		dismissAnimLoading();
		if(vipOrder.isSuccess()){
			// Both amounts are parsed before the price check, so a non-numeric value throws
			// NumberFormatException here.
			chargeMoney = Long.valueOf(vipOrder.rmbAmount);
			addCoin = Long.valueOf(vipOrder.moneyAmount);
			// Example: if the server returns rmbAmount "200", it equals money and payment starts;
			// "199" only shows the incorrect-amount toast and no order id is stored.
			if (money != Integer.valueOf(vipOrder.rmbAmount)) {
					toast(getString(R.string.tips_service_incorrect_amount));
			} else {
				orderId = vipOrder.orderNo;
				// The plugin takes one comma-joined string of token, merchant id, order number and
				// a fixed trailing value. Its result returns through onActivityResult.
				HPlugin.pay(this, vipOrder.heepayToken_id + "," + vipOrder.MCHID + "," + vipOrder.orderNo + "," + "30");
			}
		}else{
			ToastUtils.showToast(this,vipOrder.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent skips all handling, including the super call below.
		if (data == null) {
			return;
		}
		switch (resultCode) {
			// Only result code 1 or the Heepay plugin's RESULT_CODE is inspected: respCode "01" means
			// paid, "00" in progress, "-1" failed; any other respCode shows nothing.
			case 1:
			case HPlugin.RESULT_CODE:
				String respCode = data.getExtras().getString("respCode");
				if ("01".equals(respCode)) {
					// 支付成功
					Toast.makeText(getApplicationContext(), getString(R.string.tips_pay_success), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, RechargeVipOkActivity.class);
					startActivity(intent);
					TCAgent.onOrderPaySucc("" + UserManager.getUserID(), "WEIXIN", ord);
					// chargeMoney is narrowed to int for the analytics call; it holds the amount
					// parsed from the last successful order reply.
					TalkingDataAppCpa.onPay(String.valueOf(UserManager.getUserID()), orderId, (int)chargeMoney, "rmb", String.valueOf("51"));
				}
				if ("00".equals(respCode)) {
					// 支付中
					Toast.makeText(getApplicationContext(), getString(R.string.tips_pay_in_process), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, RechargeVipFailActivity.class);
					startActivity(intent);
				}
				if ("-1".equals(respCode)) {
					// 支付失败
					Toast.makeText(getApplicationContext(), getString(R.string.tips_pay_fail), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, RechargeVipFailActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
		// The superclass is notified only after the payment result has been handled.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

}
