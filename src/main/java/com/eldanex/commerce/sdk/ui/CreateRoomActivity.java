/*
 * Runs the anchor's own live broadcast screen. `onCreate` builds the views and dialogs, registers
 * with the event bus and logs into the room through `LiveRoomManager`, fetching the server list
 * first when none is cached. From then on most behaviour is driven by main-thread `@Subscribe`
 * handlers: chat, gifts, users entering and leaving, manager actions, red packets and mic grants.
 * Publishing starts in `setRoomCMSandPlay` once a CMS address and the first mic reply have
 * arrived. One-shot flags such as `isFirst1057`, `isSetCNS`, `isAfterEnter` and
 * `isshowFinishedView` gate those steps. Share results and logout commands pass through the
 * `Handler` into `handleMessage`, and teardown runs through `finish`, `closeAllRes` and `close`.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.RoomBannerAdapter;
import com.eldanex.commerce.bean.ActivityRank;
import com.eldanex.commerce.bean.AtUserEvent;
import com.eldanex.commerce.bean.BindPhoneEvent;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.bean.LiveBannerV3;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.network.NetWorkEntity;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.lib.widget.RoomLayout;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.NumberDotView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.DialogDismissOrShow;
import com.eldanex.commerce.sdk.bean.FinishBean;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.LiveNameUpload;
import com.eldanex.commerce.sdk.bean.LuckGiftShowBean;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.bean.Praise;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserTotalCoin;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.BugleOrSuperGiftBean;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_PACKAGE_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LIVE_BROADCAST_MSG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LIVE_PUBLISH_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGOUT_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_QUERY_USER_GRADE;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_BUGLE_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_NEW_BUGLE_ID_MOBILE;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_NOTIFY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_RAIN_MONEY_TOP5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_BEGIN;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_END;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_RAIN_MONEY_TOP5_ITEM;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_WEEK_GIFT_RANKING_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.eldanex.commerce.sdk.event.PlayerEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_SPEAKER_CHANNEL_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_MESSAGE_DATA_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_FORCE_DISCONNECT;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY;
import com.eldanex.commerce.sdk.room.praise.DoLike;
import com.eldanex.commerce.sdk.room.praise.SCS000011;
import com.eldanex.commerce.sdk.room.praise.SSC000000;
import com.eldanex.commerce.sdk.room.praise.SSC000013;
import com.eldanex.commerce.sdk.room.praise.SSC000015;
import com.eldanex.commerce.sdk.ui.animationEffects.view.EffectViewer;
import com.eldanex.commerce.sdk.ui.animationEffects.view.RunnerLayout;
import com.eldanex.commerce.sdk.ui.animationEffects.view.UpgradeEffectInfo;
import com.eldanex.commerce.sdk.ui.room.LiveMsgDialog;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.utils.LogManager;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.BindPhoneNumDialog;
import com.eldanex.commerce.widget.RandomHeartView;
import com.eldanex.commerce.widget.RedPackResultDialog;
import com.eldanex.commerce.widget.RedPacketCoin;
import com.eldanex.commerce.widget.RedPacketRain;
import com.eldanex.commerce.widget.ShowImgDialog;
import com.eldanex.commerce.widget.WaveLevelView;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间
 */
public class CreateRoomActivity extends BaseFragmentActivity implements Handler.Callback, PackConstants, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, PlatformActionListener, View.OnClickListener {

    private static final String TAG = "CreateRoomActivity";

    /**
     * Intent extra key under which a `Serializable` `RoomParams` must be supplied; `initCreat`
     * finishes the activity straight away when the extra is missing.
     */
    public static final String EXTRA_PARAMS = "room_params";

    /**
     * Tag for the partial wake lock, which `onResume` acquires and `onPause` releases so the CPU
     * keeps running while the broadcast is in the foreground.
     */
    private static final String WAKE_LOCK_TAG = "LiveWakeLockTag";

    /**
     * Dialog type passed to `showFragmentDialog` for every case that ends the stay in the room:
     * being kicked, a failed login, a forced logout, a locked room and a refused mic request.
     */
    public static final int DIALOG_BE_STRIKED_OUT_ROOM = 4;

    protected static final boolean GIFT_DEBUG = false;

    /**
     * `Handler` message code; `handleMessage` casts `msg.obj` to `RoomUser` and hands it to
     * `receiveNewUserInRoom`, so any sender must put a `RoomUser` in `obj`.
     */
    protected static final int NEW_USER_IN_ROOM = 1010;

    /**
     * `Handler` message code; `handleMessage` stops audio and video and shows the live-timeout
     * dialog for it.
     */
    protected static final int WHAT_CHECK_TIMEOUT = 999;

    /**
     * Once posted, `handleMessage` adds a numbered test chat line and re-posts this code every
     * 1000 ms. The loop runs until the handler's pending messages are removed by `stopPlayAV` or
     * `closeRoom`.
     */
    private static final int TEST_MSG = 10000000;//测试弹幕用的

    /**
     * Written from onEventRoomUserInfo on the main thread and cleared in closeRoom.
     */
    private ArrayMap<Long, RoomUserInfo> mUserInfos;

    /**
     * The single room dialog fragment currently shown. `showFragmentDialog` replaces it, and
     * `dismissDialog` dismisses it and sets it back to null.
     */
    protected RoomDialogFragment mRoomDialogFragment;

    /**
     * Created in `initCreat` with this activity as its callback, so every message lands in
     * `handleMessage` on the main looper. `closeRoom` sets it to null, so posting sites check for
     * null first.
     */
    protected Handler mHandler;

    private PowerManager.WakeLock mWakeLock;

    protected LiveSDKManager mSdkManager;

    protected SensitivewordFilterInterface mSensitiveWordFilter;

    /**
     * Read from the launching intent; nearly every handler compares packet ids against its
     * `anchorId` and `roomId`.
     */
    protected RoomParams mRoomParams;

    private int testMsgNum = 0;
    /**
     * Summary screen shown when the broadcast ends. `onBackPressed` checks whether it is attached
     * to decide between asking for confirmation and finishing.
     */
    private RoomLiveFinishedView mRoomLiveFinishedView;

    /**
     * Like the finished view, its presence in `mRootView` makes `onBackPressed` finish at once
     * instead of asking.
     */
    private RoomForbidView mRoomForbidView;
    protected RoomUsersView mUsersView;

    protected LuckGiftContainer luck_gift_show_container;

    /**
     * Spinner centred in the root view from `onCreate` until the first render event removes it.
     */
    private RoomLoadingView mRoomLoadingView;

    /**
     * Set to true by `finish` and `closeAllRes` after they unregister from the event bus, so
     * `onDestroy` does not unregister a second time.
     */
    protected boolean mIsAllUnRegister = false;
    /**
     * Room id copied from `mRoomParams`; `roomInit` and `reLogin` log in with it.
     */
    public int roomid = 0;
    public LiveRoomManager roomManager;
    /**
     * Reset to true by `finish`, `closeAllRes` and `reLogin`.
     */
    public boolean isFirstEnter1171 = true;
    /**
     * Stays -1 until a mic is granted. It is then set from the first mic reply or a CMS address,
     * and `receiveLiveAncthorLeave` compares it with the low 16 bits of a leave notice.
     */
    public int micIndex = -1;
    private boolean isMsgDialogShow = false;
    byte micType = 2;
    /**
     * Set to true only after a successful room login. `receiveUserLogout` uses it to choose
     * between ending the broadcast and silently logging in again.
     */
    boolean isEnter = false;
    protected boolean isFirstSend = true;
    /**
     * The anchor's profile, caught from `onEventRoomUserInfo`. Its `anchorGrade` is the baseline
     * that `showAnchorUpgradeEffect` compares new grades against and then advances.
     */
    private RoomUserInfo mAnchorInfo;
    /**
     * Guards the summary screen so it is bound and added only once. `receiveLiveAncthorLeave` uses
     * it to tell a first end notice from a later one that only updates the view.
     */
    boolean isshowFinishedView = false;
    /**
     * When true, `showFlyScreen` displays only type 0 items and drops bugle and super-gift items.
     */
    boolean hasInitAQ = false;

    /**
     * Set to true on the first render event and back to false when the network type is neither
     * Wi-Fi nor mobile.
     */
    protected boolean mIsVideoReady;
    /**
     * 40 dp converted to pixels for the current display density in `initCreat`.
     */
    protected int flyMoveH;
    private long animtionEndTime;

    /**
     * Badge showing the unread private-message count from `onEventNumberWeidu`.
     */
    private NumberDotView mChatDotView;
    /**
     * Badge showing the user's bugle count, set from the total-coin reply and from each successful
     * bugle send.
     */
    private NumberDotView mGateWayDotView;
    private LinearLayout mCameraPanelView;
    private ImageView mCameraBar;
    private ResizeLayout mRootLayout;

    /**
     * Created once, on the first render event, and never re-created because of the null check
     * there.
     */
    private LiveCountdownTextView mLiveCountdownTextView;

    /**
     * 美女点赞控件
     */
    protected PraiseView mPraiseView;

    /**
     * 弹幕区域控件
     */
    protected MessagePanel mMessagePanel;

    /**
     * 礼物展示
     */
    protected GiftShowContainer mGiftShowContainer;

    /**
     * Shows how much is left to 10000, written as 还差 plus the remainder, from the coin reply, gift
     * packets and red-packet start.
     */
    private TextView tvLoveTotalCount;

    private RandomHeartView randomHeart;
    private PageAutoView bannerView;
    private PageMarkView markerView;
    private WaveLevelView waveLevel;

    private LinearLayout heartRankZoom;

    /**
     * 勋章缩放控件
     */
    private TelescopicMedalView telescopicMedalView;

    /**
     * 动画特效播放器
     */
    private EffectViewer effectViewer;

    protected RoomRequest mRoomRequest;

    /**
     * 动画特效播放器
     */
    private EnterRoomLayout enterRoomLayout;

    /**
     * 底部控制条
     */
    private RelativeLayout bottomBar;

    /**
     * 礼物对话框
     */
    protected LiveGiftDialog mGiftDialog;

    /**
     * Host for fly-screen items built by `showFlyScreen`.
     */
    protected RunnerLayout runnerLayout;

    /**
     * 分享对话框
     */
    protected ShareDialog mShareDialog;

    /**
     * 私聊选择对话框
     */
    private RoomChatSelectDialog chatSelectDialog;

    /**
     * 弹幕对话框
     */
    private LiveMsgDialog liveMsgDialog;

    /**
     * 私聊对话框
     */
    private RoomChatDialog privateChatDialog;

    /**
     * Root container to which the loading view, the countdown and the finished view are added at
     * run time.
     */
    protected RelativeLayout mRootView;

    /**
     * Cover image over the video area; `onEventLiveStart` sizes it to the window and hides it, and
     * the first render event hides it again.
     */
    protected View mFreezeView;

    protected View mReconnectView;

    /**
     * Camera capture and publishing view. `closeRoom` stops it and sets it to null, so the methods
     * that reach it afterwards depend on it still being set.
     */
    protected LiveVideoView mVideoView;
    /**
     * Title that `onReceiveUploadLiveName` uploads again after a failed upload.
     */
    public String liveTitle;

    boolean isSendCMS = false;
    ConfirmDialog conDialog;
    /**
     * CMS address from the first `onCMSChangeCallBack` before the mic reply. `onResume` and the
     * 4004 to 4006 handler cases pass it to `setRoomCMSandPlay`.
     */
    CMSAddress cmsAddress;
    /**
     * Room id taken from a bugle or super-gift portal event; separate from `roomid`, which is this
     * broadcast's own room.
     */
    int roomId;
    /**
     * Names and ids of the latest super gift, stored by `getRunawayCallBack`. `getMicInfoCallBack`
     * matches `recvUid` against the mic-info reply that follows.
     */
    String recvName;
    String sendName;
    long recvUid;
    long sendId;
    public static final String RANK_ACTID = "51";
    RoomUser otherAnchor;

    LiveData liveDatas;
    /**
     * Limits the title re-upload in `onReceiveUploadLiveName` to a single retry.
     */
    boolean isScuessUploadTitle = false;
    /**
     * Set-up dialog shown in `onCreate`. It is dismissed when the live start event arrives and
     * asked to share after the first mic grant when sharing was chosen.
     */
    CreateRoomDialog createRoomDialog;
    private WeekStarRankDialog mWeekStarRankDialog;
    /**
     * `handleMessage` codes 100 to 102: leave the room, log out of the whole app, or only dismiss
     * the dialog fragment.
     */
    public static final int LOGOUT_ROOM = 100;
    public static final int LOGOUT_APP = 101;
    public static final int ONLY_DISMISS = 102;
    /**
     * Makes the body of `setRoomCMSandPlay` run once per broadcast; `finish` resets it.
     */
    boolean isSetCNS = false;
    /**
     * Read by `onResume` and `onActionRsCallBack` to start publishing or sharing once a share has
     * been chosen.
     */
    boolean isClickShare = false;

    private RoomBannerAdapter bannerAdapter;
    private HomeRequest homeRequest;

    /**
     * Banner list from the latest successful banner reply. Page changes, clicks and rank replies
     * index into it by position.
     */
    private List<LiveBannerV3.BannerInfo> bannerlist;
    private TextView rankTextView;
    /**
     * Holds at most one entry, the user's own red-packet result, from the end packet until the
     * next top-five packet takes it out.
     */
    private List<STRU_RAIN_MONEY_TOP5_ITEM> myRankList;
    private RedPackResultDialog redPackResultDialog;
    private RedPacketRain packetRain;
    private RedPacketCoin packetCoin;
    private ShowImgDialog showImgDialog;
    private ConfirmDialog rechargeDialog;

    private TextView idTv;
    private ImageView greenProvideIv;
    private TextView dateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `initCreat` must run first: it sets the content view and finds `mRootView`,
        // `mMessagePanel` and the other views the rest of this method uses.
        initCreat();

        // Do-not-disturb flag from preferences. It selects state code 5 instead of the normal code
        // when the online state is reported at login and at finish.
        ibDndState = new SharedPrefUtil(LiveApplication.getInstance(), "ib_dnd").getBoolean("ib_dnd_state", false);

        mRoomLiveFinishedView = new RoomLiveFinishedView(this);
        mRoomForbidView = new RoomForbidView(this);
        mUsersView = new RoomUsersView(this, mRoomParams.anchorId, mRoomParams.anchorName, mRoomParams.anchorHead, mRoomParams.isFollowed, LiveRoomManager.getInstance().getUserList());
        mUsersView.hideFollowBtn();

