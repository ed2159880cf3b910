/*
 * Shows a recharge screen where the user picks one of nine fixed amounts or types their own,
 * previews the coins it buys, and starts payment through the channel named by the launching
 * intent's "pay_type" extra. Amount state lives in selectedMoney and guaguaCoin, which the amount
 * buttons, the text watcher and the focus listener all rewrite; every path first clears the
 * previous selection. The recharge button leads to createOrder, which either opens another screen
 * or sends an order request. Its answer arrives as an event-bus event whose handler launches the
 * Heepay or UnionPay plugin. onActivityResult then routes the plugin or web-page result to the
 * success or failure screen.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.heepay.plugin.api.HPlugin;
import com.unionpay.UPPayAssistEx;
import com.eldanex.commerce.R;
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.ui.personal.PhoneCardRechargeActivity;
import com.eldanex.guagua.ui.personal.WebRechargeActivity;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.WXPayOrder;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "RechargeOrderActivity";
	private String anchorId;
	private String payType;
	private String phoneType;
	private String agentId;
	/**
	 * Amount in yuan requested by the launcher through the "coin" extra; above zero it pre-fills
	 * the input instead of selecting the first button.
	 */
	private long needMoney;
	private String roomid;
	// 充值数额
	private int SELECTNUMBER;
	public static int enter_ali_webpay= 200;
	private int enter_phone_card_pay= 100;
	/**
	 * One view id per amount slot, nine in all; btnMoney is also sized nine in onCreate, so the
	 * grade list must not hold more entries than this array.
	 */
	private int[] moneyId = { R.id.tv_money0, R.id.tv_money1, R.id.tv_money2, R.id.tv_money3, R.id.tv_money4,
			R.id.tv_money5, R.id.tv_money6, R.id.tv_money7, R.id.tv_money8 };
    //支付渠道:微信
	public static ArrayList<String> wxpay_payGrads = new ArrayList<String>(){{
		// Amounts in yuan as strings; initPayGradsView parses them in order, so slot i of the grid
		// shows entry i.
		add("50");
		add("100");
		add("300");
		add("500");
		add("1000");
		add("1500");
		add("2500");
		add("5000");
		add("10000");
	}};
	/**
	 * Parsed form of wxpay_payGrads, indexed the same way as btnMoney and moneyId.
	 */
	private Integer[] moneys;
	private RoomRequest moneyRequest;
	private TextView[] btnMoney;// 充值金额按钮
	private View rechargeMore;
	private GEditText rechargeInput;
	private TextView tvCoin,tvNickName;
	private long selectedMoney; // 用户选择的金额
	private long chargeMoney; // 后台返回的充值金额
	private long addCoin; // 后台返回的增加的瓜瓜币数量
	private long guaguaCoin; // 瓜瓜币
	private TextView recharge_notice_coinrate;
	
	private LinearLayout llRechargeMore;
	
	/**
	 * Posts the delayed pre-fill of needMoney onto the main thread.
	 */
	private Handler handler = new Handler();
	private TextView coinTv; //剩余瓜瓜币
	private TextView tvRechargeId;
	private RechargeIdentityView rechargeIdentityView;
	private ViewGroup layout_pcd_recharge_tip;
	private TextView tv2,tv3,tv4;
	private SimpleDraweeView userPhotoIv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: initView must bind the tip views before getPaymentType writes
		// them, and getPaymentType must read needMoney before initPayGradsView decides between
		// pre-filling and selecting the first button.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_order);
		EventBusManager.getInstance().register(this);
		SELECTNUMBER = 9 ; //这里要和redio group的数一样
		// Allocated before initPayGradsView fills it; changeSelectorItem and MoneyObserver index
		// into it.
		btnMoney = new TextView[SELECTNUMBER];
		selectedMoney = 0;
		chargeMoney = 0;
		addCoin = 0;
		guaguaCoin = 0;
		needMoney = 0;
		initView();
		getPaymentType();
		moneyRequest = new RoomRequest();
		initPayGradsView();
		// The answer comes back as a RoomUserInfo event handled by onUserInfoFinish.
		moneyRequest.reqRoomUserInfo(LiveSDKManager.getInstance().getUid(), "");
		// 初始化剩余瓜瓜币
		if(LiveSDKManager.getInstance().getCoin() != null && !LiveSDKManager.getInstance().getCoin().equals("")){
			coinTv.setText(genGuaGuaCoinStr());
		}
	}

	private String genGuaGuaCoinStr() {
		// Fills the coin count kept by LiveSDKManager into the user_coin_desc format string;
		// onMyMoneyFinish calls this again after storing a new balance.
		String coinStr = String.format(getString(R.string.user_coin_desc), LiveSDKManager.getInstance().getCoin());
		return coinStr;
	}


	// 获得支付的方式
	private void getPaymentType() {
		Intent intent = getIntent();
		payType = intent.getStringExtra("pay_type");
		phoneType = intent.getStringExtra("phone_type");
		// Read as an int; zero means no amount was asked for.
		needMoney = intent.getIntExtra("coin", 0);
		roomid = intent.getStringExtra("roomid");
		anchorId = intent.getStringExtra("broadid");
		setTitle(R.string.wx_pay);
		// An empty or missing room id selects the tip text and the 1500 coins-per-yuan rate; a
		// room id hides the tip and selects 2000, the same split used by every coin preview.
		if (TextUtils.isEmpty(roomid)) {
			// 房间链接页面进来显示
			layout_pcd_recharge_tip.setVisibility(View.VISIBLE);
			// 房间id不存在，不用处理大区小区，直接用默认
			tv2.setText(R.string.recharge_tips_roomid_null);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
		} else {
			// 请求派币链接页面进来不显示充值的提示语
			layout_pcd_recharge_tip.setVisibility(View.GONE);
		}
		recharge_notice_coinrate.setText(TextUtils.isEmpty(roomid) ? R.string.recharge_ratio_1500 : R.string.recharge_ratio_2000);
	}

	
	private EditDaiLiNumFL daiLiNumFL;//代理商输入框显示逻辑
	// 初始化界面
		private void initView() {
			// The root layout reports keyboard show and hide to the agent-number field.
			SoftInputRl mSoftInputRl=(SoftInputRl) findViewById(R.id.rl_root); //用来监听输入键盘是否弹出
			daiLiNumFL = (EditDaiLiNumFL) findViewById(R.id.fl_et_num);
			mSoftInputRl.setListener(daiLiNumFL);
			
			layout_pcd_recharge_tip=(ViewGroup) findViewById(R.id.layout_pcd_recharge_tip);
			recharge_notice_coinrate =(TextView) findViewById(R.id.recharge_notice_coinrate);
			tvCoin = (TextView) findViewById(R.id.tv_guaguacoin_number);
			rechargeMore = findViewById(R.id.recharge_more);
			tvNickName=(TextView) findViewById(R.id.tv_nickname);
			tvNickName.setText(LiveSDKManager.getInstance().getUserName());
			rechargeMore.setOnClickListener(this);
			rechargeInput = (GEditText) findViewById(R.id.et_enter_recharge);
			rechargeInput.addTextChangedListener(new MyTextWatcher());
			coinTv = (TextView) findViewById(R.id.tv_guaguacoin);
			rechargeIdentityView=(RechargeIdentityView) findViewById(R.id.rv_identityView);
			userPhotoIv=(SimpleDraweeView) findViewById(R.id.iv_photo_login);
			tvRechargeId=(TextView) findViewById(R.id.tv_recharge_id);
			tvRechargeId.setText("ID: "+LiveSDKManager.getInstance().getUid());
			tv2=(TextView) findViewById(R.id.tv2);
			tv3=(TextView) findViewById(R.id.tv3);
			tv4=(TextView) findViewById(R.id.tv4);
			// On regaining focus with a typed amount above zero, the button highlight is cleared
			// and the typed amount becomes the selection again; for example 30 typed with no room
			// id shows 45000 coins.
			rechargeInput.setGOnFocusChangeListener(new GEditText.GOnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String content = rechargeInput.getText().toString();
					long money = Utils.parseStr2Long(content);
					if(hasFocus){
						// 点击输入框的时候，先重置瓜瓜币
						resetSelected();
						if (money > 0) {
							guaguaCoin = TextUtils.isEmpty(roomid)?1500*money:2000*money;
							tvCoin.setText(guaguaCoin + getString(R.string.tips_enumerator));
							selectedMoney = money;
							rechargeInput.setBackgroundResource(R.drawable.bg_edit_pressed);
						}
					}
				}
			});

			findViewById(R.id.btn_recharge).setOnClickListener(this);
			
			llRechargeMore = (LinearLayout) findViewById(R.id.ll_recharge_more);
			
		}
		/**
		 * Moves focus to the input's parent by making the parent focusable first.
		 */
		public void clearFocus() {
			ViewGroup parent = (ViewGroup) rechargeInput.getParent();
			parent.setFocusable(true);
			parent.setFocusableInTouchMode(true);
			parent.requestFocus();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Shows the current amount on any touch that no view consumed.
			ToastUtils.showToast(this, getString(R.string.tips_current_recharge_amount_is)
					+ (selectedMoney));
			return super.onTouchEvent(event);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with the register call in onCreate so no bus event reaches a destroyed screen.
			EventBusManager.getInstance().unregister(this);
		}
		
		@Override
		public void onClick(View v) {
			int i = v.getId();
			// Switches from the button grid to free input; the reset leaves selectedMoney at zero
			// until something is typed.
			if (i == R.id.recharge_more) {
				resetSelected();
				rechargeMore.setVisibility(View.GONE);
				rechargeInput.setVisibility(View.VISIBLE);
				rechargeInput.requestFocus();
				Utils.showSoftInput(this);

			} else if (i == R.id.btn_recharge) {
				if (Utils.isNetworkAvailable(this)) {
					// Only a positive amount reaches createOrder; zero and negative values get
					// separate toasts.
					if (selectedMoney > 0) {
						createOrder();
					} else if (selectedMoney == 0) {
						ToastUtils.showToast(this, getString(R.string.tips_input_money_cant_be_zero));
					} else {
						ToastUtils.showToast(this, getString(R.string.tips_select_or_enter_the_recharge_amount));
					}
				} else {
					ToastUtils.showToast(this, R.string.text_network_unavailable);
				}
			}else if (i == R.id.tv_money0) {
				MoneyObserver(0,moneys[0]);

			} else if (i == R.id.tv_money1) {
				MoneyObserver(1,moneys[1]);

			} else if (i == R.id.tv_money2) {
				MoneyObserver(2,moneys[2]);
			} else if (i == R.id.tv_money3) {
				MoneyObserver(3,moneys[3]);

			} else if (i == R.id.tv_money4) {
				MoneyObserver(4,moneys[4]);

			} else if (i == R.id.tv_money5) {
				MoneyObserver(5,moneys[5]);

			} else if (i == R.id.tv_money6) {
				MoneyObserver(6,moneys[6]);

			}  else if (i == R.id.tv_money7) {
				MoneyObserver(7,moneys[7]);

			} else if (i == R.id.tv_money8) {
				MoneyObserver(8,moneys[8]);

			} 
		}

		// 创建订单
		private void createOrder() {
			// 充值到手机卡: the card's serial and PIN are asked for the chosen face value
			if (phoneType != null && "3".equals(payType)) {
				// Reuses the launching intent, with its extras, pointed at the card screen; this
				// path ends here and sends no order request.
				Intent intent = getIntent();
				intent.setClass(this, PhoneCardRechargeActivity.class);
				intent.putExtra("agent_id", agentId);
				intent.putExtra("mobile_card_payvalue", selectedMoney);
				startActivity(intent);
				return;
			}
			// 微信支付
			if ("51".equals(payType)) {
				// The reply is handled by onWXPayOrderRequestFinish; the later checks do not match
				// "51", so only this request is sent.
				if (Utils.isNetworkAvailable(this)) {
					String guaguaId = LiveSDKManager.getInstance().getUid() + "";
					String amount = selectedMoney + "";
					moneyRequest.sendWXPayOrderRequest(guaguaId, agentId,
							payType, amount,"");
					// 显示等待消息传送
					showAnimLoading(getString(R.string.tips_creating_order), false, false);
				} else {
					ToastUtils.showToast(this, R.string.text_network_unavailable);
				}
			}
			String guaguaId = LiveSDKManager.getInstance().getUid() + "";
			// 支付宝网页支付: the page opens the order; its result comes back here
			if ("2".equals(payType)) {
				// No loading dialog is shown; the web page's result returns through
				// onActivityResult.
				RoomUtils.enterRechargeAlipayWebPage(this, selectedMoney + "", roomid, anchorId, "", "1", guaguaId, agentId);
			}
			// 支付宝快捷支付 (Heepay plugin) and 银联 (UnionPay plugin): the order is made first
			if ("1".equals(payType) || "46".equals(payType)) {
				// toString() is passed as the request tag so that onPayOrder can ignore orders
				// made by other screens.
				AccountInfoRequest payOrderApi = new AccountInfoRequest(toString());
				if ("1".equals(payType)) {
					payOrderApi.createPayOrder(selectedMoney + "", guaguaId, payType, "", "", roomid, anchorId, agentId);
				} else {
					payOrderApi.createBankPayOrder(selectedMoney + "", guaguaId, payType, "1", "", roomid, anchorId, agentId);
				}
				showAnimLoading(getString(R.string.tips_creating_order), false, false);
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A null result intent is ignored entirely, including the super call.
			if (data != null) {
				// The Heepay plugin answers with its result code and respCode.
				if (resultCode == HPlugin.RESULT_CODE) {
					String respCode = data.getExtras().getString("respCode");
					if ("01".equals(respCode)) {
						// 支付成功
						Toast.makeText(getApplicationContext(), getString(R.string.tips_pay_success_room),
								Toast.LENGTH_SHORT).show();
						RoomUtils.startRechargeOKActivity(this, chargeMoney, addCoin);
					}
					if ("00".equals(respCode)) {
						// 处理中，可以查询订单确认
						Toast.makeText(getApplicationContext(), getString(R.string.tips_pay_in_process_room),
								Toast.LENGTH_SHORT).show();
						RoomUtils.startRechargeFailActivity(this);
					}
					if ("-1".equals(respCode)) {
						// 支付失败
						Toast.makeText(getApplicationContext(), getString(R.string.tips_pay_fail_room),
								Toast.LENGTH_SHORT).show();
						RoomUtils.startRechargeFailActivity(this);
					}
				}
				// UnionPay's "pay_result" (success, fail, cancel), or the web page closed unpaid
				String payResult = data.getStringExtra("pay_result");
				if ("success".equalsIgnoreCase(payResult)) {
					RoomUtils.startRechargeOKActivity(this, chargeMoney, addCoin);
				} else if (payResult != null || data.getBooleanExtra(WebRechargeActivity.SHOULD_ENTER_RECHARGE_FAIL_EXTRA, false)) {
					RoomUtils.startRechargeFailActivity(this);
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}


		/**
		 * Order matters: setText("") fires the text watcher, which resets all buttons and zeroes
		 * selectedMoney, so the highlight and the amount must be set after it. With a room id,
		 * choosing 50 yuan shows 2000 × 50 = 100000 coins.
		 */
		private void MoneyObserver(int positinon,long money) {
			changeSelectorItem();
			rechargeInput.setText("");
			btnMoney[positinon].setBackgroundResource(R.drawable.payment_selected_pressed);
			btnMoney[positinon].setTextColor(0xFF1DC271);
			guaguaCoin = TextUtils.isEmpty(roomid)?1500*money:2000*money;
			tvCoin.setText(guaguaCoin + getString(R.string.tips_enumerator));
			Utils.hideSoftInput(rechargeInput, RechargeOrderActivity.this);
			// Hides the keyboard both through the system and through the agent-number field so its
			// own layout follows.
			daiLiNumFL.hideSoftInput();
			selectedMoney = money;
			rechargeMore.setVisibility(View.VISIBLE);
			rechargeInput.setVisibility(View.GONE);
		}

		/**
		 * Shared by the focus listener, the "more" button and the text watcher before every
		 * change, so a stale button amount never survives typing.
		 */
		private void resetSelected() {
			changeSelectorItem();
			tvCoin.setText("0" + getString(R.string.tips_enumerator));;
			selectedMoney = 0;
			guaguaCoin = 0;
		}

		// 更改item颜色
		private void changeSelectorItem() {
			// Iterates SELECTNUMBER, not btnMoney.length, so only the bound slots are restyled.
			for (int i = 0; i < SELECTNUMBER; i++) {
				btnMoney[i].setBackgroundResource(R.drawable.payment_selected_normal);
				btnMoney[i].setTextColor(getResources().getColor(R.color.recharge_money_text));
			}
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN)
		public  void  onWXPayOrderRequestFinish( WXPayOrder wxPayOrder){
			// A success flag with result "1" still means the server refused the order and carries
			// a message in error.
			if(wxPayOrder.isSuccess()){
				if(wxPayOrder.result.equals("1")){ //错误
					// 关闭等待消息
						dismissAnimLoading();
					ToastUtils.showToast(this, wxPayOrder.error);
				}else{//下单成功
					if (!TextUtils.isEmpty(wxPayOrder.charge) && !TextUtils.isEmpty(wxPayOrder.coin)
							&& !TextUtils.isEmpty(wxPayOrder.orderNo)) {
						try {
							chargeMoney = Long.valueOf(wxPayOrder.charge);
							// The server's amount must be non-zero and equal to what the user
							// chose; a mismatch or a non-numeric charge or coin aborts before any
							// payment starts.
							if (chargeMoney == 0 || chargeMoney != selectedMoney) {
								ToastUtils.showToast(this, getString(R.string.tips_service_incorrect_amount_fail));
								dismissAnimLoading();
								return;
							}
							addCoin = Long.valueOf(wxPayOrder.coin);
						} catch (Exception e) {
							ToastUtils.showToast(this, getString(R.string.tips_service_incorrect_amount_fail));
							dismissAnimLoading();
							return;
						}
						if (!TextUtils.isEmpty(wxPayOrder.tokenId) && !TextUtils.isEmpty(wxPayOrder.tradeId)) {
							// The plugin takes token, trade id, order number and a fixed last
							// field as one comma-joined string.
							String  visaCkOut = wxPayOrder.tokenId + "," + wxPayOrder.tradeId + ","+ wxPayOrder.orderNo+",30";
							dismissAnimLoading();
							HPlugin.pay(this, visaCkOut);
						} else {
							ToastUtils.showToast(this, getString(R.string.tips_service_incorrect_amount_null));
							dismissAnimLoading();
						}
					} else {
						// 返回信息不全
						ToastUtils.showToast(this, getString(R.string.tips_service_incorrect_amount_null));
						dismissAnimLoading();
					}
					
				
				}
			}else{
				// 关闭等待消息
				dismissAnimLoading();
				ToastUtils.showToast(this, getString(R.string.tips_order_get_fail));
			}
		}
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onPayOrder(AccountInfoRequest.PayOrder order) {
			// Events tagged with another object's toString() belong to another screen and are
			// dropped.
			if (!order.tag.equals(toString())) {
				return;
			}
			dismissAnimLoading();
			if (!order.isSuccess()) {
				ToastUtils.showToast(this, order.getMessage());
				return;
			}
			// This path takes the charged amount from the local selection rather than from the
			// server; addCoin comes from the response's "moneyAmount".
			chargeMoney = selectedMoney;
			addCoin = order.content.optLong("moneyAmount");
			if ("46".equals(payType)) {
				// "46" opens UnionPay with the transaction number; every other type reaching here
				// is "1" and goes to Heepay.
				UPPayAssistEx.startPay(this, order.content.optString("tn"));
			} else {
				HPlugin.pay(this, order.content.optString("heepayToken_id") + "," + order.content.optString("MCHID") + ","
						+ order.content.optString("orderNo") + ",22");
			}
		}
		@Subscribe(threadMode = ThreadMode.MAIN)
		public  void onMyMoneyFinish(UserBalance userBalance){
			if(userBalance.isSuccess()){
				// Stores the balance before genGuaGuaCoinStr reads it back.
				LiveSDKManager.getInstance().setCoin(userBalance.money);
				coinTv.setText(genGuaGuaCoinStr());
			}
		}
		@Subscribe(threadMode = ThreadMode.MAIN)
		public  void onUserInfoFinish(RoomUserInfo userInfo){
			if(userInfo.isSuccess()){
				rechargeIdentityView.displayIdentity(getString(R.string.tips_add_identity_field));
				// Loads the small avatar from the URL in the user info response.
				userPhotoIv.setImageURI(Uri.parse(userInfo.headImgSmall));
			}
		}
		
		
	 /**
	  * Same focus move as clearFocus() but for any view; a null view does nothing.
	  */
	 public void clearFocus(View view){
	        if(view!=null){
	            ViewGroup parent = (ViewGroup) view.getParent();
	            parent.setFocusable(true);
	            parent.setFocusableInTouchMode(true);
	            parent.requestFocus();
	        }
	    }
	 
	 public void initPayGradsView(){
		 // With nine grades, SELECTNUMBER stays nine; an empty list would leave it at the value
		 // set in onCreate.
		 moneys = new Integer[wxpay_payGrads.size()];		 
		 parseArrayToInteger(wxpay_payGrads, moneys) ;	
		 if(moneys.length >0){
			 SELECTNUMBER = moneys.length ;
		 }
		  for (int i = 0; i < SELECTNUMBER; i++) {
				btnMoney[i] = (TextView) findViewById(moneyId[i]);
				btnMoney[i].setOnClickListener(this);
				btnMoney[i].setText(moneys[i] + getString(R.string.tips_rmb_yuan_room));
				LogUtils.i(TAG, moneys[i] + getString(R.string.tips_rmb_yuan_room));
			}
		  // Up to three amounts: only those slots are made visible. Four to six: unused slots up
		  // to the sixth stay INVISIBLE so the grid keeps its shape, later ones are GONE. Over
		  // six: unused slots are INVISIBLE.
		  if (SELECTNUMBER <= 3) {
				// 0,1,2
				for (int i = 0; i < SELECTNUMBER; i++) {
					btnMoney[i].setVisibility(View.VISIBLE);
				}
			} else if (SELECTNUMBER > 3 && SELECTNUMBER <= 6) {
				// 0,1,2,3,4,5
				for (int i = 0; i < moneyId.length; i++) {
					if (i < SELECTNUMBER) {
						btnMoney[i].setVisibility(View.VISIBLE);
					} else if (i < 6) {
						findViewById(moneyId[i]).setVisibility(View.INVISIBLE);
					} else {
						findViewById(moneyId[i]).setVisibility(View.GONE);
					}

				}
			} else {// 超过六个
				for (int i = 0; i < moneyId.length; i++) {
					if (i < SELECTNUMBER) {
						btnMoney[i].setVisibility(View.VISIBLE);
					} else {
						findViewById(moneyId[i]).setVisibility(View.INVISIBLE);
					}

				}
			}
		  // Resets every bound button to the unselected look before any default selection.
		  changeSelectorItem() ;
		  if (needMoney > 0) {
				// The text set 300 ms later fires the text watcher, which sets selectedMoney to
				// needMoney; for example 88 with a room id previews 176000 coins.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						rechargeMore.setVisibility(View.GONE);
						rechargeInput.setVisibility(View.VISIBLE);
						rechargeInput.requestFocus();
						rechargeInput.setText(needMoney + "");
						rechargeInput.setSelection(rechargeInput.length());
					}
				}, 300);
			} else {
				// 默认选中第一个金额
				MoneyObserver(0,moneys[0]);

			}
	 }
	 
	 
		 private void parseArrayToInteger(  ArrayList<String> array ,   Integer[] intarr) {
			 // Fills intarr from the first intarr.length strings; a non-numeric entry makes
			 // Integer.parseInt throw NumberFormatException.
			 for (int i = 0; i < intarr.length; i++) {
			     intarr[i] = Integer.parseInt(array.get(i));
			     LogUtils.i(TAG, "parseArrayToInteger:: " +array.get(i));
			 }
		}
		 @Override
			protected void onPause() {
				Utils.hideSoftInput(rechargeInput,this);
				super.onPause();
			}
			@Override
			public void onBackPressed() {
				// Closes the screen directly.
				finish();
			}
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {

				// A press outside the input's visible rectangle hides the keyboard and drops its
				// focus; the event still goes on to the views.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					float x = ev.getX();
					float y = ev.getY();
					Rect r = new Rect();
					rechargeInput.getGlobalVisibleRect(r);//EditText的可视区域r
					if (!r.contains((int) x, (int) y)) {

						Utils.hideSoftInput(rechargeInput,this);// 收键盘
						rechargeInput.clearFocus();
					}
				}
				return super.dispatchTouchEvent(ev);
			}
			private class MyTextWatcher implements TextWatcher {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Runs before every edit, including the setText("") in MoneyObserver, so a
					// button highlight never stays with typed text.
					resetSelected(); // 文本变化前重置选中的
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String content = s.toString();
					long money = Utils.parseStr2Long(content);
					// Zero, or whatever parseStr2Long returns at or below zero, clears the preview
					// and the selection, so the recharge button then shows the "cannot be zero"
					// toast.
					if (money > 0) {
						guaguaCoin = TextUtils.isEmpty(roomid)?1500*money:2000*money;
						tvCoin.setText(guaguaCoin + getString(R.string.tips_enumerator));
						selectedMoney = money;
					} else {
						tvCoin.setText("0" + getString(R.string.tips_enumerator));
						selectedMoney = 0;
						guaguaCoin = 0;
					}
				}

			}
}
