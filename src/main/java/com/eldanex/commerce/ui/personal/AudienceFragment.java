/*
 * Shows the audience of a live room in a RecyclerView and lets the current user find their own row
 * and switch between hidden and shown modes. The list comes in through newInstance's arguments and
 * is refreshed in place by updateUserList, which also recomputes currentUserPosition; locationUser
 * and the nested scroll listener use that index to bring the user's row to the top.
 * onShowOrHideUser flips a flag and a state value kept in SharedPrefUtil, sends the new state
 * through LiveRoomManager, and restores the stored values if the send throws. updateUserList and
 * locationUser need the view-built adapter and layout manager, so they must run after
 * onCreateView.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.UserListAdapter;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudienceFragment extends LiveBaseFragment implements UserListAdapter.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the audience list and onCreate reads it back.
     */
    public static String USER_LIST = "USER_LIST";

    public static String CURRENT_USER_POSTION = "CURRENT_USER_POSITION";

    // 观众列表
    private List<RoomUser> allUserList;

    private HomeRequest mHomeRequest;

    /**
     * 观众列表适配器
     */
    private UserListAdapter userListAdapter;

    /**
     * 观众列表控件
     */
    private RecyclerView mRecyclerView;

    /**
     * Kept as a field so locationUser and the scroll listener can ask which adapter positions are
     * currently on screen.
     */
    private MyLinearLayoutManager mLayoutManager;

    /**
     * 当前用户在列表中所在的位置
     */
    private int currentUserPosition = -1;

    /**
     * 滚动到当前用户后是否还需将其移动到列表顶部
     */
    private boolean move = false;

    /**
     * Holds the stored hide/show flag and room user state that onShowOrHideUser reads, toggles and
     * commits on each call.
     */
    private SharedPrefUtil roomUserSP;

    public static AudienceFragment newInstance(List<RoomUser> userList) {
        AudienceFragment audienceFragment = new AudienceFragment();
        Bundle bundle = new Bundle();
        // The cast means callers must pass a serializable List such as ArrayList; any other List
        // type throws ClassCastException here.
        bundle.putSerializable(USER_LIST, (Serializable) userList);
        audienceFragment.setArguments(bundle);
        return audienceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The existing list object is kept if present so the reference later handed to the adapter
        // stays the same one that is refilled.
        if (allUserList == null) {
            allUserList = new ArrayList<RoomUser>();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            allUserList.clear();
            allUserList.addAll((List<RoomUser>) bundle.getSerializable(USER_LIST));
            // No break, so if the current uid appears more than once the last index wins; if it is
            // absent the field keeps its initial -1.
            for (int i = 0; i < allUserList.size(); i++) {
                if (allUserList.get(i).uid == UserManager.getUserID()) {
                    currentUserPosition = i;
                }
            }
        }
        roomUserSP = new SharedPrefUtil(getContext(), "package_room_user_state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audience_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The adapter receives allUserList itself, which updateUserList clears and refills in
        // place instead of reassigning.
        userListAdapter = new UserListAdapter(getContext(), allUserList);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcl_user_list);
        // This listener performs the second step of locationUser when the target row was below the
        // visible range.
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(userListAdapter);
        userListAdapter.setOnItemClickListener(this);
    }

    /**
     * 在列表中更新自己的状态
     */
    public void updateUserState() {
        if (allUserList != null) {
            for (int i = 0; i < allUserList.size(); i++) {
                // Every row matching the current uid is refreshed with the "updateUserState"
                // payload, so the adapter can rebind just that row instead of the whole list.
                if (UserManager.getUserID() == allUserList.get(i).uid) {
                    // 局部刷新ui
                    if (userListAdapter != null) {
                        userListAdapter.notifyItemChanged(i, "updateUserState");
                    }
                }
            }
        }
    }

    /**
     * 更新观众列表
     *
     * @param userList
     */
    public void updateUserList(List<RoomUser> userList) {
        if (allUserList == null) {
            allUserList = new ArrayList<RoomUser>();
        }
        allUserList.clear();
        allUserList.addAll(userList);
        // Reset before the scan so a list that no longer contains the current user leaves
        // locationUser doing nothing.
        currentUserPosition = -1;
        for (int i = 0; i < allUserList.size(); i++) {
            if (allUserList.get(i).uid == UserManager.getUserID()) {
                currentUserPosition = i;
            }
        }
        // Requires initView to have run, because userListAdapter is only created there.
        userListAdapter.notifyDataSetChanged();
        Log.i("RoomUserState", "userListAdapter.notifyDataSetChanged()");
    }

    /**
     * 定位用户
     */
    public void locationUser() {
        if (currentUserPosition != -1) {

            int firstItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLayoutManager.findLastVisibleItemPosition();
            // Target at or above the first visible row: for example, with position 2 while rows 5
            // to 10 are visible, scrolling to the target brings it in at the top edge.
            if (currentUserPosition <= firstItem) {
                mRecyclerView.scrollToPosition(currentUserPosition);
            } else if (currentUserPosition <= lastItem) {
                int top = mRecyclerView.getChildAt(currentUserPosition - firstItem).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                mRecyclerView.scrollToPosition(currentUserPosition);
                move = true;
            }
        }
    }

    /**
     * 用户 隐身模式 或 隐形模式 切换
     *
     * @param userInfo
     */
    @Override
    public void onShowOrHideUser(RoomUser userInfo) {
        int newState;
        int m_iChgType;
        // The previous flag and state are captured before either branch overwrites them, so the
        // catch block has something to roll back to.
        boolean oldHideOrShow = roomUserSP.getBoolean("user_hide_or_show_state", false);
        int oldState = roomUserSP.getInt("room_user_state", 0);
        boolean sent = false;
        if (roomUserSP.getBoolean("user_hide_or_show_state", false)) {  // 1 ==》2
            newState = userInfo.toShowState(roomUserSP.getInt("room_user_state", 0));
            roomUserSP.putBoolean("user_hide_or_show_state", false);
            m_iChgType = 2;
        } else { // 2 ==》1
            newState = userInfo.toHideState(roomUserSP.getInt("room_user_state", 0));
            roomUserSP.putBoolean("user_hide_or_show_state", true);
            m_iChgType = 1;
        }
        // If the call after the send throws, sent is already true, so the stored values stay
        // matched to the state that was sent.
        try {
            // The new state is saved and committed before sending. If the send throws, the stored
            // flag and state are restored to their previous values.
            roomUserSP.putInt("room_user_state", newState);
            roomUserSP.commit();
            Log.i("RoomUserState", "AudienceFragment onShowOrHideUser" + roomUserSP.getBoolean("user_hide_or_show_state", false));
            LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(userInfo.uid, newState, m_iChgType);
            sent = true;
            userListAdapter.notifyItemChanged(currentUserPosition, "updateUserState");
        } catch (Exception e) {
            e.printStackTrace();
            if (!sent) {
                roomUserSP.putBoolean("user_hide_or_show_state", oldHideOrShow);
                roomUserSP.putInt("room_user_state", oldState);
                roomUserSP.commit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // Cleared first so the correcting scrollBy, which fires onScrolled again, does not
            // repeat the move.
            if (move) {
                move = false;
                int n = currentUserPosition - mLayoutManager.findFirstVisibleItemPosition();
                // getChildAt indexes only the rows currently laid out, so an offset outside 0 up
                // to the child count is skipped.
                if (0 <= n && n < mRecyclerView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRecyclerView.getChildAt(n).getTop();
                    //最后的移动
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
