/*
 * Shows one user's profile page: a header with avatar, name, ID, signature, gender, grade and
 * follow/fan counts, above a pull-to-refresh list of followed users or fans. Data arrives
 * asynchronously. RoomRequest calls send requests, and replies come back as EventBus events that
 * the @Subscribe methods handle on the main thread. These are delivered only while the activity is
 * registered, between onAttachedToWindow and onDetachedFromWindow. A uid threshold picks one of
 * two paths: ids at or above it get fixed placeholder header data and no requests, while all
 * others fetch profile info, grade and page 1 of the follow list. The tab state in currentTabId
 * and opentag decides which list events are accepted and which endpoint refresh and paging hit,
 * and setData merges every accepted page into mAttentionList.
 */
package com.eldanex.commerce.sdk.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.adapter.AttentionFansListAdapter;
import com.eldanex.commerce.sdk.adapter.DividerItemDecoration;
import com.eldanex.commerce.sdk.adapter.OnAttentionAnchorLinstener;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.FollowerList;
import com.eldanex.commerce.sdk.bean.OtherFollowList;
import com.eldanex.commerce.sdk.bean.OtherFollowerList;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the header and tab views, for follow toggles from list rows through
 * OnAttentionAnchorLinstener, and for pull-down refresh through PullToRefreshView.
 */
