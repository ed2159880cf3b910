/*
 * Runs the live room's chat input as a full-screen, undimmed dialog with the keyboard forced open
 * and three send modes: a plain chat message, a paid barrage while the toggle button is checked,
 * and a horn message while the transmitor view is shown through setMsgTyte. The active mode
 * decides the length limit in the text watcher and the branch sendMessage takes. Height changes of
 * the root layout are read as the keyboard opening or closing and reported through
 * SoftInputStateCallBack. Touches on the message panel inside the view given to setEventConsumView
 * are handed to the hosting Activity first. Dismissing resets the stored height and the cached
 * panel rectangle so the next show starts fresh.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.MessageLayout;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.widget.DefaultWatcher;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间发言的整个界面
 */

public class LiveMsgDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, DialogInterface.OnDismissListener {
    /**
     * Used both as the character limit and the line limit for plain messages.
     */
    static final int TB_MSG_MAX_LINES = 150;
    /**
     * Character and line limit for barrage and horn text.
     */
    static final int FLY_TEXT_MAX_LEN = 32;

    /**
     * Serves two roles: the minimum gap in milliseconds between two sends, and the time unit given
     * to VelocityTracker, so velocities come out in pixels per second.
     */
    static final int MSG_MAX_TIME = 1000;

    private Context mCtx;
    private ViewConfiguration viewConfiguration;
    private MessageLayout rootLayout;
    private ToggleButton toggleBttn;
    private TextView transmitor;
    private EditText messageBox;
    private Button sendButton;
    private View inputContanierView;

    private int mTextCount;
    /**
     * Screen rectangle of the message panel, computed on the first touch after the dialog opens
     * and reset in onDismiss.
     */
    private Rect msgVisibleRect;
    private VelocityTracker velocityTracker;
    /**
     * Animation clock time of the last ACTION_DOWN inside the panel, used to tell a quick tap from
     * a longer press.
     */
    private long actionStartTime;
    /**
     * Wall-clock time of the last send that passed all checks; 0 until then, so the first send
     * passes the throttle.
     */
    private long lastSendTime;
    /**
     * View whose message panel receives forwarded touches; while it is null the rectangle stays
     * empty and no touch is forwarded.
     */
    private View evetnConsumView;
    private SoftInputStateCallBack softInputStateCallBack;

    /**
     * 软键盘状态回调接口
     *
     */
    public interface SoftInputStateCallBack {
        /**
         * softHeight is the absolute change in root height in pixels; inputContainerHeight is the
         * input container's measured height at that moment.
         */
        void onSoftInputShow(int softHeight, int inputContainerHeight);

        void onSoftInputHide();
    }

    /**
     * s输入框弹起来的回调
     *
     */
    public void setSoftInputStateCallBack(SoftInputStateCallBack softInputStateCallBack) {
        this.softInputStateCallBack = softInputStateCallBack;
    }

    /**
     * Only this constructor stores mCtx and viewConfiguration, which dispatchTouchEvent needs
     * before it hands touches to an Activity.
     */
    public LiveMsgDialog(@NonNull Context ctx) {
        this(ctx, R.style.conciseDialog);
        mCtx = ctx;
        viewConfiguration = ViewConfiguration.get(getContext());
    }

