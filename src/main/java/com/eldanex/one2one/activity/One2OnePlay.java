/*
 * Runs the answering side of a one-to-one video call: it rings and vibrates on an incoming
 * request, lets the user answer or hang up, then joins a Zego room, plays the caller's stream and
 * publishes its own camera stream into a pool of two ViewLive slots. onCreate or onNewIntent hands
 * the extras to setupContent, which resets per-call state, builds views and dialogs and calls
 * doBusiness to log in and install the engine callbacks. Answering sets allowJoin, and doConnect
 * asks to join only once login has also succeeded, which leads to startPublish. Server packets
 * arrive through EventBus subscribers that update coin counts, gift effects, adventure dialogs and
 * the end-of-call page. Most exit paths report the call state, reset the user state, detach the
 * engine callbacks, log out and call release, then either finish or show the finish page.
 */
package com.eldanex.one2one.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.bean.UserHangUp;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.DateUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.PageGridView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.LuckGiftShowBean;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CLOSE_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CONSUME_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_ADVENTURE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_OPT_MSG_ID;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.GiftShowContainer;
import com.eldanex.commerce.sdk.ui.LuckGiftContainer;
import com.eldanex.commerce.sdk.ui.OneLiveAnchorGiftAdapter;
import com.eldanex.commerce.sdk.ui.animationEffects.view.EffectViewer;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.widget.ActionSheetDialog;
import com.eldanex.commerce.widget.NumberScrollTextView;
import com.eldanex.one2one.ZegoApiManager;
import com.eldanex.one2one.dialog.AdventureChoose;
import com.eldanex.one2one.dialog.AdventureConfirm;
import com.eldanex.one2one.dialog.AdventureWaiting;
import com.eldanex.one2one.dialog.AnchorStopDialog;
import com.eldanex.one2one.widget.AdventurePanel;
import com.eldanex.one2one.widget.ViewLive;
import com.tencent.open.utils.Global;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主播/用戶 接受 连麦/视频聊天
 */
