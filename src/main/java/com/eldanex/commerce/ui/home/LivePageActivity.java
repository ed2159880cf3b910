/*
 * A full-screen, swipeable pager of live rooms. The list of anchors comes from the launching
 * intent, and the pager opens on the entry that matches the intent's "main" anchor. Each page
 * shows the anchor's cover image from PageLiveAdapter. When a page becomes current, the previous
 * live view is paused and destroyed, and a new builder is chosen by isQiQi and laid on top of the
 * cover. Activity resume and pause are forwarded to the current builder. RefreshEvent, onNewIntent
 * and page results can prune, extend or jump within the list, and a network change can show a tip
 * for two seconds.
 */
package com.eldanex.commerce.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RefreshEvent;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.network.NetWorkEntity;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.PageLiveView;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.qiqi.LiveQiQiViewBuilder;
import com.eldanex.commerce.sdk.ui.LivePageModel;
import com.eldanex.commerce.sdk.ui.LiveViewBuilder;
import com.eldanex.commerce.ui.page.PageResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 看播页面
 */
public class LivePageActivity extends FragmentActivity implements PageResult, PageLiveView.OnPageListener {

    private static final String TAG = "LivePageActivity";
    private PageLiveAdapter liveAdapter;
    /**
     * The adapter holds this same list instance, so every add or remove here must be followed by
     * the matching notice call on the adapter.
     */
    private List<HomeAnchor> anchorlist;
    private String filterUUID = null;
    private PageLiveView live_pager;
    private TextView tv_4Gtips;
    private LivePageModel liveBuilder;
    private HomeRequest homeRequest;
    private Handler handler4GTips;
    /**
     * Set after dispatchResume and cleared before dispatchPause, so dispatchCreate resumes a new
     * builder only while the activity is in the foreground.
     */
    boolean isResume = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livepageactivity);
        // The native "cocos" library is loaded before any live builder is created. Repeat loads in
        // the same process are no-ops.
        System.loadLibrary("cocos");
        Intent intent = getIntent();
        live_pager = (PageLiveView) findViewById(R.id.live_pager);
        live_pager.setOnPageListener(LivePageActivity.this);
        homeRequest = new HomeRequest();

        tv_4Gtips = (TextView) findViewById(R.id.tv_4Gtips);
        // The tip is shown at start only when PreferencesUtils reports no Wi-Fi.
        if (!PreferencesUtils.isWifi(LivePageActivity.this)){
            show4GTips();
        }
        //uuid需要过滤或者更新
        filterUUID = intent.hasExtra("uuid") ? intent.getStringExtra("uuid") : null;
        HomeAnchor main = (HomeAnchor) intent.getParcelableExtra("main");
        int position = 0;

        // Without a "list" extra, the pager holds only the "main" anchor and swiping is disabled.
        if (intent.hasExtra("list")) {
            anchorlist = intent.getParcelableArrayListExtra("list");
        } else {
            live_pager.setTurnable(false);
            anchorlist = new ArrayList<>();
            anchorlist.add(main);
        }
        int datasize = anchorlist.size();
        // The start page is the first entry whose guagua_id and roomId both match main. If none
        // matches, position stays 0.
        for (int i = 0; i < datasize; i++) {
            HomeAnchor ancher = anchorlist.get(i);
            if (ancher.guagua_id.equals(main.guagua_id) && ancher.roomId.equals(main.roomId)) {
                position = i;
                break;
            }
        }
        liveAdapter = new PageLiveAdapter(anchorlist);
        live_pager.setPageAdapter(liveAdapter, position);

        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent without a "main" extra is ignored. Otherwise the pager jumps to that anchor,
        // and the anchor is appended first if it is not already in the list.
        if (intent.hasExtra("main")) {
            HomeAnchor anchor = (HomeAnchor) intent.getParcelableExtra("main");
            switchAnchor(anchor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshEvent event) {
        // Only events whose page name equals the uuid passed in the launching intent update this
        // list.
        if (event.getPageName().equals(filterUUID)) {
            refreshData(event.getDatalist());
        }
    }

    /**
     * 刷新新主播列表
     *
     * @param newlist
     */
    public void refreshData(List<HomeAnchor> newlist) {
        // The loop runs from the end so that each removal leaves the lower indices still to be
        // checked unchanged. The page at the current index is never removed, even if it is absent
        // from newlist.
        int datasize = anchorlist.size();
        int current = live_pager.getCurrentIndex();
        for (int i = datasize - 1; i >= 0; i--) {
            //如果不是当前播放的主播,则从列表中移除
            if (i != current) {
                HomeAnchor ancher = anchorlist.get(i);
                if (!newlist.contains(ancher)) {
                    anchorlist.remove(i);
                    liveAdapter.noticeDeleteData(i);
                }
            }
        }

        datasize = newlist.size();
        // New anchors are appended at the end and announced at their index. For example, adding
        // one anchor to a list of 4 inserts it at index 4. Membership is decided by
        // HomeAnchor.equals.
        for (int i = 0; i < datasize; i++) {
            HomeAnchor ancher = newlist.get(i);
            if (!anchorlist.contains(ancher)) {
                anchorlist.add(ancher);
                int position = anchorlist.size();
                liveAdapter.noticeInsertData(position - 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        isResume = false;
        dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        // The page listener is cleared before dispatchClose, so teardown cannot trigger another
        // onPageChanged and create a new builder.
        live_pager.setOnPageListener(null);
        dispatchClose();
        super.onDestroy();
        if (handler4GTips != null) {
            handler4GTips.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onPageChanged(int position) {
        // The outgoing builder is paused and destroyed before a new one is created. A negative
        // position only tears down the old view.
        dispatchPause();
        dispatchClose();
        if (position >= 0) {
            HomeAnchor current = anchorlist.get(position);
            Log.e(TAG, "onPageChanged" + position);
            Log.e(TAG, "add look history" + current.guagua_id + "--" + current.roomId);
            // Viewing history is recorded only for anchors that are not QiQi anchors.
            if (homeRequest != null && !current.isQiQi()) {
                //添加看播记录
                homeRequest.reqAddLookHistory(current.guagua_id, "", "1", "0");
            }
            dispatchCreate(current);
        }
    }


    /**
     * Anchors are matched on both guagua_id and roomId. An unknown anchor is appended, announced
     * to the adapter and then selected. For example, with 3 anchors it lands at index 2 after the
     * append makes 4? No: with 3 anchors it is appended at index 3 and the pager moves there.
     */
    public void switchAnchor(HomeAnchor ancher) {
        int position = -1;
        int size = anchorlist.size();
        for (int i = 0; i < size; i++) {
            HomeAnchor data = anchorlist.get(i);
            if (data.guagua_id.equals(ancher.guagua_id) && data.roomId.equals(ancher.roomId)) {
                position = i;
                break;
            }
        }
        Log.e(TAG, "switchAnchor" + position);
        if (position >= 0) {
            live_pager.setPosition(position);
        } else {
            anchorlist.add(ancher);
            position = anchorlist.size() - 1;
            liveAdapter.noticeInsertData(position);
            live_pager.setPosition(position);
        }
    }

    @Override
    public void onPagementResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK is handled. A "close" action finishes the activity, and a "switch" action
        // jumps to the "anchor" parcelable in the result.
        if (resultCode == RESULT_OK) {
            String action = data.getString("action");
            if (action.equals("close")) {
                finish();
            }
            if (action.equals("switch")) {
                HomeAnchor anchor = data.getParcelable("anchor");
                switchAnchor(anchor);
            }
        }
    }

    private RoomParams createParams(HomeAnchor homeAnchor) {
        RoomParams params = new RoomParams();
        params.liveData = homeAnchor.liveData;
        // roomId is parsed as an int and guagua_id as a long, so a non-numeric value throws
        // NumberFormatException here.
        params.roomId = Integer.parseInt(homeAnchor.roomId);
        params.referKey = "";
        params.uid = UserManager.getUserID();
        params.meck = UserManager.getMeck();
        params.anchorId = Long.parseLong(homeAnchor.guagua_id);
        params.anchorName = homeAnchor.userName;
        params.anchorHead = homeAnchor.midHeadImg;
        params.isFollowed = false;
        params.qiqiRoomId = homeAnchor.qiqi_roomid;
        return params;
    }

    //分发点击事件
    public void onClick(View view) {
        // Click events are forwarded only while a live view exists, and are dropped between pages.
        if (liveBuilder != null)
            liveBuilder.onClick(view);
    }

    /**
     * 创建主播界面
     *
     * @param current
     */
    private void dispatchCreate(HomeAnchor current) {
        RoomParams roomParams = createParams(current);
        Bundle argument = new Bundle();
        argument.putSerializable("roomParams", roomParams);

        // QiQi anchors get LiveQiQiViewBuilder and all other anchors get LiveViewBuilder. Both
        // receive the room parameters under the key "roomParams".
        if (current.isQiQi()) {
            liveBuilder = new LiveQiQiViewBuilder();
        } else {
            liveBuilder = new LiveViewBuilder();
        }
        liveBuilder.install(0, 0, argument, LivePageActivity.this, this);
        liveBuilder.onCreate(null);
        //获取当前页布局
        FrameLayout layout = (FrameLayout) live_pager.getCurrentItem();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //添加主播view到页面上
        layout.addView(liveBuilder.getDecorView(), layout.getChildCount(), lp);
        // Without this call, a builder created while the activity is in the foreground would never
        // receive onResume, because dispatchResume runs only from the activity's onResume.
        if (isResume) {
            liveBuilder.onResume();
        }
    }

    private void dispatchResume() {
        if (liveBuilder != null) {
            if (liveBuilder.isPaused())
                liveBuilder.onResume();
        }
    }

    private void dispatchPause() {
        if (liveBuilder != null) {
            if (liveBuilder.isResumed())
                liveBuilder.onPause();
        }
    }

    private void dispatchClose() {
        if (liveBuilder != null) {
            // The builder is destroyed and recycled before its view is detached. The field is then
            // nulled so the dispatch methods skip it until the next dispatchCreate.
            liveBuilder.onDestroy();
            liveBuilder.recycle();
            View decorView = liveBuilder.getDecorView();
            ViewGroup parent = (ViewGroup) decorView.getParent();
            parent.removeViewInLayout(decorView);
            liveBuilder = null;
        }
    }

    /**
     * Shares the activity's list. Each page shows only the anchor's bigHeadImg, and the live view
     * is added on top by dispatchCreate.
     */
    public class PageLiveAdapter extends PageLiveView.PagerAdapter {
        List<HomeAnchor> datalist;

        public PageLiveAdapter(List<HomeAnchor> datalist) {
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (convertView == null) {
                // A recycled convertView keeps its layout, and only the image is rebound for the
                // new position.
                convertView = inflater.inflate(R.layout.item_livepager, null);
            }
            HomeAnchor ancher = datalist.get(position);
            SimpleDraweeView liveImage = (SimpleDraweeView) convertView.findViewById(R.id.liveImage);
            liveImage.setImageURI(Uri.parse(ancher.bigHeadImg));

            return convertView;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetWorkEntity netWorkEntity) {
        // The tip is shown only when the reported network type is 0. Other types leave the tip
        // state unchanged.
        if (netWorkEntity.netWorkType == 0) {
            show4GTips();
        }
    }


    private void show4GTips() {
        if (tv_4Gtips != null) {
            tv_4Gtips.setVisibility(View.VISIBLE);
        }
        if (handler4GTips == null) {
            handler4GTips = new Handler();
        }
        // Pending hide callbacks are removed first, so a repeated call restarts the two-second
        // window instead of hiding the tip early.
        handler4GTips.removeCallbacksAndMessages(null);
        handler4GTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_4Gtips != null) {
                    tv_4Gtips.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }


}
