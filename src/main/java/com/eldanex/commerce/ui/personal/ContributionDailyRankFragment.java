/*
 * Shows a ranking list for one user id that is passed in through the fragment arguments. The
 * request is sent in onCreate, and the result arrives as a ContributionDailyRank event on the main
 * thread. Each result replaces the whole list, which is shared by reference with
 * ContributionRankAdapter, so clearing it, refilling it and notifying the adapter is enough to
 * update the view. Pull-to-refresh sends the same request again, while asking for more does
 * nothing.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.ContributionRankAdapter;
import com.eldanex.commerce.bean.ContributionDailyRank;
import com.eldanex.commerce.bean.RankBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 贡献日排行榜-排行列表界面
 */
public class ContributionDailyRankFragment extends LiveBaseFragment implements ContributionRankAdapter.OnItemClickListener, PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener {

    /**
     * Key under which newInstance stores the user id and onCreate reads it back.
     */
    public static String ANCHOR_USER_ID = "anchor_user_id";

    private RecyclerView mRecyclerView;
    private ContributionRankAdapter contributionRankAdapter;
    private MyLinearLayoutManager mLayoutManager;
    private PullToRefreshView refreshView;
    private ArrayList<RankBean> contributionRankList;
    private LinearLayout noDataLayout;
    private HomeRequest mHomeRequest;

    private String userId;
    private int mCurrentPage = 1;
    private int mTotalpage = 1;


    /**
     * The id goes into the arguments Bundle, which Android keeps when it re-creates the fragment.
     */
    public static ContributionDailyRankFragment newInstance(String userId) {
        ContributionDailyRankFragment userRatingFragment = new ContributionDailyRankFragment();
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
        // Without arguments no request is sent and userId stays null, so a later refresh passes
        // null.
        if (bundle != null) {
            userId = bundle.getString(ANCHOR_USER_ID);
            mHomeRequest.reqContributionDailyRank(userId);
        }
        // Registration here is paired with unregistration in onDestroy, not with the view
        // lifecycle.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is shared with the total-ranking fragment, so the view ids used in initView
        // must exist in it.
        View view = inflater.inflate(R.layout.contribution_total_rank_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshView = (PullToRefreshView) view.findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnGetMoreListener(this);

        // The list outlives the view: if the view is rebuilt, the existing entries are reused and
        // the new adapter shows them.
        if (contributionRankList == null) {
            contributionRankList = new ArrayList<>();
        }
        contributionRankAdapter = new ContributionRankAdapter(contributionRankList);
        contributionRankAdapter.setOnItemClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.user_rating_recyclerview);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(contributionRankAdapter);
        noDataLayout = (LinearLayout) view.findViewById(R.id.rl_no_data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(ContributionDailyRank rank) {
        if (rank.isSuccess()) {
            if (rank.list != null && rank.list.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                contributionRankList.clear();
                contributionRankList.addAll(rank.list);
                contributionRankAdapter.notifyDataSetChanged();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            if (!Utils.isNetworkConnected(getContext()) || rank.getErrorCodeID() == 2) {
                ToastUtils.showToast(getContext(), getString(R.string.net_cut_error));
            }
            if (contributionRankList == null || contributionRankList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
        // Both refresh indicators are reset whatever the outcome, so a pull spinner stops after a
        // success or a failure.
        refreshView.loadComplete(true);
        refreshView.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onSearchHistoryItemClick(String key) {

    }

    @Override
    public void onRefresh() {
        // This request is answered through onEventContributionRank, like the first one.
        mHomeRequest.reqContributionDailyRank(userId);
    }

    @Override
    public void onGetMore() {

    }
}
