/*
 * Lets the user pick a recharge channel, then either opens an amount-selection screen or, when the
 * hasMoney extra says the amount is known, creates the order at once through AccountInfoRequest.
 * onCreate copies the room, broadcast, coin, type, goods and paying-user extras into fields that
 * onClick passes on. Payment results come back through onActivityResult, where the pay_result
 * string and, for result code 4128, the respCode string are mapped to success or failure screens
 * according to payType. A PayStateListener is registered on the app event dispatcher only when
 * hasMoney is set, and it is unregistered in onDestroy.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.eldanex.guagua.R;
import com.eldanex.guagua.http.request.AccountInfoRequest;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.guagua.utils.PayNavigator;
import com.eldanex.guagua.utils.UserManager;
import com.eldanex.modules.event.bus.AppEventCenter;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;

/**
 * 支付方式选择界面
 */
public class RechargeActivityV2 extends PersonBaseActivity implements View.OnClickListener {

    private String roomId;
    private String broadId;
    /**
     * When true, onClick skips amount selection and orders directly with coin; it also decides
     * whether PayStateListener gets registered.
     */
    private boolean hasMoney = false;
    /**
     * Only "1" and "2" are handled in onActivityResult; with any other value, only the shouldEnter
     * check can act on a result.
     */
    String payType;

    String payedUserId;

    /**
     * Passed to the order calls as a string; it is 0 when the extra is absent, and any value above
     * 0 hides the phone-card option.
     */
    int coin;

    private String goodsId;

    AccountInfoRequest paymentManager;

