/*
 * Drives the personal-center tab: a header with avatar, name, id, coin balance and level progress,
 * a ranking strip, and a four-column grid of shortcut cells whose set and order depend on the
 * user's role. Requests go out from onResume, fresh and the click handlers, and their replies
 * arrive on the main thread through the EventBus subscribers, which update the cached user, the
 * shared lists and their adapters. onEventUserInfo is the hub: it merges the reply into the cached
 * user, sets the two role flags and then rebuilds the header and grid through initUserInfo. For
 * viewers, the first follow-list reply after a refresh starts a 30-second Timer that posts to the
 * Handler, which requests the list again until onPauseFragment cancels it. The indexes used in
 * onItemClickListener, PACKAGE_POSITION, DND_POSITION and the sign index 6 all rely on the order
 * in which initUserInfo adds cells.
 */
package com.eldanex.commerce.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.faceunity.fulive.FUBeautyActivity;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.CloseRankAdapter;
import com.eldanex.commerce.adapter.CommonViewHolder;
import com.eldanex.commerce.adapter.ContributionTRAdapter;
import com.eldanex.commerce.adapter.MyBottomGridAdapter;
import com.eldanex.commerce.adapter.MyFocusAdapter;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.CloseRankInfo;
import com.eldanex.commerce.bean.ContributionTotalRank;
import com.eldanex.commerce.bean.Data;
import com.eldanex.commerce.bean.DotShowEvent;
import com.eldanex.commerce.bean.FirstDoBean;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.bean.MineCloseRankListBean;
import com.eldanex.commerce.bean.MyFocus;
import com.eldanex.commerce.bean.PushRuleState;
import com.eldanex.commerce.bean.RankBean;
import com.eldanex.commerce.bean.Sign;
import com.eldanex.commerce.bean.SignEvent;
import com.eldanex.commerce.bean.SignListResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.ui.AttentionFansActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.commerce.ui.personal.AnchorLevelActivity;
import com.eldanex.commerce.ui.personal.ComplaintsActivity;
import com.eldanex.commerce.ui.personal.ContributionRankActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.commerce.ui.personal.ParcleGiftList;
import com.eldanex.commerce.ui.personal.PersonalDiamondActivity;
import com.eldanex.commerce.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.commerce.ui.personal.PersonalTimeValueActivity;
import com.eldanex.commerce.ui.personal.PersonalUploadSecretPhotoActivity;
import com.eldanex.commerce.ui.personal.PhoneBindSateActivity;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.commerce.ui.personal.UserLevelActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.SpacesItemDecoration;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.SignInDialog;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 *
 */
public class MineFragment extends Fragment implements View.OnClickListener, CommonViewHolder.onItemCommonClickListener {
    private TextView nikenameTv, idTv, goldCoinTv, nextLevelTv;
    private RelativeLayout settingsRL;
    private SimpleDraweeView mineHeadSDV;
    private RecyclerView myFocusRecyclerView;
    private RecyclerView closeRecyclerView;
    private MyFocusAdapter myFocusAdapter;
    private RelativeLayout myFocusReleativeLayout;
    private ContributionTRAdapter contributionTRAdapter;
    private RelativeLayout contributionRankReleativeLayout;
    private RelativeLayout closeRankReleativeLayout;
    /**
     * Message code that the timer task posts and the handler matches, so the follow list is
     * requested again on the handler's thread.
     */
    private final int REFRESH_FOLLOW_LIST = 1001;

    /**
     * Created lazily in onResume. fresh, initUserInfo, the do-not-disturb cell and showSignDialog
     * call it without a null check, so they depend on onResume having run first.
     */
    private HomeRequest mHomeRequest;
    /**
     * Set in onViewCreated; fresh does nothing until then.
     */
    private boolean isViewCreated;
    /**
     * True from onCreateView until onDestroy; initUserInfo does nothing outside that window.
     */
    private boolean isAttach = false;
    /**
     * Copied from every user-info reply before initUserInfo runs; it picks the grid layout, the
     * click table and the header click target.
     */
    private boolean isAnchor = false;
    /**
     * Set from is_linkanchor; among anchors it chooses between the private-broadcast grid with the
     * close rank and the plain anchor grid with the contribution rank.
     */
    private boolean isPrivateBroadcastAnchor = false;
    /**
     * Handed to MyFocusAdapter and changed in place with clear and addAll before the adapter is
     * notified.
     */
    private ArrayList<MyFocus.FocusBean> mFocusList = new ArrayList<>();
    private ArrayList<RankBean> mRankList = new ArrayList<>();
    private CloseRankAdapter closeRankAdapter;
    /**
     * Holds at most the first three close-rank entries of the latest non-empty reply.
     */
    private ArrayList<CloseRankInfo> closeRankList = new ArrayList<>();
    /**
     * Non-null only while follow-list polling runs; task is assigned and cancelled together with
     * it.
     */
    private Timer timer;
    private RecyclerView myBottomGridRecyclerView;
    private MyBottomGridAdapter myBottomGridAdapter;
    /**
     * Rebuilt from scratch by each initUserInfo call, so a cell's index is fixed by the order of
     * the add calls in that method.
     */
    private ArrayList<com.eldanex.commerce.bean.Data> myBottomGridList = new
            ArrayList<>();
    private Dialog mLoadingDialog;
    private RoomRequest mRoomRequest;
    /**
     * Keyed by user id, so each account keeps its own sign-in red-point state.
     */
    private SharedPrefUtil signSp;
    private SharedPrefUtil packageSp;
    /**
     * In the viewer grid the cells run recharge 0, medal wall 1, beans 2, protection 3, browsing
     * 4, activities 5, sign-in 6, package 7, complaints 8, which puts the package cell at index 7.
     */
    private final int PACKAGE_POSITION = 7;//this is a magic number,please do not modify it until you are really sure what you do
    private SharedPrefUtil ibDNDSp;
    /**
     * In the private-broadcast anchor grid, time value 0, album 1, recharge 2, beauty 3, beans 4,
     * protection 5, browsing 6, focus 7 and medal 8 come first, so the do-not-disturb cell, when
     * present, is at index 9.
     */
    private final int DND_POSITION = 9;//this is a magic number,please do not modify it until you are really sure what you do
    /**
     * Static local copy of the do-not-disturb switch. It is loaded from the ib_dnd preferences,
     * flipped on tap before the server answers, and reset by onEventPushRule when the answer
     * disagrees.
     */
    public static boolean ibDndState;
    /**
     * Cleared when a do-not-disturb request is sent and set again by any push-rule reply; taps in
     * between flip ibDndState without sending anything.
     */
    private boolean isRequstDisturb = true;//勿扰请求是否可以发起

