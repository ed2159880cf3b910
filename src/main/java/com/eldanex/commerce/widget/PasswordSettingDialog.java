/*
 * A modal dialog for setting an account password from a phone number, an SMS code and a new
 * password. Clicks send requests through HomeRequest, and the replies come back as
 * QuickRegisterMessageCode and BindPhoneBean events, which are handled on the main thread. A
 * shared text watcher keeps the phone, valid, password and guagua_id fields in step with the
 * views; the confirm-button styling and the captcha callback read those fields. A 60-second
 * countdown locks the get-code label after a code is sent. Closing the dialog clears the inputs,
 * stops the timer, clears the application flag and unregisters from the bus.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneBean;
import com.eldanex.commerce.bean.QuickRegisterMessageCode;
import com.eldanex.commerce.bean.UpdateUIBean;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordSettingDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private final static String TAG = "BindPhoneNumDialog";

    private Context mCtx;

    private TextView etUserAccount;

    private EditText etUserPhoneNumber;

    private EditText etUserVercode;

    private EditText etUserPassword;

    private TextView tvGetVercode;

    private Button btnConform;

    private View coverView;

    private CountDownTimerUtils timerUtils;

    private HomeRequest homeRequest;

    private SharedPrefUtil quickRegisterSP;

    private CodeValidDialog validDialog;

    /**
     * Starts as the constructor argument, but the watcher overwrites it from the account view, and
     * the password request sends this value.
     */
    private String guagua_id;

    /**
     * Mirrors the trimmed phone input through MyTextWatcher; the captcha callback reads this field
     * rather than the EditText.
     */
    private String phone;

    private String valid;

    private String password;

    public PasswordSettingDialog(Context context,String guagua_id) {
        super(context, R.style.signDlgTheme);
        // Registration is undone in both dismiss and onDismiss, so an instance receives events
        // only between construction and its first dismissal.
        EventBusManager.getInstance().register(this);
        this.mCtx = context;
        this.guagua_id =  guagua_id;
        setContentView(R.layout.dlg_password_setting);
        initView();
    }

    private void initView() {
        this.validDialog = new CodeValidDialog(mCtx);
        this.btnConform = (Button) findViewById(R.id.btn_conform);
        this.tvGetVercode = (TextView) findViewById(R.id.tv_get_vercode);
        this.etUserAccount = (TextView) findViewById(R.id.et_account_id);
        this.etUserPhoneNumber = (EditText) findViewById(R.id.et_user_phone_number);
        this.etUserVercode = (EditText) findViewById(R.id.et_user_vercode);
        this.etUserPassword = (EditText) findViewById(R.id.et_password);
        this.coverView = findViewById(R.id.cover_view);
        findViewById(R.id.close_iv).setOnClickListener(this);

        MyTextWatcher watcher = new MyTextWatcher();
        this.etUserAccount.addTextChangedListener(watcher);
        this.etUserPhoneNumber.addTextChangedListener(watcher);
        this.etUserVercode.addTextChangedListener(watcher);
        this.etUserPassword.addTextChangedListener(watcher);
        btnConform.setOnClickListener(this);
        tvGetVercode.setOnClickListener(this);
        // The timer runs for 60000 ms and ticks every 1000 ms, so the label counts down roughly
        // once per second, starting near "60S".
        timerUtils = new CountDownTimerUtils(tvGetVercode, 60000, 1000);
        setOnDismissListener(this);
        // Back presses and outside taps do not close the dialog; only the close icon or a
        // successful reply does.
        setCancelable(false);
        homeRequest = new HomeRequest();
        getWindow().setBackgroundDrawableResource(R.color.transparent_color);
        getWindow().setWindowAnimations(R.style.signDlgAnim);
        // This setText fires the watcher added above, which fills phone, valid and password with
        // trimmed strings and calls setModify. The fields are therefore non-null from here on.
        etUserAccount.setText(guagua_id);
        quickRegisterSP = new SharedPrefUtil(getContext(), "quick_registter_user_info");
        // Runs when the captcha dialog is confirmed. It resends the SMS request with type "3" plus
        // the captcha text, and always closes the captcha dialog, even when the phone is rejected.
        validDialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String validInput = validDialog.getInput();
                if (TextUtils.isEmpty(phone) || !PublicUtils.isPhone(phone)) {
                    ToastUtils.showToast(mCtx, R.string.tips_input_correct_phone);
                } else {
                    homeRequest.reqQuickRegisterMessageCode(phone, "3", validInput);
                }
                validDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        String phoneNum = etUserPhoneNumber.getText().toString().trim();
        String vercode = etUserVercode.getText().toString().trim();
        String passwordstr = etUserPassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_vercode:
                // The condition amounts to reqSmsNum < 3. For example, a count of 2 requests an
                // SMS directly with type "5", while 3 or more shows the captcha dialog first.
                if (LiveApplication.reqSmsNum <= 3 && LiveApplication.reqSmsNum != 3) {
                    if (!TextUtils.isEmpty(phoneNum) && PublicUtils.isPhone(phoneNum)) {
                        homeRequest.reqQuickRegisterMessageCode(phoneNum, "5");
                    } else {
                        ToastUtils.showToast(mCtx, R.string.tips_input_correct_phone);
                    }
                } else {
                    validDialog.show();
                }

                break;
            case R.id.btn_conform:
                // The checks run in order and only the first failure shows a toast. The phone must
                // pass isPhone, the code needs at least 4 characters, and the password must pass
                // isPasswordStr while failing isNumberOf.
                if (TextUtils.isEmpty(phoneNum) || !PublicUtils.isPhone(phoneNum)) {
                    ToastUtils.showToast(mCtx, R.string.tips_input_correct_phone);
                } else if (TextUtils.isEmpty(vercode) || vercode.length() < 4) {
                    ToastUtils.showToast(mCtx, R.string.tips_input_correct_vercode);
                } else if (!PublicUtils.isPasswordStr(passwordstr) || PublicUtils.isNumberOf(passwordstr)) {
                    ToastUtils.showToast(mCtx, "密码格式错误，请输入8-16位数字与字母组合");
                } else {
                    homeRequest.requestSettingPassword(guagua_id, phoneNum, vercode, passwordstr);
                }
                break;
            case R.id.close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCode(QuickRegisterMessageCode messageCode) {
        if (messageCode.msgcode_num > 0) {
            LiveApplication.reqSmsNum = messageCode.msgcode_num;
        }
        if (messageCode.isSuccess()) {
            LiveApplication.reqSmsNum = messageCode.msgcode_num;
            timerUtils.start();
        } else {
            if (messageCode.getCode() == 301) {
                validDialog.show();
            } else {
                ToastUtils.showToast(getContext(), messageCode.getMessage() != null ? messageCode.getMessage() : "获取验证码超时");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneBean(BindPhoneBean bindPhoneBean) {
        if (bindPhoneBean.isSuccess()) {
            Utils.hideSoftInput(etUserVercode, mCtx);
            quickRegisterSP.putInt("user_has_password", 1);
            quickRegisterSP.commit();
            EventBusManager.getInstance().post(new UpdateUIBean());
            ToastUtils.showToast(getContext(), "设置成功");
            dismiss();
        } else {
            quickRegisterSP.putInt("user_has_password", 0);
            quickRegisterSP.commit();
            ToastUtils.showToast(getContext(), bindPhoneBean.getMessage());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        etUserPhoneNumber.setText("");
        etUserVercode.setText("");
        timerUtils.cancel();
        timerUtils.onFinish();
        ((LiveApplication) getContext().getApplicationContext()).setShowPasswordSettingDLG(false);
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        etUserPhoneNumber.setText("");
        etUserVercode.setText("");
        timerUtils.onFinish();
        ((LiveApplication) getContext().getApplicationContext()).setShowPasswordSettingDLG(false);
        EventBusManager.getInstance().unregister(this);
    }

    public void release() {
    }

    /**
     * Inner class so it can reach mCtx and getContext for colors. It drives the get-code label
     * while a code is pending.
     */
    public class CountDownTimerUtils extends CountDownTimer {
        private TextView mTextView;

        public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setClickable(false);
            // Whole seconds remaining; for example, 42000 ms left shows "42S".
            mTextView.setText(millisUntilFinished / 1000 + "S");
            mTextView.setBackgroundResource(R.drawable.get_vercode_pressed);
            mTextView.setTextColor(mCtx.getResources().getColor(R.color.color_999999));

            SpannableString spannableString = new SpannableString(mTextView.getText().toString());
            ForegroundColorSpan span = new ForegroundColorSpan(mCtx.getResources().getColor(R.color.color_999999));
            // The span covers the first two characters. The shortest label, such as "9S", is
            // exactly two characters long, so the end index stays in range.
            spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextView.setText(spannableString);
        }

        @Override
        public void onFinish() {
            mTextView.setClickable(true);
            mTextView.setBackgroundResource(R.drawable.get_vercode_normal);
            mTextView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            // Makes the label clickable again with its normal background, so a new code can be
            // requested.
            mTextView.setText("获取验证码");
        }
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit to any of the four views rereads all four, so every field matches its view
            // regardless of which one changed.
            guagua_id = etUserAccount.getText().toString().trim();
            phone = etUserPhoneNumber.getText().toString().trim();
            valid = etUserVercode.getText().toString().trim();
            password = etUserPassword.getText().toString().trim();
            setModify();
        }
    }

    private void setModify() {
        // Shows the cover and grey button text only when all four inputs are empty. A non-empty
        // account id set in initView keeps the cover hidden.
        if (guagua_id.length() == 0 && phone.length() == 0 && valid.length() == 0 && password.length() == 0) {
            coverView.setVisibility(View.VISIBLE);
            btnConform.setTextColor(Color.parseColor("#999999"));
        } else {
            coverView.setVisibility(View.INVISIBLE);
            btnConform.setTextColor(Color.parseColor("#333333"));
        }
    }
}
