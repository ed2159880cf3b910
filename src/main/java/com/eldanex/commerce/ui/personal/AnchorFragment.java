/*
 * Shows the room's user list in a RecyclerView and lets the current user switch between a hidden
 * and a shown state. The list arrives through the fragment arguments and can later be replaced in
 * place by updateUserList. Both paths record which row belongs to the current user. A hide flag
 * and a numeric state are kept in a SharedPrefUtil file, so onShowOrHideUser writes and
 * updateUserState reads the same stored flag. updateUserList and onShowOrHideUser use the adapter,
 * so onCreateView must have run before either is called.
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

/**
 * 主播Fragment
 */
public class AnchorFragment extends LiveBaseFragment implements UserListAdapter.OnItemClickListener{
    public static String USER_LIST = "USER_LIST";
    private RecyclerView mRecyclerView;
    private MyLinearLayoutManager mLayoutManager;
    private UserListAdapter userListAdapter;
    private List<RoomUser> userList;
    private HomeRequest mHomeRequest;
    private SharedPrefUtil roomUserSP;
    /**
     * Index of the current user's row, or -1 when no row has the current user's uid;
     * onShowOrHideUser refreshes this row.
     */
    private int currentUserPosition = -1;
    public static AnchorFragment newInstance(List<RoomUser> userList) {
        AnchorFragment audienceFragment = new AnchorFragment();
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so a list type that does not implement it makes this
        // cast throw.
        bundle.putSerializable(USER_LIST, (Serializable) userList);
        audienceFragment.setArguments(bundle);
        return audienceFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(userList == null) {
            userList = new ArrayList<>();
        }
        Bundle bundle = getArguments();
        if(bundle != null) {
            userList.clear();
            userList.addAll((List<RoomUser>)bundle.getSerializable(USER_LIST));
            // The loop has no break, so if several rows share the current user's uid, the last one
            // is kept.
            for(int i = 0;i < userList.size();i++){
                if(userList.get(i).uid == UserManager.getUserID()){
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
        // The adapter receives this same list object, so the clear and addAll in updateUserList
        // change what it shows once it is notified.
        userListAdapter = new UserListAdapter(getContext(), userList);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcl_user_list);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(userListAdapter);
        userListAdapter.setOnItemClickListener(this);
    }

    /**
     * 当前用户的隐身状态与本地保存的不一致时刷新该项
     */
    public void updateUserState(){
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (UserManager.getUserID() == userList.get(i).uid) {
                    // Only the current user's row is checked; it is redrawn with a payload when
                    // the stored flag differs from the row's own hide state.
                    boolean spHideState = roomUserSP.getBoolean("user_hide_or_show_state",false);
                    boolean beHiden = userList.get(i).isHideInRoom();
                    if (beHiden != spHideState && userListAdapter != null) {
                        userListAdapter.notifyItemChanged(i, "updateUserState");
                    }
                }
            }
        }
    }

    public void updateUserList(List<RoomUser> refreshUserList) {
        if(userList == null) {
            userList = new ArrayList<>();
        }
        userList.clear();
        userList.addAll(refreshUserList);
        // Reset before scanning so that a user missing from the new list does not keep an old
        // index.
        currentUserPosition = -1;
        for(int i = 0;i < userList.size();i++){
            if(userList.get(i).uid == UserManager.getUserID()){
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
        int newState;
        int m_iChgType;
        // Flips the stored flag: true leads to the show branch with change type 2, false to the
        // hide branch with change type 1. The new numeric state is derived from the stored one,
        // which defaults to 0.
        if(roomUserSP.getBoolean("user_hide_or_show_state",false)){ //false:显示 true:隐身
            newState = userInfo.toShowState(roomUserSP.getInt("room_user_state", 0));
            roomUserSP.putBoolean("user_hide_or_show_state",false);
            m_iChgType = 2;
        }else{
            newState = userInfo.toHideState(roomUserSP.getInt("room_user_state",0));
            roomUserSP.putBoolean("user_hide_or_show_state",true);
            m_iChgType = 1;
        }
        // The flag is already written before this block. Any exception here is only printed, so
        // the command and the row refresh after the failing step are skipped.
        try {
            roomUserSP.putInt("room_user_state",newState);
            roomUserSP.commit();
            LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(userInfo.uid,newState,m_iChgType);
            userListAdapter.notifyItemChanged(currentUserPosition, "updateUserState");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
