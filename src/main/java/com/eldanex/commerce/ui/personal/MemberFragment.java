/*
 * Lists the users of a live room in a RecyclerView and lets the current user switch between shown
 * and hidden. The user list arrives through the arguments bundle and can be replaced later by
 * updateUserList; each time, the index of the logged-in user is recorded so their row alone can be
 * redrawn. A show/hide request from the adapter flips a flag kept in shared preferences, derives
 * the new state from the stored one, saves it and sends it to the room command handler.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

public class MemberFragment extends LiveBaseFragment implements UserListAdapter.OnItemClickListener {

    /**
     * Arguments key under which newInstance stores the user list that onCreate reads back.
     */
    public static String USER_LIST = "USER_LIST";

    /** 记录当前用户在列表中的位置 */
    private int currentUserPosition = -1;

    private HomeRequest mHomeRequest;

    private RecyclerView mRecyclerView;

    private MyLinearLayoutManager mLayoutManager;

    private UserListAdapter userListAdapter;
    private List<RoomUser> userList;
    private SharedPrefUtil roomUserSP;

    /**
     * The list is cast to Serializable when stored, so callers must pass a list type that
     * implements it, such as ArrayList.
     */
    public static MemberFragment newInstance(List<RoomUser> userList) {
        MemberFragment audienceFragment = new MemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_LIST, (Serializable) userList);
        audienceFragment.setArguments(bundle);
        return audienceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userList is a single list instance that the adapter is later built on, so it is filled
        // in place here rather than replaced.
        if (userList == null) {
            userList = new ArrayList<RoomUser>();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            userList.clear();
            userList.addAll((List<RoomUser>) bundle.getSerializable(USER_LIST));
            for (int i = 0; i < userList.size(); i++) {
                // If the logged-in uid occurs more than once, the last match wins; if it is
                // absent, the position stays -1.
                if (userList.get(i).uid == UserManager.getUserID()) {
                    currentUserPosition = i;
                }
            }
        }

        // Show/hide flag and numeric user state live in this preference store, so they carry over
        // between instances of the fragment.
        roomUserSP = new SharedPrefUtil(getContext(), "package_room_user_state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audience_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The adapter shares userList, which is why the update methods change its contents in
        // place and then only notify.
        userListAdapter = new UserListAdapter(getContext(), userList);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.rcl_user_list);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(userListAdapter);
        userListAdapter.setOnItemClickListener(this);

    }

    /**
     * Redraws every row whose uid matches the logged-in user, passing a payload so the adapter can
     * refresh just the state part of the row.
     */
    public void updateUserState() {
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (UserManager.getUserID() == userList.get(i).uid) {
                    if (userListAdapter != null) {
                        /**只更新用户的状态**/
                        userListAdapter.notifyItemChanged(i,"updateUserState");
                    }
                }
            }
        }
    }


    /**
     * Replaces the list contents and recomputes the current user's index; it calls userListAdapter
     * directly, so it expects onCreateView to have run first.
     */
    public void updateUserList(List<RoomUser> refreshUserList) {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        userList.clear();
        userList.addAll(refreshUserList);
        // Reset first so that a new list without the logged-in user leaves no index pointing at a
        // stale row.
        currentUserPosition = -1;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).uid == UserManager.getUserID()) {
                currentUserPosition = i;
            }
        }
        userListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShowOrHideUser(RoomUser userInfo) {
        int m_iChgType = 0;
        int iUserState = 0;
        if (roomUserSP.getBoolean("user_hide_or_show_state", false)) {
            iUserState = userInfo.toShowState(roomUserSP.getInt("room_user_state", 0));
            roomUserSP.putBoolean("user_hide_or_show_state", false);
            m_iChgType = 2;
        } else {
            iUserState = userInfo.toHideState(roomUserSP.getInt("room_user_state", 0));
            roomUserSP.putBoolean("user_hide_or_show_state", true);
            m_iChgType = 1;
        }
        try {
            roomUserSP.putInt("room_user_state", iUserState);
            roomUserSP.commit();
            LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(userInfo.uid, iUserState, m_iChgType);
            // The row is refreshed only if the logged-in user is in the current list.
            if (currentUserPosition >= 0) {
                userListAdapter.notifyItemChanged(currentUserPosition,"updateUserState");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