    /**
     * Chains to the themed constructor and sets cancel behaviour; mCtx stays null here, so panel
     * touches are not handed to an Activity.
     */
    public LiveMsgDialog(@NonNull Context context, boolean cancelable, @Nullable final OnCancelListener cancelListener) {
        this(context, R.style.conciseDialog);
        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    public LiveMsgDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The keyboard is requested whenever the window gets focus and the window resizes around
        // it; that resizing is what the root layout's size listener measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.livemsgdialog);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Zero dim keeps the room behind fully visible under the full-screen window.
        attrs.dimAmount = 0f;
        attrs.alpha = 1.0f;
        getWindow().setAttributes(attrs);

        setCanceledOnTouchOutside(true);
        rootLayout = (MessageLayout) findViewById(R.id.liveRootLayout);
        toggleBttn = (ToggleButton) findViewById(R.id.liveToggleBttn);
        transmitor = (TextView) findViewById(R.id.liveTransmitor);
        messageBox = (EditText) findViewById(R.id.liveMessageBox);
        sendButton = (Button) findViewById(R.id.liveSendButton);
        inputContanierView = findViewById(R.id.fl_input_container);

        setOnDismissListener(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        toggleBttn.setOnCheckedChangeListener(this);

        // A tap on empty space around the input closes the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootLayout.setSizeListener(new MessageLayout.SizeListener() {
            @Override
            public void onSizeChanged(int h) {
                // Growth of more than 100 px over a known height means the keyboard went down, so
                // the dialog closes: going from 1200 to 1800 px dismisses.
                if (lastHeight > 0) {
                    if (h - lastHeight > 100) {
                        dismiss();
                    }
                }
                // Any nonzero change over a known height is reported with its absolute size, e.g.
                // 1800 to 1200 reports 600, including the growth case above; the first measurement
                // after open or dismiss only sets the baseline.
                if (lastHeight != 0) {
                    int softHeight = Math.abs(h - lastHeight);
                    if (softInputStateCallBack != null && softHeight > 0) {
                        softInputStateCallBack.onSoftInputShow(softHeight, inputContanierView.getMeasuredHeight());
                    }
                }
                lastHeight = h;
            }
        });

