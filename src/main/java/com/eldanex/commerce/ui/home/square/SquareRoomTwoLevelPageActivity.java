/*
 * Full-screen page showing the same two-column room grid as the square tab, under a title taken
 * from the launching intent. Rooms come from ReqRoomAllList in batches. onResume and pull-downs
 * call refresh, and load-more calls getmore. The callbacks rebuild, extend or leave the shared
 * mRoomAllList and then stop the pull-to-refresh indicators. byRefresh limits TCAgent reporting to
 * pull-down refreshes. Tapping a room opens it; the back image finishes the activity; onDestroy
 * cancels the request's batch task.
 */
package com.eldanex.commerce.ui.home.square;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.home.ReqRoomAllList;
import com.eldanex.commerce.ui.home.adapter.RoomOrLiveAdapter;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquareRoomTwoLevelPageActivity extends Activity implements PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, RoomOrLiveAdapter.ItemClickListener, BatchesCallback<RoomModel2>, View.OnClickListener {
    private static final String TAG = "SquareRoomTwoLevelPageActivity";
    private ImageView imgRoomBack;
    private TextView tvRoomTitle;
    private PullToRefreshView pullToRefreshView;
    private RecyclerView mRecycler;
    private GridLayoutManager layoutManager;
    private ReqRoomAllList mRequest;
    /**
     * Shared with the adapter; it is only cleared and appended to, never replaced.
     */
    private List<Object> mRoomAllList;
    private RoomOrLiveAdapter mRoomOrLiveAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_room_twolevelpage);
        initView();

    }

    private void initView() {
        imgRoomBack = (ImageView) findViewById(R.id.img_roomback);
        tvRoomTitle = (TextView) findViewById(R.id.tv_room_twolevelpage_title);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullrv_roomtwolevelpage);
        mRecycler = (RecyclerView) findViewById(R.id.rv_roomAnchor);
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnGetMoreListener(this);
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        // A missing or empty "title" extra falls back to the fixed default heading.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvRoomTitle.setText(title);
        } else {
            tvRoomTitle.setText("推荐房间");
        }

        imgRoomBack.setOnClickListener(this);
        mRoomAllList = new ArrayList<>();
        // The adapter holds mRoomAllList itself, so each change to the list needs
        // notifyDataSetChanged.
        mRoomOrLiveAdapter = new RoomOrLiveAdapter(mRoomAllList, this);
        mRoomOrLiveAdapter.setOnItemClickListener(this);
        mRecycler.setAdapter(mRoomOrLiveAdapter);
        mRequest = new ReqRoomAllList();
        // The callback is set before onResume issues the first refresh, so the first batch is
        // delivered here.
        mRequest.setBatchesCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the refresh on each resume, including the first after onCreate, is not
        // reported.
        byRefresh = false;
        if (mRequest != null) {
            mRequest.refresh();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the batch task and drops the request. onRefresh, onGetMore and the callbacks use
        // mRequest without a null check, so they rely on it being set from initView until here.
        if (mRequest != null) {
            mRequest.cancleBatchesTask();
            mRequest = null;
        }
    }

    /**
     * Set by onRefresh and cleared by onGetMore and onResume, so the refresh on resume is not
     * logged as a pull-down.
     */
    boolean byRefresh = false;

    @Override
    public void onRefresh() {
        byRefresh = true;
        mRequest.refresh();
    }


    @Override
    public void refreshResult(ArrayList<RoomModel2> list) {
        // Reports only pull-down refreshes, with success "1".
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "1");
            TCAgent.onEvent(this, "广场", "房间列表页刷新", map);
        }
        // A refresh replaces the existing list, skipping duplicate rooms by equals.
        mRoomAllList.clear();
        for (RoomModel2 data : list) {
            if (!mRoomAllList.contains(data)) {
                mRoomAllList.add(data);
            }
        }
        mRoomOrLiveAdapter.notifyDataSetChanged();
        // canLoadMore is passed to loadComplete before the spinner is stopped, in all three
        // callbacks.
        boolean finished = mRequest.canLoadMore();
        pullToRefreshView.loadComplete(finished);
        pullToRefreshView.setRefreshing(false);
    }

    @Override
    public void onGetMore() {
        byRefresh = false;
        // Past the last page nothing is requested, so no callback arrives for this gesture.
        if (mRequest.canLoadMore()) {
            mRequest.getmore();
        }
    }

    @Override
    public void getMoreResult(ArrayList<RoomModel2> list) {
        // Rooms already present by equals are skipped: with [A,B] shown and [B,C] received, the
        // list becomes [A,B,C].
        for (RoomModel2 data : list) {
            if (!mRoomAllList.contains(data)) {
                mRoomAllList.add(data);
            }
        }
        mRoomOrLiveAdapter.notifyDataSetChanged();
        boolean finished = mRequest.canLoadMore();
        pullToRefreshView.loadComplete(finished);
        pullToRefreshView.setRefreshing(false);

    }

    @Override
    public void requestFailed() {
        // A failed pull-down is reported with success "0"; the list is kept.
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "0");
            TCAgent.onEvent(this, "广场", "房间列表页刷新", map);
        }
        boolean finished = mRequest.canLoadMore();
        pullToRefreshView.loadComplete(finished);
        pullToRefreshView.setRefreshing(false);
    }


    @Override
    public void onItemClick(Object obj, int clickWhich) {
        // Every item added to mRoomAllList is a RoomModel2, so the cast holds.
        RoomModel2 model = (RoomModel2) obj;
        enterRoom(this, model);
    }

    /**
     * Opens a room from its uid, name, face, guagua_id and HD image, with an empty string in the
     * fifth argument.
     */
    public static void enterRoom(Context mContext, RoomModel2 model) {
        PreferencesUtils.isWifi(mContext);
        SharedPrefUtil prefUtil = new SharedPrefUtil(mContext, "network_flow");
        prefUtil.getBoolean("network_flow_state", true);
        RoomUtils.enterRoom(mContext, model.uid, model.roomname, model.roomface, model.guagua_id, "", model.imgurl_hd);
    }


    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        switch (v.getId()) {
            case R.id.img_roomback:
                finish();
                break;

        }
    }


}