        mRoomLoadingView = new RoomLoadingView(this, mRoomParams.anchorHead);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The loading spinner is centred over the video; the first render event removes it.
        mRootView.addView(mRoomLoadingView, layoutParams);

        mWeekStarRankDialog = new WeekStarRankDialog(this);
        mWeekStarRankDialog.setOnDismissListener(this);
        mWeekStarRankDialog.setOnShowListener(this);

        overridePendingTransition(R.anim.dialog_bottom_in, 0);
        createRoomDialog = new CreateRoomDialog(this);
        // The set-up dialog opens immediately; the live start and live cancel events decide
        // whether the broadcast goes ahead or the activity finishes.
        createRoomDialog.show();

        phoneNumDialog = new BindPhoneNumDialog(this);
        liveMsgDialog = new LiveMsgDialog(this);
        liveMsgDialog.setEventConsumView(mMessagePanel);
        videoCoverView = (RoomLayout) findViewById(R.id.video_cover_view);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserted at child index 0 so the user bar lies beneath every other child of the cover
        // view.
        videoCoverView.addView(mUsersView, 0, lp);
        liveMsgDialog.setSoftInputStateCallBack(new LiveMsgDialog.SoftInputStateCallBack() {
            @Override
            public void onSoftInputShow(int softHeight, int inputLayoutHeight) {
                // Scrolls the cover up by the keyboard height minus the part of the bottom bar the
                // input row already covers. For example, with a 800 px keyboard, a 120 px bottom
                // bar and a 100 px input row, it scrolls by 780 px.
                int scrollY = softHeight - (findViewById(R.id.bottomBar).getMeasuredHeight() - inputLayoutHeight);
                videoCoverView.smoothScrollTo(scrollY);
            }

            @Override
            public void onSoftInputHide() {
                videoCoverView.smoothScrollTo(0);
            }
        });
        bannerView = findViewById(R.id.bannerView);

