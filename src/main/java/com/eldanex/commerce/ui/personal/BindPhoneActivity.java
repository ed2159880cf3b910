/*
 * Binds a phone number to the current account with an SMS code. The get-code button checks that
 * the trimmed number has 11 characters and either requests a code at once or, after the
 * server-reported count passes 3, opens an image-code dialog whose positive button sends the
 * request with that code. Server replies arrive as EventBus events on the main thread:
 * onMessageCode stores the count or reopens the dialog, and onPhoneBind updates UserManager,
 * returns the number to the caller and finishes. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and its two text watchers keep the buttons enabled only while both
 * fields hold text.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.MessageCode;
import com.eldanex.commerce.bean.PhoneBindResult;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.TimeCutDownTextView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "BindPhoneActivity";

    private EditText etPhoneNum;

    private EditText etVercode;

    private TimeCutDownTextView tvGetVercode;

    private Button btnBind;

    private HomeRequest homeRequest;

    /**
     * Count reported by the last successful code request; it starts at 0, so the first request
     * goes straight out without the dialog.
     */
    private int msgcode_num;

    private CodeValidDialog dialog;

    private String PHONE_NUM_REGEX = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        setTitle("密保");
        homeRequest = new HomeRequest();
        // Registration must come before any request is sent, or the MessageCode and
        // PhoneBindResult replies would not reach this activity.
        EventBusManager.getInstance().register(this);
    }

    private void initView() {
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etVercode = (EditText) findViewById(R.id.et_verification_code);
        tvGetVercode = (TimeCutDownTextView) findViewById(R.id.tv_get_vercode);
        tvGetVercode.setOnclickCallBack(new TimeCutDownTextView.ClickCallBack() {
            @Override
            public void onClick() {
                if (isPhoneNumAvailable(etPhoneNum.getText().toString())) {
                    // Above 3 prior requests the image-code dialog is shown instead, and the
                    // request is then sent from the dialog's listener without starting the
                    // countdown.
                    if (msgcode_num > 3) {
                        dialog.show();
                    } else {
                        GetVercode(etPhoneNum.getText().toString(), null);
                        tvGetVercode.startTimeCutDown();
                    }
                }
            }
        });
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNumStr = editable.toString().trim();
                // The get-code button is enabled from 11 characters up, while isPhoneNumAvailable
                // accepts exactly 11, so a 12-character entry enables the button but is then
                // rejected with a toast.
                if (phoneNumStr.length() >= 11) {
                    tvGetVercode.setEnabled(true);
                    if (!TextUtils.isEmpty(etVercode.getText().toString().trim())) {
                        btnBind.setEnabled(true);
                    } else {
                        btnBind.setEnabled(false);
                    }
                } else {
                    btnBind.setEnabled(false);
                    tvGetVercode.setEnabled(false);
                }
            }
        });

        etVercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String vercode = editable.toString().trim();
                if (!TextUtils.isEmpty(vercode)) {
                    if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                        btnBind.setEnabled(true);
                    } else {
                        btnBind.setEnabled(false);
                    }
                } else {
                    btnBind.setEnabled(false);
                }
            }
        });

        // Created at the end of initView; the get-code callback and onMessageCode only use it
        // later, after the user clicks or a reply arrives.
        dialog = new CodeValidDialog(this);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; only the
                // positive button sends the typed image code.
                if (i == -1) {
                    String imgValidCode = ((CodeValidDialog) dialogInterface).getInput();
                    GetVercode(etPhoneNum.getText().toString(), imgValidCode);
                    dialogInterface.dismiss();
                } else if (i == -2) {
                    dialogInterface.dismiss();
                }
            }
        });
    }

    private void GetVercode(String phone, String imgValidCode) {
        homeRequest.reqMessageCode(phone, "4", imgValidCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCode(MessageCode megCode) {
        if (megCode.isSuccess()) {
            msgcode_num = megCode.msgcode_num;
        } else if (megCode.getCode() == 301) {
            dialog.show();
        } else {
            ToastUtils.showToast(this, megCode.getMessage() != null ? megCode.getMessage() : "获取验证码失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind) {
            bindPhoneNum();
        }
    }

    private void bindPhoneNum() {
        String phoneNumStr = etPhoneNum.getText().toString().trim();
        String smsCode = etVercode.getText().toString().trim();
        if (isPhoneNumAvailable(phoneNumStr)) {
            // The loading indicator is dismissed in onPhoneBind, so it stays up until a
            // PhoneBindResult event arrives.
            showAnimLoading();
            homeRequest.bindPhone(phoneNumStr, smsCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneBind(PhoneBindResult result) {
        dismissAnimLoading();
        if (result.isSuccess()) {
            Intent data = new Intent();
            data.putExtra("phone", etPhoneNum.getText().toString().trim());
            // The token and binding flags from the reply replace the stored bind state before the
            // local user's number is set.
            PhoneBindState sate = new PhoneBindState(result.token, result.loginbind, result.bindphone, result.haspwd);
            UserManager.updatePhoneBindSate(sate);
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                UserManager.getUser().phonenum = etPhoneNum.getText().toString().trim();
            }
            // The caller receives result code 1 and the trimmed number under the "phone" extra.
            setResult(1, data);
            finish();
        } else {
            ToastUtils.showToast(this, "手机号绑定失败");
        }
    }

    private boolean isPhoneNumAvailable(String phoneNumStr) {
        boolean result = false;
        if (TextUtils.isEmpty(phoneNumStr)) {
            result = false;
            ToastUtils.showToast(this, "手机号不能为空");
        } else {
            // Only the length is checked after trimming, so " 13800000000 " passes while
            // "1380000000" (10 digits) fails with a toast.
            result = phoneNumStr.trim().length() == 11;
            if (!result) {
                ToastUtils.showToast(this, "请输入正确手机号");
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }
}
