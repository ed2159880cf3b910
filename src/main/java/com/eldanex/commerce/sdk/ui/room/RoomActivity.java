/*
 * Runs one live room screen. onCreate builds the layout, the two-page chat pager, the dialogs and
 * the top user bar, registers with the event bus, and hands the views to the RoomLoader singleton,
 * which enters the room named in the intent. The video area has two layouts: a public one with one
 * big window and two small corner windows, all taken from videoViewGroup.pageViews, and a
 * private-mic one that shows a single private stream. currentBigVideoIndex, privateMicIndex,
 * lastPrivateMicUID and selectedUser are shared by these layout paths and by the gift and message
 * dialogs. Main-thread event subscribers react to follow state, mic lists, smash-egg prizes,
 * network changes and user-card taps; finish tears the room down and onDestroy releases listeners
 * and timers.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneEvent;
import com.eldanex.commerce.bean.RUIDBottomClickEvent;
import com.eldanex.commerce.bean.UpdateAudienceListUIBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.network.NetWorkEntity;
import com.eldanex.commerce.inter.OnPubOrPriSwitchListener;
import com.eldanex.commerce.inter.OnSelPubAnchorListener;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.FastClickChecker;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.RoomLayout;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.adapter.ViewPageAdapter;
import com.eldanex.commerce.sdk.bean.CancelFollowRoom;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.FollowRoom;
import com.eldanex.commerce.sdk.bean.ISFollowRoom;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.cmdHandler.CqsCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_USER_PROPERTY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_RECHARGE_INFO_NOTIFY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_SPEAKER_OPEN_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRIZE_MONEY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_SPECAIL_AWARD_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.EnterAndAwardLayout;
import com.eldanex.commerce.sdk.ui.GiftShowContainer;
import com.eldanex.commerce.sdk.ui.PrivateMicDialog;
import com.eldanex.commerce.sdk.ui.RoomChatDialog;
import com.eldanex.commerce.sdk.ui.RoomChatSelectDialog;
import com.eldanex.commerce.sdk.ui.RoomTopUsersView;
import com.eldanex.commerce.sdk.ui.RoomUserListDialog;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.BindPhoneNumDialog;
import com.eldanex.commerce.widget.CustomRelativeLayoutView;
import com.eldanex.commerce.widget.RunAwayLayout;
import com.eldanex.guagua.widget.RequestSongDialog;
import com.eldanex.player.PlayerManager;
import com.eldanex.player.RtpMobilePlayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for views and for the chat-select and private-chat dialogs. It
 * takes anchor picks from the message and gift dialogs through onSelAnchor, and tab-tip callbacks
 * from both chat areas through onPubPriSwitch.
 */
