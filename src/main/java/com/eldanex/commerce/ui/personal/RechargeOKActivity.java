/*
 * Shows the successful-recharge screen. It builds a summary line from the amount and coin extras,
 * and shows an extra message only when pay_type is "1". If a shared-preference flag marks the user
 * as quickly registered, it requests that user's info. The reply arrives later as a
 * QuickRegisterUserBean event on the main thread, and when the account has no password and the
 * application allows it, a password-setting dialog is shown. Continue, the right button and back
 * each return to PayOrderActivity.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.QuickRegisterUserBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.eldanex.commerce.wxapi.PayOrderActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeOKActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
    public static final String Error_Msg = "fail_msg";
    public static final String chargeMoney = "chargeMoney";
    public static final String coin = "coin";

    public static String Root_From = "isRoom_orOther";

    private ViewGroup layout_enter_consulting_room;
    private ViewGroup layout_recharge_countinue;
    private TextView tx_alipay_fail_msg;
    private TextView charge_message;
    private SharedPrefUtil accountSP;
    private HomeRequest mHomeRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_ok);
        setTitle(getString(R.string.tips_recharge_activity_success));
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);

        hideLeftButton();
        initViews();
        // Registered here and unregistered in onDestroy, so onQuickRegisterUserInfoEvent only
        // receives events while this activity exists.
        EventBusManager.getInstance().register(this);
    }

    private void initViews() {
        layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);
        tx_alipay_fail_msg = (TextView) findViewById(R.id.tx_alipay_fail_msg);
        charge_message = (TextView) findViewById(R.id.charge_message);
        String payType = getIntent().getStringExtra("pay_type");
        // pay_type is compared as a string; null or any other value leaves the message view at its
        // layout's default visibility.
        if (payType != null && payType.equals("1")) {// 支付宝
            tx_alipay_fail_msg.setVisibility(View.VISIBLE);
            // Here the Error_Msg extra is set as the view's text; it is not shown as a toast.
            tx_alipay_fail_msg.setText(getIntent().getStringExtra(Error_Msg));
        }
        // Both numbers default to 0 when absent; for example chargeMoney 10 and coin 1000 give the
        // prefix string, "10", the success string, "1000" and the coin name, joined with no
        // separators.
        charge_message.setText(getString(R.string.tips_dear_user_recharge) + getIntent().getLongExtra(chargeMoney, 0) + getString(R.string.tips_recharge_success_value) + getIntent().getLongExtra(coin, 0) + getString(R.string.coin_name));
        layout_recharge_countinue.setOnClickListener(this);

        accountSP = new SharedPrefUtil(this, "is_quick_register");
        // The preferences file and the key share the name is_quick_register; the default is false,
        // so no request is sent unless the flag was stored.
        if (accountSP.getBoolean("is_quick_register", false)) {
            mHomeRequest = new HomeRequest();
            // The result is not returned here; it comes back through the event bus to
            // onQuickRegisterUserInfoEvent.
            mHomeRequest.reqQuickRegisterUserInfo(UserManager.getUserID(), "all");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_recharge_countinue:
                Intent sintent = new Intent(getApplicationContext(), PayOrderActivity.class);
                sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(sintent);
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickRegisterUserInfoEvent(QuickRegisterUserBean quickRegisterUserBean) {
        // Unsuccessful replies are ignored, so no dialog appears.
        if (quickRegisterUserBean.isSuccess()) {
            LiveApplication app = (LiveApplication) getApplication();
            if (quickRegisterUserBean.haspwd.equals("0")) {// 0是没有
                // The dialog is built whenever haspwd is "0", but it is only shown if the
                // application's isShowPasswordSettingDLG allows it.
                PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, quickRegisterUserBean.guagua_id);
                if (app.isShowPasswordSettingDLG()) {
                    passwordSettingDialog.show();
                }
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent sintent = new Intent(getApplicationContext(), PayOrderActivity.class);
        sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(sintent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onRightBtnClick(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }
}
