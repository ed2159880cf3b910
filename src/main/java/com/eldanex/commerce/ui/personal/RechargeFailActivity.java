/*
 * Shows the failed-recharge screen. onCreate sets up the layout and title bar, wires two tappable
 * rows, then toasts any error text passed in the intent. Tapping the service row calls the support
 * number from resources, and falls back to the dialer if the call is refused. Tapping continue,
 * pressing the title bar's right button or pressing back each return to PayOrderActivity and close
 * this screen.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.wxapi.PayOrderActivity;

public class RechargeFailActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key for the failure text; it is shown once as a long toast and is not placed in
     * any view.
     */
    public static final String Error_Msg = "fail_msg";

    public static String Root_From = "isRoom_orOther";

    private ViewGroup layout_call_service;
    private ViewGroup layout_enter_consulting_room;
    private ViewGroup layout_recharge_countinue;//继续充值
    private TextView tx_alipay_fail_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_fail_v2);
        setTitle(R.string.recharge_fail);
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
        hideLeftButton();
        initViews();

        // A missing or empty extra fails TextUtils.isEmpty, so no blank toast is shown.
        String error_msg = getIntent().getStringExtra(Error_Msg);
        if(!TextUtils.isEmpty(error_msg)) {
            Toast.makeText(this,error_msg, Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {
        layout_call_service = (ViewGroup) findViewById(R.id.layout_call_service);
        layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);
        tx_alipay_fail_msg = (TextView) findViewById(R.id.tx_alipay_fail_msg);
        getIntent().getStringExtra("pay_type");
        layout_call_service.setOnClickListener(this);
        layout_recharge_countinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; a click from any other view does nothing.
        if (v.getId() == R.id.layout_call_service) {// 拨打客服电话
            Intent intent = new Intent();
            // ACTION_CALL dials at once instead of opening the dialer, so it needs the call-phone
            // permission to start; without it the dialer is opened instead.
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:"
                    + getResources().getString(R.string.service_phone_num)));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                intent.setAction(Intent.ACTION_DIAL);
                startActivity(intent);
            }
        } else if(v.getId() == R.id.layout_recharge_countinue) {// 继续充值
            Intent sintent = new Intent(getApplicationContext(), PayOrderActivity.class);
            // CLEAR_TOP with SINGLE_TOP means that if PayOrderActivity is already in the task, the
            // activities above it are removed and that instance receives the intent in onNewIntent
            // instead of being recreated.
            sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(sintent);
            // Finishing here keeps the failure screen from staying under the payment screen.
            finish();
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent(getApplicationContext(), PayOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the right button, so leaving always lands on the payment
        // screen and never on the previous one.
        onRightBtnClick(null);
    }

}
