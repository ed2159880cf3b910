/*
 * A pre-broadcast dialog hosted by CreateRoomActivity, where the anchor types a room title and
 * picks at most one share channel from five check boxes, tracked in shareId. Tapping start checks
 * the network, stores a start-time string in SharedPreferences, fetches the chat server list if
 * the manager has none, uploads the title through the activity, may share through ShareUtils, and
 * 200 ms later posts LiveEvent.Start on the event bus. Share results are forwarded to the
 * activity's mHandler as Messages 4004, 4005 and 4006. While attached, the dialog is registered on
 * the event bus, so RoomEvent.SoftInput events reposition the bottom container; closing posts
 * LiveEvent.LiveCancel.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播开始直播前包含分享的创建房间页面
 */
public class CreateRoomDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Preference key, used under ShareUtils.SHARE_TAG, that stores the numeric type of the chosen
     * share channel.
     */
    private static final String SHARE_CHOOSE_TAG = "SHARE_CHOOSE";
    private CreateRoomActivity mCreateRoomActivity;
    private EditText mEditRoomName;
    private View mBottomContainer;
    private RelativeLayout root;
    private CheckBox mShareWeibo;
    private CheckBox mShareWechatFriends; //分享至朋友圈
    private CheckBox mShareWechat; //分享至微信
    private CheckBox mShareQQ; //分享QQ
    private CheckBox mShareQzone; //分享QQ空间
    /**
     * View id of the currently checked share box, or -1 when none is checked; onCheckedChanged
     * keeps at most one box checked.
     */
    private int shareId=-1;
    private String mRoomTitle;

    /**
     * Created in show(), so startLive and onDetachedFromWindow depend on show() having run first.
     */
    private Handler handler;
    private InputMethodManager inputManager;
    private RadioGroup shareGroup;
    PlatformActionListener mPlatformListener;


    public CreateRoomDialog(CreateRoomActivity context) {
        super(context, R.style.li_create_room_dialog_style);
        mCreateRoomActivity = context;
        setContentView(R.layout.li_dialog_create_room);

        mEditRoomName = (EditText) findViewById(R.id.edit_roomname);
        mBottomContainer = findViewById(R.id.bottom_container);
        root = (RelativeLayout) findViewById(R.id.root);
        root.setOnClickListener(this);
        findViewById(R.id.img_close_room).setOnClickListener(this);
        findViewById(R.id.btn_start_live).setOnClickListener(this);

        mShareWeibo = (CheckBox) findViewById(R.id.img_sinaweibo);
        mShareWeibo.setOnCheckedChangeListener(this);
        mShareWechatFriends = (CheckBox) findViewById(R.id.img_friendcircle);
        mShareWechatFriends.setOnCheckedChangeListener(this);
        mShareWechat = (CheckBox) findViewById(R.id.img_wechat);
        mShareWechat.setOnCheckedChangeListener(this);
        mShareQQ = (CheckBox) findViewById(R.id.img_qq);
        mShareQQ.setOnCheckedChangeListener(this);
        mShareQzone = (CheckBox) findViewById(R.id.img_qqzone);
        mShareQzone.setOnCheckedChangeListener(this);
        // Forwards every share outcome to the activity's handler: 4004 means complete, 4005 means
        // error and 4006 means cancel. arg2 carries the platform's action code, and obj carries
        // the Platform, or the Throwable on error. The message is dropped when the activity has no
        // handler.
        mPlatformListener=new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                Message msg=new Message();
                msg.what=4006;
                msg.arg2=i;
                msg.obj=platform;
                if (mCreateRoomActivity.mHandler != null) {
                    mCreateRoomActivity.mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg=new Message();
                msg.what=4004;
                msg.arg2=i;
                msg.obj=platform;
                if (mCreateRoomActivity.mHandler != null) {
                    mCreateRoomActivity.mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg=new Message();
                msg.what=4005;
                msg.arg2=i;
                msg.obj=throwable;
                if (mCreateRoomActivity.mHandler != null) {
                    mCreateRoomActivity.mHandler.sendMessage(msg);
                }
            }
        };
        // Runs after the listeners are attached, so setChecked fires onCheckedChanged with shareId
        // still -1, which already sets shareId to the moments box.
        initShareChooseValue();

        mBottomContainer.setOnClickListener(this);

        mEditRoomName.requestFocus();

        TCAgent.onEvent(getContext(), "开播准备页","进入开播前准备页面");
    }

    /**
     * Makes WeChat moments the default share channel each time the dialog is built.
     */
    void initShareChooseValue() {
        mShareWechatFriends.setChecked(true);
        this.shareId=R.id.img_friendcircle;
    }

    @Override
    public void show() {
        super.show();
        // The 200 ms delay lets the dialog window appear before focus is requested and the soft
        // keyboard is shown for the title field.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditRoomName.setFocusable(true);
                mEditRoomName.setFocusableInTouchMode(true);
                mEditRoomName.requestFocus();
                inputManager = (InputMethodManager) mEditRoomName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditRoomName, 0);
            }
        }, 200);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so onEventRoomSoftInput only
        // receives events while the dialog is on screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
        // Drops the pending keyboard and start-live runnables so neither runs after the dialog has
        // left the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends back presses through close(), so they also post LiveCancel and log the close
        // event, as the close button does.
        close();
    }

    private void close() {
        dismiss();
        EventBusManager.getInstance().post(new LiveEvent.LiveCancel());

        TCAgent.onEvent(getContext(), "开播准备页", "点击关闭按钮");
    }

    @Override
    public void onClick(View v) {
        // Handles three ids: the close button, the start button, and the background root, which
        // only hides the keyboard.
        int vId = v.getId();
        if (vId == R.id.img_close_room) {
            //关闭
            close();

        } else if (vId == R.id.btn_start_live) {
            //开始直播
            TCAgent.onEvent(getContext(), "开播准备页", "点击开始直播按钮");

            Context context = getContext();
            if (!Utils.isNetworkConnected(context)) {
                ToastUtils.showToast(context, context.getString(R.string.sdk_create_room_network_error));
                return;
            }
            // 分享前在xml中记录开播时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
            // The formatted local time, for example "2024年05月01日    08:30:00     " with its
            // padding spaces, is converted by PublicUtils.getTime. The result is committed
            // synchronously under STARTTIME/STARTTIMENUM before sharing begins.
            Date curDate = new Date(System.currentTimeMillis());
            String timeStr = formatter.format(curDate);
            String startTime = PublicUtils.getTime(timeStr);
            SharedPreferences sp = getContext().getSharedPreferences("STARTTIME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("STARTTIMENUM", startTime);
            editor.commit();
            // 获取聊天服务器
            if (LiveRoomManager.getInstance().cqsList == null || LiveRoomManager.getInstance().cqsList.size() == 0) {
                new RoomRequest().getServerList("cqs");
            }
            // 保存房间名
            String name = mEditRoomName.getEditableText().toString();
            // 上传附加信息（标题）
            if (name == null) {
                name = "";
            } else {
                // The typed title is kept on the activity and uploaded for the activity's current
                // room id.
                mCreateRoomActivity.liveTitle = name;
                mCreateRoomActivity.mRoomRequest.upLoadLiveRoomTitle(mCreateRoomActivity.mRoomParams.roomId, name);
            }

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(mEditRoomName.getWindowToken(), 0);
            }

            mRoomTitle = name;

            // Sharing is skipped while the activity's isFirst1057 flag is set, but isClickShare is
            // set and the live start is scheduled in either case.
            if (!mCreateRoomActivity.isFirst1057) {
                share();
            }
            mCreateRoomActivity.isClickShare = true;

            startLive();

        } else if (vId == R.id.root) {
            // A tap on the dialog background closes the soft keyboard.
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditRoomName.getWindowToken(), 0);
        }
    }

    void startLive(){
        // Waits 200 ms on the handler created in show(), then posts LiveEvent.Start carrying the
        // title saved in onClick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusManager.getInstance().post(new LiveEvent.Start(mRoomTitle));
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSoftInput(RoomEvent.SoftInput softInput) {
        // When the keyboard is open, the bottom container moves to sit 32 dp below the title
        // field. When it closes, the container returns to the parent's bottom with a 50 dp bottom
        // margin. addRule with 0 removes a rule.
        if (softInput.isOpen) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lp.topMargin = Utils.dip2px(getContext(), 32);
            lp.bottomMargin = 0;
            lp.addRule(RelativeLayout.BELOW, R.id.edit_roomname);
            mBottomContainer.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.topMargin = 0;
            lp.bottomMargin = Utils.dip2px(getContext(), 50);
            lp.addRule(RelativeLayout.BELOW, 0);
            mBottomContainer.setLayoutParams(lp);
        }
    }

    public void share() {
        // If a channel is chosen, a share-video-view command for the anchor is sent first.
        if(shareId!=-1){
            LiveRoomManager.getInstance().getRoomCmdHandler().sendShareVideoView(
                    mCreateRoomActivity.mRoomParams.anchorId);
        }
        new Platform.ShareParams();
        // Maps the chosen box to a stored type code and a ShareUtils.ShareType: WeChat is 1,
        // moments 2, Weibo 3, QQ 4 and QQ Zone 5. With no box checked, the code stays 0, no share
        // is made, and the activity's setRoomCMSandPlay runs with its cmsAddress instead.
        int shareTypeId=0;
        Map<String, String> map = new HashMap<String, String>();
        if (R.id.img_qq == shareId) {
            shareTypeId = 4;
            map.put("分享的渠道", "QQ");
            ShareUtils.share(ShareUtils.ShareType.QQ, mPlatformListener,"" +mCreateRoomActivity.mRoomParams.uid, "" + mCreateRoomActivity.mRoomParams.anchorId,mCreateRoomActivity.mRoomParams.anchorName,mCreateRoomActivity.mRoomParams.anchorHead);
        } else if (R.id.img_qqzone == shareId) {
            shareTypeId = 5;
            map.put("分享的渠道", "QQ空间");
            ShareUtils.share(ShareUtils.ShareType.QQZone, mPlatformListener,"" +mCreateRoomActivity.mRoomParams.uid, "" + mCreateRoomActivity.mRoomParams.anchorId,mCreateRoomActivity.mRoomParams.anchorName,mCreateRoomActivity.mRoomParams.anchorHead);
        } else if (R.id.img_friendcircle == shareId) {
            shareTypeId = 2;
            map.put("分享的渠道", "朋友圈");
            ShareUtils.share(ShareUtils.ShareType.WChatFriends, mPlatformListener,"" +mCreateRoomActivity.mRoomParams.uid, "" + mCreateRoomActivity.mRoomParams.anchorId,mCreateRoomActivity.mRoomParams.anchorName,mCreateRoomActivity.mRoomParams.anchorHead);
        } else if (R.id.img_wechat == shareId) {
            shareTypeId = 1;
            map.put("分享的渠道", "微信");
            ShareUtils.share(ShareUtils.ShareType.WChat, mPlatformListener,"" +mCreateRoomActivity.mRoomParams.uid, "" + mCreateRoomActivity.mRoomParams.anchorId,mCreateRoomActivity.mRoomParams.anchorName,mCreateRoomActivity.mRoomParams.anchorHead);

        } else if (R.id.img_sinaweibo == shareId) {
            shareTypeId = 3;
            map.put("分享的渠道", "微博");
            ShareUtils.share(ShareUtils.ShareType.WeiBo, mPlatformListener,"" +mCreateRoomActivity.mRoomParams.uid, "" + mCreateRoomActivity.mRoomParams.anchorId,mCreateRoomActivity.mRoomParams.anchorName,mCreateRoomActivity.mRoomParams.anchorHead);
        } else {
            mCreateRoomActivity.setRoomCMSandPlay(mCreateRoomActivity.cmsAddress);
            map.put("分享的渠道", "空");
        }
        // The code saved here is 0 when no channel was chosen. The analytics event records the
        // channel name, or 空 for none.
        PreferencesUtils.putSharePref(mCreateRoomActivity, ShareUtils.SHARE_TAG,SHARE_CHOOSE_TAG,shareTypeId);
        TCAgent.onEvent(getContext(), "开播准备页", "点击开始直播按钮", map);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int chooseId=buttonView.getId();
        // Unchecking the previous box first re-enters this method. For example, with moments
        // checked, checking QQ calls setChecked(false) on moments. The nested call sets shareId to
        // -1, and the outer call then sets it to the QQ id. Unchecking the current box simply
        // leaves shareId at -1.
        if(shareId!=-1){
            ((CheckBox)findViewById(shareId)).setChecked(false);
        }
        if(isChecked){
            shareId=chooseId;
        }else{
            shareId=-1;
        }
    }
}