    private PayStateListener payStateListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent payResult) {
        // With a null result intent nothing runs, not even super.onActivityResult.
        if (payResult != null) {
            boolean shouldEnter = false;

            if (payResult != null) {
                // 充值失败
                shouldEnter = payResult.getBooleanExtra(WebRechargeActivity.SHOULD_ENTER_RECHARGE_FAIL_EXTRA, false);
            }
            // This check runs independently of the pay_result and respCode handling below, so one
            // result can open more than one screen.
            if (shouldEnter) {
                if (requestCode == RechargeOrderActivity.payRequestCode || requestCode == 2300) {
                    PayNavigator.startRechargeFail(RechargeActivityV2.this);
                }
            }

            // A result intent without extras gives a null result. Type "2" reports success for
            // payedUserId with amount 0. Type "1" reports it for the current user with coin *
            // 2000, e.g. coin 5 gives 10000; the int product overflows once coin exceeds 1073741.
            String result = payResult.getStringExtra("pay_result");
            // pay_result values are compared ignoring case, and an unrecognized value does
            // nothing.
            if (result != null) {
                if ("2".equals(payType)) {
                    if (result.equalsIgnoreCase("success")) {
                        // Success and cancel refresh account info before navigating; a plain
                        // failure does not.
                        paymentManager.requestAccountInfo();
                        PayNavigator.startRechargeSuccess(RechargeActivityV2.this, payedUserId, 0, true);
                    } else if (result.equalsIgnoreCase("fail")) {
                        PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    } else if (result.equalsIgnoreCase("cancel")) {
                        paymentManager.requestAccountInfo();
                        PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    }
                } else if ("1".equals(payType)) {
                    if (result.equalsIgnoreCase("success")) {
                        paymentManager.requestAccountInfo();
                        PayNavigator.startRechargeSuccess(RechargeActivityV2.this, UserManager.getUserId(), coin * 2000, true);
                    } else if (result.equalsIgnoreCase("fail")) {
                        PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    } else if (result.equalsIgnoreCase("cancel")) {
                        paymentManager.requestAccountInfo();
                        PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    }
                }
            }
            // Result code 4128 carries a respCode: "01" shows a toast and reports success as
            // pay_result success does, "00" shows a processing toast but still opens the fail
            // screen, "-1" shows a toast and opens the fail screen, and any other code does
            // nothing.
            if (resultCode == 4128) {
                String respCode = payResult.getStringExtra("respCode");
                if ("2".equals(payType)) {
                    if ("01".equals(respCode)) {
                        Context context = getApplicationContext();
                        CharSequence text = "支付成功";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                        paymentManager.requestAccountInfo();
                        PayNavigator.startRechargeSuccess(RechargeActivityV2.this, payedUserId, 0, true);
                    }
                    if ("00".equals(respCode)) {
                        Context context = getApplicationContext();
                        CharSequence text = "处理中...";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                       PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    }
                    if ("-1".equals(respCode)) {
                        Context context = getApplicationContext();
                        CharSequence text = "支付失败";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    }
                } else if ("1".equals(payType)) {

                    if ("01".equals(respCode)) {
                        Context context = getApplicationContext();
                        CharSequence text = "支付成功";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                        paymentManager.requestAccountInfo();
                        PayNavigator.startRechargeSuccess(RechargeActivityV2.this, UserManager.getUserId(), coin * 2000, true);
                    }
                    if ("00".equals(respCode)) {
                        Context context = getApplicationContext();
                        CharSequence text = "处理中...";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                        PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    }
                    if ("-1".equals(respCode)) {
                        Context context = getApplicationContext();
                        CharSequence text = "支付失败";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                        PayNavigator.startRechargeFail(RechargeActivityV2.this);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, payResult);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a network, every button stops here before any analytics or navigation.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_error);
            return;
        }
        switch (v.getId()) {
            case R.id.pay_alipay_client:
                Logger.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
                // Without a known amount, each channel opens the selection screen with its own
                // channel code ("49", "2", "46" or "1"); with one, the order request starts here
                // and a progress dialog covers the wait.
                if (!hasMoney) {
                    PayNavigator.startSelectMoney(this, "49", null, coin, roomId, broadId);
                } else {

                    // The channel code is recorded on this activity's own intent; for this channel
                    // and for the union and quick channels it is set only on the direct-order
                    // path, while the web and phone-card cases set it before branching.
                    getIntent().putExtra("pay_type", "49");

                    paymentManager.createClientPayOrder(String.valueOf(coin), payedUserId, "49", payType, goodsId, roomId, broadId, null);

                    showProgressDialog(false);
                }
                break;
            case R.id.pay_alipay_web:
                getIntent().putExtra("pay_type", "2");
                Analytics.onEvent(this, "EnchargeType", "支付宝网页支付");
                if (!hasMoney) {
                    PayNavigator.startSelectMoney(this, "2", null, coin, roomId, broadId);
                } else {
                    // The web channel opens a web recharge screen instead of creating an order
                    // here, so no progress dialog is shown.
                    PayNavigator.startWebRecharge(this, String.valueOf(coin), roomId, broadId, goodsId, payType, payedUserId, null);
                }

                break;
            case R.id.pay_phone_card:
                getIntent().putExtra("pay_type", "3");
                Analytics.onEvent(this, "EnchargeType", "手机卡充值");
                // Phone-card recharge always bypasses amount selection, and onCreate hides it when
                // coin is above 0.
                PayNavigator.startPhoneCardRecharge(this, roomId, broadId);
                break;

            case R.id.pay_union:
                Logger.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
                Analytics.onEvent(this, "EnchargeType", "银联卡充值");
                if (!hasMoney) {
                    PayNavigator.startSelectMoney(this, "46", null, coin, roomId, broadId);
                } else {
                    getIntent().putExtra("pay_type", "46");
                    paymentManager.createUnionPayOrder(String.valueOf(coin), payedUserId, "46", payType, goodsId, roomId, broadId, null);
                    showProgressDialog(false);
                }
                break;

            case R.id.pay_native_client:
                Logger.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
                Analytics.onEvent(this, "EnchargeType", "支付宝快捷支付");
                if (!hasMoney) {
                    PayNavigator.startSelectMoney(this, "1", null, coin, roomId, broadId);
                } else {

                    getIntent().putExtra("pay_type", "1");

                    paymentManager.createAlipayQuickOrder(String.valueOf(coin), payedUserId, "1", payType, goodsId, roomId, broadId, null);

                    showProgressDialog(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early finish returns before any field is set, so paymentManager stays null and
        // onDestroy finds no listener to unregister.
        if (getIntent().getBooleanExtra("needFinish", false)) {
            finish();
            return;
        }
        setContentView(R.layout.choose_charge_layout);
        setTitle(R.string.recharge_chooses_way);
        roomId = getIntent().getStringExtra("roomid");
        broadId = getIntent().getStringExtra("broadid");
        coin = getIntent().getIntExtra("coin", 0);
        payType = getIntent().getStringExtra("type");
        goodsId = getIntent().getStringExtra("goodsId");
        hasMoney = getIntent().getBooleanExtra("hasMoney", false);
        payedUserId = getIntent().getStringExtra("payedUserId");

        if (coin > 0) {
            // With a preset amount, the view with this raw id and the phone-card row are hidden.
            findViewById(2131361948).setVisibility(View.GONE);
            findViewById(R.id.pay_phone_card).setVisibility(View.GONE);
        }

        if (hasMoney) {
            payStateListener = new PayStateListener(this);
            AppEventCenter.getInstance().getDispatcher().register(payStateListener);
        }

        // Created last in onCreate with this activity's toString() value; onClick and
        // onActivityResult use it for order creation and account refresh.
        paymentManager = new AccountInfoRequest(this.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payStateListener != null) {
            AppEventCenter.getInstance().getDispatcher().unregister(payStateListener);
            // Only a listener registered in onCreate reaches this point, and the field is cleared
            // after unregistering.
            payStateListener = null;
        }
    }
}
