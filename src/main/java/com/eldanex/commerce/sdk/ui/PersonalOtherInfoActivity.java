/*
 * Shows another user's profile page, taking the target id and an anchor flag from the launching
 * Intent. Ids at or above a fixed threshold render a RoomUserInfo passed in the Intent; all other
 * ids are requested through RoomRequest and drawn when the reply arrives as an EventBus event on
 * the main thread. mUserInfo is the shared state: the header, follow icon and fan count are drawn
 * from it, and follow replies update it in place. onResume reloads the top-three contributors and
 * the medal wall each time the page comes to the front. Click handlers open list, level and rank
 * screens or send follow and report requests.
 */
package com.eldanex.commerce.sdk.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ContributionRank;
import com.eldanex.commerce.bean.FollowEvent;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.DropZoomScrollView;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.AnchorMedalList;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.personal.AnchorLevelActivity;
import com.eldanex.commerce.ui.personal.ContributionRankActivity;
import com.eldanex.commerce.ui.personal.UserLevelActivity;
import com.eldanex.commerce.widget.MedalWallView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves every clickable view and dispatches on the view id, so each view registered
 * in initViewAndListener needs a matching branch there.
 */
public class PersonalOtherInfoActivity extends FragmentActivity implements android.view.View.OnClickListener {

    /**
     * Intent extra key for a boolean that decides whether levels are drawn with anchor grades or
     * user grades, and which level screen opens.
     */
    public static final String IS_ANCHOR = "isAnchor";
    /**
     * Intent extra key for the target id, sent as a String and parsed to a long in
     * initViewAndListener.
     */
    public static final String USER_ID = "userId";

    public static final String TAG = "PersonalOtherInfo";

    private TextView anchorMedalWallTv;
    private boolean isAnchor = false;

    private List<AnchorMedalList.AnchorMedal> medalList;
    public static final String USER_MEDAL_ICON_URL = "http://juhe.m.app.example/static/medal/user/";   // 用户勋章
    public static final String ANCHOR_MEDAL_ICON_URL = "http://juhe.m.app.example/static/medal/anchor/";   // 主播勋章

    private ImageView backIv;
    private ImageView reportIv;
    private SimpleDraweeView sdvMineBg;
    private SimpleDraweeView personalUserHeadSDV;
    private TextView userNikeNameTv;
    private ImageView userGradeIv;
    private ImageView userLevelIv;

    private TextView userIdTv;
    private TextView userDescriptionTv;
    private TextView userLocationTv;

    private HomeRequest mHomeRequest;

    private TextView userFollowNumTv;
    private TextView userFansTv;

    // 贡献榜
    private RelativeLayout mLayoutPersonalContribution;
    private SimpleDraweeView personalContributionOneSDV;
    private SimpleDraweeView personalContributionTwoSDV;
    private SimpleDraweeView personalContributionThreeSDV;

    private ImageView followIv;
    private TextView userExperienceValueTv;
    private ProgressBar progressBar;
    private LinearLayout mAttentionLayout;
    private LinearLayout mFanslayout;
    private RelativeLayout myLevelLayout;
    private DropZoomScrollView dzsvScrollView;

    private LinearLayout llMineMessageView;
    private MedalWallView medalWallView;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow; initUserInfo redraws a fetched
     * profile only while this is set.
     */
    private boolean isAttach = false;
    private RoomRequest mRoomRequest;

    /**
     * Mirrors the follow icon state and chooses between a follow and a cancel request in
     * doFollowUser.
     */
    private boolean hasFollowed = false;
    private RoomUserInfo mUserInfo;
    /**
     * Target id; stays 0 when the USER_ID extra is missing or empty.
     */
    private long uid;


    /**
     * Blocks repeated follow taps: cleared on each tap of the follow icon and set again only in
     * onEventFollow.
     */
    private boolean isEnableClickFollow = true;


