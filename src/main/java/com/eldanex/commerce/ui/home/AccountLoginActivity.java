/*
 * Runs the account and password sign-in screen: it pre-fills the last saved username, restyles the
 * login button as either field changes, and on a tap checks both fields before sending the request
 * through HomeRequest. When the application-wide loginTimes counter is above 2, an image-code
 * dialog runs first, and its confirm button sends the same request with the typed code. The reply
 * arrives later as a LoginResolve event on the main thread, which closes the loading dialog and,
 * on success, saves the username and finishes. The event-bus and ActivityStack registrations made
 * in onCreate are undone in onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.BaseTranslateFragmentActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帐号登录界面
 *
 */
public class AccountLoginActivity extends BaseTranslateFragmentActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    private static final String Tag = "AccountLoginActivity";
    /**
     * Name of the preferences file holding the last successful username; onCreate reads it and
     * onEventLoginRs writes it.
     */
    private String LOGIN_INFO = "login_info";
    private String username;
    private GEditText account_login_account, account_login_pwd;
    private GButton account_login_botton;
    private View coverView;
    /**
     * Separate "loginRecord" preferences, used only for the isFirstAccountLogin analytics flag.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Loading dialog shown once a request is sent; onEventLoginRs dismisses it on both success and
     * failure.
     */
    private Dialog mAnimLoadingDialog;
    private CodeValidDialog validDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_layout);
        username = getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE).getString("username", "");

        // Needed so onEventLoginRs receives login results; onDestroy unregisters it.
        EventBusManager.getInstance().register(this);

        ActivityStack.add(this);
        initView();
    }

    private void initView() {
        String CLAUSE_LINK = "file:///android_asset/webhtml/cause.html";

        account_login_account = (GEditText) findViewById(R.id.account_login_account);
        account_login_pwd = (GEditText) findViewById(R.id.account_login_pwd);
        account_login_botton = (GButton) findViewById(R.id.account_login_botton);
        coverView = findViewById(R.id.cover_view);
        account_login_botton.setOnClickListener(this);
        findView(R.id.register_botton).setOnClickListener(this);

        // With a saved username, focus jumps to the password field and setModify runs once,
        // because setting the text here happens before the watchers are attached.
        if (!TextUtils.isEmpty(username)) {
            account_login_account.setText("" + username);
            account_login_pwd.setFocusable(true);
            account_login_pwd.setFocusableInTouchMode(true);
            account_login_pwd.requestFocus();
            setModify();
        }

        shared = getSharedPreferences("loginRecord", MODE_PRIVATE);
        editor = shared.edit();

        validDialog = new CodeValidDialog(this);
        validDialog.setClickListener(this);

        findView(R.id.back).setOnClickListener(this);

        // Both watchers call setModify on every edit so the button look follows the current input.
        account_login_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setModify();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        account_login_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setModify();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextView serviceRule = (TextView) this.findViewById(R.id.serviceRule);

        serviceRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountLoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", CLAUSE_LINK);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_login_botton) {
            // canLogin shows a toast and returns false when either field is empty, so nothing is
            // sent.
            if (canLogin()) {
                // 登陆失败次数达到3次，验证码弹出
                if (LiveApplication.getInstance().loginTimes > 2) {
                    validDialog.show();
                } else {
                    onAccountLogin(null);
                }
            }
        } else if (v.getId() == R.id.register_botton) {
            Intent intent = new Intent(this, RegistActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // 取消
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            // 确定
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // The trimmed dialog input becomes imgcode; the direct button path passes null
            // instead.
            String imgcode = validDialog.getInput().toString().trim();
            onAccountLogin(imgcode);
            dialog.dismiss();
        }

    }

    /**
     * Sends one login request and logs one analytics event, with the image code passed through
     * unchanged, and null when no code was asked for.
     */
    public void onAccountLogin(String imgcode) {

        // The first-login flag defaults to true and is set false before the field check, so it
        // flips even if this call sends nothing.
        boolean isFirstAccountLogin = shared.getBoolean("isFirstAccountLogin", true);
        Map<String, String> map = new HashMap<String, String>();
        if (isFirstAccountLogin) {
            map.put("是否首次id登录", "是");
            editor.putBoolean("isFirstAccountLogin", false);
            editor.apply();
        } else {
            map.put("是否首次id登录", "否");
        }

        // Checked again because the dialog path reaches here without the check in onClick(View).
        if (canLogin()) {
            // Without a network connection no request is sent and the event records a failed
            // login.
            if (!Utils.isNetworkConnected(this)) {
                ToastUtils.showToast(getApplicationContext(), R.string.live_net_error);
                map.put("是否id登录成功", "否");
                TCAgent.onEvent(getApplicationContext(), "登录", "id登录", map);
            } else {
                if (!LiveSDKManager.getInstance().isDeviceForbidden()) {
                    String juAccount = buildJuAccount(account_login_account.getText().toString());
                    String pass = account_login_pwd.getText().toString();
                    // The call returns nothing here; its outcome comes back asynchronously as a
                    // LoginResolve event.
                    new HomeRequest().accountLogin(juAccount, pass, imgcode);
                    mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
                    // Marked "是" as soon as the request is sent, before the server has replied.
                    map.put("是否id登录成功", "是");
                } else {
                    // 设备被禁用时弹框提示
                    showDlg(R.string.tips_device_forbidden);
                    map.put("是否id登录成功", "否");
                }
                TCAgent.onEvent(getApplicationContext(), "登录", "id登录", map);
            }
        }

    }

    /**
     * Shows the given string resource in a dialog with OK and Cancel labels; both buttons go to
     * the listener below.
     */
    private void showDlg(int msgResId) {
        String msg = getString(msgResId);
        String cancel = getString(R.string.btn_cancel);
        String ok = getString(R.string.btn_ok);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
            }
        };
        UIUtils.showDialog(this, null, msg, ok, cancel, listener, null, true);
    }


    /**
     * 构建对应的聚合帐号：特定号段的帐号加上聚合前缀
     */
    private String buildJuAccount(String acc) {
        // Any input outside the two ranges, or input that is not a long, is returned as typed.
        String returnValue = acc;

        try {
            long accountValue = Long.parseLong(acc);
            // Accounts from 0 to 7999999 and from 9000000 to 1000000000 are combined with
            // JUHE_UID_PREFIX; for example "123" is converted, while "8500000" is left as is.
            if ((accountValue >= 0 && accountValue < 8000000) || (accountValue >= 9000000 && accountValue <= 1000000000)) {
                returnValue = String.valueOf(ApiConstant.JUHE_UID_PREFIX + accountValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.e(Tag, "========>buildJuAccount:returnValue="+ returnValue);
        return returnValue;
    }

    private boolean canLogin() {
        // Checks the account first, so when both fields are empty only the account toast appears.
        boolean returnValue = false;
        // 如果帐号没有输入提示输入
        if (TextUtils.isEmpty(account_login_account.getText())) {
            ToastUtils.showToast(AccountLoginActivity.this, R.string.text_input_guaguaid);
            // 如果密码没有输入提示输入
        } else if (TextUtils.isEmpty(account_login_pwd.getText())) {
            ToastUtils.showToast(AccountLoginActivity.this, R.string.text_input_pwd);
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * 忘记密码
     */
    public void onForgetPw(View v) {
        startActivity(new Intent(AccountLoginActivity.this, RetrievePWActivity.class));
    }

    /**
     * The grey look with the cover visible applies only when both trimmed fields are empty;
     * content in either field switches to the dark text and hides the cover.
     */
    private void setModify() {
        // 账号或密码的输入框有内容时，登录按钮允许点击
        if (account_login_account.getText().toString().trim().length() == 0 && account_login_pwd.getText().toString().trim().length() == 0) {
            coverView.setVisibility(View.VISIBLE);
            account_login_botton.setTextColor(Color.parseColor("#999999"));
        } else {
            coverView.setVisibility(View.INVISIBLE);
            account_login_botton.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRs(LoginResolve loginResolve) {
        LogUtils.e(Tag, "==============>333333 onEventLoginRs:");
        if (loginResolve.isSuccess()) {
            // Both branches dismiss the loading dialog opened in onAccountLogin.
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            LogUtils.d("LOGIN", "" + loginResolve.uid);

            SharedPrefUtil sp = new SharedPrefUtil(this, LOGIN_INFO);
            // Saves the account field as typed, not the converted account, so the next onCreate
            // pre-fills what the user entered.
            sp.putString("username", account_login_account.getText().toString());
            // The commit happens before finish, so the saved name is written before the screen
            // closes.
            sp.commit();
            finish();
        } else {
            // On failure the screen stays open and shows the server message.
            ToastUtils.showToast(getApplicationContext(), loginResolve.getMessage());
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // Keeps the event bus from holding this activity after it is destroyed.
        EventBusManager.getInstance().unregister(this);
        ActivityStack.remove(this);
        super.onDestroy();
    }

}
