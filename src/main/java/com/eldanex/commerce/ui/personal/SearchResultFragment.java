/*
 * Shows a list of room users as a dialog fixed to the bottom of the screen, with a transparent
 * background and no dimming. newInstance stores the list as a Serializable argument. onCreate
 * copies it into the fragment's own list, and onCreateView builds the adapter on that list. The
 * fragment listens on the event bus from onCreate to onDestroy. It closes itself when a
 * RoomUserInfoDialogOPEvent arrives, when the back icon is tapped, or when the user touches
 * outside it.
 */
package com.eldanex.commerce.ui.personal;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.UserListAdapter;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogOPEvent;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends DialogFragment {
    public static String USER_LIST = "USER_LIST";
    private List<RoomUser> userList;
    private MyLinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private UserListAdapter userListAdapter;
    private HomeRequest mHomeRequest;
    private int mCurrentPage = 1;
    private int mTotalpage = 1;

    public static SearchResultFragment newInstance(List<RoomUser> userList) {
        SearchResultFragment audienceFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        // The cast needs the passed list to be Serializable, such as an ArrayList; any other list
        // type throws ClassCastException here.
        bundle.putSerializable(USER_LIST, (Serializable) userList);
        audienceFragment.setArguments(bundle);
        return audienceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The existing list is kept if present and cleared before refilling, so the same users are
        // never appended twice.
        if (userList == null) {
            userList = new ArrayList<>();
        }

        final Bundle bundle = getArguments();
        if (bundle != null) {
            userList.clear();
            // Copies the users into the fragment's own list and does not keep the deserialized
            // one.
            userList.addAll((List<RoomUser>) bundle.getSerializable(USER_LIST));
        }
        EventBusManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window setup happens here because requestFeature must run before the dialog's content
        // view is set, and DialogFragment sets that view only after onCreateView returns.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A dim amount of 0 leaves the screen behind unshaded, and an alpha of 1 keeps the window
        // fully opaque apart from its transparent background.
        params.dimAmount = 0.0f;
        params.alpha = 1f;
        params.windowAnimations = R.style.dialogAnim;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.audience_search_result_fragment, container, false);
        view.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is applied in onResume, after the dialog window exists. The width is
        // full-screen and the height is 306 dp converted by UIUtils.dpToPx, for example about 612
        // px on a density-2 screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(), 306));
    }

    private void initView(View view) {
        // The adapter is given the same list instance that onCreate filled, so it shows the users
        // from the arguments.
        userListAdapter = new UserListAdapter(getContext(), userList);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcl_user_list);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(userListAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRUIDBottomClick(RoomUserInfoDialogOPEvent roomUserInfoDialogOPEvent) {
        // Any non-null event closes the dialog, whatever the event holds.
        if (roomUserInfoDialogOPEvent != null) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so this fragment stops receiving events once it
        // is destroyed.
        EventBusManager.getInstance().unregister(this);
    }

}