public class One2OnePlay extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys read by setupContent; an empty caller id makes the activity finish before
     * any view is built.
     */
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_CALLER_NAME = "room_caller_name";
    public static final String ROOM_CALLER_URL = "room_caller_url";
    public static final String ROOM_CALLER_ID = "room_caller_id";
    public static final String GETUI_IS_PUSH = "gettui_is_push";
    /**
     * Static, so it is shared by every instance of this activity; the login callback sets it,
     * while release, onDestroy and setupContent clear it. doConnect only requests to join when
     * both this and allowJoin are true.
     */
    public static boolean loginSucc = false;
    private final int DEFALT_MSG_CODE = 0;
    private SimpleDraweeView mLoadingAnchorHead, roomIncomingCallHead;
    private TextView callUserName, attention, sure;
    /**
     * 拒接，接听UI发生变化
     */
    private RelativeLayout incomingLayout, incomeCallFinishLayout;
    private ImageView close, report;
    private RoomRequest mRoomRequest;
    private SimpleDraweeView room_loading_user_head, roomIncomingCallHead1;
    private TextView callUserFinishName, userId, talkEndCode, talkTimeSpend;
    /**
     * Becomes true on the first tap of the answer button. logout reports a different state
     * depending on it, and the delayed ring in setupContent only starts while it is still false.
     */
    protected boolean allowJoin = false;
    /**
     * Set once the runtime permission check passes and startPreview returns true;
     * handleVideoSizeChanged and handleStreamDeleted both consult it.
     */
    protected boolean requestPressison = false;//用户是否同意音频和视频
    /**
     * Format tags for the buffers handleAuxCallback fills: each buffer is AUX_DATA_LENGHT bytes
     * and is labelled with this sample rate and channel count.
     */
    static final int AUX_DATA_SAMPLE_RATE = 44100;
    static final int AUX_DATA_CHANNEL_COUNT = 2;
    static final int AUX_DATA_LENGHT = 3528;
    private OneLiveAnchorGiftAdapter giftAdapter;

    /**
     * leaveTimer drives the low-balance countdown, threeTimer posts TurnRunnable every 3 s,
     * liveTimer drives the elapsed-call clock and dialTimer ends an unanswered call after 59 s.
     */
    private Timer leaveTimer, threeTimer, liveTimer, dialTimer;
    private Vibrator vibrator;

    /**
     * True when this side sent the adventure request; it is sent as the last byte of every
     * adventure packet and is cleared when onAdventureId handles require type 1.
     */
    protected boolean isAnchorAdventure = false;
    private TextView ivChangeCamera;

    /**
     * Start of the elapsed-call clock in animation-time milliseconds, read by refreshShowTime.
     */
    private long countStartTime;
    private AnchorStopDialog anchorStopDialog;
    private AdventureChoose adventureChoose;
    private AdventureWaiting adventureWaiting;
    private AdventureConfirm adventureConfirm;

    private TextView leftMessage;
    private ImageView ivReport;
    private TextView usrLeftTime;

    /**
     * Stream over the a.pcm asset, opened on the first aux callback and closed and nulled at end
     * of data so the next callback reopens it from the start.
     */
    protected InputStream mIsBackgroundMusic = null;
    /**
     * Slot pool for local and remote video; setupContent fills it with the big view first and the
     * small view second. releaseLiveView keeps busy slots packed at the front, so the first stream
     * always lands in the big view.
     */
    protected LinkedList<ViewLive> mListViewLive = new LinkedList<ViewLive>();
    /**
     * Set by handlePublishSucc and cleared by handlePublishStop; stopPublish does nothing while it
     * is false.
     */
    protected boolean mIsPublishing = false;
    /**
     * Per-call state; onNewIntent replaces it with a fresh instance before setupContent refills
     * it.
     */
    protected LiveSettings settings = new LiveSettings();
    /**
     * Set when the phone rings so that the idle state resumes the paused engine module only after
     * a pause actually happened.
     */
    protected boolean mHostHasBeenCalled = false;
    protected com.zego.zegoliveroom.ZegoLiveRoom mZegoLiveRoom = null;
    /**
     * setupContent resets this to an empty list; on login, listed streams the room does not report
     * are stopped as timed out.
     */
    protected ArrayList<String> saveStreamList = null;// 主播登录房间时 存放房间里面直播流
    private MediaPlayer mediaPlayer;

    private LinearLayout llMuteLayout, llRoomGiftLayout, llRoomGift;
    private RelativeLayout llCrazyAdventure;
    private TextView tvRoomMute, tvRoomHangUp;
    private PageGridView giftGridView;
    private PageMarkView giftMarkView;
    /** 金币 */
    private NumberScrollTextView coinNumber;
    private EffectViewer effectViewer;
    /** 普通礼物横幅 砸蛋提示在此处显示动画信息*/
    private GiftShowContainer mGiftShowContainer;
    /** 幸运礼物横幅 */
    private LuckGiftContainer luck_gift_show_container;

    private TimerTask timerTask;

    /**
     * Last balance shown by coinNumber, used as the start value of the next count animation.
     */
    private int currentCoinNum;
    private TurnRunnable turnRunnable;

    /**
     * Seconds remaining in the low-balance countdown, shown and decremented by showLeaveCount.
     */
    private int leaveCount;
    private TextView userLiveName;
    private TextView userLiveTime, tvCatchUp, tvHangUp;

    /**
     * Latest virtual coin balance of the user, pushed into the gift adapter so the shelf can
     * reflect what is affordable.
     */
    private double userVitualCoin;

    private AdventurePanel adventurePanel;
    private TextView adventureTip;

    /**
     * Phone-state listener registered in onCreate and unregistered in onDestroy; the delayed ring
     * in setupContent also checks it is non-null before starting.
     */
    protected PhoneStateListener mPhoneStateListener = null;
    private ConfirmDialog confirmDialog;
    private SharedPrefUtil ibDNDSp;//inviteBy dnd 设置信息

    /**
     * Frees the slot playing streamID while keeping busy slots packed: each following busy slot
     * has its stream redirected to the previous slot's texture and the views exchange, then the
     * last busy slot is freed. Example with [A, B] releasing A: B is drawn into slot 0, the views
     * swap, and slot 1 is freed. Empty or unknown ids do nothing.
     */
    protected void releaseLiveView(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {

            int size = mListViewLive.size();
            for (int i = 0; i < size; ++i) {
                ViewLive currentViewLive = mListViewLive.get(i);
                if (streamID.equals(currentViewLive.getStreamID())) {
                    int j = i;
                    for (; j < (size - 1); ++j) {
                        ViewLive nextViewLive = mListViewLive.get(j + 1);
                        // Stop at the first free slot; because slots are packed, nothing after it
                        // holds a stream.
                        if (nextViewLive.isFree()) {
                            break;
                        }

                        // A publishing slot is moved by re-pointing the camera preview and a
                        // playing slot by re-pointing the player, so the engine draws into the
                        // earlier slot's texture before the views swap.
                        if (nextViewLive.isPublishView()) {
                            mZegoLiveRoom.setPreviewView(currentViewLive.getTextureView());
                        } else {
                            mZegoLiveRoom.updatePlayView(nextViewLive.getStreamID(), currentViewLive.getTextureView());
                        }
                        currentViewLive.toExchangeView(nextViewLive);

                        currentViewLive = nextViewLive;
                    }

                    // After the shifting, slot j holds a stream that now also lives one slot
                    // earlier, so it is the one freed.
                    mListViewLive.get(j).setFree();
                    return;
                }
            }
        }
    }

    /**
     * Linear search of the pool; returns null for an empty id or an id no slot holds.
     */
    protected ViewLive getViewLiveByStreamID(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {

            for (ViewLive vl : mListViewLive) {
                if (streamID.equals(vl.getStreamID())) {
                    return vl;
                }
            }
        }

        return null;
    }

    /**
     * Asks for camera and microphone at runtime on API 23 and above. Denial, or a failed voice
     * check after a grant, abandons the call through deniedEventAction. On a grant publishStream
     * starts the preview and the publish, and the incoming layout is hidden only if the call was
     * also answered and the room login succeeded.
     */
    protected void startPublish() {
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            ToastUtils.showToast(getApplicationContext(), "请在设置中打开相机与录音权限再使用");
                            deniedEventAction();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // A second microphone check after the runtime grant; failing it takes
                            // the same exit path as a denial.
                            if (MediaUtils.checkVoicePermission()) {
                                // requestPressison follows startPreview's result, not the outcome
                                // of startPublishing.
                                boolean camareOpen = publishStream();
                                if (camareOpen) {
                                    requestPressison = true;
                                    if (allowJoin && loginSucc) {
                                        incomingLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                deniedEventAction();
                                ToastUtils.showToast(getApplicationContext(), "请在设置中打开相机与录音权限再使用");
                            }
                        }
                    })
                    .start();
        } else {
            requestPressison = true;
            if (allowJoin && loginSucc) {
                incomingLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Ends the call without having joined: reports state 5 with code 1, then restores the user
     * state from the do-not-disturb preference (5 when it is on, 0 otherwise). All three engine
     * callbacks are detached before logoutRoom so the room no longer calls into this activity,
     * then the screen is released and finished.
     */
    private void deniedEventAction() {
        LogUtils.e("shell", "发挂断包");
        LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                              PublicUtils.parseLong(settings.mRoomCallerId),
                                                                              5, 1, (byte) (settings.getui_push ? 1 : 0));

        boolean ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
        LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), !ibDndState ? 0 : 5, 1);
        mZegoLiveRoom.setZegoLivePublisherCallback(null);
        mZegoLiveRoom.setZegoLivePlayerCallback(null);
        mZegoLiveRoom.setZegoRoomCallback(null);
        mZegoLiveRoom.logoutRoom();
        release();
        finish();
    }

    /**
     * Claims a free slot for this user's stream id, marks it as the publisher, binds the preview
     * and starts preview, microphone, camera and publishing. Returns startPreview's result; it is
     * false and nothing is started when the stream id is empty or both slots are busy.
     */
    protected boolean publishStream() {
        boolean flag = false;
        if (!TextUtils.isEmpty(settings.mPublishStreamID)) {
            ViewLive freeViewLive = getFreeViewLive();
            if (freeViewLive != null) {
                freeViewLive.setStreamID(settings.mPublishStreamID);
                freeViewLive.setPublishView(true);
                LogUtils.i("One2OnePlay", "publishStream ---" + settings.mPublishStreamID);

                int properties = 3;
                mZegoLiveRoom.enableTrafficControl(properties, true);
                mZegoLiveRoom.setPreviewView(freeViewLive.getTextureView());

                flag = mZegoLiveRoom.startPreview();
                mZegoLiveRoom.enableMic(true);

                mZegoLiveRoom.enableCamera(settings.mEnableCamera);

                mZegoLiveRoom.setFrontCam(settings.mEnableFrontCam);

                // The publish call's result is only logged; the actual outcome arrives later in
                // onPublishStateUpdate, which leads to handlePublishSucc or to the failure path.
                boolean flag2 = mZegoLiveRoom.startPublishing(settings.mPublishStreamID, settings.mPublishTitle, settings.mPublishFlag);
                LogUtils.e("One2OnePlay", "startPublishing ---" + flag2);

                mZegoLiveRoom.setPreviewViewMode(1);


            }
        }

        return flag;
    }

    /**
     * handlePublishStop clears the flag and frees the slot before the engine stops, so a second
     * call finds mIsPublishing false and does nothing.
     */
    protected void stopPublish() {
        if (mIsPublishing) {
            handlePublishStop(1, settings.mPublishStreamID);

            mZegoLiveRoom.stopPreview();
            mZegoLiveRoom.stopPublishing();
            mZegoLiveRoom.setPreviewView(null);
        }
    }


    /**
     * The slot is freed before the engine stops playing, so the pool is repacked even if the
     * engine stop has no effect.
     */
    protected void stopPlay(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            releaseLiveView(streamID);

            mZegoLiveRoom.stopPlayingStream(streamID);
        }
    }

    /**
     * An empty id counts as existing, so no slot is ever claimed for it.
     */
    private boolean isStreamExisted(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            for (ViewLive vl : mListViewLive) {
                if (streamID.equals(vl.getStreamID())) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * A duplicate id only shows a toast, and with both slots busy the stream is skipped after a
     * log line. New streams start with view mode 1, which handleVideoSizeChanged may change once
     * the frame size is known.
     */
    protected void startPlayStream(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            if (isStreamExisted(streamID)) {
                Toast.makeText(this, "流已存在", Toast.LENGTH_SHORT).show();
            } else {
                ViewLive freeViewLive = getFreeViewLive();
                if (freeViewLive == null) {
                    LogUtils.i("One2OnePlay", "startPlayStream -- freeViewLive 为null return");
                    return;
                }
                freeViewLive.setStreamID(streamID);
                freeViewLive.setPlayView(true);

                LogUtils.i("One2OnePlay", "startPlayStream ---" + settings.mPublishStreamID);
                mZegoLiveRoom.startPlayingStream(streamID, freeViewLive.getTextureView());
                mZegoLiveRoom.setViewMode(1, streamID);
            }
        }
    }


    /**
     * Tears down the call's UI and media while keeping the activity alive: stops the ring,
     * dismisses every adventure dialog and the panel, hides the gift shelf, drops the adapter and
     * resets the adventure state. It also restores the front camera, turns loopback off, re-arms
     * firstCharging so the next charge restarts the clock, clears the login and online flags,
     * stops all streams and stops the clock. It dereferences views and dialogs built in
     * setupContent, which is why onDestroy only calls it when adventureConfirm exists.
     */
    protected void release() {
        releaseAudio();
        coinNumber.clearCacheList();
        if (adventureChoose.isShowing())
            adventureChoose.dismiss();
        if (anchorStopDialog.isShowing())
            anchorStopDialog.dismiss();
        if (adventurePanel.isShowing()) {
            adventurePanel.dismissPanel();
        }
        if (adventureConfirm.isShowing())
            adventureConfirm.dismiss();
        if (adventureWaiting.isShowing())
            adventureWaiting.dismiss();
        adventureTip.setVisibility(View.GONE);
        llRoomGiftLayout.setVisibility(View.GONE);
        giftAdapter = null;
        settings.advrenureState = 0;
        // The engine is only told to switch when the camera was flipped during the call.
        if (!settings.mEnableFrontCam) {
            settings.mEnableFrontCam = true;
            mZegoLiveRoom.setFrontCam(settings.mEnableFrontCam);
        }
        settings.mEnableLoopback = false;
        mZegoLiveRoom.enableLoopback(settings.mEnableLoopback);
        firstCharging = true;
        loginSucc = false;
        LiveApplication.isOnLineLive = false;
        stopAllStream();
        stopCountTime();
    }

    /**
     * Reports the end of the call: state 4 when it was answered and 5 otherwise, with msgCode
     * passed through (callers use 0, 1 or 2). It then restores the user state from the
     * do-not-disturb preference, detaches the callbacks and logs out of the room. It neither
     * releases nor finishes; callers pair it with release and then finish or showFinishPage.
     */
    protected void logout(int msgCode) {
        Log.e("shell", "logout--" + msgCode);
        if (allowJoin) {
            LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                                  PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                  4, msgCode, (byte) (settings.getui_push ? 1 : 0));
        } else {
            LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                                  PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                  5, msgCode, (byte) (settings.getui_push ? 1 : 0));
        }

        boolean ibDndState = false;
        // ibDNDSp stays null when setupContent returned early, as in onDestroy after a missing
        // caller id; do-not-disturb then counts as off.
        if (ibDNDSp != null) { ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);}
        LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), ibDndState ? 5 : 0, 1);
        mZegoLiveRoom.setZegoLivePublisherCallback(null);
        mZegoLiveRoom.setZegoLivePlayerCallback(null);
        mZegoLiveRoom.setZegoRoomCallback(null);
        mZegoLiveRoom.logoutRoom();
    }


    /**
     * Every slot ends up free, whether it was publishing, playing or idle.
     */
    protected void stopAllStream() {
        for (ViewLive viewLive : mListViewLive) {
            if (viewLive.isPublishView()) {
                stopPublish();
            } else if (viewLive.isPlayView()) {
                stopPlay(viewLive.getStreamID());
            }
            LogUtils.i("One2OnePlay", "viewLive.getStreamID() ---" + viewLive.getStreamID());
            viewLive.setFree();
        }
    }

    /**
     * Returns the first free slot and makes it visible, or null when both slots hold streams.
     */
    protected ViewLive getFreeViewLive() {
        ViewLive vlFreeView = null;

        int size = mListViewLive.size();
        for (int i = 0; i < size; ++i) {
            LogUtils.i("One2OnePlay", "getFreeViewLive -- freeViewLive 为null return" + mListViewLive.size());
            ViewLive viewLive = mListViewLive.get(i);
            if (viewLive.isFree()) {
                vlFreeView = viewLive;
                vlFreeView.setVisibility(View.VISIBLE);
                break;
            }
        }
        return vlFreeView;
    }

    /**
     * Back during a call asks for confirmation instead of leaving; once the finish page is visible
     * the key falls through to the default handling. The dialog is built on the first press and
     * reused afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(One2OnePlay.this).setMessage("确定结束直播？")
                        .setPositiveText(R.string.btn_cancel).setNegativeText(R.string.live_confirm);

                confirmDialog.setPositveListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                // The negative button carries the confirm label. An answered call goes through
                // logout(0); an unanswered one reports state 5 with code 1 and finishes. release
                // runs after either branch.
                confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (allowJoin) {
                            logout(0);
                        } else {
                            LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                                                  PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                                  5, 1,
                                                                                                  (byte) (settings.getui_push ? 1 : 0));
                            finish();
                        }

                        release();
                    }
                });
                confirmDialog.setCanceledOnTouchOutside(true);
            }
            if (incomeCallFinishLayout.getVisibility() != View.VISIBLE) {
                confirmDialog.show();
                return true;
            }


        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Clears the publishing flag and frees the publisher's slot, repacking the pool.
     */
    protected void handlePublishStop(int stateCode, String streamID) {
        mIsPublishing = false;
        releaseLiveView(streamID);
    }

    /**
     * Writes the share addresses into the stream's extra info only when both an HLS and an RTMP
     * address exist. getShareUrlList adds HLS first, so index 0 is HLS and index 1 is RTMP. With
     * one list missing, the extra info is skipped but the state report below still happens.
     */
    protected void handlePublishSucc(String streamID, HashMap<String, Object> info) {
        ViewLive viewLivePublish = getViewLiveByStreamID(streamID);
        List<String> listUrls = getShareUrlList(info);
        if (viewLivePublish != null && listUrls.size() >= 2) {
            viewLivePublish.setListShareUrls(listUrls);

            // Extra info shape: "first" as the string false, then the "Hls" and "rtmp" addresses.
            JSONObject json = new JSONObject();
            try {
                json.put("first", String.valueOf(false));
                json.put("Hls", listUrls.get(0));
                json.put("rtmp", listUrls.get(1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mZegoLiveRoom.updateStreamExtraInfo(json.toString());
        }
        handlePublishSucc(streamID);
    }

    /**
     * Marks publishing as started, reports state 2 with code 0 for the room and caller, and sets
     * the user state to 5 when do-not-disturb is on and 1 otherwise. The null checks above only
     * log diagnostics.
     */
    protected void handlePublishSucc(String streamID) {
        mIsPublishing = true;
        if (settings == null) {
            Log.i("ErrorDebug", "settings is null");
        } else {
            if (settings.mRoomID == null) {
                Log.i("ErrorDebug", "settings.mRoomID is null");
            }
            if (settings.mRoomCallerId == null) {
                Log.i("ErrorDebug", "settings.mRoomCallerId is null");
            }
        }

        // ibDNDSp must already exist here; setupContent creates it before doBusiness installs the
        // publisher callback that leads here.
        if (settings != null) {
            boolean ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
            LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                                  PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                  2, 0, (byte) (settings.getui_push ? 1 : 0));
            LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), ibDndState ? 5 : 1, 1);
        }
    }

    /**
     * Forwards engine quality figures to the slot showing the stream; unknown streams are ignored.
     */
    protected void handlePublishQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);
        if (viewLive != null) {
            viewLive.setLiveQuality(quality, videoFPS, videoBitrate);
        }
    }

    /**
     * Feeds background music when it is enabled by reading the next chunk of a.pcm into a fresh
     * buffer. Java zero-fills new arrays, so a short read leaves silence at the end, and at end of
     * data (read returns 0 or less) the stream is closed and nulled so the next callback starts
     * over. Returns null when music is off.
     */
    protected AuxData handleAuxCallback(int exceptDataLength) {
        AuxData auxData = null;
        if (settings.mEnableBackgroundMusic) {
            auxData = new AuxData();
            auxData.dataBuf = new byte[AUX_DATA_LENGHT];
            try {
                AssetManager am = getAssets();
                if (mIsBackgroundMusic == null) {
                    mIsBackgroundMusic = am.open("a.pcm");
                }

                int len = mIsBackgroundMusic.read(auxData.dataBuf);
                if (len <= 0) {
                    mIsBackgroundMusic.close();
                    mIsBackgroundMusic = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            auxData.channelCount = AUX_DATA_CHANNEL_COUNT;
            auxData.sampleRate = AUX_DATA_SAMPLE_RATE;
        }

        return auxData;
    }

    /**
     * Same as the publish variant but for played streams; unknown streams are ignored.
     */
    protected void handlePlayQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);
        if (viewLive != null) {
            viewLive.setLiveQuality(quality, videoFPS, videoBitrate);
        }
    }


    protected void handlePlaySucc(String streamID) {
    }

    /**
     * The first reported frame size is the point at which an answered, permitted call hides the
     * incoming layout. For a landscape frame (width greater than height), a portrait slot gets
     * view mode 0 and a landscape slot mode 1; for example a 640x360 frame in a 1080x1920 slot
     * selects 0. Portrait or square frames keep the mode set in startPlayStream.
     */
    protected void handleVideoSizeChanged(String streamID, int width, int height) {
        if (allowJoin && incomingLayout.getVisibility() == View.VISIBLE && requestPressison) {
            incomingLayout.setVisibility(View.GONE);
        }
        LogUtils.e("shell", "width==" + width + "--height===" + height);
        if (width > height) {
            ViewLive viewLivePlay = getViewLiveByStreamID(streamID);
            if (viewLivePlay != null) {
                if (viewLivePlay.getWidth() < viewLivePlay.getHeight()) {
                    viewLivePlay.setZegoVideoViewMode(true, 0);
                    mZegoLiveRoom.setViewMode(0, streamID);
                } else {
                    viewLivePlay.setZegoVideoViewMode(true, 1);
                    mZegoLiveRoom.setViewMode(1, streamID);
                }
            }

        }
    }


    /**
     * Plays each newly added stream; ids already in a slot only produce a toast.
     */
    protected void handleStreamAdded(final ZegoStreamInfo[] listStream, String roomID) {
        if (listStream != null && listStream.length > 0) {
            for (int i = 0; i < listStream.length; ++i) {
                startPlayStream(listStream[i].streamID);
            }
        }
    }

    /**
     * Any stream removal ends the call. With the incoming layout gone the call was in progress, so
     * the finish page is shown; while still ringing the activity finishes, with a toast only if
     * permission had been granted.
     */
    protected void handleStreamDeleted(final ZegoStreamInfo[] listStream, String roomID) {
        if (listStream != null && listStream.length > 0) {
            LogUtils.e("shell", "handleStreamDeleted");
            if (incomingLayout.getVisibility() == View.GONE) {
                ToastUtils.showToast(getApplicationContext(), "因对方网络不稳定，断开连麦请求");
                logout(0);
                release();
                showFinishPage();
            } else {
                if (requestPressison) {
                    ToastUtils.showToast(getApplicationContext(), "对方网络不好，已断开连麦请求");
                }
                logout(0);
                release();
                finish();
            }
            //结束直播
            for (int i = 0; i < listStream.length; ++i) {
                stopPlay(listStream[i].streamID);
            }
        }
    }

    /**
     * A call that came through push and finds the room already empty means the caller left first,
     * so it logs out with code 1 and finishes. Otherwise each reported stream is played unless it
     * is already listed in saveStreamList, and listed streams the room did not report are stopped.
     * Example: saved [a, b], reported [a, c] starts c, keeps a and stops b.
     */
    protected void handleAudienceLoginRoomSuccess(ZegoStreamInfo[] listStream) {

        if (settings.getui_push && listStream.length == 0) {
            ToastUtils.showToast(getApplicationContext(), "对方已挂断，此情况不计算接通率");
            LogUtils.e("shell", "对方已挂断，此情况不计算接通率");
            logout(1);
            release();
            finish();
        } else {
            LogUtils.e("shell", "观众登录房间成功.");
            if (listStream != null && listStream.length > 0) {
                for (int i = 0; i < listStream.length; ++i) {
                    String streamId = listStream[i].streamID;
                    if (saveStreamList != null && saveStreamList.contains(streamId)) {
                        Log.w("BasePlayAct", "Has quick start, ignore");
                        saveStreamList.remove(streamId);
                    } else {
                        startPlayStream(streamId);
                    }
                }

                if (saveStreamList != null && saveStreamList.size() > 0) {
                    for (String streamId : saveStreamList) {
                        Log.w("BasePlayAct", "Remove timeout stream id: " + streamId);
                        stopPlay(streamId);
                    }
                    saveStreamList.clear();
                }
            }
        }

    }

    /**
     * Login failure reports code 1, releases and closes the screen.
     */
    protected void handleAudienceLoginRoomFail(int errorCode) {
        LogUtils.i("shell", "观众登录房间失败");
        //销毁停止音效
        logout(1);
        release();
        finish();
    }


    /**
     * Called both from the login callback and from the answer button, so the join request is made
     * by whichever of the two happens last; the earlier one finds the other flag false and does
     * nothing.
     */
    protected void doConnect() {
        if (allowJoin && loginSucc) {
            requestJoinLive();
        }
    }

    /**
     * Starts the room login with role value 2, then installs the publisher, player and room
     * callbacks, and finally plays any stream ids already in saveStreamList. The login completion
     * handler is passed separately, so it does not depend on the callbacks set below.
     */
    protected void doBusiness() {
        // 以观众身份登录房间
        mZegoLiveRoom.loginRoom(settings.mRoomID, 2, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // loginSucc must be true before doConnect runs, because doConnect checks it
                // together with allowJoin.
                loginSucc = errorCode == 0;
                if (errorCode == 0) {
                    handleAudienceLoginRoomSuccess(zegoStreamInfos);
                    loginSucc = true;
                    doConnect();
                } else {
                    loginSucc = false;
                    handleAudienceLoginRoomFail(errorCode);
                }
            }
        });
        // State 0 counts as published; any other state tears the call down and shows the finish
        // page.
        mZegoLiveRoom.setZegoLivePublisherCallback(new LivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                LogUtils.i("One2OnePlay", "stateCode === " + stateCode);
                if (stateCode == 0) {
                    LogUtils.i("shell", "推流成功");
                    handlePublishSucc(streamID, streamInfo);
                } else {
                    LogUtils.i("shell", "推流失败");
                    ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
                    logout(0);
                    release();
                    showFinishPage();
                    handlePublishStop(stateCode, streamID);
                }
            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
                handlePublishQualityUpdate(streamID, streamQuality.quality, streamQuality.videoFPS, streamQuality.videoBitrate);
            }

            @Override
            public AuxData onAuxCallback(int dataLen) {
                return handleAuxCallback(dataLen);
            }
        });
        // A failed play ends the call: it finishes while still ringing and otherwise shows the
        // finish page.
        mZegoLiveRoom.setZegoLivePlayerCallback(new LivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                if (stateCode == 0) {
                    LogUtils.i("shell", "拉流成功状态");
                } else {
                    LogUtils.i("shell", "拉流失败状态");
                    ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
                    logout(0);
                    release();
                    releaseLiveView(streamID);
                    if (incomingLayout.getVisibility() == View.VISIBLE) {
                        finish();
                    } else {
                        showFinishPage();
                    }
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
                handlePlayQualityUpdate(streamID, streamQuality.quality, streamQuality.videoFPS, streamQuality.videoBitrate);
            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
                handleEndJoinLiveCommand(fromUserId, fromUserName, roomId);
            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                handleVideoSizeChanged(streamID, width, height);
            }
        });
        mZegoLiveRoom.setZegoRoomCallback(new LiveRoomCallback() {
            @Override
            public void onDisconnect(int errorCode, String roomID) {
                handleDisconnect(errorCode, roomID);
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
                // Only update types 2001 and 2002 are acted on, routed to the added and deleted
                // handlers; an empty list is ignored.
                if (listStream != null && listStream.length > 0) {
                    if (type == 2001) {
                        handleStreamAdded(listStream, roomID);
                    }
                    if (type == 2002) {
                        LogUtils.e("shell", "onStreamUpdated ------Deleted" + listStream.toString());
                        handleStreamDeleted(listStream, roomID);
                    }
                }
            }
        });
        // setupContent resets saveStreamList just before calling this method, so this loop only
        // plays ids added by other code.
        if (saveStreamList != null && saveStreamList.size() > 0) {
            for (String streamId : saveStreamList) {
                LogUtils.i("One2OnePlay", "播放从房间列表传过来的流列表" + streamId);
                startPlayStream(streamId);
            }
        }
    }

    /**
     * On result 0 this stops the unanswered-call timer and the ring, sets the publish stream id to
     * the user's id, aligns the encoder with the screen and starts publishing. Any other result
     * reports state 3 with code 0, releases and finishes.
     */
    protected void requestJoinLive() {
        mZegoLiveRoom.requestJoinLive(new IZegoResponseCallback() {
            @Override
            public void onResponse(int result, String fromUserID, String fromUserName) {
                if (result == 0) {
                    stopDialCount();
                    settings.mPublishTitle = "";
                    settings.mPublishStreamID = "" + UserManager.getUserID();
                    // Runs before startPublish so the encode resolution already matches the screen
                    // orientation when publishing begins.
                    setAppOrientation();
                    startPublish();
                    LogUtils.e("shell", "主播点击接听按钮请求连麦");
                } else {
                    LogUtils.e("shell", "requestJoinLive 请求连麦断开");
                    ToastUtils.showToast(getBaseContext(), "网络不稳定，连麦失败");
                    LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                                          PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                          3, 0, (byte) (settings.getui_push ? 1 : 0));
                    release();
                    finish();
                }
            }
        });
    }

    /**
     * The end-of-join command only stops this side's publishing; the call stays open.
     */
    protected void handleEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
        stopPublish();
    }

    /**
     * A room disconnect ends the call: with the incoming layout gone the finish page is shown,
     * while still ringing the activity finishes.
     */
    protected void handleDisconnect(int errorCode, String roomID) {
        LogUtils.i("shell", "用户掉线--errorCode=" + errorCode + "----roomID=" + roomID);
        if (incomingLayout.getVisibility() == View.GONE) {
            ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
            showFinishPage();
            logout(0);
            release();
        } else {
            ToastUtils.showToast(getApplicationContext(), "对方网络不好，已断开连麦请求");
            logout(0);
            release();
            finish();
        }
    }

    /**
     * Pushes the current display rotation to each playing view; views that need full screen and
     * use view mode 1 are given ROTATION_0 instead.
     */
    protected void handleConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = this.getWindowManager().getDefaultDisplay().getRotation();
        for (ViewLive viewLive : mListViewLive) {
            if (viewLive.isPlayView()) {
                if (viewLive.isNeedToSwitchFullScreen() && viewLive.getZegoVideoViewMode() == 1) {
                    if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                        mZegoLiveRoom.setViewRotation(Surface.ROTATION_0, viewLive.getStreamID());
                    } else {
                        mZegoLiveRoom.setViewRotation(Surface.ROTATION_0, viewLive.getStreamID());
                    }
                } else {
                    mZegoLiveRoom.setViewRotation(orientation, viewLive.getStreamID());
                }
            }
        }
    }


    /**
     * Tells the engine the screen rotation, then swaps encode and capture width and height when
     * their orientation disagrees with the screen: rotations 0 and 180 need height at least width,
     * rotations 90 and 270 need width at least height. For example 640x360 at ROTATION_0 becomes
     * 360x640. Square sizes are never swapped, and the config is written back either way.
     */
    protected void setAppOrientation() {
        int currentOrientation = getWindowManager().getDefaultDisplay().getRotation();
        mZegoLiveRoom.setAppOrientation(currentOrientation);

        ZegoAvConfig currentConfig = ZegoApiManager.getInstance(getApplicationContext()).getZegoAvConfig();
        final int videoWidth = currentConfig.getVideoEncodeResolutionWidth();
        final int videoHeight = currentConfig.getVideoEncodeResolutionHeight();
        if ((currentOrientation == Surface.ROTATION_0 || currentOrientation == Surface.ROTATION_180) && videoWidth > videoHeight
                ||
                (currentOrientation == Surface.ROTATION_90 || currentOrientation == Surface.ROTATION_270) && videoHeight > videoWidth) {
            currentConfig.setVideoEncodeResolution(videoHeight, videoWidth);
            currentConfig.setVideoCaptureResolution(videoHeight, videoWidth);
        }
        ZegoApiManager.getInstance(getApplicationContext()).setZegoConfig(currentConfig);
    }

    /**
     * Takes at most the first address from each list, HLS before RTMP, so the result has two
     * entries only when both lists are non-empty; null info gives an empty list.
     */
    protected List<String> getShareUrlList(HashMap<String, Object> info) {
        List<String> listUrls = new ArrayList<String>();

        if (info != null) {
            String[] hlsList = (String[]) info.get("hlsList");
            if (hlsList != null && hlsList.length > 0) {
                listUrls.add(hlsList[0]);
            }

            String[] rtmpList = (String[]) info.get("rtmpList");
            if (rtmpList != null && rtmpList.length > 0) {
                listUrls.add(rtmpList[0]);
            }
        }

        return listUrls;
    }

    /**
     * Stops the ring and vibration and drops both objects, so the next setupContent creates a
     * fresh player and later calls here do nothing.
     */
    public void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            vibrator.cancel();
            mediaPlayer.release();
            mediaPlayer = null;
            vibrator = null;
        }
    }

    /**
     * Lets the call screen show over the lock screen, turn the screen on and keep it on, listens
     * for screen-off and system-dialog closing to silence the ring, and listens to the phone call
     * state. Without extras the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        Bundle extras = getIntent().getExtras();
        mZegoLiveRoom = ZegoApiManager.getInstance(getApplicationContext()).getZegoLiveRoom();
        EventBusManager.getInstance().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered before the extras check because onDestroy unregisters it unconditionally,
        // even when the activity finishes right away.
        registerReceiver(keyPressReceiver, homeFilter);
        if (extras != null) {
            setupContent(extras);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneStateListener = new TelephoneListener();
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            finish();
        }

    }

    /**
     * A new call is taken over only while the finish page of the previous call is showing; in any
     * other state the intent is ignored and the current call continues. settings is replaced
     * before setupContent inflates the layout again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (incomingLayout.getVisibility() == View.GONE && incomeCallFinishLayout.getVisibility() == View.VISIBLE) {
            settings = null;
            settings = new LiveSettings();
            Bundle extras = intent.getExtras();

            if (extras != null) {
                mZegoLiveRoom = ZegoApiManager.getInstance(getApplicationContext()).getZegoLiveRoom();
                setupContent(extras);
            } else {
                finish();
            }
        }
    }

    /**
     * Home, recent apps and screen-off all silence the ring and vibration without ending the call;
     * any other system-dialog reason is ignored.
     */
    private final BroadcastReceiver keyPressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // 点击home或recent键执行的代码块
                        releaseAudio();
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //点击电源键执行的代码块
                releaseAudio();
            }
        }
    };


    /**
     * 初始化数据和控件
     */
    public void setupContent(Bundle extras) {
        // Resets per-call state and rebuilds the whole screen from the extras: stores the room and
        // caller data, prepares the ring, inflates the layout, fills the slot pool, starts the
        // room login, wires views and dialogs, and starts the unanswered-call timer. Because
        // setContentView inflates a new layout, every view field is rebound on each call.
        if (extras != null) {
            settings.mRoomID = extras.getString(ROOM_ID, "");
            settings.mPublishStreamID = "" + UserManager.getUserID();
            settings.mRoomCallerName = extras.getString(ROOM_CALLER_NAME, "");
            settings.mRoomCallerUrl = extras.getString(ROOM_CALLER_URL, "");
            settings.mRoomCallerId = extras.getString(ROOM_CALLER_ID, "");
            settings.getui_push = extras.getBoolean(GETUI_IS_PUSH, false);
            String time_price = UserManager.getUser().time_price;
            // The call is refused when the caller id is empty or the user's time price is empty or
            // the literal text "null"; otherwise the price is parsed with Integer.parseInt, so a
            // non-numeric price throws here.
            if (TextUtils.isEmpty(settings.mRoomCallerId) || TextUtils.isEmpty(time_price) || time_price.equals("null")) {
                finish();
                return;
            } else {
                settings.anchorPrice = Integer.parseInt(time_price);
                try {
                    // When the ring is already playing, this intent stops it and the activity
                    // finishes instead of starting a second ring.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        releaseAudio();
                        finish();
                        return;
                    } else {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // The ringtone is read straight from the asset's descriptor range and set
                        // to loop, so it plays until releaseAudio.
                        AssetFileDescriptor receive = getAssets().openFd("receive.mp3");
                        mediaPlayer.setDataSource(receive.getFileDescriptor(), receive.getStartOffset(), receive.getLength());
                        receive.close();
                        mediaPlayer.setLooping(true);
                        mediaPlayer.prepare();
                        // The ring starts 3 s later and only if the call is still unanswered: wait
                        // 1000 ms, vibrate 1000, pause 2000, vibrate 50, repeating from index 0.
                        // If that check fails and the call came by push, a notification is posted
                        // instead.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!allowJoin && mPhoneStateListener != null && mediaPlayer != null) {
                                    mediaPlayer.start();
                                    long[] patter = {1000, 1000, 2000, 50};
                                    vibrator.vibrate(patter, 0);
                                } else if (settings != null && settings.getui_push) {//离线状态下切前台  结束铃声
                                    createNotification();
                                }
                            }
                        }, 3000);
                    }
                } catch (IOException e) {
                    releaseAudio();
                    loginSucc = false;
                    e.printStackTrace();
                }

                loginSucc = false;
                allowJoin = false;
                mIsPublishing = false;
                LiveApplication.isOnLineLive = true;
                settings.mEnableFrontCam = true;
                setContentView(R.layout.one2one_play);
                saveStreamList = new ArrayList<>();

                // Pool order matters: big view first, small view second. Tapping the small view
                // swaps the two views' contents.
                mListViewLive.clear();
                ibDNDSp = new SharedPrefUtil(LiveApplication.getInstance(), "ib_dnd");
                vlBigView = (ViewLive) findViewById(R.id.vl_big_view);
                smallLive = (ViewLive) findViewById(R.id.small_view);
                vlBigView.setZegoLiveRoom(mZegoLiveRoom);
                smallLive.setZegoLiveRoom(mZegoLiveRoom);
                mListViewLive.add(vlBigView);
                mListViewLive.add(smallLive);
                smallLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vlBigView.toExchangeView(smallLive);
                    }
                });
                // doBusiness needs the slot pool filled and the engine set on both views, which
                // the lines above do.
                doBusiness();


                incomingLayout = (RelativeLayout) findViewById(R.id.incomingLayout);
                incomingLayout.setVisibility(View.VISIBLE);

                mLoadingAnchorHead = (SimpleDraweeView) findViewById(R.id.room_loading_anchor_head);
                roomIncomingCallHead = (SimpleDraweeView) findViewById(R.id.room_incoming_call_head);
                callUserName = (TextView) findViewById(R.id.call_user_name);
                tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
                tvCatchUp = (TextView) findViewById(R.id.tv_catch_up);
                adventurePanel = (AdventurePanel) findViewById(R.id.adventurePanel);
                adventureTip = (TextView) findViewById(R.id.adventureTip);
                leftMessage = (TextView) findViewById(R.id.leftMessage);
                callUserName.setText(settings.mRoomCallerName);
                if (!TextUtils.isEmpty(settings.mRoomCallerUrl)) {
                    mLoadingAnchorHead.setImageURI(Uri.parse(settings.mRoomCallerUrl));
                    roomIncomingCallHead.setImageURI(Uri.parse(settings.mRoomCallerUrl));
                } else {
                    settings.mRoomCallerUrl = PublicUtils.getDefFaceURL(settings.mRoomCallerId);
                    mLoadingAnchorHead.setImageURI(Uri.parse(settings.mRoomCallerUrl));
                    roomIncomingCallHead.setImageURI(Uri.parse(settings.mRoomCallerUrl));
                }
                // The caller's avatar is also drawn blurred through setBlurny as the loading
                // background.
                setBlurny(settings.mRoomCallerUrl, mLoadingAnchorHead);

                //挂断界面
                incomeCallFinishLayout = (RelativeLayout) findViewById(R.id.incomeCallFinishLayout);
                incomeCallFinishLayout.setVisibility(View.GONE);
                room_loading_user_head = (SimpleDraweeView) findViewById(R.id.room_loading_user_head);
                roomIncomingCallHead1 = (SimpleDraweeView) findViewById(R.id.room_income_finish_call_head);
                callUserFinishName = (TextView) findViewById(R.id.call_user_finish_name);
                userId = (TextView) findViewById(R.id.user_id);
                talkEndCode = (TextView) findViewById(R.id.talk_end_code);
                talkTimeSpend = (TextView) findViewById(R.id.talk_time_spend);
                attention = (TextView) findViewById(R.id.attention);
                sure = (TextView) findViewById(R.id.sure);
                close = (ImageView) findViewById(R.id.close);
                report = (ImageView) findViewById(R.id.report);
                ivChangeCamera = (TextView) findViewById(R.id.iv_change_camera);

                tvHangUp.setOnClickListener(this);
                tvCatchUp.setOnClickListener(this);
                attention.setOnClickListener(this);
                sure.setOnClickListener(this);
                close.setOnClickListener(this);
                report.setOnClickListener(this);
                ivChangeCamera.setOnClickListener(this);

                tvRoomMute = (TextView) findViewById(R.id.tv_room_mute);
                tvRoomHangUp = (TextView) findViewById(R.id.tv_room_hang_up);
                llMuteLayout = (LinearLayout) findViewById(R.id.ll_mute_layout);
                llMuteLayout.setVisibility(View.VISIBLE);
                llCrazyAdventure = (RelativeLayout) findViewById(R.id.ll_crazy_adventure);
                llRoomGift = (LinearLayout) findViewById(R.id.ll_room_gift);
                llRoomGiftLayout = (LinearLayout) findViewById(R.id.ll_room_gift_layout);
                giftGridView = (PageGridView) findViewById(R.id.giftGridView);
                giftMarkView = (PageMarkView) findViewById(R.id.giftMarkView);
                coinNumber = (NumberScrollTextView) findViewById(R.id.coinNumber);
                usrLeftTime = (TextView) findViewById(R.id.usrLeftTime);
                userLiveName = (TextView) findViewById(R.id.user_live_name);
                userLiveTime = (TextView) findViewById(R.id.user_live_time);
                ivReport = (ImageView) findViewById(R.id.iv_report);

                userLiveName.setText(settings.mRoomCallerName);
                mGiftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
                luck_gift_show_container = (LuckGiftContainer) findViewById(R.id.luck_gift_show_container);
                effectViewer = (EffectViewer) findViewById(R.id.big_gift_effect_viewer);

                tvRoomMute.setOnClickListener(this);
                tvRoomHangUp.setOnClickListener(this);
                ivReport.setOnClickListener(this);
                llCrazyAdventure.setOnClickListener(this);
                llRoomGift.setOnClickListener(this);

                giftGridView.setOnPageChangeListener(new PageGridView.OnPageChangeListener() {
                    @Override
                    public void onPageChange(int page) {
                        giftMarkView.setPageIndex(page);
                    }
                });

                mRoomRequest = new RoomRequest();
                adventureChoose = new AdventureChoose(this);
                adventureChoose.setCancelable(false);
                adventureChoose.setCanceledOnTouchOutside(false);
                adventureChoose.setUserName(UserManager.getUserName());
                adventureChoose.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel sends adventure state byte 4 and any other button sends 3.
                        byte state = AdventureChoose.CANCLE_ID == which ? (byte) 4 : (byte) 3;
                        try {
                            LiveRoomManager.getInstance().getCHSCmdHandler().sendAdventureId(PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                             PublicUtils.parseLong(settings.mRoomID), state,
                                                                                             isAnchorAdventure ? (byte) 1 : (byte) 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                anchorStopDialog = new AnchorStopDialog(this);
                anchorStopDialog.setCancelable(false);
                anchorStopDialog.setCanceledOnTouchOutside(false);
                anchorStopDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The collapse button keeps the adventure running (state 2) and shows the
                        // tip; the finish button resets the state to 0 and sends state byte 2.
                        if (AnchorStopDialog.CLIPSE_BUTTON_ID == which) {
                            settings.advrenureState = 2;
                            adventureTip.setVisibility(View.VISIBLE);
                        }
                        if (AnchorStopDialog.FINISH_BUTTON_ID == which) {
                            try {
                                settings.advrenureState = 0;
                                LiveRoomManager.getInstance().getCHSCmdHandler().sendAdventureId(PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                                 PublicUtils.parseLong(settings.mRoomID), (byte) 2,
                                                                                                 isAnchorAdventure ? (byte) 1 : (byte) 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                adventurePanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adventurePanel.dismissPanel();
                        anchorStopDialog.show();
                    }
                });
                adventureWaiting = new AdventureWaiting(this);
                adventureWaiting.setCancelable(false);
                adventureWaiting.setCanceledOnTouchOutside(false);
                adventureWaiting.setUserName(settings.mRoomCallerName);
                adventureWaiting.setWatting();
                adventureWaiting.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the collapse button acts: it shows the tip and closes the dialog,
                        // and the adventure keeps waiting.
                        if (which == AdventureWaiting.CLIPSE_BUTTON_ID) {
                            adventureTip.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    }
                });
                adventureConfirm = new AdventureConfirm(this);
                adventureConfirm.setCancelable(false);
                adventureConfirm.setCanceledOnTouchOutside(false);
                adventureConfirm.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel resets the adventure state and sends state byte 9; start logs an
                        // analytics event, sends state byte 6, moves to state 1 and shows the
                        // waiting dialog unless the finish page is visible.
                        if (AdventureConfirm.CANCLE_ID == which) {
                            settings.advrenureState = 0;
                            try {
                                long anchorId = PublicUtils.parseLong(settings.mRoomCallerId);
                                long roomId = PublicUtils.parseLong(settings.mRoomID);
                                LiveRoomManager.getInstance().getCHSCmdHandler().sendAdventureId(anchorId, roomId, (byte) 9,
                                                                                                 isAnchorAdventure ? (byte) 1 : (byte) 0);
                            } catch (Exception e) {
                            }
                        }
                        if (AdventureConfirm.START_ID == which) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("send_adventure_times", "1");
                            TCAgent.onEvent(One2OnePlay.this, "1v1主播页", "发起大冒险", map);
                            try {
                                // Both branches pass the caller id first and the room id second,
                                // whatever the local variable names suggest.
                                long userId = PublicUtils.parseLong(settings.mRoomCallerId);
                                long anchorId = PublicUtils.parseLong(settings.mRoomID);
                                LiveRoomManager.getInstance().getCHSCmdHandler().sendAdventureId(userId, anchorId, (byte) 6,
                                                                                                 isAnchorAdventure ? (byte) 1 : (byte) 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // advrenureState drives the adventure button in onClick: 0 sends a new
                            // request, 1 reopens the waiting dialog, anything else opens the stop
                            // dialog.
                            settings.advrenureState = 1;
                            if (incomeCallFinishLayout.getVisibility() == View.GONE)
                                adventureWaiting.show();
                        }
                    }
                });
                // The 59 s unanswered timer and the 3 s ticker start last, after every view they
                // touch exists.
                startDialCount();
                startTimerThree();
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // All Live Room Views.
    private ViewLive vlBigView;
    private ViewLive smallLive;


    /**
     * Always logs out with code 1, whatever the call's state, and releases once setupContent has
     * built the views and dialogs. Dialog listeners are
     * cleared first so no dismissal can send adventure packets during teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        if (adventureChoose != null) {
            adventureChoose.setOnClickListener(null);
        }
        if (anchorStopDialog != null) {
            anchorStopDialog.setOnClickListener(null);
        }
        loginSucc = false;
        EventBusManager.getInstance().unregister(this);
        logout(1);

        if (adventureConfirm != null) {
            release();
        }
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (mPhoneStateListener != null) {
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        // Matches the unconditional registration in onCreate.
        unregisterReceiver(keyPressReceiver);
        stopThreeTimer();
        stopCountTime();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        handleConfigurationChanged(newConfig);
    }

    /**
     * Blurs the bitmap in place with RenderScript's intrinsic blur at radius 25, the largest
     * radius that intrinsic accepts, and returns the same bitmap. The Fresco postprocessor in
     * setBlurny relies on the in-place change, not on the return value. Exceptions are swallowed,
     * leaving the image unblurred.
     */
    public Bitmap getBlurryHead(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = null;
        } else {
            try{
                RenderScript rs = RenderScript.create(this);
                Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setInput(input);
                script.setRadius(25f);
                script.forEach(output);
                output.copyTo(bitmap);
                // 释放
                rs.destroy();
            }catch (Exception e){

            }

        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_hang_up) {
            setHangUpDialog();
        } else if (id == R.id.tv_catch_up) {
            // Answering works once: allowJoin blocks further taps. The gift shelf is filled, the
            // ring stopped, and doConnect requests to join right away if the room login already
            // succeeded; otherwise the login callback does it.
            if (!allowJoin) {
                allowJoin = true;
                List<Gift> datalist = LiveGiftSDK.getInstance().linkGiftList();
                if (datalist.size() == 0) {
                    ToastUtils.showToast(this, "礼物架数据为空");
                }
                if (giftAdapter == null) {
                    giftAdapter = new OneLiveAnchorGiftAdapter(datalist, true);
                    giftGridView.setAdapter(giftAdapter);
                } else {
                    giftAdapter.setDatalist(datalist);
                }

                int pageCount = giftGridView.getPageCount();

                // The page marker is only shown when the shelf spans more than one page.
                giftMarkView.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
                giftMarkView.setPageInfo(pageCount, 0);

                llRoomGiftLayout.setVisibility(View.VISIBLE);
                llMuteLayout.setVisibility(View.VISIBLE);
                releaseAudio();
                doConnect();
            }
        } else if (id == R.id.attention) {
            // Follow or unfollow is chosen from the label's text; the server reply arrives in
            // onEventFollow, which updates the label.
            if (attention.getText().equals("已关注")) {
                mRoomRequest.cancelFollow(PublicUtils.parseLong(settings.mRoomCallerId));
            } else {
                mRoomRequest.reqFollow(PublicUtils.parseLong(settings.mRoomCallerId), "7");
            }
        } else if (id == R.id.sure || id == R.id.close) {
            finish();
        } else if (id == R.id.report || id == R.id.iv_report) {
            doReport();
        } else if (id == R.id.tv_room_mute) {
            // Toggles the microphone and swaps the button's top icon to match; setBounds is needed
            // because setCompoundDrawables draws nothing without bounds.
            settings.mEnableMic = !settings.mEnableMic;
            mZegoLiveRoom.enableMic(settings.mEnableMic);

            if (settings.mEnableMic) {
                Drawable soundOn = getResources().getDrawable(R.drawable.li_sound_on);
                soundOn.setBounds(0, 0, soundOn.getMinimumWidth(), soundOn.getMinimumHeight());//必须设置图片大小，否则不显示
                //参数：图片，左，上，右，下
                tvRoomMute.setCompoundDrawables(null, soundOn, null, null);
            } else {
                Drawable soundOff = getResources().getDrawable(R.drawable.li_sound_off);
                soundOff.setBounds(0, 0, soundOff.getMinimumWidth(), soundOff.getMinimumHeight());//必须设置图片大小，否则不显示
                //参数：图片，左，上，右，下
                tvRoomMute.setCompoundDrawables(null, soundOff, null, null);
            }

            ToastUtils.showToast(this, settings.mEnableMic ? "您打开了声音" : "您关闭了声音");
        } else if (id == R.id.tv_room_hang_up) {
            // Hanging up during the call reports code 0 and shows the finish page before release,
            // so the page is built while the incoming layout is still gone.
            logout(0);
            showFinishPage();
            release();
        } else if (id == R.id.iv_change_camera) {
            settings.mEnableFrontCam = !settings.mEnableFrontCam;
            mZegoLiveRoom.setFrontCam(settings.mEnableFrontCam);
        } else if (id == R.id.ll_crazy_adventure) {
            // The adventure button closes the gift shelf, then acts on advrenureState as described
            // in setupContent; a new request marks this side as the initiator.
            if (llRoomGiftLayout.getVisibility() == View.VISIBLE) {
                llRoomGiftLayout.setVisibility(View.GONE);
            }
            if (settings.advrenureState == 0) {
                try {
                    isAnchorAdventure = true;
                    LiveRoomManager.getInstance().getCHSCmdHandler().sendAdventureRq(PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                     UserManager.getUserID(), isAnchorAdventure ? (byte) 1 : (byte) 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (settings.advrenureState == 1) {
                adventureWaiting.show();
            } else {
                anchorStopDialog.show();
            }
        } else if (id == R.id.ll_room_gift) {
            if (giftAdapter == null) {
                giftAdapter = new OneLiveAnchorGiftAdapter(LiveGiftSDK.getInstance().linkGiftList(), true);
                giftGridView.setAdapter(giftAdapter);
            } else {
                giftAdapter.setDatalist(LiveGiftSDK.getInstance().linkGiftList());
            }

            int pageCount = giftGridView.getPageCount();
            giftMarkView.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
            giftMarkView.setPageInfo(pageCount, 0);
            // The gift button fills the shelf from the current gift list, then toggles its
            // visibility.
            llRoomGiftLayout.setVisibility(llRoomGiftLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Built once and reused; the two items are the hang-up reasons handled by
     * MySheetItemClickListener.
     */
    public void setHangUpDialog() {
        if (hangUpDialog == null) {
            MySheetItemClickListener mySheetItemClickListener = new MySheetItemClickListener();
            hangUpDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.link_hang_up_reason_one), ActionSheetDialog.SheetItemColor.Blue, mySheetItemClickListener)
                    .addSheetItem(getString(R.string.link_hang_up_reason_two), ActionSheetDialog.SheetItemColor.Blue, mySheetItemClickListener);
            hangUpDialog.setCancelColorText(Color.parseColor(ActionSheetDialog.SheetItemColor.Blue.getName()), "取消");
        }
        hangUpDialog.show();
    }

    /**
     * Loads the image through Fresco with a postprocessor that blurs each decoded bitmap via
     * getBlurryHead; passing the old controller lets Fresco reuse it for the view.
     */
    private void setBlurny(String callerUrl, SimpleDraweeView simpleDraweeView) {
        Uri uri = Uri.parse(callerUrl);
        Postprocessor redMeshPostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                getBlurryHead(bitmap);
            }
        };

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(redMeshPostprocessor)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                      .setImageRequest(request)
                      .setOldController(simpleDraweeView.getController())
                      .build();
        simpleDraweeView.setController(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdventureRs(STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS rs) {
        LogUtils.e("shell", "收到7022包  rs.m_byResult==" + rs.m_byResult + "----rs.m_byType==" + rs.m_byType);
        // Acted on only with a nonzero result while no adventure is running. Type 1 loads the
        // topic into every adventure view and shows the confirmation unless the finish page is
        // visible; type 0 only loads the topic. Any other case shows the error text when there is
        // one.
        if (rs.m_byResult != 0 && settings.advrenureState == 0) {
            if (rs.m_byType == 1) {
                adventureChoose.setAdventure(rs);
                adventurePanel.setTopicString(rs.m_szTopic);
                anchorStopDialog.setTopic(rs.m_szTopic);
                adventureConfirm.setAdventure(rs, true);
                if (incomeCallFinishLayout.getVisibility() == View.GONE)
                    adventureConfirm.show();
            } else if (rs.m_byType == 0) {
                adventureChoose.setAdventure(rs);
                adventurePanel.setTopicString(rs.m_szTopic);
                anchorStopDialog.setTopic(rs.m_szTopic);
            }
        } else {
            if (!TextUtils.isEmpty(rs.m_szErrInfo)) {
                ToastUtils.showToast(this, rs.m_szErrInfo);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdventureId(STRU_CL_CHS_USER_ADVENTURE_ID rs) {
        // Both pending dialogs are closed before the require type is read, so every reply clears
        // the choose and waiting dialogs.
        if (adventureChoose.isShowing())
            adventureChoose.dismiss();
        if (adventureWaiting.isShowing())
            adventureWaiting.dismiss();
        LogUtils.e("shell", "收到7023包  rs.m_byResult==" + rs.m_byResult + "----rs.m_byStartType==" + rs.m_byStartType + "--rs.m_byRequireType==" + rs.m_byRequireType);
        if (rs.m_byResult != 0) {
            // Require type 1 hides the gift shelf, marks the other side as initiator and asks this
            // side to choose, unless the finish page is visible.
            if (rs.m_byRequireType == 1) {
                llRoomGiftLayout.setVisibility(View.GONE);
                isAnchorAdventure = false;
                if (incomeCallFinishLayout.getVisibility() == View.GONE)
                    adventureChoose.show();
            }
            // Require type 2 ends the adventure locally: state back to 0 and every adventure view
            // closed.
            if (rs.m_byRequireType == 2) {
                settings.advrenureState = 0;
                anchorStopDialog.dismiss();
                adventurePanel.dismissPanel();
                adventureTip.setVisibility(View.GONE);
            }
            if (rs.m_byRequireType == 3) {
                // For require type 3 a nested result of 1 animates the new balances and shows the
                // stop dialog; anything else hides the tip and shows a low-balance toast.
                if (rs.obj.m_byResult == 1) {
                    startCoinNumAnim(rs.obj.m_dbSrcBalance, (int) rs.m_dbRecvBeanBalanceOfShowing);
                    if (incomeCallFinishLayout.getVisibility() == View.GONE)
                        anchorStopDialog.show();
                } else {
                    adventureTip.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_SHORT).show();
                }
            }
            // Require type 7 behaves like type 3 on success, plus an analytics event; on failure
            // it hides the tip, sends state byte 2 and shows a toast about the user's balance.
            if (rs.m_byRequireType == 7) {
                if (rs.obj.m_byResult == 1) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("complete_adventure_times", "1");
                    TCAgent.onEvent(this, "1v1主播页", "完成大冒险", map);
                    startCoinNumAnim(rs.obj.m_dbSrcBalance, (int) rs.m_dbRecvBeanBalanceOfShowing);
                    if (incomeCallFinishLayout.getVisibility() == View.GONE)
                        anchorStopDialog.show();
                } else {
                    try {
                        adventureTip.setVisibility(View.GONE);
                        LiveRoomManager.getInstance().getCHSCmdHandler().sendAdventureId(PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                         PublicUtils.parseLong(settings.mRoomID), (byte) 2,
                                                                                         !isAnchorAdventure ? (byte) 0 : (byte) 1);
                        Toast.makeText(getApplicationContext(), "用户余额不足", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Require type 8 hides the tip, resets the state and shows the refusal toast.
            if (rs.m_byRequireType == 8) {
                adventureTip.setVisibility(View.GONE);
                settings.advrenureState = 0;
                Toast.makeText(this, R.string.adventure_refuse_toast, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReject(STRU_CL_CHS_USER_OPT_MSG_ID obj) {
        // Opt types 1 to 3 end the call only with result 0, while types 4 and 5 end it with any
        // result; every case goes through userRejection, and other types are only logged.
        if (obj != null) {
            //用户撤销连麦请求
            if (obj.m_lOptType == 1 && obj.m_byResult == 0) {
                ToastUtils.showToast(getApplicationContext(), "用户结束了连麦");
                userRejection();
            } else if (obj.m_lOptType == 2 && obj.m_byResult == 0) {
                ToastUtils.showToast(getApplicationContext(), "用户结束了连麦");
                userRejection();
            } else if (obj.m_lOptType == 3 && obj.m_byResult == 0) {
                ToastUtils.showToast(getApplicationContext(), "用户结束了连麦");
                userRejection();
            } else if (obj.m_lOptType == 4) {
                ToastUtils.showToast(getApplicationContext(), "用户结束了连麦");
                userRejection();
            } else if (obj.m_lOptType == 5) {
                ToastUtils.showToast(getApplicationContext(), "用户网络不稳定，已断开连麦");
                userRejection();
            }
            Log.e("shell", "拒接包 7016 " + "obj.m_lOptType=" + obj.m_lOptType);
        }
    }


    /**
     * Ends the call on the other side's request: stops the unanswered timer and ring, restores the
     * user state, detaches the engine callbacks, logs out, releases and finishes. Unlike logout it
     * sends no call-state report.
     */
    public void userRejection() {
        LogUtils.e("shell", "用户结束连麦--开始释放资源");
        stopDialCount();
        boolean ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
        LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), ibDndState ? 5 : 0, 1);
        mZegoLiveRoom.setZegoLivePublisherCallback(null);
        mZegoLiveRoom.setZegoLivePlayerCallback(null);
        mZegoLiveRoom.setZegoRoomCallback(null);
        mZegoLiveRoom.logoutRoom();
        release();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPresentGoods(STRU_CL_CHS_PRESENT_GOODS_ID_V6 goodsId) {
        LogUtils.i("shell", "gift ---m_dbSpeakerBeanBalance = " + goodsId.m_dbRecvBeanBalanceOfShowing);
        // The sender's and receiver's balances are refreshed before the gift is drawn.
        startCoinNumAnim(goodsId.m_dbSrcBalance, (int) goodsId.m_dbRecvBeanBalanceOfShowing);

        Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
        // Base goods ids 6000 to 6500 inclusive play a full-screen effect from a downloaded
        // resource; other known gifts show a banner with the caller's avatar. For example 6100
        // with its resource ready plays the effect, 5000 shows a banner, and 6100 without a
        // resource shows nothing.
        if (goodsId.m_lBaseGoodsID >= 6000 && goodsId.m_lBaseGoodsID <= 6500&&ResourceTask.getInstance().isAvaliable(""+goodsId.m_lBaseGoodsID)) {
            String filepath = ResourceTask.getInstance().getFilePath("" + goodsId.m_lBaseGoodsID);
            effectViewer.showPresent(filepath);
        }
        if (gift!=null&&(goodsId.m_lBaseGoodsID < 6000 || goodsId.m_lBaseGoodsID > 6500)) {
            RoomUser roomUserInfo = new RoomUser();
            roomUserInfo.name = goodsId.m_szSenderNickName;
            roomUserInfo.uid = goodsId.m_i64SenderUserID;
            roomUserInfo.m_szFaceUrl = settings.mRoomCallerUrl;
            mGiftShowContainer.setGiftInfo(roomUserInfo, null, gift, goodsId.m_lGoodsCount, 0, 2);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTalkEnd(STRU_CL_CHS_CLOSE_MIC_ID obj) {
        // showFinishPage runs first so the page exists before its texts are set; it only shows
        // once the incoming layout is gone. The total open time is formatted by DateUtils together
        // with the earned beans. Reason 6 replaces the end text, and reason 7 also finishes if the
        // call was never answered.
        if (obj != null) {
            showFinishPage();
            String hour = DateUtils.getMintes(obj.m_i64OpenMicTotalTime);
            String talk_time_spend = "通话时长" + hour + "钟,获得" + obj.m_i64SpeakerBeanBalance + "豆";
            talkEndCode.setText("通话已经结束");
            talkTimeSpend.setText(talk_time_spend);
            boolean ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
            LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), ibDndState ? 5 : 0, 1);
            settings.mEnableLoopback = false;
            mZegoLiveRoom.enableLoopback(settings.mEnableLoopback);
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.logoutRoom();
            release();
            if (obj.reasoncode == 6) { //	int 6：对方剩余通话时间不足，通话已经结束,
                talkEndCode.setText("对方剩余通话时间不足，通话已经结束");
            } else if (obj.reasoncode == 7) {
                ToastUtils.showToast(getApplicationContext(), "对方网络不好，已断开连麦请求");
                if (incomingLayout.getVisibility() == View.VISIBLE) {
                    finish();
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        // Only successful replies update the label and show a toast.
        if (follow.isSuccess()) {
            attention.setText(follow.isFollow ? R.string.sdk_room_has_followed : R.string.attention_follow_anchor);
            ToastUtils.showToast(this, follow.isFollow ? R.string.li_follow_success : R.string.li_follow_cancel);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowStatus(FollowState followState) {
        // Replies for any user other than the current caller are ignored.
        if (followState.isSuccess() && followState.uid == PublicUtils.parseLong(settings.mRoomCallerId)) {
            if (followState.isFollow()) {
                attention.setText(R.string.sdk_room_has_followed);
            } else {
                attention.setText(R.string.attention_follow_anchor);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKick(STRU_CL_CHS_MANAGER_ON_USER_ID obj) {
        if (obj != null) {
            //踢出房间通知
            if (obj.m_byOptType == 4 && UserManager.getUserID() == obj.m_i64DstUserId) {
                LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForAchor(PublicUtils.parseLong(settings.mRoomID),
                                                                                      PublicUtils.parseLong(settings.mRoomCallerId),
                                                                                      4, 0, (byte) (settings.getui_push ? 1 : 0));
            }
        }
    }

    //返回新创建的幸运礼物的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveManageCallBack(final STRU_CL_CHS_MANAGER_ON_ROOM_ID obj) {
        // Handles only opt type 11 with result 1 and the parameter value 20170218, and updates the
        // adapter balance only when it is positive. The describe text is split at its last 获 into
        // a prefix and a rest, and the rest is split on ';'. With two or more pieces, each piece
        // containing 奖金 gets its own banner as prefix + 得 + piece + ';', for example
        // "A送礼物获奖金100;x" shows "A送礼物得奖金100;"; with fewer pieces the whole text is shown.
        if (obj.m_byOptType == 11 && obj.m_byResult == 1 && obj.m_lOtherParam == 20170218) {//中奖消息
            userVitualCoin = obj.adDBRecvBalance;
            if (giftAdapter != null) {
                if (userVitualCoin > 0) {
                    giftAdapter.setUserCurrentCoin(userVitualCoin);
                }
            }
            int index = obj.m_szDescribe.lastIndexOf("获");
            String[] good_luck = {obj.m_szDescribe.substring(0, index), obj.m_szDescribe.substring(index + 1, obj.m_szDescribe.length())};

            String[] luck_times_num = good_luck[1].toString().split(";");
            if (luck_times_num.length >= 2) {
                for (int i = 0; i < luck_times_num.length; i++) {
                    if (!TextUtils.isEmpty(luck_times_num[i].toString())) {
                        if (luck_times_num[i].toString().contains("奖金")) {
                            final LuckGiftShowBean luckGiftShowBean = new LuckGiftShowBean();
                            luckGiftShowBean.LuckInfo = good_luck[0].toString() + "得" + luck_times_num[i].toString() + ";";
                            luck_gift_show_container.setGiftInfo(luckGiftShowBean);
                        }
                    }
                }
            } else {
                final LuckGiftShowBean luckGiftShowBean = new LuckGiftShowBean();
                luckGiftShowBean.LuckInfo = obj.m_szDescribe;
                luck_gift_show_container.setGiftInfo(luckGiftShowBean);
            }


        }
    }

    /**
     * 举报
     */
    public void doReport() {
        // Asks for confirmation before reporting the caller; only the positive button sends the
        // report with type value 20000, and both buttons log an analytics event.
        GAlertDialog.Builder builder = new GAlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定举报吗？");
        builder.setPositiveButton("确定");
        builder.setNegativeButton("取消");
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    TCAgent.onEvent(Global.getContext(), "直播间", "点击举报确定按钮");
                    ToastUtils.showToast(One2OnePlay.this, "举报成功，我们会尽快妥善处理！");
                    mRoomRequest.reqReport(PublicUtils.parseLong(settings.mRoomCallerId), 20000);
                } else {
                    TCAgent.onEvent(Global.getContext(), "直播间", "点击举报取消按钮");
                }
            }
        });
        builder.showCenter();
    }

    /**
     * Cleared by the first charge packet so the call clock starts once per call; release sets it
     * back for the next call.
     */
    private boolean firstCharging = true;

    //打电话的时候静音
    private class TelephoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Ringing pauses engine module 12 and silences the ring; idle resumes the module only
            // after such a pause, so the idle state reported on registration does nothing.
            // Off-hook leaves the pause in place.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mHostHasBeenCalled) {
                        mHostHasBeenCalled = false;
                        mZegoLiveRoom.resumeModule(12);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mHostHasBeenCalled = true;
                    mZegoLiveRoom.pauseModule(12);
                    releaseAudio();
                    break;
            }

        }
    }

    /**
     * Unless stopDialCount runs first, the call screen finishes 59 s after the call arrives. The
     * first tick cancels the timer, so it fires once, and the work is moved to the UI thread
     * because Timer runs tasks on its own thread.
     */
    private void startDialCount() {
        dialTimer = new Timer();
        final Runnable dialRunnable = new Runnable() {
            @Override
            public void run() {
                stopDialCount();
                finish();
            }
        };
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(dialRunnable);
            }
        };

        dialTimer.schedule(task, 59000, 59000);
    }

    /**
     * Also stops the ring, but only when the timer still exists, so the ring is not touched by
     * repeated calls.
     */
    private void stopDialCount() {
        if (dialTimer != null) {
            dialTimer.cancel();
            dialTimer = null;
            releaseAudio();
        }
    }

    /**
     * Posts TurnRunnable to the mute layout every 3 s after a first 3 s delay; any running ticker
     * is cancelled first, so only one exists.
     */
    private void startTimerThree() {
        stopThreeTimer();
        turnRunnable = new TurnRunnable();
        threeTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                llMuteLayout.post(turnRunnable);
            }
        };
        threeTimer.schedule(timerTask, 3000, 3000);
    }

    /**
     * Cancels only when both the timer and its task exist; the timer field is then dropped so
     * startTimerThree can create a new one.
     */
    public void stopThreeTimer() {
        if (threeTimer != null) {
            if (timerTask != null) {
                threeTimer.cancel();
                timerTask.cancel();
                threeTimer.purge();
                threeTimer = null;

            }
        }
    }

    class TurnRunnable implements Runnable {

        @Override
        public void run() {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            llMuteLayout.getVisibility();
        }
        return super.onTouchEvent(event);
    }


    /**
     * Starts only while no clock is running and ticks once per second on the UI thread.
     */
    private void startCountTime() {
        if (liveTimer == null) {
            liveTimer = new Timer();
            countStartTime = AnimationUtils.currentAnimationTimeMillis();
            Runnable countRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshShowTime();
                }
            };
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(countRunnable);
                }
            };

            liveTimer.schedule(task, 1000, 1000);
        }
    }

    private void stopCountTime() {
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer = null;
        }
    }

    /**
     * Formats the elapsed time as minutes and seconds, each padded to two digits; minutes do not
     * roll over into hours, so 3725 s shows 62:05.
     */
    private void refreshShowTime() {
        long pass = (AnimationUtils.currentAnimationTimeMillis() - countStartTime) / 1000;
        long minute = pass / 60;
        long second = pass % 60;
        String lable = minute < 10 ? "0" + minute : "" + minute;
        lable += ":" + (second < 10 ? "0" + second : "" + second);
        userLiveTime.setText(lable);
    }

    public void showFinishPage() {
        // Acts only once the incoming layout is gone, so callers that are still ringing must
        // finish instead. An empty caller URL falls back to the default face for this user's own
        // id. The follow state is requested here and the label is set by onEventFollowStatus.
        if (incomingLayout.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(settings.mRoomCallerUrl)) {
                room_loading_user_head.setImageURI(Uri.parse(settings.mRoomCallerUrl));
                roomIncomingCallHead1.setImageURI(Uri.parse(settings.mRoomCallerUrl));
            } else {
                settings.mRoomCallerUrl = PublicUtils.getDefFaceURL(UserManager.getUserID() + "");
                room_loading_user_head.setImageURI(Uri.parse(settings.mRoomCallerUrl));
                roomIncomingCallHead1.setImageURI(Uri.parse(settings.mRoomCallerUrl));
            }
            incomeCallFinishLayout.setVisibility(View.VISIBLE);
            callUserFinishName.setText(settings.mRoomCallerName);
            mRoomRequest.reqIsFollow(PublicUtils.parseLong(settings.mRoomCallerId));
            userId.setText(settings.mRoomCallerId);
            setBlurny(settings.mRoomCallerUrl, room_loading_user_head);
        }
    }

    //扣费的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsumeInfo(STRU_CL_CHS_CONSUME_ID rs) {
        // Each charge updates the gift shelf balance and animates the earned count, and the first
        // charge of the call starts the clock. With result 0 a user balance below anchorPrice
        // starts the 60 s countdown and otherwise stops it, for example price 30 and balance 20
        // shows the countdown. Result 2 changes nothing further.
        LogUtils.i("shell", "m_dbSpeakerBeanBalance = " + rs.m_dbSpeakerBeanBalance + "---rs.m_dbUserVirtualCoinBalance=" + rs.m_dbUserVirtualCoinBalance + "m_dbRecvCoinBalanceOfShowing=" + rs.m_dbRecvCoinBalanceOfShowing);
        startCoinNumAnim(rs.m_dbUserVirtualCoinBalance, (int) rs.m_dbSpeakerBeanBalance);
        if (firstCharging) {
            startCountTime();//只开始一次
            firstCharging = false;
        }
        if (rs.m_byResult == 0) {//成功
            if (rs.m_dbUserVirtualCoinBalance < settings.anchorPrice) {
                startLeaveCount();
            } else {
                stopLeaveCount();
            }
        } else if (rs.m_byResult == 2) {//2：对方不足返回
        }
    }

    /**
     * The shown count only changes for positive values; it animates from the last shown value, and
     * the duration depends on the difference. For example 200 to 1700 is a difference of 1500,
     * which takes 1000 ms.
     */
    public void startCoinNumAnim(double userVitualCoins, int balanceOfShowing) {
        userVitualCoin = userVitualCoins;
        if (giftAdapter != null) {
            giftAdapter.setUserCurrentCoin(userVitualCoin);
        }

        if (balanceOfShowing > 0) {
            coinNumber.setFromAndEndNumber(currentCoinNum, balanceOfShowing);
            int chazhi = balanceOfShowing - currentCoinNum;
            int duration = getDuration(chazhi);
            currentCoinNum = balanceOfShowing;
            coinNumber.setDuration(duration);
            coinNumber.start();
        }
    }

    /**
     * Below 1000 gives 500 ms, below 5000 gives 1000, below 10000 gives 1500, and anything larger
     * gives 2000; negative differences fall into the 500 ms case.
     */
    public int getDuration(int chazhi) {
        int duration = 2000;
        if (chazhi < 1000) {
            duration = 500;
        } else if (chazhi < 5000) {
            duration = 1000;
        } else if (chazhi < 10000) {
            duration = 1500;
        }
        return duration;
    }


    /**
     * Only one countdown runs at a time. It starts immediately and shows 60s down to 0s over 61
     * ticks, after which showLeaveCount cancels the timer and the last text stays visible.
     */
    public void startLeaveCount() {
        if (leaveTimer == null) {
            leftMessage.setVisibility(View.VISIBLE);
            usrLeftTime.setVisibility(View.VISIBLE);
            leaveCount = 60;
            leaveTimer = new Timer();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showLeaveCount();
                }
            };
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(runnable);
                }
            };

            leaveTimer.schedule(timerTask, 0, 1000);
        }
    }

    public void showLeaveCount() {
        usrLeftTime.setText(leaveCount + "s");
        leaveCount--;
        if (leaveCount < 0) {
            if (leaveTimer != null) {
                leaveTimer.cancel();
                leaveTimer = null;
            }
        }
    }

    /**
     * Hides the message and cancels a running countdown; a later low charge starts a new one from
     * 60.
     */
    public void stopLeaveCount() {
        leftMessage.setVisibility(View.GONE);
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHallStatus(HallStatusBean obj) {
        if (obj != null) {
            //未进入挂断界面
            if (incomeCallFinishLayout.getVisibility() == View.GONE) {
                ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
                logout(0);
                LogUtils.e("shell", "HallStatusBean 断开");
                release();
                showFinishPage();
                if (incomingLayout.getVisibility() == View.VISIBLE) {
                    finish();
                }
            }
        }
    }

    private void createNotification() {
        // Posts nothing below API 21; on API 26 and above a high-importance channel named after
        // the package is created first. Using id 1 means a repeated post replaces the earlier
        // notification.
        if (Build.VERSION.SDK_INT >= 21) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel mChannel = new NotificationChannel(getApplicationContext().getPackageName(), "通知", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("push");
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis()).setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon)).setContentTitle(getApplicationContext().getString(R.string.app_name)).setContentText(settings.mRoomCallerName + "用户邀请您视频聊天！").setNumber(1).setAutoCancel(false);
            // 通过builder.build()方法生成Notification对象,并发送通知,id=1
            mNotificationManager.notify(1, builder.build());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserHangUp(UserHangUp obj) {
        // The other side's hang-up message is shown before the call ends through userRejection.
        ToastUtils.showToast(getApplicationContext(), obj.msg);
        userRejection();
        Log.e("shell", "大厅发来的用户拒接包");
    }

    private class MySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            // Item 1 logs out with reason 1 and item 2 with reason 2; both then release and
            // finish, and any other index does nothing.
            if (which == 1) {
                logout(1);
                release();
                finish();
            } else if (which == 2) {
                logout(2);
                release();
                finish();
            }
        }
    }

    /**
     * Built lazily by setHangUpDialog on the first tap of the hang-up button.
     */
    private ActionSheetDialog hangUpDialog;

}