    /**
     * ivOneEdit is shown only for anchors whose link_isfirst is 1 and hidden for other anchors.
     */
    private ImageView iv_level_red_point, ivOneEdit;
    private SharedPrefUtil isPaySP;
    private int isPay;
    /**
     * True at start and after onRefresh. The next MyFocus event starts the timer and clears this
     * flag, so later replies do not stack extra timers.
     */
    private boolean isStartTimer = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding the tab stops polling. Becoming visible again does not restart it; that needs
        // onRefresh plus a follow-list reply.
        if (!isVisibleToUser) {
            onPauseFragment();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing no parent means the inflated root is not attached here; the fragment manager
        // adds the returned view.
        View v = inflater.inflate(R.layout.li_fragment_tabmain_mine, null);
        initViewAndListener(v);
        isAttach = true;
        // Registered before any request is sent, so replies triggered from onResume reach the
        // subscribers; unregistered in onDestroy.
        EventBusManager.getInstance().register(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets fresh run from now on, once the views exist.
        isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomeRequest == null) {
            mHomeRequest = new HomeRequest();
        }
        // Asks for the full profile on every resume. The reply lands in onEventUserInfo, which
        // rebuilds the header and grid each time the tab comes back.
        mHomeRequest.reqUserInfo(UserManager.getUserID(), "all");
    }

    public void onRefresh() {
        // Re-arms the timer flag so the follow-list reply caused by fresh starts a new 30-second
        // poll.
        isStartTimer = true;
        fresh();
    }

    /**
     * 暂停Fragment生命周期
     */
    public void onPauseFragment() {
        // Both objects are cleared so the next poll starts from fresh ones. Only timer is tested
        // because onEventFollowList assigns timer and task at the same time. onDestroy and
        // setUserVisibleHint(false) also call this.
        if (timer != null) {
            timer.cancel();//将原任务从队列中移除
            timer = null;
            task.cancel();
            task = null;
        }
    }

    public void fresh() {
        // Calls before onViewCreated are ignored, not queued.
        if (isViewCreated) {
            if (mRoomRequest == null) {
                mRoomRequest = new RoomRequest();
            }
            // The reply goes to onEventUserBalance, which updates the coin text.
            mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,gradev2,money");
            // Viewers get their follow list, private-broadcast anchors get their close rank, and
            // other anchors only get the balance request.
            if (!UserManager.getUser().is_author) {
                mHomeRequest.reqFollowList();
            } else {
                if (isPrivateBroadcastAnchor) {
                    mHomeRequest.reqMineCloseRank(String.valueOf(UserManager.getUserID()));
                }
            }
        }
    }