public class PersonalMainActivity extends BaseFragmentActivity implements View.OnClickListener,
        OnAttentionAnchorLinstener, PullToRefreshView.OnRefreshListener {
    /**
     * These are ARGB colour constants. selectTAB paints the active tab's label and count with
     * COLOR_NUM_TEXT_SELECTED and the inactive tab's with R.color.light_grey.
     */
    public final static int COLOR_TEXT_NORMAL = 0xffffffff;
    public final static int COLOR_TEXT_SELECTED = 0x66f92e3f;
    public final static int COLOR_NUM_TEXT_NORMAL = 0x66ffffff;
    public final static int COLOR_NUM_TEXT_SELECTED = 0xfff92e3f;
    private static final String TAG = "PersonalMainActivity";
    /**
     * This is the intent extra key for the profile owner's id. onCreate reads it as a long and
     * falls back to 0 when it is absent.
     */
    public static final String USER_ID = "userId";
    private RelativeLayout mHeadLayout;// 头像背景层
    private LinearLayout mNameLayout;// 昵称区域
    private LinearLayout mAttentionLayout;
    private LinearLayout mFanslayout;
    private RelativeLayout mSettingLayout;// 设置区域
    private RelativeLayout mQiQiCoinLayout;// 呱呱币区域

    private RelativeLayout mContributionLayout;// 贡献值区域
    private RelativeLayout mContributionHeadLayout1;// 榜单区域
    private RelativeLayout mContributionHeadLayout2;// 榜单区域
    private RelativeLayout mContributionHeadLayout3;// 榜单区域
    private RelativeLayout mContributionHeadEmptyLayout;// 空位

    private View mPrivateLayout;// 私信区域

    private SimpleDraweeView mUserHeadSDV;// 头像
    private SimpleDraweeView mContributionHeadSDV1;// 榜单用户1头像
    private SimpleDraweeView mContributionHeadSDV2;// 榜单用户2头像
    private SimpleDraweeView mContributionHeadSDV3;// 榜单用户3头像
    private TextView mUserNameTV;// 昵称
    private TextView mUserIdTV;// ID
    private TextView mUserSignTV;// 签名

    private TextView mFollowNumTV;// 关注数值
    private TextView mFollowerNumTV;// 粉丝数值
    private TextView mWeidu;// 贡献值
    private ImageButton mNameEditIB;// 昵称编辑按钮
    private ImageButton mSexIB;// 性别
    private ImageView mLevelLayout;// 级别
    /**
     * The profile owner's id. It is compared with LiveSDKManager's uid to choose the "you" or "TA"
     * empty-list wording, and to allow the avatar edit action only on one's own profile.
     */
    private long uid;
    private RoomRequest mRoomRequest;
    /**
     * Set true in onAttachedToWindow and false in onDetachedFromWindow. initUserInfo draws nothing
     * while it is false.
     */
    private boolean isAttach = false;
    /**
     * After any list page arrives, the adapter shows this list for both tabs, because setData
     * writes only here. Its size is also the last-row index the scroll listener checks before
     * paging.
     */
    private ArrayList<UserBean> mAttentionList = new ArrayList<UserBean>();
    /**
     * selectTAB hands this list to the adapter when the fans tab is chosen.
     */
    private ArrayList<UserBean> mFansList = new ArrayList<UserBean>();

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearlayoutManager;
    private AttentionFansListAdapter mAttentionFansListAdapter;
    /**
     * These are tab ids. currentTabId makes onEventFollowList return early while the fans tab is
     * active, and makes onEventFollowerList return early while the follow tab is active.
     */
    private static final int ATTENTION_TAB_ID = 0;
    private static final int FANS_TAB_ID = 1;
    private int currentTabId = ATTENTION_TAB_ID;

    private TextView mFollowTextTV;
    private TextView mFollowerTextTV;
    private PullToRefreshView mPullToRefreshView;
    private TextView tv_follow;
    // 0关注列表，1粉丝列表
    private int opentag = 0;
    /**
     * Holds a copy of the fetched profile and is null until onEventOtherUserInfo succeeds. While
     * it is null, initUserInfo requests it, and the tab clicks in onClick send no list request.
     */
    private RoomUserInfo mUserInfo;
    /**
     * Does two jobs: it loads the next page when scrolling stops on the last row, and it enables
     * pull-to-refresh only when the list sits at its top.
     */
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            // Paging checks run only once the list comes to rest, not on every scroll frame.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                int pos = mLinearlayoutManager.findLastVisibleItemPosition();
                // For example, with mCurPage 1, mTotalPage 3 and 20 rows, last visible position 19
                // asks for page 2. Both fields start at 0, so no paging happens before a first
                // page has been stored.
                if ((mCurPage < mTotalPage) && (pos == (mAttentionList.size() - 1))) {
                    updateData(mCurPage + 1, true);
                }
            }
        }

        // With no children the top counts as 0, so an empty list can still be refreshed. A
        // negative top means the first row is scrolled partly away, so a pull-down should scroll
        // the list rather than trigger a refresh.
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // 获取第一个可见的位置
            int topRowVerticalPosition = (rv == null || rv.getChildCount() == 0) ? 0 : rv.getChildAt(0).getTop();
            // 如果列表上滑到顶部了
            mPullToRefreshView.setEnabled((topRowVerticalPosition >= 0));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.li_activity_personal_main);

        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.title_personal_info));
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        findViewById(R.id.navigatebar).setBackgroundResource(R.drawable.theme_title_bar);

        // A missing extra yields 0, which falls below the threshold and therefore takes the
        // request path in initView.
        uid = getIntent().getLongExtra(USER_ID, 0);
        LogUtils.e(TAG, "=======>onCreate:" + uid);
        // RoomRequest must exist before initView runs, because initView sends requests through it
        // right away.
        mRoomRequest = new RoomRequest();
        // 初始化view
        initView();

    }
    
    @Override
    protected boolean hasCustomTitle() {
    	return false;
    }

    // 是否是呱呱账号
    private boolean isZoomUser() {
        // True for ids at or above 56700000000L. onClick repeats the same comparison inline, so a
        // change to the threshold has to be made in both places.
        return uid >= 56700000000L;
    }

    // 初始化view
    private void initView() {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC initView(),RUN...");
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);
        ivUserGrade = (ImageView) findViewById(R.id.iv_user_grade);
        mHeadLayout = (RelativeLayout) findViewById(R.id.layout_personal_head);
        mHeadLayout.setOnClickListener(this);
        mNameLayout = (LinearLayout) findViewById(R.id.layout_personal_name);
        mNameLayout.setOnClickListener(this);
        mAttentionLayout = (LinearLayout) findViewById(R.id.layout_tabmain_personal_attention);
        mAttentionLayout.setOnClickListener(this);
        // 用户头像
        mUserHeadSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_user_head);
        // 用户名称
        mUserNameTV = (TextView) findViewById(R.id.tv_personal_user_name);
        // 用户id
        mUserIdTV = (TextView) findViewById(R.id.tv_personal_userid);
        mUserIdTV.setOnClickListener(this);
        // 用户签名
        mUserSignTV = (TextView) findViewById(R.id.tv_personal_user_sign);
        mUserSignTV.setOnClickListener(this);
        // 关注数值
        mFollowNumTV = (TextView) findViewById(R.id.tv_personal_follow_num);
        // 粉丝数值
        mFollowerNumTV = (TextView) findViewById(R.id.tv_personal_follower_num);
        // 文字关注
        mFollowTextTV = (TextView) findViewById(R.id.mFollowTextTV);
        // 文字粉丝
        mFollowerTextTV = (TextView) findViewById(R.id.mFollowerTextTV);
        // 粉丝
        mFanslayout = (LinearLayout) findViewById(R.id.layout_tabmain_personal_follow);
        mFanslayout.setOnClickListener(this);
        // 性别
        mSexIB = (ImageButton) findViewById(R.id.ib_personal_boy);
        mSexIB.setOnClickListener(this);
        // 等级
        mLevelLayout = (ImageView) findViewById(R.id.ib_personal_level);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mLevelLayout.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_personal_main_attention_fans);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        mAttentionFansListAdapter = new AttentionFansListAdapter(this, this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mLinearlayoutManager = new MyLinearLayoutManager(this);
        // The adapter is bound to the still-empty mAttentionList before any reply, so the list
        // starts blank.
        mAttentionFansListAdapter.setAnchorList(mAttentionList);
        mRecyclerView.setLayoutManager(mLinearlayoutManager);
        mRecyclerView.setAdapter(mAttentionFansListAdapter);

        // The threshold path only fills in fixed placeholders. The other path requests page "1" of
        // the follow list with type "7", which onEventFollowList checks for, plus the profile
        // through initUserInfo (since mUserInfo is still null) and the grade fields through
        // reqUserBalance.
        if (isZoomUser()) {
            // 初始化呱呱个人资料页面
            initZomUserInfo();
        } else {
            // 获取用户的关注列表
            mRoomRequest.reqUserFollowList(uid + "", "1", "", "7");
            // 初始化UI
            initUserInfo();
            // 获取用户等级信息
            mRoomRequest.reqUserBalance(uid, "ide,gradev2");
        }
        // Runs on both paths to set the tab colours, and for threshold ids the empty-list wording.
        // opentag 0 makes refresh and paging target the follow list.
        selectTAB(ATTENTION_TAB_ID);
        opentag = 0;
        // The level image is hidden here, yet onEventUserBalance still sets its image resource.
        mLevelLayout.setVisibility(View.GONE);

    }

    // 初始化呱呱个人资料页面
    private void initZomUserInfo() {
        // 用户id
        mUserIdTV.setText(String.format(getString(R.string.user_id_prefix), uid + ""));
        // 用户头像
        mUserHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(uid + "")));
        // 用户名称
        mUserNameTV.setText("");
        // 用户签名
        mUserSignTV.setText(R.string.sdk_sign_null);
        // 性别
        mSexIB.setBackgroundResource(R.drawable.li_icon_personal_sex_boy);
        // 关注数值
        mFollowNumTV.setText("0");
        // 粉丝数值
        mFollowerNumTV.setText("0");
        // No request is made for these ids, so the counts stay "0" and the grade icon stays on
        // this fixed resource.
        ivUserGrade.setImageResource(R.drawable.user_leavl_1);

    }

    /**
     * These views are assigned in initView. ivUserGrade shows the grade that initUserInfo or
     * initZomUserInfo chooses.
     */
    private ImageView iv_back;
    private ImageView ivUserGrade;

    // 初始化UI
    private void initUserInfo() {
        // Works in two phases. While mUserInfo is null it only sends reqUserInfo.
        // onEventOtherUserInfo stores the reply and calls back here, and that second call takes
        // the drawing branch.
        LogUtils.d(TAG, "CLASS " + TAG + "FUNC initUserInfo(),RUN...");
        if (mUserInfo == null) {
            mRoomRequest.reqUserInfo(uid, "gradelevel,face,income,fnum,pos");
        } else {
            // If the window is detached when the info arrives, the method returns and draws
            // nothing. No retry is scheduled.
            if ((!isAttach) || mUserHeadSDV == null || mUserNameTV == null || mUserSignTV == null) {
                return;
            }
            // 用户头像
            if (!TextUtils.isEmpty(mUserInfo.face)) {
                // onEventOtherUserInfo sets face only from a non-empty headImgMid. Otherwise a
                // default avatar URL is built from guagua_id.
                mUserHeadSDV.setImageURI(Uri.parse(mUserInfo.face));
            } else {
                mUserHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(mUserInfo.guagua_id + "")));
            }
            // 用户id
            mUserIdTV.setText(String.format(getString(R.string.user_id_prefix), mUserInfo.guagua_id + ""));
            // 用户名称
            if (TextUtils.isEmpty(mUserInfo.guagua_name)) {
                mUserNameTV.setText(R.string.sdk_username_null);
            } else {
                mUserNameTV.setText(mUserInfo.guagua_name);
            }
            // 用户签名
            if (!TextUtils.isEmpty(mUserInfo.signature)) {
                mUserSignTV.setText(mUserInfo.signature);
            } else {
                mUserSignTV.setText(R.string.sdk_sign_null);
            }
            // Anchors get an icon mapped from anchorGrade, and other users get one from userGrade,
            // which is turned into a string for PublicUtils.getUserLeavl.
            if (mUserInfo.is_author) {
                ivUserGrade.setImageResource(PublicUtils.getAuthorLevel(mUserInfo.anchorGrade));
            } else {
                ivUserGrade.setImageResource(PublicUtils.getUserLeavl(mUserInfo.userGrade + ""));
            }

            // 性别
            mSexIB.setBackgroundResource(mUserInfo.gender == 0 ? R.drawable.li_icon_attention_boy
                    : R.drawable.li_icon_attention_girl);
            // 关注数值
            mFollowNumTV.setText(getStringNumFormat(mUserInfo.follow_num));
            // 粉丝数值
            mFollowerNumTV.setText(getStringNumFormat(mUserInfo.fans_num));
        }
    }
    
    /**
     * Stores the fetched grade in the LiveSDKManager singleton's user_leave field, so other code
     * reading that field sees it. The icon is then mapped from that stored value. Anchors' grades
     * are parsed to int for getAuthorLevel, while other users' grades are passed to getUserLeavl
     * as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance userBalance) {
        if (userBalance.isSuccess()) {
            LiveSDKManager.getInstance().user_leave = userBalance.user_grade;
            // 是否是主播
            boolean isanchor = userBalance.isanchor;
            if (isanchor) {
                int resId = PublicUtils.getAuthorLevel(Integer.parseInt(LiveSDKManager.getInstance().user_leave));
                mLevelLayout.setImageResource(resId);
            } else {
                int resId = PublicUtils.getUserLeavl(LiveSDKManager.getInstance().user_leave);
                mLevelLayout.setImageResource(resId);
            }
        }
    }

    /**
     * Values below 10000 are printed in full. Larger values become units of 10000 with one
     * truncated decimal. For example, 123456 gives wan 12 and qian (123456 - 120000) / 1000 = 3,
     * so "12.3万", and 19999 gives "1.9万" because the decimal is truncated, not rounded.
     */
    private String getStringNumFormat(long num) {
        LogUtils.d(TAG, "CLASS " + TAG + "FUNC getStringNumFormat(),num" + num);
        String s = "";
        if (num < 10000) {
            s = num + "";
        } else {
            long wan = num / 10000;
            long qian = (num - wan * 10000) / 1000;
            s = wan + "." + qian + "万";
        }
        return s;
    }

    @Override
    public void onClick(View view) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onClick(),FUN...");
        // Switching tabs updates the colours and opentag at once. A page-1 request goes out only
        // for ids below the threshold, and only after mUserInfo has loaded, using its guagua_id
        // rather than uid.
        if (view.equals(mAttentionLayout)) {
            selectTAB(ATTENTION_TAB_ID);
            // 0关注列表，1粉丝列表
            opentag = 0;
            // 更新关注列表
            if (uid < 56700000000L) {
                if (mUserInfo != null) {
                    mRoomRequest.reqUserFollowList(mUserInfo.guagua_id + "", "1", "", "7");
                }
            }
        } else if (view.equals(mFanslayout)) {
            selectTAB(FANS_TAB_ID);
            // 0关注列表，1粉丝列表
            opentag = 1;
            // 更新粉丝列表
            if (uid < 56700000000L) {
                if (mUserInfo != null) {
                    mRoomRequest.reqUserFollowerList(mUserInfo.guagua_id + "", "1");
                }
            }
        } else if (view.equals(iv_back)) {
        	// Records an analytics event for the back button, then closes the page.
        	TCAgent.onEvent(this, "直播间","点击用户资料卡主页返回按钮");
            this.finish();
        } else if (view.equals(mUserHeadSDV) || view.equals(mHeadLayout)) {
            // The avatar-edit action needs the SDK's room callback. Without it, the click does
            // nothing.
            if (LiveSDKManager.getInstance().getmRoomCallBack() == null) {
                return;
            }
            // Only the profile owner, whose uid matches the logged-in SDK uid, can open avatar
            // editing.
            if (uid == LiveSDKManager.getInstance().getUid()) {
                LiveSDKManager.getInstance().getmRoomCallBack().openHeadModify();
            }
        }
    }
    
    @Override
    public void onLeftBtnClick(View v) {
    	// The title bar's back button logs the same analytics event as iv_back, after the base
    	// class has handled the click.
    	super.onLeftBtnClick(v);
    	TCAgent.onEvent(this, "直播间","点击用户资料卡主页返回按钮");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollow(),RUN...");
        if (follow.isSuccess()) {// 如果请求成功
            if (follow.isFollow) {
                ToastUtils.showToast(this, "关注成功！");
            } else {
                ToastUtils.showToast(this, "取消关注成功！");
            }
            // 获取用户的关注列表
            mRoomRequest.reqOtherUserFollowList(uid, 0, 100);
            // 获取用户的粉丝列表
            mRoomRequest.reqOtherUserFollowerList(uid, 0, 100);
        } else {// 请求失败
            if (follow.getErrorCodeID() == 200300) {
                if(LiveSDKManager.getInstance().getmRoomCallBack() != null){
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
            }else{
                ToastUtils.showToast(this, follow.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowState(FollowState followState) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventToBlack(),RUN...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherFollowList(OtherFollowList followList) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherFollowList(),uid:" + followList.uid);
        if (followList.isSuccess() && followList.uid == uid) {
            if (followList.list != null && followList.list.size() > 0) {
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherFollowList(),有关注数据,size:"
                        + followList.list.size());
                if (mFollowNumTV != null) {
                    mFollowNumTV.setText(getStringNumFormat(followList.list.size()));
                }
            } else {
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherFollowList(),没有关注数");
                if (mFollowNumTV != null) {
                    // An empty or missing list shows zero.
                    mFollowNumTV.setText(getStringNumFormat(0));
                }
            }
        } else {
            LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherFollowList(),请求失败!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherFollowerList(OtherFollowerList followerList) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherFollowerList(),uid:" + followerList.uid);
        if (followerList.isSuccess() && followerList.uid == uid) {
            if (followerList.list != null && followerList.list.size() > 0) {
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherFollowerList(),有关注数据,size:"
                        + followerList.list.size());
                if (mFollowNumTV != null) {
                    mFollowerNumTV.setText(getStringNumFormat(followerList.list.size()));
                }
            } else {
                if (mFollowNumTV != null) {
                    mFollowerNumTV.setText(getStringNumFormat(followerList.list == null ? 0 : followerList.list.size()));
                }
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList(),没有关注数");
            }
        } else {
            LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList(),请求失败!");
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onResume()");
        super.onResume();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onDetach()");
        super.onDetachedFromWindow();
        isAttach = false;
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onAttach()");
        super.onAttachedToWindow();
        isAttach = true;
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void checkedAnchor(boolean isOpen, long uid) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC checkedAnchor(),uid:" + uid + ",isOpen:" + isOpen);
        mRoomRequest.reqFollow(uid, "7");
    }

    @Override
    public void itemClick() {
    }

    /**
     * These are set only by setData and read by the scroll listener's next-page check.
     */
    private int mCurPage;
    private int mTotalPage;

    // 加载下一页
    private void updateData(int page, boolean b) {
        // Page numbers are sent as strings. opentag, not currentTabId, chooses between the follow
        // and follower endpoints.
        if (opentag == 0) {
            mRoomRequest.reqUserFollowList(uid + "", page + "", "", "7");
        } else {
            mRoomRequest.reqUserFollowerList(uid + "", page + "");
        }
    }

    private void selectTAB(int tabId) {
        // currentTabId is updated first, because the list event handlers use it to drop replies
        // meant for the other tab.
        currentTabId = tabId;
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC selectTAB(),tabId:" + tabId);
        switch (tabId) {
            case ATTENTION_TAB_ID:
                if (mAttentionFansListAdapter != null && mAttentionList != null && mRecyclerView != null) {
                    mAttentionFansListAdapter.setAnchorList(mAttentionList);
                    mFollowTextTV.setTextColor(COLOR_NUM_TEXT_SELECTED);
                    mFollowNumTV.setTextColor(COLOR_NUM_TEXT_SELECTED);
                    mFollowerTextTV.setTextColor(getResources().getColor(R.color.light_grey));
                    mFollowerNumTV.setTextColor(getResources().getColor(R.color.light_grey));
                    // Only threshold ids get their empty-list wording here. For other ids,
                    // onEventFollowList and onEventFollowerList set it when a reply is empty.
                    if (isZoomUser()) {
                        if (LiveSDKManager.getInstance().getUid() == uid) {
                            tv_follow.setText("您还没有关注任何人哦！");
                        } else {
                            tv_follow.setText("哎哟喂，TA的关注列表还空空的哟！");
                        }
                    }
                }
                break;
            case FANS_TAB_ID:
                if (mAttentionFansListAdapter != null && mFansList != null && mRecyclerView != null) {
                    mAttentionFansListAdapter.setAnchorList(mFansList);

                    mFollowTextTV.setTextColor(getResources().getColor(R.color.light_grey));
                    mFollowNumTV.setTextColor(getResources().getColor(R.color.light_grey));
                    mFollowerTextTV.setTextColor(COLOR_NUM_TEXT_SELECTED);
                    mFollowerNumTV.setTextColor(COLOR_NUM_TEXT_SELECTED);

                    if (isZoomUser()) {
                        if (LiveSDKManager.getInstance().getUid() == uid) {
                            tv_follow.setText("您还没有任何粉丝哦!");
                        } else {
                            tv_follow.setText("哎哟喂，TA的粉丝列表还空空的哟!");
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Records paging state and merges one page into mAttentionList. Page 1 clears first. Otherwise
     * start = (page - 1) * 20; for example, page 2 with 20 rows gives start 20, and rows are overwritten
     * in place only if the list already holds at least 40, else they are appended.
     */
    protected void setData(final List<UserBean> dataList, final int page, final int totalPage) {
        // Paging state is recorded from every accepted reply before merging, so the scroll
        // listener's next-page check uses this reply's total page count.
        mCurPage = page;
        mTotalPage = totalPage;
        if (page == 1) {
            mAttentionList.clear();
        }
        int start = (page - 1) * 20;
        if (mAttentionList.size() >= (dataList.size() + start)) {
            for (int i = 0; i < dataList.size(); i++) {
                mAttentionList.set(start + i, dataList.get(i));
            }
        } else {
            mAttentionList.addAll(dataList);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowList(FollowList followList) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList(),RUN...");
        // Drops replies while the fans tab is active or after finish has cleared the adapter.
        // Replies whose type is not "7" are also ignored, so only requests sent with that type are
        // shown.
        if (currentTabId == FANS_TAB_ID || mAttentionFansListAdapter == null) {
            return;
        }
        if (!"7".equals(followList.mType)) {
            return;
        }
        // Page 1 clears the list and notifies before the success check, so even a failed refresh
        // leaves the list empty.
        if (followList.page == 1) {
            mAttentionList.clear();
        }

        mAttentionFansListAdapter.notifyDataSetChanged();

        if (followList.isSuccess()) {// 如果请求成功
            // When rows are present, they are merged, the adapter is rebound and the list is shown
            // in place of the empty text. When none are present, the list is hidden and the
            // wording depends on whether the viewer owns this profile.
            if (followList.list != null && followList.list.size() > 0) {
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList(),有关注数据,size:"
                        + followList.list.size());
                setData(followList.list, followList.page, followList.totalpage);

                mAttentionFansListAdapter.setAnchorList(mAttentionList);

                mAttentionFansListAdapter.notifyDataSetChanged();
                tv_follow.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mAttentionFansListAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList(),没有关注数");
                tv_follow.setVisibility(View.VISIBLE);
                if (LiveSDKManager.getInstance().getUid() == uid) {
                    tv_follow.setText("您还没有关注任何人哦！");
                } else {
                    tv_follow.setText("哎哟喂，TA的关注列表还空空的哟！");
                }
            }
        } else {// 请求失败
            mAttentionFansListAdapter.notifyDataSetChanged();
            // A toast appears only when the device is offline or the reply carries error code 2.
            // Other failures are only logged.
            if (!Utils.isNetworkConnected(this) || followList.getErrorCodeID() == 2) {// 如果没有网络
                ToastUtils.showToast(this, " 您的网络不给力，请重试！");
            }

            if (mAttentionList != null && mAttentionList.size() == 0) {
            }
            LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList(),请求失败!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowerList(FollowerList followerList) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList(),RUN...");
        // Mirrors onEventFollowList for fans, but has no type filter, and still merges pages into
        // mAttentionList through setData.
        if (currentTabId == ATTENTION_TAB_ID || mAttentionFansListAdapter == null) {
            return;
        }
        if (followerList.page == 1) {
            mAttentionList.clear();
        }

        mAttentionFansListAdapter.notifyDataSetChanged();
        if (followerList.isSuccess()) {// 如果请求成功
            if (followerList.list != null && followerList.list.size() > 0) {
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList(),有关注数据,size:"
                        + followerList.list.size());

                setData(followerList.list, followerList.page, followerList.totalpage);
                mAttentionFansListAdapter.setAnchorList(mAttentionList);
                mAttentionFansListAdapter.notifyDataSetChanged();
                tv_follow.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList(),  没有关注数");
                mAttentionFansListAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
                tv_follow.setVisibility(View.VISIBLE);
                if (LiveSDKManager.getInstance().getUid() == uid) {
                    tv_follow.setText("您还没有任何粉丝哦！");
                } else {
                    tv_follow.setText("哎哟喂，TA的粉丝列表还空空的哟！");
                }
            }
        } else {// 请求失败
            mAttentionFansListAdapter.notifyDataSetChanged();
            if (!Utils.isNetworkConnected(this) || followerList.getErrorCodeID() == 2) {// 如果没有网络
                ToastUtils.showToast(this, "您的网络不给力，请重试！");
            }

            if (mAttentionList != null && mAttentionList.size() == 0) {
            }
            LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList(),请求失败!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherUserInfo(RoomUserInfo info) {
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherUserInfo(),RUN...");
        // Copies the reply's fields into a fresh RoomUserInfo. The three avatar sizes are copied
        // only when non-empty, and face is taken from headImgMid. Calling initUserInfo afterwards
        // draws the header, because mUserInfo is now non-null. A failure only logs the error
        // object.
        if (info.isSuccess()) {
            LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventOtherUserInfo(),SUCCESS");
            if (info.isSuccess()) {
                mUserInfo = new RoomUserInfo();
                // 更新数据
                mUserInfo.guagua_id = info.guagua_id;
                if (!TextUtils.isEmpty(info.headImgSmall)) {
                    mUserInfo.headImgSmall = info.headImgSmall;

                }
                if (!TextUtils.isEmpty(info.headImgMid)) {
                    mUserInfo.headImgMid = info.headImgMid;
                    mUserInfo.face = info.headImgMid;
                }
                if (!TextUtils.isEmpty(info.headImgBig)) {
                    mUserInfo.headImgBig = info.headImgBig;
                }
                mUserInfo.gender = info.gender;
                mUserInfo.room_id = info.room_id;
                mUserInfo.room_name = info.room_name;
                mUserInfo.coin = info.coin;
                mUserInfo.user_level = info.user_level;
                mUserInfo.follow_num = info.follow_num;
                mUserInfo.fans_num = info.fans_num;
                mUserInfo.signature = info.signature;
                mUserInfo.province = info.province;
                mUserInfo.is_author = info.is_author;
                mUserInfo.guagua_name = info.guagua_name;
                mUserInfo.userGrade = info.userGrade;
                mUserInfo.anchorGrade = info.anchorGrade;
                initUserInfo();
            }
        } else {
            LogUtils.d(TAG, "CLASS " + TAG + "FUNC onEventOtherUserInfo(),fail:"
                    + info.getErrorObject().toString());
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 of whichever list opentag selects. setData clears the list when that page
        // arrives.
        if (opentag == 0) {
            mRoomRequest.reqUserFollowList(uid + "", "1", "", "7");
        } else {
            mRoomRequest.reqUserFollowerList(uid + "", "1");
        }
        // The spinner stops after a fixed 2000 ms, whether or not a reply has arrived by then.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.setRefreshing(false);
            }
        }, 2000);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Clears the shared list and drops the adapter. Both list handlers return early on a null
        // adapter, so late replies after finish are ignored.
        super.finish();
        mAttentionList.clear();
        mAttentionFansListAdapter = null;
    }

}
