/*
 * Password-recovery screen where the user enters an account id, phone, SMS code and new password,
 * requests the SMS code through a countdown button, and submits with the next button. Every edit
 * runs MyTextWatcher, which copies all four trimmed fields into guagua_id, phone, valid and
 * password, enables or disables the code button, and updates the submit styling. The code and
 * reset requests send those copied values. HomeRequest sends both requests, and their results come
 * back as MessageCode and ForgetScretBean events on the main thread. LiveApplication.reqSmsNum is
 * shared across the app, and once it reaches 3 the code button opens a picture-code dialog instead
 * of requesting a code directly.
 */
package com.eldanex.commerce.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ForgetScretBean;
import com.eldanex.commerce.bean.MessageCode;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.TimeCutDownTextView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码
 */
public class RetrievePWActivity extends LiveBaseFragmentActivity implements ApiConstant, View.OnClickListener {
    private static final String TAG = "RetrievePWActivity";
    private final String STEP_CODE_ONE = "1";
    private HomeRequest homeRequest;
    private CodeValidDialog validDialog;
    private boolean pwdVisible = false;//密码是否可见
    private EditText etAccountId, passwordEt;
    private EditText phoneNum;
    private EditText etValid;
    private TimeCutDownTextView btnValid;
    private ImageButton pwdImage;
    private Button nextButton;

