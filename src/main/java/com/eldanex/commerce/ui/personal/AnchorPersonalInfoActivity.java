/*
 * Shows an anchor's profile page: a photo banner, name, level, fan count and profession, two tabs
 * for profile details and user ratings, close-rank and gift-cabinet avatars, a horizontal strip of
 * secret photos, and a bottom bar for following, messaging, sending gifts and starting a video
 * call. onCreate reads the anchor ID from the intent bundle and fires HomeRequest calls. Their
 * results, along with balance, follow-state, online-status, gift and IM-count events, come back
 * through EventBus subscribers on the main thread, which update the views and shared fields such
 * as currentAnchorInfo, isFollowed, anchor_status and currentUserMoney. A video call goes ahead
 * only when the anchor's status is 0, a balance has arrived that covers the time price, and camera
 * and audio permissions are granted. mHandler carries share-success messages and a timer that
 * redraws the secret photos when the soonest remaining time runs out.
 */
package com.eldanex.commerce.ui.personal;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AnchorFollow;
import com.eldanex.commerce.bean.AnchorInfoEvent;
import com.eldanex.commerce.bean.CloseRankListBean;
import com.eldanex.commerce.bean.GiftCabinetListBean;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.bean.PhotoBean;
import com.eldanex.commerce.bean.RequestMainCallBack;
import com.eldanex.commerce.bean.SecretPhoto;
import com.eldanex.commerce.bean.UnReadCountBean;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.FrescoUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ImGiftMsgManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_RSS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.sdk.ui.GiftShowContainer;
import com.eldanex.commerce.sdk.ui.LiveGiftDialog;
import com.eldanex.commerce.sdk.ui.animationEffects.view.EffectViewer;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.BaseTranslateFragmentActivity;
import com.eldanex.commerce.ui.home.CloseBoardActivity;
import com.eldanex.commerce.ui.home.GiftCabinetActivity;
import com.eldanex.commerce.utils.BannerFrescoImageLoader;
import com.eldanex.commerce.utils.FastBlur;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.ImgDonwload;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.AnchorOnLineStateView;
import com.eldanex.commerce.widget.ShareAnchorInfoDialog;
import com.eldanex.commerce.widget.ShareAnswerDialog;
import com.eldanex.commerce.widget.SimpleToolbar;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.tencent.open.utils.Global;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播详情
 */