    /**
     * 更新用户信息
     *
     * @param userInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(AppLiveUserInfo userInfo) {
        // Replies for any other user id are ignored. The cached user object is changed in place,
        // so every holder of UserManager.getUser() sees the new values.
        if (userInfo.isSuccess() && userInfo.guagua_id == UserManager.getUserID()) {
            AppLiveUserInfo currentUser = UserManager.getUser();
            // Image fields are overwritten only when the reply has a non-empty value, so a blank
            // field keeps the cached image; the fields below are copied as they come, including
            // empty or zero.
            if (!TextUtils.isEmpty(userInfo.headImgSmall))
                currentUser.headImgSmall = userInfo.headImgSmall;
            if (!TextUtils.isEmpty(userInfo.headImgMid)) {
                // The mid-size head image also becomes face and is stored through updateUserFace;
                // initUserInfo reads face for the avatar.
                currentUser.headImgMid = userInfo.headImgMid;
                currentUser.face = userInfo.headImgMid;
                UserManager.updateUserFace(currentUser.face);
            }
            if (!TextUtils.isEmpty(userInfo.headImgBig))
                currentUser.headImgBig = userInfo.headImgBig;
            if (!TextUtils.isEmpty(userInfo.backgroundImgSmall))
                currentUser.backgroundImgSmall = userInfo.backgroundImgSmall;
            if (!TextUtils.isEmpty(userInfo.backgroundImgMid))
                currentUser.backgroundImgMid = userInfo.backgroundImgMid;
            if (!TextUtils.isEmpty(userInfo.backgroundImgBig))
                currentUser.backgroundImgBig = userInfo.backgroundImgBig;

            currentUser.imgurl2_max = userInfo.imgurl2_max;
            currentUser.gender = userInfo.gender;
            currentUser.room_id = userInfo.room_id;
            currentUser.room_name = userInfo.room_name;
            currentUser.guagua_name = userInfo.guagua_name;
            currentUser.coin = userInfo.coin;
            currentUser.user_level = userInfo.user_level;
            currentUser.follow_num = userInfo.follow_num;
            currentUser.fans_num = userInfo.fans_num;
            currentUser.signature = userInfo.signature;
            currentUser.province = userInfo.province;
            currentUser.is_author = userInfo.is_author;
            currentUser.month_mictime = userInfo.month_mictime;
            currentUser.total_mictime = userInfo.total_mictime;
            currentUser.week_mictime = userInfo.week_mictime;
            currentUser.user_grade = userInfo.user_grade;
            currentUser.anchor_grade = userInfo.anchor_grade;
            currentUser.coinOut = userInfo.coinOut;
            currentUser.beansIn = userInfo.beansIn;
            // Both role flags are set before initUserInfo, which branches on them.
            this.isAnchor = userInfo.is_author;
            this.isPrivateBroadcastAnchor = userInfo.is_linkanchor;
            currentUser.is_linkanchor = userInfo.is_linkanchor;
            currentUser.time_price = userInfo.time_price;
            currentUser.time_long = userInfo.time_long;
            currentUser.price_range = userInfo.price_range;
            currentUser.disturb = userInfo.disturb;
            currentUser.link_isfirst = userInfo.link_isfirst;
            currentUser.prt_photos_status = userInfo.prt_photos_status;
            currentUser.isPay = userInfo.isPay;
            currentUser.imgurl_state = userInfo.imgurl_state;
            // Stored before initUserInfo because the recharge cell reads this flag from
            // preferences, not from the user object; a value of 0 turns on its first-recharge
            // badge.
            isPaySP.putInt("is_first_recharge_state", userInfo.isPay);
            isPaySP.commit();
            initUserInfo();
            // The level is looked up from curr_uplevel_value, and the same value is passed on to
            // compute the experience still needed.
            setUserInfo(UserManager.getInstance().getUserLevel(userInfo.curr_uplevel_value), userInfo.curr_uplevel_value);
        }
    }

    /**
     * 关注列表 UserList
     *
     * @param myFocus MyFocus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowList(MyFocus myFocus) {
        if (myFocus.isSuccess()) {
            // A non-empty list replaces the old entries. An empty list only hides the row and
            // leaves the stale entries in mFocusList. A failed reply changes nothing here.
            if (myFocus.list != null && myFocus.list.size() > 0) {
                mFocusList.clear();
                mFocusList.addAll(myFocus.list);
                if (myFocusRecyclerView != null) {
                    myFocusRecyclerView.setVisibility(View.VISIBLE);
                }
                if (myFocusAdapter != null) {
                    myFocusAdapter.notifyDataSetChanged();
                }
            } else {
                if (myFocusRecyclerView != null) {
                    myFocusRecyclerView.setVisibility(View.GONE);
                }
            }
        }
        // The timer starts whether or not this reply succeeded. Its task runs on the Timer thread
        // and only posts a message; the handler then calls reqFollowList, and that reply returns
        // here with isStartTimer already false.
        if (isStartTimer) {
            task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = REFRESH_FOLLOW_LIST;
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            // The first run is after 30000 ms, then again every 30000 ms until onPauseFragment
            // cancels it.
            timer.schedule(task, 30000L, 30000L);
            isStartTimer = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(ContributionTotalRank rank) {
        // A failed reply is passed on as null, which initContributionRank treats like an empty
        // list.
        if (rank.isSuccess()) {
            initContributionRank(rank.list);
        } else {
            initContributionRank(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRank(MineCloseRankListBean closeRankListBean) {
        if (closeRankListBean.isSuccess()) {
            if (closeRankListBean.getCloseRankInfoArrayList() != null && closeRankListBean.getCloseRankInfoArrayList().size() != 0) {
                closeRankList.clear();
                // Only the first three entries are kept; for example, a five-entry reply shows
                // entries 0, 1 and 2.
                if (closeRankListBean.getCloseRankInfoArrayList().size() > 3) {
                    closeRankList.addAll(closeRankListBean.getCloseRankInfoArrayList().subList(0, 3));
                } else {
                    closeRankList.addAll(closeRankListBean.getCloseRankInfoArrayList());
                }

                closeRankAdapter.notifyDataSetChanged();
            } else {
                // An empty reply hides the section only if nothing was shown before; otherwise the
                // previous ranks stay visible.
                if (closeRankList.size() <= 0) {
                    closeRankReleativeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initContributionRank(ArrayList<RankBean> list) {
        // Same rule as the close rank: new data replaces the old, and an empty or null list hides
        // the section only when nothing has been shown yet.
        if (list != null && list.size() != 0) {
            mRankList.clear();
            mRankList.addAll(list);
            contributionTRAdapter.notifyDataSetChanged();
        } else {
            if (mRankList.size() <= 0) {
                contributionRankReleativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置升级所需经验
     *
     * @param info
     */
    @SuppressLint("StringFormatMatches")
    private void setUserInfo(LevelInfo info, long curr_uplevel_value) {
        if (info != null) {
            // The remaining experience is clamped at zero. For example, a boundary of 1000 with a
            // current value of 750 shows 250, while a current value of 1200 shows 0 instead of
            // -200.
            nextLevelTv.setText(String.format(getString(R.string.user_level_need_empiric), info.getNextLevelBoundary() - curr_uplevel_value > 0 ? (info.getNextLevelBoundary() - curr_uplevel_value) : 0L));
        }
    }