        markerView = findViewById(R.id.markerView);
        rankTextView = findViewById(R.id.rankTextView);
        packetRain = findViewById(R.id.packetRain);
        packetCoin = findViewById(R.id.packetCoin);
        homeRequest = new HomeRequest();
        // The banner reply arrives in `onBannerResult`.
        homeRequest.getLiveBanner();
    }

    private RoomLayout videoCoverView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerResult(LiveBannerV3 data) {
        Log.i("Banner", "call onBannerResult");
        // A failed reply requests the banners again at once, so requests repeat until one
        // succeeds.
        if (data.isSuccess()) {
            bannerlist = data.getDatalist();
            // Auto-rotation and the rank line start only when there is more than one banner.
            if (bannerlist.size() > 1) {
                rankTextView.setVisibility(View.VISIBLE);
                bannerView.startTurnTimer();
            }

            // On each page change the marker follows the page and the rank text is hidden. The
            // rank text shows again only when that banner already has non-empty rank data, and a
            // fresh rank is requested unless `act_rank` is "0"; the reply comes back in
            // `onActivityRank`.
            bannerView.setPositionListener(new PageAutoView.PositionListener() {
                @Override
                public void onPositionChange(int position) {
                    markerView.setPageIndex(position);
                    LiveBannerV3.BannerInfo info = bannerlist.get(position);
                    String actid = info.activity_id;
                    rankTextView.setVisibility(View.GONE);
                    String ancherId = String.valueOf(mRoomParams.anchorId);
                    if (info.getRankdata() != null) {
                        int i = !TextUtils.isEmpty(info.getRankdata()) ? View.VISIBLE : View.GONE;
                        rankTextView.setVisibility(i);
                        rankTextView.setText(info.getRankdata());
                    }
                    if (!info.act_rank.equals("0")) {
                        homeRequest.getActivityRank(actid, "" + mRoomParams.roomId, ancherId);
                    }

                }
            });
            bannerAdapter = new RoomBannerAdapter(bannerlist);
            bannerView.setAdapter(bannerAdapter);
            bannerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LiveBannerV3.BannerInfo banner = bannerlist.get(position);
                    onClickBanner(banner);

                }
            });
            // The page marker gets the same count as the adapter, so marker positions match banner
            // positions.
            markerView.setPageCount(bannerlist.size());
        } else {
            homeRequest.getLiveBanner();
        }
    }

    public void onClickBanner(LiveBannerV3.BannerInfo banner) {
        TCAgent.onEvent(this, "直播间", "点击直播间活动按钮");
        final String currentTitle = banner.title;
        // Room-entry commands are ignored here because `enterRoom` is empty; only web commands
        // take effect.
        DefaultWebCmdHandler handler = new DefaultWebCmdHandler(this) {
            @Override
            public void enterRoom(String roomId, String roomName, String roomFace, String activityid) {

            }

            @Override
            public void enterWeb(String url, String activityid) {
                // Placeholders in the URL are replaced only when it contains all three markers
                // "uid", "mcheck" and "mid": the user id, the meck value and a fixed "1".
                if (url.contains("uid") && url.contains("mcheck") && url.contains("mid")) {
                    url = url.replace("guagua_id", "" + UserManager.getUserID());
                    url = url.replace("meck", UserManager.getMeck()).replace("mid_id", "1");
                }

                Intent intent = null;
                intent = new Intent(CreateRoomActivity.this, WebViewActivity.class);
                // Activity "59" opens the web page without a title bar. Activity "51" does not
                // open a page at all: it stores the URL in the week-star dialog and asks the room
                // server for the anchor ranking, which `onWeekRankList` shows.
                if (activityid.equals("59")) {
                    intent.putExtra("show_title", false);
                    intent.putExtra("activity_id", 59);
                } else if (activityid.equals("51")) {
                    mWeekStarRankDialog.setDetilesData(url, activityid);
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendAnchorRankQs(mRoomParams.roomId, LiveSDKManager.getInstance().getUid(), mRoomParams.anchorId);
                    return;
                }
                intent.putExtra(WebViewActivity.URL, url);
                intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
                intent.putExtra("postype", "pos2");
                CreateRoomActivity.this.startActivity(intent);
                Map<String, String> map = new HashMap<String, String>();
                map.put("活动id", activityid);
                map.put("活动名称", currentTitle);
                map.put("活动进入位置", "主播直播间活动入口");
                TCAgent.onEvent(getApplicationContext(), "活动", "进入活动页面", map);
            }

        };
        // The parser reads the banner's `act_type` command and calls back into the handler above.
        WebCmdParser wp = new WebCmdParser();
        wp.setWebCmdHandler(handler);
        wp.handle(banner.act_type);
    }

    /**
     * Stores the rank on the first banner whose `activity_id` matches, so it shows later when that
     * page becomes current. The visible text and image change only when that banner is on screen
     * now and its `act_rank` is not "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRank(ActivityRank rank) {
        int position = -1;
        int datasize = bannerlist.size();
        for (int i = 0; i < datasize; i++) {
            LiveBannerV3.BannerInfo info = bannerlist.get(i);
            if (info.activity_id.equals(rank.getActid())) {
                info.setRankdata(rank.getRankdata());
                position = i;
                break;
            }
        }
        if (position >= 0 && position == bannerView.getSelection()) {
            if (bannerlist.get(position).act_rank.equals("0")) {
                return;
            }
            int i = TextUtils.isEmpty(rank.getRankdata()) ? View.GONE : View.VISIBLE;
            String giftImg = rank.getRankGiftImg();
            // A non-empty gift image replaces the banner's picture, and the adapter is told to
            // redraw it.
            if (!TextUtils.isEmpty(giftImg)) {
                bannerlist.get(position).liveroom_image_url = giftImg;
                bannerAdapter.notifyDataSetChanged();
            }
            rankTextView.setVisibility(i);
            rankTextView.setText(rank.getRankdata());
        }
    }

    private void initCreat() {
        // Registration comes first so replies to the requests sent below, such as the server list
        // or the login result, are not missed.
        EventBusManager.getInstance().register(this);
        roomManager = LiveRoomManager.getInstance();
        mRoomParams = (RoomParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // Without room parameters the activity finishes here.
        if (mRoomParams == null) {
            finish();
            return;
        }

        mSdkManager = LiveSDKManager.getInstance();

        roomid = mRoomParams.roomId;
        // The room manager needs the anchor id before login, because later lookups ask it for the
        // anchor's `RoomUser`.
        roomManager.anchorId = mRoomParams.anchorId;
        mHandler = new Handler(this);
        mRoomRequest = new RoomRequest();
        mUserInfos = new ArrayMap<>();

        // Either logs in straight away or first fetches the server list; the login result arrives
        // in `loginSuccessCallBack`.
        enterRoom(this, mRoomParams, mRoomRequest);

        mRoomRequest.getAnchorMedalList(UserManager.getUserID(), 2);

        // The wake lock is only created here; `onResume` acquires it.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        // The content view must be set before any `findViewById` below, which would otherwise
        // return null.
        setContentView(R.layout.li_activity_room);
        mVideoView = findViewById(R.id.room_video_view);
        mSensitiveWordFilter = mSdkManager.getSensitivewordFilter();

        mRootView = (RelativeLayout) findViewById(R.id.li_room_root_view);
        runnerLayout = (RunnerLayout) findViewById(R.id.runnerLayout);
        mFreezeView = findViewById(R.id.freeze_frame);
        waveLevel = (WaveLevelView) findViewById(R.id.waveLevel);
        waveLevel.setOnClickListener(this);
        greenProvideIv = findViewById(R.id.green_prvoide_iv);
        greenProvideIv.setOnClickListener(this);
        idTv = findViewById(R.id.id_tv);

        idTv.setText("ID:" + mRoomParams.anchorId);

        dateTv = findViewById(R.id.date_tv);

        Date dt = new Date();
        // Shows today's date as year-month-day, formatted once at creation.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTv.setText(simpleDateFormat.format(dt));

        tvLoveTotalCount = (TextView) findViewById(R.id.tv_love_total_count);
        randomHeart = (RandomHeartView) findViewById(R.id.randomHeart);
        randomHeart.setDstChild(waveLevel);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        mChatDotView = (NumberDotView) findViewById(R.id.chat_dot_bar);
        mGateWayDotView = (NumberDotView) findViewById(R.id.gate_dot_bar);
        mCameraPanelView = (LinearLayout) findViewById(R.id.camera_dialog);
        mCameraBar = (ImageView) findViewById(R.id.camera_bar);
        mReconnectView = findViewById(R.id.tv_reconnect);
        mMessagePanel = (MessagePanel) findViewById(R.id.layout_message_panel);
        mMessagePanel.setAnchorId(mRoomParams.anchorId);
        mMessagePanel.setRoomContext(this);
        mMessagePanel.showSystemMsg(getResources().getString(R.string.sdk_room_first_system_msg));
        mRootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
        mPraiseView = (PraiseView) findViewById(R.id.praise_view);
        mGiftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
        luck_gift_show_container = (LuckGiftContainer) findViewById(R.id.luck_gift_show_container);

        effectViewer = (EffectViewer) findViewById(R.id.big_gift_effect_viewer);
        enterRoomLayout = (EnterRoomLayout) findViewById(R.id.effect_enter_room);

        heartRankZoom = (LinearLayout) findViewById(R.id.heart_rank_zoom);
        telescopicMedalView = (TelescopicMedalView) findViewById(R.id.telescopic_medal_view);

        // The medal strip is shown only when the logged-in user id is an anchor id.
        if (UserManager.isAnchorUid(UserManager.getUserID())) {
            telescopicMedalView.setAnchorId(UserManager.getUserID());
        } else {
            telescopicMedalView.setVisibility(View.GONE);
        }

        mGiftDialog = new LiveGiftDialog(this, roomid, RoomMsgDialog.CREATE_FROM_GG);

        // The shared show and dismiss listeners hide the bottom bar and message panel while a
        // dialog is up and bring them back afterwards.
        mGiftDialog.setOnDismissListener(this);
        mGiftDialog.setOnShowListener(this);

        mShareDialog = new ShareDialog(this);
        mShareDialog.setOnClickListener(this);
        mShareDialog.setOnDismissListener(this);
        mShareDialog.setOnShowListener(this);

        chatSelectDialog = new RoomChatSelectDialog(this);
        chatSelectDialog.setOnClickListener(this);
        chatSelectDialog.setOnDismissListener(this);
        chatSelectDialog.setOnShowListener(this);

        showImgDialog = new ShowImgDialog(this);
        // Asks for the anchor's coin, bugle and gift totals; the reply goes to
        // `onEventUserTotalCoin`.
        requestMoney();

        flyMoveH = Utils.dip2px(this, 40);
        intializeClick(R.id.packetRain, R.id.chat_bar, R.id.message, R.id.game_bar,
                R.id.gate_way, R.id.camera_bar,
                R.id.shareBar, R.id.closeBar,
                R.id.camera_lighting, R.id.camera_change);
    }

    /**
     * Every id passed in must exist in the current layout, because each view's click is routed to
     * `onClick(View)` with no null check.
     */
    public void intializeClick(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetWorkEntity netWorkEntity) {
        LogUtils.d(TAG, "NetChangeReceiver: is Connected " + Utils.isNetworkConnected(getApplicationContext()) + " isNetworkAvailable: " + Utils.isNetworkConnected(getApplicationContext()));
        // Only Wi-Fi and mobile types count as connected. Any other type tells the video view the
        // network is gone, clears `mIsVideoReady` and shows a toast.
        if (netWorkEntity.netWorkType == ConnectivityManager.TYPE_WIFI || netWorkEntity.netWorkType == ConnectivityManager.TYPE_MOBILE) {
            if (mVideoView != null) {
                mVideoView.onNetWorkChanged(true);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.onNetWorkChanged(false);
            }
            mIsVideoReady = false;
            ToastUtils.showToast(getApplicationContext(), R.string.live_net_error);
        }
    }

    /**
     * A null or empty server list leads to a server-list request, and `receiveCqsList` logs in
     * once it arrives. Otherwise login happens directly through `roomInit`.
     */
    public void enterRoom(Context context, RoomParams mRoomParams, RoomRequest roomRequest) {
        if (LiveRoomManager.getInstance().cqsList == null || (LiveRoomManager.getInstance().cqsList != null && LiveRoomManager.getInstance().cqsList.size() == 0)) {
            roomRequest.getServerList("cqs");
        } else {
            roomInit();
        }
    }

    public void roomInit() {
        LiveRoomManager.getInstance().login(roomid, getLoginUser());
    }

    /**
     * Returns the SDK's own `RoomUser` object when there is one. Otherwise it builds a new one
     * from the SDK's separate uid, name, meck, province and face fields.
     */
    public com.eldanex.commerce.sdk.bean.RoomUser getLoginUser() {
        com.eldanex.commerce.sdk.bean.RoomUser mRoomUser = LiveSDKManager.getInstance().getRoomUser();
        com.eldanex.commerce.sdk.bean.RoomUser user = new com.eldanex.commerce.sdk.bean.RoomUser();
        if (mRoomUser == null) {
            user.uid = LiveSDKManager.getInstance().getUid();
            user.name = LiveSDKManager.getInstance().getUserName();
            user.meck = LiveSDKManager.getInstance().getMeck();
            user.province = LiveSDKManager.getInstance().getProvince();
            user.faceUrl = LiveSDKManager.getInstance().getFaceUrl();
        } else {
            user = mRoomUser;
        }
        return user;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCqsList(CqsService cqsService) {
        // Failed replies are dropped, so no login follows them.
        if (cqsService.isSuccess()) {
            LiveRoomManager.getInstance().cqsList = cqsService.list;
            LiveRoomManager.getInstance().ClientSpType = cqsService.ispType;
            roomInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            // Each resume acquires the lock that the matching `onPause` releases, keeping acquire
            // and release paired.
            mWakeLock.acquire();
        }
        // Reopens the camera that was in use, once the camera list is known.
        if (mVideoView != null && mVideoView.cameraSupport != null) {
            mVideoView.switchCamera(mVideoView.curCameraType);
        }
        // Covers coming back from a share app: publishing starts here if sharing was chosen,
        // publishing has not started, the first mic reply has been handled and a CMS address is
        // known.
        if (isClickShare == true && isSetCNS == false && isFirst1057 == false && cmsAddress != null) {
            setRoomCMSandPlay(cmsAddress);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        MSGMananger.mInstance.refreshSiWeiduNumber();
        TCAgent.onPageStart(this, "主播开播页面");
        TCAgent.onEvent(this, "主播开播页面", "主播开始直播");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            // Releasing here balances the acquire in `onResume`, so the lock is not held while the
            // screen is in the background.
            mWakeLock.release();
        }
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // After asking the system to finish, the room is torn down: the user is reported offline
        // or in do-not-disturb, logged out, and every one-shot flag is reset. The room is then
        // closed, the activity unregisters from the bus, and the room manager is closed.
        super.finish();
        LiveApplication.isOnLineLive = false;
        LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), ibDndState ? 5 : 0, 1);
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        isSendCMS = false;
        isFirstEnter1171 = true;
        micIndex = -1;
        isEnter = false;
        isFirstSend = true;
        isFirst1057 = true;
        isMsgDialogShow = false;
        isshowFinishedView = false;
        countM = 0;
        close();
        EventBusManager.getInstance().unregister(this);
        // Tells `onDestroy` not to unregister again.
        mIsAllUnRegister = true;
        LiveRoomManager.getInstance().close(true, true);
        isSetCNS = false;
        isClickShare = false;
        overridePendingTransition(0, R.anim.dialog_bottom_out);
    }


    @Override
    protected void onDestroy() {
        // `onDestroy` also runs when the system destroys the activity without `finish`, so it
        // unregisters only if that has not happened yet.
        if (!mIsAllUnRegister) {
            EventBusManager.getInstance().unregister(this);
        }
        if (mGiftDialog != null) {
            mGiftDialog.release();
        }
        if (privateChatDialog != null) {
            privateChatDialog.releas();
        }
        // `close` checks each field for null, so calling it after `finish` already did is
        // harmless.
        close();
        super.onDestroy();
        TCAgent.onPageEnd(this, "主播开播页面");
        TCAgent.onEvent(this, "主播开播页面", "主播退出直播");
        coinSum = 0;
        stopPlayAV();
    }

    /**
     * The same teardown as `finish`, but the activity stays open, no online state is reported and
     * `countM` is not reset.
     */
    public void closeAllRes() {
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        isSendCMS = false;
        isFirstEnter1171 = true;
        micIndex = -1;
        isEnter = false;
        isFirstSend = true;
        isFirst1057 = true;
        isMsgDialogShow = false;
        isshowFinishedView = false;
        close();
        EventBusManager.getInstance().unregister(this);
        mIsAllUnRegister = true;
        LiveRoomManager.getInstance().close(true, true);
    }

    /**
     * 关闭房间
     */
    protected void close() {
        stopPlayAV();
        closeRoom();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // While neither the summary nor the forbid view is attached, Back asks for confirmation
        // and then shows the summary. Once one of them is showing, Back finishes, so ending the
        // broadcast takes two steps.
        if (mRootView.indexOfChild(mRoomLiveFinishedView) < 0 && mRootView.indexOfChild(mRoomForbidView) < 0) {
            GAlertDialog.Builder builder = new GAlertDialog.Builder(this);
            builder.setMessage("确定要结束直播吗");
            builder.setPositiveButton("确定");
            builder.setNegativeButton("取消");
            builder.setOnClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showFinishedView();
                    }
                }
            });
            builder.showCenter();
        } else {
            LogUtils.d(TAG, "onBackPressed(),mRootView.indexOfChild(mRoomLiveFinishedView) >= 0||mRootView.indexOfChild(mRoomForbidView) >= 0)");
            finish();
        }
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only `ACTION_UP`, and always passes the event on. A release outside the camera
        // button hides the camera panel, since a tap on the button toggles it in `onClick`. A
        // release outside the open medal list closes it, using raw screen coordinates.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (mCameraPanelView.getVisibility() == View.VISIBLE) {
                    if (!UIUtils.inRangeOfView(mCameraBar, ev)) {
                        mCameraPanelView.setVisibility(View.GONE);
                    }
                }

                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if ((telescopicMedalView != null) && telescopicMedalView.medalListIsOpen()) {
                    if (telescopicMedalView.isTouchPointInView(x, y) == false) {
                        telescopicMedalView.closeMedalList();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRoom(RoomEvent.Close closeRoomEvent) {
        // The close button posts this event, so closing goes through the same confirmation as
        // Back.
        onCloseBtnClick();
    }

    protected void onCloseBtnClick() {
        onBackPressed();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == mShareDialog) {
            // Each share button maps to one share target; cancel only closes the dialog.
            if (which == ShareDialog.share_cancel) {
                TCAgent.onEvent(this, "直播间", "点击取消分享按钮");
                dialog.dismiss();
            } else if (which == ShareDialog.share_wchat) {
                shareToPlatform(ShareUtils.ShareType.WChat);
            } else if (which == ShareDialog.share_wchatspace) {
                shareToPlatform(ShareUtils.ShareType.WChatFriends);
            } else if (which == ShareDialog.share_qq) {
                shareToPlatform(ShareUtils.ShareType.QQ);
            } else if (which == ShareDialog.share_qqspace) {
                shareToPlatform(ShareUtils.ShareType.QQZone);
            } else if (which == ShareDialog.share_sinaweibo) {
                shareToPlatform(ShareUtils.ShareType.WeiBo);
            }
        } else if (dialog == chatSelectDialog) {
            if (which == RoomChatSelectDialog.CLOSE_VIEW_ID) {
                dialog.dismiss();
            } else if (which == RoomChatSelectDialog.CHAT_CLICK_ID) {
                dialog.dismiss();
                ChatListDisplay clickItem = chatSelectDialog.getClickItem();
                // Any earlier private chat dialog is released before a new one opens for the
                // chosen conversation, so only one exists at a time.
                if (privateChatDialog != null) {
                    privateChatDialog.releas();
                    privateChatDialog = null;
                }


                privateChatDialog = new RoomChatDialog(this, clickItem.mLiveUserInfo);
                privateChatDialog.setListener(this);
                privateChatDialog.show();
            }
        } else if (dialog == privateChatDialog) {
            // A `which` of 1 from the private chat dialog goes back to the conversation list.
            if (which == 1) {
                chatSelectDialog.show();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shared by the gift, share, chat-select and week-star dialogs: any of them closing brings
        // the bottom bar and message panel back.
        bottomBar.setVisibility(View.VISIBLE);
        if (mMessagePanel != null) {
            mMessagePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        bottomBar.setVisibility(View.GONE);
        if (mMessagePanel != null) {
            mMessagePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.waveLevel) {

            TCAgent.onEvent(this, "直播间", "点击爱心按钮");
            showImgDialog.setBtnText("好的");
            showImgDialog.show();
        } else if (id == R.id.chat_bar) {
            TCAgent.onEvent(this, "直播间", "点击发言按钮");
            chatMenuClick(0);

        } else if (id == R.id.packetRain) {
            // Reports a tap on the red-packet rain using the packet `redPacketBegin` stored, so
            // taps only make sense after a rain has started.
            long m_i64UserID = LiveSDKManager.getInstance().getUid();
            STRU_CL_RAS_REDPACK_BEGIN pack = packetRain.getCasPacket();
            LiveRoomManager.getInstance().getRoomCmdHandler().sendClickPacket(0, pack.m_lRoomID, pack.m_byMicIndex, m_i64UserID,
                    pack.m_i64RID, pack.m_i64SpeakerID, UserManager.getUser().guagua_name);
        } else if (id == R.id.message) {
            TCAgent.onEvent(this, "直播间", "点击私聊按钮");
            chatSelectDialog.show();

        } else if (id == R.id.game_bar) {
            LiveSDKManager.getInstance().getmRoomCallBack().openGamePage();

        } else if (id == R.id.gate_way) {
            liveMsgDialog.setHintText(R.string.bottom_horn_msg_hint);
            // Message type 1 makes the input dialog send a bugle; `chatMenuClick` uses type 0 for
            // normal chat.
            liveMsgDialog.setMsgTyte(1);
            liveMsgDialog.show();
        } else if (id == R.id.camera_bar) {
            mCameraPanelView.setVisibility(mCameraPanelView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.shareBar) {
            TCAgent.onEvent(this, "直播间", "点击分享按钮");
            mShareDialog.show();
        } else if (id == R.id.closeBar) {
            TCAgent.onEvent(this, "直播间", "点击关闭直播间按钮");
            // Posts the close event instead of calling `onBackPressed`, so other subscribers see
            // it too.
            EventBusManager.getInstance().post(new RoomEvent.Close());

        } else if (id == R.id.camera_change) {
            onChangeCameraheader();

        } else if (id == R.id.camera_lighting) {
            onChangeCameraLignting();

        } else if (id == R.id.green_prvoide_iv) {
            // Opens a fixed public page in the in-app web view.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, "http://jb.ccm.gov.cn/");
            startActivity(intent);
        }
    }

    public void onChangeCameraheader() {
        // Camera type 1 becomes 0, and any other value becomes 1, before the camera is switched.
        if (mVideoView.curCameraType == 1) {
            mVideoView.curCameraType = 0;
        } else {
            mVideoView.curCameraType = 1;
        }
        mVideoView.switchCamera(mVideoView.curCameraType);
    }

    public void onChangeCameraLignting() {
        // Does nothing until the camera list has an entry for the current camera id. A camera
        // whose `m_nType` is 1, or one without flash, only gets a toast; otherwise the flash state
        // is flipped and applied.
        if (mVideoView.cameraSupport != null && mVideoView.cameraSupport.get(mVideoView.m_sCameraID) != null) {
            if (mVideoView.cameraSupport.get(mVideoView.m_sCameraID).m_nType == 1) {
                ToastUtils.showToast(getApplicationContext(), "不支持前置闪光灯");
            } else {
                if (!mVideoView.cameraSupport.get(mVideoView.m_sCameraID).m_bFlash) {
                    ToastUtils.showToast(getApplicationContext(), "您的手机不支持闪光灯");
                } else {
                    mVideoView.isFlashOpening = !mVideoView.isFlashOpening;
                    mVideoView.mVideoCapture.TurnFlash(mVideoView.isFlashOpening);
                }
            }
        }
    }

    /**
     * 弹出聊天窗口
     *
     * @param uid @的人
     */
    public void chatMenuClick(long uid) {
        String atLable = "";
        // A uid of 0 opens plain chat with an empty text and a hint that depends on whether paid
        // messages are on. Otherwise the text starts with a mention: the user's name if known,
        // else the raw id, so uid 123 unknown in the room gives "@123，".
        if (uid != 0) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(uid);
            if (user != null) {
                atLable = "@" + user.name + "，";
            } else {
                atLable = "@" + uid + "，";
            }

            liveMsgDialog.setText(atLable);
        } else {
            liveMsgDialog.setText("");
            liveMsgDialog.setHintText(liveMsgDialog.checkIsOpen() ? "发送弹幕，2000币/条" : "说点什么吧");
        }
        liveMsgDialog.setMsgTyte(0);
        liveMsgDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendGift(RoomEvent.SendGift sendGift) {
        long receiverId;
        // A target id of 0 or below means the gift goes to the anchor.
        if (sendGift.targetUserId <= 0) {
            receiverId = mRoomParams.anchorId;
        } else {
            receiverId = sendGift.targetUserId;
        }
        Gift gift = sendGift.gift;
        TCAgent.onEvent(this, "直播间", "发送礼物");
        // Any exception from building the analytics map or sending the gift is printed instead of
        // crashing the main thread.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("礼物id", sendGift.gift.base_good_id);
            map.put("礼物名称", sendGift.gift.name);
            map.put("主播id", receiverId + "");
            map.put("礼物数量", sendGift.number + "");
            map.put("礼物价值", sendGift.gift.giftPrice + "");
            TCAgent.onEvent(this, "直播间", "点击礼物面板赠送按钮", map);
            LiveRoomManager.getInstance().getRoomCmdHandler().sendGoods(receiverId, mRoomParams.anchorName, Utils.parseStr2Int(gift.giftId),
                    Utils.parseStr2Int(gift.base_good_id), sendGift.number, sendGift.giftType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gift != null && gift.giftSrc != null) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAtUser(AtUserEvent atUserEvent) {
        // The user card is closed first so the chat input is not hidden behind it.
        mUsersView.dissmissUserDialog();
        chatMenuClick(atUserEvent.uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance balanceInfo) {
        // A successful balance updates both the gift dialog and the SDK's stored coin. Error code
        // 200300 asks the host app to log out, and other errors are ignored.
        if (balanceInfo.isSuccess()) {
            if (mGiftDialog != null && balanceInfo != null) {
                mGiftDialog.setCoin(balanceInfo.money);
                LiveSDKManager.getInstance().setCoin(balanceInfo.money);
            }
        } else if (balanceInfo.getErrorCodeID() == 200300) {
            if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraise(Praise praise) {
        if (mPraiseView != null) {
            mPraiseView.start();
            mPraiseView.addHeart();
        }
    }

    /**
     * This runs on the main thread. The anchor is recognised by
     * guagua_id, while the map is keyed by uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        if (userInfo.isSuccess()) {
            if (userInfo.guagua_id == mRoomParams.anchorId) {
                mAnchorInfo = userInfo;
            }
            // Replaces any earlier entry for the same uid, so the map holds the latest info for
            // each user.
            mUserInfos.put(userInfo.uid, userInfo);
        }
    }

    /**
     * 用户人数变化通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspUserNumberChangedNotify(STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY numberNotify) {
    }

    /**
     * 强制断开连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspForceDisconnect(STRU_RLSP_SVR_FORCE_DISCONNECT disconnect) {
        int code = disconnect.m_dwErrorCode;
        LogUtils.d(TAG, "onEventRlspForceDisconnect code = " + code);
        // The error code is only logged; the room is closed but the activity stays open.
        close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsMessageDataRs(STRU_RLS_MESSAGE_DATA_RS msgDataRs) {
        if (msgDataRs != null && msgDataRs.m_dwResult != 0) {
            String s = "IRlsCallBack,m_dwResult: " + msgDataRs.m_dwResult;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsRoomMsgBroadcastId(STRU_CL_CAS_MESSAGE_DATA_ID msgBroadcastId) {
        if (msgBroadcastId != null && msgBroadcastId.txtMsg != null) {
            // A message containing a sensitive word is dropped entirely rather than masked.
            if (mSensitiveWordFilter != null && mSensitiveWordFilter.isContainSensitiveWord(msgBroadcastId.txtMsg)) {
                return;
            }
            if (mMessagePanel == null) {
                return;
            }

            long mChallengeGrade;
            String name;
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(msgBroadcastId.m_i64UserID);
            if (user != null) {
                name = user.name;
                // Anchors' grades come from `m_i64EquipState` through the compere scale; everyone
                // else's come from `m_i64EquipState2` through the nobility scale. The same split
                // is used throughout this class.
                if (UserManager.isAnchorUid(user.uid)) {
                    long leal = user.m_i64EquipState;
                    mChallengeGrade = UserGradeUtils.getCompereGrade(leal);
                } else {
                    long leav = user.m_i64EquipState2;
                    mChallengeGrade = UserGradeUtils.getNobilityGrade(leav);
                }
            } else {
                // A sender missing from the user list shows as the id's digits when it is
                // positive, or a blank name otherwise, and gets grade 0.
                if (msgBroadcastId.m_i64UserID > 0) {
                    name = msgBroadcastId.m_i64UserID + "";
                } else {
                    name = "";
                }
                mChallengeGrade = 0;
            }
            String emgji = msgBroadcastId.txtMsg;
            // Sender id 90000000 is always shown under a fixed display name instead of its own.
            if (msgBroadcastId.m_i64UserID == 90000000L) {
                name = "神秘人";
            }
            boolean isPrivate = false;
            if (msgBroadcastId.m_bIsPrivate == 1) {
                isPrivate = true;
            }
            if (isPrivate) {
                LiveUserInfo sender = null;
                // Private messages sent by this user are not echoed back. Messages from others go
                // to the private-message manager, with a placeholder profile using the default
                // small head image when the sender is not in the room list.
                if (msgBroadcastId.m_i64UserID != LiveSDKManager.getInstance().getUid()) {
                    if (user != null) {
                        sender = getLiveUserInfo(user);
                    } else {
                        sender = new LiveUserInfo();
                        sender.uid = msgBroadcastId.m_i64UserID;
                        sender.userName = msgBroadcastId.m_i64UserID + "";
                        sender.smallHeadImg = "android.resource://" + getResources().getResourcePackageName(R.drawable.li_default_head_small) + '/' + getResources().getResourceTypeName(R.drawable.li_default_head_small) + '/' + getResources().getResourceEntryName(R.drawable.li_default_head_small);
                        sender.level = 0;
                        sender.sex = 0;
                        sender.age = 20;
                        sender.isFriend = 2;
                    }
                    LiveUserInfo receiver = LiveSDKManager.getInstance().getmCurrentUser();
                    MSGMananger.getInstance().receiveMSG(sender, receiver, emgji);
                }
            } else {
                mMessagePanel.showChatMsg(name, msgBroadcastId.m_i64UserID, mChallengeGrade, emgji, true);
            }
        }
    }

    /**
     * Copies uid, name, face URL and level from the room user. Sex, age and friend state get the
     * same fixed values as the placeholder profile for unknown senders.
     */
    public LiveUserInfo getLiveUserInfo(RoomUser user) {
        LiveUserInfo sender = new LiveUserInfo();
        sender.uid = user.uid;
        sender.userName = user.name;
        sender.smallHeadImg = user.m_szFaceUrl;
        sender.level = user.level;
        sender.sex = 0;
        sender.age = 20;
        sender.isFriend = 2;
        return sender;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsRs(STRU_CL_CAS_PRESENT_GOODS_RQ goodsRs) {
        // A result of 0 is a failed gift. A description containing the no-money text opens the
        // recharge dialog, and any other description is shown in a type 1 dialog.
        if (goodsRs.m_byResult == 0) {
            String describe = goodsRs.m_szDescribe;
            if (describe.contains(getString(R.string.sdk_room_gift_error_no_money))) {
                showRechargeDialog();
            } else {
                showFragmentDialog(1, describe);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsIDCoin(STRU_CL_CAS_PRESENT_GOODS_ID_V6 goodsId) {
        try {
            // The anchor's balance display follows the receiver's balance only for gifts to this
            // anchor whose received money goods id is 1915 and whose property is not 1.
            if (goodsId.m_i64RecvUserID == mRoomParams.anchorId && goodsId.m_lRecvMoneyGoodsID == 1915) {
                if (goodsId.m_iProperty != 1) {
                    mUsersView.setAnchorPeas(String.valueOf((long) goodsId.m_dbRecvBalance));
                }
            }
            if (goodsId.m_i64RecvUserID == mRoomParams.anchorId) {
                // Every gift to the anchor carries the anchor's grade, which may start the upgrade
                // effect.
                showAnchorUpgradeEffect(goodsId.m_RecvGrade);
            }

            RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64SenderUserID);
            Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
            long level = 0;
            if (user != null) {
                if (UserManager.isAnchorUid(user.uid)) {
                    long leal = user.m_i64EquipState;
                    level = UserGradeUtils.getCompereGrade(leal);
                } else {
                    long leav = user.m_i64EquipState2;
                    level = UserGradeUtils.getNobilityGrade(leav);
                }
            }

            mMessagePanel.showGift(goodsId.m_szSenderNickName, goodsId.m_i64SenderUserID, level, goodsId.m_szRecvNickName,
                    goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount, gift, gift != null, false);

            // Base goods ids from 6000 to 6500 inclusive play a full-screen effect, when its
            // resource file is available. Ids outside that range go to the gift box instead: 6000
            // plays an effect, while 5999 shows in the box.
            if (goodsId.m_lBaseGoodsID >= 6000 && goodsId.m_lBaseGoodsID <= 6500) {
                if (ResourceTask.getInstance().isAvaliable(goodsId.m_lBaseGoodsID + "")) {
                    String filepath = ResourceTask.getInstance().getFilePath(goodsId.m_lBaseGoodsID + "");
                    effectViewer.showPresent(filepath);
                }
            }

            // 显示礼物显示框
            if (gift != null) {
                if (goodsId.m_lBaseGoodsID < 6000 || goodsId.m_lBaseGoodsID > 6500) {
                    RoomUser roomUserInfo = new RoomUser();
                    RoomUser user1 = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64SenderUserID);
                    if (user1 != null) {
                        roomUserInfo.name = user1.name;
                        roomUserInfo.uid = user1.uid;
                        roomUserInfo.m_szFaceUrl = user1.m_szFaceUrl;
                    } else {
                        roomUserInfo.name = goodsId.m_szSenderNickName;
                        roomUserInfo.uid = goodsId.m_i64SenderUserID;
                    }

                    // Gifts with property 1 get no gift box.
                    if (goodsId.m_iProperty != 1) {
                        mGiftShowContainer.setGiftInfo(roomUserInfo, null, gift, goodsId.m_lGoodsCount, 0, 2);
                    }
                }
                gift.sendNumber = goodsId.m_lGoodsCount;
                // Only this user's own gifts with property 0 update the local coin balance, from
                // the sender balance in the packet.
                if (goodsId.m_i64SenderUserID == LiveSDKManager.getInstance().getUid()) {
                    if (goodsId.m_iProperty == 0) {
                        preCostCoin(gift.giftPrice, goodsId.m_lGoodsCount, (long) goodsId.m_dbSrcBalance);
                    }
                }
            }

            //处理浪漫爱情的显示
            if (goodsId.m_dbRecvFreeBalance > 10000) {
                tvLoveTotalCount.setText("还差0");
            } else {
                tvLoveTotalCount.setText("还差" + (10000 - goodsId.m_dbRecvFreeBalance));
            }

            // Base goods id 7072 plays the heart animation and 7083 makes the wave beat. Both need
            // a non-zero balance, and the beat count is capped at 10, so 25 gifts beat 10 times.
            if (goodsId.m_dbRecvFreeBalance != 0 && goodsId.m_lBaseGoodsID == 7072) {
                startLovingHeartAnimat(goodsId.m_dbRecvFreeBalance);
            }
            if (0 != goodsId.m_dbRecvFreeBalance && goodsId.m_lBaseGoodsID == 7083) {
                if (goodsId.m_lGoodsCount >= 10) {
                    waveLevel.playBeaintg(10L, goodsId.m_dbRecvFreeBalance);
                } else {
                    waveLevel.playBeaintg(goodsId.m_lGoodsCount, goodsId.m_dbRecvFreeBalance);
                }

            }
        } catch (Exception e) {
            // Any exception in this handler is written to the exception log instead of crashing
            // the event dispatch.
            LogManager.getInstance().saveExceptionLog(e, this);
        }
    }

    private void showAnchorUpgradeEffect(int newGrade) {
        // Needs a known anchor grade above 0 and a higher new grade, so the first grade ever seen
        // never plays the effect. The message is shown before the baseline moves, since
        // `showAnchorUpgradeMsg` also compares against it.
        if (newGrade > 0 && mAnchorInfo != null && (newGrade > mAnchorInfo.anchorGrade && mAnchorInfo.anchorGrade > 0)) {
            showAnchorUpgradeMsg(newGrade);
            List<LevelInfo> levelInfos = UserManager.getInstance().getRangeLevels(mAnchorInfo.anchorGrade, newGrade, 2);
            // Plays one effect for each level `getRangeLevels` returns between the old and new
            // grade, skipping levels whose resource file is not available.
            for (LevelInfo level : levelInfos) {
                String path = getEffectPath(level.getmCurrentLevel());
                if (!TextUtils.isEmpty(path)) {
                    effectViewer.showUpgrade(path);
                }
            }
            // Moving the baseline stops the same grade from replaying the effect on the next gift.
            mAnchorInfo.anchorGrade = newGrade;
        }
    }

    /**
     * Returns the local file for a level's effect, or null when `ResourceTask` reports it
     * unavailable, which the caller skips.
     */
    private String getEffectPath(int levelId) {
        String path = null;
        if (ResourceTask.getInstance().isAvaliable(levelId + "")) {
            path = ResourceTask.getInstance().getFilePath(levelId + "");
        }
        return path;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsCallBackToAll(STRU_CL_CQS_PRESENT_WORLD_GOODS_ID goodsId) {
        long uid = LiveSDKManager.getInstance().getUid();
        // Acts only while both this user and the anchor are in the room list, and only for world
        // gifts to this anchor in this room.
        if (LiveRoomManager.getInstance().getRoomUser(uid) != null && LiveRoomManager.getInstance().getRoomUser(mRoomParams.anchorId) != null) {
            long mChallengeGrade;
            if (mMessagePanel != null) {
                if (goodsId.m_i64RecvUserID == mRoomParams.anchorId) {
                    if (goodsId.m_lRoomID == mRoomParams.roomId) {
                        RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
                        mChallengeGrade = 0;
                        if (user != null) {
                            if (UserManager.isAnchorUid(user.uid)) {
                                long leal = user.m_i64EquipState;
                                mChallengeGrade = UserGradeUtils.getCompereGrade(leal);
                            } else {
                                long leav = user.m_i64EquipState2;
                                mChallengeGrade = UserGradeUtils.getNobilityGrade(leav);
                            }
                        }

                        Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
                        mMessagePanel.showGift(goodsId.m_szUserNickName, goodsId.m_i64UserID, mChallengeGrade, goodsId.m_szRecvUserNickName,
                                goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount, gift, false, false);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsSendFlyScreenRs(STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS flyScreenRs) {
        // On success the item becomes a type 0 fly screen. The sender's grade is boxed as an
        // `Integer` because `showFlyScreen` casts it back for type 0. A failure for this user's
        // own send opens the recharge dialog.
        if (flyScreenRs.m_byResult == 1) {
            long reUid = flyScreenRs.m_i64SendUserID;
            RoomUser sender = LiveRoomManager.getInstance().getRoomUser(reUid);
            String head = sender != null ? sender.m_szFaceUrl : "";
            long senderLevel = sender != null ? sender.m_i64UserGrade : 0;
            String m_szSendNickName = flyScreenRs.m_szSendNickName;
            showFlyScreen(flyScreenRs.m_i64SendUserID, head, m_szSendNickName + ": ", flyScreenRs.m_strMsgText, 0,
                    flyScreenRs.m_i64SendUserID, (int) senderLevel);

        } else if (flyScreenRs.m_i64SendUserID == LiveSDKManager.getInstance().getUid()) {
            showRechargeDialog();
        }
    }

    /**
     * Built once and reused. The positive button, labelled cancel, only closes the dialog; the
     * negative button, labelled recharge, also opens the payment page for this room.
     */
    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new ConfirmDialog(this)
                    .setMessage(R.string.sdk_room_gift_error_no_money)
                    .setPositiveText(R.string.btn_cancel)
                    .setNegativeText(R.string.li_to_recharge);
            rechargeDialog.setPositveListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            rechargeDialog.setNegativeListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(mRoomParams.roomId);
                }
            });
            rechargeDialog.setCanceledOnTouchOutside(true);
        }
        rechargeDialog.show();
    }

    /**
     * 先判断是不是管理同意进入房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRoomProxy(SSC000000 ssc000000) {
        // A result of -1 closes the room and shows a type 9 dialog.
        if (ssc000000.result.intValue() == -1) {
            close();
            showFragmentDialog(9, "禁止进入此房间,请联系管理员!");

        }
    }

    /**
     * 房间赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraise(SCS000011 scs000011) {
        List<DoLike> lists = scs000011.dl;
        if (lists == null || lists.size() == 0) {
            return;
        } else {
            int count = 0;
            // Adds up the counts of all like entries; entries of 2 and 3 add 5 hearts in one go.
            for (int i = 0; i < lists.size(); i++) {
                DoLike doLike = lists.get(i);
                count += doLike.num.intValue();
            }
            if (mPraiseView != null) {
                mPraiseView.start();
            }

            mPraiseView.addHearts(count);
        }
    }

    /**
     * 踢人广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTirenBroadcast(SSC000013 ssc000013) {
        long userID = ssc000013.playerId;
        // Only a kick aimed at this user closes the room.
        if (userID == LiveSDKManager.getInstance().getUid()) {
            close();
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, "您被管理员踢出了房间!");
        }
    }

    /**
     * 禁言广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSilenceBroadcast(SSC000015 ssc000015) {
        long userID = ssc000015.playerId;
        int times = ssc000015.times.intValue();
        if (userID == LiveSDKManager.getInstance().getUid()) {
            ToastUtils.showToast(this, "您被管理员禁言30分钟");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserTotalCoin(UserTotalCoin userTotalCoin) {
        if (userTotalCoin.isSuccess()) {
            // The user id arrives as a string and must parse as a long. The coin total is
            // truncated to a whole number for display.
            if (mRoomParams.anchorId == Long.parseLong(userTotalCoin.userId)) {
                double totalCoins = Double.valueOf(userTotalCoin.totalCoins);
                mUsersView.setAnchorPeas(String.valueOf((long) totalCoins));
            }

            mGateWayDotView.setText("" + userTotalCoin.totalBuggleCount);
            tvLoveTotalCount.setText("还差" + (10000 - userTotalCoin.totalGiftCount));
            waveLevel.playBeating(userTotalCoin.totalGiftCount);
            waveLevel.startWaveTimeTask();
        } else {
            requestMoney();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNumberWeidu(NumberWeidu numberWeidu) {
        if (chatSelectDialog != null) {
            // The conversation list is refreshed too, so it matches the new unread count.
            chatSelectDialog.refreshData();
        }
        mChatDotView.setText("" + numberWeidu.number);
    }

    protected void requestMoney() {
        mRoomRequest.reqUserTotalCoins(mRoomParams.anchorId);
    }

    /**
     * 预扣点金币
     *
     * @param price
     * @param number
     * @param goodsBalance
     */
    private void preCostCoin(int price, int number, long goodsBalance) {
        // Only a positive balance is stored; 0 or below leaves the displayed coin unchanged.
        if (goodsBalance > 0) {
            LiveSDKManager.getInstance().setCoin(goodsBalance + "");
            mGiftDialog.setCoin(LiveSDKManager.getInstance().getCoin());
        }
    }

    private void closeRoom() {
        // Order of teardown: dismiss the dialog fragment, stop reacting to horn and super-gift
        // events, stop and drop the video view, and drop every pending handler message before
        // dropping the handler. Then release the gift box, clear the user info map and detach the
        // resize listener.
        dismissDialog();
        isAfterEnter = false;
        if (mVideoView != null) {
            mVideoView.stopPlayAV();
            mVideoView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mGiftShowContainer != null) {
            mGiftShowContainer.release();
        }
        if (mUserInfos != null) {
            mUserInfos.clear();
        }
        if (mRootLayout != null) {
            mRootLayout.setOnResizeListener(null);
        }
        if (conDialog != null) {
            conDialog = null;
        }
    }

    protected void dismissDialog() {
        if (mRoomDialogFragment != null) {
            // Dismissing while allowing state loss lets this run even after the activity state has
            // been saved.
            mRoomDialogFragment.dismissAllowingStateLoss();
            mRoomDialogFragment = null;
        }
    }

    /*************************************** 分享   ************************************************/


    public void shareToPlatform(ShareUtils.ShareType type) {
        // The room server is told about the share before the share itself starts; the result comes
        // back through `onComplete` or `onError`.
        LiveRoomManager.getInstance().getRoomCmdHandler().sendShareVideoView(mRoomParams.anchorId);
        ShareUtils.share(type, this, mRoomParams.uid + "", mRoomParams.anchorId + "", mRoomParams.anchorName, mRoomParams.anchorHead);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e(TAG, "=========>分享成功");
        // The result is handed to the handler, so `handleMessage` processes it on the main looper.
        // `arg2` carries the action code, and the result is dropped once `closeRoom` has cleared
        // the handler.
        Message msg = new Message();
        msg.what = 4000;
        msg.arg2 = i;
        msg.obj = platform;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // `obj` carries the throwable, so `handleMessage` can match its class name, and the
        // platform name goes in the bundle for analytics.
        Message msg = new Message();
        msg.what = 4001;
        msg.obj = throwable;
        msg.getData().putString("platform", platform.getName());
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }


    /***************************************************************************   直播结束页面  *******************************************************/

    int giftRoomId;
    /**
     * Total consumption shown on the summary, set from the anchor-leave notice and reset in
     * `onDestroy`.
     */
    float coinSum = 0;
    /**
     * The anchor's level and user grade, cached for the summary screen.
     */
    long userLeavl = 0;
    long userLeavl2 = 0;

    private void showFinishedView() {

        // Runs only once. It logs out of the room before closing it, then binds and shows the
        // summary.
        if (isshowFinishedView == false) {
            int count = LiveRoomManager.getInstance().getUserList().size();
            LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
            SharedPreferences sp = getSharedPreferences("STARTTIME", Context.MODE_PRIVATE);
            String StartTime = sp.getString("STARTTIMENUM", "0");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            String endTime = PublicUtils.getTime(str);
            // Live time is the current time, formatted and converted by `PublicUtils.getTime`,
            // minus the stored start value, both parsed as ints. A missing start value is read as
            // "0".
            int LiveTime = Integer.parseInt(endTime) - Integer.parseInt(StartTime);
            isshowFinishedView = true;
            if (mRoomRequest == null) {
                mRoomRequest = new RoomRequest();
            }
            if (liveMsgDialog.isShowing()) {
                liveMsgDialog.dismiss();
            }
            if (mGiftDialog.isShowing()) {
                mGiftDialog.dismiss();
            }
            // One entry is taken off the user count with a floor of 0, so 5 users show as 4 and an
            // empty list shows 0.
            if (count <= 0) {
                count = 0;
            } else {
                count = count - 1;
            }

            RoomUser user = LiveRoomManager.getInstance().getRoomUser(LiveRoomManager.getInstance().anchorId);
            if (user != null) {
                userLeavl = user.level;
                userLeavl2 = user.m_i64UserGrade;
            }
            mRoomLiveFinishedView.bindData(mRoomParams, count, LiveTime, userLeavl, LiveRoomManager.getInstance().anchorId + "", userLeavl2, coinSum);

            if (mRoomLiveFinishedView.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mRootView.addView(mRoomLiveFinishedView, layoutParams);
            }
            stopPlayAV();

            // Closes the room manager with `false, false`, unlike the `true, true` used by
            // `finish` and the leave notice.
            LiveRoomManager.getInstance().close(false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCmspSpeakerChannelChange(STRU_CL_MS_SPEAKER_CHANNEL_RS speakRs) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerEvent(PlayerEvent playerEvent) {
        // Event 10 marks the first render: the loading and cover views go and a one-off countdown
        // starts 50 dp below the centre. Event 1000 starts playback at the given index and arms
        // `isRing`. Event 2000 acts only once per arming, stopping audio and video and sending
        // code 5 to the room.
        switch (playerEvent.event) {
            case 10:
                Monitor.log("CreateRoomActivity::onEventPlayerEvent startRender");
                mIsVideoReady = true;
                if (mHandler != null) {
                }
                if (mRoomLoadingView != null) {
                    mRootView.removeView(mRoomLoadingView);
                }
                mFreezeView.setVisibility(View.GONE);
                if (mLiveCountdownTextView == null) {
                    mFreezeView.setVisibility(View.GONE);
                    mLiveCountdownTextView = new LiveCountdownTextView(this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.bottomMargin = Utils.dip2px(this, 50);
                    mRootView.addView(mLiveCountdownTextView, lp);
                    mLiveCountdownTextView.start();
                }
                break;
            case 1000:
                mVideoView.startPlayAV(playerEvent.index);
                isRing = true;
                break;
            case 2000:
                if (isRing) {
                    isRing = false;
                    stopPlayAV();
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 5, mRoomParams.anchorId, mRoomParams.anchorName);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveShare(LiveEvent.LiveShare share) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveStart(LiveEvent.Start start) {
        // The room name comes from the start event. The cover is sized to the window and hidden,
        // then the set-up dialog closes.
        mRoomParams.roomName = start.liveName;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFreezeView.getLayoutParams();
        lp.width = Utils.getWinWidth(this);
        lp.height = Utils.getWinHight(this);
        mFreezeView.setLayoutParams(lp);
        mFreezeView.setBackgroundResource(R.drawable.li_create_room_bg);
        mFreezeView.setVisibility(View.GONE);
        createRoomDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveCancel(LiveEvent.LiveCancel liveCancel) {
        stopPlayAV();
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOGOUT_ROOM:
                // The fragment is told not to finish the activity when dismissed, because `finish`
                // is called here directly.
                if (mRoomDialogFragment != null) {
                    mRoomDialogFragment.setOnDismiss2Finish(false);
                }
                dismissDialog();
                finish();
                break;
            case LOGOUT_APP:
                if (mRoomDialogFragment != null) {
                    mRoomDialogFragment.setOnDismiss2Finish(false);
                }
                dismissDialog();
                // Logging out of the app clears the user, reports the device token and logs out of
                // the QQ login. It then opens the login screen and finishes every activity on the
                // stack.
                UserManager.clearUser();
                LiveApplication application = (LiveApplication) getApplicationContext();
                application.reportDeviceToken();
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                mTencent.logout(this);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                ActivityStack.finishProgram();
                break;
            case ONLY_DISMISS:
                if (mRoomDialogFragment != null) {
                    mRoomDialogFragment.setOnDismiss2Finish(false);
                }
                dismissDialog();
                break;
            case WHAT_CHECK_TIMEOUT:
                stopPlayAV();
                showFragmentDialog(10002, getString(R.string.sdk_room_live_error_timeout));
                break;
            case NEW_USER_IN_ROOM:
                receiveNewUserInRoom((RoomUser) msg.obj);
                break;
            case 4000:
                Platform mPlatform = (Platform) msg.obj;
                String name = mPlatform.getName();
                Log.e(TAG, "==========>SHARE_SUCESS:" + name);
                Map<String, String> map = new HashMap<String, String>();
                map.put("分享结果", "成功");
                // A successful share is reported to the room server with code 2. Then one
                // analytics event and one share log are sent for the platform, each platform with
                // its own channel code.
                LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 2, mRoomParams.anchorId, mRoomParams.anchorName);
                if (SinaWeibo.NAME.equals(name)) {
                    TCAgent.onEvent(this, "直播间", "点击新浪微博分享", map);
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(2229));
                } else if (QQ.NAME.equals(name)) {
                    TCAgent.onEvent(this, "直播间", "点击QQ分享", map);
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22301));
                } else if (QZone.NAME.equals(name)) {
                    TCAgent.onEvent(this, "直播间", "点击QQ空间分享", map);
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22302));
                } else if (Wechat.NAME.equals(name)) {
                    TCAgent.onEvent(this, "直播间", "点击微信分享", map);
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22401));
                } else if (WechatMoments.NAME.equals(name)) {
                    TCAgent.onEvent(this, "直播间", "点击朋友圈分享", map);
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22402));
                }

                break;
            case 4001:
            case 4003:
                // Matches the simple class name of the throwable in `obj` to show a "client not
                // installed" toast for WeChat or QQ. The analytics part is wrapped in a try so a
                // bad bundle does not break the handler.
                name = msg.obj.getClass().getSimpleName();
                if (name.contains("WechatClientNotExistException")
                        || name.contains("WechatTimelineNotSupportedException")
                        || name.contains("WechatFavoriteNotSupportedException")) {
                    ToastUtils.showToast(this, R.string.ssdk_wechat_client_inavailable);
                } else if (name.contains("QQClientNotExistException")) {
                    ToastUtils.showToast(this, R.string.ssdk_qq_client_inavailable);
                }
                try {
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("分享结果", "失败");
                    name = msg.getData().getString("platform");
                    if (SinaWeibo.NAME.equals(name)) {
                        TCAgent.onEvent(this, "直播间", "点击新浪微博分享", map1);
                    } else if (QQ.NAME.equals(name)) {
                        TCAgent.onEvent(this, "直播间", "点击QQ分享", map1);
                    } else if (QZone.NAME.equals(name)) {
                        TCAgent.onEvent(this, "直播间", "点击QQ空间分享", map1);
                    } else if (Wechat.NAME.equals(name)) {
                        TCAgent.onEvent(this, "直播间", "点击微信分享", map1);
                    } else if (WechatMoments.NAME.equals(name)) {
                        TCAgent.onEvent(this, "直播间", "点击朋友圈分享", map1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4004:
                // Reports the share like case 4000 but without analytics, then starts publishing.
                mPlatform = (Platform) msg.obj;
                name = mPlatform.getName();
                LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 2, mRoomParams.anchorId, mRoomParams.anchorName);
                if (SinaWeibo.NAME.equals(name)) {
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(2229));
                } else if (QQ.NAME.equals(name)) {
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22301));
                } else if (QZone.NAME.equals(name)) {
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22302));
                } else if (Wechat.NAME.equals(name)) {
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22401));
                } else if (WechatMoments.NAME.equals(name)) {
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22402));
                }
                setRoomCMSandPlay(cmsAddress);
                break;
            case 4005:
                setRoomCMSandPlay(cmsAddress);
                break;
            case 4006:
                setRoomCMSandPlay(cmsAddress);
                break;
            case TEST_MSG:
                mMessagePanel.showChatMsg("测试", 1000, 1, "测试消息:" + (testMsgNum++), false);
                mHandler.sendEmptyMessageDelayed(TEST_MSG, 1000);
                break;
            // Returning false for unknown codes lets the `Handler` fall back to its default
            // handling.
            default:
                return false;
        }
        return true;
    }

    public void stopPlayAV() {
        if (mHandler != null) {
            // Removing every pending message also drops queued share results and the test-message
            // loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.stopPlayAV();
        }
    }

    /**
     * 显示飘屏
     *
     * @param type 0 普通飘屏，1 大喇叭，2 超级礼物
     */
    public void showFlyScreen(long sendId, String imgUri, String senderName, String msg, int type, long userId, Object obj) {
        FlyItemLayout item = new FlyItemLayout(this, sendId, type);
        item.setHeadUriString(imgUri);
        item.setName(senderName);
        item.setMsg(msg);
        // What `obj` holds depends on `type`: a bugle packet for type 1, mic info for type 2, and
        // an `Integer` grade for type 0. This user's own bugle (type 1 with its own id) skips the
        // bugle branch, so the send-reply packet passed by `getBugleRsCallBack` is never cast.
        if (type == 1 && sendId != LiveSDKManager.getInstance().getUid()) {
            STRU_CL_CQS_NEW_BUGLE_ID_MOBILE bugle = (STRU_CL_CQS_NEW_BUGLE_ID_MOBILE) obj;
            item.setBugle(bugle, sendId == 10000L);
        } else if (type == 2) {
            STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS superGift = (STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS) obj;
            item.setSuperGift(superGift);
        } else if (type == 0) {
            int senderLevel = (Integer) obj;
            item.setSenderLevel(senderLevel);
            RoomUser user = LiveRoomManager.getInstance().getUser(userId);
            String medalUrl = null;
            if (user != null && user.m_lMedalGoodsID > 0) {
                // The medal image URL is built from the medal goods id, using a different path for
                // anchors and for users, only when that id is above 0.
                medalUrl = String.format(UserManager.isAnchorUid(user.uid) ? "http://medal.example/static/medal/anchor/%d_1.png" : "http://medal.example/static/medal/user/%d_1.png", user.m_lMedalGoodsID);
            }
            item.setMedalGoodUrl(medalUrl);
        }
        if (hasInitAQ) {
            if (type == 0) {
                runnerLayout.displayFlyItem(item);
            }
        } else {
            runnerLayout.displayFlyItem(item);
        }
    }


    /**
     * 构造一个余额不足提示Dialog
     *
     * @param context       Context
     * @param positiveStr   确认按钮文字
     * @param negativeStr   取消按钮文字
     * @param onClickListen 点击事件
     */
    private static GAlertDialog showDialog(Context context, CharSequence title, CharSequence msg, CharSequence positiveStr, CharSequence negativeStr, DialogInterface.OnClickListener onClickListen, GAlertDialog.OnDialogDismissCallBack dismissCallBack, boolean isCanceledOnTouchOutside) {
        // The message is always the no-money text and the title is set empty. The result is null
        // when building the dialog throws.
        GAlertDialog dialog = null;
        try {
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(R.string.sdk_room_gift_error_no_money);

            builder.setPositiveButton(positiveStr);
            builder.setNegativeButton(negativeStr);
            builder.setOnClickListener(onClickListen);
            builder.setDissmissCallBack(dismissCallBack);
            builder.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            dialog = builder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }
        return dialog;
    }

    /**
     * Dialog types used in this class: 1 for general notices, 4 for leaving the room, 9 for a
     * refused entry and 10002 for a timeout. Any exception is swallowed, in which case no dialog
     * appears.
     */
    public void showFragmentDialog(int type, String msg) {
        try {
            // Only one room dialog fragment exists at a time. The old one is told not to finish on
            // dismiss and is then dismissed before the new one replaces it. The transaction
            // commits allowing state loss, so it still goes through after state has been saved.
            if (mRoomDialogFragment != null) {
                mRoomDialogFragment.setOnDismiss2Finish(false);
            }
            dismissDialog();
            mRoomDialogFragment = RoomDialogFragment.newInstance(type, msg);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mRoomDialogFragment, "dialog");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving through Home closes any open dialog fragment.
        dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewUserCallBack(RoomUser obj) {
        // Acts only on packet type 1005 for users other than the anchor and other than the
        // packet's own speaker id.
        if (obj.packType == 1005 && obj.uid != mRoomParams.anchorId && obj.uid != obj.m_speakId) {
            receiveNewUserInRoom(obj);
        }
    }

    private void receiveNewUserInRoom(RoomUser obj) {
        mUsersView.refreshUsers();
        // When the entering user is this user: a hidden entry is switched to online, and if the
        // followed-chat list is empty a local welcome message from the anchor is added to private
        // messages.
        if (obj.uid == LiveSDKManager.getInstance().getUid()) {
            //隐身进入直播间
            if (obj.isHideInRoom()) {
                int newState = obj.toOnLineState();
                try {
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(obj.uid, newState, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ArrayList<ChatListDisplay> mFriendData = new ArrayList<ChatListDisplay>();
            MSGMananger.mInstance.loadGuanZhuMSGList(mFriendData);
            if (mFriendData.size() == 0) {
                LiveUserInfo sender = new LiveUserInfo();
                sender.uid = mRoomParams.anchorId;
                sender.userName = mRoomParams.anchorName;
                sender.smallHeadImg = mRoomParams.anchorHead;
                sender.level = 0;
                sender.sex = 0;
                sender.age = 20;
                sender.isFriend = 2;
                LiveUserInfo receiver = LiveSDKManager.getInstance().getmCurrentUser();
                MSGMananger.getInstance().receiveMSG(sender, receiver, "您好，欢迎来观看我的直播~~");
            }
        }

        long leave;
        if (UserManager.isAnchorUid(obj.uid)) {
            leave = UserGradeUtils.getCompereGrade(obj.m_i64EquipState);
        } else {
            long leav = obj.m_i64EquipState2;
            leave = UserGradeUtils.getNobilityGrade(leav);
        }
        // Users with grade 12 or above get an entry animation, with their medal image when they
        // have a medal.
        if (obj.m_i64UserGrade >= 12) {
            String medal_url = "";
            if (obj.m_lMedalGoodsID > 0) {
                medal_url = String.format(UserManager.isAnchorUid(obj.uid) ? "http://medal.example/static/medal/anchor/%d_1.png" : "http://medal.example/static/medal/user/%d_1.png", obj.m_lMedalGoodsID);
            }
            enterRoomLayout.displayAnimation((int) obj.m_i64UserGrade, obj.name, medal_url);
        }
        // Only uids at or above 56700000000 get a welcome line in chat.
        if (obj.uid >= 56700000000L) {
            mMessagePanel.showChatMsg(obj.name, obj.uid, leave, "进入房间，欢迎~", false);
        }
    }

    /**
     * 用户离开房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID obj) {
        // A user id of 0 does not refresh the list.
        if (obj.m_i64UserID != 0) {
            mUsersView.refreshUsers();
        }
    }

    /**
     * 用户离开房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePCUserLeave(STRU_CL_CAS_ASK_ACTION_RQ obj) {
        // Opt type 15 with other param 0 records the user as having left this anchor's room.
        if ((obj.m_byOptType == 15) && obj.m_lOtherParam == 0) {
            LiveRoomManager.getInstance().addLeave(obj.m_i64UserID, 0, mRoomParams.anchorId);
        }
    }

    /**
     * 强制注销房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLogout(STRU_CL_CAS_LOGOUT_ROOM_ID obj) {
        // Only a logout aimed at this user shows the leave dialog, with the server's error text.
        if (obj.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        }
    }

    /**
     * 收到直播间加密广播后，无法加入直播间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRoomisLock(STRU_CAS_CL_PACKAGE_RQ rq) {
        Log.e("ping", "----- 房间加密了----" + rq.isFlag);
        if (rq != null) {
            if (rq.isFlag)
                showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, "无法进入直播间");
        }
    }

    /**
     * 收到直播间开启或者关闭直播的回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareVideoCallBack(STRU_CL_CAS_LIVE_PUBLISH_ID obj) {
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsFollow(STRU_CL_CAS_LIVE_BROADCAST_MSG_ID followDataRs) {
        // Opt types: 2 shows a follow message unless the anchor follows itself, 3 shows a light-up
        // line for known users, and 4 adds a heart for anyone but `mRoomParams.uid`. Type 5 tells
        // viewers but not the anchor that the anchor stepped away, and 6 announces a new manager,
        // setting the temporary-manager flag to 1 when it is this user.
        if (followDataRs.m_wOptType == 1) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
            if (user != null) {
                if (UserManager.isAnchorUid(followDataRs.m_i64SrcUserID)) {
                    int i = (int) UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                } else {
                    int i = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                }
            }
        } else if (followDataRs.m_wOptType == 2) {
            if (followDataRs.m_i64SrcUserID != mRoomParams.anchorId) {
                long leave = 0;
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
                if (user != null) {
                    if (UserManager.isAnchorUid(followDataRs.m_i64SrcUserID)) {
                        leave = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                    } else {
                        leave = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                    }
                }
                boolean isPrivate = false;
                mMessagePanel.showFollowMsg(followDataRs.m_szSrcNickName, followDataRs.m_i64SrcUserID, followDataRs.m_i64DstUserID, (int) leave, null, isPrivate, followDataRs.m_szDstNickName, 2);
            }
        } else if (followDataRs.m_wOptType == 3) {
            if (followDataRs != null) {
                long leave;
                String name;
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
                if (user != null) {
                    if (UserManager.isAnchorUid(followDataRs.m_i64SrcUserID)) {
                        leave = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                    } else {
                        leave = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                    }
                    name = user.name;
                    mMessagePanel.showChatMsg(name, user.uid, leave, "为主播点亮了", false);
                }
            }
        } else if (followDataRs.m_wOptType == 4) {
            if (followDataRs != null && followDataRs.m_i64SrcUserID != mRoomParams.uid) {
                mPraiseView.start();
                mPraiseView.addHeart();
            }
        } else if (followDataRs.m_wOptType == 5) {
            if (LiveSDKManager.getInstance().getUid() != mRoomParams.anchorId) {
                mMessagePanel.showSystemMsg("主播离开一小会，马上回来哦");
            }
        } else if (followDataRs.m_wOptType == 6) {
            if (followDataRs.m_i64DstUserID == LiveSDKManager.getInstance().getUid()) {
                LiveRoomManager.isTempManager = 1;
                mMessagePanel.showSystemMsg("您已被" + followDataRs.m_szSrcNickName + "任命为管理员");
            } else {
                mMessagePanel.showSystemMsg(followDataRs.m_szDstNickName + "被" + followDataRs.m_szSrcNickName + "任命为管理员");
            }

        }
    }

    public void reLogin() {
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        isFirstEnter1171 = true;
        isFirstSend = true;
        // The `isUpLoad` flag is saved before the close and restored before logging in again, so
        // its value survives the reconnect.
        boolean isFlag = LiveRoomManager.getInstance().isUpLoad;
        LiveRoomManager.getInstance().close(true, true);
        LiveRoomManager.getInstance().isUpLoad = isFlag;
        LiveRoomManager.getInstance().login(roomid, getLoginUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDialogDisOrShow(DialogDismissOrShow dialogDismissOrShow) {
        // A show value of 1 hides the bottom bar and message panel, and 2 brings them back; any
        // other value changes nothing.
        if (dialogDismissOrShow.isShow == 1) {
            isMsgDialogShow = true;
            if (bottomBar.getVisibility() != View.GONE) {
                bottomBar.setVisibility(View.GONE);
            }
            if (mMessagePanel != null) {
                if (mMessagePanel.getVisibility() != View.GONE) {
                    mMessagePanel.setVisibility(View.GONE);
                }
            }
        } else if (dialogDismissOrShow.isShow == 2) {
            isMsgDialogShow = false;
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
            if (mMessagePanel != null) {
                if (mMessagePanel.getVisibility() != View.VISIBLE) {
                    mMessagePanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 幸运礼物中奖信息展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveManageCallBack(CL_CAS_MANAGER_ON_ROOM_ID obj) {
        // Applies only to opt type 11, result 1 and the given other-param value. The description
        // is split at its last "获": each ";"-separated part after it that contains 奖金 becomes its
        // own entry. For example, "A获x奖金5;y奖金6" gives "A得x奖金5;" and "A得y奖金6;". Fewer than two
        // parts show the whole description.
        if (obj.m_byOptType == 11) {
            if (obj.m_byResult == 1) {
                if (obj.m_lOtherParam == 20170218) {
                    int index = obj.m_szDescribe.lastIndexOf("获");
                    String[] good_luck = new String[]{obj.m_szDescribe.substring(0, index), obj.m_szDescribe.substring(index + 1, obj.m_szDescribe.length())};
                    String[] luck_times_num = good_luck[1].toString().split(";");
                    if (luck_times_num.length >= 2) {
                        for (int i = 0; i < luck_times_num.length; i++) {
                            if (!TextUtils.isEmpty(luck_times_num[i].toString()) && luck_times_num[i].toString().contains("奖金")) {
                                LuckGiftShowBean luckGiftShowBean = new LuckGiftShowBean();
                                luckGiftShowBean.LuckInfo = good_luck[0].toString() + "得" + luck_times_num[i].toString() + ";";
                                luck_gift_show_container.setGiftInfo(luckGiftShowBean);
                            }
                        }
                    } else {
                        LuckGiftShowBean luckGiftShowBean = new LuckGiftShowBean();
                        luckGiftShowBean.LuckInfo = obj.m_szDescribe;
                        luck_gift_show_container.setGiftInfo(luckGiftShowBean);
                    }
                }
            }
        }
    }

    // -----跑马灯 -------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsCallBack(STRU_CL_CAS_PRESENT_WORLD_GOODS_ID goodsId) {
        // Only world gifts to someone other than this anchor are shown here; gifts to this anchor
        // go through `receiveWorldGoodsCallBackToAll`.
        if (goodsId.m_i64RecvUserID != mRoomParams.anchorId) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
            Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
            long level = 0;
            if (user != null) {
                if (UserManager.isAnchorUid(user.uid)) {
                    long leal = user.m_i64EquipState;
                    level = UserGradeUtils.getCompereGrade(leal);
                } else {
                    long leav = user.m_i64EquipState2;
                    level = UserGradeUtils.getNobilityGrade(leav);
                }
            }
            mMessagePanel.showGift(goodsId.m_szUserNickName, goodsId.m_i64UserID, level, goodsId.m_szRecvUserNickName,
                    goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount, gift, true, false);

        }
    }

    /**
     * Set by the mic reply and cleared in `closeRoom`. Horn, super-gift and mic-info events are
     * ignored until it is set.
     */
    boolean isAfterEnter = false;

    /**
     * gettype == 1 大喇叭消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHornCallBack(STRU_CL_CQS_NEW_BUGLE_ID_MOBILE obj) {
        if (isAfterEnter) {
            // This user's own bugle is shown from the send reply instead, so it is not shown
            // twice.
            if (obj.m_i64UserID != LiveSDKManager.getInstance().getUid()) {
                showFlyScreen(obj.m_i64UserID, "", obj.m_szNickName, obj.m_strMsgText, 1, obj.m_i64UserID, obj);
            }
        }

    }

    /**
     * gettype == 2 超级礼物消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRunawayCallBack(RunWayRS obj) {
        // Stores the gift's parties for `getMicInfoCallBack`. Mic info is requested only for gifts
        // to someone other than this user, and only after the room has been entered.
        giftRoomId = mRoomParams.roomId;
        sendName = obj.sendNickName;
        recvName = obj.recvNickName;
        sendId = obj.sendUid;
        recvUid = obj.recvUid;
        if (recvUid != LiveSDKManager.getInstance().getUid()) {  //送给别的主播
            if (isAfterEnter) {
                LiveRoomManager.getInstance().getRoomCmdHandler().getRoomLiveMicInfo(mRoomParams.roomId, obj.recvUid, obj.sendUid, obj.sendNickName, obj.baseGoodsID);
            }
        }
    }

    /**
     * gettype == 2 超级礼物消息
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMicInfoCallBack(STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS obj) {
        // The reply must match this room and the stored receiver. Super gifts to this anchor get
        // no fly screen.
        if (giftRoomId == mRoomParams.roomId && recvUid == obj.m_i64UserID) {
            if (isAfterEnter) {
                if (recvUid != mRoomParams.anchorId) {
                    showFlyScreen(obj.m_i64SenderUserID, "", obj.m_szSenderNickName, obj.m_szNickName, 2, obj.m_i64UserID, obj);
                }
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBugleRsCallBack(STRU_CL_CAS_SEND_BUGLE_RS obj) {
        // 返回1就成功了
        if (obj.m_byResult == 1) {
            // On success for this user, the bugle badge shows the remaining count and the fly
            // screen uses the message text kept by the room manager. A result of 0 opens the
            // recharge dialog.
            if (obj.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
                mGateWayDotView.setText(obj.m_dbUserGoodsCountBalanc + "");
                showFlyScreen(obj.m_i64UserID, "", LiveSDKManager.getInstance().getUserName(), LiveRoomManager.getInstance().bugleMsg, 1, obj.m_i64UserID, obj);
            }
        }
        if (obj.m_byResult == 0) {
            showRechargeDialog();
        }
    }

    /**
     * 把喇叭的信息 或者 超级礼物的信息 带给跳转房间
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBugleOrSuperGiftBeanCallBack(BugleOrSuperGiftBean bean) {
        TCAgent.onEvent(this, "直播间", "点击传送门");
        // Type 1 takes the target from the bugle and anything else from the super-gift mic info.
        // Either way it fills `otherAnchor`, `liveDatas` and `roomId` only when this user is not
        // the anchor of this room.
        if (bean.type == 1) {
            STRU_CL_CQS_NEW_BUGLE_ID_MOBILE obj = bean.bugle;
            if (obj.m_i64GuaguaID != mRoomParams.anchorId) {
                //防止自己连击自己
                if (mRoomParams.anchorId != LiveSDKManager.getInstance().getUid()) {
                    otherAnchor = new RoomUser();
                    otherAnchor.uid = obj.m_i64GuaguaID;
                    otherAnchor.name = obj.m_szGuaguaName;
                    otherAnchor.m_szFaceUrl = obj.m_szImgUrl;
                    liveDatas = new LiveData();
                    liveDatas.micIndex = obj.m_stMicIndex + "";
                    liveDatas.micType = "2";
                    liveDatas.cmsPort = obj.m_stCmsPort + "";
                    liveDatas.cmsAddr = obj.m_lCmsIP;
                    liveDatas.audioChannelID = obj.m_lAudioChannelID + "";
                    liveDatas.videoChannelID = obj.m_lVideoChannelID + "";
                    roomId = obj.m_lRoomID;
                }
            }
        } else {
            STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS obj = bean.superGift;
            //如果不是自己的房间，要连击其他人房间
            if (mRoomParams.anchorId != LiveSDKManager.getInstance().getUid()) {
                otherAnchor = new RoomUser();
                otherAnchor.uid = obj.m_i64UserID;
                otherAnchor.name = obj.m_szNickName;
                otherAnchor.m_szFaceUrl = "";
                liveDatas = new LiveData();
                liveDatas.micIndex = obj.m_byMicIndex + "";
                liveDatas.micType = "2";
                liveDatas.cmsPort = obj.m_wCmdPort + "";
                liveDatas.cmsAddr = obj.m_szCmdAddr;
                liveDatas.audioChannelID = obj.m_lAudioChannelID + "";
                liveDatas.videoChannelID = obj.m_lVideoChannelID + "";
                roomId = obj.m_lRoomID;
            }
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMSChangeCallBack(CMSAddress obj) {
        // Only addresses that arrive before the first mic reply are kept; later ones are ignored.
        if (isFirst1057) {
            cmsAddress = obj;
            LiveRoomManager.getInstance().cmsAddress = obj;
            micIndex = obj.m_sMicIndex;
            LiveRoomManager.getInstance().micIndex = (short) micIndex;
        }
    }

    /**
     * True until `onActionRsCallBack` handles the first mic reply, and reset in `finish`. It gates
     * address capture, the first-reply handling and the resume-time start.
     */
    public boolean isFirst1057 = true;

    /**
     * Arms the single stop that player event 2000 performs; player event 1000 re-arms it.
     */
    boolean isRing = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLiveAncthorLeave(STRU_CL_CAS_MANAGER_ON_USER_ID obj) {
        if (obj != null) {
            // Opt type 5, result 1 and a zero target together mark a mic being closed.
            if (obj.m_byOptType == 5) {
                if (obj.m_byResult == 1) {
                    if (obj.m_i64DstUserId == 0) {
                        // The other param packs the mic type in the high 16 bits and the mic index
                        // in the low 16 bits: 0x00020003 is type 2, index 3. Only this broadcast's
                        // own mic with type 2 ends it.
                        int temp = obj.m_lOtherParam;
                        int micType = temp >> 16;
                        int micIndex = obj.m_lOtherParam & 0xFFFF;
                        if (micType == 2 && micIndex == this.micIndex) {
                            if (obj.m_i64DstUserId == 0) {
                                coinSum = obj.m_fTotalConsume;
                                RoomUser user = LiveRoomManager.getInstance().getRoomUser(LiveRoomManager.getInstance().anchorId);
                                if (user != null) {
                                    userLeavl = user.level;
                                    userLeavl2 = user.m_i64UserGrade;
                                }

                                SharedPreferences sp = getSharedPreferences("STARTTIME", Context.MODE_PRIVATE);
                                String StartTime = sp.getString("STARTTIMENUM", "0");
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String str = formatter.format(curDate);
                                String endTime = PublicUtils.getTime(str);
                                int LiveTime = Integer.parseInt(endTime) -
                                        Integer.parseInt(StartTime);


                                // If the summary is already up, it only gets the new time and
                                // consumption. Otherwise it is bound and shown here. The room
                                // manager is closed in both cases.
                                if (isshowFinishedView == true) {
                                    mRoomLiveFinishedView.updateView(LiveTime, obj.m_fTotalConsume);
                                    LiveRoomManager.getInstance().close(true, true);
                                } else {
                                    isshowFinishedView = true;
                                    int count = LiveRoomManager.getInstance().getUserList().size();
                                    stopPlayAV();

                                    if (mRoomRequest == null) {
                                        mRoomRequest = new RoomRequest();
                                    }
                                    if (liveMsgDialog.isShowing()) {
                                        liveMsgDialog.dismiss();
                                    }
                                    if (mGiftDialog.isShowing()) {
                                        mGiftDialog.dismiss();
                                    }
                                    if (count <= 0) {
                                        count = 0;
                                    } else {
                                        count = count - 1;
                                    }
                                    mRoomLiveFinishedView.bindData(mRoomParams, count, LiveTime, userLeavl, LiveRoomManager.getInstance().anchorId + "", userLeavl2, obj.m_fTotalConsume);

                                    if (mRoomLiveFinishedView.getParent() == null) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        mRootView.addView(mRoomLiveFinishedView, layoutParams);
                                    }
                                    LiveRoomManager.getInstance().close(true, true);
                                }


                            }

                        }
                    }
                }
            }
        }
    }

    // 房间管理回报

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerActionCallBackV4(STRU_CL_CAS_MANAGER_ON_USER_ID_V4 obj) {
        RoomUser managerUserInfo = LiveRoomManager.getInstance().getRoomUser(obj.m_i64ManagerId);
        RoomUser dstUserInfo = LiveRoomManager.getInstance().getRoomUser(obj.m_i64DstUserId);
        if (obj.m_byResult == 0) { // 成功
            // Only a result of 0 carries out the action, and each case needs the manager to be in
            // the room list. Any other result shows the server's description.
            switch (obj.m_byOptType) {
                case 22: // 禁言
                    if (managerUserInfo != null) {
                        msgLimit(obj.m_i64ManagerId, managerUserInfo.name, obj.m_i64DstUserId, obj.m_lOtherParam);
                    }
                    break;
                case 23: // 逐出房间
                    if (managerUserInfo != null) {
                        strikeOutRoom(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_szDescribe);
                    }
                    break;
                case 24: // 封禁账号
                    if (managerUserInfo != null) {
                        limitIp(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_byOptType);
                    }
                    break;
                case 25: // 封禁设备
                    LogUtils.e("ck", "========>obj.optype:" + obj.m_byOptType);
                    if (managerUserInfo != null) {
                        limitIp(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_byOptType);
                    }
                    break;
            }
        } else {
            showFragmentDialog(1, obj.m_szDescribe);
        }
    }

    /**
     * 剔除房间
     *
     * @param m_i64ManagerId
     * @param managerName
     * @param m_i64DstUserId
     * @param m_szDescribe
     */
    private void strikeOutRoom(long m_i64ManagerId, String managerName, long m_i64DstUserId, String m_szDescribe) {
        // Three cases: the target is this user, who leaves the room through the handler; this user
        // is the manager, who gets a confirmation; or this user is a bystander. Names come from
        // the room list, then the list of users who left, then the raw id.
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {// 被踢
            mHandler.sendEmptyMessage(LOGOUT_ROOM);
        } else if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
            if (user == null) {
                user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
            }
            showFragmentDialog(1, getString(R.string.tips_your_logout_room_msg));
            if (user != null) {
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_logout_room_success), user.name));
            } else {
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_logout_room_success), m_i64DstUserId + ""));
            }
        } else {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
            if (user == null) {
                user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
            }
            if (user != null) {
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_logout_room_msg), user.name, managerName));
            } else {
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_logout_room_msg), m_i64DstUserId + "", managerName));
            }
        }
    }

    /**
     * 禁言
     *
     * @param m_i64ManagerId
     * @param managerName
     * @param m_i64DstUserId
     * @param m_lOtherParam
     */
    private void msgLimit(long m_i64ManagerId, String managerName, long m_i64DstUserId, int m_lOtherParam) {
        // Same three cases as a kick: the muted user, the manager and a bystander, with the same
        // name lookup.
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {// 被禁言
            showFragmentDialog(1, getString(R.string.tips_your_in_limit_msg));
            mMessagePanel.showSystemMsg(getString(R.string.tips_your_in_limit_msg));
        } else if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
            if (user == null) {
                user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
            }
            String dstName = user != null ? user.name : m_i64DstUserId + "";
            showFragmentDialog(1, String.format(getString(R.string.tips_your_in_limit_msg_success), dstName));
            mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_msg_success), dstName));
        } else {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
            if (user == null) {
                user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
            }
            String dstName = user != null ? user.name : m_i64DstUserId + "";
            mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_msg_msg), dstName, managerName));
        }
    }

    /**
     * 设备id限制
     *
     * @param m_i64ManagerId
     * @param managerName
     * @param m_i64DstUserId
     * @param type
     */
    private void limitIp(long m_i64ManagerId, String managerName, long m_i64DstUserId, byte type) {
        // When this user is the target, a device ban (type 25) is recorded before the whole app
        // logs out through the handler.
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {// 被禁言、被踢
            if (type == 25) {
                LiveSDKManager.getInstance().setDeviceForbidden(true);
            }
            mHandler.sendEmptyMessage(LOGOUT_APP);
        } else if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
            if (user == null) {
                user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
            }
            if (user != null) {
                showFragmentDialog(1, getString(R.string.tips_your_logout_room_msg));
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_ip_success), user.name));
            } else {
                showFragmentDialog(1, getString(R.string.tips_your_logout_room_msg));
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_ip_success), m_i64DstUserId + ""));
            }
        } else {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
            if (user == null) {
                user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
            }
            if (user != null) {
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_ip_msg), managerName, user.name));
            } else {
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_ip_msg), managerName, m_i64DstUserId + ""));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMicUserChangeCallBack(STRU_CL_CAS_MIC_STATE_ID obj) {

    }

    /**
     * 是否请求上麦成功回报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionRsCallBack(STRU_CL_CAS_RES_REQUEST_RS obj) {
        Monitor.log("RoomManager::onReceiveRlspDirectRoomLiveRs");
        // Any mic reply marks the room as entered, but only the first is acted on. A -1 with a
        // non-empty description shows the leave dialog. Otherwise the result becomes the mic
        // index, and the set-up dialog shares if sharing was chosen.
        isAfterEnter = true;
        if (isFirst1057) {
            if (obj.m_lResult == -1 && !obj.m_szDescribe.equals("")) {
                showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szDescribe);
            } else {
                micIndex = obj.m_lResult;
                LiveRoomManager.getInstance().micIndex = (short) micIndex;
                if (isClickShare == true) {
                    createRoomDialog.share();
                }

            }
            isFirst1057 = false;
        }
    }

    public void setRoomCMSandPlay(CMSAddress obj) {
        // Runs once per broadcast. A player is created only if missing, using the CMS room id and
        // this user's id parsed from `guagua_id`. Then the address, private config, mic switch,
        // mic change, speak start and speaker info are applied for mic type 2, and publishing
        // starts.
        if (isSetCNS == false) {
            isSetCNS = true;
            if (!mVideoView.hasPlayerManager()) {
                mVideoView.initPlayer(obj.roomId, Long.parseLong(LiveSDKManager.userInfo.guagua_id));
            }

            mVideoView.setCmsAddress(obj.m_sMicIndex, obj, LiveRoomManager.getInstance().key);
            mVideoView.setPrivateMediaConfigInfo(micIndex, (byte) 2);
            mVideoView.micOnOff(micIndex);
            // An exception from the mic change or speak calls is printed, and publishing still
            // starts below.
            try {
                LiveRoomManager.getInstance().getRoomCmdHandler().sendMicUserChange((short) micIndex, (int) LiveRoomManager.getInstance
                        ().alAudioChannelID, (int) LiveRoomManager.getInstance().alVideoChannelID);
                mVideoView.beginSpeak(2, (short) micIndex, (int) LiveRoomManager.getInstance().alAudioChannelID, (int) LiveRoomManager
                        .getInstance().alVideoChannelID);
                mVideoView.setSpeakerInfo((byte) 2, (short) micIndex, Long.parseLong(LiveSDKManager.userInfo.guagua_id), LiveRoomManager
                        .getInstance().alAudioChannelID, LiveRoomManager.getInstance().alVideoChannelID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoView.startPlayAV(micIndex);
            // Caches the anchor's level and grade now so the summary has them even if the anchor
            // later drops from the list.
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(LiveRoomManager.getInstance().anchorId);
            if (user != null) {
                userLeavl = user.level;
                userLeavl2 = user.m_i64UserGrade;
            }
        }
    }

    /**
     * 媒体配置回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMeidaConfigCallBack(STRU_CL_CAS_MEDIA_CONFIG_ID obj) {
        if (obj == null || obj.m_byMicType != 0) {
            if (obj.m_szVideoConfig != null && obj.m_szVideoConfig.size() > 0) {
                mVideoView.setVideoConfig(obj.m_szVideoConfig.get(0));
            }
            if (obj.m_oAudioConfig != null) {
                mVideoView.setAudioConfig(obj.m_oAudioConfig);
            }
            // Upload channel ids are created after the video and audio configs are applied; only
            // the first video config is used.
            LiveRoomManager.getInstance().createUploadChannelID();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePrivateMicStateCallBack(STRU_CL_CAS_MOBILE_MIC_STATE_ID obj) {

    }

    int countM = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessCallBack(STRU_CL_CAS_LOGIN_ROOM_RS obj) {
        // Login results 0, 2 and 11 show the leave dialog with the server's text. Any other result
        // counts as entered and reports online state 1, or 5 in do-not-disturb.
        if (obj.m_byLoginResult == 0) {
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        } else if (obj.m_byLoginResult == 2) {
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        } else if (obj.m_byLoginResult == 11) {    // 房间不存在
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        } else {
            isEnter = true;
            LiveApplication.isOnLineLive = true;
            LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), ibDndState ? 5 : 1, 1);
        }
    }

    /**
     * 直播标题上传失败时重新上传一次
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveUploadLiveName(LiveNameUpload obj) {
        // Runs on a background thread. A failed title upload is retried once; the flag stops any
        // further retries even if that one fails.
        if (!obj.isSuccess()) {
            if (!isScuessUploadTitle) {
                mRoomRequest.upLoadLiveRoomTitle(mRoomParams.roomId, liveTitle);
                isScuessUploadTitle = true;
            }
        }
    }

    /**
     * 保活检测回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserLogout(STRU_CHECK_CAS_KEEP_LIVE_ID obj) {
        // An "alreadyLogout" notice with a 120000 timeout ends the broadcast unless it has already
        // ended, while 20000 only warns the anchor. Any other notice ends it when offline or
        // already entered, and otherwise logs in again.
        if (obj.m_describ.equals("alreadyLogout")) {
            if (obj.overTime == 120000 && isshowFinishedView == false) {
                ToastUtils.showToast(this, "您已退出直播间，请重新登录直播间");
                stopPlayAV();
                showFinishedView();

            } else if (obj.overTime == 20000) {
                if (mRoomParams.anchorId == LiveSDKManager.getInstance().getUid()) {
                    mMessagePanel.showSystemMsg("您的网络状况不好，正在尝试为您重新接入");
                }
            }
        } else {
            if (!Utils.isNetworkConnected(this)) {
                stopPlayAV();
                showFinishedView();
            } else if (isEnter == true) {
                ToastUtils.showToast(this, "网络连接错误...");
                stopPlayAV();
                showFinishedView();
            } else {
                //重新接入
                mMessagePanel.showSystemMsg("您的网络状况不好，正在尝试为您重新接入");
                reLogin();

            }
        }
    }


    /***********************************************踢人—禁言 ***************************************************/

    /**
     * 下麦等消息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ obj) {
        // Only opt type 0 with zero other param and zero result shows the description.
        if (obj.m_byOptType == 0 && obj.m_lOtherParam == 0 && obj.m_lResult == 0) {
            showFragmentDialog(1, obj.m_szDescribe);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishBeanCallBack(FinishBean finishBean) {
        // Only next position 20000 finishes the activity.
        if (finishBean.nextPos == 20000) {
            finish();
        }
    }

    /*************************************************** 爱心点亮  ***************************************************/

    public void startLovingHeartAnimat(long m_lGoodsCount) {
        waveLevel.playBeating(m_lGoodsCount);
        randomHeart.playHeartAnim();
    }

    /**
     * 用户升级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpgradeCallback(STRU_CL_CAS_QUERY_USER_GRADE obj) {
        // Grade 12 and above also plays the upgrade effect. The cached user's grade is updated so
        // later reads see the new value.
        showUpgradeMsg(obj.m_i64UserID, obj.m_lUserCurrentGrade);
        if (obj.m_lUserCurrentGrade >= 12) {
            showUserUpgradeEffect(obj.m_i64UserID, obj.m_lUserCurrentGrade);
        }
        RoomUser cacheUser = LiveRoomManager.getInstance().getRoomUser(obj.m_i64UserID);
        if (cacheUser != null) {
            cacheUser.m_i64UserGrade = obj.m_lUserCurrentGrade;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPacketBegin(STRU_CL_RAS_REDPACK_BEGIN data) {
        // Every open dialog closes so the rain is visible, and the packet is kept for the tap
        // report in `onClick`.
        dismissDialogs(showImgDialog, rechargeDialog, mGiftDialog, mShareDialog, chatSelectDialog, privateChatDialog, redPackResultDialog);
        packetRain.setCasPacket(data);
        // Duration arrives in seconds and is turned into milliseconds, so 10 becomes 10000.
        packetRain.playRainAnimation(data.m_iTotalPackage, data.m_iPackagePerScreen, data.m_iDurationTime * 1000);
        // The love meter restarts from empty and the remainder text resets to the full 10000.
        waveLevel.clearBeating().playBeating(0);
        tvLoveTotalCount.setText("还差10000");
    }

    /**
     * 个人抢红包排名信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPacketResult(STRU_CL_RAS_REDPACK_END data) {
        STRU_RAIN_MONEY_TOP5_ITEM rankItem = new STRU_RAIN_MONEY_TOP5_ITEM();
        rankItem.setM_bySortOrder((byte) data.m_sortNum);
        rankItem.setM_szNickName(UserManager.getUser().guagua_name);
        rankItem.setM_dTakeMoney(data.m_dTakeMoney);
        // The list is emptied before adding, so it holds only the latest personal result.
        if (myRankList == null) {
            myRankList = new ArrayList<>();
        } else {
            myRankList.clear();
        }
        myRankList.add(rankItem);
    }

    /**
     * 全部抢红包排名信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPacketResult(STRU_CL_RAS_RAIN_MONEY_TOP5 data) {
        if (redPackResultDialog != null && redPackResultDialog.isShowing()) {
            redPackResultDialog.dismiss();
        }
        // This user's result is taken out when the top list shows, so a later top list without a
        // new end packet shows no personal rank.
        STRU_RAIN_MONEY_TOP5_ITEM myRank = null;
        if (myRankList != null && myRankList.size() > 0) {
            myRank = myRankList.remove(0);
        }
        redPackResultDialog = new RedPackResultDialog(this, data.m_lTopList, myRank);
        redPackResultDialog.show();
    }

    /**
     * Null entries and dialogs that are not showing are skipped.
     */
    public void dismissDialogs(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    private void showUpgradeMsg(long userId, int level) {
        // This user's own upgrade is worded in the second person; other users are announced only
        // if they are in the room list.
        if (userId == LiveSDKManager.getInstance().getUid()) {
            String levelStr = UserManager.getInstance().getLevelDetailInfo(level, 1).getCurrentLevelName();
            mMessagePanel.showUpgradeMsg("您", levelStr);
        } else {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(userId);
            if (user != null) {
                String levelStr = UserManager.getInstance().getLevelDetailInfo(level, 1).getCurrentLevelName();
                mMessagePanel.showUpgradeMsg(user.name, levelStr);
            }
        }
    }

    private void showAnchorUpgradeMsg(int newLevel) {
        // Announces only a grade above the stored anchor grade, which is why it must run before
        // that grade is updated.
        if (mAnchorInfo != null && newLevel > mAnchorInfo.anchorGrade) {
            StringBuilder sb = new StringBuilder();
            sb.append(mAnchorInfo.guagua_name)
                    .append(" 主播又TM升级了，简直屌炸天啦~~~");
            mMessagePanel.showSystemMsg(sb.toString());
        }
    }

    /**
     * 用户升级动画
     *
     * @param userId
     * @param level
     */
    private void showUserUpgradeEffect(long userId, int level) {
        RoomUser cacheUser = LiveRoomManager.getInstance().getRoomUser(userId);
        // Needs the user cached with a non-empty name, or the effect is skipped.
        if (cacheUser != null && !TextUtils.isEmpty(cacheUser.name)) {
            effectViewer.showUserUpgrade(new UpgradeEffectInfo(cacheUser.name, level));
        }
    }

    /**
     * 点亮勋章：根据m_lParam1的id获取资源，再调用showMedalEffect方法显示动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedalStatus(STRU_CL_RAS_NOTIFY stru_cl_ras_notify) {
        // Nothing happens unless the medal's resource file is available. Param2 equal to 1 also
        // plays the effect and announces the medal; the medal list is updated either way.
        if (ResourceTask.getInstance().isAvaliable(stru_cl_ras_notify.m_lParam1 + "")) {
            Log.i("medalInfo", "stru_cl_ras_notify.m_lParam1" + stru_cl_ras_notify.m_lParam1);
            if (stru_cl_ras_notify.m_lParam2 == 1) {
                String filepath = ResourceTask.getInstance().getFilePath(stru_cl_ras_notify.m_lParam1 + "");
                effectViewer.showMedalEffect(filepath);
                if (mMessagePanel != null) {
                    mMessagePanel.showSystemMsg("恭喜主播点亮了" + stru_cl_ras_notify.m_sMessage + "勋章");
                }
            }
            if (telescopicMedalView != null) {
                telescopicMedalView.updateMedalListStatus(stru_cl_ras_notify);
            }
        }
    }


    /**
     * 主播和用户之间的关系
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAndSperkerFans(STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER obj) {
        try {
            // Stores the relationship on the cached user. For property other than 1 and this
            // anchor, relationships 1 and 3 show a follow message; property 1 shows a welcome
            // line.
            int m_iProperty = obj.m_iProperty;
            RoomUser user = LiveRoomManager.getInstance().getUser(obj.m_i64UserID);
            long leave = 0;
            if (user != null) {
                user.m_iRelationship = obj.m_iRelationship;
                if (UserManager.isAnchorUid(user.uid)) {
                    leave = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                } else {
                    leave = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                }
            }
            if (m_iProperty != 1) {
                if (obj.m_i64SpeakerID == mRoomParams.anchorId) {
                    boolean isPrivate = false;
                    if (obj.m_iRelationship == 1) {
                        mMessagePanel.showFollowMsg(user.name, obj.m_i64UserID, 0, (int) leave, null, isPrivate, "", obj.m_iRelationship);
                    } else if (obj.m_iRelationship == 3) {
                        mMessagePanel.showFollowMsg(user.name, obj.m_i64UserID, 0, (int) leave, null, isPrivate, "", obj.m_iRelationship);
                    }

                }
            }

            if (m_iProperty == 1) {
                mMessagePanel.showChatMsg(user.name, obj.m_i64UserID, (int) leave, "进入房间，欢迎~", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BindPhoneNumDialog phoneNumDialog;

    /**
     * 绑定手机号对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent bindPhoneEvent) {
        // Only event type 100 opens the bind-phone dialog.
        if (bindPhoneEvent.getEventType() == 100) {
            phoneNumDialog.show();
        }
    }

    /**
     * 主播周榜
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekRankList(STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS obj) {
        if (obj != null) {
            ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO> m_aoWeekGiftRankingInfo = obj.m_aoWeekGiftRankingInfo;
            // The dialog opens only for a non-empty ranking; the request comes from clicking the
            // week-star banner.
            if (m_aoWeekGiftRankingInfo != null && m_aoWeekGiftRankingInfo.size() > 0) {
                mWeekStarRankDialog.showAndQuestData(m_aoWeekGiftRankingInfo);
            }
        }
    }

    /**
     * 私聊或个人信息框dialog显示或消失都收到此消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDialogIsShow(RoomUserInfoDialogEvent roomUserInfoDialogEvent) {

        // The chat input closes when a user card or private chat opens, so the two do not overlap.
        if (roomUserInfoDialogEvent.isShowing == true) {
            if (liveMsgDialog != null && liveMsgDialog.isShowing()) {
                liveMsgDialog.dismiss();
            }
        }
    }

    /**
     * Loaded from the "ib_dnd" preferences in `onCreate` and used only to pick state code 5 when
     * reporting online state.
     */
    private boolean ibDndState;

    /**
     * A call going off-hook stops audio and video and shows the summary, ending the broadcast;
     * other call states are ignored.
     */
    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
                    stopPlayAV();
                    showFinishedView();
                    break;
                default:
                    break;
            }
        }
    }

}
