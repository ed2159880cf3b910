/*
 * Lets the user pick a recharge amount, either from up to nine preset buttons filled from
 * AppConfig grade lists or from a free-entry field, and starts payment for the pay type passed in
 * the launching intent. onCreate reads the pay_type, phone_type, coin and room extras, picks the
 * matching grade list and lays out the buttons. selectAmount and resetAmount keep selectedAmount
 * and coinCount in step with the highlighted button. Pressing recharge either verifies an entered
 * agent id through payOrderApi or calls submitRecharge, which hands off to a phone-card screen, a
 * payment helper or a server order request. onActivityResult turns the returned extras into
 * success or failure screens.
 */
package com.eldanex.guagua.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f;
import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.helper.PayNavigator;
import com.eldanex.guagua.helper.UserManager;
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.guagua.widget.EditDaiLiNumFL;
import com.eldanex.guagua.widget.RechargeIdentityView;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.guagua.widget.SoftInputRl;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GEditText;

import java.util.ArrayList;

public class RechargeOrderActivity extends PersonBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code checked in onActivityResult together with WebRechargeActivity's fail flag. It
	 * is public and static, so code outside this class can read it.
	 */
	public static int payRequestCode = 200;
	EditDaiLiNumFL amountPicker; // 代理商数字选择控件
	private TextView tvNickname;
	private String payType;
	private String roomId;
	private String broadId;
	private String agentId;
	/**
	 * Value of the "coin" intent extra. When it is positive, onCreate defers the initial selection
	 * to DelayedAmountTask instead of picking the first grade.
	 */
	long initialCoin = 0;
	/**
	 * Starts at the number of preset button ids. onCreate replaces it with the size of the chosen
	 * grade list when that list is non-empty. resetAmountButtons and the button setup loop in
	 * onCreate bound themselves by it.
	 */
	private int buttonCount = 9;
	/**
	 * Button i is paired with payValues[i], both in onClick and in the label loop of onCreate. So
	 * the order of this array, not the id names, decides which grade a button shows and sells.
	 */
	private int[] buttonIds = { R.id.amount_100, R.id.amount_400,
			R.id.amount_800, R.id.amount_1200, R.id.amount_6480,
			R.id.amount_240, R.id.amount_480, R.id.amount_960, R.id.amount_1920 };
	/**
	 * Grade amounts parsed from the AppConfig list that matches the pay type; filled once in
	 * onCreate.
	 */
	private Integer[] payValues;
	private LinearLayout payGradeLayout;
	private TextView[] amountButtons = new TextView[buttonCount];
	/**
	 * Amount that submitRecharge sends and that the 30000 limit checks. A value of 0 means nothing
	 * is chosen, and the recharge click refuses it.
	 */
	long selectedAmount = 0;
	/**
	 * Coins for selectedAmount at 2000 per unit. The success screen in onActivityResult receives
	 * this value.
	 */
	long coinCount = 0;

	private ViewGroup phoneCardLayout;
	private String phoneType;
	private TextView tvTip1;
	private TextView tvTip2;
	private TextView tvTip3;
	private TextView tvAccount;

	RechargeIdentityView identityView;
	RemoteImageView ivProduct;
	/**
	 * Request helper created in onCreate, tagged with this activity's toString(). It is used for
	 * order creation, agent verification and account refresh.
	 */
	AccountInfoRequest payOrderApi;
	View customAmountView;

	TextView tvUserId;
	TextView amountText;
	GEditText amountInput;
	private PayResultReceiver payResultReceiver;
	/**
	 * Handler bound to the thread that constructs the activity. It posts the delayed initial
	 * selection in onCreate.
	 */
	private Handler handler = new Handler();

	d_2 imageOptions = new e_2()
			.a(R.drawable.hd_icon).b(R.drawable.hd_icon).c(R.drawable.hd_icon)
			.a(true).a().a(new com.b.a.b.c.c(200)).b();

	/**
	 * Request code for the phone-card screen started by submitRecharge. A result with this code
	 * and PhoneCardRechargeActivity.resultCode is shown as a failure.
	 */
	private int phoneCardRequestCode = 100;

	@SuppressLint("NewApi")
	private void selectAmount(int position, long amount) {
		// All buttons are reset first, so only one stays highlighted.
		resetAmountButtons();
		amountInput.setText("");
		amountButtons[position].setBackgroundResource(R.drawable.coin_anount_selected);
		amountButtons[position].setTextColor(0xff1dc271);
		coinCount = amount * 2000;
		amountText.setText((0 + coinCount) + "");
		DeviceUtils.hideSoftInput(amountInput, this);
		amountPicker.hideInput();
		selectedAmount = amount;
		// Puts the custom-amount placeholder back, so tapping it again re-enters free entry.
		customAmountView.setVisibility(View.VISIBLE);
		amountInput.setVisibility(View.GONE);
	}
	/**
	 * Parses the first _values.length strings of _str into _values, in order. A non-numeric entry
	 * throws NumberFormatException out of onCreate. Every caller sizes _values from the same list
	 * it passes, so the lengths match.
	 */
	private static void parseToIntegers(ArrayList<String> _str,
			Integer[] _values) {
		for (int i = 0; i < _values.length; i++) {
			_values[i] = Integer.parseInt(_str.get(i));
			Logger.debug("RechargeOrderActivity", "parseArrayToInteger:: "+_str.get(i));
		}
	}
	
	/**
	 * String concatenation turns a null userId into the text "null" instead of throwing.
	 */
	static String getUserIdText() {
		return "" + UserManager.getUserInfo().userId + "" ;
	}
	
	/**
	 * Phone-card recharges go to PhoneCardRechargeActivity. Every other recharge picks a route by
	 * the payType code. Pay types other than "1", "2", "46" and "49" do nothing here.
	 */
	final void submitRecharge() {
		if (phoneType != null) {
			// 充值到手机卡
			Intent intent = getIntent();
			intent.setClass(this, PhoneCardRechargeActivity.class);
			intent.putExtra("roomid", roomId);
			intent.putExtra("broadid", broadId);
			intent.putExtra("agent_id", agentId);
			intent.putExtra("mobile_card_payvalue", selectedAmount);
			startActivityForResult(intent, phoneCardRequestCode);

		} else {
			if ("1".equals(payType)) {
				// Amounts above 30000 are refused with a toast, and no order is made. The same cap
				// applies to pay types "2" and "46" but not to "49".
				if(selectedAmount > 30000) {
					ToastUtils.show(this, "");
				} else if (DeviceUtils.isNetworkAvailable(this)) {
					String accountId = UserManager.getAccountId();
					String amount = String.valueOf(selectedAmount);
					String gradecode = "";
					String goodtype = "";
					// This pay type sends empty grade and goods codes, and the loading indicator
					// is shown after the request call.
					payOrderApi.createPayOrder(amount, accountId, payType, gradecode,
							goodtype, roomId, broadId, agentId);
					showLoading(false);
				} else {
					showToast(R.string.network_error_tip);
				}
			} else if ("2".equals(payType)) {
				if(selectedAmount > 30000) {
					ToastUtils.show(this, "");
				} else {
					// Pay type "2" goes straight to PayNavigator without a network check in this
					// method. The recharge click path checks the network before calling here.
					String accountId = UserManager.getAccountId();
					PayNavigator.startPayRequest(this, selectedAmount + "", roomId, broadId,
							"", "1", accountId, agentId);
				}
			} else if ("46".equals(payType)) {
				if(selectedAmount > 30000) {
					ToastUtils.show(this, "");
				} else if (DeviceUtils.isNetworkAvailable(this)) {
					String accountId = UserManager.getAccountId();
					String amount = String.valueOf(selectedAmount);
					String goodtype = "";
					payOrderApi.createBankPayOrder(amount, accountId, payType, "1", goodtype,
							roomId, broadId, agentId);
					showLoading(false);
				} else {
					showToast(R.string.network_error_tip);
				}
			} else if ("49".equals(payType)) {
				// Carrier orders have no amount cap and only need a network connection.
				if (DeviceUtils.isNetworkAvailable(this)) {
					String accountId = UserManager.getAccountId();
					String amount = String.valueOf(selectedAmount);
					String goodtype = "";
					payOrderApi.createCarrierPayOrder(amount, accountId, payType, "1", goodtype,
							roomId, broadId, agentId);
					showLoading(false);
				} else {
					showToast(R.string.network_error_tip);
				}
			}
		}
	}
	
	/**
	 * Sets the amount and coins back to zero. The custom-amount click uses this before free entry,
	 * so the earlier preset no longer passes the amount > 0 check.
	 */
	final void resetAmount() {
		resetAmountButtons();
		amountText.setText("");
		selectedAmount = 0;
		coinCount = 0;
	}
	
	/**
	 * Restores the normal background and text colour on the first buttonCount buttons.
	 */
	private void resetAmountButtons() {
		for (int i = 0; i < buttonCount; i++) {
			amountButtons[i].setBackgroundResource(R.drawable.coin_amount_normal);
			amountButtons[i].setTextColor(getResources().getColor(
					R.color.coin_amount_text_color));
		}
	}
	
	/**
	 * Moves focus off v by making its parent focusable and requesting focus there. The parent of v
	 * must be a ViewGroup, or the cast throws.
	 */
	public void clearFocus(View v) {
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.setFocusable(true);
			parent.setFocusableInTouchMode(true);
			parent.requestFocus();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down outside the input's visible rectangle hides the keyboard and drops input
		// focus. The event is still dispatched as usual, so the touched view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 点击输入框以外的区域时收起软键盘
			float x = ev.getX();
			float y = ev.getY();
			Rect rect = new Rect();
			amountInput.getGlobalVisibleRect(rect);
			if(!rect.contains((int) x, (int) y)) {
				DeviceUtils.hideSoftInput(amountInput, this);
				amountInput.clearFocus();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results without data are ignored entirely, including the call to super.
		if (data != null) {
			// The phone-card screen reports failure with its own result code.
			if (requestCode == phoneCardRequestCode
					&& resultCode == PhoneCardRechargeActivity.resultCode) {
				PayNavigator.showRechargeFail(RechargeOrderActivity.this);
			} else if (payRequestCode == requestCode && data != null
					&& data.getBooleanExtra(WebRechargeActivity.SHOULD_ENTER_RECHARGE_FAIL_EXTRA, false)) {
				PayNavigator.showRechargeFail(this);
			}
			// The pay_result extra is checked regardless of the request code. A cancel refreshes
			// account info and then shows the failure screen.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String payResult = bundle.getString("pay_result");
				if (payResult != null) {
					if (payResult.equalsIgnoreCase("success")) { // 支付成功
						// Success reports coinCount from the current selection.
						PayNavigator.showRechargeSuccess(this, 
								UserManager.getAccountId(), 
								coinCount, 
								true);
						payOrderApi.requestAccountInfo();
					} else if (payResult.equalsIgnoreCase("fail")) { // 支付失败
						PayNavigator.showRechargeFail(RechargeOrderActivity.this);
					} else if (payResult.equalsIgnoreCase("cancel")) { // 支付取消
						payOrderApi.requestAccountInfo();
						PayNavigator.showRechargeFail(RechargeOrderActivity.this);
					}
				}
			}
			// For this result code the respCode extra decides the outcome: "01" is handled as
			// success, "00" and "-1" as failure, and any other value does nothing.
			if (resultCode == 4128) {
				String result = data.getExtras().getString("respCode");
				if ("01".equals(result)) {
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					PayNavigator.showRechargeSuccess(this, 
							UserManager.getAccountId(), 
							coinCount, 
							true);
					payOrderApi.requestAccountInfo();
				}
				if ("00".equals(result)) {
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					PayNavigator.showRechargeFail(RechargeOrderActivity.this);
				}
				if ("-1".equals(result)) {
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					PayNavigator.showRechargeFail(RechargeOrderActivity.this);
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling super.onBackPressed().
		this.finish();
	}

	@Override
	public void onClick(View v) {

		// Preset buttons pass their index and the grade at that index. customAmount clears the
		// selection and opens free entry with the keyboard. recharge checks the network and then
		// submits.
		switch (v.getId()) {
		case R.id.amount_100:
			selectAmount(0, payValues[0]);
			break;
		case R.id.amount_400:
			selectAmount(1, payValues[1]);
			break;
		case R.id.amount_800:
			selectAmount(2, payValues[2]);
			break;
		case R.id.amount_1200:
			selectAmount(3, payValues[3]);
			break;
		case R.id.amount_6480:
			selectAmount(4, payValues[4]);
			break;
		case R.id.amount_240:
			selectAmount(5, payValues[5]);
			break;
		case R.id.amount_480:
			selectAmount(6, payValues[6]);
			break;
		case R.id.amount_960:
			selectAmount(7, payValues[7]);
			break;
		case R.id.amount_1920:
			selectAmount(8, payValues[8]);
			break;
		case R.id.customAmount:
			resetAmount();
			customAmountView.setVisibility(View.GONE);
			amountInput.setVisibility(View.VISIBLE);
			amountInput.requestFocus();
			DeviceUtils.showSoftInput(this);
			break;
		case R.id.recharge:
			if (!DeviceUtils.isNetworkAvailable(this)) {
				showToast(R.string.network_error_tip);
				return;
			}
			// Zero means no amount is chosen, so a message is shown instead of an order.
			if(selectedAmount > 0) {
				String agentId = amountPicker.getAgentId();
				// A non-empty agent id is sent for verification and saved in the field.
				// submitRecharge is not called on this path, and the saved agentId is the one it
				// sends whenever it runs.
				if(!TextUtils.isEmpty(agentId)) {
					showLoading(false);
					payOrderApi.verifyAgentId(agentId);
					this.agentId = agentId;
					return;
				}
				submitRecharge();
			} else {
				showMessage("");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_order);
		SoftInputRl rlRootLayout = (SoftInputRl) findViewById(R.id.rlRootLayout);
		amountPicker = (EditDaiLiNumFL) findViewById(R.id.amount_picker);
		rlRootLayout.setListener(amountPicker);
		phoneCardLayout = (ViewGroup) findViewById(R.id.phone_card_recharge);
		amountText = (TextView) findViewById(R.id.amountText);

		customAmountView = findViewById(R.id.customAmount);
		tvNickname = (TextView) findViewById(R.id.anchor_name);
		tvNickname.setText(UserManager.getNickname());
		customAmountView.setOnClickListener(this);
		amountInput = (GEditText) findViewById(R.id.amountInput);
		amountInput.addTextChangedListener(new AmountTextWatcher(this, (byte) 0));

		tvUserId = (TextView) findViewById(2131361903);
		identityView = (RechargeIdentityView) findViewById(R.id.identity_view);

		ivProduct = (RemoteImageView) findViewById(R.id.product_image);
		tvAccount = (TextView) findViewById(R.id.recharge_id);
		tvAccount.setCompoundDrawablePadding(9);
		tvAccount.setText(UserManager.getAccountId());
		tvTip1 = (TextView) findViewById(R.id.tip1);
		tvTip2 = (TextView) findViewById(R.id.tip2);
		tvTip3 = (TextView) findViewById(R.id.tip3);
		amountInput
				.setGOnFocusChangeListener(new FocusChangeListener(RechargeOrderActivity.this));
		findViewById(R.id.recharge).setOnClickListener(this);
		payGradeLayout = (LinearLayout) findViewById(R.id.amount_layout);
		Intent intent = getIntent();
		// These launch extras shape the screen: pay_type picks the title, the visible sections and
		// the grade list, phone_type marks a phone-card recharge, and coin sets initialCoin.
		payType = intent.getStringExtra("pay_type");
		phoneType = intent.getStringExtra("phone_type");
		initialCoin = intent.getIntExtra("coin", 0);
		roomId = intent.getStringExtra("roomid");
		broadId = intent.getStringExtra("broadid");
		// The broadId sent with each order is the current account id, which replaces the broadid
		// extra read just above.
		broadId = UserManager.getAccountId();
		// Phone-card mode needs both a phone_type and pay type "3". Bank ("46") and carrier ("49")
		// also show the phone-card section, but with a single tip line.
		if (phoneType != null && "3".equals(payType)) {
			this.setTitle(R.string.setting_pay_order_title);
			phoneCardLayout.setVisibility(View.VISIBLE);
		} else if ("46".equals(payType)) {
			this.setTitle(R.string.pay_to_softcoin_hint);
			phoneCardLayout.setVisibility(View.VISIBLE);
			tvTip1.setText("");
			tvTip2.setVisibility(View.GONE);
			tvTip3.setVisibility(View.GONE);
		} else if ("49".equals(payType)) {
			this.setTitle(R.string.pay_to_softcoin_hint3);
			phoneCardLayout.setVisibility(View.VISIBLE);
			tvTip1.setText("");
			tvTip2.setVisibility(View.GONE);
			tvTip3.setVisibility(View.GONE);
		} else if ("2".equals(payType)) {
			this.setTitle(R.string.pay_to_softcoin_hint_title_2);
			phoneCardLayout.setVisibility(View.GONE);
		} else {
			this.setTitle(R.string.pay_to_softcoin_hint_title);
			phoneCardLayout.setVisibility(View.GONE);
		}
		f.a().a("drawable://" + R.drawable.hd_icon, ivProduct,
				imageOptions);

		// Registered here and unregistered in onDestroy.
		payResultReceiver = new PayResultReceiver(this);
		registerListener(payResultReceiver);
		payOrderApi = new AccountInfoRequest(toString());
		Logger.debug("RechargeOrderActivity", "begin to initPayGradsView");
		// The grade list is chosen by the same pay-type branches as the title above. Phone-card
		// mode picks by carrier name, falls back to the mobile list for any other name, and hides
		// payGradeLayout.
		if (phoneType != null && "3".equals(payType)) {
			payGradeLayout.setVisibility(View.GONE);
			if ("china_telecom".equals(phoneType)) {
				payValues = new Integer[AppConfig.telecomPayGrades.size()];
				parseToIntegers(AppConfig.telecomPayGrades, payValues);
			} else if ("china_union".equals(phoneType)) {
				payValues = new Integer[AppConfig.unionPayGrades.size()];
				parseToIntegers(AppConfig.unionPayGrades, payValues);
			} else {
				payValues = new Integer[AppConfig.mobilePayGrades.size()];
				parseToIntegers(AppConfig.mobilePayGrades, payValues);
			}
		} else if ("46".equals(payType)) {
			payValues = new Integer[AppConfig.bankPayGrades.size()];
			parseToIntegers(AppConfig.bankPayGrades, payValues);
		} else if ("49".equals(payType)) {
			payValues = new Integer[AppConfig.carrierPayGrades.size()];
			parseToIntegers(AppConfig.carrierPayGrades, payValues);
		} else {
			payValues = new Integer[AppConfig.defaultPayGrades.size()];
			parseToIntegers(AppConfig.defaultPayGrades, payValues);
		}
		if (payValues.length > 0)
			buttonCount = payValues.length;
		// Binds each used button to this activity's click handler and labels it with its grade.
		for (int i = 0; i < buttonCount; i++) {
			amountButtons[i] = (TextView) findViewById(buttonIds[i]);
			amountButtons[i].setOnClickListener(this);
			amountButtons[i].setText(payValues[i]+"");
			Logger.debug("RechargeOrderActivity", payValues[i]+"");
		}
		// 最多三个元素的情况
		if (buttonCount <= 3) {
			for (int i = 0; i < buttonCount; i++) {
				amountButtons[i].setVisibility(View.VISIBLE);
			}
		} else if (buttonCount > 3 && buttonCount <= 6) {
			for (int i = 0; i < buttonIds.length; i++) {
				if (i < buttonCount) {
					amountButtons[i].setVisibility(View.VISIBLE);
				} else {
					if (i < 6) {
						findViewById(buttonIds[i]).setVisibility(View.INVISIBLE);
					} else {
						findViewById(buttonIds[i]).setVisibility(View.GONE);
					}
				}
			}
		} else {
			for (int i = 0; i < buttonIds.length; i++) {
				if (i < buttonCount) {
					amountButtons[i].setVisibility(View.VISIBLE);
				} else {
					findViewById(buttonIds[i]).setVisibility(View.INVISIBLE);
				}
			}
		}
		// Runs before the first selection so every used button starts in the normal style.
		resetAmountButtons();
		// A positive coin extra waits 300 ms and lets DelayedAmountTask choose. Otherwise the
		// first grade is preselected.
		if (initialCoin > 0) {
			handler.postDelayed(new DelayedAmountTask(this), 300);
		} else {
			selectAmount(0, payValues[0]);
		}
		new MissionRequest(toString()).requestMissions();
		// Without a known user id, account info is fetched; otherwise the id is shown right away.
		if(UserManager.getUserInfo().userId == null || UserManager.getUserInfo().userId.equals("")) {
			payOrderApi.requestAccountInfo();
		} else {
			tvUserId.setText(getUserIdText());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerListener in onCreate.
		unregisterListener(payResultReceiver);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before the activity leaves the foreground.
		DeviceUtils.hideSoftInput(amountInput, this);
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches that no view consumed, so tapping empty
		// space shows the current amount.
		showMessage("当前充值金额是:"+selectedAmount);
		return super.onTouchEvent(event);
	}

}
