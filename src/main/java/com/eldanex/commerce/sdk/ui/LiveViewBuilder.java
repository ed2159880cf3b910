/*
 * Runs a live-room screen. onCreate reads RoomParams from the arguments, points the shared
 * LiveRoomManager at the anchor, registers for EventBus and logs in, first fetching the cqs server
 * list when none is cached. Video starts from the params' LiveData through sendCMS, or later from
 * a CMSAddress event when that step was skipped. Room packets and HTTP replies then drive the
 * message panel, gift and effect views, the user strip and the dialogs, while mHandler carries
 * delayed work, share results and logout requests. Flags such as isEnter, isAfterEnter, micIndex
 * and isshowFinishedView gate those handlers and are reset by onDestroy and reLogin.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Activity;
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.eldanex.commerce.bean.DotShowEvent;
import com.eldanex.commerce.bean.GuideEvent;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.bean.LiveBannerV3;
import com.eldanex.commerce.bean.TaskEvent;
import com.eldanex.commerce.bean.UpgradeEvent;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.network.NetWorkEntity;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.lib.widget.PageLiveView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.lib.widget.RoomLayout;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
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
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.bean.LuckGiftShowBean;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.bean.Praise;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserListFace;
import com.eldanex.commerce.sdk.bean.UserTaskSate;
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
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_SPEAKER_OPEN_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_NEW_BUGLE_ID_MOBILE;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_NOTIFY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_RAIN_MONEY_TOP5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_BEGIN;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_END;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_RAIN_MONEY_TOP5_ITEM;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_WEEK_GIFT_RANKING_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.event.PlayerEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY;
import com.eldanex.commerce.sdk.room.praise.DoLike;
import com.eldanex.commerce.sdk.room.praise.SCS000011;
import com.eldanex.commerce.sdk.room.praise.SSC000015;
import com.eldanex.commerce.sdk.ui.animationEffects.view.EffectViewer;
import com.eldanex.commerce.sdk.ui.animationEffects.view.RunnerLayout;
import com.eldanex.commerce.sdk.ui.animationEffects.view.UpgradeEffectInfo;
import com.eldanex.commerce.sdk.ui.room.LiveMsgDialog;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.LoginActivity;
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
 * Live room page. It logs into the room, drives the video view, and turns room packets and HTTP
 * results arriving over EventBus into UI. Every subscriber runs on the main thread. Leaving or
 * switching rooms is reported to the host through setResult; this
 * page never finishes anything itself.
 */
public class LiveViewBuilder extends LivePageModel implements Handler.Callback, PackConstants, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, PlatformActionListener, View.OnClickListener {
    /**
     * Log tag for the LogUtils and Log calls, including the missing-LiveData error in sendCMS.
     */
    private static final String TAG = "RoomBaseActivity";
    private static final String WAKE_LOCK_TAG = "LiveWakeLockTag";
    /**
     * Thirty seconds in milliseconds. It is both the room-entry timeout delay and the gap between
     * task-state requests in onClickWatchTask.
     */
    private static final int TIMEOUT_DELAY = 30000;
    private static final int RELOGIN_ROOM_DELAY = 1000;
    /**
     * Posted 30 s after onCreate and removed when the player reports event 10. If it fires,
     * handleMessage only logs it.
     */
    private static final int WHAT_CHECK_TIMEOUT = 999;//检测房间超时
    /**
     * handleMessage treats msg.obj under this code as a RoomUser and passes it to
     * receiveNewUserInRoom.
     */
    private static final int NEW_USER_IN_ROOM = 1010;//新进房间用户
    /**
     * Each task-state reply posts this code again, so the task bar is re-queried every
     * TIMEOUT_DELAY while mHandler is alive.
     */
    private static final int WHAT_USER_TASK_STATE = 107;//做任务状态
    private static final boolean GIFT_DEBUG = false;
    /**
     * Same value that enterWeb in onClickBanner compares as a literal to open the week-star dialog
     * instead of a web page.
     */
    public static final String RANK_ACTID = "51";
    /**
     * Dialog type passed to showFragmentDialog for refused logins, a locked room and being logged
     * out by the server.
     */
    public static final int DIALOG_BE_STRIKED_OUT_ROOM = 4; //模态对话框, 点确定踢出房间

    /**
     * Message codes for mHandler, handled in handleMessage. strikeOutRoom posts LOGOUT_ROOM and
     * limitIp posts LOGOUT_APP. All three dismiss the current dialog fragment first.
     */
    public static final int LOGOUT_ROOM = 100;//退出房间
    public static final int LOGOUT_APP = 101; //退出登录
    public static final int ONLY_DISMISS = 102;

    private RoomParams mRoomParams;
    private Handler mHandler;
    private RoomRequest mRoomRequest;
    /**
     * Room user info keyed by uid. Only successful RoomUserInfo events fill it, and onDestroy
     * clears it.
     */
    private ArrayMap<Long, RoomUserInfo> mUserInfos;
    /**
     * Last RoomUserInfo seen for the anchor. Its anchorGrade is the baseline that
     * showAnchorUpgradeEffect and showAnchorUpgradeMsg compare a new grade against, and it is
     * raised once an upgrade has played.
     */
    private RoomUserInfo mAnchorInfo;
    private RoomLoadingView mRoomLoadingView;
    private RoomFinishedView mRoomFinishedView;
    private RelativeLayout mRootView;
    private RandomHeartView randomHeart;
    private RunnerLayout runnerLayout;
    /**
     * Partial wake lock, created in onCreate, acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;
    private LiveVideoView mVideoView;
    private View mFreezeView;
    private SensitivewordFilterInterface mSensitiveWordFilter;
    private MessagePanel mMessagePanel;
    private FrameLayout flGiftLayout;
    private RelativeLayout bottomBar;
    private GiftShowContainer mGiftShowContainer;
    private LuckGiftContainer luck_gift_show_container;
    private PraiseView mPraiseView;
    private LiveGiftDialog mGiftDialog;
    private ShareDialog mShareDialog;
    private TaskDialog mTaskDailog;
    private NumberDotView mChatDotView;
    private ImageView mTaskBar;
    private RoomChatSelectDialog chatSelectDialog;
    private RoomChatDialog privateChatDialog;
    private ResizeLayout mRootLayout;
    private BindPhoneNumDialog phoneNumDialog;//绑定手机对话框
    private WeekStarRankDialog mWeekStarRankDialog;//周星榜弹出框
    private boolean mIsFollowed;
    private ImageView gift_dot;
    private int flyMoveH;
    /**
     * True only between player event 10 and the next event -1, event 8001 or network loss.
     */
    private boolean mIsVideoReady;
    private TelescopicMedalView telescopicMedalView;
    private EffectViewer effectViewer;
    private EnterRoomLayout enterRoomLayout;
    private PageAutoView bannerView;
    private List<LiveBannerV3.BannerInfo> bannerlist;
    private RoomBannerAdapter banneradapter;
    private PageMarkView markerView;
    private ConfirmDialog rechargeDialog;
    private ConfirmDialog transmitDialog;
    private ShowImgDialog showImgDialog;
    private TextView tvLoveTotalCount;
    private ImageView greenProvideIv;//绿色提供图片
    private LinearLayout heartRankZoom;//爱心排行榜布局
    private ArrayList<UserListFace.UserFace> userFace;
    private LiveMsgDialog liveMsgDialog;
    private TextView rankTextView;
    public LiveRoomManager roomManager;
    /**
     * Handler code that prints a numbered test chat line and re-posts itself one second later.
     * Once sent, it repeats until onDestroy clears the handler.
     */
    private static final int TEST_MSG = 10000000;
    private RoomUsersView mUsersView;
    private RoomLayout videoCoverView;
    private int testMsgNum = 0;
    private RedPacketCoin packetCoin;
    private RedPacketRain packetRain;
    private WaveLevelView waveLevel;