public class RoomActivity extends BaseFragmentActivity implements View.OnClickListener, DialogInterface.OnClickListener,
		OnSelPubAnchorListener, OnPubOrPriSwitchListener {

    /**
     * Intent keys read in onCreate and onNewIntent. The room detail must be a serializable
     * RoomDetailInfo, otherwise onCreate finishes at once. The anchor id travels as a string and
     * is parsed to a long.
     */
    public static final String EXTRA_ROOM_DETAIL = "roomDetail";
    public static final String EXTRA_ANCHOR_ID = "AnchorId";
    /**
     * In onCreate a non-empty value is reported as an analytics event. In onNewIntent a non-null
     * value is required, together with a room, before the screen switches rooms.
     */
    public static final String EXTRA_REFFER_KEY = "referKey";
    public static final String EXTRA_IMG_URL_HEAD = "imgUrlHead";
    public static final int MESSAGE_MAX_LENGTH = 141;// 发言时的长度表

    public static final String TAG = "RoomActivity";

    /**
     * Shows the details of whoever is in the big window. Each layout switch calls setMicIndex on
     * it and then reSetView.
     */
    protected RoomAnchorView roomAnchorView;

    /**
     * Bound to the main looper when the activity is constructed. finish posts closeRoom through
     * it, so the players stop only after the current finish call has returned.
     */
    private Handler handler = new Handler();

    /**
     * NORMAL is set by the public one-big-two-small layout paths, and THREE_VIDEO by the
     * private-mic paths. resizeViewAreaSize sizes the video area differently for each.
     */
    public enum VideoMode {
        NORMAL, THREE_VIDEO
    }

    /**
     * Parsed from the EXTRA_ANCHOR_ID string. When it is below 1, initReceiver registers the
     * "videoIndex" receiver; otherwise no receiver is registered.
     */
    public long anchorId;// 主播

    public boolean isUnlogin_private_chat_shown = false;

    public VideoMode mVideoMode = VideoMode.NORMAL;

    /**
     * Uid of the private mic shown most recently, with 0 meaning none yet. Before switching to
     * another private mic, callPrivateMicCMS is sent for it, and privateChangePublicVideosMode
     * sends it as well. It is never reset to 0 here.
     */
    public long lastPrivateMicUID = 0;

    /**
     * Copied from roomDetail. Follow-state replies and the network-change relogin use it to ignore
     * data that belongs to another room.
     */
    public int roomId = 0;

    public int micType;

    /**
     * Set to true when the private chat dialog reports its back key (which == 1), so that dialog's
     * dismiss listener leaves the chat list open. It is reset to false every time a new chat
     * dialog opens.
     */
    private boolean isClickBackKey;

    private ViewPager viewpager_charAreaView;
    private TextView tv_pub_chat, tv_pri_chat;
    private TextView tv_havechat;
    private TextView tv_pri_wheatlist;
    private ViewPageAdapter chatVpAdapter;

    /**
     * Exactly two pages: index 0 is the public chat view and index 1 the private one. The tab
     * click handlers and onPageSelected depend on this order.
     */
    private ArrayList<View> chatCpList;

    private RoomSmashEggsDialog roomSmashEggsDialog;

    private LinearLayout videoBottomLeft, videoBottomRight;

    private EnterAndAwardLayout enterAndAwardMsglayout;

    private View sendMsgLayout;

    private LinearLayout messageView;

    private View iv_close_private;

    private RoomTopUsersView roomTopUsersView;

    private UserInfoRunnable userInfoRunnable;

    /**
     * Set by resizeViewAreaSize, which also makes this activity its click listener (id
     * video_area).
     */
    View videoArea;

    /**
     * Its pageViews list is indexed by play index. The public layout paths read entries 0, 1 and 2
     * from it, so it must hold at least three VideoViews.
     */
    public VideoViewGroup videoViewGroup;

    public RoomGiftDialog giftDialog;
    public View bottomLayout; // the bottom bar; the song panel lies over it
    public RelativeLayout roomLayout; // the screen's root, which takes the song panel
    public RequestSongDialog requestSongDialog;
    private ImageView btnPopGift,green_prvoide_iv, img_smasheggs;
    // 私密麦
    FrameLayout private_mic_videoview;
    /**
     * Container for the big window. Every layout path empties it before adding one VideoView, so
     * it holds one child at most once a switch has finished.
     */
    LinearLayout videoBig;
    private HomeRequest homeRequest;
    private TextView tv_4Gtips;
    private SharedPrefUtil isPaySP;
    private RoomRequest mRoomRequest;
    /**
     * Play index shown in the big window. Every layout path sizes the big view from this stream's
     * video width and height through RoomUtils.getRoomViewHeight.
     */
    public int currentBigVideoIndex = 0;
    private boolean isShowField = false; // 对外显示的时候需要显示主播字段，否则不显示
    private RelativeLayout topRoomContainerLayout;
    private RoomLayout videoCoverView;
    // 顶部视频功能需要隐藏的控件
    private ImageView expandVideoBtn;
    /**
     * Flipped only when the right window's slide animation ends. A tap on the expand button during
     * the one-second slide therefore still sees the old value and starts the same direction again.
     */
    private boolean isShowingSmallVideo = true;
    private Timer videoTimer;
    private TimerTask videoTask;

    private String roomHeadImg;
    private String roomName;
    private boolean isPubViewVisible = true; // 是否公聊信息可见 true:可见
    private View view_pub_msg_tip; // 公聊显示更新
    private View view_pri_msg_tip; // 私聊显示更新
    private CustomRelativeLayoutView customRelativeLayoutView;
    private RunAwayLayout runAwayLayout;
    private RoomUserListDialog userLineDialog;
    /**
     * The latest special-award and user-property packets, cached by their event handlers.
     * showSmashEggsDialog can then pass them to the dialog when it opens later. Both stay null
     * until the first packet arrives.
     */
    private STRU_CL_CQS_SPECAIL_AWARD_ID struClCqsSpecailAwardId;
    private STRU_CL_CAS_USER_PROPERTY_ID struClCasUserPropertyId;
    /**
     * Started at the end of onCreate and cancelled in onDestroy. Its task folds the top user bar
     * away every minute.
     */
    private Timer closeRoomTimer;
    private TimerTask closeRoomTask;

    private BindPhoneNumDialog phoneNumDialog;
    private PublicChatAreaView pubChatAreaView;

    private PublicChatAreaView priCharAreaView;

    /**
     * Upward distance the smash-egg button travels when the soft keyboard shows. It is kept so the
     * hide animation starts from the same offset it ended on.
     */
    int scrollY;
    /**
     * Maps from a view to its on-screen bounds. outViewInit and popViewInit fill them by letting
     * getGlobalVisibleRect write into the Rect objects stored here.
     */
    Map<View, Rect> popViewRect = new HashMap<>();
    Map<View, Rect> outViewRect = new HashMap<>();

    /**
     * Static, so it is shared by every instance. onCreate sets it and onResume logs the time
     * elapsed since it.
     */
    public static long creStart = 0;

    /**
     * The setup order matters. Views must exist before they go to RoomLoader, initChatMenuUI must
     * run before setRoomCycleView receives the chat areas, and verticalInt must exist before
     * changeNomalVideosMode reads its sizes. If the room detail is missing or there is no network,
     * the method finishes early, but the bus registration made at the start stays until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static state on CqsCmdHandler outlives any one activity, so the last gift id is set back
        // to 0 whenever a room screen is created.
        CqsCmdHandler.lastGiftId = 0;

        // Every @Subscribe method below runs on the main thread only after this call. onDestroy
        // undoes it.
        EventBusManager.getInstance().register(this);
        mRoomRequest = new RoomRequest();

        creStart = System.currentTimeMillis();

        long roomSetContentViewStart = System.currentTimeMillis();
        setContentView(R.layout.activity_room);
        bottomLayout = findViewById(R.id.rl_bottom_bar_container);
        // The song panel's host is taken as the bottom bar's direct parent, so the cast holds only
        // while activity_room places that bar directly inside a RelativeLayout.
        roomLayout = (RelativeLayout) bottomLayout.getParent();
        // The hidden-user list lives on the LiveRoomManager singleton, so it is emptied here to
        // start every room screen with no hidden users.
        LiveRoomManager.getInstance().getHideUserList().clear();

        long setContentViewUseTime = System.currentTimeMillis() - roomSetContentViewStart;
        LogUtils.i(TAG, "start roomActivity setContentView use time:" + setContentViewUseTime);

        btnPopGift = (ImageView) findViewById(R.id.btnPopGift);
        sendMsgLayout = findViewById(R.id.sendMsgLayout);
        green_prvoide_iv = (ImageView) findViewById(R.id.green_prvoide_iv);
        iv_close_private = findViewById(R.id.iv_close_private);
        iv_close_private.setOnClickListener(this);

        btnPopGift.setOnClickListener(this);

        green_prvoide_iv.setOnClickListener(this);
        img_smasheggs = (ImageView) findView(R.id.img_smasheggs);
        // The button's background must be an animation-list drawable, because the next lines cast
        // getBackground() to AnimationDrawable. Prize events start and stop that animation.
        img_smasheggs.setBackgroundResource(R.drawable.smasheggs_animation_list);
        img_smasheggs.setOnClickListener(this);
        smasheggsAnim = (AnimationDrawable) img_smasheggs.getBackground();

        videoViewGroup = (VideoViewGroup) findViewById(R.id.videoViewGroup);

        // Creates pubChatAreaView and priCharAreaView, which setRoomCycleView receives further
        // down.
        initChatMenuUI();
        userLineDialog = new RoomUserListDialog(this);
        private_mic_videoview = (FrameLayout) findViewById(R.id.private_mic_videoview);
        videoBig = (LinearLayout) findViewById(R.id.ll_videoview_big);
        videoBottomLeft = (LinearLayout) findViewById(R.id.videoBottomLeft);
        videoBottomRight = (LinearLayout) findViewById(R.id.videoBottomRight);
        videoBottomLeft.setOnClickListener(this);
        videoBottomRight.setOnClickListener(this);
        tv_4Gtips = (TextView) findView(R.id.tv_4Gtips);

        // Sets the initial video area height in NORMAL mode. That branch uses only RoomUtils and
        // does not read videoViewGroup.
        resizeViewAreaSize(VideoMode.NORMAL);

        messageView = (LinearLayout) findViewById(R.id.messageView);
        runAwayLayout = (RunAwayLayout) findViewById(R.id.runAwayLayout);
        enterAndAwardMsglayout = (EnterAndAwardLayout) findViewById(R.id.enterAndAwardMsg);

        isPaySP = new SharedPrefUtil(mActivity, "is_first_recharge");
        SharedPrefUtil sp = new SharedPrefUtil(mActivity, "is_first_open_app");
        sp.getBoolean("show_game_page", false);

        phoneNumDialog = new BindPhoneNumDialog(this);

        // Clicks in this dialog arrive in onClick(DialogInterface, int), where CHAT_CLICK_ID opens
        // a private chat and CLOSE_VIEW_ID dismisses the dialog.
        secretChatListDialog = new RoomChatSelectDialog(this);
        secretChatListDialog.setOnClickListener(this);

        MSGMananger.mInstance.refreshSiWeiduNumber();
        // Holds the small-window sizes that every public layout path reads, so it has to exist
        // before changeNomalVideosMode runs at the end of this method.
        verticalInt = new VerticalInt(this);
        giftDialog = new RoomGiftDialog(this);
        roomSmashEggsDialog = new RoomSmashEggsDialog();

        // A missing or wrongly typed extra leaves this null, and the else branch below then
        // finishes at once.
        roomDetail = (RoomDetailInfo) getIntent().getSerializableExtra(EXTRA_ROOM_DETAIL);

        // Current Room is Loading
        if (roomDetail != null) {
            roomId = roomDetail.room_id;
            roomHeadImg = roomDetail.imgUrlHead;
            roomName = roomDetail.room_name;

            // Asks whether the user follows this room. The reply comes back as an ISFollowRoom
            // event, and onEventIsFollowRoom sets the follow button from it.
            mRoomRequest.isFollowRoom(String.valueOf(roomId));
            anchorId = Utils.parseStr2Long(getIntent().getStringExtra(EXTRA_ANCHOR_ID));

            String refferKey = getIntent().getStringExtra(EXTRA_REFFER_KEY);
            if (!TextUtils.isEmpty(refferKey)) {
                LogUtils.i(refferKey, "MobclickAgent statistics refferkey:" + refferKey);
                UmengAgent.onEvent(this, "enterRoom", refferKey);
            }

            // finish() does not return from onCreate, so setup is skipped explicitly when the
            // network is unavailable.
            if (!Utils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_unreachable);
                finish();
                return;
            }


            topRoomContainerLayout = (RelativeLayout) findViewById(R.id.top_room_container_layout);
            // 初始化顶部View
            roomTopUsersView = new RoomTopUsersView(this, roomId, roomHeadImg, roomName, anchorId,
                    LiveRoomManager.getInstance().getUserList(), isShowField);
            // The top bar is inserted at index 0, so it is drawn beneath any other children of the
            // container. isShowField is false here, so the anchor field is hidden.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            topRoomContainerLayout.addView(roomTopUsersView, 0, lp);

            roomAnchorView = (RoomAnchorView) findViewById(R.id.room_anchor_view);
            customRelativeLayoutView = (CustomRelativeLayoutView) findViewById(R.id.audience_list_customLayout);

            giftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
            // The views go to the RoomLoader singleton before enterRoom is called, and so are in
            // place before the room starts loading.
            RoomLoader.getInstance().setRoomView(roomAnchorView, giftDialog, runAwayLayout, videoViewGroup, enterAndAwardMsglayout, giftShowContainer);

            RoomLoader.getInstance().setRoomCycleView(roomTopUsersView, pubChatAreaView, priCharAreaView);

            RoomLoader.getInstance().enterRoom(this, roomDetail, anchorId);

            // Registers both small video windows. onClick then ignores quick repeated taps on
            // them, which would otherwise start overlapping swaps.
            fastClickChecker = new FastClickChecker();
            fastClickChecker.setView(new int[]{R.id.videoBottomLeft});
            fastClickChecker.setView(new int[]{R.id.videoBottomRight});

            // The "videoIndex" receiver is registered only when anchorId is below 1. The
            // "closePrivateMic" receiver, used by the close button, is always registered.
            initReceiver();
            initReceiverPrivateMicClose();
            privateMicDialog = new PrivateMicDialog(this);
            // The private mic list can shrink between showing the dialog and the tap. For example,
            // if the list now holds 2 users and position 2 is tapped, the dialog is refreshed and
            // a toast is shown instead of indexing past the end.
            privateMicDialog.setOnItemClickItf(new PrivateMicDialog.OnItemClickItf() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (LiveRoomManager.getInstance().privateMiclist.size() > position) {

                        RoomUser user = LiveRoomManager.getInstance().privateMiclist.get(position);

                        // The same uid while privateMicIndex is not -1 means that mic is already
                        // on screen, so a system dialog refuses the request. Otherwise any earlier
                        // private mic (lastPrivateMicUID > 0) is released through
                        // callPrivateMicCMS before the new one is requested.
                        if (lastPrivateMicUID == user.uid && privateMicIndex != -1) { // 重复观看同一个主播
                            RoomLoader.getInstance().showSysDialog("您不能重复查看同一个私麦");
                        } else {
                            if (lastPrivateMicUID > 0) {
                                LiveRoomManager.getInstance().getRoomCmdHandler().callPrivateMicCMS(lastPrivateMicUID);
                            }
                            startPlayPrivateMic(user.uid);
                        }
                    } else {

                        updatePrivateMicList();

                        ToastUtils.showToast(RoomActivity.this, "当前主播不在麦，请重新打开私麦列表"); // 最新在麦上面的人数已经少于position，提示麦上状态已经更新，刷新显示最新麦上状态
                    }

                }
            });

            // The message dialog gets the chat pager as the view that consumes its events and the
            // smash-egg button, and it reports anchor picks back to onSelAnchor.
            msgDialog = new RoomMsgDialog(this);
            msgDialog.setOnSelPubAnchor(this);
            giftDialog.setOnSelPubAnchor(this);
            videoCoverView = (RoomLayout) findViewById(R.id.room_root_view);
            msgDialog.setEevetnConsumView(viewpager_charAreaView);
            msgDialog.setSmasheggsView(img_smasheggs);
            msgDialog.setClickSmasheggsListener(new RoomMsgDialog.OnClickSmasheggsListener() {

                @Override
                public void onSmasheggsListener() {
                    showSmashEggsDialog();

                }
            });

            msgDialog.setSoftInputStateCallBack(new RoomMsgDialog.SoftInputStateCallBack() {

                @Override
                public void onSoftInputShow(int softHeight, int inputLayoutHeight) {
                    // For example, with softHeight 800, a measured bottom bar of 150 and an input
                    // layout of 100, scrollY = 800 - (150 - 100) = 750. The button then moves up
                    // by 750 plus 20 dp in pixels over 20 ms.
                    scrollY = softHeight - (findViewById(R.id.rl_bottom_bar_container).getMeasuredHeight() - inputLayoutHeight);
                    ObjectAnimator.ofFloat(img_smasheggs,"translationY", 0, -(scrollY+UIUtils.dpToPx(RoomActivity.this,20))).setDuration(20).start();
                }

                @Override
                public void onSoftInputHide() {
                    // Runs from the same negative offset back to 0, which relies on scrollY still
                    // holding the value set when the keyboard appeared.
                    ObjectAnimator.ofFloat(img_smasheggs,"translationY", -(scrollY+UIUtils.dpToPx(RoomActivity.this,20)), 0).setDuration(20).start();
                }
            });

            homeRequest = new HomeRequest();
            // Adds this room to the viewing history with the fixed arguments shown.
            homeRequest.reqAddLookHistory("", "" + roomId, "16", "0");

            // On any network that PreferencesUtils does not count as wifi, a tip shows for two
            // seconds.
            if (!PreferencesUtils.isWifi(this)) {
                show4GTips();
            }

            expandVideoBtn = (ImageView) findView(R.id.expand_video_btn);
            expandVideoBtn.setOnClickListener(this);

            // The top bar's expand and online-count buttons are routed to this activity's onClick,
            // where expand_room_btn and online_user_nums_btn are handled. Each is skipped if the
            // top bar does not supply it.
            if (roomTopUsersView != null && roomTopUsersView.getExpandRoomBtn() != null) {
                roomTopUsersView.getExpandRoomBtn().setOnClickListener(this);
            }

            if (roomTopUsersView != null && roomTopUsersView.getImg_online_user_nums() != null) {
                roomTopUsersView.getImg_online_user_nums().setOnClickListener(this);
            }

            // Builds the first public layout. The argument is null because no window was tapped.
            changeNomalVideosMode(null);
            // Starting one minute from now, the top bar folds away once every minute.
            startCloseRoomTimerTask();
        } else {
            // 传给我的参数直接关闭
            LogUtils.i(TAG, "enter room detail is null,force finish");
            // With no room detail, the screen closes at once. None of the room-specific views,
            // receivers or timers created in the branch above exist in this case.
            finish();
        }

    }

    /**
     * Builds the two chat pages and their tabs. A tab tap and a swipe both end up highlighting the
     * same tab, and only a swipe goes through onPageSelected, which updates isPubViewVisible.
     */
    private void initChatMenuUI() {
        view_pub_msg_tip = findViewById(R.id.view_pub_msg_tip);
        view_pri_msg_tip = findViewById(R.id.view_pri_msg_tip);
        viewpager_charAreaView = (ViewPager) findViewById(R.id.viewpager_charAreaView);
        tv_pub_chat = (TextView) findViewById(R.id.tv_pub_chat);
        // setImaBg highlights its first argument and clears the background of its second, so the
        // argument order picks the active tab.
        tv_pub_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_charAreaView.setCurrentItem(0);
                setImaBg(tv_pub_chat, tv_pri_chat);
            }
        });
        tv_pri_chat = (TextView) findViewById(R.id.tv_pri_chat);
        tv_pri_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_charAreaView.setCurrentItem(1);
                setImaBg(tv_pri_chat, tv_pub_chat);
            }
        });

        tv_havechat = (TextView) findViewById(R.id.tv_havechat);
        tv_havechat.setOnClickListener(this);
        tv_pri_wheatlist = (TextView) findViewById(R.id.tv_pri_wheatlist);
        tv_pri_wheatlist.setOnClickListener(this);

        chatCpList = new ArrayList<>();
        // Both pages inflate the same layout. They differ only by setPriChatArea(true) on the
        // second one.
        View pubChatView = View.inflate(this, R.layout.room_chatmsg_layout, null);
        View priChatView = View.inflate(this, R.layout.room_chatmsg_layout, null);

        pubChatAreaView = (PublicChatAreaView) pubChatView.findViewById(R.id.chatAreaView);
        pubChatAreaView.setRoomContext(this);
        pubChatAreaView.setPubOrPriSwitchListener(this);
        // Only the public page starts with the first system message.
        pubChatAreaView.showSystemMsg(getString(R.string.sdk_room_first_system_msg), 2, false);

        priCharAreaView = (PublicChatAreaView) priChatView.findViewById(R.id.chatAreaView);
        priCharAreaView.setPriChatArea(true);
        priCharAreaView.setRoomContext(this);
        priCharAreaView.setPubOrPriSwitchListener(this);

        // Added in the order the pager indices expect: public page at 0, private page at 1.
        chatCpList.add(pubChatView);
        chatCpList.add(priChatView);
        chatVpAdapter = new ViewPageAdapter(chatCpList);
        viewpager_charAreaView.setAdapter(chatVpAdapter);

        viewpager_charAreaView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Sets isPubViewVisible, which onPubPriSwitch reads to choose which tab gets a
            // new-message dot. It also clears the dot on the page that has just come into view.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    setImaBg(tv_pub_chat, tv_pri_chat);
                    isPubViewVisible = true;
                    if (view_pub_msg_tip.getVisibility() == View.VISIBLE) {
                        view_pub_msg_tip.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    setImaBg(tv_pri_chat, tv_pub_chat);
                    isPubViewVisible = false;
                    if (view_pri_msg_tip.getVisibility() == View.VISIBLE) {
                        view_pri_msg_tip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    /**
     * A touch-down outside the visible audience list hides the list, and super is not called for
     * that event. The tap that closes the list therefore does not also reach the view under the
     * finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchEvent;

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && customRelativeLayoutView.getVisibility() == View.VISIBLE && !UIUtils.inRangeOfView(customRelativeLayoutView, ev)) {
            customRelativeLayoutView.setVisibility(View.GONE);
            dispatchEvent = false;
        } else {
            dispatchEvent = super.dispatchTouchEvent(ev);
        }
        return dispatchEvent;
    }

    /**
     * 初始化系统UI,以增加平衡UI各个元素的高度
     */
    private int resizeViewAreaSize(VideoMode mode) {

        // Also makes the video area clickable here, and the onClick branch for video_area relies
        // on this. The method returns the height it applied.
        videoArea = findViewById(R.id.video_area);
        videoArea.setOnClickListener(this);
        // 初始化上方视频窗口区的宽高
        ViewGroup.LayoutParams p = videoArea.getLayoutParams();

        if (mode == VideoMode.NORMAL) {
            p.height = RoomUtils.getVideoAreaHeight(this);
        } else if (mode == VideoMode.THREE_VIDEO) {
            int curr = videoViewGroup.getCurrentItem();
            int currVedioW = PlayerManager.getInstance().getVideoWidth(curr);
            int currVedioH = PlayerManager.getInstance().getVideoHeight(curr);

            int screenW = RoomUtils.getScreenWidth(this);
            // Worked example for THREE_VIDEO: a 1080 px screen gives nw = 720; a 640x480 video
            // then gives height 480 * 720 / 640 = 540. Multiplying before dividing keeps integer
            // precision, and a video width of 0 would divide by zero.
            int nw = screenW * 2 / 3;
            p.height = currVedioH * nw / currVedioW;
        }

        videoArea.setLayoutParams(p);

        return p.height;
    }
    /**
     * Only event type 100 opens the bind-phone dialog. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent bindPhoneEvent) {
        if (bindPhoneEvent.getEventType() == 100) {
            phoneNumDialog.show();
        }
    }
    /**
     * Resets the anchor view only when the packet carries a non-null list that is empty. A null
     * packet or a null list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAnchorView(STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST stru_cl_cas_normal_room_user_info_list){
        if(stru_cl_cas_normal_room_user_info_list!=null && stru_cl_cas_normal_room_user_info_list.userList!=null && stru_cl_cas_normal_room_user_info_list.userList.size()==0 ){
            if(roomAnchorView != null) {
                roomAnchorView.reSetView();
            }
        }
    }

    /*
     * 初始化私麦投票列表
     */
    public void initPrivateMicList() {
        // Rebuilds the shared privateMiclist only while the room's private mic state has mic type
        // 2. Otherwise the old list is left as it is.
        STRU_CL_CAS_MIC_STATE_ID_V2 roomPrivateMicState = LiveRoomManager.getInstance().roomPrivateMicState;

        if (roomPrivateMicState != null && roomPrivateMicState.m_byMicType == 2) {

            // Locks on the LiveRoomManager instance, the same lock addPrivateMic uses, so the
            // clear and refill below do not interleave with an add.
            synchronized (LiveRoomManager.getInstance()) {
                LiveRoomManager.getInstance().privateMiclist.clear();
                for (int i = 0; i < roomPrivateMicState.m_sMicCount; i++) {

                    // Walks the first m_sMicCount entries and skips empty seats (speaker id of 0
                    // or less), users unknown to the manager, and users already listed. contains
                    // compares with RoomUser.equals.
                    if (roomPrivateMicState.mic.get(i).m_i64SpeakUserID <= 0) {
                        continue;
                    }
                    RoomUser user = LiveRoomManager.getInstance().getUser(roomPrivateMicState.mic.get(i).m_i64SpeakUserID);
                    // The mic index, face URL and mic state are written onto the shared RoomUser
                    // object itself, so setMicIndex and the private mic dialog see them through
                    // the same reference.
                    if (user != null && !LiveRoomManager.getInstance().privateMiclist.contains(user)) {
                        LogUtils.i("testLog", "initPrivateMicList user!= null" + roomPrivateMicState.mic.get(i).m_i64SpeakUserID);
                        user.micIndex = roomPrivateMicState.mic.get(i).m_sMicIndex;
                        user.m_szFaceUrl = roomPrivateMicState.mic.get(i).m_szFaceUrl;
                        user.m_lMicState = roomPrivateMicState.mic.get(i).m_lMicState;
                        LiveRoomManager.getInstance().privateMiclist.add(user);
                    }
                }
            }
            LogUtils.i("testLog", "initPrivateMicList privateMiclist.size()" + LiveRoomManager.getInstance().privateMiclist.size());
        }
    }

    /*
     * 添加私麦投票列表
     */
    public void addPrivateMic(STRU_MIC_STATE_INFO_V2 stru_mic_state_info_v2) {
        // Adds one speaker only if the manager knows the user and the user is not already listed,
        // and refreshes the dialog only in that case. Unlike initPrivateMicList, it copies no mic
        // state and does not check the mic type.
        RoomUser user = LiveRoomManager.getInstance().getUser(stru_mic_state_info_v2.m_i64SpeakUserID);
        if (user != null && !LiveRoomManager.getInstance().privateMiclist.contains(user)) {
            user.micIndex = stru_mic_state_info_v2.m_sMicIndex;
            user.m_szFaceUrl = stru_mic_state_info_v2.m_szFaceUrl;

            synchronized (LiveRoomManager.getInstance()) {
                LiveRoomManager.getInstance().privateMiclist.add(user);
            }
            LogUtils.i("testLog", "addPrivateMic privateMiclist.size()" + LiveRoomManager.getInstance().privateMiclist.size());

            updatePrivateMicList();
        }
    }

    /**
     * Null-safe because the dialog is created only partway through onCreate.
     */
    public void updatePrivateMicList() {
        if (privateMicDialog != null) {
            privateMicDialog.updataPrivateMicList();
        }
    }

    /**
     * Sets isRequestPrivateMic before the request goes out. closeRoom clears it.
     */
    public void startPlayPrivateMic(long uid) {

        isRequestPrivateMic = true;
        requestPrivateMicPlay(uid);
    }

    /**
     * -1 means no private mic is on screen. requestPrivateMicPlay sets it, and
     * privateChangePublicVideosMode resets it to -1.
     */
    public int privateMicIndex = -1;
    public boolean isRequestPrivateMic = false;

    /**
     * Scans every private mic entry, and the last entry whose speaker matches uid wins.
     * privateMicIndex is not cleared first, so when no entry matches, its previous value stays.
     * Only while it is still -1 is the toast shown instead of the request. roomPrivateMicState
     * must be non-null here.
     */
    public void requestPrivateMicPlay(long uid) {
        for (int i = 0; i < LiveRoomManager.getInstance().roomPrivateMicState.mic.size(); i++) {
            if (LiveRoomManager.getInstance().roomPrivateMicState.mic.get(i).m_i64SpeakUserID == uid) {
                privateMicIndex = LiveRoomManager.getInstance().roomPrivateMicState.mic.get(i).m_sMicIndex;
            }
        }

        if (privateMicIndex != -1) {
            LiveRoomManager.getInstance().getRoomCmdHandler().reqRoomPrivateMicCMS(uid, privateMicIndex);
        } else {
            ToastUtils.showToast(mActivity, "网络不稳定，服务器正在重连...");
        }

    }

    /**
     * Hides the follow button and sends the follow notice through the room command handler with
     * the fixed arguments shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowRoom(FollowRoom roomInfo) {
        roomTopUsersView.getmFollowBtn().setVisibility(View.GONE);
        LiveRoomManager.getInstance().getRoomCmdHandler().sendFollowOrShare((short) 7, 0, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollowRoom(ISFollowRoom isFollowRoom) {
        if (isFollowRoom.isSuccess()) {
            String isfollow = isFollowRoom.fwstate;
            LogUtils.i("TAGKKKK", isfollow);
            // Applied only when the reply is for the room on screen, so a late reply for a room
            // left through changeToNewRoom is ignored. "1" hides the button, "0" shows it, and any
            // other value leaves it alone.
            if (isFollowRoom.roomId.equals(String.valueOf(roomId))) {
                if (isFollowRoom.fwstate.equals("1")) {
                    roomTopUsersView.getmFollowBtn().setVisibility(View.GONE);
                } else if (isFollowRoom.fwstate.equals("0")) {
                    roomTopUsersView.getmFollowBtn().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * After an unfollow, the button is shown again so the user can follow once more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCancelFollowRoom(CancelFollowRoom cancelFollowRoom) {
        roomTopUsersView.getmFollowBtn().setVisibility(View.VISIBLE);
    }

    /**
     * super.finish comes first, then teardown. The try block keeps a failure in logout, close or
     * statistics from skipping the receiver cleanup after it. The receivers are set to null here,
     * so onDestroy does not unregister them a second time.
     */
    @Override
    public void finish() {
        LogUtils.i(TAG, "RoomActivity finish");
        super.finish();
        videoViewGroup.removeAllViews();
        try {
            RoomLoader.getInstance().finish();
            LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
            LiveRoomManager.getInstance().close(true, true);
            RoomLoader.getInstance().recordStatistics();

            // PlayerManager is a singleton that outlives this screen, so its mic type and index go
            // back to 0 for the next room.
            PlayerManager.getInstance().abyMicType = 0;
            PlayerManager.getInstance().abyMicIndex = 0;

            frontClickTime = 0;
            frontPrivateMicTime = 0;

            if (userLineDialog != null) {
                userLineDialog.release();
            }

            if (phoneNumDialog != null) {
                phoneNumDialog.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each receiver is unregistered only if onCreate registered it. When anchorId was 1 or
        // more, myReciver was never created.
        if (privateMicReciver != null) {
            unregisterReceiver(privateMicReciver);
            privateMicReciver = null;
        }

        if (myReciver != null) {
            unregisterReceiver(myReciver);
            myReciver = null;
        }

        if (privateChatDialog != null) {
            privateChatDialog.releas();
        }
        // Posted to the main handler, so the players stop only after finish returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                closeRoom();
            }
        });

    }

    /**
     * Clears the private-mic request flag and stops every player, passing true and the application
     * context. Any exception is logged and ignored.
     */
    private void closeRoom() {
        try {
            isRequestPrivateMic = false;

            PlayerManager.getInstance().stopAllPlayer(true, LiveSDKManager.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page-start and enter events are paired with the page-end and exit events sent from
     * onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "三视频直播间");
        TCAgent.onEvent(this, "三视频直播间", "进入房间");
    }

    /**
     * Releases what onCreate set up: the message dialog, receivers that are still registered, the
     * bus registration and the song dialog. It also removes a pending user-card runnable from
     * videoViewGroup's queue so it cannot fire afterwards, and cancels both timers.
     */
    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, "RoomActivity onDestroy");
        super.onDestroy();

        if (msgDialog != null && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }

        if (msgDialog != null) {
            msgDialog.clearChache();
        }

        if (myReciver != null) {
            unregisterReceiver(myReciver);
        }

        if (privateMicReciver != null) {
            unregisterReceiver(privateMicReciver);
            privateMicReciver = null;
        }

        EventBusManager.getInstance().unregister(this);
        if (requestSongDialog != null) {
            requestSongDialog.release();
        }
        TCAgent.onPageEnd(this, "三视频直播间");
        TCAgent.onEvent(this, "三视频直播间", "退出房间");

        if (handler4GTips != null) {
            handler4GTips.removeCallbacks(null);
            handler4GTips = null;
        }
        videoViewGroup.removeCallbacks(userInfoRunnable);

        abortTimerTask();
        abortCloseRoomTimerTask();
    }

    /**
     * Sends each tap on to its handler by view id. Several ids, such as the top bar's buttons,
     * belong to views that onCreate wires to this listener only when a room is present.
     */
    @Override
    public void onClick(View v) {
        LogUtils.i(TAG, "onClick " + v.getId());
        int id = v.getId();
        if (id == R.id.btnPopGift) {
            MobclickAgent.onEvent(this, "sendGift", "底部按扭");
            TCAgent.onEvent(this, "三视频直播间", "送出礼物");
            // The gift goes to whoever is selected, which could be the big-window user, a chosen
            // anchor or a tapped user card. With no selection, the dialog keeps its own target.
            if (selectedUser != null) {
                giftDialog.setSelectUser(selectedUser.uid, selectedUser.name);
            }
            giftDialog.show();

        } else if (id == R.id.green_prvoide_iv) {
            // Opens a fixed web page in WebViewActivity.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, "http://jb.ccm.gov.cn/");
            startActivity(intent);

        } else if (id == R.id.videoBottomLeft) {
            // A small window is swapped into the big one only when it plays a different index from
            // the big window, and only if the tap is not a fast repeat. The left branch also
            // tolerates an empty container.
            VideoView childAt = (VideoView) videoBottomLeft.getChildAt(0);
            if (childAt != null) {
                int bigIndex = childAt.getPlayIndex();
                if (bigIndex != currentBigVideoIndex){
                    if (!fastClickChecker.isFastClick(R.id.videoBottomLeft)) {
                        switchNomalVideosMode(childAt);
                    }
                }
            }
        } else if (id == R.id.videoBottomRight) {
            VideoView childAt1 = (VideoView) videoBottomRight.getChildAt(0);
            int bigIndex = childAt1.getPlayIndex();
            if (bigIndex != currentBigVideoIndex){
                if (!fastClickChecker.isFastClick(R.id.videoBottomRight)) {
                    switchNomalVideosMode(childAt1);
                }
            }
        } else if (id == R.id.video_area) {
            // Tapping the big window in the public layout makes its mic user the selected user.
            setMicIndex((byte) 0, currentBigVideoIndex);// 普通模式点击大窗口响应
        } else if (id == R.id.iv_close_private) {
            // Closing the private mic goes through a "closePrivateMic" broadcast that carries
            // privateMicIndex. The receiver registered in initReceiverPrivateMicClose picks it up.
            Intent intentMsg = new Intent();
            intentMsg.putExtra("micIndex", privateMicIndex);
            intentMsg.setAction("closePrivateMic");
            sendBroadcast(intentMsg);

        } else if (id == R.id.tv_havechat) {
            clickMsgPanel(null);
        } else if (id == R.id.tv_pri_wheatlist) {
            privateMicDialog.show();

        } else if (id == R.id.expand_video_btn) {
            // Chooses the direction from isShowingSmallVideo, which changes only when the previous
            // slide has finished.
            if (isShowingSmallVideo){// 收起小视频
                collapseVideo();
            }else {// 展开小视频
                expandVideo();
            }
        } else if (id == R.id.img_smasheggs) {
            showSmashEggsDialog();
        } else if (id == R.id.expand_room_btn) {
            expandRoomTopView();
        } else if (id == R.id.online_user_nums_btn) {
            // Shows the audience list filled from the top bar's source list. dispatchTouchEvent
            // hides it again on an outside tap, and onEventUpdateAudienceList refreshes it while
            // it is visible.
            if (customRelativeLayoutView != null && roomTopUsersView != null) {
                customRelativeLayoutView.setVisibility(View.VISIBLE);
                customRelativeLayoutView.updateUserList(roomTopUsersView.getSourceUserlist());
            }
        }
    }

    /**
     * 显示砸蛋对话框,如果动画显示,则停止动画
     */
    private void showSmashEggsDialog() {
        // Opening the dialog stops the attention animation and puts the button back on its first
        // frame.
        if (smasheggsAnim != null && smasheggsAnim.isRunning()) {
            smasheggsAnim.stop();
            img_smasheggs.clearAnimation();
            smasheggsAnim.selectDrawable(0);
        }
        // isAdded and the tag lookup together stop a second copy from opening on quick double
        // taps. The cached award and property packets are passed in and may still be null.
        if (!roomSmashEggsDialog.isAdded() && getSupportFragmentManager().findFragmentByTag("SmashEggsDialog") == null) {
            roomSmashEggsDialog.setSpecailAward(struClCqsSpecailAwardId);
            roomSmashEggsDialog.setUserProperty(struClCasUserPropertyId);
            roomSmashEggsDialog.show(getSupportFragmentManager(), "SmashEggsDialog");
        }
    }

    /**
     * The order of checks matters. CHAT_CLICK_ID is handled first whichever dialog sent it. Next,
     * any click from the private chat dialog is consumed, and which == 1 (its back key) reopens
     * the chat list. Only then does CLOSE_VIEW_ID dismiss the sender.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Any earlier private chat dialog is released before a new one is built for the clicked
        // conversation, so only one exists at a time.
        if (which == RoomChatSelectDialog.CHAT_CLICK_ID) {
            ChatListDisplay clickItem = secretChatListDialog.getClickItem();

            if (privateChatDialog != null) {
                privateChatDialog.releas();
                privateChatDialog = null;
            }
            privateChatDialog = new RoomChatDialog(mActivity, clickItem.mLiveUserInfo);
            privateChatDialog.setListener(this);
            // When the chat dialog closes other than by its back key, the chat list closes with
            // it.
            privateChatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isClickBackKey) {
                        secretChatListDialog.dismiss();
                    }
                }
            });
            isClickBackKey = false;
            privateChatDialog.show();
            return;
        }

        if (dialog == privateChatDialog) {
            switch (which) {
                case 1: // 处理返回键
                    isClickBackKey = true;
                    secretChatListDialog.show();
                    break;
            }
            return;
        }
        if (which == RoomChatSelectDialog.CLOSE_VIEW_ID) {
            dialog.dismiss();
        }
    }

    // 私密麦
    public void publicChangePrivateVideosMode(long uid) {
        // Enters private-mic view from the public layout. It hides and empties both small windows,
        // hides the expand button, and puts a new VideoView for privateMicIndex with mic type 2
        // into the big window. privateMicIndex must already have been set by
        // requestPrivateMicPlay.
        LogUtils.d(TAG, "publicChangePrivateVideosMode:" + "," + "videoBottomLeft.visible:"
                + videoBottomLeft.getVisibility() + "," + "expandVideoBtn.visible:" + expandVideoBtn.getVisibility());
        mVideoMode = VideoMode.THREE_VIDEO;

        expandVideoBtn.setVisibility(View.GONE);
        videoBottomRight.setVisibility(View.GONE);
        videoBottomLeft.setVisibility(View.GONE);

        videoBottomRight.removeAllViews();
        videoBottomLeft.removeAllViews();
        videoBig.removeAllViews();

        iv_close_private.setVisibility(View.VISIBLE);

        lastPrivateMicUID = uid;
        // A new VideoView is built for the private stream rather than a pageViews entry, so the
        // public views stay free for the return trip.
        VideoView viewItem = new VideoView(this, privateMicIndex, (byte) 2);
        viewItem.setId(R.id.videoViewItem);
        viewItem.setOnClickListener(this);

        // setMicIndex with type 2 resolves the selected user from the mic entry's anchor or from
        // privateMiclist. The gift dialog then targets that user.
        roomAnchorView.setMicIndex((byte) 2, privateMicIndex);// 大窗口主播信息更新
        setMicIndex((byte) 2, privateMicIndex);
        roomAnchorView.reSetView();

        if (selectedUser != null)
            giftDialog.setSelectUser(selectedUser.uid, selectedUser.name);

        viewItem.setVVLPNomal();
        videoBig.addView(viewItem);
        viewItem.setZOrderOnTop(true);
        viewItem.setZorder(true);

        // The big window keeps the size computed from the public stream at currentBigVideoIndex,
        // not the private stream's own size.
        int w = RoomUtils.getScreenWidth(this);
        int h = RoomUtils.getRoomViewHeight(PlayerManager.getInstance().getVideoWidth(currentBigVideoIndex),
                PlayerManager.getInstance().getVideoHeight(currentBigVideoIndex));

        initLinearLayoutP(viewItem, w, h);
        initFrameLayoutP(videoBig, w, h);

        viewItem.ensureRendering();
    }

    // 私密麦之间切换
    public void privateChangePrivateVideosMode(long uid) {
        LogUtils.d(TAG, "privateChangePrivateVideosMode:" + "," + "videoBottomLeft.visible:"
                + videoBottomLeft.getVisibility() + "," + "expandVideoBtn.visible:" + expandVideoBtn.getVisibility());
        mVideoMode = VideoMode.THREE_VIDEO;

        iv_close_private.setVisibility(View.VISIBLE);

        // Switches from one private mic to another. Only the big window is replaced, and the old
        // view's listener is removed first. The small windows and expand button stay as
        // publicChangePrivateVideosMode left them.
        View vv = videoBig.getChildAt(0);
        if (vv instanceof VideoView) {
            ((VideoView) vv).removeListener();
        }
        videoBig.removeAllViews();

        lastPrivateMicUID = uid;
        VideoView viewItem = new VideoView(this, privateMicIndex, (byte) 2);
        viewItem.setId(R.id.videoViewItem);
        viewItem.setOnClickListener(this);

        roomAnchorView.setMicIndex((byte) 2, privateMicIndex);// 大窗口主播信息更新
        roomAnchorView.reSetView();
        setMicIndex((byte) 2, privateMicIndex);

        if (giftDialog != null && selectedUser != null)
            giftDialog.setSelectUser(selectedUser.uid, selectedUser.name);

        viewItem.setVVLPNomal();
        videoBig.addView(viewItem);
        viewItem.setZOrderOnTop(true);
        viewItem.setZorder(true);

        int w = RoomUtils.getScreenWidth(this);
        int h = RoomUtils.getRoomViewHeight(PlayerManager.getInstance().getVideoWidth(currentBigVideoIndex),
                PlayerManager.getInstance().getVideoHeight(currentBigVideoIndex));

        initLinearLayoutP(viewItem, w, h);
        initFrameLayoutP(videoBig, w, h);

        // Video is switched on again explicitly here, which publicChangePrivateVideosMode does not
        // do.
        PlayerManager.getInstance().enableVedio(true);
        viewItem.ensureRendering();
    }

    // 公聊三视频切换
    public void changeNomalVideosMode(View mView) {

        // Rebuilds the public layout from the pager's current item. Video is switched off for the
        // whole rearrangement and on again at the end.
        LogUtils.d(
                TAG,
                "changeNomalVideosMode start:" + ",videoBottomLeft.visible:" + videoBottomLeft.getVisibility()
                        + ",expandVideoBtn.visible:" + expandVideoBtn.getVisibility());
        mVideoMode = VideoMode.NORMAL;

        PlayerManager manager = PlayerManager.getInstance();

        manager.enableVedio(false);

        // Removes up to the last three children of videoViewGroup. When it had at least three,
        // pageViews.get(count) is added back. For example, with count 3, children 2, 1 and 0 are
        // removed and pageViews entry 3 is added, so pageViews needs an entry at index count.
        int count = videoViewGroup.getChildCount();
        View v0, v1, v2;
        v0 = videoViewGroup.getChildAt(count - 1);
        v1 = videoViewGroup.getChildAt(count - 2);
        v2 = videoViewGroup.getChildAt(count - 3);
        if (v0 != null) {
            videoViewGroup.removeView(v0);
        }
        if (v1 != null) {
            videoViewGroup.removeView(v1);
        }
        if (v2 != null) {
            videoViewGroup.removeView(v2);
        }
        if (count >= 3) {
            videoViewGroup.addView(videoViewGroup.pageViews.get(count));
        }

        if (mView instanceof VideoView) {
            ((VideoView) mView).getPlayIndex();
        }

        // The pager's current item becomes the big window. setMicIndex with -1 returns at once, so
        // selectedUser keeps its old value here.
        int currentItem = videoViewGroup.getCurrentItem();
        currentBigVideoIndex = currentItem;
        roomAnchorView.setMicIndex((byte) 0, currentItem);
        setMicIndex((byte) 0, -1);
        roomAnchorView.reSetView();

        LogUtils.e("shell", "vvBig  currentItem==" + currentItem);
        VideoView vvBig = videoViewGroup.pageViews.get(currentItem);
        VideoView vvBottom_Left, vvBottom_Right;
        // The small windows take the other two indices: current 0 gives 1 and 2, current 1 gives 0
        // and 2, and anything else gives 0 and 1.
        if (currentItem == 0) {
            vvBottom_Left = videoViewGroup.pageViews.get(1);
            vvBottom_Right = videoViewGroup.pageViews.get(2);
        } else if (currentItem == 1) {
            vvBottom_Left = videoViewGroup.pageViews.get(0);
            vvBottom_Right = videoViewGroup.pageViews.get(2);
        } else {
            vvBottom_Left = videoViewGroup.pageViews.get(0);
            vvBottom_Right = videoViewGroup.pageViews.get(1);
        }

        vvBottom_Left.setZOrderOnTop(true); // 用于显示最下面的loading 怕被surfaceView覆盖
        vvBottom_Left.setZorder(true);

        vvBottom_Right.setZOrderOnTop(true);// 用于显示最下面的loading 怕被surfaceView覆盖
        vvBottom_Right.setZorder(true);

        // The big view is kept below the top z-order so the two small views layered over it stay
        // visible.
        vvBig.setZOrderOnTop(false);
        vvBig.setZorder(false);

        // Small views get VerticalInt's max size for their content and its min size for their
        // layout. Both pairs are 90 by 68 dp.
        vvBig.setVVLPNomal();
        vvBottom_Left.setVVLPSmall(verticalInt.maxW, verticalInt.maxH);
        vvBottom_Right.setVVLPSmall(verticalInt.maxW, verticalInt.maxH);

        int w = RoomUtils.getScreenWidth(this);
        int h = RoomUtils.getRoomViewHeight(manager.getVideoWidth(currentBigVideoIndex),
                manager.getVideoHeight(currentBigVideoIndex));

        initLinearLayoutP(vvBig, w, h);
        initLinearLayoutP(vvBottom_Left, verticalInt.minW, verticalInt.minH);
        initLinearLayoutP(vvBottom_Right, verticalInt.minW, verticalInt.minH);

        initFrameLayoutP(videoBig, w, h);
        // Both small containers sit at the bottom right. The right one has no bottom margin, and
        // the left one's bottom margin is one window height, so it stacks directly above the right
        // one.
        initFrameLayoutP(videoBottomLeft, verticalInt.minW, verticalInt.minH, verticalInt.minH);
        initFrameLayoutP(videoBottomRight, verticalInt.minW, verticalInt.minH, 0);
        vvBig.setIsScreenIndex(0);
        vvBottom_Left.setIsScreenIndex(1);
        vvBottom_Right.setIsScreenIndex(2);

        // A view can have only one parent, and addView on a view that still has one throws
        // IllegalStateException. The three views are therefore detached from wherever they are
        // before the containers are emptied and refilled.
        removeViews(vvBig, vvBottom_Left, vvBottom_Right);

        if (videoBig != null) {
            videoBig.removeAllViews();
        }
        if (videoBottomLeft != null) {
            videoBottomLeft.removeAllViews();
        }
        if (videoBottomRight != null) {
            videoBottomRight.removeAllViews();
        }

        videoBottomLeft.addView(vvBottom_Left);
        videoBottomRight.addView(vvBottom_Right);
        videoBig.addView(vvBig);

        // Video is switched on only after all three views are in their new containers. Each view
        // is then told to render.
        manager.enableVedio(true);
        vvBottom_Left.ensureRendering();
        vvBottom_Right.ensureRendering();
        vvBig.ensureRendering();

        LogUtils.d(TAG, "changeNomalVideosMode end:" + ",videoBottomLeft.visible:" + videoBottomLeft.getVisibility()
                + ",expandVideoBtn.visible:" + expandVideoBtn.getVisibility());

    }

    /**
     * Clears the whole parent of each view, not just the view, so any siblings sharing that parent
     * are removed as well. A view without a parent is skipped.
     */
    private void removeViews(VideoView vvBig, VideoView vvBottom_Left, VideoView vvBottom_Right) {
        ViewGroup vg0 = (ViewGroup) vvBig.getParent();
        ViewGroup vg1 = (ViewGroup) vvBottom_Left.getParent();
        ViewGroup vg2 = (ViewGroup) vvBottom_Right.getParent();

        if (vg0 != null) {
            vg0.removeAllViews();
        }
        if (vg1 != null) {
            vg1.removeAllViews();
        }
        if (vg2 != null) {
            vg2.removeAllViews();
        }
    }

    /**
     * Leaves private-mic view. It releases the last private mic, resets the player's mic type and
     * index to 0, and plays mic 0 at index 0. It restores the small windows and expand button,
     * then rebuilds the public layout in a runnable posted to videoArea.
     */
    public void privateChangePublicVideosMode() {

        LogUtils.d(TAG, "privateChangePublicVideosMode:" + "," + "videoBottomLeft.visible:"
                + videoBottomLeft.getVisibility() + "," + "expandVideoBtn.visible:" + expandVideoBtn.getVisibility());
        mVideoMode = VideoMode.NORMAL;
        // With privateMicIndex back at -1, the same private mic can be picked again later, because
        // the repeat check in the list click also needs privateMicIndex to be non -1.
        privateMicIndex = -1;

        iv_close_private.setVisibility(View.GONE);

        LiveRoomManager.getInstance().getRoomCmdHandler().callPrivateMicCMS(lastPrivateMicUID);
        PlayerManager manager = PlayerManager.getInstance();
        manager.abyMicType = 0;
        manager.abyMicIndex = 0;

        manager.rtpMobilePlayer.playerPlay((byte) 0, (short) 0);

        View vv = videoBig.getChildAt(0);
        if (vv instanceof VideoView) {
            VideoView vvOld1 = (VideoView) vv;
            vvOld1.removeListener();
        }
        expandVideoBtn.setVisibility(View.VISIBLE);
        videoBottomRight.setVisibility(View.VISIBLE);
        videoBottomLeft.setVisibility(View.VISIBLE);

        videoBottomRight.removeAllViews();
        videoBottomLeft.removeAllViews();
        videoBig.removeAllViews();

        // Posted so the rebuild runs only after the visibility changes and container clears above
        // have been handled on the main thread.
        videoArea.post(new Runnable() {
            @Override
            public void run() {
                int currentItem = videoViewGroup.getCurrentItem();
                currentBigVideoIndex = currentItem;
                VideoView vvBig = videoViewGroup.pageViews.get(currentItem);
                roomAnchorView.setMicIndex((byte) 0, currentBigVideoIndex);// 大窗口主播信息更新
                roomAnchorView.reSetView();

                if (selectedUser != null) {
                    giftDialog.setSelectUser(selectedUser.uid, selectedUser.name);
                }

                VideoView vvBottom_Left;
                VideoView vvBottom_Right;
                if (currentItem == 0) {
                    vvBottom_Left = videoViewGroup.pageViews.get(1);
                    vvBottom_Right = videoViewGroup.pageViews.get(2);
                } else if (currentItem == 1) {
                    vvBottom_Left = videoViewGroup.pageViews.get(0);
                    vvBottom_Right = videoViewGroup.pageViews.get(2);
                } else {
                    vvBottom_Left = videoViewGroup.pageViews.get(0);
                    vvBottom_Right = videoViewGroup.pageViews.get(1);
                }

                int w = RoomUtils.getScreenWidth(RoomActivity.this);
                int h = RoomUtils.getRoomViewHeight(
                        PlayerManager.getInstance().getVideoWidth(currentBigVideoIndex),
                        PlayerManager.getInstance().getVideoHeight(currentBigVideoIndex));

                vvBig.setVVLPNomal();
                vvBottom_Left.setVVLPSmall(verticalInt.maxW, verticalInt.maxH);
                vvBottom_Right.setVVLPSmall(verticalInt.maxW, verticalInt.maxH);

                // Player state is refreshed on all three public views before they are put back.
                vvBig.setPlayerState();
                vvBottom_Left.setPlayerState();
                vvBottom_Right.setPlayerState();

                initLinearLayoutP(vvBig, w, h);
                initLinearLayoutP(vvBottom_Left, verticalInt.minW, verticalInt.minH);
                initLinearLayoutP(vvBottom_Right, verticalInt.minW, verticalInt.minH);

                initFrameLayoutP(videoBig, w, h);
                initFrameLayoutP(videoBottomLeft, verticalInt.minW, verticalInt.minH, verticalInt.minH);
                initFrameLayoutP(videoBottomRight, verticalInt.minW, verticalInt.minH, 0);
                vvBig.setIsScreenIndex(0);
                vvBottom_Left.setIsScreenIndex(1);
                vvBottom_Right.setIsScreenIndex(2);

                removeViews(vvBig, vvBottom_Left, vvBottom_Right);

                if (videoBig != null) {
                    videoBig.removeAllViews();
                }
                if (videoBottomLeft != null) {
                    videoBottomLeft.removeAllViews();
                }
                if (videoBottomRight != null) {
                    videoBottomRight.removeAllViews();
                }
                videoBottomLeft.addView(vvBottom_Left);
                videoBottomRight.addView(vvBottom_Right);
                videoBig.addView(vvBig);

                // Points the player back at the public CMS address saved by RoomLoader before
                // video is switched on again.
                PlayerManager.getInstance().onCmsChange(RoomLoader.getInstance().publicCmsAddress, 3);

                PlayerManager.getInstance().enableVedio(true);
                vvBottom_Left.ensureRendering();
                vvBottom_Right.ensureRendering();
                vvBig.ensureRendering();
                RoomLoader.getInstance().setAnchorIndex();
            }
        });

    }

    /**
     * Replaces the view's layout params completely, so any gravity or margins from XML are lost.
     * The view's parent must be a FrameLayout.
     */
    private void initFrameLayoutP(View v, int with, int height) {
        FrameLayout.LayoutParams p_ll_right_top = new FrameLayout.LayoutParams(with, height);
        v.setLayoutParams(p_ll_right_top);
    }

    /**
     * Same as the two-size version, but anchors the view at the bottom right with the given bottom
     * margin. This is how the two small windows stack.
     */
    private void initFrameLayoutP(View v, int with, int height, int bottown) {
        FrameLayout.LayoutParams p_ll_right_top = new FrameLayout.LayoutParams(with, height);
        p_ll_right_top.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        p_ll_right_top.setMargins(0, 0, 0, bottown);
        v.setLayoutParams(p_ll_right_top);
    }

    /**
     * For views whose parent is a LinearLayout, as the VideoViews are inside their containers.
     */
    private void initLinearLayoutP(View v, int with, int height) {
        LinearLayout.LayoutParams p_ll_right_top = new LinearLayout.LayoutParams(with, height);
        v.setLayoutParams(p_ll_right_top);
    }

    /**
     * getGlobalVisibleRect writes into the Rect it is given. The rects stored in the map therefore
     * hold the views' current screen bounds afterwards.
     */
    private void outViewInit() {

        Rect videoViewRect = new Rect();
        Rect messageViewRect = new Rect();

        outViewRect.put(videoViewGroup, videoViewRect);
        outViewRect.put(messageView, messageViewRect);

        videoViewGroup.getGlobalVisibleRect(outViewRect.get(videoViewGroup));
        messageView.getGlobalVisibleRect(messageViewRect);

    }

    /**
     * Stores the message view's current screen bounds in popViewRect, in the same way as
     * outViewInit.
     */
    private void popViewInit() {
        Rect messageViewRect = new Rect();
        popViewRect.put(messageView, messageViewRect);
        messageView.getGlobalVisibleRect(popViewRect.get(messageView));
    }

    /**
     * For request code 2300 with RESULT_OK (-1), it broadcasts the activity-finish action and asks
     * the gift dialog to reload the user's balance. Every result still goes on to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (2300 == requestCode && -1 == resultCode) {
            // 结束充值界面
            Intent closeActivity = new Intent("com.eldanex.action.activity_finish");
            sendBroadcast(closeActivity);
            giftDialog.sendMyMoneyRequest();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides any RoomLoader dialog left showing, tries to log in again when the logged-in user is
     * the room user, and pauses players that belong to other screens.
     */
    @Override
    protected void onResume() {
        LogUtils.d("useTime", "跳转-》视频页面 " + (System.currentTimeMillis()-creStart));
        super.onResume();
        Dialog dialog = RoomLoader.getInstance().dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }

        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
        if (roomUser != null && UserManager.getUserID() == roomUser.uid) {
            RoomLoader.getInstance().tryReLogin();
        }

        // Run on every resume, after the dialog and relogin handling above.
        PlayerManager.getInstance().pauseOtherPlayers();
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    /**
     * A room is switched only when the intent carries both a refer key and a room detail. An
     * intent with a room but no refer key is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
        super.onNewIntent(intent);

        String refferKey = intent.getStringExtra(EXTRA_REFFER_KEY);
        RoomDetailInfo room = (RoomDetailInfo) intent.getSerializableExtra(EXTRA_ROOM_DETAIL);
        if (refferKey != null && room != null) {
            changeToNewRoom(intent, room);
        }
    }

    /**
     * Closes the room connection, records statistics and stops all players (passing false), then
     * moves to the new room. The top bar, receivers and chat views built in onCreate are kept.
     */
    private void changeToNewRoom(Intent intent, RoomDetailInfo room) {
        LiveRoomManager.getInstance().close(true, true);
        RoomLoader.getInstance().recordStatistics();
        PlayerManager.getInstance().stopAllPlayer(false, LiveSDKManager.getInstance().getApplication());

        // 新房间
        roomId = room.room_id;
        mRoomRequest.isFollowRoom(String.valueOf(roomId));
        // The anchor ID is parsed as a long, as in onCreate, and passed to enterRoom.
        anchorId = Utils.parseStr2Long(intent.getStringExtra(EXTRA_ANCHOR_ID));

        roomDetail = room;
        RoomLoader.getInstance().enterRoom(this, room, anchorId);
    }

    VideoReciver myReciver;
    VideoPrivateReciver privateMicReciver;

    /**
     * Registered only when anchorId is below 1, for example when no anchor id was given and
     * parsing produced 0.
     */
    private void initReceiver() {
        if (anchorId < 1) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("videoIndex");
            myReciver = new VideoReciver(this, videoViewGroup);
            registerReceiver(myReciver, intentFilter);
        }
    }

    /**
     * Registered unconditionally. The close-private-mic button sends its broadcast to this
     * receiver.
     */
    private void initReceiverPrivateMicClose() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("closePrivateMic");
        privateMicReciver = new VideoPrivateReciver(this);
        registerReceiver(privateMicReciver, intentFilter1);
    }

    /**
     * The user that the gift and message dialogs act on. setMicIndex, onSelAnchor, clickMsgPanel
     * and the user-card gift action set it.
     */
    public RoomUser selectedUser;

    /**
     * index -1 leaves selectedUser unchanged. Any other index is used first as a list position in
     * the mic user list, then as a mic index to match. For mic type 2 or 0, a seat with an anchor
     * gives a new RoomUser built from it. Without an anchor, type 2 takes the privateMiclist entry
     * with that micIndex, and type 0 looks up the speaker on the seat with that m_sMicIndex. If
     * nothing matches, or the type is neither, selectedUser becomes null.
     */
    public void setMicIndex(byte micType, int index) {
        if (index != -1) {
            ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance().getMicUser();
            // get(index) uses index as a position, so it must be below the list's size.
            STRU_MIC_STATE_INFO macUser = macUsers.get(index);

            RoomUser roomUser = null;
            if (macUser.anchor == null && micType == 2) {
                ArrayList<RoomUser> list = LiveRoomManager.getInstance().privateMiclist;
                for (int i = 0; i < list.size(); i++) {
                    if (index == list.get(i).micIndex) {
                        roomUser = list.get(i);
                    }
                }
            } else if (macUser.anchor != null && micType == 2) {
                roomUser = new RoomUser(macUser.anchor.guagua_id, macUser.anchor.guaguaName);
            }

            if (macUser.anchor == null && micType == 0) {
                for (int i = 0; i < macUsers.size(); i++) {
                    if (index == macUsers.get(i).m_sMicIndex) {
                        long uid = macUsers.get(i).m_i64SpeakUserID;
                        roomUser = LiveRoomManager.getInstance().getRoomUser(uid);
                    }
                }
            } else if (macUser.anchor != null && micType == 0) {
                roomUser = new RoomUser(macUser.anchor.guagua_id, macUser.anchor.guaguaName);
            }
            selectedUser = roomUser;
        }
    }

    /**
     * Gives each page view its audio icon from the player's audio flag at the same index.
     */
    public void setAudioIcon(RtpMobilePlayer rtpMobilePlayer) {

        for (int i = 0; i < videoViewGroup.pageViews.size(); i++) {
            VideoView videoView = videoViewGroup.pageViews.get(i);
            boolean isAudio = rtpMobilePlayer.isHaveAudio(i);
            videoView.isAudioIcon(isAudio);

        }

    }

    /**
     * Closes the user list, then runs the chosen user-card action one second later. Only the
     * newest runnable is kept in the field, and onDestroy removes that one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRUIDBottomClick(RUIDBottomClickEvent ruidBottomClickEvent) {
        if (userLineDialog != null){
            userLineDialog.dismiss();
        }
        if (userInfoRunnable != null) {
            userInfoRunnable = null;
        }
        userInfoRunnable = new UserInfoRunnable(ruidBottomClickEvent);
        videoViewGroup.postDelayed(userInfoRunnable, 1000);
    }

    /**
     * tvPosition 1 opens the message panel aimed at the user, who may be unknown, in which case
     * the previous selection stays. 2 opens it as a private message, but only for a user found in
     * the room. 3 selects the user and opens the gift dialog with the event's uid and name.
     */
    class UserInfoRunnable implements Runnable {

        private RUIDBottomClickEvent ruidBottomClickEvent;

        public UserInfoRunnable(RUIDBottomClickEvent ruidBottomClickEvent) {
            this.ruidBottomClickEvent = ruidBottomClickEvent;
        }

        @Override
        public void run() {
            if (ruidBottomClickEvent.tvPosition == 1) { // 说点什么
                RoomUser atUser = LiveRoomManager.getInstance().getUser(ruidBottomClickEvent.uid);
                clickMsgPanel(atUser);
            } else if (ruidBottomClickEvent.tvPosition == 2) { // 发私信
                RoomUser targetUser = LiveRoomManager.getInstance().getRoomUser(ruidBottomClickEvent.uid);
                if (targetUser != null) {
                    targetUser.isPrivate = true;
                    clickMsgPanel(targetUser);
                }
            } else if (ruidBottomClickEvent.tvPosition == 3) { // 送礼物
                if (ruidBottomClickEvent != null) {
                    selectedUser = LiveRoomManager.getInstance().getUser(ruidBottomClickEvent.uid);
                    giftDialog.setSelectUser(ruidBottomClickEvent.uid, ruidBottomClickEvent.name);
                    giftDialog.show();
                }
            }
        }
    }

    /**
     * A change in the unread count refreshes the private chat list, if one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNumberWeidu(NumberWeidu numberWeidu) {
        if (secretChatListDialog != null) {
            secretChatListDialog.refreshData();
        }
    }

    /**
     * When a user-info dialog reports that it is showing, an open message dialog is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDialogIsShow(RoomUserInfoDialogEvent roomUserInfoDialogEvent) {
        if (roomUserInfoDialogEvent.isShowing && msgDialog != null && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }
    }

    /**
     * Any such packet delivered here closes the room screen through finish. The log line prints
     * the packet's user id and open-mic state first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSpeakerOpenMic(STRU_CL_CHS_SPEAKER_OPEN_MIC_ID speakerOpenMicId) {

        LogUtils.e(TAG, "===========>STRU_CL_CHS_SPEAKER_OPEN_MIC_ID " + speakerOpenMicId.m_i64UserID + "----" + speakerOpenMicId.m_lOpenMicState);
        if (speakerOpenMicId != null) {

            finish();
        }
    }

    private GiftShowContainer giftShowContainer;
    private RoomMsgDialog msgDialog;
    /**
     * Both are reset to 0 in finish and on a network relogin.
     */
    long frontClickTime = 0;
    long frontPrivateMicTime = 0;
    private RoomChatDialog privateChatDialog;
    private RoomChatSelectDialog secretChatListDialog;
    private RoomUser userInfo;
    private VerticalInt verticalInt;
    public RoomDetailInfo roomDetail;
    private PrivateMicDialog privateMicDialog;
    /**
     * Replaced with a new Handler on every show4GTips call. onDestroy drops the reference.
     */
    private Handler handler4GTips;
    private AnimationDrawable smasheggsAnim;

    FastClickChecker fastClickChecker;

    /**
     * Swaps a tapped small window into the big one. It compares the left container's current child
     * with the clicked index to tell which side was tapped, then moves the old big view into that
     * side's container. Example: big 0, left 1, right 2, and the left is tapped; index 1 becomes
     * big and the left slot gets view 0. If the left container is empty, only the index, anchor
     * and selection are updated.
     */
    public void switchNomalVideosMode(VideoView videoView) {

        LogUtils.d(TAG, "switchNomalVideosMode:" + "," + "videoBottomLeft.visible:" + videoBottomLeft.getVisibility()
                + "," + "expandVideoBtn.visible:" + expandVideoBtn.getVisibility());
        mVideoMode = VideoMode.NORMAL;

        PlayerManager manager = PlayerManager.getInstance();
        // Video stays off until the delayed swap runs, which switches it back on.
        manager.enableVedio(false);

        int clickVideoIndex = videoView.getPlayIndex();

        currentBigVideoIndex = clickVideoIndex;
        roomAnchorView.setMicIndex((byte) 0, clickVideoIndex);
        setMicIndex((byte) 0, currentBigVideoIndex);// 公聊
        roomAnchorView.reSetView();

        if (selectedUser != null) {
            giftDialog.setSelectUser(selectedUser.uid, selectedUser.name);
        }

        final VideoView vvBig = videoView;
        // Read before any views move, because the swap changes what each container holds.
        VideoView leftTemp = (VideoView) videoBottomLeft.getChildAt(0);

        final int w = RoomUtils.getScreenWidth(this);
        final int h = RoomUtils.getRoomViewHeight(manager.getVideoWidth(currentBigVideoIndex),
                manager.getVideoHeight(currentBigVideoIndex));

        if (leftTemp != null) {
            int index = leftTemp.getPlayIndex();

            // The tapped view sits in the left container, and the current big view takes its place
            // there. The else branch assumes a right-side tap.
            if (index == clickVideoIndex) {
                final VideoView vvBottom_Left = (VideoView) videoBig.getChildAt(0);
                // For both views, a first-load indicator is shown before the swap and closed after
                // it, but only when the player's state for that index equals 4.
                if (manager.playerState[vvBig.getPlayIndex()] == 4) {
                    vvBig.showFirstLoading();
                }

                if (manager.playerState[vvBottom_Left.getPlayIndex()] == 4) {
                    vvBottom_Left.showFirstLoading();
                }

                // The swap runs 100 ms later on videoBig's queue, after the loading indicators
                // shown above.
                videoBig.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vvBig.setZOrderOnTop(false);
                        vvBig.setZorder(false);

                        vvBottom_Left.setZOrderOnTop(true);// 用于显示最下面的loading 怕被surfaceView覆盖
                        vvBottom_Left.setZorder(true);

                        vvBig.setVVLPNomal();
                        vvBottom_Left.setVVLPSmall(verticalInt.maxW, verticalInt.maxH);
                        initLinearLayoutP(vvBig, w, h);
                        initLinearLayoutP(vvBottom_Left, verticalInt.minW, verticalInt.minH);

                        initFrameLayoutP(videoBottomLeft, verticalInt.minW, verticalInt.minH, verticalInt.minH);

                        initFrameLayoutP(videoBig, w, h);

                        vvBig.setIsScreenIndex(0);
                        vvBottom_Left.setIsScreenIndex(1);
                        // Detaches each view from its current parent before the containers are
                        // refilled, since a view with a parent cannot be added again.
                        removeView(vvBig);
                        removeView(vvBottom_Left);

                        if (videoBig != null) {
                            videoBig.removeAllViews();
                        }

                        if (videoBottomLeft != null) {
                            videoBottomLeft.removeAllViews();
                        }

                        videoBottomLeft.addView(vvBottom_Left);
                        videoBig.addView(vvBig);

                        manager.enableVedio(true);
                        vvBig.ensureRendering();
                        vvBottom_Left.ensureRendering();

                        if (manager.playerState[vvBig.getPlayIndex()] == 4) {
                            vvBig.closeFirstLoading();
                        }

                        if (manager.playerState[vvBottom_Left.getPlayIndex()] == 4) {
                            vvBottom_Left.closeFirstLoading();
                        }
                    }
                }, 100);
            } else {
                // Mirror of the left branch for the right container. The right container keeps a
                // bottom margin of 0 and screen index 2.
                final VideoView vvBottom_Right = (VideoView) videoBig.getChildAt(0);
                if (manager.playerState[vvBig.getPlayIndex()] == 4) {
                    vvBig.showFirstLoading();
                }

                if (manager.playerState[vvBottom_Right.getPlayIndex()] == 4) {
                    vvBottom_Right.showFirstLoading();
                }

                videoBig.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        vvBottom_Right.setZOrderOnTop(true);
                        vvBottom_Right.setZorder(true);

                        vvBig.setZOrderOnTop(false);
                        vvBig.setZorder(false);
                        vvBig.setVVLPNomal();
                        vvBottom_Right.setVVLPSmall(verticalInt.maxW, verticalInt.maxH);

                        initLinearLayoutP(vvBig, w, h);
                        initLinearLayoutP(vvBottom_Right, verticalInt.minW, verticalInt.minH);

                        initFrameLayoutP(videoBottomRight, verticalInt.minW, verticalInt.minH, 0);
                        initFrameLayoutP(videoBig, w, h);

                        vvBig.setIsScreenIndex(0);
                        vvBottom_Right.setIsScreenIndex(2);

                        removeView(vvBig);
                        removeView(vvBottom_Right);

                        if (videoBig != null) {
                            videoBig.removeAllViews();
                        }

                        if (videoBottomRight != null) {
                            videoBottomRight.removeAllViews();
                        }

                        videoBottomRight.addView(vvBottom_Right);
                        videoBig.addView(vvBig);

                        manager.enableVedio(true);
                        vvBig.ensureRendering();
                        vvBottom_Right.ensureRendering();

                        if (manager.playerState[vvBig.getPlayIndex()] == 4) {
                            vvBig.closeFirstLoading();
                        }

                        if (manager.playerState[vvBottom_Right.getPlayIndex()] == 4) {
                            vvBottom_Right.closeFirstLoading();
                        }
                    }
                }, 100);
            }

        }
    }

    /**
     * Clears the whole parent of the view, not just the view itself. Parentless views are skipped.
     */
    private void removeView(VideoView vv) {
        ViewGroup vg0 = (ViewGroup) vv.getParent();
        if (vg0 != null) {
            vg0.removeAllViews();
        }
    }

    /**
     * A null argument keeps the previous selectedUser. The panel then opens for whoever is
     * selected, which may be null.
     */
    public void clickMsgPanel(RoomUser toSendUser) {
        if (toSendUser != null) {
            selectedUser = toSendUser;
        }
        // 打开发言面板
        msgDialog.setSelectUser(selectedUser, RoomMsgDialog.CREATE_FROM_GG);
        msgDialog.show();
    }

    /**
     * Sizes for the two small video windows, converted from dp when the activity creates it. The
     * max pair sizes the video content and the min pair sizes the layout, and both are 90 by 68
     * dp.
     */
    private class VerticalInt {

        private int maxH;
        private int maxW;

        private int minW;
        private int minH;

        public int right;
        public int top;

        public int bottom;
        public int padding;

        private int screenW = UIUtils.getScreenWidth();

        private VerticalInt(Context context) {
            maxH = Utils.dip2px(context, 68);
            maxW = Utils.dip2px(context, 90);
            minW = Utils.dip2px(context, 90);
            minH = Utils.dip2px(context, 68);
        }

    }

    /**
     * Called by the message and gift dialogs when an anchor is picked there.
     */
    @Override
    public void onSelAnchor(RoomUser selectUser) {
        selectedUser = selectUser;
    }

    /**
     * Always forwards the prize packet to the dialog. The button animates only when the prize
     * money is above 8500000 and m_bMayHit is 0, and any other packet stops it on frame 0. For
     * example, 9000000 with m_bMayHit 0 starts it, while 9000000 with m_bMayHit 1 stops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPrizeMoney(STRU_CL_CQS_PRIZE_MONEY_ID struClCqsPrizeMoneyId) {
        if(roomSmashEggsDialog!=null){
            roomSmashEggsDialog.setCqsPrizeMoney(struClCqsPrizeMoneyId);
        }
        if(struClCqsPrizeMoneyId.m_dbPrizeMoney>8500000 && struClCqsPrizeMoneyId.m_bMayHit == 0){
            if(smasheggsAnim!=null && !smasheggsAnim.isRunning()){
                smasheggsAnim.start();
            }
        }else{
            if(smasheggsAnim!=null && smasheggsAnim.isRunning()){
                smasheggsAnim.stop();
                smasheggsAnim.selectDrawable(0);
                img_smasheggs.clearAnimation();
            }

        }
    }

    /**
     * Caches the packet for the next time the dialog opens and also passes it on at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSpecail(STRU_CL_CQS_SPECAIL_AWARD_ID struClCqsSpecailAwardId) {
        this.struClCqsSpecailAwardId = struClCqsSpecailAwardId;
        if(roomSmashEggsDialog!=null){
            roomSmashEggsDialog.setSpecailAward(struClCqsSpecailAwardId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeNotify(STRU_CL_CHS_RECHARGE_INFO_NOTIFY rechargeInfoNotify) {
        if (rechargeInfoNotify != null
                && rechargeInfoNotify.m_i64UserID == UserManager.getUserID()) {

        }
    }

    /**
     * An overload of the name above. EventBus dispatches by the parameter's class, so this one
     * receives user-property packets only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSpecail(STRU_CL_CAS_USER_PROPERTY_ID struClCasUserProperty) {
        this.struClCasUserPropertyId = struClCasUserProperty;
        if(roomSmashEggsDialog!=null){
            roomSmashEggsDialog.setUserProperty(struClCasUserProperty);
        }
    }
    /**
     * Refreshes the audience list only while it is on screen. onClick fills it when it opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAudienceList(UpdateAudienceListUIBean updateAudienceListUIBean) {
        if (customRelativeLayoutView!=null && customRelativeLayoutView.getVisibility() == View.VISIBLE) {
            customRelativeLayoutView.refreshUserList(roomTopUsersView.getSourceUserlist());
        }
    }

    /**
     * Type 0 also shows the 4G tip. Types 0 and 1 rebuild the room session: log out, close the
     * connection, record and restart statistics, reset mic state, then log in again with the room
     * user captured before closing. Type -1 schedules a relogin after 7 seconds, and any other
     * type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetWorkEntity netWorkEntity) {

        if (netWorkEntity.netWorkType == 0) {
            show4GTips();
        }

        // Read before close() runs, so loginRoom further down still gets the user from the old
        // session.
        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;

        if (netWorkEntity.netWorkType == 0 || netWorkEntity.netWorkType == 1) {
            // 3g_wifi切换
            Dialog dialog = RoomLoader.getInstance().dialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
            }

            // 退出登录
            LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
            // 关闭长连接
            LiveRoomManager.getInstance().close(true, true);
            // 记录数据
            RoomLoader.getInstance().recordStatistics();
            RoomLoader.getInstance().startStatisticsTimer();

            PlayerManager.getInstance().abyMicType = 0;
            PlayerManager.getInstance().abyMicIndex = 0;

            frontClickTime = 0;
            frontPrivateMicTime = 0;

            // The anchor view gets the mic list again only if the manager still points at this
            // room.
            if (LiveRoomManager.getInstance().roomID == roomId && roomAnchorView != null) {
                roomAnchorView.setMicList(LiveRoomManager.getInstance().getMicUser());
                roomAnchorView.setActivity(this);
            }

            LiveRoomManager.getInstance().getCqsCmdHandler().sendCASInfo();

            LiveRoomManager.getInstance().loginRoom(roomId, roomUser);
            LogUtils.d("RoomLoader", "4G切wifi或者wifi切4G");
            return;
        } else if (netWorkEntity.netWorkType == -1) {
            // 无网络
            LogUtils.d("RoomLoader", "无4G&wifi");
            // The delayed relogin is only for when the logged-in user is the room user. It is
            // skipped if a retry is already in progress by the time it fires.
            if (roomUser != null && UserManager.getUserID() == roomUser.uid) {
                roomAnchorView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!LiveRoomManager.getInstance().isRetryOn) {
                            RoomLoader.getInstance().tryReLogin();
                            LogUtils.d("RoomLoader", "tryReLogin");
                        }
                    }
                }, 7000);
            }
        }

    }

    /**
     * Shows the tip for 2000 ms. Each call creates a fresh Handler, and tips posted earlier still
     * hide themselves on time.
     */
    private void show4GTips() {
        if (tv_4Gtips != null) {
            tv_4Gtips.setVisibility(View.VISIBLE);
        }

        handler4GTips = new Handler();
        handler4GTips.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (tv_4Gtips != null) {
                    tv_4Gtips.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    /**
     * The first argument becomes the highlighted tab and the second loses its background.
     */
    private void setImaBg(TextView bgPub, TextView bgPri) {
        bgPub.setBackgroundResource(R.drawable.pub_pri_chat_btnbg);
        bgPri.setBackground(null);
    }

    /**
     * A Timer task runs on a background thread, so the collapse is moved to the UI thread. It
     * folds the small windows away only while the expand button is hidden.
     */
    private void startTimerTask() {
        videoTimer = new Timer();
        videoTask = new TimerTask() {

            @Override
            public void run() {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (expandVideoBtn.getVisibility() == View.GONE) {
                            collapseVideo();
                        }

                    }
                };
                runOnUiThread(action);
            }
        };
        // First run after 60000 ms, then again every 60000 ms, until abortTimerTask cancels it.
        videoTimer.schedule(videoTask, 60 * 1000, 60 * 1000);
    }

    /**
     * Setting the field to null makes a second call harmless.
     */
    private void abortTimerTask() {
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }
    }

    /**
     * 倒计时时间关闭顶部布局
     */
    private void startCloseRoomTimerTask() {
        // Repeats every minute, so the top bar folds away again even after the user has expanded
        // it. The work runs on the UI thread through runOnUiThread.
        closeRoomTimer = new Timer();
        closeRoomTask = new TimerTask() {

            @Override
            public void run() {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        closeRoomTopView();
                    }
                };
                runOnUiThread(action);
            }
        };
        closeRoomTimer.schedule(closeRoomTask, 60 * 1000, 60 * 1000);
    }

    /**
     * Called from onDestroy. The null check covers the case where onCreate finished early and
     * never started the timer.
     */
    private void abortCloseRoomTimerTask() {
        if (closeRoomTimer != null) {
            closeRoomTimer.cancel();
            closeRoomTimer = null;
        }
    }

    /**
     * Slides the expand button and both small windows right by maxW over 1000 ms. Only the right
     * window's animator updates the icon and isShowingSmallVideo, when it ends.
     */
    private void collapseVideo() {

        ObjectAnimator.ofFloat(expandVideoBtn, "translationX", 0, verticalInt.maxW).setDuration(1000).start();
        ObjectAnimator.ofFloat(videoBottomLeft, "translationX", 0, verticalInt.maxW).setDuration(1000).start();
        ObjectAnimator objectAnimato = ObjectAnimator.ofFloat(videoBottomRight, "translationX", 0, verticalInt.maxW);
        objectAnimato.setDuration(1000);
        objectAnimato.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expandVideoBtn.setImageResource(R.drawable.expand_list_icon);
                isShowingSmallVideo = false;
            }
        });
        objectAnimato.start();
    }

    /**
     * Reverse of collapseVideo. Everything slides back from maxW to 0, and the flag turns true
     * only when the right window's slide ends.
     */
    private void expandVideo() {

        ObjectAnimator.ofFloat(expandVideoBtn, "translationX", verticalInt.maxW, 0).setDuration(1000).start();
        ObjectAnimator.ofFloat(videoBottomLeft, "translationX", verticalInt.maxW, 0).setDuration(1000).start();
        ObjectAnimator objectAnimato = ObjectAnimator.ofFloat(videoBottomRight, "translationX", verticalInt.maxW, 0);
        objectAnimato.setDuration(1000);
        objectAnimato.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expandVideoBtn.setImageResource(R.drawable.hide_video_icon);
                isShowingSmallVideo = true;
            }
        });
        objectAnimato.start();
    }

    /**
     * Hides the full top bar, shows its folded form, and places runAwayLayout below the full bar's
     * id with no top margin. It does nothing if the top bar or either layout is missing.
     */
    private void closeRoomTopView() {
        if (roomTopUsersView == null || roomTopUsersView.getRootTopViewLayout() == null || roomTopUsersView.getCloseTopViewLayout() == null)
            return;

        roomTopUsersView.getRootTopViewLayout().setVisibility(View.GONE);
        roomTopUsersView.getCloseTopViewLayout().setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) runAwayLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, roomTopUsersView.getRootTopViewLayout().getId());
        layoutParams.topMargin = UIUtils.dpToPx(this,0);
        runAwayLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shows the full top bar again and puts runAwayLayout below the top container with a -10 dp
     * top margin, so the two overlap by 10 dp.
     */
    private void expandRoomTopView() {
        if (roomTopUsersView == null || roomTopUsersView.getRootTopViewLayout() == null || roomTopUsersView.getCloseTopViewLayout() == null)
            return;

        roomTopUsersView.getRootTopViewLayout().setVisibility(View.VISIBLE);
        roomTopUsersView.getCloseTopViewLayout().setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) runAwayLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, topRoomContainerLayout.getId());
        layoutParams.topMargin = UIUtils.dpToPx(this,-10);
        runAwayLayout.setLayoutParams(layoutParams);
    }
    /**
     * 公麦私麦分离优化，tab提示显示，规则为：
     * 1. 来消息波及那个试图，就显示相应视图上的提示;
     * 2. 切换页面，相应的显示与隐藏LED灯。
     * @param isPubMsg 是否公聊消息
     * @param isPriMsg 是否私聊消息
     */
    @Override
    public void onPubPriSwitch(boolean isPubMsg, boolean isPriMsg) {
        // The tip on the page in view is always cleared, whatever the flags say. For example, with
        // the public page showing and isPriMsg true, the public dot is hidden and the private dot
        // appears.
        if (isPubViewVisible) {
            view_pub_msg_tip.setVisibility(View.GONE);
            if (isPriMsg) {
                view_pri_msg_tip.setVisibility(View.VISIBLE);
            }
        } else {
            view_pri_msg_tip.setVisibility(View.GONE);
            if (isPubMsg) {
                view_pub_msg_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back opens a confirm dialog instead of leaving. Only the positive button calls finish, and
     * the negative button just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // 后退键先弹确认框，确认后finish
        String title = null;
        String msg = getString(R.string.live_home_quit_app_confirm);
        String cancelBtn = getString(R.string.btn_cancel);
        String okBtn = getString(R.string.btn_ok);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        // The title is null, so the dialog shows only the message and the two buttons.
        UIUtils.showDialog(this, title, msg, okBtn, cancelBtn, listener, null, true);
    }
}