        messageBox.addTextChangedListener(new DefaultWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int maxLength;
                // The limit follows the mode: 32 characters in horn mode or with barrage on,
                // otherwise 150.
                if (transmitor.getVisibility() == View.VISIBLE) {
                    maxLength = FLY_TEXT_MAX_LEN;
                } else if (toggleBttn.isChecked()) {
                    maxLength = FLY_TEXT_MAX_LEN;
                } else {
                    maxLength = TB_MSG_MAX_LINES;
                }

                int nowLength = messageBox.getText().length();//当前已输入字符数
                // Cutting to maxLength and calling setText runs this watcher again, but the new
                // length equals maxLength so it stops there; the caret goes to the end and a toast
                // reports the limit.
                if (nowLength > maxLength) {
                    messageBox.setText(s.subSequence(0, maxLength));
                    messageBox.setSelection(maxLength);
                    ToastUtils.showToast(getContext(), R.string.input_is_last_size);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The panel rectangle is looked up once per showing; rv_message_panel must exist inside
        // evetnConsumView.
        if (msgVisibleRect == null) {
            msgVisibleRect = new Rect();
            if (evetnConsumView != null) {
                View msgView = evetnConsumView.findViewById(R.id.rv_message_panel);
                msgView.getGlobalVisibleRect(msgVisibleRect);
            }
        }

        // Touches outside the panel, or every touch while the rectangle is empty, go through
        // normal dialog dispatch.
        if (msgVisibleRect.contains((int) ev.getX(), (int) ev.getY())) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            // Forwarding needs an Activity context, so the single-argument constructor must have
            // been used.
            if (mCtx != null && mCtx instanceof Activity) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    actionStartTime = AnimationUtils.currentAnimationTimeMillis();
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(MSG_MAX_TIME);
                    long spendTime = AnimationUtils.currentAnimationTimeMillis() - actionStartTime;
                    // A release slower than the system's minimum fling speed is passed on as a
                    // cancel so the panel does not act on it; if it also came within the tap
                    // timeout of the down event, it counts as a tap and closes the dialog.
                    if (Math.abs(velocityTracker.getYVelocity()) < viewConfiguration.getScaledMinimumFlingVelocity()) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        if (spendTime < ViewConfiguration.getTapTimeout()) {
                            dismiss();
                        }
                    }
                    // The tracker is dropped after each gesture so the next ACTION_DOWN starts a
                    // fresh one.
                    velocityTracker.clear();
                    velocityTracker = null;
                } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    velocityTracker.clear();
                    velocityTracker = null;
                }
                // The Activity gets the event first; only when it does not consume it does the
                // dialog handle it.
                boolean isDisptached = ((Activity) mCtx).dispatchTouchEvent(ev);
                if (!isDisptached) {
                    return super.dispatchTouchEvent(ev);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置窗口类似rootview的view,当点击该view自动dismiss自己
     */
    public void setEventConsumView(View view) {
        evetnConsumView = view;
    }

    @Override
    public void show() {
        super.show();
        TCAgent.onEvent(getContext(), "直播间", "进入发言面板");
    }

    @Override
    public void dismiss() {
        TCAgent.onEvent(getContext(), "直播间", "关闭聊天面板");
        // Clearing the baseline makes the first size change after the next show a fresh
        // measurement rather than a keyboard move.
        lastHeight = 0;
        hideSoftInput();
        super.dismiss();

    }

    @Override
    public void cancel() {
        lastHeight = 0;
        hideSoftInput();
        super.cancel();
    }

    /**
     * 检查弹幕按钮是否被打开
     */
    public boolean checkIsOpen() {
        return toggleBttn.isChecked();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token, so a view in the dialog must hold focus.
        imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The anchor may not send barrage in their own room, so the toggle is turned back off;
        // that setChecked(false) calls this listener again, which takes the same branch without a
        // further change.
        if (LiveRoomManager.getInstance().anchorId == LiveSDKManager.getInstance().getUid()) { //如果是主播
            toggleBttn.setChecked(false);
            ToastUtils.showToast(getContext(), "不能给自己发送弹幕哟！");
        } else {
            // Clearing the text ensures a longer plain message is not kept when switching to the
            // 32 character barrage limit.
            messageBox.getText().clear();
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("记录开启关闭", isChecked ? "开启" : "关闭");
            TCAgent.onEvent(getContext(), "直播间", "点击弹幕按钮", maps);
            if (isChecked) {
                messageBox.setMaxLines(FLY_TEXT_MAX_LEN);
                messageBox.setHint("发送弹幕，2000币/条");
            } else {
                /*普通的文字消息*/
                messageBox.setMaxLines(TB_MSG_MAX_LINES);
                messageBox.setHint(R.string.li_room_message_default);
            }
        }

    }

    public void setMsgTyte(int type) {
        messageBox.getText().clear();
        // Type 1 switches to horn mode by hiding the barrage toggle and showing transmitor; these
        // visibilities later choose the branch in sendMessage and the limit in the text watcher.
        // Any other value restores the normal layout but keeps the toggle's checked state.
        if (type == 1) {
            toggleBttn.setVisibility(View.GONE);
            transmitor.setVisibility(View.VISIBLE);
            messageBox.setMaxLines(FLY_TEXT_MAX_LEN);
        } else {
            toggleBttn.setVisibility(View.VISIBLE);
            transmitor.setVisibility(View.GONE);
        }
    }

    public void setHintText(int resid) {
        messageBox.setHint(resid);
    }

    public void setHintText(String text) {
        messageBox.setHint(text);
    }

    public void setText(String text) {
        messageBox.setText(text);
        // Moves the caret to the end of the inserted text.
        int pos = messageBox.getText().length();  // position 代表要移动到的地址
        messageBox.setSelection(pos);       // 移动光标
    }

    /**
     * Root layout height in px from the last size callback; 0 means no baseline yet.
     */
    private int lastHeight;

    @Override
    public void onDismiss(DialogInterface dialog) {
        lastHeight = 0;
        if (softInputStateCallBack != null) {
            softInputStateCallBack.onSoftInputHide();
        }
        // Forces the panel rectangle to be measured again on the first touch after reopening.
        msgVisibleRect = null;
    }

    public void sendMessage() {
        // Analytics events are logged on every call, before any of the checks below.
        TCAgent.onEvent(getContext(), "直播间", "发送聊天");
        TalkingDataAppCpa.onCustEvent1();//TalkingData ：发送聊天内容
        Map<String, String> maps = new HashMap<String, String>();//记录发送的结果
        maps.put("记录是否成功", "成功");
        TCAgent.onEvent(getContext(), "直播间", "点击发送按钮", maps);
        //先检查是否有消息
        if (TextUtils.isEmpty(messageBox.getText())) {
            ToastUtils.showToast(getContext(), R.string.input_something_tips);
            return;
        }

        boolean isNeedVerifyPhone = LiveSDKManager.getInstance().getIsSysNeedVerifyPhone();
        String isBindPhone = LiveSDKManager.getInstance().getIsBindPhone();
        // When phone verification is required and no phone is bound, a BindPhoneEvent with code
        // 100 is posted and the dialog closes, leaving the typed text in place.
        if (isNeedVerifyPhone && TextUtils.isEmpty(isBindPhone)) {
            EventBusManager.getInstance().post(new BindPhoneEvent(100));
            dismiss();
            return;
        }

        String rc = messageBox.getText().toString();
        if (TextUtils.isEmpty(rc)) {
            ToastUtils.showToast(getContext(), R.string.li_room_message_send_kong);
            return;
        }

        SensitivewordFilterInterface sensitivewordFilter = LiveSDKManager.getInstance().getSensitivewordFilter();
        // The filtered text, not the raw input, is what gets sent and what is restored on failure.
        rc = sensitivewordFilter.replaceSensitiveWord(rc);

        long curtime = System.currentTimeMillis();
        // Throttles to one send per second: with lastSendTime 10000 and now 10600, 10600 < 11000,
        // so the send is refused and the text stays.
        if (curtime < lastSendTime + MSG_MAX_TIME) {
            ToastUtils.showToast(getContext(), R.string.li_room_message_send_time, true);
            return;
        }

        // The box is cleared and the time stamped before sending; the catch blocks put the text
        // back if a send throws.
        messageBox.getText().clear();
        lastSendTime = curtime;

        // Barrage is chosen only when the toggle is both checked and visible, so in horn mode,
        // where the toggle is hidden, a checked toggle is ignored.
        if (toggleBttn.isChecked() && toggleBttn.getVisibility() == View.VISIBLE) {//发送弹幕，扣除2000币。
            final String coin = LiveSDKManager.getInstance().getCoin();
            double coinDou = Double.valueOf(coin);
            mTextCount = 0;
            RoomUser anchor = new RoomUser();
            try {
                LiveRoomManager.getInstance().getRoomCmdHandler().sendBarrage((byte) 0x00, (byte) 0x00, (short) 2226, 1, rc, anchor);
                // The local balance drops by 2000 after the send call returns and is stored as a
                // double's text: "5000" becomes "3000.0".
                LiveSDKManager.getInstance().setCoin((coinDou - 2000) + "");
            } catch (Exception e) {
                e.printStackTrace();
                setText(rc);
                ToastUtils.showToast(getContext(), "发送失败");
            }

        } else if (transmitor.getVisibility() == View.VISIBLE) {/*传音，需要判断当前的主播ID，默认传音*/
            // 发送传音
            RoomUser anchor = LiveRoomManager.getInstance().getRoomUser(LiveRoomManager.getInstance().anchorId);
            // When the anchor isn't in the room user list, a RoomUser holding only the anchor's
            // uid is used as the target.
            if (anchor == null) {
                anchor = new RoomUser();
                anchor.uid = LiveRoomManager.getInstance().anchorId;
            }
            LiveRoomManager.getInstance().getRoomCmdHandler().sendHorn(rc, (byte) 1, (byte) 0, (byte) 0x57, (byte) 1, anchor, LiveRoomManager.getInstance().cmsAddress);
            // Keeps the last horn text on the room manager.
            LiveRoomManager.getInstance().bugleMsg = rc;

        } else {/*普通接口，走sendmsg接口*/
            try {
                LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(-1l, rc, false);
            } catch (Exception e) {
                e.printStackTrace();
                setText(rc);
                ToastUtils.showToast(getContext(), "发送失败");
            }
        }
    }
}
