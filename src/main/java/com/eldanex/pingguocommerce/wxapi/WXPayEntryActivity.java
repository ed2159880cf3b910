/*
 * An activity that receives WeChat pay results through its intent; onCreate and onNewIntent pass
 * each intent to the IWXAPI, which calls onResp. For a successful pay outside the room, a
 * verification request is scheduled on a Handler 2 s later, and the activity waits for the
 * WChatOrderVerify event. The event is delivered only while the window is attached, because bus
 * registration follows attach and detach. A success also records the first recharge in shared
 * preferences. It may show a password-setting dialog for a quick-registered user with no password,
 * and the field holding that dialog is what later defers finish.
 */
package com.eldanex.pingguocommerce.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.eldanex.commerce.LiveApplication;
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
import com.eldanex.guagua.R;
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

/**
 * Receives WeChat pay results. In-room recharges report through a PayEvent (1 success, 0 failure).
 * Elsewhere, success is checked with the server, and the outcome arrives in
 * onEventWChatOrderVerify, which finishes the activity (after the password dialog, if shown).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler();

    private BillingRequest mBillingRequest;

    /**
     * Three preference stores: the first-recharge flag, the quick-registered user's info, and the
     * quick-register flag.
     */
    private SharedPrefUtil isPaySP;

    private SharedPrefUtil quickRegisterSP;

    private SharedPrefUtil accountSP;

    /**
     * Set only when the dialog is actually shown; onEventWChatOrderVerify checks it to decide
     * whether to finish now or on dismiss.
     */
    private PasswordSettingDialog mPasswordSettingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        mBillingRequest = new BillingRequest();
        isPaySP = new SharedPrefUtil(this, "is_first_recharge");
        quickRegisterSP = new SharedPrefUtil(this, "quick_registter_user_info");
        accountSP = new SharedPrefUtil(this, "is_quick_register");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // Responses of any other type are ignored, and the activity is not finished here.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onResp(),case BaseResp.ErrCode.ERR_OK");
                    // 微信支付成功
                    if (LiveApplication.isDialogPay) { // 如果是从直播间充值
                        EventBusManager.getInstance().post(new PayEvent(1, "支付成功"));
                    } else { // 如果是在其他地方充值
                        sendPayState();
                    }
                    // The first-recharge flag is written on every success, in the room or not.
                    isPaySP.putInt("is_first_recharge_state", 1); // 1代表是已经充值了
                    isPaySP.commit();
                    // 判断用户刚才有没有用过快速注册登入, 如果有, 就弹出设置登入密码的弹框
                    if (accountSP != null && accountSP.getBoolean("is_quick_register", false)) {
                        // The dialog needs both the quick-register flag and user_has_password
                        // still 0.
                        if (quickRegisterSP != null && quickRegisterSP.getInt("user_has_password", 0) == 0) {
                            PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, String.valueOf(UserManager.getUserID()));
                            LiveApplication app = (LiveApplication) getApplication();
                            // An application-level switch decides whether the dialog may appear at
                            // all.
                            if (app.isShowPasswordSettingDLG()) {
                                mPasswordSettingDialog = passwordSettingDialog;
                                passwordSettingDialog.show();
                                if (LiveApplication.isDialogPay) { // closes once the dialog is dismissed
                                    passwordSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                                    // This break leaves the switch and skips the finish below, so
                                    // in the room the activity closes only when the dialog is
                                    // dismissed.
                                    break;
                                }
                            }
                        }

                    }
                    // Outside the room this is false, so the activity stays open until the
                    // verification event finishes it.
                    if (LiveApplication.isDialogPay) {
                        finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (LiveApplication.isDialogPay) { // 如果是从直播间跳进去的充值界面
                        EventBusManager.getInstance().post(new PayEvent(0, "取消充值"));
                    } else { // 如果是从其他地方跳进去的充值界面
                        // preCoin is set to "-1" before the failure screen opens; a cancel never
                        // goes through server verification.
                        UserManager.getUser().preCoin = "-1";
                        UIUtils.startRechargeFailActivity(this);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "认证信息失败"));
                    } else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_auth_denied);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "发送失败"));
                    } else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_sent_failed);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "未知错误"));
                    } else {
                        ToastUtils.showToast(this, R.string.li_wchat_err_unsupport);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    if (LiveApplication.isDialogPay) {
                        EventBusManager.getInstance().post(new PayEvent(0, "请重新登录微信后再试"));
                    } else {
                        ToastUtils.showToast(this, "请重新登录微信后再试");
                    }
                    finish();
                    break;
                // Any other error code closes the activity with no event and no toast.
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lasts only while the window is attached, so a verification result
        // posted after detach is not received here.
        EventBusManager.getInstance().register(this); // 注册EventBus
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this); // 反注册EventBus
    }

    /**
     * Runs on the main thread because it shows toasts and starts activities. Every branch ends in
     * finish, once the password dialog is dismissed if it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatOrderVerify(WChatOrderVerify result) {
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS WXPayEntryActivity" + result.trade_state_desc);
            // Only the exact string "SUCCESS" counts as paid; any other state just shows its
            // description.
            switch (result.trade_state) {
                case "SUCCESS": // 支付成功
                    ToastUtils.showToast(this, "支付成功！");
                    // 充值成功,进入充值成功界面
                    UIUtils.startRechargeOKActivity(this, UserManager.getUser().chargeMoney, UserManager.getUser().addCoin);

                    // 调用TalkingData订单充值成功更新数据的接口
                    TCAgent.onOrderPaySucc(UserManager.getUserID() + "", "WEIXIN", UserManager.getUser().order);

                    // 调用TalkingData订单充值成功更新数据的接口
                    TalkingDataAppCpa.onPay(String.valueOf(UserManager.getUserID()), result.orderNo, (int) UserManager.getUser().chargeMoney,
                            "rmb", String.valueOf(51));

                    // 调用TalkingData数据统计事件的接口, 统计用户充值成功的次数
                    Map<String, String> map = new HashMap<>();
                    map.put("recharge_success_times", "1");
                    TCAgent.onEvent(WXPayEntryActivity.this, "1v1用户页", "充值成功次数", map);

                    break;
                default:
                    ToastUtils.showToast(this, result.trade_state_desc);
                    break;
            }
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
        // A shown password dialog is left open; the activity then closes when it is dismissed.
        if (mPasswordSettingDialog != null && mPasswordSettingDialog.isShowing()) {
            mPasswordSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void sendPayState() {
        // The verification runs 2000 ms later on the handler.
        mHandler.postDelayed(requestMobPayTask, MOB_STATE_DELAY);
    }

    private Runnable requestMobPayTask = new Runnable() {

        @Override
        public void run() {
            // The order number is read when the task runs, not when it was scheduled.
            mBillingRequest.reqWChatVerify(UserManager.getUser().orderNo);
        }
    };

    /**
     * A compile-time constant in milliseconds, so it is already set when sendPayState uses it.
     */
    private final int MOB_STATE_DELAY = 2000;


}