public class AnchorPersonalInfoActivity extends BaseTranslateFragmentActivity
        implements
        View.OnClickListener,
        DialogInterface.OnClickListener,
        PlatformActionListener,
        Handler.Callback {

    /**
     * Public key names for extras; ANCHOR_BUNDLE is the one onCreate reads, and the ID and face
     * URL sit inside that bundle under the private keys below.
     */
    public static String ANCHOR_STATUS = "anchor_status";
    public static String ANCHOR_BUNDLE = "anchor_bundle";
    public static String ANCHOR_CLIENT_BACKGROUND = "client_background";
    /**
     * Stays null until onEventAnchorInfo receives a successful event, so following, messaging,
     * calling and sharing all depend on that response having arrived.
     */
    private AnchorInfoEvent currentAnchorInfo;
    private String anchorId;
    /**
     * URLs shown by the banner: the anchor's photo list, or only faceUrl when the list is empty.
     */
    private List<String> images = new ArrayList<String>();
    private Banner banner;

    /**
     * Face URL from the launching bundle, used as the single banner image when the anchor has no
     * photos.
     */
    private String faceUrl;
    private Button followBtn;
    private TextView nicknameTv;
    private SimpleDraweeView anchorLevelSDV;
    private TextView followTv;
    private TextView anchorProfessionTv;
    /**
     * Three avatar slots filled in list order by onCloseRankEvent; entries past the third are
     * ignored.
     */
    private ArrayList<SimpleDraweeView> closeRankSDVList;
    private ArrayList<SimpleDraweeView> giftCabinetSDVList;
    /**
     * Chooses follow versus unfollow on click; set directly by onFollowState and flipped by
     * onEventFollow on success.
     */
    private boolean isFollowed = false;
    /**
     * Built once in onCreate for this anchor; its coin display is updated from balance events and
     * local gift deductions.
     */
    private LiveGiftDialog mGiftDialog;


    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout toolbarLayout;

    private SimpleToolbar toolbaretail;

    private XTabLayout mTabTl;
    private ViewPager mContentVp;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    private AnchorInfoFragment anchorInfoFragment;
    private UserRatingFragment userRatingFragment;

    private View anchorPersonalVideoBtn;//主播视频聊天按钮
    private static final String TAG = "AnchorPersonalInfoActi";
    private HomeRequest homeRequest;
    private AnchorOnLineStateView mTvAnchorState;
    private TextView btn_msg, tvMsgNumber;
    private ConfirmDialog rechargeDialog;
    private LinearLayout rlayoutBottomView;
    /**
     * Set when a connect request is sent in getAchorchIsConnet and cleared when
     * onRequestMainCallBack arrives.
     */
    private boolean requestServiceConnectMai;
    private GiftShowContainer mGiftShowContainer;

    /**
     * Online status that requestConnectMia switches on; it starts at 2, the branch that only shows
     * a resting toast, until a status event supplies another value.
     */
    private int anchor_status = 2;
    /**
     * Copied from the matching entry in each status update alongside anchor_status.
     */
    private int m_lClientBackground = 1;
    private EffectViewer effectViewer;
    /**
     * Keys inside the ANCHOR_BUNDLE extra for the anchor ID and face URL; onCreate defaults both
     * to empty strings.
     */
    private static final String ANCHOR_ID_KEY = "anchor_id_key";
    private static final String ROOM_ANCHOR_URL = "room_anchor_url";
    private boolean needSend7011 = true;


    /**
     * True only after a successful balance response; while false, a call attempt re-requests the
     * balance instead of comparing money.
     */
    private boolean getUserBalance = false;
    /**
     * Balance in whole units: fractional digits are cut off in onGetBalance, and the value is
     * rewritten after each local gift deduction.
     */
    private long currentUserMoney;
    /**
     * Created in onCreate on the main thread, so messages and runnables posted to it, including
     * from SDK callbacks, run there.
     */
    protected Handler mHandler;
    private UnReadRunable unReadRunable;
    private ShareAnchorInfoDialog shareAnchorInfoDialog;
    /**
     * True between onResume and onPause; the gift and send-gift subscribers ignore events while it
     * is false.
     */
    private boolean isShowFlag;
    private RecyclerView mSecretPhotoRecycler;
    private LinearLayoutManager mSecretLayoutManager;
    /**
     * Backing list for the secret-photo strip; it is replaced on each anchor-info event and each
     * result from SecretPhotoActivity.
     */
    private ArrayList<SecretPhoto> mSecretPhotos = new ArrayList<>();
    /**
     * Blurred, masked bitmaps keyed by photo URL, so a recycled row does not download and blur the
     * same image again; cleared in onDestroy.
     */
    private HashMap<String, Bitmap> mBlurSecretPhotos = new HashMap<>();
    /**
     * Request code for SecretPhotoActivity; WHAT_CHECK_SECRET_PHOTO is the handler message that
     * refreshes the strip.
     */
    private static final int REQUEST_CODE_SECRET_PHOTO = 100;
    private static final int WHAT_CHECK_SECRET_PHOTO = 1000;
    private SecretPhotoAdapter mSecretPhotoAdapter;
    private View mSecretPhotoTitleLayout;
    /**
     * Static pixel size of a secret photo tile, 0 until the first view holder is created; bindData
     * relies on holders existing before any binding.
     */
    private static int SECRET_PHOTO_SIZE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        setContentView(R.layout.activity_anchor_personal_info);
        appBarLayout = (AppBarLayout) findView(R.id.app_bar);
        toolbarLayout = (CollapsingToolbarLayout) findView(R.id.toolbar_layout);
        toolbaretail = (SimpleToolbar) findView(R.id.toolbaretail);
        mTvAnchorState = (AnchorOnLineStateView) findViewById(R.id.tv_anchor_online_status);
        banner = (Banner) findViewById(R.id.banner);
        // Banner pages advance every 5000 ms; auto-play is started in onStart and stopped in
        // onStop.
        banner.setDelayTime(5000);
        banner.setImageLoader(new BannerFrescoImageLoader());
        mTabTl = (XTabLayout) findViewById(R.id.anchor_info_tablayout);
        mContentVp = (ViewPager) findViewById(R.id.anchor_info_viewpager);
        anchorPersonalVideoBtn = findViewById(R.id.anchor_personal_video_btn);
        rlayoutBottomView = (LinearLayout) findViewById(R.id.rlayout_bottom_view);
        anchorPersonalVideoBtn.setOnClickListener(this);
        followBtn = (Button) findViewById(R.id.follow_btn);
        followBtn.setOnClickListener(this);
        anchorProfessionTv = (TextView) findViewById(R.id.anchor_profession_tv);
        // The list index is the rank position, so the three views are added in rank order.
        closeRankSDVList = new ArrayList<>();
        closeRankSDVList.add((SimpleDraweeView) findView(R.id.sdv_with_he_close_one));
        closeRankSDVList.add((SimpleDraweeView) findView(R.id.sdv_with_he_close_two));
        closeRankSDVList.add((SimpleDraweeView) findView(R.id.sdv_with_he_close_three));
        giftCabinetSDVList = new ArrayList<>();
        giftCabinetSDVList.add((SimpleDraweeView) findView(R.id.sdv_gift_cabinet_one));
        giftCabinetSDVList.add((SimpleDraweeView) findView(R.id.sdv_gift_cabinet_two));
        giftCabinetSDVList.add((SimpleDraweeView) findView(R.id.sdv_gift_cabinet_three));
        mGiftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
        effectViewer = (EffectViewer) findViewById(R.id.big_gift_effect_viewer);
        findViewById(R.id.anchor_close_rel).setOnClickListener(this);
        findViewById(R.id.anchor_gift_cabinet_rel).setOnClickListener(this);
        findViewById(R.id.send_gift_tv).setOnClickListener(this);

        homeRequest = new HomeRequest();
        //获得并保存主播的信息
        Bundle bundle = getIntent().getBundleExtra(ANCHOR_BUNDLE);
        // Without the bundle there is no anchor ID to load, so the activity closes before any
        // request uses anchorId.
        if (bundle == null) {
            finish();
            return;
        }
        anchorId = bundle.getString(ANCHOR_ID_KEY, "");
        faceUrl = bundle.getString(ROOM_ANCHOR_URL, "");
        // Starts as resting until onEventUpdateAnchorStatus reports the real state.
        anchor_status = 2;
        Log.e("ding", "---------AnchorPersibainfo-------------- " + anchor_status);
        initContent();
        initTab();
        initSecretPhotoViews();

        shareAnchorInfoDialog = new ShareAnchorInfoDialog(this);
        shareAnchorInfoDialog.setOnClickListener(this);
        btn_msg = (TextView) findViewById(R.id.btn_msg);
        btn_msg.setOnClickListener(this);
        tvMsgNumber = (TextView) findViewById(R.id.tv_msg_number);
        // Draws the initial status (2) right away so the badge is never empty before the first
        // status event.
        updateAnchorStateView();
        // The info and follow-state requests answer through onEventAnchorInfo and onFollowState;
        // the loading indicator shown below is dismissed in onEventAnchorInfo.
        homeRequest.reqAnchorInfo(anchorId, "all");
        homeRequest.reqIsFollow(Long.parseLong(anchorId));
        EventBusManager.getInstance().register(this);
        // The handler uses this activity as its Callback, so every message goes to handleMessage.
        mHandler = new Handler(this);
        showAnimLoading("", false, true);

        // When the user is viewing their own profile, the follow, message, gift and call bar is
        // hidden.
        if (anchorId.equals(String.valueOf(UserManager.getUser().guagua_id))) {
            rlayoutBottomView.setVisibility(View.GONE);
        }
        setToolBar();

        if (homeRequest != null) {
            // Records this visit in the look history; the literal arguments are passed through as
            // they are.
            homeRequest.reqAddLookHistory(anchorId + "", "", "1", "1");
        }

        homeRequest.reqCloseRank(anchorId);
        homeRequest.reqGiftCabinet(anchorId);
        getUnReadMsgCount();

        // The dialog is keyed to this anchor's integer ID; if anchorId is not numeric, parseInt
        // throws during creation.
        mGiftDialog = new LiveGiftDialog(this, Integer.parseInt(anchorId), RoomMsgDialog.CREATE_FROM_LINK);
        toolbaretail.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbaretail.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If WeChat is installed, the share icon goes straight to a WeChat share;
                // otherwise the platform-choice dialog opens.
                if (isWeixinAvilible(AnchorPersonalInfoActivity.this)) {
                    shareToPlatform(ShareUtils.ShareType.WChat);
                } else {
                    shareAnchorInfoDialog.show();
                }
            }
        });
    }


    /**
     * Turns off the collapsing title and links the toolbar's background and title to how far the
     * app bar has collapsed.
     */
    private void setToolBar() {
        toolbarLayout.setTitleEnabled(false);
        toolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        toolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Background alpha grows with the collapse fraction; with a total scroll range of
                // 400 and an offset of -200, the fraction is 0.5 and the white background is half
                // transparent.
                toolbaretail.setBackgroundColor(changeAlpha(
                        getResources().getColor(R.color.white), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                // An offset of 0 means fully expanded, where the title is hidden; at any other
                // offset it is shown in black.
                if (verticalOffset == 0) {
                    toolbaretail.setMainTitleVisble(false);
                    toolbaretail.setMainTitleColor(R.color.transparent_color);
                } else {
                    toolbaretail.setMainTitleVisble(true);
                    toolbaretail.setMainTitleColor(R.color.black);
                }
            }
        });

    }

    /**
     * Keeps the RGB channels and scales only alpha: white 0xFFFFFFFF at fraction 0.5 gives alpha
     * (int)127.5 = 127, that is 0x7FFFFFFF.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowFlag = true;
        TCAgent.onPageStart(this, "主播详情页");
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "主播详情页");
        isShowFlag = false;
        super.onPause();
    }

    /**
     * The balance is requested each time the page becomes visible, so currentUserMoney is fresh
     * after returning from recharge or other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        homeRequest.reqUserBalance(UserManager.getUserID(), "money");
        banner.startAutoPlay();
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    /**
     * initContent runs first and sets the pager adapter, so the tab layout is linked to a pager
     * that already has its pages and titles.
     */
    private void initTab() {

        mTabTl.setupWithViewPager(mContentVp);
    }


    /**
     * Builds the two tab titles and fragments as parallel lists, which ContentPagerAdapter reads
     * by the same index.
     */
    private void initContent() {
        tabIndicators = new ArrayList<String>();
        tabIndicators.add("资料");
        tabIndicators.add("用户评价");
        tabFragments = new ArrayList<Fragment>();
        anchorInfoFragment = AnchorInfoFragment.newInstance();
        tabFragments.add(anchorInfoFragment);
        userRatingFragment = UserRatingFragment.newInstance(anchorId);
        tabFragments.add(userRatingFragment);

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);

        nicknameTv = (TextView) findViewById(R.id.anchor_nickname_tv);
        anchorLevelSDV = (SimpleDraweeView) findViewById(R.id.anchor_level);
        followTv = (TextView) findViewById(R.id.follow_tv);
        banner.setIndicatorGravity(7);
    }



    /**
     * Asks the CHS command handler for the anchor state list, passing the current user's ID.
     */
    private void getAnchorStatus() {
        LiveRoomManager.getInstance().getCHSCmdHandler().getAnchorStateList(UserManager.getUserID());
    }


    /**
     * Pushes anchor_status into the badge view; called after every status change.
     */
    private void updateAnchorStateView() {
        mTvAnchorState.setAnchorType(anchor_status);
    }

    /**
     * Sets up a horizontal secret-photo strip whose taps open SecretPhotoActivity and whose
     * rightward drags are counted for analytics.
     */
    private void initSecretPhotoViews() {
        mSecretLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mSecretPhotoAdapter = new SecretPhotoAdapter();
        mSecretPhotoRecycler = (RecyclerView) findViewById(R.id.recycler_secret_photos);
        mSecretPhotoTitleLayout = findViewById(R.id.layout_secret_photo_title);
        mSecretPhotoRecycler.setLayoutManager(mSecretLayoutManager);
        mSecretPhotoRecycler.setAdapter(mSecretPhotoAdapter);
        mSecretPhotoRecycler.addItemDecoration(new SecretPhotoItemDecoration());
        // Taps are found by a GestureDetector inside onInterceptTouchEvent rather than by per-view
        // click listeners; item views are made non-clickable in onCreateViewHolder.
        mSecretPhotoRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector mGestureDetector = new GestureDetector(AnchorPersonalInfoActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }
            });

            // On a tap, the child under the touch point gives the adapter index passed to
            // SecretPhotoActivity along with the whole photo list and the current balance; the
            // result comes back in onActivityResult.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                boolean ret = false;
                if (mGestureDetector.onTouchEvent(e)) {
                    View view = mSecretPhotoRecycler.findChildViewUnder(e.getX(), e.getY());
                    if (view != null) {
                        TCAgent.onEvent(AnchorPersonalInfoActivity.this, "主播详情页", "点击私密照片次数");
                        Intent intent = new Intent(AnchorPersonalInfoActivity.this, SecretPhotoActivity.class);
                        intent.putExtra("index", mSecretPhotoRecycler.getChildAdapterPosition(view));
                        intent.putExtra("photos", mSecretPhotos);
                        intent.putExtra("money", currentUserMoney);
                        startActivityForResult(intent, REQUEST_CODE_SECRET_PHOTO);
                    }
                    // The tap is consumed even when it lands between items, so the RecyclerView
                    // does not also handle it.
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // Counts at most one rightward drag per gesture: lastState stays at dragging after the
        // first event and is reset only when scrolling goes idle.
        mSecretPhotoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastState = 0;
            private int curState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                curState = newState;
                // Idle marks the end of a gesture, so the next drag can be counted again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastState = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only on the first onScrolled with positive dx while dragging from idle;
                // later frames of the same drag and fling frames fail the check.
                if (lastState == RecyclerView.SCROLL_STATE_IDLE && curState == RecyclerView.SCROLL_STATE_DRAGGING && dx > 0) {
                    lastState = curState;
                    LogUtils.d(TAG, "mSecretPhotoRecycler right scroll");
                    TCAgent.onEvent(AnchorPersonalInfoActivity.this, "主播详情页", "右滑私密照片次数");
                }
            }
        });
    }

    /**
     * Schedules one refresh for the soonest positive remaining time among the secret photos; for
     * remaining times of 0, 3000 and 1200 it posts in 1200, and sendEmptyMessageDelayed treats the
     * value as milliseconds.
     */
    private void checkSecretPhoto() {
        if (mSecretPhotos != null && mHandler != null) {
            long minDelay = Long.MAX_VALUE;
            for (int i = 0; i < mSecretPhotos.size(); i++) {
                long delay = mSecretPhotos.get(i).getRemainTime();
                // Zero or negative times are skipped, so photos whose time has run out do not
                // schedule anything.
                if (delay > 0 && delay < minDelay) {
                    minDelay = delay;
                }
            }
            // Long.MAX_VALUE still means no photo had a positive time, so nothing is posted; any
            // older pending check is removed first so only one is ever queued.
            if (minDelay < Long.MAX_VALUE) {
                mHandler.removeMessages(WHAT_CHECK_SECRET_PHOTO);
                mHandler.sendEmptyMessageDelayed(WHAT_CHECK_SECRET_PHOTO, minDelay);
            }
        }
    }

    /**
     * Status updates arrive as a list of users; only the entry for this anchor changes the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAnchorStatus(UpdateLinkAnchorStatus mBean) {
        STRU_CL_CHS_USER_INFO struClChsUserInfo = new STRU_CL_CHS_USER_INFO();
        struClChsUserInfo.m_i64UserID = Long.valueOf(anchorId);
        // A probe carrying only the anchor's ID is looked up with contains, so the match depends
        // on that type's equals.
        if (mBean.list.contains(struClChsUserInfo)) {
            for (int i = 0; i < mBean.list.size(); i++) {
                STRU_CL_CHS_USER_INFO user_info = mBean.list.get(i);
                // Applies the state only to an entry that is both a 1v1 anchor and has this
                // anchor's ID; if none qualifies, the previous status stays.
                if (GuaGuaUtils.is1V1Anchor(user_info.m_i64UserID) && anchorId.equals(String.valueOf(user_info.m_i64UserID))) {
                    anchor_status = (int) user_info.m_i64UserState;
                    m_lClientBackground = user_info.m_lClientBackground;
                    updateAnchorStateView();
                }
            }
        } else {
            // An update that does not include this anchor resets the status to 2.
            anchor_status = 2;
            updateAnchorStateView();
        }
    }

    /**
     * Dispatches the page's button clicks by view ID; the share dialog's choices arrive through
     * the DialogInterface overload instead.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.follow_btn) {
            if (isFollowed == false) {
                if (currentAnchorInfo != null) {
                    homeRequest.reqFollow(currentAnchorInfo.getGuagua_id());
                    TCAgent.onEvent(this, "主播详情页", "点击关注次数");
                }
            } else {
                if (currentAnchorInfo != null) {
                    homeRequest.cancelFollow(currentAnchorInfo.getGuagua_id());
                }
            }
            // With anchor info present a request was just sent, so the button is disabled until
            // onEventFollow re-enables it; without info nothing is sent and it stays enabled.
            followBtn.setEnabled(currentAnchorInfo == null);
        } else if (view.getId() == R.id.anchor_personal_video_btn) {
            dismissAnimLoading();

            // A disabled account gets a toast and no call attempt; dismissAnimLoading above runs
            // in both cases.
            if (UserManager.is_disable) {
                ToastUtils.showToast(getApplicationContext(), "您的账号已经被禁止使用畅聊功能");
            } else {
                requestConnectMia();
            }
        } else if (view.getId() == R.id.btn_msg) {
            if (currentAnchorInfo != null) {
                // Both branches open the private conversation with the current status; link-anchor
                // users also get an isLinkAnchor flag, and other users log two analytics events
                // first.
                if (UserManager.getUser().is_linkanchor) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("anchor_status", anchor_status);
                    bundle.putBoolean("isLinkAnchor", true);
                    UIUtils.startConversation(this, Conversation.ConversationType.PRIVATE, currentAnchorInfo.getGuagua_id(), currentAnchorInfo.getGuagua_name(), bundle);
                } else {
                    TCAgent.onEvent(this, "用户端IM功能", "点击私信按钮");
                    TCAgent.onEvent(this, "用户端IM功能", "点击私信是否成功直接进入会话页面");
                    Bundle bundle = new Bundle();
                    bundle.putInt("anchor_status", anchor_status);
                    UIUtils.startConversation(this, Conversation.ConversationType.PRIVATE, currentAnchorInfo.getGuagua_id(), currentAnchorInfo.getGuagua_name(), bundle);
                }
            }
        } else if (view.getId() == R.id.anchor_close_rel) {
            // The close-rank and gift-cabinet screens receive only the anchor ID and load their
            // own data.
            Intent intent = new Intent(this, CloseBoardActivity.class);
            intent.putExtra("anchorId", anchorId);
            startActivity(intent);
        } else if (view.getId() == R.id.anchor_gift_cabinet_rel) {
            Intent intent = new Intent(this, GiftCabinetActivity.class);
            intent.putExtra("anchorId", anchorId);
            startActivity(intent);

        } else if (view.getId() == R.id.send_gift_tv) {
            mGiftDialog.show();
        }
    }



    /**
     * Starts the video-call flow; it does nothing until anchor info has loaded.
     */
    private void requestConnectMia() {

        if (currentAnchorInfo != null) {

            // When the hall connection is not marked successful, a HallStatusBean event is posted
            // before the status check; the check below still runs.
            if (!HallTcpCmdHandler.ConectSuccess) {
                EventBusManager.getInstance().post(new HallStatusBean(true, ""));
            }


            // Only status 0 continues towards a call; 1 and 2 show their toasts and any other
            // value is ignored.
            switch (anchor_status) {

                case 0:
                    Log.e(TAG, "onclick anchor_state 0 " + currentAnchorInfo);
                    if (currentAnchorInfo != null) {
                        Log.e(TAG, "onclick anchor_state 011111  " + getUserBalance);
                        if (getUserBalance) {
                            // The balance must be at least the anchor's time price: with a price
                            // of 60, a balance of 60 proceeds and 59 opens the recharge dialog.
                            if (currentUserMoney >= currentAnchorInfo.getTime_price()) {
                                checkPermissons();
                            } else {
                                //提示充值
                                showRechargeDialog();
                            }
                        } else {
                            // No balance has arrived yet, so one is requested and the user is told
                            // the network is unreachable; the next tap can then succeed.
                            homeRequest.reqUserBalance(UserManager.getUserID(), "money");
                            ToastUtils.showToast(this, R.string.sdk_network_unreachable);
                        }
                    }

                    break;
                case 1:

                    ToastUtils.showToast(this, "主播现在不方便接收视频，请稍后重试");

                    break;
                case 2:

                    ToastUtils.showToast(this, "该主播休息中，请稍候再来");

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * On API 23 and above, camera and audio are requested at run time; on older versions the
     * connect request is sent directly.
     */
    private void checkPermissons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {

                            ToastUtils.showToast(getApplicationContext(), "请在设置中打开相机与录音权限再使用");
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Even after the grant, MediaUtils.checkVoicePermission must pass
                            // before connecting, otherwise a toast asks for the recording
                            // permission.
                            if (MediaUtils.checkVoicePermission()) {
                                getAchorchIsConnet();
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "请在设置中打开录音权限再使用");
                            }
                        }
                    })
                    .start();
        } else {
            getAchorchIsConnet();
        }

    }

    /**
     * Shows loading, stores the anchor info in UserManager and sends the connect request;
     * onRequestMainCallBack dismisses the loading and clears the flag.
     */
    private void getAchorchIsConnet() {
        showAnimLoading("", false, true);
        Map<String, String> map = new HashMap<String, String>();
        TCAgent.onEvent(this, "主播详情页", "点击发起视频", map);
        // Called only through requestConnectMia, where currentAnchorInfo was already checked to be
        // non-null.
        UserManager.getInstance().setCurrentAnchorInfo(currentAnchorInfo, currentAnchorInfo.getFace_imgurl());
        LiveRoomManager.getInstance().getCHSCmdHandler().requestServiceConnectMai(Long.parseLong(anchorId), UserManager.getUserID());
        requestServiceConnectMai = true;

    }

    /**
     * Maps each share-dialog choice to a platform share; the close choice only dismisses the
     * dialog, and callbacks from other dialogs are ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == shareAnchorInfoDialog) {
            if (which == ShareAnswerDialog.share_wchat) {
                //微信
                shareToPlatform(ShareUtils.ShareType.WChat);
            } else if (which == ShareAnswerDialog.share_wchatspace) {
                shareToPlatform(ShareUtils.ShareType.WChatFriends);
            } else if (which == ShareAnswerDialog.share_qq) {
                shareToPlatform(ShareUtils.ShareType.QQ);
            } else if (which == ShareAnswerDialog.share_qqspace) {
                shareToPlatform(ShareUtils.ShareType.QQZone);
            } else if (which == ShareAnswerDialog.share_sinaweibo) {
                shareToPlatform(ShareUtils.ShareType.WeiBo);
            } else if (which == ShareAnswerDialog.invitation_code_dialog_close) {
                shareAnchorInfoDialog.dismiss();
            }

        }
    }

    /**
     * Builds the share image from ImgDonwload.mBitmap and currentAnchorInfo; onEventAnchorInfo is
     * where donwloadImg is called with the first banner image.
     */
    public void shareToPlatform(ShareUtils.ShareType type) {
        String shareImgUrl = UIUtils.createAnchorInfoShare(this, ImgDonwload.mBitmap, currentAnchorInfo);
        ShareUtils.doAnchorInfoShare(type, this, shareImgUrl, 2);
    }

    //分享成功
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The share callback is forwarded to mHandler as message 4000 carrying the platform and
        // action code, so logging and the toast run on the main thread.
        Message msg = new Message();
        msg.what = 4000;
        msg.arg2 = i;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Handles the secret-photo timer and share success; returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Redraws the strip so rows reflect the new remaining times, then schedules the next
            // soonest expiry.
            case WHAT_CHECK_SECRET_PHOTO:
                if (mSecretPhotoAdapter != null) {
                    mSecretPhotoAdapter.notifyDataSetChanged();
                }
                checkSecretPhoto();
                break;
            // message.obj holds the Platform set in onComplete; its name selects which share-log
            // code is reported to the server.
            case 4000://分享成功
                Platform mPlatform = (Platform) message.obj;
                String name = mPlatform.getName();
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("分享结果", "成功");
                // The code pairs are sent as they are; a platform not listed logs nothing but
                // still shows the success toast.
                if (SinaWeibo.NAME.equals(name)) {
                    //服务器打点
                    homeRequest.shareLog(anchorId, String.valueOf(80000), String.valueOf(2229));
                } else if (QQ.NAME.equals(name)) {
                    //服务器打点
                    homeRequest.shareLog(anchorId, String.valueOf(80000), String.valueOf(22301));
                } else if (QZone.NAME.equals(name)) {
                    //服务器打点
                    homeRequest.shareLog(anchorId, String.valueOf(80000), String.valueOf(22302));
                } else if (Wechat.NAME.equals(name)) {
                    //服务器打点
                    homeRequest.shareLog(anchorId, String.valueOf(80000), String.valueOf(22401));
                } else if (WechatMoments.NAME.equals(name)) {
                    //服务器打点
                    homeRequest.shareLog(anchorId, String.valueOf(80000), String.valueOf(22402));
                }
                ToastUtils.showToast(this, "分享成功");
                break;
            default:
                break;
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorInfo(AnchorInfoEvent anchorInfoEvent) {
        // Loading is dismissed whether or not the request succeeded; on failure the views keep
        // what they had.
        dismissAnimLoading();
        if (anchorInfoEvent.isSuccess()) {
            currentAnchorInfo = anchorInfoEvent;
            nicknameTv.setText(anchorInfoEvent.getGuagua_name());
            toolbaretail.setMainTitle(anchorInfoEvent.getGuagua_name());
            anchorLevelSDV.setImageResource(PublicUtils.getAuthorLevel(anchorInfoEvent.getGrade()));
            followTv.setText(anchorInfoEvent.getFans_num() + "粉丝");
            anchorProfessionTv.setText("职业: " + anchorInfoEvent.getProfession());
            // The info tab is filled from this event whichever page is currently shown.
            if (anchorInfoFragment != null) {
                AnchorInfoTabBean anchorInfoTabBean = new AnchorInfoTabBean();
                anchorInfoTabBean.setGuaguaId(anchorInfoEvent.getGuagua_id());
                anchorInfoTabBean.setTime_price(anchorInfoEvent.getTime_price());
                anchorInfoTabBean.setSelfImprList(anchorInfoEvent.getSelf_imprlist());
                anchorInfoTabBean.setUserImprList(anchorInfoEvent.getUser_imprlist());
                anchorInfoTabBean.setCallradio(anchorInfoEvent.getCallradio());
                anchorInfoTabBean.setAge(anchorInfoEvent.getAge());
                anchorInfoTabBean.setHeight(anchorInfoEvent.getHeight());
                anchorInfoTabBean.setWeight(anchorInfoEvent.getWeight());
                anchorInfoTabBean.setCity(anchorInfoEvent.getCity());
                anchorInfoTabBean.setSignature(anchorInfoEvent.getSignature());
                // The birthday is split on hyphens and needs at least three parts: "1995-07-21"
                // sets month 7 and day 21, and the year is not used.
                if (!TextUtils.isEmpty(anchorInfoEvent.getBirthday())) {
                    String[] birthDayArray = anchorInfoEvent.getBirthday().split("-");
                    if (birthDayArray != null && birthDayArray.length > 2) {
                        anchorInfoTabBean.setMonth(Integer.parseInt(birthDayArray[1]));
                        anchorInfoTabBean.setDay(Integer.parseInt(birthDayArray[2]));
                    }
                }
                anchorInfoFragment.updateView(anchorInfoTabBean);
            }

            // Only when the anchor has photos are their URLs shown; the first one is also passed
            // to ImgDonwload.donwloadImg for the share image.
            if (anchorInfoEvent.getPhotolist() != null && anchorInfoEvent.getPhotolist().size() > 0) {
                images.clear();
                for (PhotoBean photoBean : anchorInfoEvent.getPhotolist()) {
                    images.add(photoBean.getImgurl());
                }
                banner.setImages(images);
                banner.start();
                ImgDonwload.donwloadImg(this, images.get(0));
            } else {
                // Without photos, the face URL from the bundle becomes the single banner image and
                // the image given to donwloadImg.
                images.clear();
                images.add(faceUrl);
                banner.setImages(images);
                banner.start();
                ImgDonwload.donwloadImg(this, images.get(0));
            }

            // The list is cleared before the new photos are added, so a failed or empty response
            // leaves the strip empty and hidden.
            mSecretPhotos.clear();
            ArrayList<SecretPhoto> secretPhotos = anchorInfoEvent.getSecretPhotolist();
            // With photos present the section shows and the expiry timer starts; the adapter is
            // notified in both branches.
            if (secretPhotos != null && secretPhotos.size() > 0) {
                mSecretPhotoTitleLayout.setVisibility(View.VISIBLE);
                mSecretPhotoRecycler.setVisibility(View.VISIBLE);
                mSecretPhotos.addAll(secretPhotos);
                checkSecretPhoto();
            } else {
                mSecretPhotoTitleLayout.setVisibility(View.GONE);
                mSecretPhotoRecycler.setVisibility(View.GONE);
            }
            mSecretPhotoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reports the result of a follow or unfollow request; on success the label and fan count come
     * from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(AnchorFollow follow) {
        if (follow.isSuccess()) {
            if (follow.isFollow) {
                followBtn.setText("已关注");
                ToastUtils.showToast(this, "关注成功");
            } else {
                followBtn.setText("关注");
                ToastUtils.showToast(this, "取消关注");
            }
            this.isFollowed = !isFollowed;
            followTv.setText(follow.fansNum + "粉丝");
        } else {
            ToastUtils.showToast(this, follow.getMessage());
        }
        // Re-enables the button disabled in onClick, after either success or failure.
        followBtn.setEnabled(true);
    }

    /**
     * Saves the balance for call checks and the gift dialog; failure leaves getUserBalance false
     * so the next call attempt re-requests it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBalance(UserBalance userBalance) {
        if (userBalance.isSuccess()) {
            // Drops the fractional part without rounding: "12.99" becomes "12" and is parsed as
            // 12.
            if (userBalance.money.contains(".")) {
                userBalance.money = userBalance.money.substring(0, userBalance.money.indexOf("."));
            }
            currentUserMoney = Long.parseLong(userBalance.money);
            if (mGiftDialog != null) {
                mGiftDialog.setCoin(userBalance.money);
                LiveSDKManager.getInstance().setCoin(userBalance.money);
            }
            // The gift dialog and LiveSDKManager get the coin string only when the dialog exists,
            // while currentUserMoney and this flag are set either way.
            getUserBalance = true;
        } else {
            getUserBalance = false;
        }
    }

    /**
     * Sets isFollowed and the label from the server's answer; a failed response changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowState(FollowState followState) {
        if (followState.isSuccess()) {
            if (followState.isFollow()) {
                isFollowed = true;
                followBtn.setText("已关注");
            } else {
                isFollowed = false;
                followBtn.setText("关注");
            }
        }
    }

    /**
     * Fills the three avatar slots from the first three ranks; fewer ranks leave the remaining
     * slots as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRankEvent(CloseRankListBean closeRankListBean) {
        if (closeRankListBean.isSuccess() && closeRankListBean.getCloseRankInfoArrayList() != null) {
            for (int i = 0; i < closeRankListBean.getCloseRankInfoArrayList().size(); i++) {
                // Stops at the number of slots, so a list of ten fills only three views.
                if (i >= closeRankSDVList.size()) {
                    break;
                }
                if (closeRankSDVList.get(i) != null && closeRankListBean.getCloseRankInfoArrayList().get(i) != null) {
                    closeRankSDVList.get(i).setImageURI(Uri.parse(closeRankListBean.getCloseRankInfoArrayList().get(i).getAvatarUrl()));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftCabinetEvent(GiftCabinetListBean giftCabinetListBean) {
        if (giftCabinetListBean.isSuccess() && giftCabinetListBean.getCabinetInfoArrayList() != null) {
            for (int i = 0; i < giftCabinetListBean.getCabinetInfoArrayList().size(); i++) {
                if (i >= giftCabinetSDVList.size()) {
                    break;
                }
                if (giftCabinetListBean.getCabinetInfoArrayList().get(i) != null && giftCabinetSDVList.get(i) != null) {
                    giftCabinetSDVList.get(i).setImageURI(Uri.parse(giftCabinetListBean.getCabinetInfoArrayList().get(i).getFile_url()));
                }
            }
        }
    }


    /**
     * The dialog is built on first use and reused afterwards; it is shown when the balance is too
     * low for a call or the server rejects a gift for lack of money.
     */
    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            // The positive button is labelled cancel and only dismisses; the negative button opens
            // PayOrderActivity with the anchor ID as roomId.
            rechargeDialog = new ConfirmDialog(this).setMessage(R.string.sdk_room_gift_error_no_money).setPositiveText(R.string.btn_cancel).setNegativeText(R.string.li_to_recharge);
            rechargeDialog.setPositveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            rechargeDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TCAgent.onEvent(AnchorPersonalInfoActivity.this, "用户端IM功能", "点击私信按钮跳转充值页面");
                    dialog.dismiss();
                    Intent intent = new Intent(AnchorPersonalInfoActivity.this, PayOrderActivity.class);//跳转到充值页面
                    intent.putExtra("roomId", anchorId);
                    startActivity(intent);
                }
            });
            rechargeDialog.setCanceledOnTouchOutside(true);
        }
        rechargeDialog.show();
    }


    /**
     * Serves the tab fragments and titles by position from the two parallel lists built in
     * initContent, which must stay the same length.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {


        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }


    }

    /**
     * Dismisses an open share dialog and stops banner auto-play while the page is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (shareAnchorInfoDialog.isShowing()) {
            shareAnchorInfoDialog.dismiss();
        }
        banner.stopAutoPlay();
    }

    /**
     * Unregisters from EventBus and drops listeners, callbacks, cached bitmaps and handler
     * messages so nothing reaches the finished activity.
     */
    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        if (null != mSecretPhotoRecycler) {
            mSecretPhotoRecycler.clearOnScrollListeners();
        }
        // The unread-count runnable was posted on effectViewer, so it is removed from that same
        // view.
        effectViewer.removeCallbacks(unReadRunable);
        mBlurSecretPhotos.clear();
        if (mHandler != null) {
            // A null token removes every pending message and runnable, including the secret-photo
            // timer and any posted blur updates.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Scans all installed packages for the WeChat package name; it returns false if the list is
     * null or has no match.
     */
    private boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A successful return from SecretPhotoActivity replaces the strip with the returned list;
     * other results keep the current photos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_SECRET_PHOTO && resultCode == RESULT_OK) {
            Serializable obj = data.getSerializableExtra("photos");
            if (obj != null && obj instanceof ArrayList<?>) {
                ArrayList<SecretPhoto> photos = (ArrayList<SecretPhoto>) obj;
                mSecretPhotos.clear();
                mSecretPhotos.addAll(photos);
                mSecretPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Answer to the connect request: clears the pending flag and hides the loading shown in
     * getAchorchIsConnet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestMainCallBack(RequestMainCallBack requestMainCallBack) {
        requestServiceConnectMai = false;
        dismissAnimLoading();
    }

    /**
     * Handles gift broadcasts while the page is visible and the gift's receiver is not the current
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(STRU_CL_CHS_PRESENT_GOODS_ID_V6 goodsId) {
        if (isShowFlag && goodsId.m_i64RecvUserID != LiveSDKManager.getInstance().getUid()) {
            Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
            // Goods IDs from 6000 to 6500 inclusive are played from a local resource file by the
            // effect viewer, and only if that resource is available.
            if (goodsId.m_lBaseGoodsID >= 6000 && goodsId.m_lBaseGoodsID <= 6500) {
                if (ResourceTask.getInstance().isAvaliable(goodsId.m_lBaseGoodsID + "")) {
                    String filepath = ResourceTask.getInstance().getFilePath(goodsId.m_lBaseGoodsID + "");
                    effectViewer.showPresent(filepath);//处理大礼物
                }
            }
            if (gift != null) {
                // Outside that range the gift is shown in the gift container as sent by the named
                // user; the face shown is the current user's face, or a default derived from the
                // current user's ID.
                if (goodsId.m_lBaseGoodsID < 6000 || goodsId.m_lBaseGoodsID > 6500)//播放小礼物的时候才显示效果
                {
                    RoomUser roomUserInfo = new RoomUser();
                    roomUserInfo.name = goodsId.m_szSenderNickName;
                    roomUserInfo.uid = goodsId.m_i64SenderUserID;
                    if (!TextUtils.isEmpty(UserManager.getUser().face)) {
                        roomUserInfo.m_szFaceUrl = UserManager.getUser().face;
                    } else {
                        roomUserInfo.m_szFaceUrl = PublicUtils.getDefFaceURL(UserManager.getUserID() + "");
                    }

                    mGiftShowContainer.setGiftInfo(roomUserInfo, null, gift, goodsId.m_lGoodsCount, 0, 2);
                }
                // The count is stored on the shared Gift object so preCostCoin can pass it to the
                // IM gift message.
                gift.sendNumber = goodsId.m_lGoodsCount;//每次礼物数量都变化,临时保存下需要加的礼物数量;
                // Only the current user's own gifts update the local balance, using the sender's
                // balance carried in the event, cast to long.
                if (goodsId.m_i64SenderUserID == LiveSDKManager.getInstance().getUid()) {//自己的消息 则进行本地预先扣除金额
                    preCostCoin((long) goodsId.m_dbSrcBalance, gift);
                }
            }
        }


    }


    /**
     * A negative balance is ignored; otherwise the SDK coin value is set first and then read back
     * into the dialog and currentUserMoney, and the IM gift message is queued.
     */
    private void preCostCoin(long goodsBalance, Gift gift) {
        if (goodsBalance >= 0) {
            LiveSDKManager.getInstance().setCoin(goodsBalance + "");
            mGiftDialog.setCoin(LiveSDKManager.getInstance().getCoin());
            currentUserMoney = Long.parseLong(LiveSDKManager.getInstance().getCoin());
            //发送IM
            ImGiftMsgManager.getInstance().setIMGiftInfo(anchorId, gift, gift.sendNumber, 3);
        }

    }


    /**
     * Sends a gift chosen in the gift dialog while the page is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomEvent.SendGift sendGift) {
        if (isShowFlag) {
            // The local anchorId shadows the field; the event's target ID is used when positive,
            // otherwise the field is parsed.
            long anchorId = 0;
            if (sendGift.targetUserId > 0)
                anchorId = sendGift.targetUserId;
            else
                anchorId = PublicUtils.parseLong(this.anchorId);

            final Gift gift = sendGift.gift;
            TCAgent.onEvent(Global.getContext(), "1v1用户页", "发送礼物");
            // Any exception while building analytics or sending, including a null
            // currentAnchorInfo, is caught and shown as a send-failure toast.
            try {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("礼物id", sendGift.gift.base_good_id);
                maps.put("礼物名称", sendGift.gift.name);
                maps.put("主播id", "" + anchorId);
                maps.put("礼物数量", "" + sendGift.number);
                maps.put("礼物价值", "" + sendGift.gift.giftPrice);
                TCAgent.onEvent(Global.getContext(), "1v1用户页", "点击礼物面板赠送按钮", maps );
                LiveRoomManager.getInstance().getCHSCmdHandler().sendGiftGoods(anchorId, currentAnchorInfo.getGuagua_name(), Utils.parseStr2Int(
                        gift.giftId), Utils
                        .parseStr2Int(gift.base_good_id), sendGift.number, 4, gift.giftDesc);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(this, "礼物发送失败，请稍后重试");
            }
        }
    }

    /**
     * Handles the server's gift result: code 0 opens the recharge dialog only when its text
     * contains the no-money string, code 2 shows its text, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(STRU_CL_CHS_PRESENT_GOODS_RSS goodsRs) {
        if (isShowFlag) {
            if (goodsRs.m_byResult == 0) {
                String describe = goodsRs.m_szDescribe;
                if (describe.contains(getString(R.string.sdk_room_gift_error_no_money))) {
                    showRechargeDialog();
                }
            } else if (goodsRs.m_byResult == 2) {
                String describe = goodsRs.m_szDescribe;
                ToastUtils.showToast(Global.getContext(), describe);
            }
        }
    }


    /**
     * Each unread-count event schedules a refresh 500 ms later, reusing one runnable that
     * onDestroy removes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnReadCountBean event) {
        if (unReadRunable == null) {
            unReadRunable = new UnReadRunable();
        }
        effectViewer.postDelayed(unReadRunable, 500);
    }


    /**
     * Runs getUnReadMsgCount when posted from the unread-count event.
     */
    class UnReadRunable implements Runnable {

        @Override
        public void run() {
            getUnReadMsgCount();
        }
    }

    /**
     * Reads the unread count for this anchor's private conversation and updates the badge's text,
     * background and visibility.
     */
    public void getUnReadMsgCount() {
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, anchorId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (null != tvMsgNumber) {
                    // A count of zero or less hides the badge; a positive count fetches that many
                    // latest messages to choose its background.
                    if (integer > 0) {
                        List<io.rong.imlib.model.Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, anchorId, integer);
                        tvMsgNumber.setBackgroundResource(R.drawable.mine_person_red_point);
                        if (null != messages) {
                            MessageTag messageTag;
                            // an unread gift message gets a distinct badge background
                            for (io.rong.imlib.model.Message message : messages) {
                                // Finds the content class's MessageTag annotation; the first
                                // giftRcMessage among the fetched messages switches to the gift
                                // background and ends the scan.
                                messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);
                                if (messageTag.value().equals("giftRcMessage")) {
                                    tvMsgNumber.setBackgroundResource(R.drawable.rc_unread_contain_gift_bg);
                                    break;
                                }
                            }
                        }
                        // Counts above 99 show "...": 120 displays "...", while 5 displays "5".
                        if (integer > 99) {
                            tvMsgNumber.setText("...");
                        } else {

                            tvMsgNumber.setText("" + integer);
                        }
                        tvMsgNumber.setVisibility(View.VISIBLE);
                    } else {
                        tvMsgNumber.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On an IM error the badge is hidden rather than showing a stale count.
                tvMsgNumber.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Holds one secret-photo tile and shows it blurred or clear depending on who is viewing and
     * whether the photo was bought.
     */
    class SecretPhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mPhotoView;

        public SecretPhotoViewHolder(SimpleDraweeView itemView) {
            super(itemView);
            mPhotoView = itemView;
        }

        public void bindData(final SecretPhoto secretPhoto) {
            // The URL tag marks which photo this recycled view is currently showing, so a late
            // blur result for another photo is not applied.
            mPhotoView.setTag(secretPhoto.url);
            if (TextUtils.isEmpty(secretPhoto.url)) {
                return;
            }
            // Blurred when the viewer is not the anchor and the photo is not bought; the anchor
            // and buyers get the normal image.
            if (Utils.parseStr2Long(anchorId) != UserManager.getUserID() && !secretPhoto.hasBuy()) {
                // A cached blurred bitmap is reused; otherwise the image is downloaded at tile
                // size and blurred.
                if (mBlurSecretPhotos.containsKey(secretPhoto.url)) {
                    mPhotoView.setImageBitmap(mBlurSecretPhotos.get(secretPhoto.url));
                } else {
                    FrescoUtils.downloadImage(secretPhoto.url, AnchorPersonalInfoActivity.this, SECRET_PHOTO_SIZE, SECRET_PHOTO_SIZE, null, new FrescoUtils.BitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            Log.d("secret", "downLoadImg onSuccess bitmap = " + bitmap);
                            if (bitmap != null) {
                                Bitmap fastBlurBitmap = FastBlur.fastblur(AnchorPersonalInfoActivity.this, bitmap, 100);
                                // The blurred image is scaled into a new square bitmap of tile
                                // size, the source is recycled, the mask colour is painted over
                                // it, and the result is cached by URL.
                                final Bitmap blurBitmap = Bitmap.createBitmap(SECRET_PHOTO_SIZE, SECRET_PHOTO_SIZE, Bitmap.Config.ARGB_4444);
                                Rect blurRect = new Rect(0, 0, SECRET_PHOTO_SIZE, SECRET_PHOTO_SIZE);
                                Canvas canvas = new Canvas(blurBitmap);
                                canvas.drawBitmap(fastBlurBitmap, new Rect(0, 0, fastBlurBitmap.getWidth(), fastBlurBitmap.getHeight()), blurRect, null);
                                fastBlurBitmap.recycle();
                                Paint mskPaint = new Paint();
                                mskPaint.setColor(getResources().getColor(R.color.secret_photo_mask));
                                canvas.drawRect(blurRect, mskPaint);
                                mBlurSecretPhotos.put(secretPhoto.url, blurBitmap);
                                // The view update is posted to the main-thread handler, since this
                                // download callback may run on another thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Applied only if the view still holds this photo's URL
                                        // tag; a view rebound to another photo keeps its own
                                        // image.
                                        if (secretPhoto.url.equals(mPhotoView.getTag())) {
                                            mPhotoView.setImageBitmap(blurBitmap);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess() {
                            Log.d("secret", "downLoadImg onSuccess");
                        }

                        @Override
                        public void onFail() {
                            Log.d("secret", "downLoadImg onFail");
                        }
                    });
                }
            } else {
                // Loads the photo directly through Fresco without blur.
                mPhotoView.setImageURI(secretPhoto.url);
            }
        }
    }

    /**
     * Puts 6 dp after each tile and 15 dp after the last, so the strip ends with a wider margin.
     */
    class SecretPhotoItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == mSecretPhotos.size() - 1) {
                outRect.right = com.eldanex.commerce.lib.widget.utils.Utils.convertDpToPixel(AnchorPersonalInfoActivity.this, 15);
            } else {
                outRect.right = com.eldanex.commerce.lib.widget.utils.Utils.convertDpToPixel(AnchorPersonalInfoActivity.this, 6);
            }
        }
    }

    /**
     * Adapter over mSecretPhotos that builds square SimpleDraweeView tiles in code.
     */
    class SecretPhotoAdapter extends RecyclerView.Adapter<SecretPhotoViewHolder> {

        @Override
        public SecretPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reads the tile size from resources once and caches it in the static field for all
            // later holders and blur bitmaps.
            if (SECRET_PHOTO_SIZE == 0) {
                SECRET_PHOTO_SIZE = getResources().getDimensionPixelSize(R.dimen.secret_photo_size);
            }
            SimpleDraweeView view = new SimpleDraweeView(AnchorPersonalInfoActivity.this);
            RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams(SECRET_PHOTO_SIZE, SECRET_PHOTO_SIZE);
            view.setLayoutParams(rlp);
            view.setClickable(false);
            SecretPhotoViewHolder holder = new SecretPhotoViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SecretPhotoViewHolder holder, int position) {
            holder.bindData(mSecretPhotos.get(position));
        }

        @Override
        public int getItemCount() {
            return mSecretPhotos.size();
        }
    }


}
