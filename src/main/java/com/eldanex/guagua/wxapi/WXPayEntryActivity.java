/*
 * Receives the WeChat payment result and turns it into app feedback. onCreate and onNewIntent hand
 * the intent to the SDK, which calls onResp. For a pay response, the LiveApplication.isDialogPay
 * flag selects one of two paths. In dialog mode, the outcome is posted as a PayEvent on the event
 * bus. Otherwise, success schedules a server-side order verification two seconds later, and
 * failures show toasts or a recharge-fail screen. The activity is subscribed to the bus only while
 * its window is attached, and the two subscriber methods close it once the verification or
 * user-info result is in.
 */
package com.eldanex.guagua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.PayEvent;
import com.eldanex.commerce.bean.QuickRegisterUserBean;
import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.eldanex.guagua.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, which Android always calls after onCreate.
     */
    private IWXAPI api;
    /**
     * Used by the delayed verification task, so it must be set before sendPayState runs.
     */
    private BillingRequest mBillingRequest;

    /**
     * Only created on a successful payment in dialog mode, just before the user-info request.
     */
    private HomeRequest mHomeRequest;

    /**
     * Created with the activity on the main thread, so the delayed task also runs on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Milliseconds to wait after a successful non-dialog payment before asking the server to
     * verify the order.
     */
    private final int MOB_STATE_DELAY = 2000;
    /**
     * Preferences file used to record that a recharge has happened.
     */
    private SharedPrefUtil isPaySP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

        mBillingRequest = new BillingRequest();
        isPaySP = new SharedPrefUtil(this, "is_first_recharge");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls consistent with the intent just
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Logged for every response type; only pay responses are acted on below.
        LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                // Success does not finish the activity here; it stays open until one of the
                // subscriber methods below receives its result.
                case 0:
                    LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onResp(),case BaseResp.ErrCode.ERR_OK");
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(1, "支付成功"));
                        mHomeRequest = new HomeRequest();
                        mHomeRequest.reqQuickRegisterUserInfo(UserManager.getUserID(), "all");
                    } else {
                        // Non-dialog success defers the result screen until the server confirms
                        // the order, through the delayed verification.
                        sendPayState();
                    }

                    // Runs for both dialog and non-dialog success, storing 1 under
                    // is_first_recharge_state; commit writes it to storage.
                    isPaySP = new SharedPrefUtil(this, "is_first_recharge");
                    isPaySP.putInt("is_first_recharge_state", 1);
                    isPaySP.commit();
                    break;
                // Error codes -1, -2, -4 and -5 all close the activity after giving feedback; any
                // code outside 0 to -5 matches no case and does nothing.
                case -1:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "请重新登录微信后再试"));
                    } else {
                        ToastUtils.showToast(this, "请重新登录微信后再试");
                    }
                    finish();
                    break;
                case -2: //用户取消
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "取消充值"));
                    } else {
                        // Stores the -1 marker on the current user before the fail screen opens.
                        UserManager.getUser().preCoin = "-1";
                        UIUtils.startRechargeFailActivity(this);
                    }
                    finish();
                    break;
                // Unlike the other error branches, this one only shows feedback and leaves the
                // activity open.
                case -3:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "发送失败"));
                    } else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_sent_failed);
                    }
                    break;
                case -4:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "认证信息失败"));
                    } else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_auth_denied);
                    }
                    finish();
                    break;
                case -5:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "未知错误"));
                    } else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_unsupport);
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister call below, so the subscriber methods receive events only
        // while the window is attached.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread, so toasts and activity starts are made directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatOrderVerify(WChatOrderVerify result) {
        //如果http请求成功
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS WXPayEntryActivity" + result.trade_state_desc);
            // Any trade_state other than SUCCESS shows the server's description text instead of
            // the success flow.
            switch (result.trade_state) {
                case "SUCCESS":
                    ToastUtils.showToast(this, "支付成功！");
                    // The amount and coins shown come from the current user object, not from the
                    // verification result.
                    UIUtils.startRechargeOKActivity(this, UserManager.getUser().chargeMoney,
                            UserManager.getUser().addCoin);
                    TCAgent.onOrderPaySucc(UserManager.getUserID() + "", "WEIXIN", UserManager.getUser().order);
                    TalkingDataAppCpa.onPay(String.valueOf(UserManager.getUserID()),
                            result.orderNo, (int) UserManager.getUser().chargeMoney, "rmb", String.valueOf("51"));
                    // Reports one successful recharge as an event parameter on each success.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("recharge_success_times", "1");
                    TCAgent.onEvent(this, "1v1用户页", "充值成功次数", map);
                    //完成一笔充值访问次数
                    break;
                default:
                    ToastUtils.showToast(this, result.trade_state_desc);
                    break;
            }
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
        // Reached on every outcome, including a failed request, so the activity always closes
        // after verification.
        finish();
    }

    /**
     * Handles the user-info reply requested after a successful dialog-mode payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickRegisterUserInfoEvent(QuickRegisterUserBean quickRegisterUserBean) {
        if (quickRegisterUserBean.isSuccess()) {
            // A successful reply with haspwd "0" opens the password dialog and keeps the activity
            // open to host it. Any other reply closes the activity.
            if (quickRegisterUserBean.haspwd.equals("0")) {
                PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, quickRegisterUserBean.guagua_id);
                passwordSettingDialog.show();
                return;
            }
        }
        finish();
    }

    private void sendPayState() {
        // Each call queues another verification request; nothing here cancels an earlier one.
        mHandler.postDelayed(requestMobPayTask, MOB_STATE_DELAY);
    }


    private Runnable requestMobPayTask = new Runnable() {
        @Override
        public void run() {
            // The order number is read when the task runs, two seconds after scheduling, not when
            // it was queued.
            mBillingRequest.reqWChatVerify(UserManager.getUser().orderNo);
        }
    };


}
