/*
 * Replaces the account's phone number after SMS verification. initView shows the current number,
 * validates a new one against PHONE_NUM_REGEX before requesting a code and starting the countdown,
 * and uses text watchers to enable the buttons only while both fields hold text. Clicking the bind
 * button sends the change request, and replies come back as EventBus events on the main thread. On
 * success onChangePhoneEvent stores the new bind state and number in UserManager and finishes.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ChangePhoneBean;
import com.eldanex.commerce.bean.MessageCode;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.TimeCutDownTextView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePhoneNumberActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
    private EditText etPhoneNum;

    private EditText etVercode;

    private TimeCutDownTextView tvGetVercode;

    private Button btnBind;

    private HomeRequest homeRequest;

    private TextView tvTips;

    /**
     * Matches 11-character strings starting with 1 whose second character is in the class;
     * "13812345678" passes and "12812345678" fails.
     */
    private String PHONE_NUM_REGEX = "^1[3|4|5|7|8|9][0-9]{9}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        setTitle(R.string.change_phone_title);
        EventBusManager.getInstance().register(this);
        homeRequest = new HomeRequest();
        // initView declares Exception, so a failure part way is only logged, and any view set up
        // after the failing step is left without its text or listener.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() throws Exception {
        tvTips = (TextView) findViewById(R.id.tv_tips);
        // The tip line is filled with the current number only when both the user and their number
        // exist; otherwise the layout's own text remains.
        if (UserManager.getUser() != null && UserManager.getUser().phonenum != null) {
            tvTips.setText(String.format(getString(R.string.change_phone_tips), UserManager.getUser().phonenum));

        }
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etVercode = (EditText) findViewById(R.id.et_verification_code);
        tvGetVercode = (TimeCutDownTextView) findViewById(R.id.tv_get_vercode);
        tvGetVercode.setOnclickCallBack(new TimeCutDownTextView.ClickCallBack() {
            @Override
            public void onClick() {
                if (isPhoneNumAvailable(etPhoneNum.getText().toString())) {
                    // Unlike the binding screen, no image-code step exists here: every valid click
                    // starts the countdown and sends a request with type "2".
                    tvGetVercode.startTimeCutDown();
                    homeRequest.reqMessageCode(etPhoneNum.getText().toString(), "2");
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
                // The get-code button is enabled at 11 or more trimmed characters, but the regex
                // still rejects anything that is not exactly 11 valid characters.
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerCodeBean(MessageCode messageCode) {
        if (messageCode.isSuccess()) {
            ToastUtils.showToast(this, messageCode.msgcode_num);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneEvent(ChangePhoneBean changePhoneBean) {
        if (changePhoneBean.isSuccess()) {
            // Bind state from the reply is stored before the number, and the number saved is the
            // field's untrimmed text.
            PhoneBindState sate = new PhoneBindState(changePhoneBean.token, changePhoneBean.loginbind, changePhoneBean.bindphone, changePhoneBean.haspwd);
            UserManager.updatePhoneBindSate(sate);
            if (UserManager.getUser() != null) {
                UserManager.getUser().phonenum = etPhoneNum.getText().toString();
            }
            ToastUtils.showToast(this, "更换手机号成功");
            finish();
        } else if (String.valueOf(changePhoneBean.getCode()).startsWith("3")) {
            ToastUtils.showToast(this, changePhoneBean.getMessage());
        } else {
            ToastUtils.showToast(this, "更换手机号失败");
        }
    }

    private boolean isPhoneNumAvailable(String phoneNumStr) {
        boolean result = false;
        if (TextUtils.isEmpty(phoneNumStr)) {
            result = false;
            ToastUtils.showToast(this, "手机号不能为空");
        } else {
            // The pattern is compiled on every call; isPhoneNumAvailable runs only on get-code
            // clicks.
            Pattern pattern = Pattern.compile(PHONE_NUM_REGEX);
            Matcher matcher = pattern.matcher(phoneNumStr);
            result = matcher.matches();
            if (!result) {
                ToastUtils.showToast(this, "请输入正确手机号");
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_bind) {
            // The bind click sends the fields as typed without calling isPhoneNumAvailable, so
            // checking the number is left to the server reply handled in onChangePhoneEvent.
            if (etPhoneNum.getText() != null && etVercode.getText() != null) {
                homeRequest.changePhoneNumber(etPhoneNum.getText().toString(), etVercode.getText().toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }
}
