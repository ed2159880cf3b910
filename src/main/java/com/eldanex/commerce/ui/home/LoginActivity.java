/*
 * Runs the sign-in screen: account and password login with a captcha after repeated failures,
 * one-tap quick registration, and third-party login through QQ (Tencent SDK) or WeChat and Weibo
 * (ShareSDK). Each third-party flow first gets an access token, open id and union id, then hands
 * them to HomeRequest.sendThridBindLogin. The screen learns of login, registration-query and
 * quick-register results through EventBus events handled on the main thread. A successful
 * LoginResolve or QuickRegisterBean becomes an AppLiveUserInfo and goes to doLoginSuccess, which
 * stores the user, starts push and MainActivity2 unless finish_only was set, and finishes.
 * mAnimLoadingDialog is shown when a request starts and dismissed by the result and error
 * callbacks, and mPlatform must be set before authorize because mHandler reads it later.
 */
package com.eldanex.commerce.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.bean.QQUserInfo;
import com.eldanex.commerce.bean.QueryRegisterBean;
import com.eldanex.commerce.bean.QuickRegisterBean;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.VolleyManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.LoginLayout;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.LogManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.service.CustomPushService;
import com.eldanex.commerce.service.GeXinMessageService;
import com.eldanex.commerce.ui.BaseTranslateFragmentActivity;
import com.eldanex.commerce.utils.TrimInputFilter;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.igexin.sdk.PushManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录的activity
 */