    private View coverView;
    /**
     * These four are refreshed by MyTextWatcher on each edit and remain null until the first edit.
     */
    private String guagua_id;
    private String phone;
    private String valid;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, otherwise the
        // request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registered before any request can be sent so that onEventMsgCode and onEventForgetScret
        // receive the results.
        EventBusManager.getInstance().register(this);
        setContentView(R.layout.forget_code);
        homeRequest = new HomeRequest();
        initView();
    }

    private void initView() {
        validDialog = new CodeValidDialog(this);
        etAccountId = (EditText) findViewById(R.id.et_account_id);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        etValid = (EditText) findViewById(R.id.et_valid);
        passwordEt = (EditText) findView(R.id.password);
        btnValid = (TimeCutDownTextView) findViewById(R.id.btn_valid);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        pwdImage = (ImageButton) findViewById(R.id.pwdImage);
        coverView = findView(R.id.cover_view);
        /** 倒计时不可点击 **/
        btnValid.setEnabled(false);

        // One watcher is shared by all four fields, since each edit recomputes state from all of
        // them.
        MyTextWatcher watcher = new MyTextWatcher();
        etAccountId.addTextChangedListener(watcher);
        phoneNum.addTextChangedListener(watcher);
        etValid.addTextChangedListener(watcher);
        passwordEt.addTextChangedListener(watcher);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /** 获取验证码回调 **/
        btnValid.setOnclickCallBack(new TimeCutDownTextView.ClickCallBack() {
            @Override
            public void onClick() {
                // 获取验证码按钮点击回调
                String phone = phoneNum.getText().toString().trim();
                // Three or more code requests switch to the picture-code dialog, and
                // onEventMsgCode updates reqSmsNum from server results.
                if (LiveApplication.reqSmsNum > 3 || LiveApplication.reqSmsNum == 3) {
                    // 获取图形验证码
                    validDialog.show();
                } else {
                    if (!TextUtils.isEmpty(phone) && PublicUtils.isPhone(phone)) {
                        // 调用获取验证码
                        homeRequest.reqMessageCode(RetrievePWActivity.this.phone, "3");
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.tips_input_correct_phone);
                    }
                }
            }
        });
        // Sends the typed picture code together with the phone copied by the watcher, and closes
        // the dialog whether or not the phone passed the check.
        validDialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 输入图形验证码的回调
                String code = validDialog.getInput();
                // 调用获取验证码接口
                if (TextUtils.isEmpty(phone) || !PublicUtils.isPhone(phone)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.tips_input_correct_phone);
                } else {
                    homeRequest.reqMessageCode(RetrievePWActivity.this.phone, "3", code);
                }
                validDialog.dismiss();
            }
        });
        pwdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the visible and hidden password input types and swaps the icon,
                // then puts the cursor back at the end of the text after the type change.
                pwdVisible = !pwdVisible;
                pwdImage.setImageResource(pwdVisible ? R.drawable.regist_show_pwd : R.drawable.regist_hide_pwd);
                passwordEt.setInputType(pwdVisible ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                passwordEt.setSelection(passwordEt.getText().length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                // canSubmit shows its own toast when it fails, and the request sends the
                // watcher-copied values, including the account id that canSubmit does not check.
                if (canSubmit()) {
                    //找回密码
                    homeRequest.reqForgetScret(guagua_id, phone, valid, password, "1");
                }
                break;
        }
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgCode(MessageCode result) {
        // A positive msgcode_num from the server overrides the local count that sets the dialog
        // threshold in the code button callback.
        if (result.msgcode_num > 0) {
            LiveApplication.reqSmsNum = result.msgcode_num;
        }
        if (result.isSuccess()) {
            LiveApplication.reqSmsNum = result.msgcode_num;
            // 获取验证码成功后开启倒计时
            btnValid.startTimeCutDown();
        } else if (result.getCode() == 301) {
            // A 301 result code opens the picture-code dialog instead of showing an error toast.
            validDialog.show();
        } else {
            // Falls back to a timeout message when the server gave none.
            ToastUtils.showToast(this, result.getMessage() != null ? result.getMessage() : "获取验证码超时");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForgetScret(ForgetScretBean scretBean) {
        // 找回密码结果
        if (!scretBean.isSuccess()) {
            ToastUtils.showToast(mActivity, scretBean.getMessage());
        } else {
            ToastUtils.showToast(mActivity, "密码设置成功，请使用新密码登录");
            // Login opens two seconds after the success toast. The Handler is created on the main
            // thread because this subscriber runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterLogin();
                }
            }, 2000);
        }
    }

    private void enterLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the top and
        // closes the activities above it, and then this screen finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            guagua_id = etAccountId.getText().toString().trim();
            phone = phoneNum.getText().toString().trim();
            valid = etValid.getText().toString().trim();
            password = passwordEt.getText().toString().trim();

            // The code button is enabled only when the phone has more than 10 characters and the
            // countdown button reports it can start. For example, 11 digits enable it and 10 do
            // not.
            if (!TextUtils.isEmpty(phone) && btnValid.isCanStartCutDown() && phone.length() > 10) {
                btnValid.setEnabled(true);
            } else {
                btnValid.setEnabled(false);
            }

            setModify();
        }
    }

    private void setModify() {
        // The cover and the grey text show only while all four fields are empty, and any one
        // non-empty field switches to the dark text.
        if (guagua_id.length() == 0 && phone.length() == 0 && valid.length() == 0 && password.length() == 0) {
            coverView.setVisibility(View.VISIBLE);
            nextButton.setTextColor(Color.parseColor("#999999"));
        } else {
            coverView.setVisibility(View.INVISIBLE);
            nextButton.setTextColor(Color.parseColor("#333333"));
        }
    }

    private boolean canSubmit() {
        boolean flag = false;
        String phoneStr = phoneNum.getText().toString().trim();
        String vercodeStr = etValid.getText().toString().trim();
        String psdStr = passwordEt.getText().toString().trim();

        // Reads the views directly and checks phone, then code, then password, stopping at the
        // first failure with a single toast. The code needs at least 4 characters, and the
        // password must pass isPasswordStr and fail isNumberOf.
        if (!TextUtils.isEmpty(phoneStr) && PublicUtils.isPhone(phoneStr)) {
            if (!TextUtils.isEmpty(vercodeStr) && vercodeStr.length() >= 4) {
                if (PublicUtils.isPasswordStr(psdStr) && !PublicUtils.isNumberOf(psdStr)) {
                    flag = true;
                } else {
                    ToastUtils.showToast(this, "密码格式错误，请输入8-16位数字与字母组合");
                }
            } else {
                ToastUtils.showToast(this, R.string.tips_input_correct_vercode);
            }
        } else {
            ToastUtils.showToast(this, R.string.tips_input_correct_phone);
        }
        return flag;
    }
}
