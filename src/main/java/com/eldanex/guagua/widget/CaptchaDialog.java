/*
 * Shows a modal captcha prompt and starts a background fetch of the captcha image as soon as it is
 * built. The constructor binds the views, makes the window 90% of the screen width with a dimmed
 * background, and registers an event-bus listener. Tapping the image or the refresh text fetches
 * again. Submit sends the typed code, the request key and the current captchaId through the
 * requester. Several fields are package-private, so the fetch task, countdown timer and event
 * listener classes that receive this dialog can reach them. The listener leaves the bus only when
 * dismiss runs; onStop only cancels the countdown.
 */
package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.request.api.CaptchaRequester;
import com.eldanex.modules.event.core.AppEventCenter;
import com.eldanex.modules.utils.DeviceUtils;
import com.eldanex.modules.utils.ToastUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 验证码弹出框
 */
public final class CaptchaDialog extends Dialog implements View.OnClickListener {

    /**
     * Set once by the constructor; submit sends nothing while it is null.
     */
    private String requestKey;// 请求KEY
    Handler handler = new Handler();
    /**
     * Never assigned in this class; while it is null, submit sends no request.
     */
    String captchaId; // 验证码ID
    ImageView captchaImage;// 验证码图
    private TextView refreshText; // 点击刷新
    private EditText inputEdit;// 输入验证码
    private Button submitButton; // 按钮-提交
    ProgressBar progressBar; // 载入进度
    private String emptyInputTip;
    private TextView timerText; // 剩余时间
    final AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Replaced by restartCountDown and cancelled in onStop.
     */
    CountDownTimer countDownTimer; // 倒数计时器
    private CaptchaEventListener eventListener; // 监听器
    private CaptchaRequester captchaRequester;
    TextView messageText; // 状态信息
    Context context;

    public CaptchaDialog(Context context, String requestKey) {
        super(context, R.style.captcha_dialog);
        this.context = context;
        this.requestKey = requestKey;
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout's root size is ignored; the width comes from the
        // window attributes set further down.
        View view = inflater.inflate(R.layout.captcha_dialog, null);
        // 验证码
        captchaImage = (ImageView) view.findViewById(R.id.captcha_iv);
        // 正在载入
        progressBar = (ProgressBar) view.findViewById(R.id.captcha_progressbar);
        // 剩余时间
        timerText = (TextView) view.findViewById(R.id.captcha_time);
        // 状态信息
        messageText = (TextView) view.findViewById(R.id.captcha_tips);
        // 按钮--提交
        submitButton = (Button) view.findViewById(R.id.captcha_submit);
        // 输入框
        inputEdit = (EditText) view.findViewById(R.id.captcha_et);
        // 刷新
        refreshText = (TextView) view.findViewById(R.id.captcha_refresh);

        captchaImage.setOnClickListener(this);
        timerText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        // Read once here so that each empty submit only shows a toast.
        emptyInputTip = getContext().getResources().getString(R.string.empty_input);
        setContentView(view);

        // window params，设置宽度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLParams = getWindow().getAttributes();
        // On a 1080-pixel-wide display this gives (int)(1080 * 0.90) = 972 pixels; the cast drops
        // any fraction.
        windowLParams.width = (int) (display.getWidth() * 0.90); // 宽度为屏幕的90%
        // Assignment replaces every window flag already set instead of adding one, so dim-behind
        // is the only flag left.
        windowLParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 背景处理
        windowLParams.dimAmount = 0.5f;// 背景变黑
        getWindow().setAttributes(windowLParams);

        getWindow().setWindowAnimations(R.style.dialog_window_anim);// 动画
        // 事件监听
        eventListener = new CaptchaEventListener(this);
        // dismiss is the only place this listener is unregistered, so a dialog that is stopped but
        // never dismissed stays on the bus.
        AppEventCenter.getInstance().getEventBus().register(eventListener);

        captchaRequester = new CaptchaRequester(toString());

        // Runs last so that every view and field is bound before the fetch task gets this dialog.
        fetchCaptcha();
    }

    /**
     * 获取验证码
     */
    final void fetchCaptcha() {
        // The spinner is shown on the calling thread, then the fetch runs on a new thread; each
        // call starts its own thread.
        progressBar.setVisibility(View.VISIBLE);
        Thread captchaFetchThread = new Thread(new CaptchaFetchTask(this));
        captchaFetchThread.start();
    }

    /**
     * 取消当前倒计时并重新开始
     */
    static void restartCountDown(CaptchaDialog dialog) {
        // Cancelling the old timer before replacing it keeps at most one timer counting for the
        // dialog.
        if (dialog.countDownTimer != null) {
            dialog.countDownTimer.cancel();
            dialog.countDownTimer = null;
        }
        dialog.countDownTimer = new CaptchaCountDownTimer(dialog);
        dialog.countDownTimer.start();
    }

    @Override
    public final void dismiss() {
        // The soft keyboard is hidden before the window goes away.
        DeviceUtils.hideSoftInput(inputEdit, context);
        AppEventCenter.getInstance().getEventBus().unregister(eventListener);
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.captcha_iv:
            captchaImage.setEnabled(false); // 在没有取消之前点不了
            fetchCaptcha();
            break;
        case R.id.captcha_refresh:
            captchaImage.setEnabled(false); // 在没有取消之前点不了
            fetchCaptcha();
            break;
        case R.id.captcha_submit: // 提交
            // An empty field only shows a toast and returns, so no request is sent and the
            // keyboard stays open.
            if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                ToastUtils.showShort(context, emptyInputTip);
                return;
            }
            String captchaCode = inputEdit.getText().toString();
            // 三项都不为空时才提交
            if (requestKey != null && captchaCode != null && captchaId != null) {
                captchaRequester.verifyCaptcha(requestKey, captchaCode, captchaId);
            }
            // The keyboard is hidden even when a null key or id stopped the request from being
            // sent.
            DeviceUtils.hideSoftInput(inputEdit, context);
            break;
        default:
            break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Only the countdown stops here; the event listener stays registered until dismiss.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
