/*
 * Shows the failed VIP purchase screen with two rows. One row calls the support number from
 * resources, and the other reopens OpenVipActivity and closes this screen. The right button and
 * back both just finish, which returns to whatever activity was below.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.wxapi.OpenVipActivity;

public class RechargeVipFailActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_tell_phone;
    private RelativeLayout rl_retry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_fail);
        setTitle(R.string.recharge_vip_fail_title);
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
        hideLeftButton();

        initViews();
    }

    private void initViews() {
        rl_tell_phone = (RelativeLayout) findViewById(R.id.rl_tell_phone);
        rl_retry = (RelativeLayout) findViewById(R.id.rl_retry);
        rl_tell_phone.setOnClickListener(this);
        rl_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_tell_phone) {// 拨打客服电话
            Intent intent = new Intent();
            // The CALL action starts the call at once, using the number in the service_phone_num
            // resource.
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:"
                    + getResources().getString(R.string.service_phone_num)));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_retry) {// 继续充值
            Intent sintent = new Intent(getApplicationContext(), OpenVipActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an OpenVipActivity already in the task and removes
            // the screens above it, so the retry does not stack a second copy.
            sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(sintent);
            finish();
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back shares the right button's path, so both simply close this screen.
        onRightBtnClick(null);
    }

}
