/*
 * Shows the amount and account for a withdrawal and, on confirmation, asks the billing request to
 * carry it out. The amount comes from the starting intent, and the avatar, name and id come from
 * the current user. The confirm click sends the request, and the result arrives as a
 * WithdrawConfirmResolve event. Success opens PersonalWithdrawSuccessActivity with the same amount
 * and closes this screen; failure shows the server's message.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WithdrawConfirmResolve;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalWithdrawConfirmActivity extends LiveBaseFragmentActivity {
    private static final String TITLE = "确认提现";
    /**
     * Read from the starting intent and forwarded to the success screen under the same key.
     */
    public static final String EXTRA_RMB_AMOUNT = "extra_rmb_amt";
    public static final String EXTRA_WCHAT_ACCOUNT = "extra_wchat_account";
    public static final String EXTRA_WCHAT_HEAD = "extra_wchat_head";

    private String mWchatAccount;
    private String mWchatHead;
    private long guagua_id;
    private int   mRmbAmount;

    private TextView tvRmbAmt;
    private TextView accountName;
    private BillingRequest mBillingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_withdraw_confirm);
        setTitle(R.string.personal_withdraw_confirm_title);
        EventBusManager.getInstance().register(this);

        initView();

        // Defaults to 0 when the extra is absent, and that value is displayed and sent as it is.
        mRmbAmount = getIntent().getIntExtra(EXTRA_RMB_AMOUNT, 0);
        SimpleDraweeView headView = (SimpleDraweeView) findViewById(R.id.img_withdraw_wchat_head);
        String uri = UserManager.getUser().face;
        // The avatar is set only for a non-empty face URI; otherwise the layout's default stays.
        if(!TextUtils.isEmpty(uri)) {
            headView.setImageURI(Uri.parse(uri));
        }
        tvRmbAmt.setText(mRmbAmount + getString(R.string.tips_rmb_yuan));

        accountName.setText(UserManager.getUserName());
        guagua_id = UserManager.getUserID();
        mBillingRequest = new BillingRequest();
    }

    private void initView() {
        tvRmbAmt = (TextView)findViewById(R.id.tv_withdraw_rmb_amt);
        accountName = (TextView) findViewById(R.id.tv_withdraw_wchat_account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Not registered as a listener in this class, so it runs only if the layout binds it, for
     * instance through android:onClick.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_withdraw_confirm) {
            mBillingRequest.reqTiXianConfirm(guagua_id, mRmbAmount);
            showAnimLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWithdrawConfirm(WithdrawConfirmResolve confirmResolve) {
        // Hides the loading indicator shown by onClick on both success and failure.
        dismissAnimLoading();
        if (confirmResolve.isSuccess()) {
            Intent intent = new Intent(PersonalWithdrawConfirmActivity.this, PersonalWithdrawSuccessActivity.class);
            intent.putExtra(EXTRA_RMB_AMOUNT, mRmbAmount);
            startActivity(intent);
            finish();
        }else{
            ToastUtils.showToast(this, confirmResolve.getMessage());
        }
    }
}