public class LoginActivity extends BaseTranslateFragmentActivity implements ApiConstant,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * 用户条款的连接地址
     */
    static final String CLAUSE_LINK = "file:///android_asset/webhtml/cause.html";
    /**
     * Message codes for mHandler: PLATFORMOK after ShareSDK returns the user's info, NOCLIENTERROR
     * when paListener.onError sees one of three WeChat exception class names.
     */
    public static final int PLATFORMOK = 0;
    public static final int NOCLIENTERROR = 1;
    /**
     * 显示等待对话框
     */
    private Dialog mAnimLoadingDialog;
    /**
     * Set by onWXLogin or onWBLogin; authorize attaches paListener to it and mHandler later reads
     * this platform's stored token and ids, so it must be assigned before authorize runs.
     */
    private Platform mPlatform;
    /**
     * Set by doLoginSuccess just before finishing, for callers that started this screen for a
     * result.
     */
    public static final int RESULT_LOGIN_SUCCESS = 10001;
    public static final int RESULT_LOGIN_FAIL = 10002;
    /**
     * Intent extra read into isNoNeedJump by initView; when true, a successful login only sets the
     * result and finishes, skipping push setup and the jump to MainActivity2.
     */
    public static final String FINISH_ONLY = "finish_only";
    private static final String TAG = "LoginActivity";
    private boolean isNoNeedJump = false;
    private Button loginButton;
    private LoginLayout loginLayout;
    private TextView loginRegister;// 注册
    private TextView loginForgetPw;
    /**
     * Request code for RegistActivity; onActivityResult closes this screen when registration
     * reports success under it.
     */
    public static final int REQUEST_REGIST_CODE = 1;
    /**
     * Built by onQueryRegisterEvent; onPause dismisses it if it is still showing.
     */
    private PasswordSettingDialog passwordSettingDialog;
    private EditText etAccount;
    private EditText etPwd;
    private ImageView ivLoginBg;
    private ScaleAnimation scaleAnimation1;
    /**
     * The "loginRecord" prefs, holding the isFirst...Login flags that each login method reads only
     * to fill its analytics map.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private Tencent mTencent;
    public static final String TENCENT_LOGIN_SCOPE = "all";
    /**
     * Captcha dialog shown once loginTimes passes 2; its buttons report back to
     * onClick(DialogInterface, int).
     */
    private CodeValidDialog validDialog;

    /**
     * Created on the first QQ login and reused by later attempts.
     */
    private BaseUiListener baseUiListener = null;

    /**
     * Prefs opened in onCreate: login_enter holds is_click_quick_register,
     * quick_registter_user_info holds the quick-registered account and user_has_password,
     * grand_info holds is_grand, and is_quick_register records whether the current login is that
     * quick-registered account.
     */
    private SharedPrefUtil loginEnterSp;
    private HomeRequest homeRequest;
    private SharedPrefUtil quickRegisterSP;
    private SharedPrefUtil grandSP;
    private SharedPrefUtil accountSP;
    private View service_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtils.d(LogManager.LOGIN_LOG, TAG,
                "CLASS LoginActivity,FUNC onCreate(),RUN...");
        // Needed for the @Subscribe handlers below; onDestroy unregisters so a finished screen
        // stops receiving events.
        EventBusManager.getInstance().register(this);
        ActivityStack.add(this);
        setContentView(R.layout.li_activity_login);
        initView();
        shared = getSharedPreferences("loginRecord", MODE_PRIVATE);
        editor = shared.edit();
        // 增加登出的提示
        String logoutMsg = getIntent().getStringExtra("logout_msg");
        // Set when the user was logged out elsewhere; the message is shown once in a one-button
        // prompt.
        if (!TextUtils.isEmpty(logoutMsg)) {
            // 弹框提示
            new PromptDialog(this).setOnClickListener(null).setMessage(logoutMsg).setButtonLable(getString(R.string.sure)).show();

        }
        loginEnterSp = new SharedPrefUtil(this, "login_enter");
        quickRegisterSP = new SharedPrefUtil(this, "quick_registter_user_info");
        grandSP = new SharedPrefUtil(LoginActivity.this, "grand_info");
        accountSP = new SharedPrefUtil(LoginActivity.this, "is_quick_register");


    }


    /**
     * Scrolls loginLayout so loginButton stays above the soft keyboard. The keyboard height is the
     * layout height minus the visible window frame, and the button's bottom is measured from the
     * layout's top. Example: layout 1920 px, visible frame 1000 px, button bottom at 1500 px gives
     * 920 + 1500 - 1920 = 500 px of scroll; with the keyboard hidden the frame is about the layout
     * height, the sum goes negative and is clamped to 0, scrolling back to the top.
     */
    @Override
    public void onGlobalLayout() {
        Rect bound = new Rect();
        loginLayout.getWindowVisibleDisplayFrame(bound);
        int softHeight = loginLayout.getMeasuredHeight() - (bound.bottom - bound.top);
        int[] arr1 = new int[2];
        int[] arr2 = new int[2];
        loginLayout.getLocationInWindow(arr1);
        loginButton.getLocationInWindow(arr2);
        int bottom = arr2[1] - arr1[1] + loginButton.getMeasuredHeight();
        int scrollY = softHeight + bottom - loginLayout.getMeasuredHeight();
        if (scrollY < 0) {
            scrollY = 0;
        }
        loginLayout.smoothScrollTo(scrollY);
    }

    /**
     * Binds views and click handlers, reads the finish_only extra, hooks onGlobalLayout to the
     * layout tree, creates the captcha dialog, prefills the last saved account and starts the
     * background animation.
     */
    private void initView() {
        loginRegister = (TextView) findViewById(R.id.login_register);
        loginForgetPw = (TextView) findViewById(R.id.login_forget_pw);
        loginLayout = (LoginLayout) findViewById(R.id.loginLayout);
        loginButton = (Button) findViewById(R.id.loginButton);
        service_rule = findViewById(R.id.service_rule);

        service_rule.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginForgetPw.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        isNoNeedJump = getIntent().getBooleanExtra(FINISH_ONLY, false);

        etAccount = (EditText) findViewById(R.id.et_account);
        etPwd = (EditText) findViewById(R.id.et_pwd);

        // Makes onGlobalLayout run on every layout pass, including each time the keyboard opens or
        // closes.
        loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        etPwd.setFilters(new InputFilter[]{new TrimInputFilter()});
        validDialog = new CodeValidDialog(this);
        validDialog.setClickListener(this);

        initEtAccountWithCacheData();

        initAnim();
    }

    /**
     * 初始化闪动背景图
     */
    private void initAnim() {
        ivLoginBg = (ImageView) findViewById(R.id.iv_login_bg);
        if (ivLoginBg.getVisibility() == View.VISIBLE) {
            // Scales the background from 1.0 to 1.3 about its centre over 5 seconds and back,
            // repeating without end; nothing starts if the image is not visible at this point, and
            // onDestroy cancels it.
            scaleAnimation1 = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setRepeatMode(Animation.REVERSE);
            scaleAnimation1.setRepeatCount(Animation.INFINITE);
            scaleAnimation1.setDuration(5000);
            ivLoginBg.startAnimation(scaleAnimation1);
        }

    }

    /**
     * Prefills the account box with the id stored by cacheUserAccount after the last successful
     * login.
     */
    private void initEtAccountWithCacheData() {
        if (etAccount != null) {
            String cacheAccount = LiveApplication.getInstance().getSaveUser();
            etAccount.setText(cacheAccount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_register) {
            // 注册
            Intent intent = new Intent(this, RegistActivity.class);
            // The registration result comes back through onActivityResult under
            // REQUEST_REGIST_CODE.
            startActivityForResult(intent, REQUEST_REGIST_CODE);
        } else if (id == R.id.login_forget_pw) {
            // 忘记密码
            startActivity(new Intent(this, RetrievePWActivity.class));
        } else if (id == R.id.loginButton) {
            // 帐号、密码 登陆，多次失败后需要输入验证码
            if (LiveApplication.getInstance().loginTimes > 2) {
                // loginTimes grows by one per failed LoginResolve in onEventLoginRs; starting from
                // 0, the press after the third failure opens the captcha dialog instead of logging
                // in directly.
                validDialog.show();
            } else {
                onAccountLogin(null);
            }
        } else if (id == R.id.service_rule) {
            // 跳转到用户条款的连接
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", CLAUSE_LINK);
            startActivity(intent);
        }
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
        }
        if (homeRequest == null) {
            homeRequest = new HomeRequest();
        }
        // Queries registration state on every resume; the reply is handled by
        // onQueryRegisterEvent, which may show the password dialog.
        homeRequest.requestQueryRegister();
        // Cleared on each resume and set only after a successful quick register, so the flag marks
        // a quick register done since the last resume.
        loginEnterSp.putBoolean("is_click_quick_register", false);
        loginEnterSp.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closed whenever the screen pauses; the next resume's query can bring up a new one
        // through onQueryRegisterEvent.
        if (passwordSettingDialog != null && passwordSettingDialog.isShowing()) {
            passwordSettingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        // scaleAnimation1 stays null when the background was hidden at start, so only an animation
        // that was started gets cancelled.
        if (scaleAnimation1 != null) {
            scaleAnimation1.cancel();
            ivLoginBg.clearAnimation();
        }

        ActivityStack.remove(this);
        super.onDestroy();
    }

    /**
     * 快速注册的点击事件
     *
     * @param view
     */
    public void onRegisterClick(View view) {
        // is_grand defaults to true, so quick register is refused only when it has been stored as
        // false; the result is handled by onQuickRegisterEvent.
        if (grandSP.getBoolean("is_grand", true)) {
            if (homeRequest == null) {
                homeRequest = new HomeRequest();
            }
            homeRequest.requestQuickRegister();
        } else {
            ToastUtils.showToast(LoginActivity.this, "请重启App重新授权");
        }
    }

    public void onQQLogin(View view) {
        // The first-login flag only feeds the analytics map; the first call writes it as false
        // through editor.
        boolean isFirstQQLogin = shared.getBoolean("isFirstQQLogin", true);
        Map<String, String> map = new HashMap<String, String>();
        if (isFirstQQLogin) {
            map.put("是否首次QQ登录", "是");
            editor.putBoolean("isFirstQQLogin", false);
        } else {
            map.put("是否首次QQ登录", "否");
        }

        // A blocked device gets a warning dialog and no login attempt.
        if (!LiveSDKManager.getInstance().isDeviceForbidden()) {
            mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
            if (mTencent == null) {
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            }

            if (baseUiListener == null) {
                baseUiListener = new BaseUiListener();
            }
            // Logging out first drops any cached QQ session so login starts fresh; the outcome
            // arrives in baseUiListener.
            mTencent.logout(this);
            mTencent.login(this, TENCENT_LOGIN_SCOPE, baseUiListener);
            map.put("是否QQ登录成功", "是");
            // Reported as soon as the flow starts, not on completion, with whatever id and name
            // UserManager holds at that moment.
            TCAgent.onLogin("" + UserManager.getUserID(),
                    TDAccount.AccountType.QQ, UserManager.getUserName());
        } else {
            showDlg(R.string.tips_device_forbidden);
            map.put("是否QQ登录成功", "否");
        }

        // Sent from both branches, so the map always carries the first-login and success entries.
        TCAgent.onEvent(getApplicationContext(), "登录", "QQ登录", map);
    }


    public void onWXLogin(View view) {
        boolean isFirstWXLogin = shared.getBoolean("isFirstWXLogin", true);
        Map<String, String> map = new HashMap<String, String>();
        if (isFirstWXLogin) {
            map.put("是否首次微信登录", "是");
            editor.putBoolean("isFirstWXLogin", false);
        } else {
            map.put("是否首次微信登录", "否");
        }

        if (!LiveSDKManager.getInstance().isDeviceForbidden()) {
            mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
            // Assigned before authorize, which attaches paListener; mHandler later reads this same
            // platform's stored token.
            mPlatform = ShareSDK.getPlatform(this, Wechat.NAME);
            authorize();
            TCAgent.onLogin("" + UserManager.getUserID(),
                    TDAccount.AccountType.WEIXIN, UserManager.getUserName());
            map.put("是否微信登录成功", "是");
        } else {
            showDlg(R.string.tips_device_forbidden);
            map.put("是否微信登录成功", "否");
        }

        TCAgent.onEvent(getApplicationContext(), "登录", "微信登录", map);
    }

    public void onWBLogin(View view) {
        boolean isFirstWBLogin = shared.getBoolean("isFirstWBLogin", true);
        Map<String, String> map = new HashMap<String, String>();
        if (isFirstWBLogin) {
            map.put("是否首次微博登录", "是");
            editor.putBoolean("isFirstWBLogin", false);
        } else {
            map.put("是否首次微博登录", "否");
        }

        if (!LiveSDKManager.getInstance().isDeviceForbidden()) {
            mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
            // Same flow as WeChat; only the platform, and in mHandler the union id source and
            // platform id, differ.
            mPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            authorize();
            TCAgent.onLogin("" + UserManager.getUserID(),
                    TDAccount.AccountType.SINA_WEIBO,
                    UserManager.getUserName());
            map.put("是否微博登录成功", "是");
        } else {
            showDlg(R.string.tips_device_forbidden);
            map.put("是否微博登录成功", "否");
        }

        TCAgent.onEvent(getApplicationContext(), "登录", "微博登录", map);
    }

    /**
     * Opens the separate account login screen; toAccountLogin does the same.
     */
    public void onAccount(View view) {
        startActivity(new Intent(this, AccountLoginActivity.class));
    }

    // ===========接入的social sdk的登录框架
    private void authorize() {
        // A still-valid authorization is removed first so the user signs in again instead of
        // reusing the old token. showUser(null) requests the signed-in user's profile, which
        // reports to paListener.onComplete with ACTION_USER_INFOR.
        mPlatform.setPlatformActionListener(paListener);
        if (mPlatform.isAuthValid()) {
            mPlatform.removeAccount();
        }
        mPlatform.SSOSetting(false);
        mPlatform.showUser(null);
    }

    public void toAccountLogin(View view) {
        Intent intent = new Intent(this, AccountLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Stores the user, then, unless finish_only was passed, starts push and opens MainActivity2
     * with this screen's extras plus is_author, isreg and ispay, then sets RESULT_LOGIN_SUCCESS
     * and finishes. A null result does nothing and leaves the screen open; an exception is logged
     * and also leaves it open if thrown before finish.
     */
    private void doLoginSuccess(AppLiveUserInfo result, int isreg, int ispay) {
        if (result != null) {
            try {
                UserManager.setLogin(result);
                if (!isNoNeedJump) {
                    // 判断推送的开关拿到状态
                    SharedPreferences preferencesnotiv = getSharedPreferences("ib_notive", MODE_PRIVATE);
                    // Push stays on unless the stored switch is false; the default is true.
                    boolean openOrclose = preferencesnotiv.getBoolean("ib_notive_state", true);
                    // 初始化push
                    PushManager.getInstance().initialize(
                            getApplicationContext(),
                            CustomPushService.class);
                    // 注册用于接收透传消息和命令消息的intent service
                    PushManager.getInstance().registerPushIntentService(
                            getApplicationContext(), GeXinMessageService.class);

                    // Push is initialised first and only then turned off, so a user who disabled
                    // it still has the services registered.
                    if (!openOrclose) {
                        PushManager.getInstance().turnOffPush(this);
                    }
                    Intent intent = new Intent(this, MainActivity2.class);
                    // Copies every extra from the intent that launched this screen.
                    intent.putExtras(getIntent());
                    intent.putExtra("is_author", result.is_author);
                    intent.putExtra("isreg", isreg);
                    intent.putExtra("ispay", ispay);
                    // Written onto UserManager's current user as well as into the intent.
                    UserManager.getUser().is_author = result.is_author;
                    TalkingDataAppCpa.onLogin(""
                            + result.guagua_id);
                    startActivity(intent);
                }
                setResult(RESULT_LOGIN_SUCCESS);
                finish();
            } catch (Exception e) {
                LogUtils.printStackTrace(e, true);
            }
        }
    }

    /**
     * Handles the account-login result. Success needs both isSuccess and a positive uid;
     * accountStatus 200 then only shows the blocked-account warning. Otherwise the reply fields
     * are copied into AppLiveUserInfo, the uid cached for prefill, is_quick_register recorded and
     * doLoginSuccess called with isreg 1 and ispay 0. Any failure shows the server message or a
     * default text and counts toward the captcha threshold in loginTimes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRs(LoginResolve loginResolve) {
        LogUtils.d(LogManager.LOGIN_LOG, TAG,
                "CLASS LoginActivity,FUNC onEventLoginRs(),RUN...");
        LogUtils.e(TAG, "============>111111onEventLoginRs");
        if (loginResolve.isSuccess() && loginResolve.uid > 0) {
            LogUtils.d("LOGINLOGIN", loginResolve.uid + "");
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            if (loginResolve.accountStatus == 200) {
                showDlg(R.string.tips_account_forbidden);
            } else {
                AppLiveUserInfo userInfo = new AppLiveUserInfo();
                userInfo.guagua_id = loginResolve.uid;
                userInfo.meck = loginResolve.meck;
                userInfo.guagua_name = loginResolve.nickName;
                userInfo.isNP = loginResolve.isNew;
                userInfo.isAdmin = loginResolve.isAdmin;
                userInfo.authtoken = loginResolve.webToken;
                userInfo.guagua_authtoken = loginResolve.guagua_authtoken;
                userInfo.is_author = loginResolve.is_author;
                cacheUserAccount(userInfo.guagua_id);

                // is_quick_register is true only when the logged-in uid matches the account saved
                // by quick registration, e.g. saved "123456" and uid 123456.
                if (quickRegisterSP != null &&
                        quickRegisterSP.getString("user_account", "")
                                .equals(String.valueOf(userInfo.guagua_id))) {
                    accountSP.putBoolean("is_quick_register", true);
                    accountSP.commit();
                } else {
                    accountSP.putBoolean("is_quick_register", false);
                    accountSP.commit();
                }

                doLoginSuccess(userInfo, 1, 0);

                // 上报给服务器
                LiveApplication application = (LiveApplication) getApplicationContext();
                // Runs after doLoginSuccess has already called finish; finishing does not stop the
                // rest of this method.
                application.reportDeviceToken();
            }
        } else {
            String errorMsg = loginResolve.getMessage();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "登录失败";
            }
            ToastUtils.showToast(this, errorMsg);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            LiveApplication.getInstance().loginTimes++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRegisterEvent(QueryRegisterBean queryRegisterBean) {
        if (queryRegisterBean.isSuccess()) {
            LiveApplication app = (LiveApplication) getApplication();
            // user_has_password defaults to 0, so a missing entry counts as no password; with
            // ispay 1 a PasswordSettingDialog is built for the returned guagua_id, and shown only
            // when app.isShowPasswordSettingDLG() is true and app.isClickExitAccount() is false.
            if (quickRegisterSP.getInt("user_has_password", 0) == 0 && queryRegisterBean.ispay == 1) {
                passwordSettingDialog = new PasswordSettingDialog(LoginActivity.this, queryRegisterBean.guagua_id);
                if (!passwordSettingDialog.isShowing() && app.isShowPasswordSettingDLG() && !app.isClickExitAccount()) {
                    passwordSettingDialog.show();
                }
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickRegisterEvent(QuickRegisterBean quickRegisterBean) {
        if (quickRegisterBean.isSuccess()) {
            // A blocked account gets only the warning dialog.
            if (quickRegisterBean.accountStatus == 200) {
                showDlg(R.string.tips_account_forbidden);
            } else {
                UIUtils.dismissAnimLoading(mAnimLoadingDialog);
                AppLiveUserInfo userInfo = new AppLiveUserInfo();
                // guagua_id arrives as text here and is parsed to long.
                userInfo.guagua_id = Long.parseLong(quickRegisterBean.guagua_id);
                userInfo.meck = quickRegisterBean.meck;
                userInfo.guagua_name = quickRegisterBean.guagua_name;
                userInfo.authtoken = quickRegisterBean.authtoken;
                userInfo.guagua_authtoken = quickRegisterBean.guagua_authtoken;
                userInfo.is_author = quickRegisterBean.isanchor;
                cacheUserAccount(userInfo.guagua_id);

                // Recorded before doLoginSuccess finishes the screen; onResume resets it to false.
                loginEnterSp.putBoolean("is_click_quick_register", true);
                loginEnterSp.commit();

                accountSP.putBoolean("is_quick_register", true);
                accountSP.commit();

                // Unlike account login, isreg and ispay come from the server reply.
                doLoginSuccess(userInfo, quickRegisterBean.isreg, quickRegisterBean.ispay);

                // 上报给服务器
                LiveApplication application = (LiveApplication) getApplicationContext();
                application.reportDeviceToken();
                if (homeRequest == null) {
                    homeRequest = new HomeRequest();
                }
                // Quick register also sends reqDulog with the new uid, which account login does
                // not.
                homeRequest.reqDulog(this, "" + userInfo.guagua_id);
            }
        } else {
            ToastUtils.showToast(this, quickRegisterBean.getMessage());
        }
    }


    private void showDlg(int msgResId) {
        // Shows a two-button warning whose listener takes no action on either button.
        String msg = getString(msgResId);
        String cancel = getString(R.string.btn_cancel);
        String ok = getString(R.string.btn_ok);
        // 警告对话框事件
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        // 警告对话框
        UIUtils.showDialog(this, null, msg, ok, cancel, click, null, true);

    }

    /**
     * Saves the uid as text so initEtAccountWithCacheData can prefill it next time.
     */
    private void cacheUserAccount(long guagua_id) {
        LiveApplication.getInstance().setSaveUser(guagua_id + "");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only validDialog registers this listener. Cancel just closes; OK logs in with the
        // trimmed captcha text, then closes.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            String imgcode = validDialog.getInput().toString().trim();
            onAccountLogin(imgcode);
            dialog.dismiss();
        }
    }

    // ====帐号、密码登录，imgcode为验证码，可为null
    public void onAccountLogin(String imgcode) {
        // Steps run in order: input check, then network, then device block, then the request. When
        // canLogin fails nothing is reported to analytics; every other path sends the "id登录"
        // event. The loading dialog started here is dismissed in onEventLoginRs.
        boolean isFirstAccountLogin = shared.getBoolean("isFirstAccountLogin",
                true);
        Map<String, String> map = new HashMap<String, String>();
        if (isFirstAccountLogin) {
            map.put("是否首次id登录", "是");
            editor.putBoolean("isFirstAccountLogin", false);
        } else {
            map.put("是否首次id登录", "否");
        }

        if (canLogin()) {
            if (!Utils.isNetworkConnected(LoginActivity.this)) {
                toast(R.string.live_net_error);
                map.put("是否id登录成功", "否");
                TCAgent.onEvent(getApplicationContext(), "登录", "id登录", map);
            } else {
                if (!LiveSDKManager.getInstance().isDeviceForbidden()) {
                    // The account text is rewritten by buildJuAccount; imgcode is null unless the
                    // call came from the captcha dialog.
                    String juAccount = buildJuAccount(etAccount.getText().toString());
                    String pass = etPwd.getText().toString();

                    new HomeRequest().accountLogin(juAccount, pass, imgcode);
                    mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);

                    map.put("是否id登录成功", "是");
                } else {
                    showDlg(R.string.tips_device_forbidden);
                    map.put("是否id登录成功", "否");
                }

                TCAgent.onEvent(getApplicationContext(), "登录", "id登录", map);
            }
        }
    }

    /**
     * 构建聚合账号
     *
     * @param acc
     * @return
     */
    private String buildJuAccount(String acc) {
        String returnValue = acc;

        // 添加聚和ID前缀
        try {
            // Non-numeric text such as an email makes parseLong throw; the catch leaves the input
            // unchanged.
            Long accountValue = Long.parseLong(acc);
            // 呱呱ID跟聚和ID分段了，处于这些号段的账号加上聚和ID前缀
            if ((accountValue >= 0 && accountValue < 8000000) || (accountValue >= 9000000 && accountValue <= 1000000000)) {
                // Numbers from 0 to 7,999,999 or from 9,000,000 to 1,000,000,000 become
                // JUHE_UID_PREFIX + value; e.g. "12345" is rewritten, while "8500000",
                // "1000000001" and negative numbers are kept as typed.
                returnValue = String.valueOf(ApiConstant.JUHE_UID_PREFIX + accountValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Checks the account first, then the password, toasting only the first empty one; returns
     * false with no toast if either view is null.
     */
    private boolean canLogin() {
        boolean valid = false;
        if (etAccount != null && etPwd != null) {
            if (TextUtils.isEmpty(etAccount.getText())) {
                toast(R.string.text_input_guaguaid);
            } else if (TextUtils.isEmpty(etPwd.getText())) {
                toast(R.string.text_input_pwd);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Shows nothing unless isVisible() from the base class is true.
     */
    protected void toast(int resId) {
        if (isVisible()) {
            ToastUtils.showToast(this, resId, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with RESULT_REGIST_KEY true closes this screen; any other result
        // keeps it open.
        if (requestCode == REQUEST_REGIST_CODE) {
            if (resultCode == RESULT_OK) {
                String key = RegistActivity.RESULT_REGIST_KEY;
                if (data != null && data.getBooleanExtra(key, false)) {
                    // 注册成功后关闭登录页
                    finish();
                }
            }
        }
    }

    // ==========自定义的回调函数，获取授权的结果，然后调用登录的接口
    private PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> data) {
            LogUtils.e("aaa", "========>onComplete:" + action + ":data=" + data.toString());
            // Only the user-info action continues the login; the work moves to mHandler, which
            // reads mPlatform's stored credentials.
            if (action == Platform.ACTION_USER_INFOR) {
                mHandler.sendEmptyMessage(PLATFORMOK);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Log.e(TAG, "========>onError:" + action);
            if (t != null) {
                // 检查以下错误，是否是没有安装微信的错误
                String expName = t.getClass().getSimpleName();
                // These three class names also post NOCLIENTERROR, which adds a second toast about
                // the missing app; the generic error toast below is shown in every case.
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    mHandler.sendEmptyMessage(NOCLIENTERROR);
                }
            }
            ToastUtils.showToast(LoginActivity.this,
                    R.string.live_login_qq_error, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            // Dropping the account makes the next attempt authorize from scratch.
            platform.removeAccount();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.e(TAG, "========>onCancel:");
            ToastUtils.showToast(LoginActivity.this,
                    R.string.live_login_qq_cancel, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            platform.removeAccount();
        }
    };
    //登录平台的id
    private int platyId;
    /**
     * Created with the activity on the main thread, so handleMessage runs there whichever thread
     * posted the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case PLATFORMOK:

                    // Reads the token, expiry in seconds, open id and avatar that ShareSDK stored
                    // for mPlatform.
                    PlatformDb platformDb = mPlatform.getDb();
                    String openId = platformDb.getUserId();
                    long expires_in = platformDb.getExpiresIn();
                    String access_token = platformDb.getToken();
                    String userIcon = platformDb.getUserIcon();
                    String uuid = "";

                    // WeChat sends its unionid field as uuid while Weibo reuses the open id; each
                    // branch sets its own platform id.
                    if (mPlatform.getName().equals(Wechat.NAME)) {
                        uuid = platformDb.get("unionid");
                        platyId = 2240;
                    } else if (mPlatform.getName().equals(SinaWeibo.NAME)) {
                        uuid = openId;
                        platyId = 2229;
                    }

                    // Expiry becomes an absolute time in milliseconds: expires_in 7200 at time T
                    // sends T + 7,200,000.
                    new HomeRequest().sendThridBindLogin(access_token, System.currentTimeMillis() + (1000 * expires_in), openId, platyId, uuid, userIcon);
                    break;
                case NOCLIENTERROR:
                    ToastUtils.showToast(LoginActivity.this,
                            getString(R.string.tips_no_install_weichat_app), true);
                    UIUtils.dismissAnimLoading(mAnimLoadingDialog);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Filled by the QQ union-id parser below and sent right after in the same callback.
     */
    String unionid = "";

    /**
     * Receives the QQ login result. A reply with openid clears the current user and saves the
     * token data, then fetches the nickname and small avatar, then requests the union id, and
     * finally calls sendThridBindLogin with platform id 2230.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object values) {
            // Only a reply carrying openid is treated as a successful login.
            if (((JSONObject) values).has("openid")) {
                // 登陆成功

                UserManager.clearUser();
                final QQUserInfo info = new QQUserInfo((JSONObject) values);
                info.saveQQUserInfo();

                // 获取QQ用户信息


                UserInfo userInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                userInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                        try {
                            JSONObject json = (JSONObject) response;
                            info.qq_name = json.getString("nickname");
                            info.qq_head_img = json.getString("figureurl_qq_1");
                            info.saveQQUserName();

                            //得到unionId
                            StringRequest postStringRequest = new StringRequest(Request.Method.GET, "https://graph.qq.com/oauth2.0/me?access_token=" + info.access_token + "&unionid=1",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.e("aaa", "response:" + response);
                                            // Takes the text between the first { and the first },
                                            // splits it on commas and, for the unionid pair, cuts
                                            // after the colon and its opening quote and drops the
                                            // closing quote. Example: a body holding
                                            // {"openid":"A","unionid":"B"} yields the pair
                                            // "unionid":"B", and substring from colon + 2 to
                                            // length - 1 gives B.
                                            int start = response.indexOf("{");
                                            int end = response.indexOf("}");
                                            String[] strList = response.substring(start + 1, end).split(",");
                                            for (String string : strList) {
                                                if (string.contains("unionid")) {
                                                    int star = string.indexOf(":");
                                                    unionid = string.substring(star + 2, string.length() - 1);
                                                }
                                            }

                                            // expires_in is text here and is parsed before the
                                            // same seconds-to-milliseconds conversion used in
                                            // mHandler.
                                            new HomeRequest().sendThridBindLogin(info.access_token, System.currentTimeMillis() + (1000 * Long.parseLong(info.expires_in)), info.openid, 2230, unionid, info.qq_head_img);
                                        }
                                    },
                                    null);

                            // Volley delivers the response listener above on the main thread.
                            VolleyManager.getInstance().request(postStringRequest);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }

        @Override
        public void onCancel() {
            // Cancelling QQ login only toasts and closes the loading dialog; no server call is
            // made.
            ToastUtils.showToast(LoginActivity.this,
                    R.string.live_login_qq_cancel, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast(LoginActivity.this,
                    R.string.live_login_qq_error, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole app through LiveApplication.exitApp rather than returning to a
        // previous screen.
        LiveApplication.getInstance().exitApp();
    }
}
