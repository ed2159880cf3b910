/*
 * Lists the ratings left for one user, along with the like and dislike totals, loading them page
 * by page. The user id travels in the fragment arguments. Page 1 is requested in onCreate, and
 * later pages are requested from the scroll listener. Each successful UserRatingEvent updates the
 * totals and the page limit, and appends its items to the single list that backs the adapter. The
 * fragment receives events from onCreate until onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.UserRatingAdapter;
import com.eldanex.commerce.bean.UserRatingEvent;
import com.eldanex.commerce.bean.UserRatingItemBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserRatingFragment extends LiveBaseFragment implements UserRatingAdapter.OnItemClickListener {
    private TextView liekTv;
    private TextView hateTv;
    private RecyclerView mRecyclerView;
    private UserRatingAdapter userRatingAdapter;
    private ArrayList<UserRatingItemBean> userRatingList;
    private HomeRequest mHomeRequest;
    /**
     * mCurrentPage is the last page asked for. mTotalpage comes from the latest reply and starts
     * at 1, so no second page is requested until a reply reports more pages.
     */
    private int mCurrentPage = 1;
    private int mTotalpage = 1;
    private MyLinearLayoutManager mLayoutManager;
    private String userId;

    public static String ANCHOR_USER_ID = "anchor_user_id";

    /**
     * The id is stored in the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static UserRatingFragment newInstance(String userId) {
        UserRatingFragment userRatingFragment = new UserRatingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ANCHOR_USER_ID, userId);
        userRatingFragment.setArguments(bundle);
        return userRatingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeRequest = new HomeRequest();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(ANCHOR_USER_ID);
            // Without arguments no request is sent and userId stays null.
            mHomeRequest.reqUserRating(userId, 1);
        }
        EventBusManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_rating_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        liekTv = (TextView) view.findViewById(R.id.like_num_tv);
        hateTv = (TextView) view.findViewById(R.id.hate_num_tv);
        // The list outlives the view. When the view is recreated, a new adapter is built over the
        // same list, so items already loaded stay visible.
        if (userRatingList == null)
            userRatingList = new ArrayList<>();

        userRatingAdapter = new UserRatingAdapter(userRatingList);
        userRatingAdapter.setOnItemClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.user_rating_recyclerview);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(userRatingAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (mHomeRequest == null) {
                    mHomeRequest = new HomeRequest();
                }
                // The counter advances on every load-more call, but a request is sent only while
                // it is within mTotalpage. For example, with mTotalpage 3 and the counter at 3,
                // the next scroll moves it to 4 and sends nothing.
                mCurrentPage++;
                if (mCurrentPage <= mTotalpage) {
                    mHomeRequest.reqUserRating(userId, mCurrentPage);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRatingEvent(UserRatingEvent userRatingEvent) {
        // A failed reply leaves the counts and the list as they were.
        if (userRatingEvent.isSuccess()) {
            mTotalpage = userRatingEvent.getTotalpage();
            // Concatenating with "" turns the numeric totals into text.
            liekTv.setText("" + userRatingEvent.getGoods_num());
            hateTv.setText("" + userRatingEvent.getBads_num());
            // Items are appended and never cleared, so the rows follow the order in which replies
            // arrive, and a page delivered twice appears twice.
            this.userRatingList.addAll(userRatingEvent.getUserRatingList());
            userRatingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchHistoryItemClick(String key) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further replies from reaching views that have been torn down.
        EventBusManager.getInstance().unregister(this);
    }
}
