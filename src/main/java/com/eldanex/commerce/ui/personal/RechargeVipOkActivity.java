/*
 * Shows the successful VIP purchase screen with a title and an exit button. No clickable views are
 * wired up, so the right button and back are the only ways out, and each simply finishes the
 * activity.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

public class RechargeVipOkActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_success);
        setTitle(R.string.recharge_vip_success_title);
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
        hideLeftButton();

        initViews();
    }

    private void initViews() {

    }

    @Override
    public void onClick(View v) {
        // No view id has a case, so every click reaches default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onRightBtnClick so both exits share one path.
        onRightBtnClick(null);
    }

}
