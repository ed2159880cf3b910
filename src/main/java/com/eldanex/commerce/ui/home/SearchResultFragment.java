/*
 * Shows keyword search results in a paged list and swaps a status area between loading, empty and
 * failure pages. search() asks for page 0 and sets mCurPage to -1. Replies arrive as
 * SearchResultResole events on the main thread and are checked against mKeyword and the expected
 * next page. Page 0 replaces the rows and any later page is appended. When scrolling stops on the
 * last row and pages remain, the next page is requested, with mLoadingMore keeping it to one
 * request at a time. Follow events update the follow flag on matching rows.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.SearchResultAdapter;
import com.eldanex.commerce.bean.SearchResult;
import com.eldanex.commerce.bean.SearchResultResole;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.widget.LoadingFramelayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends LiveBaseFragment {

    /**
     * Bundle key for the keyword in this fragment's arguments, its saved state and the fail page's
     * arguments.
     */
    private static final String KEY_WORD = "search_key";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    // 搜索状态页（加载中、失败、结果为空）
    private View mSearchStatusView;

    /**
     * Handed to the adapter in onCreateView and never reassigned afterwards: setData and the
     * paging code only clear it and add to it.
     */
    private ArrayList<SearchResult> mSearchData;
    private SearchResultAdapter mSearchResultAdapter;

    private HomeRequest mHomeRequest;

    /**
     * Last accepted page, or -1 after a new search so the next reply accepted must be page 0;
     * mTotalPage is the page count from the last accepted reply, lowered to mCurPage when a later
     * page comes back empty.
     */
    private int mCurPage;
    private int mTotalPage;
    private String mKeyword;
    /**
     * True while a next-page request from the scroll listener is outstanding; any search reply
     * clears it, even one that is then dropped.
     */
    private boolean mLoadingMore;

    /**
     * No arguments are set, so mKeyword stays null until setSearchText or saved state supplies
     * one.
     */
    public static SearchResultFragment createInstance() {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        return searchResultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHomeRequest = new HomeRequest();
        // Registration lasts from here to onDestroy, so search and follow events reach the
        // fragment for that whole span.
        EventBusManager.getInstance().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyword = bundle.getString(KEY_WORD);
        }
        // The saved keyword takes precedence, and the argument value is the fallback when the
        // saved bundle lacks the key.
        if (savedInstanceState != null) {
            mKeyword = savedInstanceState.getString(KEY_WORD, mKeyword);
        }

        mSearchData = new ArrayList<SearchResult>();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        // Focus is cleared only when the host is a SearchActivity.
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).clearFocus();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.li_fragment_search_result, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_result_list);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSearchStatusView = view.findViewById(R.id.search_status_content);
        // The adapter receives the keyword as it is now; a later setSearchText only reassigns
        // mKeyword here.
        mSearchResultAdapter = new SearchResultAdapter(mSearchData, mKeyword, getActivity());
        mRecyclerView.setAdapter(mSearchResultAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // Each view creation starts again from page 0, showing the loading page, or the
        // server-busy page when there is no keyword.
        search();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_WORD, mKeyword);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the keyword and restarts from page 0; search() touches mSearchStatusView and
     * mRecyclerView, so the view must already be created.
     */
    public void setSearchText(String searchContent) {
        mKeyword = searchContent;
        search();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Handles page 0: old rows are cleared first, then a null or empty result shows the empty page
     * and hides the list, otherwise the rows are filled and the list is shown.
     */
    private void setData(ArrayList<SearchResult> resulstList) {

        mSearchData.clear();

        if (null == resulstList || 0 == resulstList.size()) {
            SearchEmptyFragment emptyFragment = SearchEmptyFragment.createInstance();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.search_status_content, emptyFragment);
            ft.commitAllowingStateLoss();
            mSearchStatusView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mSearchStatusView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchData.addAll(resulstList);
            mSearchResultAdapter.notifyDataSetChanged();
        }

    }

    /**
     * With no keyword nothing is sent and the server-busy page is shown; otherwise the loading
     * page replaces the list while page 0 is requested.
     */
    private void search() {
        if (TextUtils.isEmpty(mKeyword)) {
            showFailPage(SearchFailFragment.TYPE_SERVER_BUSY);
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.search_status_content, new SearchLoadingFragment());
            ft.commitAllowingStateLoss();
            mSearchStatusView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mHomeRequest.reqSearch(mKeyword, 0);
            // -1 makes page 0 (-1 + 1) the only page accepted from the coming reply.
            mCurPage = -1;
        }
    }

    /**
     * Places a fail page carrying the type and keyword in the status area and shows it; the list's
     * visibility is not changed here.
     */
    private void showFailPage(int failType) {

        SearchFailFragment searchFailFragment = createFailFragment(failType, mKeyword);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.search_status_content, searchFailFragment);
        // Allows state loss because failures arrive from an event and may land after the host
        // has saved its state.
        ft.commitAllowingStateLoss();

        mSearchStatusView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchFinish(SearchResultResole searchResultResole) {
        // Holds the success flag for the analytics event sent at the end; a dropped reply returns
        // before any event is sent.
        Map<String, String> map = new HashMap<>();
        // Cleared before the keyword check, so even a dropped reply lets the scroll listener
        // request again.
        mLoadingMore = false;
        // A late reply for an earlier keyword is dropped.
        if (!TextUtils.equals(mKeyword, searchResultResole.searchKey)) {
            return;
        }

        if (searchResultResole.isSuccess()) {
            // Only the page right after mCurPage is accepted. Any other page shows the server-busy
            // page and leaves the paging state untouched.
            if (mCurPage + 1 != searchResultResole.curPage) {
                showFailPage(SearchFailFragment.TYPE_SERVER_BUSY);
                return;
            }

            // Example: after search() mCurPage is -1; a page-0 reply with totalPage 3 sets
            // mCurPage to 0 and mTotalPage to 3. Pages 1 and 2 can follow, and once mCurPage is 2
            // the listener's check 2 < 3 - 1 fails, so no more pages are asked for.
            mCurPage = searchResultResole.curPage;
            mTotalPage = searchResultResole.totalPage;
            // Page 0 goes through setData, which also shows the empty page when there are no
            // results.
            if (searchResultResole.curPage == 0) {
                setData(searchResultResole.searchResults);
            } else if (searchResultResole.curPage > 0) {
                if (searchResultResole.searchResults == null || searchResultResole.searchResults.size() == 0) {
                    // An empty later page ends paging: with mTotalPage equal to mCurPage, the
                    // listener's mCurPage < mTotalPage - 1 is false.
                    mTotalPage = mCurPage;
                } else {
                    mSearchData.addAll(searchResultResole.searchResults);
                    mSearchResultAdapter.notifyDataSetChanged();
                }
            }

            if (mCurPage >= mTotalPage) {
            }

            map.put("搜索是否成功请求", "是");
        } else {
            // Error code 2 shows the network-error page; any other code shows the server-busy
            // page.
            switch (searchResultResole.getCode()) {
                case 2:
                    showFailPage(SearchFailFragment.TYPE_NET_ERROR);
                    break;
                default:
                    showFailPage(SearchFailFragment.TYPE_SERVER_BUSY);
                    break;
            }

            map.put("搜索是否成功请求", "否");
        }
        // Reports the request outcome through TCAgent with the success flag in the map.
        TCAgent.onEvent(getActivity(), "搜索", "搜索请求", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {

        // On success, every row whose uid matches the id gets the new follow state, the list is
        // redrawn and a follow or unfollow toast is shown. Error 200300 calls exitLogin on the
        // room callback when one is set, and other failures are ignored.
        if (follow.isSuccess()) {
            setFollowState(follow.isFollow, follow.guagua_id);
            mSearchResultAdapter.notifyDataSetChanged();
            ToastUtils.showToast(getContext(), follow.isFollow ? getString(R.string.tips_follow_success) : getString(R.string.tips_follow_cancel));

        } else if (follow.getErrorCodeID() == 200300) {
            if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            }
        }

    }

    /**
     * Requests the next page when scrolling stops with the last row visible, as long as mCurPage <
     * mTotalPage - 1 and no next-page request is pending.
     */
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 判断是滚动到底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int pos = mLayoutManager.findLastVisibleItemPosition();
                if (mCurPage < mTotalPage - 1) {
                    // Example: with 20 rows loaded, last visible position 19 equals 20 - 1, so
                    // page mCurPage + 1 is requested.
                    if (!mLoadingMore && pos == mSearchData.size() - 1) {
                        mLoadingMore = true;
                        mHomeRequest.reqSearch(mKeyword, mCurPage + 1);
                    }
                }
            }
        }
    };

    /**
     * Type and keyword go into the fragment's arguments, which the fragment manager keeps when it
     * recreates the fragment.
     */
    private SearchFailFragment createFailFragment(int failType, String key) {
        SearchFailFragment searchFailFragment = new SearchFailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SearchFailFragment.KEY_FAIL_TYPE, failType);
        bundle.putString(KEY_WORD, key);
        searchFailFragment.setArguments(bundle);

        return searchFailFragment;
    }

    /**
     * Matches by turning uid into a string with "" + uid, so uid 1234 matches "1234"; every
     * matching row is updated, not only the first.
     */
    private void setFollowState(boolean isFollow, String guaguaid) {
        for (int i = 0; i < mSearchData.size(); i++) {
            SearchResult searchResult = mSearchData.get(i);
            if (guaguaid.equals("" + searchResult.uid)) {
                searchResult.isFollow = isFollow;
            }
        }
    }

    /*
     * 搜索结果为空时的提示页
     */
    public static class SearchEmptyFragment extends Fragment {

        private static final String KEY_ANCHORS = "recommend_anchors";

        /**
         * Attaches an empty arguments bundle; the page shows only the inflated empty layout.
         */
        public static SearchEmptyFragment createInstance() {
            SearchEmptyFragment searchEmptyFragment = new SearchEmptyFragment();
            Bundle bundle = new Bundle();
            searchEmptyFragment.setArguments(bundle);

            return searchEmptyFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle bundle = getArguments();

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View view = inflater.inflate(R.layout.li_fragment_search_result_empty, container, false);

            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }
    }

    /*
     * 搜索失败（服务器繁忙或者网络错误）
     */
    public static class SearchFailFragment extends Fragment {

        /**
         * Values stored under KEY_FAIL_TYPE; any value other than TYPE_NET_ERROR shows the server
         * text.
         */
        public static final int TYPE_SERVER_BUSY = 1;
        public static final int TYPE_NET_ERROR = 2;

        private static final String KEY_FAIL_TYPE = "failType";

        /**
         * Defaults kept when the fragment has no arguments.
         */
        private int mFailType = TYPE_SERVER_BUSY;
        private String mKey = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle bundle = getArguments();
            if (null != bundle) {
                // A missing type falls back to server busy.
                mFailType = bundle.getInt(KEY_FAIL_TYPE, TYPE_SERVER_BUSY);
                mKey = bundle.getString(KEY_WORD);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View view = inflater.inflate(R.layout.li_fragment_search_result_fail, container, false);

            TextView textView = (TextView) view.findViewById(R.id.tv_search_fail);

            switch (mFailType) {
                case TYPE_NET_ERROR:
                    textView.setText(R.string.li_search_fail_net_error);
                    break;
                case TYPE_SERVER_BUSY:
                default:
                    textView.setText(R.string.li_search_fail_server);
                    break;
            }

            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt(KEY_FAIL_TYPE, mFailType);
            outState.putString(KEY_WORD, mKey);

            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Loading page built in code: a LoadingFramelayout that fills its parent, with no layout file.
     */
    public static class SearchLoadingFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            LoadingFramelayout loadingFramelayout = new LoadingFramelayout(getActivity(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            loadingFramelayout.setLayoutParams(params);

            return loadingFramelayout;
        }
    }
}
