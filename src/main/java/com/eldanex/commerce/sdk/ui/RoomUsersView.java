/*
 * Live-room header view that shows the anchor's avatar, name, level badge, coin count and follow
 * button, plus a horizontal strip of room users. It sends requests through RoomRequest and
 * LiveRoomManager, and the replies come back as EventBus events handled on the main thread. Those
 * events cache the anchor's profile in mAncherInfo, set the follow button and refresh the user
 * strip and head count. While the view is attached, a Handler loop asks for a fresh sorted user
 * list every 30 seconds. Taps set flags so that the next matching profile event opens a user card;
 * detaching unregisters from the bus and clears the loop.
 */
package com.eldanex.commerce.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PrivateChatEvent;
import com.eldanex.commerce.bean.UpgradeEvent;
import com.eldanex.commerce.bean.UserListSortEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GImageButton;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.adapter.RoomUserAdapter;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.personal.ContributionRankActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomUsersView extends FrameLayout implements Handler.Callback, View.OnClickListener {
    /**
     * Longest anchor nickname, passed to Utils.subStr when the sorted list arrives.
     */
    private final static int nameSize = 8; // 显示的最大用户名字符

    private Context mCtx;
    private static final int defualtRetryTime = 3;

    private static final int DURATION_REFRESH_USERS = 30 * 1000; // 刷新用户列表间隔时间

    private static final int WHAT_REFRESH_USERS = 1; // 刷新房间用户列表
    private static final int WHAT_REFRESH_FOLLOW = 2; // 查询关注状态

    /**
     * Throttle flag for notifyDataSetChanged: false lets the next list event notify the adapter,
     * true makes it skip and schedule a reset instead.
     */
    boolean canNotify;
    private SimpleDraweeView mAnchorHeadImg; // 主播头像
    private TextView mUserNameTxt; // 主播名字
    private TextView mUserNumTxt; // 房间用户数
    private SimpleDraweeView mAnchorLeavel; // 主播等级

    private RecyclerView recyclerview;
    private GImageButton mFollowBtn; // 关注按钮

    private long mAnchorId; // 主播guagua_id
    private String mAnchorName;// 主播名字
    private String mAnchorHead;
    private RoomRequest mRoomRequest;
    private Handler mHandler;
    private boolean mIsFollowed; // 是否关注该主播
    private List<RoomUser> userlist;// 所有用户
    private RoomUserAdapter mRoomUserAdapter;

    private final ImageView iv_show_users;// 用户列表展开按钮
    private TextView tv_coin;
    private UserListDialog userListDialog;

    public RoomUsersView(Context context, long anchorId, String anchorName, String anchorHead, boolean isFollowed, List<RoomUser> userlist) {
        super(context);
        mAnchorId = anchorId;
        mAnchorName = anchorName;
        mCtx = context;
        mAnchorHead = anchorHead;
        mIsFollowed = isFollowed;
        this.userlist = userlist;
        mHandler = new Handler(this);
        mRoomRequest = new RoomRequest();
        LayoutInflater.from(context).inflate(R.layout.li_layout_room_users, this, true);

        mAnchorHeadImg = (SimpleDraweeView) findViewById(R.id.li_img_room_creator);
        mAnchorHeadImg.setOnClickListener(this);
        mAnchorLeavel = (SimpleDraweeView) findViewById(R.id.li_img_anthor_level);
        mUserNameTxt = (TextView) findViewById(R.id.li_txt_user_name);
        mUserNumTxt = (TextView) findViewById(R.id.li_txt_usernum);
        recyclerview = (RecyclerView) findViewById(R.id.li_listview_users);

        mFollowBtn = (GImageButton) findViewById(R.id.li_btn_follow);
        tv_coin = (TextView) findViewById(R.id.tv_coin);
        iv_show_users = (ImageView) findViewById(R.id.iv_show_users);
        iv_show_users.setOnClickListener(this);

        // Subscribed before asking, so answers that come back before the view is attached still arrive.
        EventBusManager.getInstance().register(this);
        mRoomRequest.reqRoomUserInfo(mAnchorId, "gradelevel,face,income,fnum,pos");
        mRoomRequest.reqIsFollow(mAnchorId);

        if (!TextUtils.isEmpty(mAnchorName)) {
            mUserNameTxt.setText(mAnchorName);
        }
        if (!TextUtils.isEmpty(mAnchorHead)) {
            mAnchorHeadImg.setImageURI(Uri.parse(mAnchorHead));
        }

        findViewById(R.id.li_room_usernum_container).setOnClickListener(this);
        findViewById(R.id.li_room_layout_gxb).setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);

        mRoomUserAdapter = new RoomUserAdapter(userlist, getContext());
        recyclerview.setAdapter(mRoomUserAdapter);
        LinearLayoutManager lm = new MyLinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(lm);
        recyclerview.setLayoutFrozen(false);
        if (mIsFollowed) {
            hideFollowBtn();
        } else {
            showFollowBtn();
        }

        if (userListDialog == null) {
            userListDialog = new UserListDialog(mCtx);
        }
    }

    /**
     * hide the follow button
     */
    public void hideFollowBtn() {
        // GONE, so the button also gives up its layout space.
        mFollowBtn.setVisibility(View.GONE);
    }

    /**
     * show the follow button unless the current user is the anchor
     */
    public void showFollowBtn() {
        // 如果是主播，不现实关注按钮
        if (mAnchorId != LiveSDKManager.getInstance().getUid()) {
            // When the viewer is the anchor, this leaves the visibility unchanged, so the anchor
            // never sees a follow button on their own header.
            mFollowBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示主播的豆数
     *
     * @param peas
     */
    public void setAnchorPeas(String peas) {
        // The input must parse as a long, otherwise customFormateNumber throws
        // NumberFormatException.
        tv_coin.setText(customFormateNumber(peas));
    }

    /**
     * Values of 10,000,000 and above are shown in units of ten thousand with one decimal digit,
     * which is cut off rather than rounded: "12345678" has length 8, so the digit is
     * substring(4,5) = "5", the whole part is substring(0,4) = "1234", and the result is
     * "1234.5万". Smaller values are returned unchanged.
     */
    private String customFormateNumber(String peas) {
        if (Long.parseLong(peas) >= 10000000) { //超过1000万时以万为单位显示
            String substringFour = peas.substring(peas.length() - 4, peas.length() - 3); //取小数第一位
            String thousandString = peas.substring(0, peas.length() - 4); //截取整数部分从0到length -4
            peas = thousandString + "." + substringFour + "万";
        }
        return peas;
    }

    /**
     * when refresh anchor followed state
     *
     * @param follow
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        Log.i("hi", "debug");
        // A null reply, or one with no id, counts as a failure, but the toast is skipped when the
        // anchor is already followed.
        if (follow == null || TextUtils.isEmpty(follow.guagua_id)) {
            if (!mIsFollowed) {
                ToastUtils.showToast(getContext(), R.string.li_follow_fail);
            }
            return;
        }
        // 只处理当前主播的关注结果
        if (follow.guagua_id.equals(String.valueOf(mAnchorId))) {
            if (follow.isSuccess()) {
                // The follow button is toggled directly here. On follow, the cached fan count
                // takes the server's value; on unfollow, it is decremented locally and held at 0
                // so it never goes negative.
                mIsFollowed = follow.isFollow;
                if (follow.isFollow) {
                    mFollowBtn.setVisibility(View.GONE);
                    if (mAncherInfo != null) {
                        mAncherInfo.fans_num = (int) follow.fansNum;
                    }
                } else {
                    if (mAncherInfo != null) {
                        mAncherInfo.fans_num = mAncherInfo.fans_num - 1 < 0 ? 0 : mAncherInfo.fans_num - 1;
                    }
                    mFollowBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Error code 200300 hands control to the room callback's exitLogin instead of
                // showing the failure toast.
                if (follow.getErrorCodeID() == 200300) {
                    if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                        LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                    }
                } else {
                    if (!mIsFollowed) {
                        ToastUtils.showToast(getContext(), R.string.li_follow_fail);
                    }
                }
            }
        }
    }

    /**
     * 查询是否是关注房间成功
     *
     * @param followState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState followState) {
        Log.i("hi", "debug");
        // Only the button's visibility changes here; mIsFollowed keeps the value set by the
        // constructor or onEventFollow.
        if (followState.isSuccess()) {
            if (followState.mUid.equals(String.valueOf(mAnchorId))) {
                if (followState.isFollow()) {
                    mFollowBtn.setVisibility(View.GONE);
                } else {
                    mFollowBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Set by taps on the anchor avatar or head count and cleared once the anchor's profile event
     * has opened the card, so routine profile refreshes open no dialog.
     */
    boolean checkAnchorInfoByUser = false;

    /**
     * 房间用户资料信息
     */

    private RoomUserInfo mAncherInfo;

    /**
     * Every successful profile event may open a card. It does so for the anchor when
     * checkAnchorInfoByUser is set, for any user when the strip adapter or LiveRoomManager has
     * clickType 1, and for any user when the expanded list dialog has type 1. Card type 1 means
     * the profile is the viewer's own and 2 means someone else's. Each trigger flag is reset after
     * use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        Log.i("hi", "debug");
        if (userInfo.isSuccess()) {
            // Any successful profile for the anchor replaces the cache, whether or not a card is
            // shown.
            if (userInfo.guagua_id == mAnchorId) {
                mAncherInfo = userInfo;
                if (mAnchorId == LiveSDKManager.getInstance().getUid()) {
                    if (checkAnchorInfoByUser) {
                        showUserInfoCard(mAncherInfo, 1);
                        checkAnchorInfoByUser = false;
                    }

                } else {
                    if (checkAnchorInfoByUser) {
                        showUserInfoCard(mAncherInfo, 2);
                        checkAnchorInfoByUser = false;
                    }
                }

            }

            if (mRoomUserAdapter.type == 1 || LiveRoomManager.getInstance().clickType == 1) {
                if (userInfo.guagua_id == LiveSDKManager.getInstance().getUid()) {
                    showUserInfoCard(userInfo, 1);
                } else {
                    showUserInfoCard(userInfo, 2);
                }
                mRoomUserAdapter.type = 0;
                LiveRoomManager.getInstance().clickType = 0;
            }
            //展开的用户列表走这里
            if (userListDialog.type == 1) {
                if (userInfo.guagua_id == LiveSDKManager.getInstance().getUid()) {
                    showUserInfoCard(userInfo, 1);
                } else {
                    showUserInfoCard(userInfo, 2);
                }
                userListDialog.type = 0;
            }
        }
    }

    /**
     * A null profile shows a failure toast instead of a card.
     */
    private void showUserInfoCard(final RoomUserInfo userInfo, final int userType) {
        if (userInfo != null) {
            RoomUserInfoDialog2 dialog2 = new RoomUserInfoDialog2(getContext(), userInfo, userType);
            dialog2.show();
        } else {
            ToastUtils.showToast(mCtx, R.string.sdk_get_userinfo_failed);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so this only re-registers after a detach and
        // reattach. Registering twice would make EventBus throw.
        if (!EventBusManager.getInstance().mEventBus.isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
        // Starts the 30-second refresh loop that handleMessage keeps rescheduling.
        mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_USERS, DURATION_REFRESH_USERS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and clearing all Handler messages stops both event delivery and the
        // refresh loop, so a detached view receives no more updates.
        EventBusManager.getInstance().unregister(this);
        if (mRoomUserAdapter != null) {
            mRoomUserAdapter.releas();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Asynchronous: the result comes back through onEventSortedUserListGet.
     */
    public void refreshUsers() {
        LiveRoomManager.getInstance().requestSortedUserList();
    }

    @SuppressLint("StringFormatMatches")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSortedUserListGet(final UserListSortEvent event) {
        // The list from the event replaces userlist, and the anchor is then removed from it so the
        // anchor appears only in the header, not in the strip.
        userlist = event.userList;
        RoomUser user = LiveRoomManager.getInstance().getUser(mAnchorId);// 获取主播
        if (user != null && mAncherInfo != null) {
            int leavel;
            if (mAncherInfo.is_author)
                leavel = PublicUtils.getAuthorLevel(mAncherInfo.anchorGrade);
            else
                leavel = PublicUtils.getUserListLeavel(mAncherInfo.userGrade);
            mAnchorLeavel.setVisibility(VISIBLE);
            mAnchorLeavel.setImageResource(leavel);
        }
        // The rest of the update runs only when the event carried a list.
        if (userlist != null) {
            if (user != null && userlist.contains(user)) {
                userlist.remove(user);
            }

            if (mAncherInfo != null) {
                if (!TextUtils.isEmpty(mAncherInfo.nickname)) {
                    mUserNameTxt.setText(Utils.subStr(mAncherInfo.nickname, nameSize));
                }
                if (mAnchorId == LiveSDKManager.getInstance().getUid()) {
                    mFollowBtn.setVisibility(View.GONE);
                }
                int leavel;
                if (mAncherInfo.is_author)
                    leavel = PublicUtils.getAuthorLevel(mAncherInfo.anchorGrade);
                else
                    leavel = PublicUtils.getUserListLeavel(mAncherInfo.userGrade);
                mAnchorLeavel.setVisibility(VISIBLE);
                mAnchorLeavel.setImageResource(leavel);
            } else {
                // With no cached anchor profile yet, the profile is requested again and the
                // constructor's name is shown until it arrives.
                mRoomRequest.reqRoomUserInfo(mAnchorId, "gradelevel,face,income,fnum,pos");
                if (!TextUtils.isEmpty(mAnchorName)) {
                    mUserNameTxt.setText(mAnchorName);
                }
            }

            if (userlist == null && mRoomUserAdapter == null) {
                userlist = new ArrayList<RoomUser>();
                mRoomUserAdapter = new RoomUserAdapter(userlist, getContext());
                recyclerview.setAdapter(mRoomUserAdapter);
            } else if (mRoomUserAdapter == null) {
                mRoomUserAdapter = new RoomUserAdapter(userlist, getContext());
                recyclerview.setAdapter(mRoomUserAdapter);
            }
            // The first event notifies and sets canNotify. Later events skip notifying and each
            // posts a reset 3 seconds on, so after a burst of updates the strip is redrawn again
            // only once a reset has run.
            if (!canNotify) {
                mRoomUserAdapter.notifyDataSetChanged();
                canNotify = true;
                LogUtils.i("RoomUserView", "mRoomUserAdapter.notifyDataSetChanged()");
            } else {
                recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canNotify = false;

                    }
                }, 3000);
            }
            // The head count is the list size after the anchor has been removed.
            mUserNumTxt.setText(getContext().getString(R.string.sdk_room_usernum, userlist.size()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_REFRESH_USERS:
                refreshUsers();
                // Rescheduling itself keeps the loop running every 30 seconds until
                // onDetachedFromWindow removes the pending messages.
                mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_USERS, DURATION_REFRESH_USERS);
                break;
            // 刷新当前用户对主播的关注状态
            case WHAT_REFRESH_FOLLOW:
                if (mIsFollowed) {
                    hideFollowBtn();
                } else {
                    showFollowBtn();
                }
                break;

            default:
                break;
        }
        // Returning false tells the Handler the message was not fully consumed; nothing else
        // handles these message codes.
        return false;
    }

    /**
     * Does the same as the follow button: send the follow request, refresh the user list and send
     * a room follow command. The difference is that it passes "7" where the button passes "1". It
     * does nothing unless the anchor id is positive.
     */
    public void triggerFollow() {
        if (mAnchorId > 0) {
            mRoomRequest.reqFollow(mAnchorId, "7");
            refreshUsers();
            LiveRoomManager.getInstance().getRoomCmdHandler().sendFollowOrShare((short) 1, mAnchorId, mAnchorName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The head count and the avatar both fetch the anchor's profile and set
        // checkAnchorInfoByUser, so the reply opens the anchor card.
        if (id == R.id.li_room_usernum_container || id == R.id.li_img_room_creator) { //点击主播头像
            TCAgent.onEvent(getContext(), "直播间", "点击主播头像");
            mRoomRequest.reqRoomUserInfo(mAnchorId, "gradelevel,face,income,fnum,pos");
            checkAnchorInfoByUser = true;
        } else if (id == R.id.li_btn_follow) {// 点击主播头像处关注按钮
            TCAgent.onEvent(getContext(), "直播间", "点击主播头像处关注按钮");
            if (mAnchorId > 0) {
                mRoomRequest.reqFollow(mAnchorId, "1");
                refreshUsers();
                LiveRoomManager.getInstance().getRoomCmdHandler().sendFollowOrShare((short) 1, mAnchorId, mAnchorName);
            }
        } else if (id == R.id.li_room_layout_gxb) {// 贡献榜
            TCAgent.onEvent(getContext(), "直播间", "点击主播贡献榜按钮");
            Intent intent = new Intent(getContext(), ContributionRankActivity.class);
            intent.putExtra("user_id", mAnchorId);
            mCtx.startActivity(intent);
        }
        // Checked outside the else-if chain, but the ids differ, so at most one branch runs. The
        // list dialog opens only once a user list has been set.
        if (id == R.id.iv_show_users) {
            TCAgent.onEvent(getContext(), "直播间", "点击直播间右侧用户列表展开按钮");
            if (userListDialog != null && userlist != null) {
                userListDialog.updateUserList(userlist, mAnchorId);
                userListDialog.show();
            }
        }
    }

    /**
     * Touch-tracking state; pointer_id holds the id of the pointer being followed.
     */
    float touchFromX = 0;
    float touchFromY = 0;
    int pointer_id = 0;
    int mTouchSlop = 0;

    /**
     * Returns -1 when the pointer id is not in the event, for example after that finger has
     * lifted.
     */
    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, index);
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * When the followed pointer lifts, tracking moves to the other one: index 0 hands over to
     * index 1, and any other index hands over to index 0.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == pointer_id) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            pointer_id = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * While disabled, the view reports every touch as unhandled and passes nothing to its
     * children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (isEnabled()) {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Only an anchor-type upgrade (userType 2) for the cached anchor and a strictly higher grade
     * updates the badge, so the level shown can only go up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpgradeEvent(UpgradeEvent event) {
        int userType = event.getUserType();
        int newGrade = event.getNewGrade();
        long userId = event.getUserId();
        if (mAncherInfo != null && userType == 2//如果是主播
                && userId == mAncherInfo.guagua_id
                && newGrade > mAncherInfo.anchorGrade) {
            mAncherInfo.anchorGrade = newGrade;
            int level = PublicUtils.getAuthorLevel(mAncherInfo.anchorGrade);
            mAnchorLeavel.setVisibility(VISIBLE);
            mAnchorLeavel.setImageResource(level);
        }
    }

    /**
     * Opening a private chat closes the expanded user list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPrivateChatEvent(PrivateChatEvent event) {
        if (userListDialog != null && userListDialog.isShowing()) {
            userListDialog.dismiss();
        }
    }
    /**
     * Closes the expanded list if it is showing; the list dialog is created in the constructor, so
     * it is not null here.
     */
    public void dissmissUserDialog(){
        if (userlist != null && userListDialog.isShowing()) {
            userListDialog.dismiss();
        }
    }
}
