/*
 * Builds the room's top bar: creator head image, room name and id, a follow button, and a
 * horizontal strip of visible users. Users come from a full list, the source list, filtered into a
 * display list by getDisplayUserList, and the strip's adapter is bound to that display list. While
 * the view is attached, a Handler asks LiveRoomManager every 10 s for a sorted user list. The
 * answer comes back as a UserListSortEvent on the main thread, which replaces the source list,
 * refilters, refreshes the adapter and posts UpdateAudienceListUIBean. Detaching unregisters from
 * the event bus and drops every pending refresh message.
 */
package com.eldanex.commerce.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.UpdateAudienceListUIBean;
import com.eldanex.commerce.bean.UserListSortEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GImageButton;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.adapter.RoomUserAdapter;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.RoomLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomTopUsersView extends FrameLayout implements Handler.Callback, View.OnClickListener {

    private static final int WHAT_REFRESH_USERS = 1;
    /**
     * Delay in milliseconds before the first refresh after attach and between later ones.
     */
    private static final int DURATION_REFRESH_USERS = 10000;

    private long mRoomId;
    private String mRoomHead;
    private String mRoomName;
    private long mAnchorId;
    private Handler mHandler;
    private RoomRequest mRoomRequest;

    private TextView mRoomNameTxt;
    private TextView mRoomNumTxt;
    private TextView mRoomIdTxt;
    private RoomUserAdapter mRoomUserAdapter;
    private GImageButton mFollowBtn;
    private SimpleDraweeView mRoomHeadImg;
    private RecyclerView recyclerview;
    private Context mCtx;
    private final ImageView iv_show_users;
    private final SimpleDraweeView goldCrownUser;
    private final SimpleDraweeView silverCrownUser;
    private final SimpleDraweeView copperCrownUser;
    private FrameLayout sofaGold;
    private FrameLayout sofaSilver;
    private FrameLayout sofaCopper;
    private Button img_online_user_nums;
    /**
     * Every user in the room as last received; the display list is filtered from it.
     */
    private List<RoomUser> sourceUserlist = new ArrayList<>();
    /**
     * The list the adapter is built on. getDisplayUserList clears and refills this same instance
     * rather than replacing it, so notifyDataSetChanged covers the new contents.
     */
    private List<RoomUser> aimsUserList = new ArrayList<>();
    /**
     * Set when the current user's uid is found in the source list. It keeps its previous value if
     * a later list lacks that uid.
     */
    private RoomUser localRoomUser;
    /**
     * Counts timer-driven refreshes. The online-count button stays hidden until it reaches 1, so
     * the filtering done in the constructor never reveals it.
     */
    private int countRefreshUser = 0;
    private RelativeLayout rootTopViewLayout;
    private RelativeLayout closeTopViewLayout;
    private Button expandRoomBtn;
    private RoomUserInfoDialog dialog;


    public RoomTopUsersView(Context context, long roomId, String roomHead,
                            String roomName, long anchorId, List<RoomUser> userlist,boolean isShowField) {
        super(context);
        mRoomId = roomId;
        mRoomHead = roomHead;
        mRoomName = roomName;
        mAnchorId = anchorId;
        mCtx = context;

        // Copies the caller's entries into this view's own source list. A null userlist makes
        // addAll throw.
        sourceUserlist.clear();
        sourceUserlist.addAll(userlist);

            mHandler = new Handler(this);
            mRoomRequest = new RoomRequest();
            LayoutInflater.from(context).inflate(R.layout.li_layout_room_top_users, this, true);
            mRoomHeadImg = (SimpleDraweeView) findViewById(R.id.li_img_room_creator);
            sofaGold = (FrameLayout) findViewById(R.id.sofaGold);
            sofaSilver = (FrameLayout) findViewById(R.id.sofaSilver);
            sofaCopper = (FrameLayout) findViewById(R.id.sofaCopper);
            goldCrownUser = (SimpleDraweeView) findViewById(R.id.gold_crown_user);
            silverCrownUser = (SimpleDraweeView) findViewById(R.id.silver_crown_user);
            copperCrownUser = (SimpleDraweeView) findViewById(R.id.copper_crown_user);
            img_online_user_nums = (Button) findViewById(R.id.online_user_nums_btn);
            mRoomHeadImg.setOnClickListener(this);
            goldCrownUser.setOnClickListener(this);
            silverCrownUser.setOnClickListener(this);
            copperCrownUser.setOnClickListener(this);
            mRoomNameTxt = (TextView) findViewById(R.id.li_txt_user_name);
            mRoomNumTxt = (TextView) findViewById(R.id.li_txt_usernum);
            recyclerview = (RecyclerView) findViewById(R.id.li_listview_users);

            // Fills the display list before the adapter is created, so the strip shows users from
            // the first layout.
            getDisplayUserList();

            mRoomUserAdapter = new RoomUserAdapter(aimsUserList, getContext());
            recyclerview.setAdapter(mRoomUserAdapter);
            LinearLayoutManager lm = new MyLinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview.setLayoutManager(lm);
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Leaves a 7 dp gap to the right of each user item.
                    int pixels = Utils.dip2px(getContext(), 7);
                    outRect.right = pixels;
                }
            });
            recyclerview.setLayoutFrozen(false);

            mFollowBtn = (GImageButton) findViewById(R.id.li_btn_follow);
            iv_show_users = (ImageView) findViewById(R.id.iv_show_users);
            iv_show_users.setOnClickListener(this);
            findViewById(R.id.iv_close_room).setOnClickListener(this);
            mRoomIdTxt = (TextView) findViewById(R.id.room_id);
            mRoomIdTxt.setText(String.valueOf(roomId));

            rootTopViewLayout = (RelativeLayout) findViewById(R.id.ll_root);
            closeTopViewLayout = (RelativeLayout) findViewById(R.id.close_room_layout);
            expandRoomBtn = (Button) findViewById(R.id.expand_room_btn);
            expandRoomBtn.setText("展开房间" + roomId);

            // Asks for the anchor's follow state when the view is built.
            mRoomRequest.reqIsFollow(mAnchorId);
            if (!TextUtils.isEmpty(mRoomName)) {
                mRoomNameTxt.setText(mRoomName);
            }
            if (!TextUtils.isEmpty(mRoomHead)) {
                mRoomHeadImg.setImageURI(Uri.parse(mRoomHead));
            }

            findViewById(R.id.li_room_usernum_container).setOnClickListener(this);
            mFollowBtn.setOnClickListener(this);



    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCtx = getContext();
        // The guard prevents registering twice when the view is attached again after a detach.
        if (!EventBusManager.getInstance().mEventBus.isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
        // Starts the refresh cycle. handleMessage reposts the message after each run, so exactly
        // one chain stays pending until detach removes it.
        mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_USERS, DURATION_REFRESH_USERS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
        if (mRoomUserAdapter != null) {
            mRoomUserAdapter.releas();
        }
        // onClick casts mCtx to RoomActivity, so a click arriving after detach would find it null.
        mCtx = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("StringFormatMatches")
    public void refreshUsers() {
        // Only sends the request. The new list arrives later in onSortedUserListGet.
        LiveRoomManager.getInstance().requestSortedUserList();
    }

    private boolean canNotify;

    @SuppressLint("StringFormatMatches")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortedUserListGet(UserListSortEvent event) {

        sourceUserlist.clear();
        sourceUserlist.addAll(event.userList);
        getDisplayUserList();
        RoomUser user = LiveRoomManager.getInstance().getUser(mAnchorId);

        if (aimsUserList != null) {
            // The anchor is looked up in LiveRoomManager and, if present, removed from the display
            // list after filtering. contains and remove go by RoomUser.equals.
            if (user != null && aimsUserList.contains(user)) {
                aimsUserList.remove(user);
            }

            if (aimsUserList == null && mRoomUserAdapter == null) {
                aimsUserList = new ArrayList<>();
                mRoomUserAdapter = new RoomUserAdapter(aimsUserList, getContext());
                recyclerview.setAdapter(mRoomUserAdapter);

            } else if (mRoomUserAdapter == null) {
                mRoomUserAdapter = new RoomUserAdapter(aimsUserList, getContext());
                recyclerview.setAdapter(mRoomUserAdapter);
            }
            //使用notifydatasetchanged刷新，刷新过快会产生效果闪动的情况。

            mRoomUserAdapter.notifyDataSetChanged();
            // The first event sets the flag. Any later event that finds it set schedules it back
            // to false after 3 s.
            if (!canNotify) {
                canNotify = true;
            } else {
                recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canNotify = false;
                    }
                }, 3000);
            }
            mRoomNumTxt.setText("房间 " + mRoomId);
            // Tells other event-bus subscribers that the audience list has changed.
            EventBusManager.getInstance().post(new UpdateAudienceListUIBean());
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_REFRESH_USERS:
                // The counter is increased before the refresh, so the event this request produces
                // already sees it at 1 or more.
                ++countRefreshUser;
                refreshUsers();
                mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_USERS, DURATION_REFRESH_USERS);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.li_btn_follow) {
            // Follows the room id held by RoomLoader, not the mRoomId passed to this view.
            mRoomRequest.followRoom(String.valueOf(RoomLoader.getInstance().roomId));
        } else if (id == R.id.iv_show_users || id == R.id.iv_close_room) {
            ((RoomActivity)mCtx).finish();
        }
    }


    /**
     * 筛选等级足够在头像列表显示的用户
     */
    private void getDisplayUserList() {
        // Without a current user found in the list, the display list stays empty after being
        // cleared.
        if (sourceUserlist != null) {
            // 筛选出来自己
            for (int i = 0; i < sourceUserlist.size(); i++) {
                if (sourceUserlist.get(i).uid == UserManager.getUserID()) {
                    localRoomUser = sourceUserlist.get(i);
                }
            }

            aimsUserList.clear();

            if (localRoomUser != null) {
                int myRule = localRoomUser.m_byUserRule;
                int myNobility = (int) UserGradeUtils.getNobilityGrade(localRoomUser.m_i64EquipState2);

                for (RoomUser item: sourceUserlist) {
                    // A hidden user is shown when the current user's m_byUserRule is at least 120
                    // and not below the item's. Example: mine 130 and item 125 shows the item;
                    // item 131 does not.
                    boolean ruleBool = (item.m_byUserRule <= myRule && myRule >= 120) ? true : false;
                    int itemNobility = (int) UserGradeUtils.getNobilityGrade(item.m_i64EquipState2);
                    // 自己非隐身的前提下才显示贵族
                    boolean nobilityBool = ( myRule <= 120 && myNobility >= 9 && itemNobility<= myNobility && item.m_byUserRule <= 120) ? true : false;
                    if (item.isHideInRoom()) {
                        if (ruleBool || nobilityBool) {
                            aimsUserList.add(item);
                        }
                    } else {
                        // Users who are not hidden in the room are always shown, whatever the
                        // current user's rule or grade.
                        aimsUserList.add(item);
                    }
                }
            }
            if (countRefreshUser>=1) {
                img_online_user_nums.setVisibility(VISIBLE);
                // Shows the size of the whole source list, which counts hidden users that the
                // strip leaves out.
                img_online_user_nums.setText(String.valueOf(sourceUserlist.size()));
            }
        } else {
            sourceUserlist = new ArrayList<>();
        }
    }

    public GImageButton getmFollowBtn() {
        return mFollowBtn;
    }

    public RelativeLayout getRootTopViewLayout() {
        return rootTopViewLayout;
    }

    public RelativeLayout getCloseTopViewLayout() {
        return closeTopViewLayout;
    }

    public Button getExpandRoomBtn() {
        return expandRoomBtn;
    }

    public Button getImg_online_user_nums() {
        return img_online_user_nums;
    }

    public List<RoomUser> getSourceUserlist() {
        return sourceUserlist;
    }
}