    private void initUserInfo() {
        // Does nothing when there is no cached user, outside the onCreateView to onDestroy window,
        // or before the header views are bound.
        if (UserManager.getUser() != null && isAttach) {
            if (mineHeadSDV != null && idTv != null && nikenameTv != null) {
                String uri = UserManager.getUser().face;
                // An empty face falls back to a default avatar URL derived from the user id.
                if (!TextUtils.isEmpty(uri)) {
                    if (mineHeadSDV != null) {
                        mineHeadSDV.setImageURI(Uri.parse(uri));
                    }
                } else {
                    mineHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(UserManager.getUserID() + "")));
                }
                if (TextUtils.isEmpty(UserManager.getUserName())) {
                    nikenameTv.setText(R.string.li_default_name);
                } else {
                    nikenameTv.setText(UserManager.getUserName());
                }
                long id = UserManager.getUserID();
                // The id line is the localized prefix, a space, then the numeric id.
                String uidPrefix = getResources().getString(R.string.personal_center_uid_prefix) + " ";
                idTv.setText(uidPrefix + id);
                // Anchor grid. Private-broadcast anchors get time value and album first plus a
                // beauty cell; other anchors get a single become-anchor cell. That is why the two
                // click tables in onItemClickListener use different indexes.
                if (UserManager.getUser().is_author) {
                    myBottomGridList.clear();
                    if (isPrivateBroadcastAnchor) {
                        myBottomGridList.add(new Data(R.drawable.time_value_icon, getString(R.string.anchor_time_value)));
                        myBottomGridList.add(new Data(R.drawable.private_ablum_icon, getString(R.string.anchor_private_ablum)));
                    } else {
                        myBottomGridList.add(new Data(R.drawable.become_anchor, getString(R.string.become_anchor)));
                    }
                    Data info = new Data(R.drawable.mine_recharge_icon, getString(R.string.anchor_rechrage));
                    // The stored flag defaults to 0, so the badge shows until a user-info reply
                    // has stored a non-zero isPay.
                    if (isPaySP != null && isPaySP.getInt("is_first_recharge_state", 0) == 0) {
                        info.setFirstPlay(true);
                    } else {
                        info.setFirstPlay(false);
                    }
                    myBottomGridList.add(info);
                    if (isPrivateBroadcastAnchor)
                        myBottomGridList.add(new Data(R.drawable.beauty_icon, getString(R.string.anchor_beauty_setting)));
                    myBottomGridList.add(new Data(R.drawable.my_bean_value_icon, getString(R.string.anchor_my_beans)));
                    myBottomGridList.add(new Data(R.drawable.secret_protection_icon, getString(R.string.mine_user_secrect_protect)));
                    myBottomGridList.add(new Data(R.drawable.my_browsing_icon, getString(R.string.anchor_my_browsing)));
                    myBottomGridList.add(new Data(R.drawable.my_focus_icon, getString(R.string.anchor_my_focus)));
                    myBottomGridList.add(new Data(R.drawable.anchor_medal_icon, getString(R.string.anchor_medeal)));
                    if (isAnchor) {
                        // The cell exists only when link_isfirst is 1. Its icon, ibDndState and
                        // the stored flag are all reset from the server's disturb value, which
                        // overrides any earlier local toggle.
                        if (UserManager.getUser().link_isfirst == 1) {
                            myBottomGridList.add(new Data(UserManager.getUser().disturb == 0 ? R.drawable.li_toggle_btn_unchecked : R.drawable.li_bussiness_btn, getString(R.string.anchor_do_not_disturb)));
                            ibDndState = UserManager.getUser().disturb == 1;
                            ibDNDSp.putBoolean("ib_dnd_state", UserManager.getUser().disturb == 1);
                            ibDNDSp.commit();
                            ivOneEdit.setVisibility(View.VISIBLE);
                        } else {
                            ivOneEdit.setVisibility(View.GONE);
                        }
                    }
                    myBottomGridList.add(new Data(R.drawable.wonderful_activities_icon, getString(R.string.anchor_wonderful_activities)));
                    myBottomGridList.add(new Data(R.drawable.mine_complaints_icon, getString(R.string.anchor_complainties)));
                    myBottomGridAdapter.notifyDataSetChanged();
                    // A new adapter is bound to the shared list on each rebuild, and the matching
                    // rank is requested. The reply goes to onEventCloseRank or
                    // onEventContributionRank.
                    if (isPrivateBroadcastAnchor) {
                        closeRankReleativeLayout.setVisibility(View.VISIBLE);
                        closeRankAdapter = new CloseRankAdapter(closeRankList, getContext());
                        if (closeRecyclerView != null) {
                            closeRecyclerView.setAdapter(closeRankAdapter);
                        }
                        mHomeRequest.reqMineCloseRank(String.valueOf(UserManager.getUserID()));
                    } else {
                        contributionRankReleativeLayout.setVisibility(View.VISIBLE);
                        contributionTRAdapter = new ContributionTRAdapter(mRankList, getContext());
                        if (mContributionTRecyclerview != null) {
                            mContributionTRecyclerview.setAdapter(contributionTRAdapter);
                        }
                        mHomeRequest.reqContributionTotalRank(String.valueOf(UserManager.getUserID()));
                    }
                } else {
                    // Viewer grid of nine cells, whose order the third table in
                    // onItemClickListener and PACKAGE_POSITION follow; with four columns it fills
                    // rows of 4, 4 and 1.
                    myBottomGridList.clear();
                    Data info = new Data(R.drawable.mine_recharge_icon, getString(R.string.anchor_rechrage));
                    if (isPaySP != null && isPaySP.getInt("is_first_recharge_state", 0) == 0) {
                        info.setFirstPlay(true);
                    } else {
                        info.setFirstPlay(false);
                    }
                    myBottomGridList.add(info);
                    myBottomGridList.add(new Data(R.drawable.medal_wall_icon, getString(R.string.mine_user_telecop_wall)));
                    myBottomGridList.add(new Data(R.drawable.my_bean_value_icon, getString(R.string.mine_user_beans)));
                    myBottomGridList.add(new Data(R.drawable.secret_protection_icon, getString(R.string.mine_user_secrect_protect)));
                    myBottomGridList.add(new Data(R.drawable.my_browsing_icon, getString(R.string.anchor_my_browsing)));
                    myBottomGridList.add(new Data(R.drawable.wonderful_activities_icon, getString(R.string.mine_user_exciting_activities)));
                    Data signInfo = new Data(R.drawable.sign_in_icon, getString(R.string.mine_user_sign_in));
                    // The sign-in red point shows unless today_is_sign is stored as true; a
                    // missing key counts as not signed in.
                    if (signSp != null && !signSp.getBoolean("today_is_sign", false)) {
                        signInfo.setDisplayRedPoint(true);
                    } else {
                        signInfo.setDisplayRedPoint(false);
                    }
                    myBottomGridList.add(signInfo);
                    Data packageInfo = new Data(R.drawable.mine_package_icon, getString(R.string.mine_user_package));
                    // The package red point shows only when a DotShowEvent stored true; tapping
                    // the package cell clears it.
                    if (packageSp != null && packageSp.getBoolean("package_is_show_red_point", false)) {
                        packageInfo.setDisplayRedPoint(true);
                    } else {
                        packageInfo.setDisplayRedPoint(false);
                    }
                    myBottomGridList.add(packageInfo);
                    myBottomGridList.add(new Data(R.drawable.mine_complaints_icon, getString(R.string.mine_user_make_complaints)));
                    myBottomGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance userBalance) {
        if (userBalance.isSuccess()) {
            UserManager.getUser().coin = userBalance.money;
            String coin = UserManager.getUser().coin;
            // The last two characters of the balance string are dropped before display, so "12345"
            // shows as "123". A string of two characters or fewer leaves the previous text in
            // place.
            if (!TextUtils.isEmpty(coin) && coin.length() > 2) {
                String coinStr = coin.substring(0, coin.length() - 2);
                goldCoinTv.setText(coinStr);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushRule(PushRuleState pushRuleState) {
        if (pushRuleState.isSuccess()) {
            // This parses as (disturb == 1) == ibDndState, so it tests whether the server's value
            // matches the local toggle. For example, tapping from off sets ibDndState true and
            // sends "1"; a reply with disturb 1 matches.
            if (pushRuleState.disturb == 1 == ibDndState && UserManager.getUser().is_linkanchor) {
                ToastUtils.showToast(getActivity(), "设置成功");
                // Sends 5 when disturb is 1 and 0 otherwise, with 1 as the last argument.
                LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), pushRuleState.disturb == 1 ? 5 : 0, 1);
                // Replaces the cell at DND_POSITION, which is the do-not-disturb cell only in the
                // private-broadcast anchor grid that has it.
                myBottomGridAdapter.getDataList().set(DND_POSITION, new Data(pushRuleState.disturb == 1 ? R.drawable.li_bussiness_btn : R.drawable.li_toggle_btn_unchecked, getString(R.string.anchor_do_not_disturb)));
                myBottomGridAdapter.notifyItemChanged(DND_POSITION, "updateBottomGridAdapter");
                ibDNDSp.putBoolean("ib_dnd_state", pushRuleState.disturb == 1);
                ibDNDSp.commit();
            } else if (pushRuleState.is_viewpos.equals("")) {
                ToastUtils.showToast(getActivity(), "设置失败，请重试");
            }
        } else {
            // Any unsuccessful reply, whatever request caused it, shows the network toast.
            ToastUtils.showToast(getActivity(), "网络不好请重试");
        }
        // A do-not-disturb request that failed or got the other flag back returns the local state
        // to its previous value, which the grid cell still shows.
        if (!isRequstDisturb && !(pushRuleState.isSuccess() && pushRuleState.disturb == 1 == ibDndState)) {
            ibDndState = !ibDndState;
        }
        // Any push-rule reply allows the next tap to send a request again.
        isRequstDisturb = true;
    }

    //判断背包是否显示小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDotShowEvent(DotShowEvent dotShowEvent) {
        // Only viewers have a package cell at PACKAGE_POSITION.
        if (!isAnchor) {
            // The dot is set if either this event or the previous one flagged it. For example, a
            // true event followed by a false one still sets the dot on the second event, and only
            // the third event looks at false alone. Events never clear the dot.
            if (showGiftDotFirst || dotShowEvent.showGiftDot) {
                Data info = new Data(R.drawable.mine_package_icon, getString(R.string.mine_user_package));
                info.setDisplayRedPoint(true);
                myBottomGridAdapter.getDataList().set(PACKAGE_POSITION, info);
                myBottomGridAdapter.notifyItemChanged(PACKAGE_POSITION, "updateBottomGridAdapter");
                packageSp.putBoolean("package_is_show_red_point", true);
                packageSp.commit();
            }
            showGiftDotFirst = dotShowEvent.showGiftDot;
        }
    }


    /**
     * Assigned together with timer in onEventFollowList and cancelled together with it in
     * onPauseFragment.
     */
    private TimerTask task;
    private boolean showGiftDotFirst;
    /**
     * Created with the field initializers, so it is bound to the looper of the thread that
     * constructs the fragment; messages from the Timer thread are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_FOLLOW_LIST:
                    if (mHomeRequest != null) {
                        mHomeRequest.reqFollowList();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initViewAndListener(View view) {
        ibDNDSp = new SharedPrefUtil(getContext(), "ib_dnd");
        // The static switch state is restored from storage on every view creation, before any
        // server reply corrects it.
        ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
        isPaySP = new SharedPrefUtil(getContext(), "is_first_recharge");
        // Read here from the same key that onEventUserInfo writes.
        isPay = isPaySP.getInt("is_first_recharge_state", 0);
        // Both preference files are named with the current user id, so red-point state stays
        // separate per account.
        signSp = new SharedPrefUtil(getContext(), UserManager.getUserID() + "_sign");
        packageSp = new SharedPrefUtil(getContext(), UserManager.getUserID() + "_package_update_state");
        settingsRL = (RelativeLayout) view.findViewById(R.id.mine_setting_rl);
        settingsRL.setOnClickListener(this);
        ivOneEdit = (ImageView) view.findViewById(R.id.iv_one_edit);
        ivOneEdit.setOnClickListener(this);
        view.findViewById(R.id.top_expand_iv).setOnClickListener(this);
        view.findViewById(R.id.follow_expand_iv).setOnClickListener(this);
        view.findViewById(R.id.my_fans_iv).setOnClickListener(this);

        view.findViewById(R.id.my_level_expand_iv).setOnClickListener(this);

        myFocusReleativeLayout = (RelativeLayout) view.findViewById(R.id.my_focus_rel);
        myFocusReleativeLayout.setOnClickListener(this);

        contributionRankReleativeLayout = (RelativeLayout) view.findViewById(R.id.anchor_contribution_rank_rel);
        contributionRankReleativeLayout.setOnClickListener(this);

        closeRankReleativeLayout = (RelativeLayout) view.findViewById(R.id.anchor_close_rank_rel);
        closeRankReleativeLayout.setOnClickListener(this);

        view.findViewById(R.id.contribution_rank_expand_iv).setOnClickListener(this);
        view.findViewById(R.id.mine_follow_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_level_rl).setOnClickListener(this);
        // Anchors get horizontal close-rank and contribution-rank lists without adapters; adapters
        // are attached later in initUserInfo. The follow section is hidden for them.
        if (UserManager.getUser().is_author) {
            view.findViewById(R.id.top_expand_iv).setVisibility(View.VISIBLE);
            closeRecyclerView = (RecyclerView) view.findViewById(R.id.close_rank_recyclerview);
            mContributionTRecyclerview = (RecyclerView) view.findViewById(R.id.contribution_rank_recyclerview);
            myFocusReleativeLayout.setVisibility(View.GONE);
            LinearLayoutManager closeLM = new MyLinearLayoutManager(getContext());
            closeLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            closeRecyclerView.addItemDecoration(new SpacesItemDecoration(MediaUtils.dip2px(getContext(), 20.0F)));
            closeRecyclerView.setLayoutManager(closeLM);

            LinearLayoutManager contributionLM = new MyLinearLayoutManager(getContext());
            contributionLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            mContributionTRecyclerview.addItemDecoration(new SpacesItemDecoration(MediaUtils.dip2px(getContext(), 20.0F)));
            mContributionTRecyclerview.setLayoutManager(contributionLM);
        } else {
            // Viewers get the follow row with its adapter attached at once, and the contribution
            // section hidden.
            myFocusReleativeLayout.setVisibility(View.VISIBLE);
            contributionRankReleativeLayout.setVisibility(View.GONE);
            myFocusRecyclerView = (RecyclerView) view.findViewById(R.id.my_focus_recyclerview);
            myFocusAdapter = new MyFocusAdapter(mFocusList, getContext());
            myFocusRecyclerView.setAdapter(myFocusAdapter);
            LinearLayoutManager mLinearLayoutManager = new MyLinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            myFocusRecyclerView.addItemDecoration(new SpacesItemDecoration(MediaUtils.dip2px(getContext(), 20.0F)));
            myFocusRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
        mineHeadSDV = (SimpleDraweeView) view.findViewById(R.id.sdv_personal_user_head);
        mineHeadSDV.setOnClickListener(this);
        nikenameTv = (TextView) view.findViewById(R.id.tv_personal_user_name);
        idTv = (TextView) view.findViewById(R.id.tv_personal_userid);
        goldCoinTv = (TextView) view.findViewById(R.id.tv_mine_gold_coin);
        nextLevelTv = (TextView) view.findViewById(R.id.iv_next_level);
        iv_level_red_point = (ImageView) view.findViewById(R.id.iv_level_red_point);
        // The level red point stays visible until level_first is stored as 1, which a tap on the
        // level row does.
        if (PreferencesUtils.getSharePrefInt(getContext(), "guagua", "level_first", 0) == 1) {
            iv_level_red_point.setVisibility(View.GONE);
        } else {
            iv_level_red_point.setVisibility(View.VISIBLE);
        }
        myBottomGridRecyclerView = (RecyclerView) view.findViewById(R.id.my_bottom_grid_recyclerview);
        // Four columns, which fits the viewer grid's nine cells into rows of 4, 4 and 1.
        myBottomGridRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter gets the shared grid list and this fragment as click listener, so taps
        // arrive in onItemClickListener with the cell index.
        myBottomGridAdapter = new MyBottomGridAdapter(getContext(), myBottomGridList, this);
        myBottomGridRecyclerView.setAdapter(myBottomGridAdapter);
    }

    private RecyclerView mContributionTRecyclerview;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling and marks the fragment detached so late user-info replies do not touch the
        // views, then stops event delivery.
        onPauseFragment();
        isAttach = false;
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id. Several pairs of ids, such as a row and its arrow, lead to the same
        // screen.
        if (view.getId() == R.id.anchor_contribution_rank_rel || view.getId() == R.id.contribution_rank_expand_iv) {
            Intent intent = new Intent(getContext(), ContributionRankActivity.class);
            intent.putExtra("user_id", UserManager.getUserID());
            startActivity(intent);
        } else if (view.getId() == R.id.mine_setting_rl) {
            TCAgent.onEvent(getContext(), "我的", "点击设置按钮");
            startActivity(new Intent(getContext(), SettingActivity.class));
        } else if (view.getId() == R.id.iv_one_edit) {
            startActivity(new Intent(getContext(), AnchorCertificationInfoActivity.class));
        } else if (view.getId() == R.id.sdv_personal_user_head) {
            TCAgent.onEvent(getActivity(), "我的", "点击个人资料区");
            // Anchors go to the head-image editor unless a server-fed switch in LiveApplication
            // disables it, in which case its message is shown; without that switch object the
            // editor opens. Viewers go to the full profile editor.
            if (isAnchor) {
                if (LiveApplication.getInstance().getFaceAndNickNameBean() != null) {
                    if (LiveApplication.getInstance().getFaceAndNickNameBean().isDisabled_face_on()) {//禁止主播修改头像开关
                        ToastUtils.showToast(getContext(), LiveApplication.getInstance().getFaceAndNickNameBean().getDisabled_face_message());
                    } else {
                        startActivity(new Intent(getContext(), HeadImgModifyActivity.class));
                    }
                } else {
                    startActivity(new Intent(getContext(), HeadImgModifyActivity.class));
                }

            } else {
                startActivity(new Intent(getContext(), PersonalInfoModifyActivity.class));
            }
        } else if (view.getId() == R.id.top_expand_iv) {
            startActivity(new Intent(getContext(), PersonalInfoModifyActivity.class));
        } else if (view.getId() == R.id.my_focus_rel || view.getId() == R.id.follow_expand_iv) {
            Intent intent = new Intent(getContext(), AttentionFansActivity.class);
            // open_flag 0 opens the follow tab; the fans branch below passes 1.
            intent.putExtra("open_flag", 0);
            intent.putExtra("Uid", LiveSDKManager.getInstance().getUid());
            startActivity(intent);
        } else if (view.getId() == R.id.mine_follow_rl || view.getId() == R.id.my_fans_iv) {
            TCAgent.onEvent(getContext(), "我的", "点击粉丝按钮");
            Intent intent = new Intent(getContext(), AttentionFansActivity.class);
            intent.putExtra("open_flag", 1);
            intent.putExtra("Uid", LiveSDKManager.getInstance().getUid());
            startActivity(intent);
        } else if (view.getId() == R.id.mine_level_rl || view.getId() == R.id.my_level_expand_iv) {
            // The first tap stores level_first as 1 and hides the red point for good.
            int value = PreferencesUtils.getSharePrefInt(getContext(), "guagua", "level_first", 0);
            if (value == 0) {
                PreferencesUtils.putSharePref(getContext(), "guagua", "level_first", 1);
                iv_level_red_point.setVisibility(View.GONE);
            }
            if (isAnchor) {
                Intent intent = new Intent(getContext(), AnchorLevelActivity.class);
                intent.putExtra("Uid", UserManager.getUserID());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), UserLevelActivity.class);
                intent.putExtra("Uid", UserManager.getUserID());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.anchor_close_rank_rel) {
            Intent intent = new Intent(getContext(), CloseBoardActivity.class);
            // The anchor id is passed as a string, not as a long.
            intent.putExtra("anchorId",String.valueOf(UserManager.getUserID()));
            startActivity(intent);
        }
    }

    private void enterMedalDescPage() {
        // Opens a fixed web page in WebViewActivity, started through the context instead of the
        // fragment.
        String anchorMedalDescUrl = "http://medal.example/static/anchormedal/index.html";
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", anchorMedalDescUrl);
        getContext().startActivity(intent);
    }

    private void enterMedalSelectPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MedalSelectActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // Three tables, one for each grid built by initUserInfo: private-broadcast anchor, other
        // anchor and viewer. Each case number must match the cell's index in that grid.
        if (isAnchor) {
            if (isPrivateBroadcastAnchor) {
                // Without the do-not-disturb cell, later cells sit one index earlier.
                if (UserManager.getUser().link_isfirst != 1 && position >= DND_POSITION) position++;
                switch (position) {
                    case 0://时间价值
                        Intent intent = new Intent(getContext(), PersonalTimeValueActivity.class);
                        intent.putExtra("price_range", UserManager.getUser().price_range);
                        intent.putExtra("time_long", UserManager.getUser().time_long);
                        startActivity(intent);
                        break;
                    case 1://私密相册
                        Intent mIntent = new Intent(getContext(), PersonalUploadSecretPhotoActivity.class);
                        startActivity(mIntent);
                        break;
                    case 2://充值
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("进入充值页面来源", "我的>>我要充值");
                        TCAgent.onEvent(getContext(), "充值", "进入充值页面", map);
                        TCAgent.onEvent(getContext(), "我的", "点击我的金币按钮");
                        Intent intentOrder = new Intent(getContext(), PayOrderActivity.class);
                        startActivity(intentOrder);
                        break;
                    case 3://美颜设置
                        checkPermissons();
                        break;
                    case 4://我的钻石
                        startActivity(new Intent(getContext(), PersonalDiamondActivity.class));
                        break;
                    case 5://手机绑定
                        startActivity(new Intent(getContext(), PhoneBindSateActivity.class));
                        break;
                    case 6://我的浏览
                        startActivity(new Intent(getContext(), BrowseHistoryActivity.class));
                        break;
                    case 7://我的关注
                        Intent mIntentFan = new Intent(getContext(), AttentionFansActivity.class);
                        mIntentFan.putExtra("open_flag", 0);
                        mIntentFan.putExtra("Uid", LiveSDKManager.getInstance().getUid());
                        startActivity(mIntentFan);
                        break;
                    case 8://主播勋章
                        enterMedalDescPage();
                        break;
                    case DND_POSITION://勿扰模式
                        // The switch is flipped locally first. onEventPushRule keeps the new value
                        // if the server echoes it and reverts it otherwise.
                        ibDndState = !ibDndState;
                        if (isRequstDisturb) {
                            // Only the first tap in a round sends the request; the first three
                            // arguments are empty strings.
                            mHomeRequest.reqSetPushRule("", "", "", ibDndState ? "1" : "0");
                        }
                        isRequstDisturb = false;
                        break;
                    case 10://精彩活动
                        startActivity(new Intent(getContext(), TabActivity2.class));
                        break;
                    case 11://我要举报
                        Intent mIntent2 = new Intent(getContext(), ComplaintsActivity.class);
                        startActivity(mIntent2);
                        break;
                }
            } else {
                // Plain anchor grid: become anchor 0, recharge 1, beans 2, protection 3, browsing
                // 4, focus 5 and medal 6, then activities and complaints, with no index shift.
                switch (position) {
                    case 0://成为主播
                        startActivity(new Intent(getContext(), AnchorCertificationInfoActivity.class));
                        break;
                    case 1://充值
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("进入充值页面来源", "我的>>我要充值");
                        TCAgent.onEvent(getContext(), "充值", "进入充值页面", map);
                        TCAgent.onEvent(getContext(), "我的", "点击我的金币按钮");
                        Intent intentOrder = new Intent(getContext(), PayOrderActivity.class);
                        startActivity(intentOrder);
                        break;
                    case 2://我的钻石
                        startActivity(new Intent(getContext(), PersonalDiamondActivity.class));
                        break;
                    case 3://手机绑定
                        startActivity(new Intent(getContext(), PhoneBindSateActivity.class));
                        break;
                    case 4://我的浏览
                        startActivity(new Intent(getContext(), BrowseHistoryActivity.class));
                        break;
                    case 5://我的关注
                        Intent mIntentFan = new Intent(getContext(), AttentionFansActivity.class);
                        mIntentFan.putExtra("open_flag", 0);
                        mIntentFan.putExtra("Uid", LiveSDKManager.getInstance().getUid());
                        startActivity(mIntentFan);
                        break;
                    case 6://主播勋章
                        enterMedalDescPage();
                        break;
                    case 7://精彩活动
                        startActivity(new Intent(getContext(), TabActivity2.class));
                        break;
                    case 8://我要举报
                        Intent mIntent2 = new Intent(getContext(), ComplaintsActivity.class);
                        startActivity(mIntent2);
                        break;
                }
            }
        } else {
            // Viewer grid: index 6 is sign-in, 7 is PACKAGE_POSITION, 8 is complaints.
            switch (position) {
                case 0://充值
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("进入充值页面来源", "我的>>我要充值");
                    TCAgent.onEvent(getContext(), "充值", "进入充值页面", map);
                    TCAgent.onEvent(getContext(), "我的", "点击我的金币按钮");
                    Intent intentOrder = new Intent(getContext(), PayOrderActivity.class);
                    startActivity(intentOrder);
                    break;
                case 1://勋章墙
                    enterMedalSelectPage();
                    break;
                case 2://我的钻石
                    startActivity(new Intent(getContext(), PersonalDiamondActivity.class));
                    break;
                case 3://手机绑定
                    startActivity(new Intent(getContext(), PhoneBindSateActivity.class));
                    break;
                case 4://我的浏览
                    startActivity(new Intent(getContext(), BrowseHistoryActivity.class));
                    break;
                case 5://精彩活动
                    startActivity(new Intent(getContext(), TabActivity2.class));
                    break;
                case 6://签到
                    // Posts SignEvent type 1, which onEventSignDlgControl in this same fragment
                    // receives to open the sign-in dialog.
                    EventBusManager.getInstance().post(new SignEvent(1));
                    break;
                case PACKAGE_POSITION://背包
                    // The red point is cleared and stored as false before the package list opens,
                    // so it stays off on the next rebuild.
                    if (!myBottomGridAdapter.getDataList().isEmpty() && myBottomGridAdapter.getDataList().get(PACKAGE_POSITION) != null && myBottomGridAdapter.getDataList().get(PACKAGE_POSITION).isDisplayRedPoint()) {
                        Data info = new Data(R.drawable.mine_package_icon, getString(R.string.mine_user_package));
                        info.setDisplayRedPoint(false);
                        myBottomGridAdapter.getDataList().set(PACKAGE_POSITION, info);
                        myBottomGridAdapter.notifyItemChanged(PACKAGE_POSITION, "updateBottomGridAdapter");
                        packageSp.putBoolean("package_is_show_red_point", false);
                        packageSp.commit();
                    }
                    startActivity(new Intent(getContext(), ParcleGiftList.class));
                    break;
                case 8://我要举报
                    Intent mIntent = new Intent(getContext(), ComplaintsActivity.class);
                    startActivity(mIntent);
                    break;
            }
        }
    }

    private void checkPermissons() {
        // From API 23 on, camera and audio are requested at runtime. Below it they are granted at
        // install, so the beauty screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                                ToastUtils.showToast(LiveApplication.getInstance(), "请在设置中打开录音和相机权限再使用");
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // After the grant, MediaUtils checks both again, and the beauty screen
                            // opens only if both pass; otherwise the same toast as a denial
                            // appears.
                            if (MediaUtils.checkVoicePermission() &&
                                    MediaUtils.checkCameraPermission()) {
                                Intent intent = new Intent(getContext(), FUBeautyActivity.class);
                                // The user id is passed as a string under the guaguaid key.
                                intent.putExtra("guaguaid", UserManager.getUserID() + "");
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(LiveApplication.getInstance(), "请在设置中打开录音和相机权限再使用");
                            }
                        }
                    })
                    .start();

        } else {
            Intent intent = new Intent(getContext(), FUBeautyActivity.class);
            intent.putExtra("guaguaid", UserManager.getUserID() + "");
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position, View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstDo(FirstDoBean firstDoBean) {
        // Only a successful first-login reply for a non-anchor opens the sign-in panel, and the
        // source is logged to analytics.
        if (firstDoBean.isSuccess() && firstDoBean.firstLogin && !UserManager.getUser().is_author) {
            showSignDialog();
            Map<String, String> map = new HashMap<>();
            map.put("签到面板来源", "首次开启客户端");
            TCAgent.onEvent(getContext(), "签到", "进入签到面板", map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSignDlgControl(SignEvent event) {//monitor the sign dialog control notice
        // Type 1 opens the dialog, type 4 clears the sign-in red point, and other types are
        // ignored.
        if (event.getEventType() == 1) {
            showSignDialog();
        } else if (event.getEventType() == 4) {
            Data signInfo = new Data(R.drawable.sign_in_icon, getString(R.string.mine_user_sign_in));
            signInfo.setDisplayRedPoint(false);
            // Index 6 is the sign-in cell of the viewer grid; the red point is cleared on screen
            // only, not in signSp.
            myBottomGridAdapter.getDataList().set(6, signInfo);
            myBottomGridAdapter.notifyItemChanged(6, "updateBottomGridAdapter");
        }
    }

    /**
     * True while a sign-list request is in flight, so repeated opens do not send duplicate
     * requests.
     */
    private boolean loadingSign;
    private List<Sign> signlist;
    private SignInDialog signDialog;

    private void showSignDialog() {
        // The first call fetches the list and signListResult shows the dialog. Later calls reuse
        // the cached list and dialog. Calls made while loading are dropped.
        if (!loadingSign) {
            if (signlist == null) {
                loadingSign = true;
                mHomeRequest.getSignList();
            } else {
                if (signDialog == null) {
                    signDialog = new SignInDialog(getContext(), signlist);
                }
                signDialog.show();
            }
        }
    }

    /**
     * 创建直播间
     */
    private void createRoomAndCheck() {
        // Checks in order: no network shows a toast; a missing imgurl2_max sends the user to the
        // head-image editor; otherwise it asks the server whether streaming is allowed and shows a
        // loading dialog until onEventCanLive.
        if (!Utils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), getString(R.string.sdk_create_room_network_error));
        } else if (TextUtils.isEmpty(UserManager.getUser().imgurl2_max)) {
            Intent intent = new Intent(getContext(), HeadImgModifyActivity.class);
            intent.putExtra("clickActivity", "createRoomActivity");
            startActivity(intent);
        } else {
            Monitor.log("MainActivity::onClick reqLive", true);
            if (mRoomRequest == null) {
                mRoomRequest = new RoomRequest();
            }
            mRoomRequest.reqCanLive();
            mLoadingDialog = UIUtils.showAnimLoading(getContext(), "", false, false);
        }
        // Logged whichever branch ran, including the offline one.
        TCAgent.onEvent(getContext(), "开播准备页", "点击开播按钮");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signListResult(SignListResolve resolve) {
        if (resolve.isSuccess()) {
            // A successful but empty list leaves signlist null, so the next showSignDialog fetches
            // again. A non-empty list replaces the cached dialog with a new one.
            if (resolve.signList != null && resolve.signList.size() > 0) {
                signlist = resolve.signList;
                signDialog = new SignInDialog(getContext(), signlist);
                signDialog.show();
            }
        } else {
            Toast.makeText(getContext(), R.string.sign_get_signlist_failed, Toast.LENGTH_LONG).show();
        }
        // Reset on every reply, so a failure does not block later attempts.
        loadingSign = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCanLive(CanLiveResolve canLiveResolve) {
        if (canLiveResolve.isSuccess()) {
            UIUtils.dismissAnimLoading(mLoadingDialog);
            String is_anchor = canLiveResolve.is_anchor;
            String room_name = canLiveResolve.room_name;
            String room_id = canLiveResolve.room_id;
            // room_id must be a decimal integer string, because Integer.parseInt throws on
            // anything else.
            LiveSDKManager.getInstance().setRoomId(Integer.parseInt(room_id));
            Monitor.log("MainActivity::onEventCanLive able ，canLiveResolve.micKey ：" + canLiveResolve.micKey);
            LiveRoomManager.getInstance().isUpLoad = true;
            boolean isWifi = PreferencesUtils.isWifi(getContext());
            // The mobile-data switch defaults to on when never stored. The room is created on
            // Wi-Fi, or on mobile data when that switch is on; otherwise a toast asks the user to
            // enable the network.
            boolean openOrClose = new SharedPrefUtil(getContext(), "network_flow").getBoolean("network_flow_state", true);
            if (isWifi) {//is wifi connected
                LiveSDKManager.createRoom(getContext());
            } else {
                if (openOrClose) {
                    LiveSDKManager.createRoom(getContext());
                } else {
                    Toast.makeText(getContext(), getString(R.string.tips_please_open_network_wifi), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
