/*
 * Collects a phone recharge card's serial number and password, checks their lengths against the
 * operator type given in the intent, and sends them with the face value through PhoneCardRequest.
 * onCreate reads the intent extras and maps phoneType to an operator label and to cardDigits;
 * onClick validates the input and submits it. A touch outside the two inputs and the submit button
 * hides the keyboard and moves focus to the parent of the focused view, with FocusClearRunnable
 * posted to run 100 ms later. rechargeListener is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.net.request.PhoneCardRequest;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;

/**
 * @see RechargeResultListener
 * @see FocusClearRunnable
 * @see CardTextWatcher
 */
public class PhoneCardRechargeActivity extends PersonBaseActivity implements
        View.OnClickListener {

    EditText cardNumberInput;
    EditText passwordInput;
    private Button submitButton;

    private TextView operatorText;
    private TextView amountText;

    private long faceValue;
    private String payType;
    private String phoneType;
    private int cardDigits;
    private PhoneCardRequest rechargeRequest;
    private RechargeResultListener rechargeListener;

    private String roomId;
    private String broadcastId;
    private String agentId;

    AccountInfoRequest accountRequest;
    /**
     * finish reports this on every exit; it is 101 unless other code assigns it.
     */
    public static int resultCode = 101;
    /**
     * Set in onCreate to faceValue times 2000, e.g. a face value of 50 gives 100000.
     */
    long amountCents = 0;

    /**
     * Reverses the setFocusable(false) calls made in clearFocus, restoring normal and touch focus
     * on both inputs.
     */
    static void restoreInputFocusable(PhoneCardRechargeActivity acty) {
        acty.cardNumberInput.setFocusable(true);
        acty.passwordInput.setFocusable(true);
        acty.cardNumberInput.setFocusableInTouchMode(true);
        acty.passwordInput.setFocusableInTouchMode(true);
    }

    /**
     * getCurrentFocus() may pass null, which returns at once. Both inputs are made unfocusable
     * first so focus cannot land on them while the parent takes it, and FocusClearRunnable is
     * posted 100 ms later on cardNumberInput. v's parent must be a ViewGroup, or the cast throws.
     */
    public void clearFocus(final View v) {
        if (v == null) {
            return;
        }
        cardNumberInput.setFocusable(false);
        passwordInput.setFocusable(false);
        cardNumberInput.postDelayed(new FocusClearRunnable(this), 100);
        final ViewGroup parent = (ViewGroup) v.getParent();
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        parent.requestFocus();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // A touch counts as inside when its point lies strictly within any of the three views'
        // on-screen rectangles; e.g. a view at (40, 300) sized 600 by 120 accepts 40 < x < 640 and
        // 300 < y < 420, with the edges excluded.
        boolean inside = false;
        final View[] views = new View[]{cardNumberInput, passwordInput,
                submitButton};
        for (final View view : views) {
            final int[] location = new int[2];
            view.getLocationOnScreen(location);
            final int left = location[0];
            final int top = location[1];
            final int bottom = top + view.getHeight();
            final int right = left + view.getWidth();
            final int pointerIndex = event.getActionIndex();
            if (event.getX(pointerIndex) > left
                    && event.getX(pointerIndex) < right
                    && event.getY(pointerIndex) > top
                    && event.getY(pointerIndex) < bottom) {
                inside = true;
                break;
            }
        }
        // An outside touch hides the keyboard and clears focus; the event is passed to super
        // either way, so the touched view still receives it.
        if (!inside) {
            DeviceUtils.hideSoftInput(cardNumberInput, this);
            clearFocus(getCurrentFocus());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // The result is set on every finish, whether or not a recharge was sent.
        setResult(PhoneCardRechargeActivity.resultCode);
        super.finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.recharge_phonecard_submit:
                // Spaces are removed after trimming, so "1234 5678" is both checked and sent as
                // "12345678".
                final String cardNumber = cardNumberInput.getText().toString()
                        .trim().replace(" ", "");
                final String pwd = passwordInput.getText().toString().trim();

                boolean isCardNumberCorrect = false;
                // Accepted serial lengths are 10, 16 or 17 for the mobile type, 15 for the union
                // type and 19 for the telecom type; any other or null phoneType accepts none.
                if (!TextUtils.isEmpty(cardNumber)) {
                    final int cardLength = cardNumberInput.getText().toString()
                            .trim().replace(" ", "").length();
                    if ("china_mobile".equals(phoneType)) {
                        if (cardLength == 10 || cardLength == 16 || cardLength == 17) {
                            isCardNumberCorrect = true;
                        }
                    } else if ("china_union".equals(phoneType)) {
                        if (cardLength == 15) {
                            isCardNumberCorrect = true;
                        }
                    } else if ("china_telecom".equals(phoneType)) {
                        if (cardLength == 19) {
                            isCardNumberCorrect = true;
                        }
                    }
                }
                boolean isPasswordCorrect = false;
                // The password is checked only after the serial passes. Its length ignores inner
                // spaces, but pwd is sent only trimmed. Accepted lengths are 8, 17, 18 or 21 for
                // the mobile type, 19 for the union type and 18 for the telecom type.
                if (isCardNumberCorrect && !TextUtils.isEmpty(pwd)) {
                    final int pwdLength = passwordInput.getText().toString()
                            .trim().replace(" ", "").length();
                    if ("china_mobile".equals(phoneType)) {
                        if (pwdLength == 8 || pwdLength == 17 || pwdLength == 18 || pwdLength == 21) {
                            isPasswordCorrect = true;
                        }
                    } else if ("china_union".equals(phoneType)) {
                        if (pwdLength == 19) {
                            isPasswordCorrect = true;
                        }
                    } else if ("china_telecom".equals(phoneType)) {
                        if (pwdLength == 18) {
                            isPasswordCorrect = true;
                        }
                    }
                }
                // One toast covers both failures, and no request is sent.
                if (!isCardNumberCorrect || !isPasswordCorrect) {
                    ToastUtils.showToast(this, "序列号或卡密输入错误");
                    break;
                }

                clearFocus(getCurrentFocus());
                Logger.debug("PhoneCardRechargeActivity", "Send Recharge Request");
                DeviceUtils.hideSoftInput(cardNumberInput, this);
                // Without a network, only a toast is shown and the loading state is never entered.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    showLoading(false);
                    // cardDigits and faceValue are sent as strings, two empty strings take the
                    // fifth and sixth positions, and the room, broadcast and agent ids are null
                    // when their extras are absent.
                    rechargeRequest.recharge(String.valueOf(cardDigits),
                            String.valueOf(faceValue), cardNumber, pwd, "",
                            "", roomId, broadcastId, agentId);
                } else {
                    showToast(R.string.gg_network_unavailable);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("PhoneCardRechargeActivity", "activity onCreate()");

        setContentView(R.layout.gg_phonecard_activity);
        setTitle(R.string.gg_phonecard_title);
        cardNumberInput = (EditText) findViewById(R.id.card_number_input);
        cardNumberInput.setCompoundDrawables(null, null, null, null);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.setCompoundDrawables(null, null, null, null);
        submitButton = (Button) findViewById(R.id.recharge_phonecard_submit);
        amountText = (TextView) findViewById(R.id.card_amount_text);
        operatorText = (TextView) findViewById(R.id.operator_type);
        submitButton.setOnClickListener(this);

        cardNumberInput.addTextChangedListener(new CardTextWatcher(this));

        final Intent intent = getIntent();
        // A missing extra gives a face value of 0.
        faceValue = intent.getLongExtra("mobile_card_payvalue", 0);

        payType = intent.getStringExtra("pay_type");
        phoneType = intent.getStringExtra("phone_type");

        amountCents = faceValue * 2000;

        roomId = intent.getStringExtra("roomid");
        broadcastId = intent.getStringExtra("broadid");
        agentId = intent.getStringExtra("agent_id");

        Logger.debug("PhoneCardRechargeActivity", "pay_Type: " + payType);
        Logger.debug("PhoneCardRechargeActivity", "phone_Type: " + phoneType);
        Logger.debug("PhoneCardRechargeActivity", "pay_value: " + faceValue);

        // A null phoneType leaves the operator and amount texts unset and cardDigits at 0, and
        // onClick then rejects every input. Any non-null type other than telecom or union,
        // including the mobile one, maps to 8.
        if (null != phoneType) {
            if ("china_telecom".equals(phoneType)) {
                operatorText.setText(R.string.gg_operator_telecom);
                cardDigits = 36;
            } else if ("china_union".equals(phoneType)) {
                operatorText.setText(R.string.gg_operator_union);
                cardDigits = 20;
            } else {
                operatorText.setText(R.string.gg_operator_mobile);
                cardDigits = 8;
            }
            amountText.setText(faceValue + "元");
        }

        rechargeListener = new RechargeResultListener(this);
        accountRequest = new AccountInfoRequest(this.toString());
        // Registered here and unregistered in onDestroy before super.
        registerListener(rechargeListener);
        rechargeRequest = new PhoneCardRequest(this.toString());
    }

    @Override
    protected void onDestroy() {
        unregisterListener(rechargeListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard each time the activity leaves the foreground.
        DeviceUtils.hideSoftInput(cardNumberInput, this);
        super.onPause();
    }

    /**
     * To focus to the target and display the soft keyboard.
     *
     * @param target The target EditText to edit text
     */
    public void requestFocus(final View target) {
        // Focus is taken first, then InputMethodManager is asked to show the keyboard with
        // SHOW_IMPLICIT, an implicit request the system may decline.
        target.requestFocus();
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }
}
