/*
 * Shows rooms from ReqRoomAllList in a two-column vertical grid and opens the tapped room. Data
 * arrives in batches through the BatchesCallback methods: refreshResult replaces the grid's
 * contents, getMoreResult appends to them, and requestFailed only stops the pull-to-refresh
 * indicators. Each resume, each pull-down and each load-more gesture starts a request, and
 * byRefresh marks whether the pending refresh came from a pull-down, so only those are reported to
 * TCAgent. mRoomAllList is shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.eldanex.commerce.ui.home.square;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.home.ReqRoomAllList;
import com.eldanex.commerce.ui.home.adapter.RoomOrLiveAdapter;
import com.eldanex.commerce.ui.page.PageModel;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquareRoomFragment extends PageModel implements BatchesCallback<RoomModel2>, PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, RoomOrLiveAdapter.ItemClickListener {
    private static final String TAG = "SquareRoom 房间";

    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned.
     */
    private List<Object> mRoomAllList;
    private RoomOrLiveAdapter mRoomOrLiveAdapter;
    private ReqRoomAllList mRequest;

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshView;

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        setContentView(R.layout.tab_roomlayout);
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnGetMoreListener(this);
        // Two columns per row; item positions fill left to right.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mRoomAllList = new ArrayList<>();
        mRoomOrLiveAdapter = new RoomOrLiveAdapter(mRoomAllList, getContext());
        mRoomOrLiveAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mRoomOrLiveAdapter);
        mRequest = new ReqRoomAllList();
        // Results reach this fragment only through this callback, which must be set before
        // onResume calls refresh.
        mRequest.setBatchesCallback(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag so the refresh started here is not reported as a pull-down.
        byRefresh = false;
        if (mRequest != null) {
            mRequest.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Set by onRefresh and cleared by onGetMore and onResume, so a resume refresh is not logged
     * as a user refresh.
     */
    boolean byRefresh = false;

    @Override
    public void onRefresh() {
        byRefresh = true;
        mRequest.refresh();
    }

    @Override
    public void onGetMore() {
        byRefresh = false;
        if (mRequest.canLoadMore()) {
            mRequest.getmore();
        }
    }

    @Override
    public void refreshResult(ArrayList<RoomModel2> list) {
        // Only a pull-down refresh is reported, with success "1"; refreshes started on resume are
        // not.
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "1");
            TCAgent.onEvent(getActivity(), "广场", "房间列表页刷新", map);
        }
        // A refresh replaces the whole list with the new batch, keeping any duplicates it
        // contains.
        mRoomAllList.clear();
        mRoomAllList.addAll(list);
        mRoomOrLiveAdapter.notifyDataSetChanged();
        // The canLoadMore result goes to loadComplete, then the refreshing spinner is turned off;
        // the other two callbacks end the same way.
        boolean finished = mRequest.canLoadMore();
        refreshView.loadComplete(finished);
        refreshView.setRefreshing(false);
    }

    @Override
    public void getMoreResult(ArrayList<RoomModel2> list) {

        // Appends only rooms not already present by equals, so an overlapping page adds nothing
        // twice: [A,B] plus [B,C] gives [A,B,C].
        for (RoomModel2 data : list) {
            if (!mRoomAllList.contains(data)) {
                mRoomAllList.add(data);
            }
        }
        mRoomOrLiveAdapter.notifyDataSetChanged();
        boolean finished = mRequest.canLoadMore();
        refreshView.loadComplete(finished);
        refreshView.setRefreshing(false);
    }

    @Override
    public void requestFailed() {
        // On failure the list is left as it was; a pull-down is reported with success "0".
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "0");
            TCAgent.onEvent(getActivity(), "广场", "房间列表页刷新", map);
        }
        boolean finished = mRequest.canLoadMore();
        refreshView.loadComplete(finished);
        refreshView.setRefreshing(false);
    }


    @Override
    public void onItemClick(Object obj, int clickWhich) {
        // The cast holds because mRoomAllList is only ever filled with RoomModel2 items.
        RoomModel2 model = (RoomModel2) obj;
        enterRoom(getContext(), model);
    }

    /**
     * Opens a room from its uid, name, face and HD image, passing empty strings in the two middle
     * arguments.
     */
    public static void enterRoom(Context mContext, RoomModel2 model) {
        PreferencesUtils.isWifi(mContext);
        SharedPrefUtil prefUtil = new SharedPrefUtil(mContext, "network_flow");
        prefUtil.getBoolean("network_flow_state", true);
        RoomUtils.enterRoom(mContext, model.uid, model.roomname, model.roomface, "", "", model.imgurl_hd);
    }
}
