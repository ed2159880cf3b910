/*
 * Dialog that binds a phone number to the current user: the user asks for a verification code,
 * then submits the number with the code. Requests go out through HomeRequest, and their results
 * come back as EventBus events handled on the main thread. A successful code send starts a
 * 60-second countdown on the get-code label. The dialog registers with the event bus when it is
 * built and unregisters when it is dismissed, so results that arrive after a dismiss are not
 * handled.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneBean;
import com.eldanex.commerce.bean.VerCodeBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneNumDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {

    private static final String TAG = BindPhoneNumDialog.class.getSimpleName();
    private HomeRequest homeRequest;
    private CountDownTimerUtils timerUtils;
    /**
     * Null until a bind request has passed validation; it is overwritten by each later bind
     * request.
     */
    private String bindingPhone;

    public BindPhoneNumDialog(Context context) {
        super(context, R.style.signDlgTheme);
        // Paired with the unregister call in onDismiss.
        EventBusManager.getInstance().register(this);
        mCtx = context;
        setContentView(R.layout.dlg_bind_phone_num);
        initView();
    }

    private Button btnConform;
    private TextView tvGetVercode;
    private Context mCtx;
    private EditText etUserPhoneNumber;
    private EditText etUserVercode;


    private void initView() {
        btnConform = (Button) findViewById(R.id.btn_conform);
        tvGetVercode = (TextView) findViewById(R.id.tv_get_vercode);
        etUserPhoneNumber = (EditText) findViewById(R.id.et_user_phone_number);
        etUserVercode = (EditText) findViewById(R.id.et_user_vercode);
        btnConform.setOnClickListener(this);
        tvGetVercode.setOnClickListener(this);
        // Counts down 60 seconds with a tick each second, but it only starts when a code-send
        // event reports state 0.
        timerUtils = new CountDownTimerUtils(tvGetVercode, 60000, 1000);
        // The dialog is its own dismiss listener, so every dismiss, by button, back key or outside
        // touch, runs the reset in onDismiss.
        setOnDismissListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        homeRequest = new HomeRequest();
        getWindow().setBackgroundDrawableResource(R.color.transparent_color);
        getWindow().setWindowAnimations(R.style.signDlgAnim);
    }

    @Override
    public void onClick(View v) {
        String phone = etUserPhoneNumber.getText().toString().trim();
        String vercode = etUserVercode.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.tv_get_vercode) {
            // A code is requested only for a non-empty number that passes PublicUtils.isPhone; any
            // other input just shows a toast.
            if (!TextUtils.isEmpty(phone) && PublicUtils.isPhone(phone)) {
                homeRequest.requestVerCode(phone);
            } else {
                ToastUtils.showToast(mCtx, R.string.tips_input_correct_phone);
            }
        } else if (id == R.id.btn_conform) {
            if (!TextUtils.isEmpty(phone) && PublicUtils.isPhone(phone)) {
                // Any code of four or more characters is accepted, with no upper limit; e.g. "123"
                // only shows a toast and sends no request.
                if (!TextUtils.isEmpty(vercode) && vercode.length() >= 4) {
                    bindingPhone = phone;
                    homeRequest.requestBindPhone(phone, vercode);
                } else {
                    ToastUtils.showToast(mCtx, R.string.tips_input_correct_vercode);
                }
            } else {
                ToastUtils.showToast(mCtx, R.string.tips_input_correct_phone);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerCodeBean(VerCodeBean beanReturn) {
        // A response whose isSuccess is false is ignored without any message; a success with a
        // nonzero state shows the server's message and leaves the label clickable.
        if (beanReturn.isSuccess()) {
            if (beanReturn.state == 0) {
                timerUtils.start();
                ToastUtils.showToast(getContext(), "发送成功");
            } else {
                ToastUtils.showToast(getContext(), beanReturn.message);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneBean(BindPhoneBean beanReturn) {
        // Both isSuccess and state 0 are required; any other result shows the failure toast and
        // asks again for the user's info with the "phonenum" argument.
        if (beanReturn.isSuccess() && beanReturn.state == 0) {
            // The number stored is the one sent with the bind request, so an edit made after
            // sending is not stored.
            String phoneNumber = bindingPhone;
            LiveSDKManager.getInstance().setIsBindPhone(phoneNumber);
            Utils.hideSoftInput(etUserVercode, mCtx);
            ToastUtils.showToast(getContext(), "绑定成功");
            // Dismissing runs onDismiss, which clears both fields and unregisters from the event
            // bus.
            dismiss();
        } else {
            ToastUtils.showToast(getContext(), "绑定失败");
            homeRequest.reqUserInfo(UserManager.getUserID(), "phonenum");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        etUserPhoneNumber.setText("");
        etUserVercode.setText("");
        // CountDownTimer.cancel stops the ticks without calling onFinish, so onFinish is called
        // directly to put the label back to its clickable default.
        timerUtils.cancel();
        timerUtils.onFinish();
        EventBusManager.getInstance().unregister(this);
    }

    public void release() {
    }

    /**
     * Uses the outer dialog's mCtx and getContext for its colours, so it works only as an inner
     * instance of this dialog.
     */
    public class CountDownTimerUtils extends CountDownTimer {
        private TextView mTextView;

        public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is set unclickable on every tick, which blocks a new request until
            // onFinish runs.
            mTextView.setClickable(false);
            // Integer division drops the fraction; e.g. 42500 ms left shows "42S".
            mTextView.setText(millisUntilFinished / 1000 + "S");
            mTextView.setBackgroundResource(R.drawable.get_vercode_pressed);
            mTextView.setTextColor(mCtx.getResources().getColor(R.color.color_999999));
            SpannableString spannableString = new SpannableString(mTextView.getText().toString());
            ForegroundColorSpan span = new ForegroundColorSpan(mCtx.getResources().getColor(R.color.color_999999));
            // The span covers the first two characters, the digits for a two-digit count; for "9S"
            // it covers the whole text.
            spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextView.setText(spannableString);
        }

        @Override
        public void onFinish() {
            mTextView.setClickable(true);
            mTextView.setBackgroundResource(R.drawable.get_vercode_normal);
            mTextView.setTextColor(getContext().getResources().getColor(R.color.theme_color_button));
            mTextView.setText("获取验证码");
        }
    }

}
