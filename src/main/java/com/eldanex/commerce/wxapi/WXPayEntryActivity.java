/*
 * Receives WeChat pay results and turns each error code into user feedback. When the payment was
 * started from a dialog, the outcome is posted as a PayEvent on the event bus. Otherwise a
 * successful payment triggers a server verification two seconds later. Its result arrives as a
 * WChatOrderVerify event, which shows the outcome and finishes the activity. A successful payment
 * also marks the first-recharge flag and may show a password-setting dialog to quick-registered
 * users. Finishing is then deferred until that dialog is dismissed. Event bus delivery is active
 * only while the window is attached, between onAttachedToWindow and onDetachedFromWindow.
 */
package com.eldanex.commerce.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PayEvent;
import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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

@SuppressWarnings("deprecation")
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    private BillingRequest mBillingRequest;
    private SharedPrefUtil isPaySP;//首冲与否标志
    private SharedPrefUtil quickRegisterSP;//快速注册用户UID标志
    private SharedPrefUtil accountSP;//快速注册用户标志
    /**
     * Created on the main thread as a field, so the delayed verification task also runs on the
     * main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept only when the dialog is actually shown, so finishAfterPasswordDialog can wait for its
     * dismissal.
     */
    private PasswordSettingDialog mPasswordSettingDialog;
    private final int MOB_STATE_DELAY = 2*1000;//2秒
    /**
     * The order number is read from the current user when the task runs, not when it is scheduled.
     */
    private Runnable requestMobPayTask = new Runnable() {
        @Override
        public void run() {
            mBillingRequest.reqWChatVerify(UserManager.getUser().orderNo);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        mBillingRequest = new BillingRequest();
        isPaySP = new SharedPrefUtil(this, "is_first_recharge");
        quickRegisterSP = new SharedPrefUtil(this, "quick_registter_user_info");
        accountSP = new SharedPrefUtil(this, "is_quick_register");
        // Dispatch comes last because onResp uses the billing request and preference helpers
        // created just above.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the result just delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are acted on; responses of any other type leave the activity as it
        // is.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils.d(TAG,"CLASS WXPayEntryActivity,FUNC onResp(),case BaseResp.ErrCode.ERR_OK");
                    //支付成功
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(1, "支付成功"));
                    }else{
                        // On the non-dialog path the activity is not finished here;
                        // onEventWChatOrderVerify finishes it once the verification reply arrives.
                        sendPayState();
                    }
                    // The first-recharge flag is written as soon as WeChat reports success, before
                    // any server verification.
                    isPaySP.putInt("is_first_recharge_state", 1);
                    isPaySP.commit();

                    if (accountSP != null) {
                        if (accountSP.getBoolean("is_quick_register", false)) {
                            if (quickRegisterSP != null) {
                                // A missing entry reads as 0, so a quick-registered user with no
                                // stored password state is offered the dialog.
                                int isSetPassWord = quickRegisterSP.getInt("user_has_password", 0);
                                if (isSetPassWord == 0) {
                                    PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, String.valueOf(UserManager.getUserID()));

                                    LiveApplication app = (LiveApplication) getApplication();
                                    if (app.isShowPasswordSettingDLG()) {
                                        // The dialog is constructed either way, but it is stored
                                        // and shown only when the application allows the
                                        // password-setting dialog.
                                        mPasswordSettingDialog = passwordSettingDialog;
                                        passwordSettingDialog.show();
                                    }
                                }
                            }
                        }
                    }

                    // This runs after the dialog may have been shown, so that the finish waits for
                    // its dismissal instead of closing it.
                    if (LiveApplication.isDialogPay) {
                        finishAfterPasswordDialog();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    //取消支付
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "取消充值"));
                    }else{
                        // Marks the pending coin value as -1 before opening the recharge-failure
                        // screen.
                        UserManager.getUser().preCoin = "-1";
                        UIUtils.startRechargeFailActivity(this);
                    }
                    finish();
                    break;
                }
                case BaseResp.ErrCode.ERR_COMM: {
                    //支付失败
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "请重新登录微信后再试"));
                    }
                    else {
                        ToastUtils.showToast(this, "请重新登录微信后再试");
                    }
                    finish();
                    break;
                }
                case BaseResp.ErrCode.ERR_SENT_FAILED: {
                    //发送失败
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "发送失败"));
                    }
                    else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_sent_failed);
                    }
                    finish();
                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED:{
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "认证信息失败"));
                    }
                    else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_auth_denied);
                    }
                    finish();
                    break;
                }
                case BaseResp.ErrCode.ERR_UNSUPPORT: {
                    //不支持
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "未知错误"));
                    }
                    else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_unsupport);
                    }
                    finish();
                    break;
                }
                // Any other error code closes the activity without feedback.
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window, so a verification reply posted after detach is not
        // delivered to this activity.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * 查询微信充值订单状态
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatOrderVerify(WChatOrderVerify result) {
        if (result.isSuccess()) {
            LogUtils.d(TAG,"CLASS WXPayEntryActivity"+result.trade_state_desc);
            // Only the trade state "SUCCESS" counts as paid; every other state shows the server's
            // description text.
            switch (result.trade_state) {
                case "SUCCESS": {
                    ToastUtils.showToast(this, "支付成功！");

                    // Charge amount and coins come from the current user object, not from the
                    // verification result.
                    UIUtils.startRechargeOKActivity(this, UserManager.getUser().chargeMoney, UserManager.getUser().addCoin);
                    TCAgent.onOrderPaySucc("" + UserManager.getUserID(), "WEIXIN", UserManager.getUser().order);
                    TalkingDataAppCpa.onPay(String.valueOf(UserManager.getUserID()), result.orderNo, (int) UserManager.getUser().chargeMoney, "rmb", String.valueOf("51"));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("recharge_success_times", "1");
                    TCAgent.onEvent(this, "1v1用户页", "充值成功次数", map);
                }
                break;
                default:
                    ToastUtils.showToast(this, result.trade_state_desc);
                    break;
            }
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }

        // Finishes on every verification result, successful or not, once the password dialog is closed.
        finishAfterPasswordDialog();
    }

    /**
     * 延时2秒查询订单状态
     */
    private void sendPayState() {
        // Waits MOB_STATE_DELAY (2000 ms) before asking the server for the order state.
        mHandler.postDelayed(requestMobPayTask, MOB_STATE_DELAY);
    }

    private void finishAfterPasswordDialog() {
        if (mPasswordSettingDialog != null && mPasswordSettingDialog.isShowing()) {
            // Setting this listener replaces any earlier dismiss listener on the dialog, so
            // dismissing it now finishes the activity.
            mPasswordSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            // With no dialog showing, or none ever shown, the activity finishes immediately.
            finish();
        }
    }
}
