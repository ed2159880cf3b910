/*
 * Full-screen, transparent chat-input dialog for a live room. It sends public messages to
 * everyone, messages addressed to one on-mic user, or private whispers. The constructor inflates
 * the layout and wires the recipient picker, the send button and a root-size listener that tracks
 * the soft keyboard. setRoomType must come before a send, because from picks sendMessage (room
 * command handler) or sendQiQiMessage (QiQiRoomManager). setSelectUser sets the recipient and
 * restores its whisper checkbox, while onCheckedChanged and filter keep isPrivate in step. Touches
 * in the egg-smash area or outside the input container dismiss the dialog, which hides the
 * keyboard, resets state and caches the draft.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneEvent;
import com.eldanex.commerce.inter.OnSelPubAnchorListener;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.MessageLayout;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.qiqi.QiQiRoomManager;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.ChoseItemPopWindow;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 房间留言Dialog
 * 主要功能：
 * 1.公聊
 * 2.私聊
 * 3.多用户切换进行聊天操作
 */
public class RoomMsgDialog extends Dialog implements InputFilter, CompoundButton.OnCheckedChangeListener,
        DialogInterface.OnDismissListener {

    /**
     * Log tag used when a send throws and the exception is logged through LogUtils.
     */
    public static final String TAG = "RoomMsgDialog";
    private MessageLayout rootLayout;
    private ToggleButton toggleBttn;
    private EditText messageBox;
    private Button sendButton;
    private Rect msgVisibleRect;
    /**
     * Root height from the previous size callback; 0 means no baseline yet. dismiss, cancel and
     * onDismiss reset it so the first report after reopening only records a baseline.
     */
    private int lastHeight;
    /**
     * Cleared when the recipient changes to a different uid or after a send, and set to the box
     * contents in onDismiss.
     */
    private String cacheText = "";
    private OnSelPubAnchorListener mSelAnchorListener; // 公有主播选择监听器
    private RoomUser selectUser; // 用来判断是否同一个用户聊天
    private CheckBox checkboxWhispersStatu; // 是否发送私聊
    private SharedPrefUtil privateChatSp; // 是否为第一次使用私聊
    /**
     * Mirrors the whisper checkbox; dismiss and cancel reset it to false.
     */
    private boolean isPrivate; // 表明用户私聊状态
    private Context mCtx;
    /**
     * Pseudo-user with uid 0 meaning "everyone"; uid 0 is treated as a broadcast target throughout
     * the send logic.
     */
    private RoomUser defaultRoomUser; // 默认选中显示的用户
    private RoomUser selRoomUser; // 用户选择窗口选中的用户
    private ArrayList<RoomUser> selSendObjList = new ArrayList<>(); // 用户选择消息发送对象的弹出框数据
    private TextView tvSelsendName; // 显示选择的发送对象名
    private ChoseItemPopWindow choseAchorPopWindow;
    private RelativeLayout rlayoutSelSendObj;
    private int offsetX, offsetY;
    /**
     * Built lazily on the first touch and never recomputed, so the egg view must be set before the
     * dialog first receives a touch.
     */
    private Rect smasheggRect; // 砸蛋区域Rect
    private View eventConsumView;
    private VelocityTracker velocityTracker;
    private ViewConfiguration viewConfiguration;
    private long actionStartTime;
    private View inputContanierView; // 输入框对应View
    private View imgSmasheggsView; // 砸蛋ImageView
    private RelativeLayout fl_input_container;
    private RelativeLayout rlayout_sel;
    private OnClickSmasheggsListener clickSmasheggsListener;
    private Rect inputContanierRect;
    /**
     * Holds one of the CREATE_FROM_* values; only CREATE_FROM_GG routes the send button to
     * sendMessage, every other value goes to sendQiQiMessage.
     */
    public int from;
    private QiQiRoomManager mManager;
    /**
     * These values are passed both as from in setRoomType and as type in setSelectUser, where
     * CREATE_FROM_QQ collapses the picker UI.
     */
    public static int CREATE_FROM_GG = 0;
    public static int CREATE_FROM_QQ = 1;
    public static int CREATE_FROM_LINK = 2;
    private SoftInputStateCallBack softInputStateCallBack;

    /**
     * 清空输入框
     */
    public void clearChache() {
        // Clears only the EditText; cacheText keeps its value until the next dismiss overwrites
        // it.
        messageBox.setText("");
    }

    /**
     * 软键盘显示回调
     *
     * @param softInputStateCallBack
     */
    public void setSoftInputStateCallBack(SoftInputStateCallBack softInputStateCallBack) {
        this.softInputStateCallBack = softInputStateCallBack;
    }

    /**
     * 记录留言板的来源，以及七七管理器，便于发送留言
     *
     * @param from
     * @param manager
     */
    public void setRoomType(int from, QiQiRoomManager manager) {
        // The manager is used only for speak requests: always in sendQiQiMessage, and in
        // sendMessage only on its non-GG branch.
        this.from = from;
        mManager = manager;
    }

    /**
     * onSoftInputShow receives the root height change and the input container's height from the
     * size listener; onSoftInputHide fires from onDismiss.
     */
    public interface SoftInputStateCallBack {

        void onSoftInputShow(int softInputHeight, int inputContanierHeight);

        void onSoftInputHide();

    }

    /**
     * Delegates all view setup to the themed constructor, then stores the context and
     * ViewConfiguration, which only this constructor sets.
     */
    public RoomMsgDialog(@NonNull Context context) {
        this(context, R.style.conciseDialog);
        setOnDismissListener(this);
        mCtx = context;
        viewConfiguration = ViewConfiguration.get(getContext());

    }

    /**
     * Builds the dialog through the themed constructor, attaches the given cancel listener and
     * makes the dialog cancelable.
     */
    public RoomMsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.conciseDialog);
        this.setOnCancelListener(cancelListener);
        setCancelable(true);
    }

    public RoomMsgDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // ADJUST_RESIZE shrinks the root layout when the keyboard opens, and the size listener
        // below relies on that height change to detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.roommsgdialog);
        // The window fills the screen with no dimming, so the room stays fully visible behind the
        // input bar.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置弹出窗口支持透明
        attr.dimAmount = 0.0f;
        attr.alpha = 1f;
        getWindow().setAttributes(attr);
        setCanceledOnTouchOutside(true);

        rootLayout = (MessageLayout) findViewById(R.id.rootLayout);
        toggleBttn = (ToggleButton) findViewById(R.id.toggleBttn);
        messageBox = (EditText) findViewById(R.id.messageBox);
        sendButton = (Button) findViewById(R.id.sendButton);
        setOnDismissListener(this);
        inputContanierView = findViewById(R.id.fl_input_container);
        // The preference file and the flag written after a whisper send share this same name.
        privateChatSp = new SharedPrefUtil(getContext(), "is_private_chat_btn_enable");
        rlayoutSelSendObj = (RelativeLayout) findViewById(R.id.rlayout_sel_sendobj);
        checkboxWhispersStatu = (CheckBox) findViewById(R.id.checkbox_whispers_statu);
        tvSelsendName = (TextView) findViewById(R.id.tv_selsend_name);
        // The initial whisper state comes from the checkbox as defined in the layout.
        isPrivate = checkboxWhispersStatu.isChecked();

        rlayout_sel = (RelativeLayout) findViewById(R.id.rlayout_sel);

        // Must run before the checkbox listener is attached and before any send, because
        // onCheckedChanged reads selRoomUser.uid and the send paths fall back on defaultRoomUser.
        initSelSendObjPop(); // 初始化用户选择发送目标数据
        checkboxWhispersStatu.setOnCheckedChangeListener(this);
        choseAchorPopWindow = new ChoseItemPopWindow(getContext());
        // Toggles the recipient popup. Each opening rebuilds the list from the current mic users,
        // so the list reflects who is on mic at that moment.
        rlayoutSelSendObj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Log.e("BX", "********rlayoutSelSendObj.setOnClickListener********");
                if (!choseAchorPopWindow.isShowing()) {
                    initSelSendData(); // 每次点击消息对象的时候都初始化下数据
                    choseAchorPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    choseAchorPopWindow.bindData(selSendObjList);
                    choseAchorPopWindow.calculateMsgPopWindowPos(v, inputContanierView, rootLayout.getHeight());
                    choseAchorPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A choice takes effect only when a public-anchor listener is set;
                            // without one the popup closes and the recipient stays unchanged.
                            if (mSelAnchorListener != null) {
                                mSelAnchorListener.onSelAnchor(selSendObjList.get(position));
                                // Passes CREATE_FROM_GG so the picker and whisper checkbox stay
                                // visible after the selection.
                                setSelectUser(selSendObjList.get(position), CREATE_FROM_GG);
                            }
                            choseAchorPopWindow.dismiss();
                        }

                    });
                } else {
                    choseAchorPopWindow.dismiss();
                }

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routes on from; the two analytics events below are recorded on every tap, even
                // when validation rejects the message.
                if(from == CREATE_FROM_GG){
                    sendMessage();
                }else {
                    sendQiQiMessage();
                }

                TCAgent.onEvent(getOwnerActivity(), "三视频直播间", "发送聊天");
                TalkingDataAppCpa.onCustEvent1();
            }
        });

        rootLayout.setSizeListener(new MessageLayout.SizeListener() {
            @Override
            public void onSizeChanged(int height) {
                // Growth of more than 100 px means the keyboard closed. For example, 1200 to 1800
                // dismisses the dialog, and because dismiss zeroes lastHeight, the show callback
                // below is skipped for that same event.
                if (lastHeight > 0 && height - lastHeight > 100) {
                    dismiss();
                }
                if (lastHeight != 0) {
                    // After a baseline exists, any other change is reported as a keyboard show
                    // using its absolute size. For example, 1800 to 1200 reports 600, and a 50 px
                    // growth also reports 50.
                    int softInputheight = Math.abs(height - lastHeight);
                    if (softInputStateCallBack != null && softInputheight > 0) {
                        softInputStateCallBack.onSoftInputShow(softInputheight, inputContanierView.getHeight());
                    }
                }
                lastHeight = height;
            }
        });
    }

    /**
     * 点击物体的指定视图响应事件
     *
     * @param v
     */
    public void setEevetnConsumView(View v) {
        this.eventConsumView = v;
    }

    /**
     * 砸蛋视图
     *
     * @param v
     */
    public void setSmasheggsView(View v) {
        // Read only on the first dispatched touch, when its global visible rect is captured into
        // smasheggRect.
        this.imgSmasheggsView = v;
    }

    public void setClickSmasheggsListener(OnClickSmasheggsListener smasheggsListener) {
        this.clickSmasheggsListener = smasheggsListener;
    }

    /**
     * A null user falls back to "everyone", and switching to a different uid drops cacheText.
     * CREATE_FROM_QQ hides the whisper checkbox and picker and pins the input container to a 48dp
     * bar at the bottom. The checkbox is then restored from the user's stored isPrivate, which can
     * fire onCheckedChanged.
     */
    public void setSelectUser(RoomUser selectUser, int type) {
        if (this.selectUser != null) {
            if (selectUser != null && this.selectUser.uid != selectUser.uid) {
                cacheText = "";
            }
        }
        if (selectUser != null) {
            selRoomUser = selectUser;
        } else {
            selRoomUser = defaultRoomUser;
        }
        this.selectUser = selRoomUser;

        if (type == CREATE_FROM_QQ) {
            checkboxWhispersStatu.setVisibility(View.GONE);
            rlayout_sel.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getContext(), 48));
            lp.gravity = Gravity.BOTTOM;
            inputContanierView.setLayoutParams(lp);
        }
        if (selRoomUser != null) {
            tvSelsendName.setText(selRoomUser.name);
            isPrivate = selRoomUser.isPrivate;
            checkboxWhispersStatu.setChecked(isPrivate);
        }
    }

    public void setOnSelPubAnchor(OnSelPubAnchorListener selPubAnchor) {
        mSelAnchorListener = selPubAnchor;
    }

    /**
     * 初始化用户选择发送目标数据
     */
    private void initSelSendObjPop() {
        defaultRoomUser = new RoomUser();
        defaultRoomUser.uid = 0;
        defaultRoomUser.name = "大家";
        selRoomUser = defaultRoomUser;
        // 数据初始化操作放到弹出消息选择框点击事件中进行
    }

    /**
     * 发送对象数据初始化，每次点击都会执行一次
     */
    private void initSelSendData() {
        // The list always starts with the "everyone" entry, followed by the speaker in each mic
        // slot whose index is not -1 and whose speaker id is not 0, looked up via getUser.
        ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance().getMicUser();
        selSendObjList.clear();
        selSendObjList.add(defaultRoomUser);
        for (int i = 0; i < macUsers.size(); i++) {
            STRU_MIC_STATE_INFO mic = macUsers.get(i);
            if (mic.m_sMicIndex != -1 && mic.m_i64SpeakUserID != 0) {
                RoomUser roomUser = LiveRoomManager.getInstance().getUser(mic.m_i64SpeakUserID);
                selSendObjList.add(roomUser);
            }
        }
    }

    /**
     * 记录砸蛋区域，点击输入框以外区域时关闭
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The rect is captured from the egg view's global visible rect only once and stays empty
        // if no view was set by then.
        if (smasheggRect == null) {
            smasheggRect = new Rect();
            if (imgSmasheggsView != null) {
                imgSmasheggsView.getGlobalVisibleRect(smasheggRect);
            }
        }
        // A hit in the egg area notifies the listener, then dismisses. A touch that
        // UIUtils.inRangeOfView does not place in the input container also dismisses. In every
        // case the event still reaches super, so taps on the send button are delivered normally.
        if (smasheggRect.contains(((int) ev.getX()), ((int) ev.getY()))) {
            if (clickSmasheggsListener != null) {
                clickSmasheggsListener.onSmasheggsListener();
            }
            dismiss();
        } else if (!UIUtils.inRangeOfView(inputContanierView, ev)) {
            dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the window still has focus and closes the picker popup so it
        // does not outlive the dialog.
        Log.e("BX", "dismiss****");
        lastHeight = 0;
        isPrivate = false;
        hideSoftInput();
        if (choseAchorPopWindow != null) {
            choseAchorPopWindow.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends by calling dismiss, so the overridden dismiss still runs and closes
        // the popup.
        Log.e("BX", "cancel****");
        lastHeight = 0;
        hideSoftInput();
        isPrivate = false;
        super.cancel();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        Log.e("BX", "hideSoftInput****");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view for its window token; with no focus the keyboard is left as is.
        // HIDE_IMPLICIT_ONLY skips a keyboard that was shown explicitly.
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /*
     * 限制输入框最大输入字符数
     *
     * @see
     * android.text.InputFilter#filter(java.lang.CharSequence, int, int,
     * android.text.Spanned, int, int)
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rejects the whole insertion once the existing text plus the inserted text reaches 141.
        // For example, 130 + 11 = 141 is replaced by an empty string, while 130 + 10 passes. The
        // whole dest length is counted, ignoring the replaced range.
        int MESSAGE_MAX_LENGTH = 141; // 输入框输入字符数限制
        if (source.length() + dest.length() >= MESSAGE_MAX_LENGTH) {
            source = "";
        } else {
            // Reads the box before this edit applies; if a whisper's text no longer holds "@name "
            // with its trailing space, whisper mode is switched off.
            String currentEidttext = messageBox.getText().toString();
            if (isPrivate && !currentEidttext.contains("@" + selectUser.name + " ")) {
                isPrivate = false;
                checkboxWhispersStatu.setChecked(false);
            }
        }
        return source;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // "Everyone" (uid 0) cannot be whispered to, so the check is reverted with a toast. The
        // revert fires this listener again with false, which takes the else branch. Otherwise the
        // state is stored on selRoomUser too, so reselecting that user restores it.
        if (buttonView.getId() == R.id.checkbox_whispers_statu) {
            if (selRoomUser.uid == 0 && isChecked) {
                checkboxWhispersStatu.setChecked(false);
                ToastUtils.showToast(getContext(), "不能对大家说悄悄话哦^_^");
            } else {
                selRoomUser.isPrivate = isChecked;
                isPrivate = isChecked;
            }
        }
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    private void sendMessage() {
        if (selRoomUser == null) {
            selRoomUser = defaultRoomUser;
        }
        String msg;
        RoomUser userInfo = LiveRoomManager.getInstance().getRoomUser(UserManager.getUserID());
        // For a specific recipient, "@name" is prefixed to the trimmed text with no space: name
        // "Tom" and text "hi" give "@Tomhi". Such a message is never empty here, so emptiness
        // after stripping the prefix is checked again below.
        if (selRoomUser.uid != 0) {
            msg = "@" + selRoomUser.name + messageBox.getText().toString().trim();
        } else {
            msg = messageBox.getText().toString().trim();
        }
        // Checks run in order: network, empty text, login, public chat closed while not
        // whispering, then a whisper lacking "@name". Only the first failing check shows its
        // message.
        if (!Utils.isNetworkConnected(getContext())) { // 网络不可用
            ToastUtils.showToast(getContext(), R.string.network_unreachable);
        } else if (TextUtils.isEmpty(msg)) { // 输入为空
            ToastUtils.showToast(getContext(), R.string.tips_input_cant_be_empty);
        } else if (userInfo == null) { // 用户未登陆
            ToastUtils.showToast(getContext(), R.string.tips_user_not_login);
        } else if (!LiveRoomManager.getInstance().room.isAllowPublicSendMsg() && !isPrivate) { // 公聊已经被禁止
            RoomLoader.getInstance().showSysDialog(getString(R.string.tips_public_chat_be_closed));
        } else if (selRoomUser != null && !msg.contains("@" + selRoomUser.name) && isPrivate) { // 私聊时候发送消息没有携带@用户
            checkboxWhispersStatu.setChecked(false);
            ToastUtils.showToast(getContext(), R.string.tips_input_have_error);
        } else {
            boolean needVerifyPhone = LiveSDKManager.getInstance().getIsSysNeedVerifyPhone(); // 房间发言是否需要验证手机
            String isBindPhone = LiveSDKManager.getInstance().getIsBindPhone(); // 是否已绑定过手机
            // When a phone binding is required but missing, a BindPhoneEvent is posted and the
            // method returns without clearing the text or dismissing.
            if (needVerifyPhone && TextUtils.isEmpty(isBindPhone)) {
                EventBusManager.getInstance().post(new BindPhoneEvent(100));
                return;
            } else if (selRoomUser != null) { // 更新RoomUser数据
                // Re-fetches the target so a message to a user who has left the room is refused.
                RoomUser roomUser = LiveRoomManager.getInstance().getRoomUser(selRoomUser.uid);
                if ((selRoomUser.uid != 0) && roomUser == null) {
                    ToastUtils.showToast(getContext(), "操作失败，该用户已离开房间！");
                    return;
                }
            }
            try {// 用户禁言
                // Refuses to send while the current user is text-muted, showing a system dialog
                // instead.
                RoomUser curUser = LiveRoomManager.getInstance().getRoomUser(LiveRoomManager.getInstance().roomUser.uid);
                if (curUser != null && curUser.isForbidText()) {
                    RoomLoader.getInstance().showSysDialog(getString(R.string.tips_not_speak_in_text));
                    return;
                }
                // 发送留言
                RoomUser roomRealUser = LiveRoomManager.getInstance().getRoomUser(UserManager.getUserID());
                // The sender's identity icon is derived from its two equip-state fields and shown
                // with the echoed message.
                int userNoble = PublicUtils.getUserIdentityIcon(roomRealUser.m_i64EquipState, roomRealUser.m_i64EquipState2);
                if (selRoomUser == null) {
                    // 不同类型对象调用留言接口不同
                    if(from == CREATE_FROM_GG){
                        LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(0, msg, false);
                    }else {
                        mManager.reqSpeak(msg);
                    }
                    RoomLoader.getInstance().showMsg(roomRealUser, userNoble, selRoomUser, 0, msg, false);
                } else {
                    // A whisper strips "@name" ("@Tomhi" becomes "hi") and is sent both through
                    // the room handler and as a private IM through MSGMananger, then the IM count
                    // is refreshed.
                    if (isPrivate) { // 私聊发言,必须要@用户
                        String newMsg = msg.replace("@" + selRoomUser.name, "");
                        if (TextUtils.isEmpty(newMsg)) {
                            ToastUtils.showToast(getContext(), R.string.tips_input_cant_be_empty);
                            return;
                        }
                        LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(selRoomUser.uid, newMsg, isPrivate);
                        MSGMananger.mInstance.sendSimpleMSG(MSGMananger.mInstance.getLiveUserInfo(selRoomUser), newMsg);
                        MSGMananger.mInstance.refreshSiWeiduNumber();
                        int selectUserNoble = PublicUtils.getUserIdentityIcon(selRoomUser.m_i64EquipState, selRoomUser.m_i64EquipState2);
                        RoomLoader.getInstance().showMsg(roomRealUser, userNoble, selRoomUser, selectUserNoble, newMsg, isPrivate);
                    } else {
                        // Not whispering but addressed: the prefix is stripped and the text is
                        // sent to the recipient's uid as a public message.
                        if (msg.contains("@" + selRoomUser.name)) { // 消息发送对象是选择对象且消息要@选择的对象
                            msg = msg.replace("@" + selRoomUser.name, "");
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(getContext(), R.string.tips_input_cant_be_empty);
                                return;
                            }
                            LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(selRoomUser.uid, msg, isPrivate);
                            int selectUserNoble = PublicUtils.getUserIdentityIcon(selRoomUser.m_i64EquipState, selRoomUser.m_i64EquipState2);
                            RoomLoader.getInstance().showMsg(roomRealUser, userNoble, selRoomUser, selectUserNoble, msg, isPrivate);
                        } else {// 没有@选择用户，属公聊信息
                            // Reached for the uid-0 recipient, whose message carries no prefix; it
                            // is sent to uid 0 and echoed with no recipient icon.
                            LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(0, msg, isPrivate);
                            RoomLoader.getInstance().showMsg(roomRealUser, 0, selRoomUser, 0, msg, isPrivate);
                        }
                    }
                }
                // The box is cleared only when sending completes without an exception; a thrown
                // exception is logged, and the dialog is still dismissed below.
                messageBox.setText("");
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            // 恢复为初始状态
            cacheText = "";
            // Records in preferences that a whisper was sent, using the same flag name as the
            // preference file.
            if (checkboxWhispersStatu.isChecked() && isPrivate) {
                privateChatSp.putBoolean("is_private_chat_btn_enable", true);
                privateChatSp.commit();
            }
            dismiss();
        }
    }

    //发送七七房间留言
    private void sendQiQiMessage() {
        // Sends the trimmed text as-is through reqSpeak, with no "@name" prefix and no login, ban
        // or room-membership checks; the whisper check uses selectUser.
        String msg = messageBox.getText().toString().trim();
        if (!Utils.isNetworkConnected(getContext())) { // 网络不可用
            ToastUtils.showToast(getContext(), R.string.network_unreachable);
        } else if (TextUtils.isEmpty(msg)) { // 输入为空
            ToastUtils.showToast(getContext(), R.string.tips_input_cant_be_empty);
        } else if (selectUser != null && !msg.contains("@" + selectUser.name) && isPrivate) { // 私聊时候发送消息没有携带@用户
            checkboxWhispersStatu.setChecked(false);
            ToastUtils.showToast(getContext(), R.string.tips_input_have_error);
        } else {
            boolean needVerifyPhone = LiveSDKManager.getInstance().getIsSysNeedVerifyPhone(); // 房间发言是否需要验证手机
            String isBindPhone = LiveSDKManager.getInstance().getIsBindPhone(); // 是否已绑定过手机
            if (needVerifyPhone && TextUtils.isEmpty(isBindPhone)) {
                // Same phone-binding gate as sendMessage: post the event and keep the dialog open.
                EventBusManager.getInstance().post(new BindPhoneEvent(100));
                return;
            } else {
                try {
                    // 发送留言
                    mManager.reqSpeak(msg);
                    messageBox.setText("");
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
                // 恢复为初始状态
                cacheText = "";
                if (checkboxWhispersStatu.isChecked() && isPrivate) {
                    privateChatSp.putBoolean("is_private_chat_btn_enable", true);
                    privateChatSp.commit();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the keyboard as hidden and saves the box text as cacheText. After a send the box
        // was already cleared, so cacheText ends empty; after a plain dismiss it holds the draft.
        lastHeight = 0;
        if (softInputStateCallBack != null) {
            softInputStateCallBack.onSoftInputHide();
        }
        msgVisibleRect = null;
        cacheText = messageBox.getText().toString();
    }

    /**
     * Invoked from dispatchTouchEvent just before the dialog dismisses on a touch inside the egg
     * area.
     */
    public interface OnClickSmasheggsListener {
        void onSmasheggsListener();

    }

}