    /**
     * Lets receivePrivateAndLiveMicCallBack send reqPrivateMicCMS only for the first mic-state
     * packet after a login. reLogin and onDestroy set it back to true.
     */
    public boolean isFirstEnter1171 = true;
    public boolean isFirst1057 = true;
    private LiveSDKManager mSdkManager;
    /**
     * Mic slot of the anchor, -1 when unknown. sendCMS and mic-state packets set it, a successful
     * login resets it to -1, and onManagerActionCallBack compares it with the slot in a stop
     * notice.
     */
    public int micIndex = -1;
    private boolean isMsgDialogShow = false;
    byte micType = 2;
    /**
     * Set once sendCMS has configured the player from LiveData. After that, onCMSChangeCallBack
     * only stores a new address and does not initialise the player again.
     */
    boolean isSendCMS = false;
    /**
     * True after a successful login. Screen taps send praise only while it is set.
     */
    boolean isEnter = false;
    private TextView idTv;
    private TextView dateTv;
    /**
     * The first praise tap after a login sends garet id 3 before 4; later taps send only 4.
     * reLogin and onDestroy reset it.
     */
    private boolean isFirstSend = true;
    /**
     * Keeps the after-live screen from being built twice. showFinishedView sets it, and so does
     * the stop notice in onManagerActionCallBack.
     */
    boolean isshowFinishedView = false; // 直播间结束
    private int mReqMicStateCount = 0;
    private RedPackResultDialog redPackResultDialog;
    /**
     * Holds this user's own red-packet result from the END packet until the TOP5 packet takes it
     * for the result dialog.
     */
    private List<STRU_RAIN_MONEY_TOP5_ITEM> myRankList;
    /**
     * Guide prompts posted at 10, 20 and 30 seconds by onCreate and removed in onDestroy. The
     * follow prompt is also cancelled once the anchor is known to be followed.
     */
    private Runnable guideFollowTask;
    private Runnable guideMessageTask;
    private Runnable guideSendGiftTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_view_builder);
        // The arguments must carry a RoomParams under "roomParams"; almost every later step reads
        // the anchor and room ids from it.
        mRoomParams = (RoomParams) getArguments().getSerializable("roomParams");
        roomManager = LiveRoomManager.getInstance();

        mSdkManager = LiveSDKManager.getInstance();

        // Set before enterRoom so the shared manager already knows the anchor when the login and
        // its replies are handled.
        roomManager.anchorId = mRoomParams.anchorId;
        // Registered before any request goes out. EventBus delivers only to registered
        // subscribers, and the cqs list, login and balance replies all come back as events.
        EventBusManager.getInstance().register(this);
        mHandler = new Handler(this);
        mRoomRequest = new RoomRequest();
        mUserInfos = new ArrayMap<Long, RoomUserInfo>();
        enterRoom(mRoomRequest);
        mRoomRequest.getAnchorMedalList(roomManager.anchorId, 2);

        // Only created here; onResume acquires it.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        mVideoView = (LiveVideoView) findViewById(R.id.room_video_view);

        // The player is configured from LiveData only when isUpLoad is false. Otherwise it waits
        // for a CMSAddress event in onCMSChangeCallBack.
        if (!LiveRoomManager.getInstance().isUpLoad) {
            sendCMS();
        }


        mSensitiveWordFilter = mSdkManager.getSensitivewordFilter();
        mRootView = (RelativeLayout) findViewById(R.id.li_room_root_view);
        randomHeart = (RandomHeartView) findViewById(R.id.randomHeart);
        runnerLayout = (RunnerLayout) findViewById(R.id.runnerLayout);
        mFreezeView = findViewById(R.id.freeze_frame);
        mMessagePanel = (MessagePanel) findViewById(R.id.layout_message_panel);
        mMessagePanel.setAnchorId(mRoomParams.anchorId);
        mMessagePanel.setRoomContext(getActivity());
        mMessagePanel.showSystemMsg(getResources().getString(R.string.sdk_room_first_system_msg));
        mRootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
        flGiftLayout = (FrameLayout) findViewById(R.id.fl_gift_layout);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        mChatDotView = (NumberDotView) findViewById(R.id.chat_dot_bar);
        mTaskBar = (ImageView) findViewById(R.id.task_bar);
        // The task bar stays highlighted until the user has opened the task dialog once, which
        // stores task_first_check_cpl as true.
        boolean taskCheck = LiveApplication.getInstance().getSharedPreferences("task_state", Context.MODE_PRIVATE).getBoolean("task_first_check_cpl", false);

        mTaskBar.setSelected(!taskCheck);

        mPraiseView = (PraiseView) findViewById(R.id.praise_view);
        mGiftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
        luck_gift_show_container = (LuckGiftContainer) findViewById(R.id.luck_gift_show_container);
        effectViewer = (EffectViewer) findViewById(R.id.big_gift_effect_viewer);
        enterRoomLayout = (EnterRoomLayout) findViewById(R.id.effect_enter_room);

        bannerView = (PageAutoView) findViewById(R.id.bannerView);
        markerView = (PageMarkView) findViewById(R.id.markerView);
        rankTextView = (TextView) findViewById(R.id.rankTextView);

        waveLevel = (WaveLevelView) findViewById(R.id.waveLevel);
        //将周星的心给waveLevel
        randomHeart.setDstChild(waveLevel);
        waveLevel.setOnClickListener(this);


        greenProvideIv = (ImageView) findViewById(R.id.green_prvoide_iv);
        greenProvideIv.setOnClickListener(this);
        idTv = (TextView) findViewById(R.id.id_tv);
        idTv.setText("ID:" + mRoomParams.anchorId);

        dateTv = (TextView) findViewById(R.id.date_tv);
        // Today's date as yyyy-MM-dd in the default locale, shown beside the anchor id.
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTv.setText(simpleDateFormat.format(dt));

        tvLoveTotalCount = (TextView) findViewById(R.id.tv_love_total_count);
        heartRankZoom = (LinearLayout) findViewById(R.id.heart_rank_zoom);
        telescopicMedalView = (TelescopicMedalView) findViewById(R.id.telescopic_medal_view);
        // The medal strip is set up only when the anchor id passes isAnchorUid; otherwise it is
        // removed from the layout.
        if (UserManager.isAnchorUid(roomManager.anchorId)) {
            telescopicMedalView.setAnchorId(roomManager.anchorId);
        } else {
            telescopicMedalView.setVisibility(View.GONE);
        }

        packetRain = (RedPacketRain) findViewById(R.id.packetRain);
        packetCoin = (RedPacketCoin) findViewById(R.id.packetCoin);
        gift_dot = (ImageView) findViewById(R.id.gift_dot);
        LiveApplication app = (LiveApplication) getApplication();
        gift_dot.setVisibility(app.isShowGiftDot() ? View.VISIBLE : View.GONE);

        // The banner reply comes back through onBannerResult.
        homeRequest = new HomeRequest();
        homeRequest.getLiveBanner();

        // This page is the click, show and dismiss listener of its dialogs. onShow therefore hides
        // the bottom bar and message panel, and onDismiss brings them back.
        mGiftDialog = new LiveGiftDialog(getActivity(), mRoomParams.roomId, RoomMsgDialog.CREATE_FROM_GG);
        mGiftDialog.setOnClickListener(this);
        mGiftDialog.setOnDismissListener(this);
        mGiftDialog.setOnShowListener(this);

        mShareDialog = new ShareDialog(getActivity());
        mShareDialog.setOnClickListener(this);
        mShareDialog.setOnDismissListener(this);
        mShareDialog.setOnShowListener(this);
        chatSelectDialog = new RoomChatSelectDialog(getActivity());
        chatSelectDialog.setOnClickListener(this);
        chatSelectDialog.setOnDismissListener(this);
        chatSelectDialog.setOnShowListener(this);

        mTaskDailog = new TaskDialog(getActivity());
        mTaskDailog.setOnDismissListener(this);
        mTaskDailog.setOnShowListener(this);

        mWeekStarRankDialog = new WeekStarRankDialog(getActivity());
        mWeekStarRankDialog.setOnDismissListener(this);
        mWeekStarRankDialog.setOnShowListener(this);

        phoneNumDialog = new BindPhoneNumDialog(getActivity());

        showImgDialog = new ShowImgDialog(getActivity());
        showImgDialog.setOnClickListener(this);

        liveMsgDialog = new LiveMsgDialog(getActivity());
        liveMsgDialog.setEventConsumView(mMessagePanel);
        videoCoverView = (RoomLayout) findViewById(R.id.video_cover_view);
        // The user strip is inserted at index 0, so it draws below the cover layout's other
        // children.
        mUsersView = new RoomUsersView(getActivity(), mRoomParams.anchorId, mRoomParams.anchorName, mRoomParams.anchorHead, mRoomParams.isFollowed, LiveRoomManager.getInstance().getUserList());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        videoCoverView.addView(mUsersView, 0, lp);

        liveMsgDialog.setSoftInputStateCallBack(new LiveMsgDialog.SoftInputStateCallBack() {
            @Override
            public void onSoftInputShow(int softHeight, int inputLayoutHeight) {
                // Scrolls the cover up by the keyboard height minus the part of the bottom bar
                // that the input row leaves uncovered. Example: keyboard 800, bar 150 and input
                // row 100 give 800 - 50 = 750 px.
                int scrollY = softHeight - (findViewById(R.id.bottomBar).getMeasuredHeight() - inputLayoutHeight);
                videoCoverView.smoothScrollTo(scrollY);
            }

            @Override
            public void onSoftInputHide() {
                videoCoverView.smoothScrollTo(0);
            }
        });

        // The anchor's total coins come back in onEventUserTotalCoin, which sets the love counter
        // and the wave level.
        requestMoney();
        /**
         * 初始化飞屏动画的高度
         */
        flyMoveH = Utils.dip2px(getApplicationContext(), 40);


        // The own-balance reply goes to onEventUserBalance; the second argument lists the fields
        // asked for.
        mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "ide,grade,face,money");
        mRoomFinishedView = new RoomFinishedView(getActivity());
        // The loading cover is added only while the player has not started. Player event 10, a
        // matching CMSAddress while playing, or the after-live screen removes it.
        if (!mVideoView.isHavePlay()) {
            mRoomLoadingView = new RoomLoadingView(getActivity(), mRoomParams.anchorHead);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRootView.addView(mRoomLoadingView, layoutParams);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(WHAT_CHECK_TIMEOUT, TIMEOUT_DELAY);
        }
        // The reply reaches onClickWatchTask, which then keeps requesting the state every
        // TIMEOUT_DELAY.
        mRoomRequest.reqTaskSate();
        // Every id here must exist in live_view_builder, because intializeClick sets the listener
        // on the found view without checking it.
        intializeClick(R.id.packetRain, R.id.chat_bar, R.id.message, R.id.game_bar, R.id.gift_bar, R.id.task_bar, R.id.shareBar, R.id.closeBar);
        MSGMananger.mInstance.refreshSiWeiduNumber();
        TCAgent.onPageStart(getActivity(), "直播间");
        TCAgent.onEvent(getActivity(), "直播间", "进入房间");


        // A touch outside the open medal list closes it; touches inside leave it open.
        mRootLayout.setTouchEventCallBack(new ResizeLayout.TouchEventCallBack() {
            @Override
            public void callBack(int x, int y) {
                if (telescopicMedalView != null && telescopicMedalView.medalListIsOpen()) {
                    if (!telescopicMedalView.isTouchPointInView(x, y)) {
                        telescopicMedalView.closeMedalList();
                    }
                }
            }
        });

        guideFollowTask = new Runnable() {
            @Override
            public void run() {
                mMessagePanel.showFollowGuide();
            }
        };

        guideMessageTask = new Runnable() {
            @Override
            public void run() {
                mMessagePanel.showChatGuide();
            }
        };


        guideSendGiftTask = new Runnable() {
            @Override
            public void run() {
                mMessagePanel.showGiftGuide();
            }
        };


        // The guides appear 10, 20 and 30 seconds after entry unless they are removed first.
        postDelayed(guideFollowTask, 10 * 1000);
        postDelayed(guideMessageTask, 20 * 1000);
        postDelayed(guideSendGiftTask, 30 * 1000);


    }

    /**
     * Makes this page the click listener of each given view id. An id missing from the layout
     * fails with a NullPointerException.
     */
    public void intializeClick(int... ids) {
        for (int viewId : ids) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    /**
     * Dismisses each dialog that is non-null and showing. Null entries and closed dialogs are
     * skipped, so callers may pass dialogs that were never created.
     */
    public void dismissDialogs(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Acquired on every resume. onPause turns reference counting off before releasing, so one
     * release frees the lock however many resumes acquired it.
     */
    @Override
    public void onResume() {
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        super.onResume();
    }

    /**
     * Also closes the gift and share dialogs; their dismissal runs onDismiss, which restores the
     * bottom bar and message panel.
     */
    @Override
    public void onPause() {
        if (mWakeLock != null) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
        }
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }

        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }

        super.onPause();
    }

    /**
     * Tears down in order: the logout request and guide callbacks first, then the per-room flags,
     * the dialog fragment, the player and mHandler. Clearing mHandler drops pending timeout, task
     * and test messages, and the null checks elsewhere then stop posting. EventBus is unregistered
     * before the shared room manager is closed, so events posted while it closes no longer reach
     * this page.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        removeCallbacks(guideFollowTask);
        removeCallbacks(guideMessageTask);
        removeCallbacks(guideSendGiftTask);


        isSendCMS = false;
        isFirstEnter1171 = true;
        micIndex = -1;
        isEnter = false;
        isFirstSend = true;
        isFirst1057 = true;
        isMsgDialogShow = false;
        isshowFinishedView = false;
        dismissDialog();
        isAfterEnter = false;
        // The player is stopped before its reference is dropped.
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
        if (mTaskDailog != null) {
            mTaskDailog.release();
        }
        if (privateChatDialog != null) {
            privateChatDialog.releas();
        }
        if (mUserInfos != null) {
            mUserInfos.clear();
        }

        if (mRootLayout != null) {
            mRootLayout.setOnResizeListener(null);

        }
        EventBusManager.getInstance().unregister(this);
        LiveRoomManager.getInstance().close(true, true);


        if (mGiftDialog != null) {
            mGiftDialog.release();
        }
        isFirstEnter1171 = true;
        micIndex = -1;

        TCAgent.onPageEnd(getActivity(), "直播间");
        TCAgent.onEvent(getActivity(), "直播间", "退出房间");
    }

    /**
     * Re-reads the application's gift-dot flag each time the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDotEvent(DotShowEvent ev) {

        LiveApplication app = (LiveApplication) getApplication();
        gift_dot.setVisibility(app.isShowGiftDot() ? View.VISIBLE : View.GONE);
    }

    /**
     * On success, stores the banner list, builds the adapter and page markers, and hooks page
     * changes to the rank label. A failed result simply requests the banners again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerResult(LiveBannerV3 data) {
        Log.i("Banner", "call onBannerResult");

        if (data.isSuccess()) {
            bannerlist = data.getDatalist();
            // The rank label and the auto-turn timer start only when there is more than one
            // banner.
            if (bannerlist.size() > 1) {
                rankTextView.setVisibility(View.VISIBLE);
                bannerView.startTurnTimer();
            }
            bannerView.setPositionListener(new PageAutoView.PositionListener() {
                // On each page change the rank label is first hidden, then shown with the page's
                // cached rank text when that text is non-empty. A fresh rank is requested unless
                // act_rank is "0", and its reply lands in onActivityRank.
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
            banneradapter = new RoomBannerAdapter(bannerlist);
            bannerView.setAdapter(banneradapter);
            // A tap passes the banner at the tapped position to onClickBanner.
            bannerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LiveBannerV3.BannerInfo banner = bannerlist.get(position);
                    onClickBanner(banner);
                }
            });
            markerView.setPageCount(bannerlist.size());

        } else {
            homeRequest.getLiveBanner();
        }
    }

    /**
     * Runs the banner's act_type through WebCmdParser. The handler given to it overrides enterRoom
     * with an empty body and overrides enterWeb to open a web page or the week-star dialog,
     * logging an analytics event for each page it opens.
     */
    public void onClickBanner(LiveBannerV3.BannerInfo banner) {
        TCAgent.onEvent(getContext(), "直播间", "点击直播间活动按钮");
        final String currentTitle = banner.title;
        DefaultWebCmdHandler handler = new DefaultWebCmdHandler(getActivity()) {
            @Override
            public void enterRoom(String roomId, String roomName, String roomFace, String activityid) {

            }

            @Override
            public void enterWeb(String url, String activityid) {

                // Only URLs containing uid, mcheck and mid get their guagua_id, meck and mid_id
                // tokens replaced with the user id, the user's meck value and 1.
                if (url.contains("uid") && url.contains("mcheck") && url.contains("mid")) {
                    url = url.replace("guagua_id", "" + UserManager.getUserID());
                    url = url.replace("meck", UserManager.getMeck()).replace("mid_id", "1");
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Activity 59 opens without a title bar. Activity 51 fills the week-star dialog
                // and asks the room for the anchor's ranking, which onWeekRankList shows, and
                // returns without opening a page.
                if (activityid.equals("59")) {
                    intent.putExtra("show_title", false);
                    intent.putExtra("activity_id", 59);//活动id
                } else if (activityid.equals("51")) {
                    mWeekStarRankDialog.setDetilesData(url, activityid);
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendAnchorRankQs(mRoomParams.roomId, LiveSDKManager.getInstance().getUid(), mRoomParams.anchorId);
                    return;
                }
                intent.putExtra(WebViewActivity.URL, url);
                intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
                intent.putExtra("postype", "pos2");

                LiveViewBuilder.this.startActivity(intent);

                Map<String, String> map = new HashMap<String, String>();
                map.put("活动id", activityid);
                map.put("活动名称", currentTitle);
                map.put("活动进入位置", "直播间活动入口");

                TCAgent.onEvent(getApplicationContext(), "活动", "进入活动页面", map);
            }

        };
        WebCmdParser wp = new WebCmdParser();
        wp.setWebCmdHandler(handler);
        // act_type decides which handler method runs.
        wp.handle(banner.act_type);


    }

    /**
     * Stores the rank text on the first banner whose activity_id matches. The label and image
     * change only when that banner is the one on screen and its act_rank is not "0".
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
        if (position >= 0) {
            if (position == bannerView.getSelection()) {
                if (bannerlist.get(position).act_rank.equals("0")) {
                    return;
                }
                int i = TextUtils.isEmpty(rank.getRankdata()) ? View.GONE : View.VISIBLE;
                String giftImg = rank.getRankGiftImg();
                // A non-empty gift image replaces the banner's liveroom_image_url, and the adapter
                // is notified so the page redraws with it.
                if (!TextUtils.isEmpty(giftImg)) {
                    bannerlist.get(position).liveroom_image_url = giftImg;
                    banneradapter.notifyDataSetChanged();
                }
                rankTextView.setVisibility(i);
                rankTextView.setText(rank.getRankdata());
            }
        }
    }

    /**
     * On success, userFace becomes the reply's list. A failed reply leaves a new empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventGetFace(UserListFace userListFace) {
        userFace = new ArrayList<>();
        if (userListFace.isSuccess()) {
            if (userFace.size() > 0) {
                userFace.clear();
            }
            userFace = userListFace.list;
        }
    }

    /**
     * With no cached cqs servers, asks for the "cqs" list and lets receiveCqsList log in;
     * otherwise logs in at once.
     */
    public void enterRoom(RoomRequest roomRequest) {
        if (LiveRoomManager.getInstance().cqsList == null || LiveRoomManager.getInstance().cqsList.size() == 0) {
            roomRequest.getServerList("cqs");

        } else {
            LiveRoomManager.getInstance().login(mRoomParams.roomId, getLoginUser());
        }
    }

    /**
     * Returns the SDK's room user object itself when one exists. Otherwise it builds a new one
     * from the SDK's uid, name, meck, province and face url.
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

    /**
     * Configures the player from the room params' LiveData. It runs only when cmsPort and both
     * channel ids are non-empty, and then cmsPort and micIndex must hold numbers for parseInt. The
     * slot, channel ids and address go into the shared LiveRoomManager before the player calls.
     * Those calls run as initPlayer, setCmsAddress, setPrivateMediaConfigInfo, micOnOff, the same
     * order onCMSChangeCallBack uses, and the mic type is 2.
     */
    public void sendCMS() {
        LiveData liveData = mRoomParams.liveData;
        if (liveData == null) {
            Log.e(TAG, "LiveData == " + liveData);
        } else if (!TextUtils.isEmpty(liveData.cmsPort) && !TextUtils.isEmpty(liveData.audioChannelID) && !TextUtils.isEmpty(liveData.videoChannelID)) {
            CMSAddress cmsAddress = new CMSAddress(mRoomParams.roomId, liveData.cmsAddr, Integer.parseInt(liveData.cmsPort));
            micIndex = Integer.parseInt(liveData.micIndex);
            cmsAddress.m_byMicType = 2;

            cmsAddress.m_sMicIndex = (short) micIndex;
            LiveRoomManager.getInstance().micIndex = (short) micIndex;
            micType = 2;
            LiveRoomManager.getInstance().alAudioChannelID = Long.parseLong(liveData.audioChannelID);
            LiveRoomManager.getInstance().alVideoChannelID = Long.parseLong(liveData.videoChannelID);
            LiveRoomManager.getInstance().cmsAddress = cmsAddress;
            LiveRoomManager.getInstance().micIndex = (short) micIndex;
            mVideoView.initPlayer(mRoomParams.roomId, mRoomParams.uid);
            mVideoView.setCmsAddress(micIndex, cmsAddress, LiveRoomManager.getInstance().key);
            mVideoView.setPrivateMediaConfigInfo(micIndex, micType);
            mVideoView.micOnOff(micIndex);
            isSendCMS = true;
        }
    }

    /**
     * Caches the server list and ISP type on the shared manager, then logs in. A failed reply does
     * nothing further.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCqsList(CqsService cqsService) {
        if (cqsService.isSuccess()) {
            LiveRoomManager.getInstance().cqsList = cqsService.list;
            LiveRoomManager.getInstance().ClientSpType = cqsService.ispType;
            LiveRoomManager.getInstance().login(mRoomParams.roomId, getLoginUser());
        }

    }

    /**
     * Replaces the room with the after-live screen. It sends a logout request, removes the loading
     * cover and open dialogs, binds the finished view and adds it if it is not attached. It then
     * stops playback and closes the manager with close(false, true). It returns early only when
     * the flag is set and the view is still attached, so a detached view is shown again.
     */
    private void showFinishedView() {
        if (isshowFinishedView && mRoomFinishedView.getParent() != null) {
            // 过滤掉
            return;
        }
        isshowFinishedView = true;
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        if (mRoomLoadingView != null)
            mRootView.removeView(mRoomLoadingView);
        if (liveMsgDialog != null && liveMsgDialog.isShowing())
            liveMsgDialog.dismiss();

        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }

        // Level and grade come from the anchor's cached room user and stay 0 when the anchor is
        // not cached.
        long userLeavl = 0;
        long userLeavl2 = 0;
        RoomUser user = LiveRoomManager.getInstance().getRoomUser(mRoomParams.anchorId);
        if (user != null) {
            userLeavl = user.level;
            userLeavl2 = user.m_i64UserGrade;
        }
        // The viewer count is the user-list size less one, never below 0: 5 users show 4, and an
        // empty list shows 0.
        int count = LiveRoomManager.getInstance().getUserList().size();
        if (count <= 0) {
            count = 0;
        } else {
            count = count - 1;
        }
        // Live time is passed as 0 here, while the stop notice in onManagerActionCallBack passes
        // the anchor's live time from the packet.
        mRoomFinishedView.bindData(mRoomParams, mIsFollowed, count, 0, userLeavl, "" + LiveRoomManager.getInstance().anchorId, userLeavl2);
        if (mRoomFinishedView.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRootView.addView(mRoomFinishedView, layoutParams);
        }
        mRootView.bringToFront(); // the after-live screen lies over the room's controls


        if (mVideoView != null) {
            mVideoView.stopPlayAV();
        }
        LiveRoomManager.getInstance().close(false, true);
    }

    /**
     * Dispatches first on which of this page's dialogs sent the click, then on the button id.
     * Share buttons map one to one onto ShareUtils share types. The chat selector's chat button
     * replaces any open private chat with a new one for the selected entry, and that chat's button
     * 1 brings the selector back. The gift dialog's finish-task button opens the task dialog, and
     * any click in the image dialog opens the gift dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (dialog == mShareDialog) {
            if (which == ShareDialog.share_cancel) {
                TCAgent.onEvent(getContext(), "直播间", "点击取消分享按钮");
                dialog.dismiss();
            } else if (which == ShareDialog.share_wchat) {
                this.shareToPlatform(ShareUtils.ShareType.WChat);
            } else if (which == ShareDialog.share_wchatspace) {
                this.shareToPlatform(ShareUtils.ShareType.WChatFriends);
            } else if (which == ShareDialog.share_qq) {
                this.shareToPlatform(ShareUtils.ShareType.QQ);
            } else if (which == ShareDialog.share_qqspace) {
                this.shareToPlatform(ShareUtils.ShareType.QQZone);
            } else if (which == ShareDialog.share_sinaweibo) {
                this.shareToPlatform(ShareUtils.ShareType.WeiBo);
            }
        } else if (dialog == chatSelectDialog) {
            if (which == RoomChatSelectDialog.CLOSE_VIEW_ID) {
                dialog.dismiss();
            } else if (which == RoomChatSelectDialog.CHAT_CLICK_ID) {
                dialog.dismiss();
                ChatListDisplay clickItem = chatSelectDialog.getClickItem();
                // The previous private chat is released and dropped before a new one takes its
                // place.
                if (privateChatDialog != null) {
                    privateChatDialog.releas();
                    privateChatDialog = null;
                }
                privateChatDialog = new RoomChatDialog(getActivity(), clickItem.mLiveUserInfo);
                privateChatDialog.setListener(this);
                privateChatDialog.show();
            }

        } else if (dialog == privateChatDialog) {//判断是否点击了私信dialog的返回按钮
            if (which == 1) {
                chatSelectDialog.show();
            }
        } else if (dialog == mGiftDialog) {
            if (which == LiveGiftDialog.FINISH_TASK_ID) {//判断是否为点击服务接口中的完成任务模块
                mTaskDailog.show();
            }
        } else if (dialog == showImgDialog) {
            mGiftDialog.show();
        }
    }

    /**
     * Shared by every dialog this page listens to. Visibility is not counted per dialog, so the
     * first dismissal brings the bar back even while another listened-to dialog is still open.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        bottomBar.setVisibility(View.GONE);
        if (mMessagePanel != null) {
            mMessagePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        bottomBar.setVisibility(View.VISIBLE);
        if (mMessagePanel != null) {
            mMessagePanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Routes taps on the views registered in onCreate and on the room root layout.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.room_root_layout) {//屏幕点击
            // Praise is sent only after login has succeeded. An exception from the send is
            // printed, and the heart still animates locally.
            if (isEnter) {
                try {

                    // The first tap after login sends garet id 3 and then 4; every later tap sends
                    // only 4.
                    if (isFirstSend) {
                        isFirstSend = false;
                        LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 3, mRoomParams.anchorId, mRoomParams.anchorName);
                        LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 4, mRoomParams.anchorId, mRoomParams.anchorName);
                    } else {
                        LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 4, mRoomParams.anchorId, mRoomParams.anchorName);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                mPraiseView.start();
                mPraiseView.addHeart();
            }
        } else if (id == R.id.waveLevel) {//爱心点击
            TCAgent.onEvent(getContext(), "直播间", "点击爱心按钮");
            showImgDialog.show();
        } else if (id == R.id.packetRain) {
            // A red-packet tap reuses the room, mic, packet and speaker ids from the packet stored
            // by redPacketBegin, and sends them with this user's id and name.
            long m_i64UserID = LiveSDKManager.getInstance().getUid();
            //红包
            STRU_CL_RAS_REDPACK_BEGIN pack = packetRain.getCasPacket();
            LiveRoomManager.getInstance().getRoomCmdHandler().sendClickPacket(0, pack.m_lRoomID, pack.m_byMicIndex, m_i64UserID, pack.m_i64RID, pack.m_i64SpeakerID, UserManager.getUser().guagua_name);
        } else if (id == R.id.chat_bar) {//消息
            TCAgent.onEvent(getContext(), "直播间", "点击发言按钮");
            this.chatMenuClick(0);
        } else if (id == R.id.message) {
            TCAgent.onEvent(getContext(), "直播间", "点击私聊按钮");
            chatSelectDialog.show();
        } else if (id == R.id.game_bar) {
            LiveSDKManager.getInstance().getmRoomCallBack().openGamePage();
        } else if (id == R.id.gift_bar) {
            TCAgent.onEvent(getContext(), "直播间", "点击礼物按钮");
            this.mGiftDialog.show();
        } else if (id == R.id.task_bar) {
            TCAgent.onEvent(getContext(), "直播间", "点击任务按钮");
            // Records that the task dialog has been opened, using commit so the write finishes
            // before the dialog shows, and clears the highlight set in onCreate.
            SharedPreferences sp = LiveApplication.getInstance().getSharedPreferences("task_state", Context.MODE_PRIVATE);
            sp.edit().putBoolean("task_first_check_cpl", true).commit();
            mTaskBar.setSelected(false);
            this.mTaskDailog.show();
        } else if (id == R.id.shareBar) {
            TCAgent.onEvent(getContext(), "直播间", "点击分享按钮");
            this.mShareDialog.show();
        } else if (id == R.id.closeBar) {
            TCAgent.onEvent(getContext(), "直播间", "点击关闭直播间按钮");
            // Only reports "close" to the host through exitRoom.
            exitRoom();
        } else if (id == R.id.green_prvoide_iv) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, "http://jb.ccm.gov.cn/");
            startActivity(intent);
        }
    }

    public void chatMenuClick(long uid) {
        this.liveMsgDialog.setMsgTyte(0);
        if (uid != 0) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(uid);
            this.liveMsgDialog.setText(user != null ? "@" + user.name + "，" : "@" + uid + "，");
        } else {
            this.liveMsgDialog.setText("");
            this.liveMsgDialog.setHintText(liveMsgDialog.checkIsOpen() ? "发送弹幕，2000币/条" : "说点什么吧");

        }
        this.liveMsgDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRoom(RoomEvent.Close closeRoomEvent) {
        this.exitRoom();
    }

    /**
     * Sends a gift to targetUserId, or to the anchor when that id is 0 or below. Both gift ids are
     * parsed with Utils.parseStr2Int. Any exception from building the analytics map or from the
     * send is printed and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendGift(RoomEvent.SendGift sendGift) {
        long receiverId;
        if (sendGift.targetUserId <= 0) {
            receiverId = mRoomParams.anchorId;
        } else {
            receiverId = sendGift.targetUserId;
        }
        final Gift gift = sendGift.gift;

        TCAgent.onEvent(getActivity(), "直播间", "发送礼物");
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("礼物id", sendGift.gift.base_good_id);
            map.put("礼物名称", sendGift.gift.name);
            map.put("主播id", receiverId + "");
            map.put("礼物数量", sendGift.number + "");
            map.put("礼物价值", sendGift.gift.giftPrice + "");
            TCAgent.onEvent(getContext(), "直播间", "点击礼物面板赠送按钮", map);
            LiveRoomManager.getInstance().getRoomCmdHandler()
                    .sendGoods(receiverId, mRoomParams.anchorName, Utils.parseStr2Int(gift.giftId),
                            Utils.parseStr2Int(gift.base_good_id), sendGift.number, sendGift.giftType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gift != null && gift.giftSrc != null) {

        }
    }

    /**
     * Closes the user dialog first, so the pre-filled input opens on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAtUser(AtUserEvent atUserEvent) {
        this.mUsersView.dissmissUserDialog();
        this.chatMenuClick(atUserEvent.uid);
    }

    /**
     * A successful reply updates both the gift dialog and the SDK coin value. Error 200300 calls
     * exitLogin on the room callback when one is set. Any other failure asks for the balance again
     * straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance balanceInfo) {
        if (balanceInfo.isSuccess()) {
            if (mGiftDialog != null && balanceInfo != null) {
                mGiftDialog.setCoin(balanceInfo.money);
                LiveSDKManager.getInstance().setCoin(balanceInfo.money);
            }
        } else if (balanceInfo.getErrorCodeID() == 200300) {

            if (LiveSDKManager.getInstance().getmRoomCallBack() != null)
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
        } else {
            mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "ide,grade,face,money");
        }
    }

    /**
     * Type 1 triggers a follow, 2 opens an empty chat input, 3 opens the gift dialog; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(GuideEvent ev) {
        switch (ev.type) {
            case 1:
                mUsersView.triggerFollow();
                break;
            case 2:
                chatMenuClick(0);
                break;
            case 3:
                mGiftDialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * When a successful follow-state reply shows the anchor as followed, cancels the pending
     * follow guide and removes one already shown. The ids are compared as strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState state) {
        if (state.isSuccess() && state.mUid.equals("" + mRoomParams.anchorId)) {
            if (state.isFollow()) {
                removeCallbacks(guideFollowTask);
                mMessagePanel.removeFollowGuide();
            }
        }
    }

    /**
     * Same effect as onEventIsFollow, for a successful follow reply naming the anchor with
     * isFollow set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        if (follow.isSuccess()) {
            if (follow.guagua_id.equals("" + mRoomParams.anchorId) && follow.isFollow) {
                removeCallbacks(guideFollowTask);
                mMessagePanel.removeFollowGuide();
            }
        }
    }

    /**
     * Plays one local heart per Praise event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraise(Praise praise) {
        if (mPraiseView != null) {
            mPraiseView.start();
            mPraiseView.addHeart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        // The anchor's info is kept even from an unsuccessful response; only successful ones go
        // into mUserInfos.
        if (userInfo.guagua_id == mRoomParams.anchorId) mAnchorInfo = userInfo;
        if (userInfo.isSuccess()) {
            mUserInfos.put(userInfo.uid, userInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspUserNumberChangedNotify(STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY numberNotify) {
    }

    /**
     * Shows a room chat line, or hands a private message to MSGMananger. A text containing a
     * sensitive word is dropped whole, before any lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsRoomMsgBroadcastId(STRU_CL_CAS_MESSAGE_DATA_ID msgBroadcastId) {
        if (msgBroadcastId != null && msgBroadcastId.txtMsg != null) {
            //屏蔽字过滤
            if (mSensitiveWordFilter != null && mSensitiveWordFilter.isContainSensitiveWord(msgBroadcastId.txtMsg)) {
                return;
            }

            if (mMessagePanel == null) {
                return;
            }
            // The level uses compere grade for anchor ids and nobility grade otherwise. An
            // uncached sender shows as its uid, or with an empty name when the uid is 0 or below,
            // and with level 0.
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(msgBroadcastId.m_i64UserID);
            String name;
            long level = 0;
            if (user != null) {
                name = user.name;
                if (UserManager.isAnchorUid(user.uid)) {
                    level = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                } else {
                    level = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                }
            } else {
                name = msgBroadcastId.m_i64UserID > 0 ? msgBroadcastId.m_i64UserID + "" : "";
            }
            String text = msgBroadcastId.txtMsg;
            // Messages from user id 90000000 show a fixed name instead of the cached or numeric
            // one.
            if (msgBroadcastId.m_i64UserID == 90000000) {
                name = "神秘人";
            }

            boolean isPrivate = msgBroadcastId.m_bIsPrivate == 1;
            if (!isPrivate) {
                mMessagePanel.showChatMsg(name, msgBroadcastId.m_i64UserID, level, text, true);
            } else if (isPrivate) {
                // This user's own private messages are skipped. Others go to MSGMananger with a
                // sender built from the cache, or with default fields. The default small head is
                // an android.resource URI made from the drawable's package, type and entry names.
                if (msgBroadcastId.m_i64UserID != LiveSDKManager.getInstance().getUid()) {
                    LiveUserInfo sender;
                    if (user != null) {
                        sender = this.getLiveUserInfo(user);
                    } else {
                        sender = new LiveUserInfo();
                        sender.uid = msgBroadcastId.m_i64UserID;
                        sender.userName = "" + msgBroadcastId.m_i64UserID;
                        sender.smallHeadImg = "android.resource://" +
                                getResources().getResourcePackageName(R.drawable.li_default_head_small) + '/' +
                                getResources().getResourceTypeName(R.drawable.li_default_head_small) + '/' +
                                getResources().getResourceEntryName(R.drawable.li_default_head_small);
                        sender.level = 0;
                        sender.sex = 0;
                        sender.age = 20;
                        sender.isFriend = 2;

                    }
                    LiveUserInfo receiver = LiveSDKManager.getInstance().getmCurrentUser();
                    MSGMananger.getInstance().receiveMSG(sender, receiver, text);
                }
            }
        }
    }

    /**
     * 通过本房间用户来获取聊天对话用户
     *
     * @param user 本地用户
     * @return
     */
    public LiveUserInfo getLiveUserInfo(RoomUser user) {
        LiveUserInfo sender;
        sender = new LiveUserInfo();
        sender.uid = user.uid;
        sender.userName = user.name;
        sender.smallHeadImg = user.m_szFaceUrl;
        sender.level = user.level;
        // Sex, age and friend flag are fixed at 0, 20 and 2, the same defaults used for unknown
        // senders and the anchor's welcome message.
        sender.sex = 0;
        sender.age = 20;
        sender.isFriend = 2;
        return sender;
    }

    /**
     * Result 0 opens the recharge dialog when the description contains the no-money text, and a
     * type 1 dialog otherwise. Result 2 shows the description as a toast. Other results are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsRs(STRU_CL_CAS_PRESENT_GOODS_RQ goodsRs) {
        if (goodsRs.m_byResult == 0) {
            String describe = goodsRs.m_szDescribe;
            if (describe.contains(getString(R.string.sdk_room_gift_error_no_money))) {
                showRechargeDialog();
            } else {
                showFragmentDialog(1, describe);
            }
        } else if (goodsRs.m_byResult == 2) {
            String describe = goodsRs.m_szDescribe;
            ToastUtils.showToast(getContext(), describe);
        }
    }

    /**
     * waveLevel beats with num, and the random heart flies towards waveLevel, which onCreate set
     * as its target.
     */
    public void startLovingHeartAnimat(long num) {
        waveLevel.playBeating(num);
        /***
         * 随机心
         */
        randomHeart.playHeartAnim();
    }

    /**
     * Handles one gift delivery. It updates the anchor's peas and the love counter, plays heart
     * and wave animations, checks for an anchor upgrade, and writes a panel line. It then shows a
     * full-screen or combo effect and updates the sender's own coin balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsIDCoin(STRU_CL_CAS_PRESENT_GOODS_ID_V6 goodsId) {
        // The anchor's peas text changes only when the receiver is the anchor, the money goods id
        // is 1915 and the property is not 1. The balance is truncated to a long first.
        if (goodsId.m_i64RecvUserID == mRoomParams.anchorId && goodsId.m_lRecvMoneyGoodsID == 1915 && goodsId.m_iProperty != 1) {
            mUsersView.setAnchorPeas(String.valueOf((long) goodsId.m_dbRecvBalance));
        }

        // The remaining count is 10000 minus the free balance, and the label shows 0 once the
        // balance passes 10000. Example: 2500 gives 7500, 12000 gives 0.
        if (goodsId.m_dbRecvFreeBalance > 10000) {
            tvLoveTotalCount.setText("还差0");
        } else {
            tvLoveTotalCount.setText("还差" + (10000 - goodsId.m_dbRecvFreeBalance));
        }

        // With a nonzero free balance, base goods 7072 plays the heart animation. Base goods 7083
        // plays playBeaintg with the count capped at 10: 25 gives 10, 3 gives 3.
        if (goodsId.m_dbRecvFreeBalance != 0 && goodsId.m_lBaseGoodsID == 7072) {

            startLovingHeartAnimat(goodsId.m_dbRecvFreeBalance);

        }
        if (goodsId.m_dbRecvFreeBalance != 0 && goodsId.m_lBaseGoodsID == 7083) {
            if (goodsId.m_lGoodsCount >= 10) {
                waveLevel.playBeaintg(10, goodsId.m_dbRecvFreeBalance);

            } else
                waveLevel.playBeaintg(goodsId.m_lGoodsCount, goodsId.m_dbRecvFreeBalance);
        }


        // Every gift to the anchor carries m_RecvGrade, which showAnchorUpgradeEffect compares
        // with the stored grade.
        if (goodsId.m_i64RecvUserID == mRoomParams.anchorId) {
            showAnchorUpgradeEffect(goodsId.m_RecvGrade);
        }

        RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64SenderUserID);
        Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
        long level = 0;
        if (user != null) {
            if (UserManager.isAnchorUid(user.uid)) {
                level = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
            } else {
                level = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
            }
        }
        mMessagePanel.showGift(goodsId.m_szSenderNickName,
                goodsId.m_i64SenderUserID, level,
                goodsId.m_szRecvNickName, goodsId.m_i64RecvUserID,
                goodsId.m_lGoodsCount, gift, gift == null ? false : true, false);
        // Goods 6000 to 6500 inclusive play their downloaded file full-screen when ResourceTask
        // has it. The panel line above is written for every gift.
        if (goodsId.m_lBaseGoodsID >= 6000 && goodsId.m_lBaseGoodsID <= 6500 && ResourceTask.getInstance().isAvaliable(goodsId.m_lBaseGoodsID + "")) {
            String filepath = ResourceTask.getInstance().getFilePath(goodsId.m_lBaseGoodsID + "");
            effectViewer.showPresent(filepath);
        }
        LogUtils.e(TAG, "===========>处理礼物包:" + gift + ":" + goodsId.m_i64SenderUserID + ":" + goodsId.m_lBaseGoodsID);

        // Gifts outside that range that LiveGiftSDK knows, and whose property is not 1, go to the
        // combo container. The container gets the cached sender's name, uid and face, or the
        // packet's name and uid when the sender is not cached.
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
                if (goodsId.m_iProperty != 1) {
                    mGiftShowContainer.setGiftInfo(roomUserInfo, null, gift, goodsId.m_lGoodsCount, 0, 2);
                }
            }
            gift.sendNumber = goodsId.m_lGoodsCount;
            // For this user's own gifts with property 0, the coin balance is taken from
            // m_dbSrcBalance.
            if (goodsId.m_i64SenderUserID == LiveSDKManager.getInstance().getUid()) {
                if (goodsId.m_iProperty == 0)
                    preCostCoin(gift.giftPrice, goodsId.m_lGoodsCount, (long) goodsId.m_dbSrcBalance);
            }
        }
    }

    /**
     * Plays an anchor upgrade only when the new grade is above 0 and above a known grade that is
     * itself above 0. The message goes first, while the stored grade is still the old one, so
     * showAnchorUpgradeMsg's check passes. One effect plays per level from getRangeLevels, and
     * levels with no file are skipped. The new grade is then stored so the same grade does not
     * replay, and an UpgradeEvent of type 2 is posted.
     */
    private void showAnchorUpgradeEffect(int newGrade) {
        if (newGrade > 0 && mAnchorInfo != null && newGrade > mAnchorInfo.anchorGrade && mAnchorInfo.anchorGrade > 0) {
            showAnchorUpgradeMsg(newGrade);
            List<LevelInfo> levels = UserManager.getInstance().getRangeLevels(mAnchorInfo.anchorGrade, newGrade, 2);
            for (LevelInfo lg : levels) {
                String path = getEffectPath(lg.getmCurrentLevel());
                if (!TextUtils.isEmpty(path)) {
                    effectViewer.showUpgrade(path);
                }
            }
            mAnchorInfo.anchorGrade = newGrade;
            EventBusManager.getInstance().post(new UpgradeEvent(2, newGrade, mAnchorInfo.guagua_id));
        }
    }


    /**
     * Returns the file path of the resource keyed by the level id, or null when ResourceTask
     * reports it unavailable; callers skip a null or empty path.
     */
    private String getEffectPath(int levelId) {
        String path = null;
        if (ResourceTask.getInstance().isAvaliable(levelId + "")) {
            path = ResourceTask.getInstance().getFilePath(levelId + "");
        }
        return path;
    }

    /**
     * Shows a world gift only when it went to this room's anchor in this room, and only once both
     * this user and the anchor are in the room cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsCallBackToAll(STRU_CL_CQS_PRESENT_WORLD_GOODS_ID goodsId) {
        RoomUser mLiveUserInfo = LiveRoomManager.getInstance().getRoomUser(LiveSDKManager.getInstance().getUid());
        RoomUser mAnchor = LiveRoomManager.getInstance().getRoomUser(mRoomParams.anchorId);
        if (mLiveUserInfo != null && mAnchor != null && mMessagePanel != null) {
            if (goodsId.m_i64RecvUserID == mRoomParams.anchorId && goodsId.m_lRoomID == mRoomParams.roomId) {
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
                long level = 0;
                if (user != null) {
                    if (UserManager.isAnchorUid(user.uid)) {
                        level = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                    } else {
                        level = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                    }
                }
                Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
                mMessagePanel.showGift(goodsId.m_szUserNickName,
                        goodsId.m_i64UserID, level,
                        goodsId.m_szRecvUserNickName, goodsId.m_i64RecvUserID,
                        goodsId.m_lGoodsCount, gift, false, false);
            }
        }
    }

    /**
     * Result 1 shows the sender's text as a type 0 fly item with the cached face and grade, or an
     * empty face and 0 when uncached. A failure opens the recharge dialog only for the user who
     * sent it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsSendFlyScreenRs(STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS flyScreenRs) {
        if (flyScreenRs.m_byResult == 1) {
            long reUid = flyScreenRs.m_i64SendUserID;
            RoomUser reUser = LiveRoomManager.getInstance().getRoomUser(reUid);
            String head = reUser != null ? reUser.m_szFaceUrl : "";
            long senderLevel = reUser != null ? reUser.m_i64UserGrade : 0;
            String m_szSendNickName = flyScreenRs.m_szSendNickName;

            // The grade is passed as an Integer because showFlyScreen casts obj to Integer for
            // type 0.
            showFlyScreen(flyScreenRs.m_i64SendUserID, head, m_szSendNickName + ": ", flyScreenRs.m_strMsgText, 0, flyScreenRs.m_i64SendUserID, new Long(senderLevel).intValue());
        } else {
            if (flyScreenRs.m_i64SendUserID == LiveSDKManager.getInstance().getUid()) {
                showRechargeDialog();
            }
        }
    }

    /**
     * Built once and reused. The confirm listener reads roomId, otherAnchor and liveDatas when it
     * is clicked, not when it is built, so the latest target from getBugleOrSuperGiftBeanCallBack
     * is the one used. The message is rebuilt on every call from the tip strings and the target's
     * name.
     */
    private void showTransimitDialog() {
        String tipFormat = getString(R.string.tips_send_men_to);
        String message = tipFormat + otherAnchor.name + getString(R.string.tips_live_between);
        if (transmitDialog == null) {
            // The positive button carries the cancel label and only closes; the negative button
            // carries the transmit label and switches.
            transmitDialog = new ConfirmDialog(getActivity()).setPositiveText(R.string.btn_cancel).setNegativeText(R.string.tips_immediate_transmission);
            transmitDialog.setPositveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TCAgent.onEvent(getContext(), "直播间", "点击传送门取消按钮");
                    dialog.dismiss();
                }
            });
            transmitDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TCAgent.onEvent(getContext(), "直播间", "点击传送门确定按钮");
                    dialog.dismiss();
                    switchLiveOtherAnchor(roomId, otherAnchor, liveDatas);
                }
            });
            transmitDialog.setCancelable(true);

        }
        transmitDialog.setMessage(message);
        transmitDialog.show();
    }

    /**
     * Built on first use and reused. Its positive button carries the cancel label and only closes;
     * the negative one opens WeChat pay for this room through the room callback.
     */
    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new ConfirmDialog(getActivity()).setMessage(R.string.sdk_room_gift_error_no_money).setPositiveText(R.string.btn_cancel).setNegativeText(R.string.li_to_recharge);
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
     * Adds as many hearts as the summed num of all likes, so nums 2 and 3 give 5. A null or empty
     * list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraise(SCS000011 scs000011) {

        List<DoLike> lists = scs000011.dl;
        if (lists == null || lists.size() == 0) return;
        int count = 0;
        for (int i = 0; i < lists.size(); i++) {
            DoLike doLike = lists.get(i);
            count += doLike.num;
        }

        if (mPraiseView != null) mPraiseView.start();
        mPraiseView.addHearts(count);
    }

    /**
     * Toasts only when the silenced player is this user. times is read, but the toast text is
     * fixed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSilenceBroadcast(SSC000015 ssc000015) {
        long userID = ssc000015.playerId;
        int times = ssc000015.times;

        if (userID == LiveSDKManager.getInstance().getUid()) {
            //您被管理员禁言30分钟
            ToastUtils.showToast(getApplicationContext(), "您被管理员禁言30分钟");
        }

    }

    /**
     * userId must parse as a long. For the anchor, sets the peas text from totalCoins truncated to
     * a long, shows 10000 minus totalGiftCount as the remaining count (3200 gives 6800) and starts
     * the wave timer. A failed reply requests again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserTotalCoin(UserTotalCoin userTotalCoin) {
        if (userTotalCoin.isSuccess()) {
            if (mRoomParams.anchorId == Long.parseLong(userTotalCoin.userId)) {
                double totalCoins = Double.valueOf(userTotalCoin.totalCoins);
                mUsersView.setAnchorPeas(String.valueOf((long) totalCoins));
                tvLoveTotalCount.setText("还差" + (10000 - userTotalCoin.totalGiftCount));
                waveLevel.playBeating(userTotalCoin.totalGiftCount);
                waveLevel.startWaveTimeTask();
            }
        } else {
            requestMoney();
        }
    }

    /**
     * Refreshes the chat selector's list and shows the unread count on the chat dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNumberWeidu(NumberWeidu numberWeidu) {
        if (chatSelectDialog != null) {
            chatSelectDialog.refreshData();
        }

        mChatDotView.setText("" + numberWeidu.number);
    }

    /**
     * The reply arrives in onEventUserTotalCoin, which calls this again on failure.
     */
    private void requestMoney() {
        mRoomRequest.reqUserTotalCoins(mRoomParams.anchorId);
    }

    /**
     * Only goodsBalance is used. A balance of 0 or more becomes the SDK coin value, which the gift
     * dialog reads back; a negative balance leaves both unchanged.
     */
    private void preCostCoin(int price, int number, long goodsBalance) {
        if (goodsBalance >= 0) {
            LiveSDKManager.getInstance().setCoin(goodsBalance + "");
            mGiftDialog.setCoin(LiveSDKManager.getInstance().getCoin());
        }
    }

    /**
     * Runs on the looper mHandler was created with in onCreate. Unknown codes return false, which
     * lets Handler fall back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CHECK_TIMEOUT:
                LogUtils.i(TAG, "WHAT_CHECK_TIMEOUT ");
                break;
            case NEW_USER_IN_ROOM:
                receiveNewUserInRoom((RoomUser) msg.obj);
                break;
            // Code 4000 comes from onComplete with the Platform in obj. It sends garet id 2, then
            // logs success and a share log whose code depends on the platform name.
            case 4000:
                Map<String, String> map = new HashMap<String, String>();
                map.put("分享结果", "成功");

                Platform mPlatform = (Platform) msg.obj;

                String name = mPlatform.getName();
                LiveRoomManager.getInstance().getRoomCmdHandler().sendGaretId((short) 2, mRoomParams.anchorId, mRoomParams.anchorName);

                if (SinaWeibo.NAME.equals(name)) {
                    TCAgent.onEvent(getContext(), "直播间", "点击新浪微博分享", map);

                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(2229));
                } else if (QQ.NAME.equals(name)) {
                    TCAgent.onEvent(getContext(), "直播间", "点击QQ分享", map);
                    //QQ
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22301));
                } else if (QZone.NAME.equals(name)) {
                    TCAgent.onEvent(getContext(), "直播间", "点击QQ空间分享", map);
                    //QzZone
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22302));
                } else if (Wechat.NAME.equals(name)) {
                    TCAgent.onEvent(getContext(), "直播间", "点击微信分享", map);
                    //Wechat
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22401));
                } else if (WechatMoments.NAME.equals(name)) {
                    TCAgent.onEvent(getContext(), "直播间", "点击朋友圈分享", map);
                    //WechatMoments
                    mRoomRequest.shareLog(String.valueOf(mRoomParams.anchorId), String.valueOf(mRoomParams.roomId), String.valueOf(22402));
                }

                break;
            // Code 4001 comes from onError with the Throwable in obj and the platform name in the
            // data bundle. Simple class names that match a missing WeChat or QQ client show a
            // toast before the failure is logged.
            case 4001:
            case 4003:

                String expName = msg.obj.getClass().getSimpleName();
                if (expName.contains("WechatClientNotExistException") || expName.contains("WechatTimelineNotSupportedException") || expName.contains("WechatFavoriteNotSupportedException")) {
                    ToastUtils.showToast(getApplicationContext(), R.string.ssdk_wechat_client_inavailable);
                } else if (expName.contains("QQClientNotExistException")) {
                    ToastUtils.showToast(getApplicationContext(), R.string.ssdk_qq_client_inavailable);
                }
                try {
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("分享结果", "失败");
                    String pname = msg.getData().getString("platform");
                    if (SinaWeibo.NAME.equals(pname)) {
                        TCAgent.onEvent(getContext(), "直播间", "点击新浪微博分享", map2);
                    } else if (QQ.NAME.equals(pname)) {
                        TCAgent.onEvent(getContext(), "直播间", "点击QQ分享", map2);
                    } else if (QZone.NAME.equals(pname)) {
                        TCAgent.onEvent(getContext(), "直播间", "点击QQ空间分享", map2);
                    } else if (Wechat.NAME.equals(pname)) {
                        TCAgent.onEvent(getContext(), "直播间", "点击微信分享", map2);
                    } else if (WechatMoments.NAME.equals(pname)) {
                        TCAgent.onEvent(getContext(), "直播间", "点击朋友圈分享", map2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case WHAT_USER_TASK_STATE:
                mRoomRequest.reqTaskSate();
                break;
            case TEST_MSG:
                mMessagePanel.showChatMsg("测试", 1000, 1, "测试消息:" + testMsgNum++, false);
                mHandler.sendEmptyMessageDelayed(TEST_MSG, 1000);
                break;
            // Each of these three cases switches off the fragment's dismiss-to-finish flag before
            // dismissDialog; LOGOUT_ROOM then reports close to the host.
            case LOGOUT_ROOM:
                if (mLiveRoomDialogFragment != null)
                    mLiveRoomDialogFragment.setOnDismiss2Finish(false);
                dismissDialog();
                exitRoom();
                break;

            // Clears the stored user, reports the device token, logs out of QQ, opens the login
            // screen, reports close and ends the program through ActivityStack.
            case LOGOUT_APP:

                if (mLiveRoomDialogFragment != null)
                    mLiveRoomDialogFragment.setOnDismiss2Finish(false);
                dismissDialog();

                UserManager.clearUser();
                LiveApplication app = (LiveApplication) getApplicationContext();
                app.reportDeviceToken();
                //清除qq Token
                Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()).logout(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                exitRoom();
                ActivityStack.finishProgram();
                break;
            case ONLY_DISMISS:
                if (mLiveRoomDialogFragment != null)
                    mLiveRoomDialogFragment.setOnDismiss2Finish(false);
                dismissDialog();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Dismisses allowing state loss, so it also works after state has been saved, and drops the
     * reference so the next showFragmentDialog starts fresh.
     */
    private void dismissDialog() {
        if (mLiveRoomDialogFragment != null) {
            mLiveRoomDialogFragment.dismissAllowingStateLoss();
            mLiveRoomDialogFragment = null;
        }
    }

    /**
     * Tells the room about the share before asking ShareUtils to share. This page is the listener,
     * so the outcome returns through onComplete or onError.
     */
    public void shareToPlatform(ShareUtils.ShareType shareType) {
        LiveRoomManager.getInstance().getRoomCmdHandler().sendShareVideoView(mRoomParams.anchorId);
        ShareUtils.share(shareType, this, mRoomParams.uid + "", "" + mRoomParams.anchorId, mRoomParams.anchorName, mRoomParams.anchorHead);
    }

    /**
     * Posts the result to mHandler so handleMessage deals with it on that handler's thread. After
     * onDestroy the handler is null and the result is dropped.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = 4000;
        msg.arg2 = action;
        msg.obj = platform;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The platform name travels in the message's data bundle because obj carries the Throwable.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();

        Message msg = new Message();
        msg.what = 4001;
        msg.obj = throwable;
        msg.getData().putString("platform", platform.getName());
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * Mobile or Wi-Fi counts as connected. Any other type marks the player disconnected, clears
     * mIsVideoReady and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetWorkEntity netWorkEntity) {

        if (netWorkEntity.netWorkType == ConnectivityManager.TYPE_MOBILE || netWorkEntity.netWorkType == ConnectivityManager.TYPE_WIFI) {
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
     * Builds one fly item and hands it to runnerLayout, and obj's type must match type. Type 1
     * from another user needs a bugle packet, type 2 a mic-info reply, and type 0 an Integer
     * sender level. For type 1 from this user obj is a bugle send reply, so the sender check keeps
     * the bugle cast from running on it.
     */
    public void showFlyScreen(long sendId, String imgUri, String senderName, String msg, int type, long userId, Object obj) {

        FlyItemLayout item = new FlyItemLayout(getApplicationContext(), sendId, type);
        item.setHeadUriString(imgUri);
        item.setName(senderName);
        item.setMsg(msg);
        if (type == 1 && sendId != LiveSDKManager.getInstance().getUid()) {//喇叭
            STRU_CL_CQS_NEW_BUGLE_ID_MOBILE bugle = (STRU_CL_CQS_NEW_BUGLE_ID_MOBILE) obj;
            item.setBugle(bugle, sendId == 10000L);

        } else if (type == 2) {//传送门
            STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS superGift = (STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS) obj;
            item.setSuperGift(superGift);
        } else if (type == 0) {
            int senderLevel = (Integer) obj;
            RoomUser user = LiveRoomManager.getInstance().getUser(userId);
            String url = null;
            // A medal image URL is built only when the cached user's medal goods id is above 0,
            // with a different path for anchor ids; otherwise it stays null.
            if (user != null && user.m_lMedalGoodsID > 0) {
                url = String.format(UserManager.isAnchorUid(user.uid) ? "http://medal.example/static/medal/anchor/%d_1.png" : "http://medal.example/static/medal/user/%d_1.png", user.m_lMedalGoodsID);
            }

            item.setMedalGoodUrl(url);
            item.setSenderLevel(senderLevel);
        }

        runnerLayout.displayFlyItem(item);
    }

    /**
     * At most one room dialog fragment at a time. showFragmentDialog replaces it and dismissDialog
     * clears it.
     */
    private LiveRoomDialogFragment mLiveRoomDialogFragment;

    /**
     * This replaces any dialog already shown. The transaction commits allowing state loss, so it
     * still goes through after state has been saved. Any failure, including getActivity() not
     * being a FragmentActivity, is swallowed and no dialog appears.
     */
    public void showFragmentDialog(int type, String msg) {
        try {
            if (mLiveRoomDialogFragment != null)
                mLiveRoomDialogFragment.setOnDismiss2Finish(false);
            dismissDialog();

            mLiveRoomDialogFragment = LiveRoomDialogFragment.newInstance(type, msg);
            FragmentTransaction ft = ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            ft.add(mLiveRoomDialogFragment, "dialog");
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }


    /**
     * Target of a pending anchor switch, written by getBugleOrSuperGiftBeanCallBack and read when
     * the transmit dialog is confirmed.
     */
    RoomUser otherAnchor;
    LiveData liveDatas;
    int roomId;
    private HomeRequest homeRequest;


    /**
     * Packs the target into a HomeAnchor, with its LiveData and the room id as a string, and
     * returns it under "anchor" with action "switch". The host does the switch.
     */
    public void switchLiveOtherAnchor(int roomId, RoomUser user, LiveData liveData) {
        HomeAnchor anchor = new HomeAnchor();
        anchor.liveData = liveData;
        anchor.roomId = "" + roomId;
        anchor.guagua_id = "" + user.uid;
        anchor.userName = user.name;
        anchor.bigHeadImg = user.m_szFaceUrl;
        Bundle data = new Bundle();
        data.putString("action", "switch");
        data.putParcelable("anchor", anchor);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Only packType 1005 packets count as room entries, and the anchor and any user whose uid
     * equals m_speakId are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewUserCallBack(RoomUser obj) {
        if (obj.packType == 1005) {
            if (obj.uid != mRoomParams.anchorId && obj.uid != obj.m_speakId) {
                receiveNewUserInRoom(obj);

            }
        }
    }

    /**
     * Refreshes the user strip. For this user, goes back online when hidden, and injects a welcome
     * message from the anchor when the followed-message list is empty. Any user of grade 12 or
     * higher gets the entry animation, with a medal image when one is set.
     */
    private void receiveNewUserInRoom(RoomUser obj) {

        mUsersView.refreshUsers();
        if (obj.uid == LiveSDKManager.getInstance().getUid()) {
            if (obj.isHideInRoom()) {
                int newState = obj.toOnLineState();
                try {
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(obj.uid, newState, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ArrayList<ChatListDisplay> mFriendData = new ArrayList<>();
            MSGMananger.mInstance.loadGuanZhuMSGList(mFriendData);
            if (mFriendData.size() == 0) {
                LiveUserInfo sender;
                sender = new LiveUserInfo();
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
        long level;

        if (UserManager.isAnchorUid(obj.uid)) {
            level = UserGradeUtils.getCompereGrade(obj.m_i64EquipState);
        } else {
            level = UserGradeUtils.getNobilityGrade(obj.m_i64EquipState2);
        }

        if (obj.m_i64UserGrade >= 12) {

            String medal_url = "";
            if (obj.m_lMedalGoodsID > 0) {
                medal_url = String.format("http://medal.example/static/medal/user/%d_1.png", obj.m_lMedalGoodsID);
            }
            enterRoomLayout.displayAnimation((int) obj.m_i64UserGrade, obj.name, medal_url);
        }

        // 测试帐号不发送消息
        if (obj.uid >= 56700000000L) {
            mMessagePanel.showChatMsg(obj.name, obj.uid, level, "进入房间，欢迎~", false);
        }
    }

    /**
     * A leave packet with uid 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID obj) {
        if (obj.m_i64UserID != 0) {
            mUsersView.refreshUsers();
        }
    }

    /**
     * Opt 15 with other param 0 records the user as left. onActionCallBack receives the same
     * packet type and handles other param 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePCUserLeave(STRU_CL_CAS_ASK_ACTION_RQ obj) {
        if (obj.m_byOptType == 15 && obj.m_lOtherParam == 0) {
            LiveRoomManager.getInstance().addLeave(obj.m_i64UserID, 0, mRoomParams.anchorId);
        }
    }

    /**
     * Only a logout of this user opens the kicked dialog, and it shows the server's error text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLogout(STRU_CL_CAS_LOGOUT_ROOM_ID obj) {
        //logout
        if (obj.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
            showFragmentDialog(
                    DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        }
    }

    /**
     * A null packet or one without isFlag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRoomisLock(STRU_CAS_CL_PACKAGE_RQ rq) {
        if (rq != null && rq.isFlag) {
            showFragmentDialog(
                    DIALOG_BE_STRIKED_OUT_ROOM, "无法进入直播间");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareVideoCallBack(STRU_CL_CAS_LIVE_PUBLISH_ID obj) {
    }

    /**
     * Dispatches on m_wOptType. Type 2 writes a follow line unless the source is the anchor, and
     * type 3 writes a light-up line for a cached sender. Type 4 plays a heart unless the source
     * equals the params uid, and type 5 writes a system note unless this user is the anchor. Type
     * 6 announces a manager appointment and sets the static isTempManager to 1 when this user is
     * the target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsFollow(STRU_CL_CAS_LIVE_BROADCAST_MSG_ID followDataRs) {

        if (followDataRs.m_wOptType == 1) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
            if (user != null) {
                if (UserManager.isAnchorUid(followDataRs.m_i64SrcUserID)) {
                    int level = (int) UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                } else {
                    int level = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                }
            }
        } else if (followDataRs.m_wOptType == 2) {

            if (followDataRs.m_i64SrcUserID != mRoomParams.anchorId) {
                int level = 0;
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
                if (user != null) {
                    if (UserManager.isAnchorUid(followDataRs.m_i64SrcUserID)) {
                        level = (int) UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                    } else {
                        level = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                    }
                }
                boolean isPrivate = false;
                mMessagePanel.showFollowMsg(followDataRs.m_szSrcNickName,
                        followDataRs.m_i64SrcUserID, followDataRs.m_i64DstUserID, level, null, isPrivate, followDataRs.m_szDstNickName, 2);
            }
        } else if (followDataRs.m_wOptType == 3) {//点亮
            if (followDataRs != null) {
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
                if (user != null) {
                    int level;
                    if (UserManager.isAnchorUid(followDataRs.m_i64SrcUserID)) {
                        level = (int) UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                    } else {
                        level = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                    }

                    mMessagePanel.showChatMsg(user.name, user.uid, level, "为主播点亮了", false);
                }
            }
        } else if (followDataRs.m_wOptType == 4) {//点赞
            if (followDataRs != null) {//点赞
                if (followDataRs.m_i64SrcUserID != mRoomParams.uid) {
                    mPraiseView.start();
                    mPraiseView.addHeart();
                }
            }
        } else if (followDataRs.m_wOptType == 5) {//离开
            if (LiveSDKManager.getInstance().getUid() != mRoomParams.anchorId) {//主播离开
                mMessagePanel.showSystemMsg("主播离开一小会，马上回来哦");
            }
        } else if (followDataRs.m_wOptType == 6)//管理
        {
            if (followDataRs.m_i64DstUserID == LiveSDKManager.getInstance().getUid()) {
                LiveRoomManager.getInstance();
                LiveRoomManager.isTempManager = 1;

                mMessagePanel.showSystemMsg("您已被" + followDataRs.m_szSrcNickName + "任命为管理员");
            } else {
                mMessagePanel.showSystemMsg(followDataRs.m_szDstNickName + "被" + followDataRs.m_szSrcNickName + "任命为管理员");
            }
        }
    }

    /**
     * Re-enters the room. It sends a logout request, resets the first-time flags so the mic CMS
     * request and the first praise id go out again, and closes the manager. isUpLoad is read
     * before close and written back after, then login runs again.
     */
    public void reLogin() {
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        isFirstEnter1171 = true;
        isFirstSend = true;
        boolean isFlag = LiveRoomManager.getInstance().isUpLoad;
        LiveRoomManager.getInstance().close(true, true);
        LiveRoomManager.getInstance().isUpLoad = isFlag;
        LiveRoomManager.getInstance().login(mRoomParams.roomId, getLoginUser());
    }

    /**
     * Once this reply arrives, horn, runway and mic-info fly screens are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionRsCallBack(STRU_CL_CAS_RES_REQUEST_RS obj) {
        isAfterEnter = true;

    }

    /**
     * 1 hides the bar and panel, 2 shows them, and other values are ignored. Visibility is set
     * only when it differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDialogDisOrShow(DialogDismissOrShow dialogDismissOrShow) {
        if (dialogDismissOrShow.isShow == 1) {
            isMsgDialogShow = true;
            if (bottomBar.getVisibility() != View.GONE)
                bottomBar.setVisibility(View.GONE);

            if (mMessagePanel != null && mMessagePanel.getVisibility() != View.GONE) {
                mMessagePanel.setVisibility(View.GONE);
            }
        } else if (dialogDismissOrShow.isShow == 2) {
            isMsgDialogShow = false;
            if (bottomBar.getVisibility() != View.VISIBLE)
                bottomBar.setVisibility(View.VISIBLE);
            if (mMessagePanel != null && mMessagePanel.getVisibility() != View.VISIBLE) {
                mMessagePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only on opt 11 with result 1 and the fixed other param. A coin update for this user
     * goes to the gift dialog. The description must contain 获, since lastIndexOf would return -1
     * and substring would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveManageCallBack(CL_CAS_MANAGER_ON_ROOM_ID obj) {
        if (obj.m_byOptType == 11 && obj.m_byResult == 1 && obj.m_lOtherParam == 20170218) {
            String[] strs = null;
            if (obj.m_i64DstUserId == LiveSDKManager.getInstance().getUid()) {
                if (mGiftDialog != null) {
                    mGiftDialog.setCoin("" + obj.adDBRecvBalance);
                }
            }
            // For P获a;b奖金; the prefix is P and the rest is a;b奖金;. Splitting on ; gives a and b奖金,
            // as the trailing empty piece is dropped. Only b奖金 matches, giving the entry P得b奖金;.
            // With fewer than two pieces the whole description is shown.
            int index = obj.m_szDescribe.lastIndexOf("获");
            strs = new String[]{obj.m_szDescribe.substring(0, index), obj.m_szDescribe.substring(index + 1, obj.m_szDescribe.length())};
            String[] luck_times_num = strs[1].toString().split(";");
            if (luck_times_num.length >= 2) {
                for (int i = 0; i < luck_times_num.length; i++) {
                    if (!TextUtils.isEmpty(luck_times_num[i].toString())) {
                        if (luck_times_num[i].toString().contains("奖金")) {
                            LuckGiftShowBean luckGiftShowBean = new LuckGiftShowBean();
                            luckGiftShowBean.LuckInfo = strs[0].toString() + "得" + luck_times_num[i].toString() + ";";
                            luck_gift_show_container.setGiftInfo(luckGiftShowBean);
                        }
                    }
                }
            } else {
                LuckGiftShowBean luckGiftShowBean = new LuckGiftShowBean();
                luckGiftShowBean.LuckInfo = obj.m_szDescribe;
                luck_gift_show_container.setGiftInfo(luckGiftShowBean);
            }
        }
    }

    /**
     * Only gifts whose receiver is not this room's anchor get a panel line here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsCallBack(STRU_CL_CAS_PRESENT_WORLD_GOODS_ID goodsId) {

        if (goodsId.m_i64RecvUserID != mRoomParams.anchorId) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
            Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
            long level = 0;
            if (user != null) {
                if (UserManager.isAnchorUid(user.uid)) {
                    level = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                } else {
                    level = UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                }
            }
            mMessagePanel.showGift(goodsId.m_szUserNickName,
                    goodsId.m_i64UserID, level,
                    goodsId.m_szRecvUserNickName, goodsId.m_i64RecvUserID,
                    goodsId.m_lGoodsCount, gift, false, false);
        }

    }


    /**
     * Other users' horns are shown once isAfterEnter is set; this user's own horn appears through
     * getBugleRsCallBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHornCallBack(STRU_CL_CQS_NEW_BUGLE_ID_MOBILE obj) {
        //后台推送飞屏喇叭
        //对收到的推送进行处理
        if (isAfterEnter) {
            if (obj.m_i64UserID != LiveSDKManager.getInstance().getUid()) {
                showFlyScreen(obj.m_i64UserID, "", obj.m_szNickName,
                        obj.m_strMsgText, 1, obj.m_i64UserID, obj);
            }
        }
    }

    /**
     * Remembers both parties. When the recipient is not this user and isAfterEnter is set, asks
     * for the recipient's mic info, which getMicInfoCallBack matches against recvUid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRunawayCallBack(RunWayRS obj) {
        //传送门获取信息
        giftRoomId = mRoomParams.roomId;
        sendName = obj.sendNickName;
        recvName = obj.recvNickName;
        sendId = obj.sendUid;
        recvUid = obj.recvUid;
        if (recvUid != LiveSDKManager.getInstance().getUid()) {
            if (isAfterEnter) {
                LiveRoomManager.getInstance().getRoomCmdHandler().getRoomLiveMicInfo(mRoomParams.roomId, obj.recvUid, obj.sendUid, obj.sendNickName, obj.baseGoodsID);
            }
        }
    }

    /**
     * Shared between getRunawayCallBack and getMicInfoCallBack; giftRoomId stays 0 until the first
     * runway packet.
     */
    long sendId;
    String sendName;
    String recvName;
    long recvUid;
    int giftRoomId;
    boolean isAfterEnter = false;

    /**
     * Shows a type 2 fly item only for the recipient recorded by the last runway packet, only
     * after isAfterEnter, and not when that recipient is this room's anchor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMicInfoCallBack(STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS obj) {

        if (giftRoomId == mRoomParams.roomId) {
            if (recvUid == obj.m_i64UserID) {
                if (isAfterEnter) {
                    if (recvUid != mRoomParams.anchorId) {
                        showFlyScreen(obj.m_i64SenderUserID, "", obj.m_szSenderNickName,
                                obj.m_szNickName, 2, obj.m_i64UserID, obj);
                    }
                }
            }
        }
    }

    /**
     * Result 1 shows this user's bugle text, taken from bugleMsg. Result 0 opens the recharge
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBugleRsCallBack(STRU_CL_CAS_SEND_BUGLE_RS obj) {
        //显示喇叭
        if (obj.m_byResult == 1) {
            if (obj.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
                showFlyScreen(obj.m_i64UserID, "", LiveSDKManager.getInstance().getUserName(),
                        LiveRoomManager.getInstance().bugleMsg, 1, obj.m_i64UserID, obj);
            }
        }
        if (obj.m_byResult == 0) {
            showRechargeDialog();
        }
    }

    /**
     * Collects a switch target from a tapped bugle or super gift and asks for confirmation. A
     * bugle counts only when its anchor differs from this room's. A viewer who is this room's
     * anchor does not get the confirmation. Mic index, port and channel ids are stored as strings,
     * the form sendCMS parses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBugleOrSuperGiftBeanCallBack(BugleOrSuperGiftBean bean) {

        TCAgent.onEvent(getContext(), "直播间", "点击传送门");
        if (bean.type == 1) {
            STRU_CL_CQS_NEW_BUGLE_ID_MOBILE obj = bean.bugle;
            if (obj.m_i64GuaguaID != mRoomParams.anchorId) {
                if (mRoomParams.anchorId != LiveSDKManager.getInstance().getUid()) {
                    //切换主播
                    otherAnchor = new RoomUser();
                    otherAnchor.uid = obj.m_i64GuaguaID;
                    otherAnchor.name = obj.m_szGuaguaName;
                    otherAnchor.m_szFaceUrl = obj.m_szImgUrl;
                    liveDatas = new LiveData();
                    liveDatas.micIndex = "" + (int) obj.m_stMicIndex;
                    liveDatas.micType = "2";
                    liveDatas.cmsPort = "" + (int) obj.m_stCmsPort;
                    liveDatas.cmsAddr = obj.m_lCmsIP;
                    liveDatas.audioChannelID = "" + obj.m_lAudioChannelID;
                    liveDatas.videoChannelID = "" + obj.m_lVideoChannelID;
                    roomId = obj.m_lRoomID;
                    showTransimitDialog();
                }
            }
        } else {
            STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS obj = bean.superGift;
            if (mRoomParams.anchorId != LiveSDKManager.getInstance().getUid()) {
                //切换主播
                otherAnchor = new RoomUser();
                otherAnchor.uid = obj.m_i64UserID;
                otherAnchor.name = obj.m_szNickName;
                otherAnchor.m_szFaceUrl = "";
                liveDatas = new LiveData();
                liveDatas.micIndex = "" + (int) obj.m_byMicIndex;
                liveDatas.micType = "2";
                liveDatas.cmsPort = "" + (int) obj.m_wCmdPort;
                liveDatas.cmsAddr = obj.m_szCmdAddr;
                liveDatas.audioChannelID = "" + obj.m_lAudioChannelID;
                liveDatas.videoChannelID = "" + obj.m_lVideoChannelID;
                roomId = obj.m_lRoomID;
                showTransimitDialog();
            }
        }
    }


    /**
     * Event -1 marks the video not ready. Event 10 means playing: it cancels the timeout and
     * removes the loading cover and freeze frame. Event 8001 ends the room through
     * showFinishedView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerEvent(PlayerEvent playerEvent) {

        switch (playerEvent.event) {
            case -1:
                mIsVideoReady = false;
                break;
            case 10:
                mIsVideoReady = true;
                if (mHandler != null)
                    mHandler.removeMessages(WHAT_CHECK_TIMEOUT);
                if (mRoomLoadingView != null) {
                    mRootView.removeView(mRoomLoadingView);
                }
                mFreezeView.setVisibility(View.GONE);
                mReqMicStateCount = 0;
                break;
            case 8001:
                mIsVideoReady = false;
                if (mRoomLoadingView != null) {
                    mRootView.removeView(mRoomLoadingView);
                }
                showFinishedView();
                break;
            default:
                break;
        }

    }

    /**
     * The freeze frame stays up until player event 10 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSurfaceDestroy(RoomEvent.SurfaceDestroy destroy) {
        mFreezeView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetWorkError(RoomEvent.NetWorkError error) {
        ToastUtils.showToast(getApplicationContext(), R.string.live_net_error);
    }

    /**
     * Result 1 is success: micIndex waits at -1 for the mic-state packet, and taps start sending
     * praise. Results 0, 2 and 11 open the kicked dialog with the server text; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinished(STRU_CL_CAS_LOGIN_ROOM_RS obj) {
        if (obj.m_byLoginResult == 1) {
            micIndex = -1;
            isEnter = true;

            //准备就绪
        } else if (obj.m_byLoginResult == 0)//互踢，给出对话框
        {
            showFragmentDialog(
                    DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        } else if (obj.m_byLoginResult == 2) {
            showFragmentDialog(
                    DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
            //封号
        } else if (obj.m_byLoginResult == 11) {
            showFragmentDialog(
                    DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
            //禁止登陆
        }
    }

    /**
     * Mic type 0 is ignored. Type 2 applies the first video config and the audio config when
     * present, and stores the mic type for later setPrivateMediaConfigInfo calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMeidaConfigCallBack(STRU_CL_CAS_MEDIA_CONFIG_ID obj) {
        if (obj != null && obj.m_byMicType == 0) {

        } else if (obj.m_byMicType == 2) {

            if (obj.m_szVideoConfig != null && obj.m_szVideoConfig.size() > 0)
                mVideoView.setVideoConfig(obj.m_szVideoConfig.get(0));
            if (obj.m_oAudioConfig != null)
                mVideoView.setAudioConfig(obj.m_oAudioConfig);
            micType = obj.m_byMicType;
        }
    }

    /**
     * Copies the anchor's slot and channel ids from the first matching mic entry into this page
     * and the shared manager. With a slot known, only the first packet after login asks for
     * private mic CMS. With none, the after-live screen replaces the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePrivateAndLiveMicCallBack(STRU_CL_CAS_MOBILE_MIC_STATE_ID obj) {
        for (int i = 0; i < obj.mic.size(); i++) {
            if (obj.mic.get(i).m_i64SpeakUserID == mRoomParams.anchorId) {
                micIndex = obj.mic.get(i).m_sMicIndex;
                LiveRoomManager.getInstance().micIndex = (short) micIndex;
                LiveRoomManager.getInstance().alAudioChannelID = obj.mic.get(i).m_lAudioChannelID;
                LiveRoomManager.getInstance().alVideoChannelID = obj.mic.get(i).m_lVideoChannelID;
                break;
            }
        }
        if (micIndex != -1)

        {
            if (isFirstEnter1171) {
                isFirstEnter1171 = false;
                long anchorId = mRoomParams.anchorId;
                LiveRoomManager.getInstance().getRoomCmdHandler().reqPrivateMicCMS(anchorId, micIndex);
            }
        } else {

            //关闭流，关闭界面，展示主播已下麦
            if (mRoomLoadingView != null)
                mRootView.removeView(mRoomLoadingView);
            showFinishedView();
        }
    }

    /**
     * Opt 15, other param 1, result 0 ends the room. Opt 0, other param 0, result 0 shows a type 1
     * dialog. Result 2 opens a confirm dialog that can leave the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ obj) {
        if (obj.m_byOptType == 15 && obj.m_lOtherParam == 1 && obj.m_lResult == 0) {
            if (mRoomLoadingView != null)
                mRootView.removeView(mRoomLoadingView);
            showFinishedView();
        } else if (obj.m_byOptType == 0 && obj.m_lOtherParam == 0 && obj.m_lResult == 0) {
            showFragmentDialog(
                    1, obj.m_szDescribe);
        } else if (obj.m_lResult == 2) {
            showDlg(obj.m_szDescribe);
        }
    }


    /**
     * Shows an uncancelable dialog with only an OK button, which leaves the room through exitRoom.
     */
    private void showDlg(String msg) {
        String cancle = getString(R.string.btn_cancel);
        String ok = getString(R.string.btn_ok);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        exitRoom();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        Dialog dlg = UIUtils.showDialog(getActivity(), null,
                msg, ok, null, listener, null, false);
        dlg.setCancelable(false);

    }

    /**
     * Only reports a "close" action in the result; the host does the closing.
     */
    private void exitRoom() {
        Bundle data = new Bundle();
        data.putString("action", "close");
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Takes a new CMS address only when the shared mic slot is set and matches the address's slot.
     * The player is initialised from it only when sendCMS has not done so. The loading cover is
     * removed once the player reports playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMSChangeCallBack(CMSAddress obj) {
        if (LiveRoomManager.getInstance().micIndex != -1 && LiveRoomManager.getInstance().micIndex == obj.m_sMicIndex) {
            LiveRoomManager.getInstance().cmsAddress = obj;
            LiveRoomManager.getInstance().micIndex = obj.m_sMicIndex;
            if (!isSendCMS) {
                mVideoView.initPlayer(obj.roomId, mRoomParams.uid);
                mVideoView.setCmsAddress(obj.m_sMicIndex, obj, LiveRoomManager.getInstance().key);
                mVideoView.setPrivateMediaConfigInfo(obj.m_sMicIndex, micType);
                mVideoView.micOnOff(obj.m_sMicIndex);
            }
            if (mRoomLoadingView != null && mVideoView.isHavePlay())
                mRootView.removeView(mRoomLoadingView);
        }
    }

    /**
     * Handles the stop notice: opt 5 with result 1 and no target user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onManagerActionCallBack(STRU_CL_CAS_MANAGER_ON_USER_ID obj) {

        if (obj.m_byOptType == 5) {
            if (obj.m_byResult == 1 && obj.m_i64DstUserId == 0L) {
                int temp = obj.m_lOtherParam;
                // m_lOtherParam packs the mic type in its high 16 bits and the mic index in its
                // low 16. Example: 0x00020003 gives type 2 and index 3. Only type 2 on this page's
                // slot ends the room.
                int micType = temp >> 16;
                int micIndex = obj.m_lOtherParam & 0xFFFF;
                if (micType == 2 && micIndex == this.micIndex) {
                    // Follows the same steps as showFinishedView, with four differences. The level
                    // comes from compere grade, the live time comes from the packet, the manager
                    // is closed with close(true, true), and the guard is the flag alone.
                    if (!isshowFinishedView) {
                        isshowFinishedView = true;
                        //退出直播间，退出登录，清理数据
                        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
                        mRootView.removeView(mRoomLoadingView);
                        if (liveMsgDialog.isShowing())
                            liveMsgDialog.dismiss();
                        if (mGiftDialog.isShowing()) {
                            mGiftDialog.dismiss();
                        }

                        long userLevel = 0;
                        long userLevel2 = 0;
                        RoomUser user = LiveRoomManager.getInstance().getRoomUser(LiveRoomManager.getInstance().anchorId);
                        if (user == null) {
                            userLevel = 0;
                        } else {
                            userLevel = UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                            userLevel2 = user.m_i64UserGrade;
                        }
                        int count = LiveRoomManager.getInstance().getUserList().size();
                        if (count <= 0) {
                            count = 0;
                        } else {
                            count = count - 1;
                        }
                        mRoomFinishedView.bindData(mRoomParams, mIsFollowed, count, obj.m_i64SpeakerLiveTime, userLevel, ""
                                + LiveRoomManager.getInstance().anchorId, userLevel2);
                        if (mRoomFinishedView.getParent() == null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mRootView.addView(mRoomFinishedView, layoutParams);
                        }
                        mRootView.bringToFront(); // the after-live screen lies over the room's controls

                        if (mVideoView != null) {
                            mVideoView.stopPlayAV();
                        }
                        LiveRoomManager.getInstance().close(true, true);
                    }
                }
            }
        }
    }

    /**
     * 管理员接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerActionCallBackV4(STRU_CL_CAS_MANAGER_ON_USER_ID_V4 obj) {
        // Both users come from the room cache, and every success branch needs the manager to be
        // cached.
        RoomUser managerUserInfo = LiveRoomManager.getInstance().getRoomUser(obj.m_i64ManagerId);
        RoomUser dstUserInfo = LiveRoomManager.getInstance().getRoomUser(obj.m_i64DstUserId);
        // Result 0 dispatches opt 22 to msgLimit, 23 to strikeOutRoom, and 24 and 25 to limitIp;
        // other opt codes are ignored. Any other result shows the description in a dialog.
        if (obj.m_byResult == 0) {//处理成功
            switch (obj.m_byOptType) {
                case 22:
                    if (managerUserInfo != null) {
                        msgLimit(obj.m_i64ManagerId, managerUserInfo.name, obj.m_i64DstUserId, obj.m_lOtherParam);
                    }
                    break;
                case 23:
                    if (managerUserInfo != null) {
                        strikeOutRoom(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_szDescribe);
                    }
                    break;
                case 24:
                    if (managerUserInfo != null) {
                        limitIp(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_byOptType);
                    }
                    break;
                case 25:
                    LogUtils.e("ck", "========>obj.optype:" + obj.m_byOptType);
                    if (managerUserInfo != null) {
                        limitIp(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_byOptType);
                    }
                    break;
                default:
            }
        } else {
            showFragmentDialog(1, obj.m_szDescribe);
        }
    }

    /**
     * Splits three ways. If this user is the target, LOGOUT_ROOM goes through mHandler. If this
     * user is the manager, a confirmation dialog and a system line appear; otherwise a system line
     * names the manager. The target's name comes from the room cache, then the leave cache, then
     * the uid.
     */
    private void strikeOutRoom(long m_i64ManagerId, String managerName, long m_i64DstUserId, String m_szDescribe) {
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {
            mHandler.sendEmptyMessage(LOGOUT_ROOM);
        } else {
            if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
                if (user == null) {
                    user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
                }
                String userName = user != null ? user.name : "" + m_i64DstUserId;
                showFragmentDialog(1, getString(R.string.tips_your_logout_room_msg));
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_logout_room_success), userName));
            } else {
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
                if (user == null) {
                    user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
                }
                String userName = user != null ? user.name : "" + m_i64DstUserId;
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_logout_room_msg), userName, managerName));
            }
        }
    }

    /**
     * Same three-way split for a chat limit. When this user is the target, a dialog and a system
     * line appear, but the room stays open.
     */
    private void msgLimit(long m_i64ManagerId, String managerName, long m_i64DstUserId, int m_lOtherParam) {

        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {
            showFragmentDialog(1, getString(R.string.tips_your_in_limit_msg));
            mMessagePanel.showSystemMsg(getString(R.string.tips_your_in_limit_msg));
        } else {
            if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
                if (user == null) {
                    user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
                }
                String userName = user != null ? user.name : "" + m_i64DstUserId;
                showFragmentDialog(1, String.format(getString(R.string.tips_your_in_limit_msg_success), userName));
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_msg_success), userName));
            } else {
                RoomUser user = LiveRoomManager.getInstance().getRoomUser(m_i64DstUserId);
                if (user == null) {
                    user = LiveRoomManager.getInstance().getLeaveUser(m_i64DstUserId);
                }
                String userName = user != null ? user.name : "" + m_i64DstUserId;
                mMessagePanel.showSystemMsg(String.format(getString(R.string.tips_your_in_limit_msg_msg), userName, managerName));
            }
        }
    }

    /**
     * When this user is the target, opt 25 marks the device forbidden, then LOGOUT_APP signs out.
     * Other cases mirror strikeOutRoom with the IP-limit texts.
     */
    private void limitIp(long m_i64ManagerId, String managerName, long m_i64DstUserId, byte type) {
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {
            if (type == 25) {
                LiveSDKManager.getInstance().setDeviceForbidden(true);
            }
            mHandler.sendEmptyMessage(LOGOUT_APP);
        } else {
            if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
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
    }

    /**
     * "alreadyLogout" with overTime exactly 120000 ms shows a toast and the after-live screen.
     * Otherwise, no network also ends the room. With a network but a missing or disconnected cqs
     * socket, reLogin runs; with a connected socket nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserLogout(STRU_CHECK_CAS_KEEP_LIVE_ID obj) {
        if (obj.m_describ.equals("alreadyLogout") && obj.overTime == 1000 * 60 * 2) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.live_net_error_and_out_room));
            showFinishedView(); // 关闭房间
        } else {
            if (!Utils.isNetworkConnected(getApplicationContext())) { // 没网关闭房间
                showFinishedView();
                return;
            } else {
                if (LiveRoomManager.getInstance().getCqsCmdHandler().socketClient == null ||
                        !LiveRoomManager.getInstance().getCqsCmdHandler().socketClient.isConnected)
                    reLogin();
            }
        }
    }

    /**
     * Only nextPos 20000 reports close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishBeanCallBack(FinishBean finishBean) {
        if (finishBean.nextPos == 20000) {
            exitRoom();
        }
    }

    /**
     * 点击看直播第一次任务
     *
     * @param taskSate
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickWatchTask(UserTaskSate taskSate) {
        if (taskSate.isSuccess()) {
            // Job status 1 highlights the task bar.
            if (taskSate.getJobStatus() == 1) {
                mTaskBar.setSelected(true);
            }
        }
        // The next request is scheduled whether or not this reply succeeded. The chain stops once
        // mHandler is null after onDestroy.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(WHAT_USER_TASK_STATE, TIMEOUT_DELAY);
        }
    }

    /**
     * Task type 2 opens the share dialog and type 4 opens pay; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickDoTask(TaskEvent event) {
        if (event.getTaskType() == 2) {
            if (mShareDialog != null) {
                mShareDialog.show();
            }
        } else if (event.getTaskType() == 4) {
            LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(mRoomParams.roomId);
        }
    }

    /**
     * The upgrade line always shows, and the effect plays only at grade 12 or higher. The cached
     * grade is updated afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpgradeCallback(STRU_CL_CAS_QUERY_USER_GRADE obj) {
        showUpgradeMsg(obj.m_i64UserID, obj.m_lUserCurrentGrade);
        if (obj.m_lUserCurrentGrade >= 12)
            showUserUpgradeEffect(obj.m_i64UserID, obj.m_lUserCurrentGrade);
        RoomUser cacheUser = LiveRoomManager.getInstance().getRoomUser(obj.m_i64UserID);
        if (cacheUser != null) {
            cacheUser.m_i64UserGrade = obj.m_lUserCurrentGrade;
        }
    }

    /**
     * With property other than 1 and the speaker being this anchor, writes a follow line for
     * relationship 1 or 3. With property 1, writes an entry line. Uncached users are ignored, and
     * exceptions are printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAndSperkerFans(STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER obj) {
        try {
            int m_iProperty = obj.m_iProperty;
            RoomUser user = LiveRoomManager.getInstance().getUser(obj.m_i64UserID);
            if (user != null) {
                user.m_iRelationship = obj.m_iRelationship;
                int level;
                if (UserManager.isAnchorUid(user.uid)) {
                    level = (int) UserGradeUtils.getCompereGrade(user.m_i64EquipState);
                } else {
                    level = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                }
                if (m_iProperty != 1) {
                    if (obj.m_i64SpeakerID == mRoomParams.anchorId) {
                        boolean isPrivate = false;
                        // 如果用户是普通关注用户 用户关注的必须为当前主播
                        if (obj.m_iRelationship == 1) {
                            mMessagePanel.showFollowMsg(user.name, obj.m_i64UserID, 0, level, null, isPrivate, "", obj.m_iRelationship);
                        } else if (obj.m_iRelationship == 3) {
                            mMessagePanel.showFollowMsg(user.name, obj.m_i64UserID, 0, level, null, isPrivate, "", obj.m_iRelationship);

                        }
                    }
                }
                // 进入房间的
                if (m_iProperty == 1) {
                    mMessagePanel.showChatMsg(user.name, obj.m_i64UserID, level, "进入房间，欢迎~", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始红包雨抢红包
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPacketBegin(STRU_CL_RAS_REDPACK_BEGIN data) {
        // Closes every dialog that might cover the rain; null ones are skipped.
        dismissDialogs(showImgDialog, rechargeDialog, transmitDialog,
                mGiftDialog, mShareDialog, mTaskDailog,
                chatSelectDialog, privateChatDialog, redPackResultDialog);
        packetRain.setCasPacket(data);
        // The duration arrives in seconds and is passed in milliseconds, so 8 becomes 8000. The
        // packet is kept for the tap handler, and the love counter restarts at 10000.
        packetRain.playRainAnimation(data.m_iTotalPackage, data.m_iPackagePerScreen, data.m_iDurationTime * 1000);
        waveLevel.clearBeating().playBeating(0);
        tvLoveTotalCount.setText("还差10000");
    }

    // 领取到红包通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPacketResult(STRU_CL_RAS_REDPACK_END data) {
        // Keeps this user's result as a one-item list, replacing any earlier one, until the TOP5
        // packet arrives.
        STRU_RAIN_MONEY_TOP5_ITEM rankItem = new STRU_RAIN_MONEY_TOP5_ITEM();
        rankItem.setM_bySortOrder((byte) data.m_sortNum); //设置名次
        rankItem.setM_szNickName(UserManager.getUser().guagua_name);
        rankItem.setM_dTakeMoney(data.m_dTakeMoney);
        if (myRankList == null)
            myRankList = new ArrayList<>();
        else myRankList.clear();
        myRankList.add(rankItem); //结果中不包含自己的信息
    }

    // 红包雨排行榜信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPacketResult(STRU_CL_RAS_RAIN_MONEY_TOP5 data) {
        // Replaces any open result dialog. This user's rank is included only when the END packet
        // came first, and it is removed so it appears once.
        if (redPackResultDialog != null && redPackResultDialog.isShowing()) {
            redPackResultDialog.dismiss();
        }

        STRU_RAIN_MONEY_TOP5_ITEM myRank = null;
        if (myRankList != null && myRankList.size() > 0) {
            myRank = myRankList.remove(0);
        }

        redPackResultDialog = new RedPackResultDialog(getContext(), data.m_lTopList, myRank);
        redPackResultDialog.show();
    }

    /**
     * This user is labelled with a fixed word and always shown; other users need a cached entry.
     * The level name comes from getLevelDetailInfo(level, 1).
     */
    private void showUpgradeMsg(long userId, int level) {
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

    //显示主播升级文案
    private void showAnchorUpgradeMsg(int newLevel) {
        if (mAnchorInfo != null) {
            // Shown only when the new grade is higher than the stored one. showAnchorUpgradeEffect
            // calls this before it stores the new grade.
            if (newLevel > mAnchorInfo.anchorGrade) {
                StringBuilder builder = new StringBuilder();
                builder.append("" + mAnchorInfo.guagua_name).append(" 主播又TM升级了，简直屌炸天啦~~~");
                mMessagePanel.showSystemMsg(builder.toString());
            }
        }
    }

    /**
     * Needs a cached user with a non-empty name; otherwise nothing plays.
     */
    private void showUserUpgradeEffect(long userId, int level) {
        RoomUser cacheUser = LiveRoomManager.getInstance().getRoomUser(userId);
        if (cacheUser != null) {
            if (!TextUtils.isEmpty(cacheUser.name))
                effectViewer.showUserUpgrade(new UpgradeEffectInfo(cacheUser.name, level));
        }
    }

    /**
     * Only event type 100 opens the bind-phone dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent bindPhoneEvent) {
        if (bindPhoneEvent.getEventType() == 100) {
            phoneNumDialog.show();
        }
    }

    /**
     * 接收周星榜网络数据
     *
     * @param obj
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekRankList(STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS obj) {
        if (obj != null) {
            ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO> m_aoWeekGiftRankingInfo = obj.m_aoWeekGiftRankingInfo;
            // A null or empty ranking shows nothing.
            if (m_aoWeekGiftRankingInfo != null && m_aoWeekGiftRankingInfo.size() > 0) {
                mWeekStarRankDialog.showAndQuestData(m_aoWeekGiftRankingInfo);
            }

        }
    }


    /**
     * m_lParam1 names a downloaded resource, and the notice is ignored when ResourceTask does not
     * have it. m_lParam2 equal to 1 plays the effect and writes a system line. The medal strip is
     * updated either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedalStatus(STRU_CL_RAS_NOTIFY stru_cl_ras_notify) {
        if (ResourceTask.getInstance().isAvaliable(stru_cl_ras_notify.m_lParam1 + "")) //获得勋章
        {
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
     * Closes the message input when a user-info dialog opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDialogIsShow(RoomUserInfoDialogEvent roomUserInfoDialogEvent) {
        if (roomUserInfoDialogEvent.isShowing) {
            if (liveMsgDialog != null) {
                if (liveMsgDialog.isShowing()) {
                    liveMsgDialog.dismiss();
                }

            }
        }
    }

    /**
     * Finds the nearest PageLiveView ancestor and disables it together with the room controls. It
     * then makes the effect and overlay views invisible.
     */
    private void hideLayout() {
        View manager = null;
        ViewParent parent = mRootView.getParent();
        while (parent != null) {
            if (parent instanceof PageLiveView) {
                manager = (View) parent;
                break;
            } else {
                parent = parent.getParent();
            }
        }
        disabledViewTouch(manager,
                mRootLayout,
                heartRankZoom,
                packetRain,
                mTaskBar,
                flGiftLayout,
                telescopicMedalView,
                mUsersView,
                mMessagePanel,
                greenProvideIv);
        invisibleView(
                mGiftShowContainer,
                heartRankZoom,
                luck_gift_show_container,
                effectViewer,
                enterRoomLayout,
                randomHeart,
                packetRain,
                mTaskBar,
                flGiftLayout,
                telescopicMedalView
        );
    }

    /**
     * Null entries are skipped.
     */
    public void disabledViewTouch(View... array) {
        for (View v : array) {
            if (null != v) {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Every entry must be non-null.
     */
    public void invisibleView(View... array) {
        for (View view : array) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any speaker-open-mic packet ends the visit by reporting close to the host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSpeakerOpenMic(STRU_CL_CHS_SPEAKER_OPEN_MIC_ID obj) {
        LogUtils.e(TAG,"===========>STRU_CL_CHS_SPEAKER_OPEN_MIC_ID "+obj.m_i64UserID+"----"+obj.m_lOpenMicState);
        if (obj!=null)
            exitRoom();
    }

}