    /**
     * Intent extra key for a serialized RoomUserInfo, read only when isZoomUser() is true.
     */
    public static final String ROOM_USER_INFO = "roomUserInfo";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_personal_info);

        mRoomRequest = new RoomRequest();
        initViewAndListener();
        // Registers this activity for the user-info, contribution-rank and follow events handled
        // below.
        EventBusManager.getInstance().register(this);
    }

    private void initViewAndListener() {
        backIv = (ImageView) findViewById(R.id.title_button_back);
        backIv.setOnClickListener(this);
        reportIv = (ImageView) findViewById(R.id.title_button_report);
        reportIv.setOnClickListener(this);
        sdvMineBg = (SimpleDraweeView) findViewById(R.id.sdv_mine_bg);
        personalUserHeadSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_user_head);

        userNikeNameTv = (TextView) findViewById(R.id.tv_personal_user_name);
        userGradeIv = (ImageView) findViewById(R.id.personal_grade_iv);

        userIdTv = (TextView) findViewById(R.id.tv_personal_id);
        userDescriptionTv = (TextView) findViewById(R.id.tv_personal_description);
        userLocationTv = (TextView) findViewById(R.id.tv_personal_location);

        mAttentionLayout = (LinearLayout) findViewById(R.id.layout_tabmain_personal_attention);
        mAttentionLayout.setOnClickListener(this);
        mFanslayout = (LinearLayout) findViewById(R.id.layout_tabmain_personal_follow);
        mFanslayout.setOnClickListener(this);
        myLevelLayout = (RelativeLayout) findViewById(R.id.layout_tabmain_personal_level);
        myLevelLayout.setOnClickListener(this);


        followIv = (ImageView) findViewById(R.id.personal_follow_iv);
        followIv.setOnClickListener(this);

        userFollowNumTv = (TextView) findViewById(R.id.tv_personal_follow_num);
        userFansTv = (TextView) findViewById(R.id.tv_personal_fans_num);

        userLevelIv = (ImageView) findViewById(R.id.iv_user_level);
        userExperienceValueTv = (TextView) findViewById(R.id.tv_experiences_tips);
        progressBar = (ProgressBar) findViewById(R.id.experiences_progress);

        mLayoutPersonalContribution = (RelativeLayout) findViewById(R.id.layout_personal_contribution);
        mLayoutPersonalContribution.setOnClickListener(this);
        personalContributionOneSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_contribution_one);
        personalContributionOneSDV.setOnClickListener(this);
        personalContributionTwoSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_contribution_two);
        personalContributionTwoSDV.setOnClickListener(this);
        personalContributionThreeSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_contribution_three);
        personalContributionThreeSDV.setOnClickListener(this);
        dzsvScrollView = (DropZoomScrollView) findViewById(R.id.dzsv_scrollView);
        llMineMessageView = (LinearLayout) findViewById(R.id.ll_mine_message_view);
        medalWallView = (MedalWallView) findViewById(R.id.medal_wall);

        // Restyles the title inside the medal wall with darker text and a leading icon for this
        // page.
        anchorMedalWallTv = (TextView) medalWallView.findViewById(R.id.tv_anchor_medal_wall);
        anchorMedalWallTv.setTextColor(Color.parseColor("#333333"));
        Drawable drawableLeft = getResources().getDrawable(R.drawable.personal_other_info_medal_wall_icon);
        anchorMedalWallTv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);


        // Drags on the scroll view move the header block through MyDropScrollListener.
        dzsvScrollView.setOnDropScrollListner(new MyDropScrollListener());

        final Intent intent = getIntent();
        isAnchor = intent.getBooleanExtra(IS_ANCHOR, false);
        String uidStr = intent.getStringExtra(USER_ID);

        Log.e(TAG, " UIDStr = " + uidStr);

        // An empty or missing id skips parsing and leaves uid at 0; a non-numeric string makes
        // Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(uidStr)) {
            uid = Long.valueOf(uidStr);
        }

        // Viewing your own profile hides the follow icon, so no follow request can be sent for
        // yourself.
        if (UserManager.getUserID() == uid) {
            followIv.setVisibility(View.GONE);
        }


        // Threshold ids take their data from the Intent with no network request; other ids go
        // through initUserInfo, which asks RoomRequest for the profile.
        if (isZoomUser()) {
            if (intent.getSerializableExtra(ROOM_USER_INFO)!=null)
            mUserInfo = (RoomUserInfo) intent.getSerializableExtra(ROOM_USER_INFO);
            initZomUserInfo();
        } else {
            initUserInfo();
        }

    }

    /**
     * Needs mUserInfo to be non-null, because the fan count is read from it; also sets the flag
     * that doFollowUser reads.
     */
    private void displayUnFollowedUi() {
        followIv.setImageResource(R.drawable.personal_other_info_unfollow_icon);
        userFansTv.setText(getStringNumFormat(mUserInfo.fans_num));
        hasFollowed = false;
    }

    private void displayFollowedUi() {
        followIv.setImageResource(R.drawable.personal_other_info_followed_icon);
        userFansTv.setText(getStringNumFormat(mUserInfo.fans_num));
        hasFollowed = true;
    }

    /**
     * Picks the data source by id range only: any uid at or above the fixed threshold counts, and
     * the default uid of 0 never does.
     */
    private boolean isZoomUser() {
        return uid >= 56700000000L;
    }


    /**
     * Without a passed RoomUserInfo, the page shows placeholders: the default background, a
     * default face built from the id, an empty name, zero counts and level 1 icons.
     */
    private void initZomUserInfo() {
        if (mUserInfo != null) {
            updateUserInfoUI();
        } else {
            sdvMineBg.setImageDrawable(getResources().getDrawable(R.drawable.mine_bg_image));
            userIdTv.setText(String.format(getString(R.string.user_id_name), "" + uid));
            personalUserHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL("" + uid)));
            userNikeNameTv.setText("");
            userDescriptionTv.setText(R.string.sdk_sign_null);
            userFollowNumTv.setText("0");
            userFansTv.setText("0");
            userGradeIv.setImageResource(R.drawable.user_leavl_1);
            userLevelIv.setImageResource(R.drawable.user_leavl_1);
        }
    }

    /**
     * Runs in two phases: with no data it only sends the request, and onEventOtherUserInfo calls
     * it again once mUserInfo is filled. That second call draws only while the window is attached
     * and the views exist.
     */
    private void initUserInfo() {
        LogUtils.d(TAG, "CLASS PersonalOtherInfoFUNC initUserInfo(),RUN...");
        if (mUserInfo == null) {
            mRoomRequest.reqUserInfo(uid, "");
        } else {
            if (isAttach) {
                if (personalUserHeadSDV != null && userNikeNameTv != null && userDescriptionTv != null) {
                    updateUserInfoUI();
                }

            }
        }
    }

    /**
     * Draws the whole header from mUserInfo, falling back to default images and strings for empty
     * fields; callers must make sure mUserInfo is non-null.
     */
    @SuppressLint("StringFormatMatches")
    private void updateUserInfoUI() {
        if (!TextUtils.isEmpty(mUserInfo.backgroundImgBig)) {
            sdvMineBg.setImageURI(mUserInfo.backgroundImgBig);
        } else {
            sdvMineBg.setImageDrawable(getResources().getDrawable(R.drawable.mine_bg_image));
        }
        if (!TextUtils.isEmpty(mUserInfo.face)) {
            personalUserHeadSDV.setImageURI(Uri.parse(mUserInfo.face));
        } else {
            personalUserHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL("" + mUserInfo.guagua_id)));
        }
        userIdTv.setText(String.format(getString(R.string.user_id_name), "" + mUserInfo.guagua_id));
        if (TextUtils.isEmpty(mUserInfo.guagua_name)) {
            userNikeNameTv.setText(R.string.sdk_username_null);
        } else {
            userNikeNameTv.setText(mUserInfo.guagua_name);
        }
        if (!TextUtils.isEmpty(mUserInfo.signature)) {
            userDescriptionTv.setText(mUserInfo.signature);
        } else {
            userDescriptionTv.setText(R.string.sdk_sign_null);
        }
        // An empty province leaves whatever text the location view already had.
        if (!TextUtils.isEmpty(mUserInfo.province)) {
            userLocationTv.setText(mUserInfo.province);
        }
        if (mUserInfo.isFollow) {
            displayFollowedUi();
        } else {
            displayUnFollowedUi();
        }
        LevelInfo levelInfo;
        // The level source follows the Intent's isAnchor flag, not the is_author field of the
        // fetched profile.
        if (isAnchor) {
            userGradeIv.setImageResource(PublicUtils.getAuthorLevel(mUserInfo.anchorGrade));
            userLevelIv.setImageResource(PublicUtils.getAuthorLevel(mUserInfo.anchorGrade));
            levelInfo = UserManager.getInstance().getAnchorLevel(mUserInfo.anchorGrade, mUserInfo.curr_uplevel_value);
        } else {
            userGradeIv.setImageResource(PublicUtils.getUserLeavl("" + mUserInfo.userGrade));
            userLevelIv.setImageResource(PublicUtils.getUserLeavl("" + mUserInfo.userGrade));
            levelInfo = UserManager.getInstance().getUserLevel(mUserInfo.curr_uplevel_value);

        }

        userFollowNumTv.setText(getStringNumFormat(mUserInfo.follow_num));
        userFansTv.setText(getStringNumFormat(mUserInfo.fans_num));
        // Keeps the fan count as last drawn, so a failed follow can put the old number back on
        // screen.
        initFollows = mUserInfo.fans_num;

        if (levelInfo != null) {
            // The remaining experience is clamped at 0, e.g. boundary 500 and current 320 show
            // 180, while current 600 shows 0 instead of -100.
            userExperienceValueTv.setText(String.format(getString(R.string.user_next_level_need_empiric), levelInfo.getNextLevelName(),
                    levelInfo.getNextLevelBoundary() - mUserInfo.curr_uplevel_value > 0 ? levelInfo.getNextLevelBoundary() - mUserInfo.curr_uplevel_value : 0));
            progressBar.setProgress(levelInfo.getupgradeProgress());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The request helper is created once and reused on every later resume.
        if (mHomeRequest == null) {
            mHomeRequest = new HomeRequest();
        }
        // Asked again on every resume, so the contributor avatars refresh after the user returns
        // from another screen; the reply arrives in onEventContributionRank.
        mHomeRequest.reqContributionRank(uid);
        medalWallView.refreshMedalWall(isAnchor, uid);
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.d(TAG, "CLASS PersonalOtherInfo,FUNC onDetach()");
        super.onDetachedFromWindow();
        // Unregisters from the bus, so no event reaches this page after its window detaches.
        isAttach = false;
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        LogUtils.d(TAG, "CLASS PersonalOtherInfo,FUNC onAttach()");
        super.onAttachedToWindow();
        // Marks the page as attached and registers with the bus again; onCreate has already
        // registered once.
        isAttach = true;
        EventBusManager.getInstance().register(this);
    }

    /**
     * Moves the header block along with the zooming scroll view and animates it back once the drag
     * ends.
     */
    class MyDropScrollListener implements DropZoomScrollView.DropScrollListner {

        @Override
        public void dropScrollY(int distance) {
            // Only downward drags move the header, by 60 percent of the distance, e.g. 100 px
            // scrolls it to -60, shifting its content 60 px down.
            if (distance >= 0) {
                llMineMessageView.scrollTo(0, (int) -(distance * 0.6));
                LogUtils.d(TAG, distance + "---distance----Y距离");
            }
        }

        @Override
        public void replyScroll(final float distance) {
            // Returns over 0.7 ms per pixel of drag, e.g. 100 px takes 70 ms.
            ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration((long) (distance * 0.7));
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (Float) animation.getAnimatedValue();
                    // As the animated value goes from 0 to 1, the offset shrinks linearly from
                    // -0.6 × distance to 0, ending where dragging started.
                    llMineMessageView.scrollTo(0, (int) -(distance * 0.6 - distance * 0.6 * cVal));
                }
            });
            anim.start();
        }
    }

    /**
     * Changes every is_use value of 2 to 1 in place and leaves other values alone, e.g. [0, 2, 1]
     * becomes [0, 1, 1].
     */
    private void formatData(List<AnchorMedalList.AnchorMedal> medalList) {
        for (int i = 0; i < medalList.size(); i++) {
            medalList.get(i).is_use = medalList.get(i).is_use == 2 ? 1 : medalList.get(i).is_use;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherUserInfo(RoomUserInfo userInfo) {
        LogUtils.d(TAG, "CLASS PersonalOtherInfo,FUNC onEventOtherUserInfo(),RUN...");
        if (userInfo.isSuccess()) {
            LogUtils.d(TAG, "CLASS PersonalOtherInfo,FUNC onEventOtherUserInfo(),SUCCESS");
            if (userInfo.isSuccess()) {
                // Ignores replies for other ids, so another page's request cannot overwrite this
                // profile.
                if (uid == userInfo.guagua_id) {
                    // A fresh object is filled field by field; the image fields are copied only
                    // when non-empty, so missing images stay null.
                    mUserInfo = new RoomUserInfo();

                    mUserInfo.guagua_id = userInfo.guagua_id;
                    if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
                        mUserInfo.headImgSmall = userInfo.headImgSmall;
                    }
                    if (!TextUtils.isEmpty(userInfo.headImgMid)) {
                        mUserInfo.headImgMid = userInfo.headImgMid;
                        // The mid-size head image is also used as the face; when it is empty, face
                        // stays null and updateUserInfoUI builds the default face URL.
                        mUserInfo.face = userInfo.headImgMid;
                    }
                    if (!TextUtils.isEmpty(userInfo.headImgBig)) {
                        mUserInfo.headImgBig = userInfo.headImgBig;
                    }
                    mUserInfo.gender = userInfo.gender;
                    mUserInfo.room_id = userInfo.room_id;
                    mUserInfo.backgroundImgBig = userInfo.backgroundImgBig;
                    mUserInfo.room_name = userInfo.room_name;
                    mUserInfo.coin = userInfo.coin;
                    mUserInfo.user_level = userInfo.user_level;
                    mUserInfo.follow_num = userInfo.follow_num;
                    mUserInfo.fans_num = userInfo.fans_num;
                    mUserInfo.signature = userInfo.signature;
                    mUserInfo.province = userInfo.province;
                    mUserInfo.is_author = userInfo.is_author;
                    mUserInfo.guagua_name = userInfo.guagua_name;
                    mUserInfo.userGrade = userInfo.userGrade;
                    mUserInfo.anchorGrade = userInfo.anchorGrade;
                    mUserInfo.curr_uplevel_value = userInfo.curr_uplevel_value;
                    mUserInfo.isFollow = userInfo.isFollow;
                    // mUserInfo is set now, so this call draws the header if the window is
                    // attached.
                    initUserInfo();
                }
            }

        } else {
            // A failed reply only logs the error, leaving the current header unchanged.
            LogUtils.d(TAG, "CLASS PersonalOtherInfoFUNC onEventOtherUserInfo(),fail:" + userInfo.getErrorObject().toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(ContributionRank rank) {
        if (rank.isSuccess()) {
            LogUtils.d(TAG, "CLASS PersonalOtherInfo,FUNC onEventContributionRank(),SUCCESS");
            initContributionRank(rank.list);
        } else {
            initContributionRank(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        if (follow.isSuccess()) {
            if (follow.isFollow) {
                if (mUserInfo != null && String.valueOf(uid).equals(follow.guagua_id)) {
                    mUserInfo.isFollow = follow.isFollow;
                    // A negative fan count from the reply is stored as 0.
                    mUserInfo.fans_num = (int) follow.fansNum>=0?(int)follow.fansNum:0;
                    displayFollowedUi();
                    ToastUtils.showToast(this, R.string.attention_follow_anchor_success);
                }
            } else {
                if (mUserInfo != null && String.valueOf(uid).equals(follow.guagua_id)) {
                    mUserInfo.isFollow = follow.isFollow;
                    mUserInfo.fans_num = (int) follow.fansNum>=0?(int)follow.fansNum:0;
                    displayUnFollowedUi();
                    ToastUtils.showToast(this, R.string.attention_follow_anchor_cancel);
                }
            }

            // Re-posts the result as a FollowEvent for other listeners, even when the reply was
            // for a different id.
            EventBusManager.getInstance().post(new FollowEvent(follow.isFollow, follow.guagua_id));
        } else {
            // This error code calls the room callback's exitLogin and returns before re-enabling
            // the follow icon.
            if (follow.getErrorCodeID() == 200300) {
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
                return;
            }
            // On other failures the fan count saved at the last full redraw goes back on screen.
            userFansTv.setText(getStringNumFormat(initFollows));
            ToastUtils.showToast(getApplicationContext(), R.string.li_follow_fail);
        }
        // Reached on success and on ordinary failures, letting the next tap send a request again.
        isEnableClickFollow = true;
    }

    /**
     * Counts below 10000 show as digits; larger counts show as ten-thousands with one truncated
     * decimal, e.g. 123456 gives 12 and (123456 - 120000) / 1000 = 3, so "12.3万", and 10000 gives
     * "1.0万".
     */
    private String getStringNumFormat(long num) {
        String srtFormatNum;
        LogUtils.d(TAG, "CLASS PersonalOtherInfoFUNC getStringNumFormat(),num" + num);
        if (num < 10000) {
            srtFormatNum = num + "";
            return srtFormatNum;
        } else {
            long wan = num / 10000;
            long qian = (num - (wan * 10000)) / 1000;
            srtFormatNum = wan + "." + qian + "万";
            return srtFormatNum;
        }
    }

    /**
     * Fan count copied from mUserInfo by updateUserInfoUI and used by onEventFollow to undo a
     * failed change.
     */
    private int initFollows;

    /**
     * Holds the last non-empty contributor list received.
     */
    ArrayList<ContributionRank.RankBean> mRankList = new ArrayList<>();

    /**
     * Fills up to three contributor avatars in rank order; a list of five shows only the first
     * three.
     */
    private void initContributionRank(ArrayList<ContributionRank.RankBean> list) {
        LogUtils.d(TAG, "CLASS PersonalOtherInfo,FUNC initContributionRank(),list:" + list);
        // A null or empty list leaves the stored list and the avatars as they were.
        if (list == null || list.size() == 0) {
            if (mRankList.size() > 0) {


            }
        } else {
            mRankList.clear();
            mRankList.addAll(list);

            // With one or two entries, only those avatar slots are set, and the remaining slots
            // keep their previous images.
            if (mRankList.size() == 1) {
                personalContributionOneSDV.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
            } else {
                if (mRankList.size() == 2) {
                    personalContributionOneSDV.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
                    personalContributionTwoSDV.setImageURI(Uri.parse(mRankList.get(1).headImgSmall));
                } else {
                    if (mRankList.size() >= 3) {
                        personalContributionOneSDV.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
                        personalContributionTwoSDV.setImageURI(Uri.parse(mRankList.get(1).headImgSmall));
                        personalContributionThreeSDV.setImageURI(Uri.parse(mRankList.get(2).headImgSmall));
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_button_back) {
            finish();
        } else if (v.getId() == R.id.title_button_report) {
            doReport();
        } else if (v.getId() == R.id.personal_follow_iv) {
            // Sends a request only while enabled, then disables further taps until onEventFollow
            // runs.
            if (isEnableClickFollow)
                doFollowUser();
            isEnableClickFollow = false;

        } else if (v.getId() == R.id.layout_tabmain_personal_attention) {
            // The following list opens with open_flag 0 and the fans list with open_flag 1, both
            // for this uid.
            Intent intent = new Intent(this, AttentionFansActivity.class);
            intent.putExtra("open_flag", 0);
            intent.putExtra("Uid", uid);
            startActivity(intent);
        } else if (v.getId() == R.id.layout_tabmain_personal_follow) {
            Intent fIntent = new Intent(this, AttentionFansActivity.class);
            fIntent.putExtra("open_flag", 1);
            fIntent.putExtra("Uid", uid);
            startActivity(fIntent);
        } else if (v.getId() == R.id.layout_tabmain_personal_level) {
            // Opens the anchor level screen or the user level screen according to the Intent's
            // isAnchor flag.
            if (isAnchor) {
                Intent fIntent = new Intent(this, AnchorLevelActivity.class);
                fIntent.putExtra("Uid", uid);
                startActivity(fIntent);
            } else {
                Intent fIntent = new Intent(this, UserLevelActivity.class);
                fIntent.putExtra("Uid", uid);
                startActivity(fIntent);
            }
        } else if (v.getId() == R.id.layout_personal_contribution) {
            // The rank block and each of the three avatars all open the same contribution rank
            // screen for this uid.
            Intent intent = new Intent(this, ContributionRankActivity.class);
            intent.putExtra("user_id", uid);
            startActivity(intent);
        } else if (v.getId() == R.id.sdv_personal_contribution_one) {
            Intent intent = new Intent(this, ContributionRankActivity.class);
            intent.putExtra("user_id", uid);
            startActivity(intent);
        } else if (v.getId() == R.id.sdv_personal_contribution_two) {
            Intent intent = new Intent(this, ContributionRankActivity.class);
            intent.putExtra("user_id", uid);
            startActivity(intent);
        } else if (v.getId() == R.id.sdv_personal_contribution_three) {
            Intent intent = new Intent(this, ContributionRankActivity.class);
            intent.putExtra("user_id", uid);
            startActivity(intent);
        }
    }


    /**
     * Builds a web page address from a fixed template: the two placeholder words are replaced with
     * the given id and the current room manager's m_lOemID, then the %s is filled with type.
     */
    public void openContributionRank(long uid, String type, String positionStr) {
        Intent cintent = new Intent(this, WebViewActivity.class);
        String url = "http://service.mobile.app.example/static/contribution/pslist.html?recv_uid=guagua_id&oemid=roomid&type=%s";
        if (url.contains("guagua_id") && url.contains("roomid")) {
            url = url.replace("guagua_id", "" + uid);
            url = url.replace("roomid", "" + LiveRoomManager.getInstance().m_lOemID);
        }
        // String.format runs after the replacements, so the id and oem id must not add their own %
        // signs; numbers never do.
        String uri = String.format(url, type);
        cintent.putExtra("url", uri);
        cintent.putExtra("postype", positionStr);
        startActivity(cintent);
    }

    /**
     * Asks for confirmation first; the report is sent only when the positive button is pressed,
     * and any other button just closes the dialog.
     */
    public void doReport() {
        LogUtils.e(TAG, "====>doReport");
        GAlertDialog.Builder builder = new GAlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定举报吗？");
        builder.setPositiveButton("确定");
        builder.setNegativeButton("取消");
        builder.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The analytics event and the success toast come before the request is sent,
                    // so the toast does not depend on the server reply.
                    TCAgent.onEvent(getApplicationContext(), "直播间", "点击举报确定按钮");
                    ToastUtils.showToast(getApplicationContext(), "举报成功，我们会尽快妥善处理！");
                    mRoomRequest.reqReport(uid, 20000);
                }

            }
        });
        builder.showCenter();
    }

    /**
     * Sends a cancel request when the page shows the user as followed and a follow request
     * otherwise; the result arrives later in onEventFollow, which updates hasFollowed.
     */
    public void doFollowUser() {
        if (hasFollowed) {
            mRoomRequest.cancelPersonalOtherFollow(uid);
        } else {
            mRoomRequest.reqFollow(uid, "7");
        }
    }

}
