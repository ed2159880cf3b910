/*
 * Shows the square's live anchor list in a two-column grid with pull-to-refresh and paging. A
 * ReqLiveDefault for category "all" fetches pages and reports back through refreshResult,
 * getMoreResult or requestFailed. A refresh replaces the list, while a further page is merged
 * without entries already present, and in both cases the list is re-sorted by liveSortWeight,
 * highest first. Each result is also posted as a RefreshEvent tagged with this page's random
 * pageUUID, and the same id goes with the anchor list when an anchor is tapped.
 */
package com.eldanex.commerce.ui.home.square;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RefreshEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.ui.home.ReqLiveDefault;
import com.eldanex.commerce.ui.home.adapter.RoomOrLiveAdapter;
import com.eldanex.commerce.ui.page.PageModel;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SquareLiveFragment extends PageModel implements PullToRefreshView.OnRefreshListener,
        PullToRefreshView.OnGetMoreListener, BatchesCallback<HomeAnchor>, RoomOrLiveAdapter.ItemClickListener {
    /**
     * Empty-state view, shown when a refresh returns no anchors; its button hands the host a
     * bundle asking for page index 2.
     */
    private View noDataView;

    private static final String TAG = "SquareLive";
    private List<Object> mAnchorList;
    private RoomOrLiveAdapter mRoomOrLiveAdapter;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshView;
    private ReqLiveDefault mRequest;
    private GridLayoutManager layoutManager;
    private String currentCategory = "all";
    private String pageUUID;
    /**
     * True only for a pull-to-refresh started by the user, so only those refreshes are reported as
     * analytics events; onResume and onGetMore clear it.
     */
    private boolean byRefresh = false;

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        setContentView(R.layout.tab_square_livelist);
        initView();
    }

    private void initView() {
        // A new id for each fragment instance; it tags the RefreshEvents posted here and is passed
        // on with the anchor list when entering a live room.
        pageUUID = UUID.randomUUID().toString();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        noDataView = findViewById(R.id.uiEmptyData);
        Button btnGotoRoom = (Button) noDataView.findViewById(R.id.gotoRoom);
        btnGotoRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到 直播间 tab 页
                Bundle data = new Bundle();
                data.putInt("pageIndex", 2);
                setResult(Activity.RESULT_OK, data);
            }
        });

        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnGetMoreListener(this);

        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAnchorList = new ArrayList<Object>();
        mRoomOrLiveAdapter = new RoomOrLiveAdapter(mAnchorList, getContext());
        mRoomOrLiveAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mRoomOrLiveAdapter);

        mRequest = new ReqLiveDefault(currentCategory);
        mRequest.setBatchesCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        byRefresh = false;
        if (mRequest != null) {
            // Every resume reloads the first page, with byRefresh false so this reload is not
            // counted as a user refresh.
            mRequest.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        byRefresh = true;
        if (mRequest != null) {
            mRequest.refresh();
        }
    }

    @Override
    public void onGetMore() {
        byRefresh = false;
        // When the request reports no further pages, nothing is fetched and the footer keeps the
        // state set by the last loadComplete.
        if (mRequest.canLoadMore()) {
            mRequest.getmore();
        }
    }

    @Override
    public void refreshResult(ArrayList<HomeAnchor> data) {
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "1");
            TCAgent.onEvent(getActivity(), "广场", "直播列表页刷新", map);
        }

        // A refresh result replaces the whole list; data must be non-null since addAll is called
        // on it.
        mAnchorList.clear();
        mAnchorList.addAll(data);
        Log.e(TAG, "refreshResult == " + mAnchorList.size());
        //根据权重排序
        Sort();
        mRoomOrLiveAdapter.notifyDataSetChanged();
        if (mAnchorList != null && mAnchorList.size() != 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // 分发 更新主播数组
        RefreshEvent event = new RefreshEvent(pageUUID, data);
        EventBusManager.getInstance().post(event);
        // loadComplete receives whether more pages exist, and setRefreshing(false) ends the pull
        // indicator in every outcome.
        boolean enableGetmore = mRequest.canLoadMore();
        refreshView.loadComplete(enableGetmore);
        refreshView.setRefreshing(false);
    }

    @Override
    public void getMoreResult(ArrayList<HomeAnchor> data) {
        for (HomeAnchor dto : data) {
            // contains relies on HomeAnchor.equals, so an anchor already shown from an earlier
            // page is not added twice; the event below still carries the whole received batch.
            if (!mAnchorList.contains(dto)) {
                mAnchorList.add(dto);
            }
        }

        Sort();
        Log.e(TAG, "refreshResult == " + mAnchorList.size());
        mRoomOrLiveAdapter.notifyDataSetChanged();
        // 分发 更新主播数组
        RefreshEvent event = new RefreshEvent(pageUUID, data);
        EventBusManager.getInstance().post(event);
        boolean enableGetmore = mRequest.canLoadMore();
        refreshView.loadComplete(enableGetmore);
        refreshView.setRefreshing(false);
    }

    @Override
    public void requestFailed() {
        // On failure the list is kept as it is; only the analytics event with success 0 and the
        // reset of the refresh widget happen.
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "0");
            TCAgent.onEvent(getActivity(), "广场", "直播列表页刷新", map);
        }
        boolean enableGetmore = mRequest.canLoadMore();
        refreshView.loadComplete(enableGetmore);
        refreshView.setRefreshing(false);
    }

    //根据数组的权重进行排序
    private void Sort() {
        // Swap sort into descending liveSortWeight: for each position i, every later element
        // heavier than the current one is swapped in. Weights [1,3,2]: i=0 swaps 3 forward giving
        // [3,1,2]; i=1 swaps 2 forward giving [3,2,1]. Equal weights are never swapped. Every
        // element is cast to HomeAnchor, which holds because only HomeAnchor results are added.
        HomeAnchor anchor1, anchor2;
        if (mAnchorList.size() > 0){
            for (int i = 0; i < mAnchorList.size()-1; i++){
                anchor1 = (HomeAnchor) mAnchorList.get(i);
                for (int j = i+1; j < mAnchorList.size(); j++){
                    anchor2 = (HomeAnchor) mAnchorList.get(j);
                    if (anchor1.liveSortWeight < anchor2.liveSortWeight) {
                        Collections.swap(mAnchorList,i,j);
                        // 交换后位置 i 上的元素变为 anchor2
                        anchor1 = anchor2;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(Object obj, int position) {
        enterLive(((HomeAnchor) obj));
    }

    // 进直播间
    private void enterLive(HomeAnchor obj) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("进入直播间位置", "直播列表页");
        TCAgent.onEvent(getContext(), "直播间", "进入直播间", map);

        // The live data is parsed from live_data on the tapped object itself just before entering.
        obj.liveData = UIUtils.getLiveData(obj.live_data);

        // The current sorted list is copied into a HomeAnchor list, which is passed along with
        // pageUUID and the tapped anchor.
        List<HomeAnchor> tempList = new ArrayList<HomeAnchor>();
        for (int i = 0; i < mAnchorList.size(); i++) {
            tempList.add((HomeAnchor) mAnchorList.get(i));
        }
        UIUtils.enterLiveList(getActivity(), pageUUID, (ArrayList<HomeAnchor>) tempList, obj);
    }
}
