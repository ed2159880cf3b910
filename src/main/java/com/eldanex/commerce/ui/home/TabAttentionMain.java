/*
 * Shows the followed-anchors page as a two-column grid: followed users in full-width rows, or a
 * placeholder when there are none, then a title row and recommended users in half-width cells.
 * Followed users arrive in pages through the BatchesCallback methods of ReqAttention, and
 * recommendations arrive as a RecommendAttentionList event on EventBus. Both lists live in
 * mFollowData and mRecommendData, which the adapter, the span lookup and the item decoration all
 * read to map grid positions to data. After each batch of followed users, statuses are merged from
 * the live room manager and the list is sorted by anchorSort. Live anchors are posted as a
 * RefreshEvent keyed by pageUUID. The subscriber methods are registered only between onResume and
 * onPause, so their events are handled only while the page is resumed.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RefreshEvent;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.bean.RecommendAttentionList;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.utils.FrescoUtil;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.page.PageModel;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.AnchorOnLineStateView;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own pull-to-refresh and load-more listener and as the result sink for the paged
 * follow request, so every load path ends in one of the three BatchesCallback methods.
 */
public class TabAttentionMain extends PageModel implements PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, BatchesCallback<UserBean> {


    private static final String Tag = "TabAttentionMain";

    /**
     * Followed users in display order. Follow rows use adapter positions 0 to size-1, which are
     * also indices into this list, and freshShowList sorts it in place.
     */
    private List<UserBean> mFollowData;
    /**
     * Recommended users shown after the title row. It is replaced only by a successful, non-empty
     * response, so an empty answer keeps the old cards.
     */
    private List<UserBean> mRecommendData;

    private PullToRefreshView refreshView;
    private AttentionAdapter mAdapter;
    private RecyclerView recyclerView;
    private View noDataView;

    private ArrayList<Object> mList;
    /**
     * Sends follow requests from recommendation cards. mRoomRequset below fetches the
     * recommendation list.
     */
    private RoomRequest roomRequest;
    /**
     * Paged follow-list loader. It was given this page as its callback in initData, and
     * canLoadMore is read after every result to set the footer state.
     */
    private ReqAttention mRequset;
    private RoomRequest mRoomRequset;

    /**
     * Identifies this page instance to live-room listeners, both in RefreshEvent and when the
     * whole live list is opened from here.
     */
    private String pageUUID;

    /**
     * Chooses in enterLiveRoom between opening the room with the full followed live list and
     * opening just one room.
     */
    private static final String ENTER_ROOM_TYPE_LIST = "list";
    private static final String ENTER_ROOM_TYPE_SINGLE = "single";

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        // A new id is generated on each onCreate, so events from an earlier instance carry a
        // different key.
        pageUUID = UUID.randomUUID().toString();
        setContentView(R.layout.tab_square_attention);
        // Views and the adapter must exist before any data arrives, because every result handler
        // calls mAdapter.notifyDataSetChanged.
        initView();
        initData();
    }

    private void initData() {
        roomRequest = new RoomRequest();
        mFollowData = new ArrayList<UserBean>();
        mRecommendData = new ArrayList<UserBean>();
        mRoomRequset = new RoomRequest();
        mRequset = new ReqAttention();
        // The callback is attached before any refresh; the first refresh of the followed list
        // happens in onResume.
        mRequset.setBatchesCallback(this);
        // The response is delivered as an event. Subscribers are only registered in onResume,
        // which also requests the list again after registering.
        loadRecommendData();
    }

    private void initView() {

        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnGetMoreListener(this);

        initRclView();
    }

    private void initRclView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.uiEmptyData);
        // Two spans per row: recommendation cells take one span each, and every other row takes
        // both.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int spanCount = 2;
                // View type 4 is VIEW_TYPE_RECOMMEND in the adapter. mAdapter is assigned further
                // down, but this lookup only runs during layout, after setAdapter.
                if (4 == mAdapter.getItemViewType(i)) {
                    spanCount = 1;
                }
                return spanCount;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds spacing only around recommendation cells: 15dp on the outer edge, 5dp on the inner
        // edge, and 9dp below every cell except the last two positions.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The base call zeroes outRect, so placeholder, title and follow rows keep no
                // offsets.
                super.getItemOffsets(outRect, itemPosition, parent);
                if (mFollowData == null || mFollowData.size() == 0) {
                    if (mRecommendData != null && mRecommendData.size() != 0) {
                        int left;
                        int top;
                        int right;
                        int bottom;

                        int bottomOffset;
                        // With 10 items in total, positions 8 and 9 get no bottom gap, since they
                        // form the final row of two cards.
                        if (itemPosition < mAdapter.getItemCount() - 2) {
                            bottomOffset = Utils.dip2px(parent.getContext(), 9);
                        } else {
                            bottomOffset = 0;
                        }

                        // With no followed users, position 0 is the placeholder and 1 is the
                        // title, so cards start at 2. Position 2 gets left 15dp and right 5dp;
                        // position 3 gets left 5dp and right 15dp.
                        if (itemPosition > 1) {
                            if (itemPosition % 2 == 0) {
                                left = Utils.dip2px(parent.getContext(), 15);
                                top = 0;
                                right = Utils.dip2px(parent.getContext(), 5);
                                bottom = bottomOffset;
                            } else {
                                left = Utils.dip2px(parent.getContext(), 5);
                                top = 0;
                                right = Utils.dip2px(parent.getContext(), 15);
                                bottom = bottomOffset;
                            }

                            outRect.set(left, top, right, bottom);
                        }
                    }
                } else {
                    if (mRecommendData != null && mRecommendData.size() != 0) {
                        int left;
                        int top;
                        int right;
                        int bottom;

                        int bottomOffset;
                        if (itemPosition < mAdapter.getItemCount() - 2) {
                            bottomOffset = Utils.dip2px(parent.getContext(), 9);
                        } else {
                            bottomOffset = 0;
                        }
                        // The title sits at mFollowData.size(), so cards start one position later.
                        // With 3 followed users, position 4 maps to 0 (left column) and position 5
                        // maps to 1 (right column).
                        if (itemPosition > mFollowData.size()) {
                            int newPosition = itemPosition - (mFollowData.size() + 1);
                            if (newPosition % 2 == 0) {
                                left = Utils.dip2px(parent.getContext(), 15);
                                top = 0;
                                right = Utils.dip2px(parent.getContext(), 5);
                                bottom = bottomOffset;
                            } else {
                                left = Utils.dip2px(parent.getContext(), 5);
                                top = 0;
                                right = Utils.dip2px(parent.getContext(), 15);
                                bottom = bottomOffset;
                            }

                            outRect.set(left, top, right, bottom);
                        }
                    }
                }
            }
        });
        mAdapter = new AttentionAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Marks a user pull, so refreshResult and requestFailed send the refresh analytics event.
        // onResume and onGetMore clear the flag.
        byRefresh = true;
        loadRecommendData();
        mRequset.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        byRefresh = false;
        // Paired with unregister in onPause. While paused, recommendation, follow and status
        // events are not handled by this page.
        EventBusManager.getInstance().register(this);
        // Both lists are fetched again on every resume, so follows made on other screens show up
        // when the user returns.
        loadRecommendData();
        if (mRequset != null)
            mRequset.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onGetMore() {
        byRefresh = false;
        // If the followed list has more pages, the next one is fetched. Otherwise, if no
        // recommendations have loaded yet, that request is retried instead.
        if (mRequset.canLoadMore()) {
            mRequset.getmore();
        } else if (mRecommendData.size() == 0) {
            loadRecommendData();
        }
    }

    @Override
    public void autoRefresh() {
        // Does the same reload as onResume but leaves byRefresh as it was.
        loadRecommendData();
        if (mRequset != null)
            mRequset.refresh();
    }

    private final String TAG = "TabAttentionMain";
    private ArrayList<HomeAnchor> mAnchorList = new ArrayList<>();

    /**
     * Collects followed users with anchorType 1 and non-empty live_data into the reused
     * mAnchorList, parsing live_data into liveData. It follows mFollowData's order at the time of
     * the call. The same list is later handed to enterLiveList.
     */
    private void buildLiveRoomAnchorList() {
        mAnchorList.clear();
        for (int i = 0; i < mFollowData.size(); i++) {
            UserBean userBean = mFollowData.get(i);

            if (userBean.anchorType == 1) {
                HomeAnchor item = new HomeAnchor();
                item.guagua_id = userBean.guagua_id;
                item.roomId = userBean.room_id;
                item.userName = userBean.guagua_name;
                item.bigHeadImg = userBean.face_imgurl;
                item.index = userBean.index;
                if (!TextUtils.isEmpty(userBean.live_data)) {
                    item.liveData = (UIUtils.getLiveData(userBean.live_data));
                    mAnchorList.add(item);
                }
            }
        }

        // Nothing is posted when no followed anchor is live, so listeners keep whatever list they
        // last received.
        if (mAnchorList != null && mAnchorList.size() > 0) {
            RefreshEvent refreshEvent = new RefreshEvent(pageUUID, mAnchorList);
            EventBusManager.getInstance().post(refreshEvent);
        }
    }

    boolean byRefresh = false;

    @Override
    public void refreshResult(ArrayList<UserBean> list) {
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "1");
            // Analytics event with success flag "1"; requestFailed sends the same event with "0".
            TCAgent.onEvent(getActivity(), "广场", "关注列表页刷新", map);
        }
        mFollowData.clear();
        mFollowData.addAll(list);
        updateAnchorStatus();
        buildLiveRoomAnchorList();
        freshShowList();
        boolean canLoadMore = mRequset.canLoadMore();
        // Tells the pull view whether a further page exists, then stops the refresh spinner.
        refreshView.loadComplete(canLoadMore);
        refreshView.setRefreshing(false);
        refreshRecommend();
    }

    @Override
    public void getMoreResult(ArrayList<UserBean> list) {
        for (UserBean data : list) {
            if (!mFollowData.contains(data)) {
                mFollowData.add(data);
            }
        }
        buildLiveRoomAnchorList();
        updateAnchorStatus();
        freshShowList();

        boolean canLoadMore = mRequset.canLoadMore();
        refreshView.loadComplete(canLoadMore);
        refreshView.setRefreshing(false);
        refreshRecommend();
    }

    @Override
    public void requestFailed() {
        if (byRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "0");
            TCAgent.onEvent(getActivity(), "广场", "关注列表页刷新", map);
        }
        boolean canLoadMore = mRequset.canLoadMore();
        refreshView.loadComplete(canLoadMore);
        refreshView.setRefreshing(false);
        refreshRecommend();
    }

    /**
     * Redraws only when the followed list has no more pages and recommendations exist, since the
     * recommendation block sits below the last followed row.
     */
    private void refreshRecommend() {
        if (!mRequset.canLoadMore()) {
            if (mRecommendData.size() > 0)
                mAdapter.notifyDataSetChanged();
        }
    }

    private void loadRecommendData() {
        // The numeric user id is sent as a string. The answer comes back through
        // onRecommendListGet.
        mRoomRequset.getRecommendAttentionList(UserManager.getUserID() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendListGet(RecommendAttentionList recommendAttentionList) {
        if (recommendAttentionList.isSuccess()) {
            if (null != recommendAttentionList.list && recommendAttentionList.list.size() > 0) {
                mRecommendData.clear();
                mRecommendData.addAll(recommendAttentionList.list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Used for followed users of any type other than 1. It passes the online status, id and face
     * URL inside a nested bundle under ANCHOR_BUNDLE.
     */
    private void enter1V1PersonalInfo(UserBean userBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("进入直播间位置", "1v1列表页");
        TCAgent.onEvent(getContext(), "1v1主播详情", "进行主播详情页", map);
        Intent intent = new Intent(getContext(), AnchorPersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, userBean.online_status);
        bundle.putString("anchor_id_key", userBean.guagua_id);
        bundle.putString("room_anchor_url", userBean.face_imgurl);
        intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
        startActivity(intent);
    }


    /**
     * If userId does not parse as a long, uid stays 0 and the profile screen is still opened with
     * 0.
     */
    private void enterUserCenter(String userId) {
        long uid = 0;
        try {
            uid = Long.parseLong(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getContext(), PersonalMainActivity.class);
        intent.putExtra("userId", uid);
        startActivity(intent);
    }

    /**
     * Parses live_data into liveData before navigating. In list mode, mAnchorList and pageUUID go
     * along, so the room screen can page through the followed live anchors. Any other Type value
     * does nothing beyond the analytics and parsing.
     */
    private void enterLiveRoom(HomeAnchor anchor, String Type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("进入直播间位置", "关注列表页");
        TCAgent.onEvent(getContext(), "直播间", "进入直播间", map);
        anchor.liveData = (UIUtils.getLiveData(anchor.live_data));
        if (ENTER_ROOM_TYPE_LIST.equals(Type)) {
            //关注列表
            UIUtils.enterLiveList(getActivity(), pageUUID, mAnchorList, anchor);
        } else if (ENTER_ROOM_TYPE_SINGLE.equals(Type)) {
            //关注单个跳转
            UIUtils.enterLiveRoom(getActivity(), anchor);
        }
    }


    /**
     * Hands the host a result bundle with pageIndex 1 through PageModel.setResult. This page does
     * not switch itself.
     */
    private void switch2RecommendPage() {
        Bundle data = new Bundle();
        data.putInt("pageIndex", 1);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Lays out the page as follow rows first, then a title, then recommendation cards. With 3
     * followed users and 4 recommendations the count is 8: positions 0 to 2 are follow rows, 3 is
     * the title, and 4 to 7 are cards. With no followed users and 4 recommendations the count is
     * 6: the placeholder, the title, then 4 cards.
     */
    class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * The same type values drive the span lookup and the holder casts in onBindViewHolder, so
         * changing one means changing both.
         */
        private static final int VIEW_TYPE_PLACE_HOLDER = 1;
        private static final int VIEW_TYPE_NORMAL = 2;
        private static final int VIEW_TYPE_TITLE = 3;
        private static final int VIEW_TYPE_RECOMMEND = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Stays null only for a type outside 1 to 4, which getItemViewType never returns.
            RecyclerView.ViewHolder holder = null;

            if (type == VIEW_TYPE_PLACE_HOLDER) {
                holder = new PlaceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attention_placeholder, viewGroup, false));
            } else if (type == VIEW_TYPE_NORMAL) {
                holder = new NormalHodler(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attention_anchor, viewGroup, false));
            } else if (type == VIEW_TYPE_TITLE) {
                holder = new TitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attention_titileview, viewGroup, false));
            } else if (type == VIEW_TYPE_RECOMMEND) {
                holder = new RecommendHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attention_recommend, viewGroup, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The type is recomputed from the current lists rather than read from the holder, so
            // the lists must not change between creation and binding.
            int viewType = getItemViewType(i);
            if (viewType == VIEW_TYPE_PLACE_HOLDER) {
                ((PlaceViewHolder) viewHolder).bindData(i);
            } else if (viewType == VIEW_TYPE_NORMAL) {
                ((NormalHodler) viewHolder).bindData(i);
            } else if (viewType == VIEW_TYPE_TITLE) {
                ((TitleHolder) viewHolder).bindData(i);
            } else {
                ((RecommendHolder) viewHolder).bindData(i);
            }
        }

        @Override
        public int getItemCount() {

            int count = 0;
            // An empty follow list still takes one position for the placeholder. The title row is
            // counted only when recommendations exist, so with both lists empty the grid holds
            // just the placeholder.
            if (mFollowData == null || mFollowData.size() == 0) {
                count += 1;
            } else {
                count += mFollowData.size();
            }

            if (mRecommendData != null && mRecommendData.size() != 0) {
                count += mRecommendData.size() + 1;
            }

            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The branches below cover every position, so 0 is never returned.
            int viewType = 0;
            if (mFollowData == null || mFollowData.size() == 0) {
                if (position == 0) {
                    viewType = VIEW_TYPE_PLACE_HOLDER;
                } else if (position == 1) {
                    viewType = VIEW_TYPE_TITLE;
                } else {
                    viewType = VIEW_TYPE_RECOMMEND;
                }
            } else {

                if (position < mFollowData.size()) {
                    viewType = VIEW_TYPE_NORMAL;
                } else if (position == mFollowData.size()) {
                    viewType = VIEW_TYPE_TITLE;
                } else {
                    viewType = VIEW_TYPE_RECOMMEND;
                }
            }

            return viewType;
        }

        /**
         * The only row shown for an empty follow list. Its button logs a click and asks the host
         * to switch pages.
         */
        class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View mItemView;
            TextView tvToFollow;

            public PlaceViewHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                tvToFollow = (TextView) mItemView.findViewById(R.id.tv_to_follow);
                tvToFollow.setOnClickListener(this);
            }

            /**
             * The placeholder layout is static, so binding does nothing.
             */
            public void bindData(int position) {

            }

            @Override
            public void onClick(View view) {
                TCAgent.onEvent(getActivity(), "广场", "点击关注列表页串门按钮");
                switch2RecommendPage();
            }
        }

        class NormalHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
            View mItemView;
            SimpleDraweeView sdvHeadView;
            TextView tvName;
            TextView tvLocation;
            ImageView ivLevel;
            TextView tvOnline;

            SimpleDraweeView sdvFace;
            ImageView ivLive;
            AnchorOnLineStateView mAnchorOnLineView;

            TextView tvDesc;

            public NormalHodler(View itemView) {
                super(itemView);
                mItemView = itemView;
                sdvHeadView = (SimpleDraweeView) mItemView.findViewById(R.id.logo);
                tvName = (TextView) mItemView.findViewById(R.id.name);
                tvLocation = (TextView) mItemView.findViewById(R.id.city);
                ivLevel = (ImageView) mItemView.findViewById(R.id.iv_anchor_level);
                tvOnline = (TextView) mItemView.findViewById(R.id.look);
                sdvFace = (SimpleDraweeView) mItemView.findViewById(R.id.icon);
                ivLive = (ImageView) mItemView.findViewById(R.id.play);
                tvDesc = (TextView) mItemView.findViewById(R.id.anchor_desc);
                mAnchorOnLineView = (AnchorOnLineStateView) mItemView.findViewById(R.id.tv_anchor_state);
                mItemView.setOnClickListener(this);
            }

            public void bindData(int position) {
                // Follow rows come first, so the adapter position is the index into mFollowData.
                UserBean anchor = mFollowData.get(position);

                FrescoUtil.displayImgWithResize(sdvHeadView, anchor.face_imgurl, PublicUtils.dip2px(getContext(), 40), PublicUtils.dip2px(getContext(), 40));
                sdvFace.setImageURI(anchor.face);

                tvName.setText(anchor.guagua_name);


                // An empty or unparseable grade leaves level 0, which is still passed to
                // getAuthorLevel.
                int level = 0;
                try {

                    if (!TextUtils.isEmpty(anchor.user_grade)) {
                        level = Integer.parseInt(anchor.user_grade);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ivLevel.setImageResource(PublicUtils.getAuthorLevel(level));

                // Type 1 users get state 6 when live_data is present and 2 otherwise. Type 3 users
                // map online_status 0 to 0, 1 to 1, and anything else to 2. All other types get 2.
                if (anchor.anchorType == 1) {

                    if (!TextUtils.isEmpty(anchor.live_data)) {
                        mAnchorOnLineView.setAnchorType(6);
                    } else {
                        mAnchorOnLineView.setAnchorType(2);
                    }
                } else if (anchor.anchorType == 3) {
                    if (anchor.online_status == 0) {
                        mAnchorOnLineView.setAnchorType(0);
                    } else if (anchor.online_status == 1) {
                        mAnchorOnLineView.setAnchorType(1);
                    } else {
                        mAnchorOnLineView.setAnchorType(2);
                    }
                } else {
                    mAnchorOnLineView.setAnchorType(2);
                }
                tvDesc.setText(anchor.signature);
                tvLocation.setText(anchor.province);

                // A negative count is shown as "0". The viewer label is hidden when the user is
                // not live, though its text is still set.
                String onLineNum = "0";
                if (anchor.onlineNum >= 0) {

                    onLineNum = anchor.onlineNum + "";
                }
                if (TextUtils.isEmpty(anchor.live_data)) {
                    tvOnline.setVisibility(View.GONE);
                } else {
                    tvOnline.setVisibility(View.VISIBLE);
                }
                tvOnline.setText(onLineNum + "在看");

                // The position is stored in the tag so onClick can find the same entry in
                // mFollowData.
                mItemView.setTag(position);
            }

            @Override
            public void onClick(View v) {
                // Valid while mFollowData has not changed since binding; every change to it is
                // followed by notifyDataSetChanged, which rebinds the rows.
                int position = (Integer) v.getTag();
                UserBean userBean = mFollowData.get(position);
                //进行直播间

                HomeAnchor anchor = new HomeAnchor();
                anchor.guagua_id = userBean.guagua_id;
                anchor.roomId = userBean.room_id;
                anchor.userName = userBean.guagua_name;
                anchor.bigHeadImg = userBean.face_imgurl;
                anchor.index = userBean.index;
                anchor.live_data = userBean.live_data;
                // A type 1 user who is live opens the room with the whole followed live list. A
                // type 1 user who is not live opens the user center. Any other type opens the
                // personal info page.
                if (userBean.anchorType == 1) {

                    if (!TextUtils.isEmpty(userBean.live_data)) {
                        enterLiveRoom(anchor, ENTER_ROOM_TYPE_LIST);
                    } else {
                        enterUserCenter(userBean.guagua_id);
                    }
                } else {
                    enter1V1PersonalInfo(userBean);
                }
            }
        }

        /**
         * A static section header between the followed rows and the recommendations; it binds no
         * data.
         */
        class TitleHolder extends RecyclerView.ViewHolder {

            public TitleHolder(View itemView) {
                super(itemView);
            }

            public void bindData(int position) {
            }
        }

        /**
         * A half-width recommendation card. Tapping the face opens the user, and tapping the
         * button follows them.
         */
        class RecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View mItemView;

            SimpleDraweeView sdvFace;
            ImageView ivLive;
            TextView tvName;
            ImageView ivGender;
            ImageView ivLevel;
            TextView tvFollow;

            public RecommendHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                sdvFace = (SimpleDraweeView) mItemView.findViewById(R.id.sdv_anchor_head);
                ivLive = (ImageView) mItemView.findViewById(R.id.iv_live);
                tvName = (TextView) mItemView.findViewById(R.id.tv_anchor_name);
                ivGender = (ImageView) mItemView.findViewById(R.id.iv_gender);
                ivLevel = (ImageView) mItemView.findViewById(R.id.iv_user_level);
                tvFollow = (TextView) mItemView.findViewById(R.id.tv_follow);
                tvFollow.setOnClickListener(this);
                sdvFace.setOnClickListener(this);
            }

            public void bindData(int position) {
                int realIndex = getRecommendRealIndex(position);
                UserBean data = mRecommendData.get(realIndex);
                // Only fwstate 1 counts as followed; any other value shows the follow button
                // style.
                if (data.fwstate == 1) {
                    tvFollow.setText(R.string.attention_follow_followed);
                    tvFollow.setBackgroundResource(R.drawable.attention_follow_followed);
                    tvFollow.setTextColor(getContext().getResources().getColor(R.color.color_attention_btn_text_followed));
                } else {
                    tvFollow.setText(R.string.attention_follow_anchor);
                    tvFollow.setBackgroundResource(R.drawable.attention_follow_unfollowed);
                    tvFollow.setTextColor(getContext().getResources().getColor(R.color.color_attention_btn_text));
                }
                ivLive.setVisibility((TextUtils.isEmpty(data.live_data)) ? View.GONE : View.VISIBLE);
                FrescoUtil.displayImgWithResize(sdvFace, data.face, PublicUtils.dip2px(getContext(), 160), PublicUtils.dip2px(getContext(), 160));
                tvName.setText(data.guagua_name);
                ivGender.setImageResource(data.gender.equals("女") ? R.drawable.li_icon_attention_girl : R.drawable.li_icon_attention_boy);
                int level = 0;
                try {
                    // Without an emptiness check here, an empty grade throws
                    // NumberFormatException, is caught, and leaves level 0.
                    level = Integer.parseInt(data.user_grade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ivLevel.setImageResource(PublicUtils.getAuthorLevel(level));


                // Both tags hold the index into mRecommendData, not the adapter position, so
                // onClick needs no conversion.
                sdvFace.setTag(realIndex);
                tvFollow.setTag(realIndex);
            }

            /**
             * Subtracts the rows in front of the cards. With no followed users, position 2 maps to
             * 0. With 3 followed users, position 4 maps to 0.
             */
            private int getRecommendRealIndex(int position) {
                int realIndex;
                if (mFollowData == null || mFollowData.size() == 0) {
                    realIndex = position - 2;
                } else {
                    realIndex = position - mFollowData.size() - 1;
                }
                return realIndex;
            }

            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                // A live user opens only that room; otherwise the user center opens. The big head
                // image comes from face here, not face_imgurl as in follow rows.
                if (view.getId() == R.id.sdv_anchor_head) {
                    UserBean anchor = mRecommendData.get(position);
                    HomeAnchor homeAnchor = new HomeAnchor();
                    homeAnchor.guagua_id = anchor.guagua_id;
                    homeAnchor.roomId = anchor.room_id;
                    homeAnchor.userName = anchor.guagua_name;
                    homeAnchor.bigHeadImg = anchor.face;
                    homeAnchor.index = anchor.index;
                    homeAnchor.live_data = anchor.live_data;
                    if (!TextUtils.isEmpty(homeAnchor.live_data)) {
                        enterLiveRoom(homeAnchor, ENTER_ROOM_TYPE_SINGLE);
                    } else {
                        enterUserCenter(anchor.guagua_id);
                    }
                } else if (view.getId() == R.id.tv_follow) {
                    // Already-followed cards ignore the tap. The outcome arrives later as a Follow
                    // event.
                    if (mRecommendData.get(position).fwstate != 1) {
                        followAnchor(position);
                    }
                }
            }

            /**
             * An id that does not parse is sent as 0. The second argument is a fixed string passed
             * through to reqFollow.
             */
            private void followAnchor(int postion) {
                UserBean anchor = mRecommendData.get(postion);
                long guaguaid = 0;
                try {
                    guaguaid = Long.parseLong(anchor.guagua_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                roomRequest.reqFollow(guaguaid, "7");
            }
        }
    }


    /**
     * The sort must run before the redraw, since follow row positions index directly into
     * mFollowData.
     */
    private synchronized void freshShowList() {
        bubbleSort(mFollowData);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Swaps in place, comparing the entry first read at slot i with each later entry. With only
     * the two anchorSort values set by updateAnchorStatus, entries with 2000000 end up ahead of
     * those with 1000000. Order within each group is not kept.
     */
    private void bubbleSort(List<UserBean> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size() - 1; i++) {
                UserBean userBean1 = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    UserBean userBean2 = list.get(j);
                    if (userBean1.anchorSort < userBean2.anchorSort)
                        Collections.swap(list, i, j);
                }
            }
        }
    }


    /**
     * Resets every followed user's anchorSort by type (1000000 for type 1, 2000000 otherwise). For
     * type 3 users, it copies the state of the first entry whose m_i64UserID, as a string, equals
     * guagua_id.
     */
    private void updateAnchorStatus() {
        List<STRU_CL_CHS_USER_INFO> stateList = LiveRoomManager.getInstance().getCHSCmdHandler().getUserStateList();
        if (mFollowData != null) {
            for (int i = 0; i < mFollowData.size(); i++) {
                UserBean userBean = mFollowData.get(i);
                if (userBean.anchorType == 1) {
                    userBean.anchorSort = 1000000;
                } else {
                    userBean.anchorSort = 2000000;
                }
                if (userBean.anchorType == 3) {
                    for (int j = 0; j < stateList.size(); j++) {
                        STRU_CL_CHS_USER_INFO str_cl_chs_user_info = stateList.get(j);
                        if (userBean.guagua_id.equals(String.valueOf(str_cl_chs_user_info.m_i64UserID))) {
                            userBean.online_status = (int) str_cl_chs_user_info.m_i64UserID;
                            userBean.setOnline_status((int) str_cl_chs_user_info.m_i64UserState);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAnchorStatus(UpdateLinkAnchorStatus mBean) {
        if (mFollowData != null) {
            for (int i = 0; i < mFollowData.size(); i++) {
                UserBean userBean = mFollowData.get(i);
                if (userBean.anchorType == 1) {
                    userBean.anchorSort = 1000000;
                } else {
                    userBean.anchorSort = 2000000;
                }
                if (userBean.anchorType == 3) {
                    for (int j = 0; j < mBean.list.size(); j++) {
                        STRU_CL_CHS_USER_INFO stru = mBean.list.get(j);
                        if (userBean.guagua_id.equals(String.valueOf(stru.m_i64UserID))) {
                            if (userBean.online_status != (int) stru.m_i64UserState) {
                                userBean.online_status = (int) stru.m_i64UserState;
                                userBean.setOnline_status((int) stru.m_i64UserState);
                                isUpdataStatu = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isUpdataStatu) {
                freshShowList();
                isUpdataStatu = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        if (follow.isSuccess()) {
            String followedAnchorId = follow.guagua_id;
            //更新数据
            if (!TextUtils.isEmpty(followedAnchorId)) {
                for (int i = 0; i < mRecommendData.size(); i++) {
                    if (followedAnchorId.equals(mRecommendData.get(i).guagua_id)) {
                        mRecommendData.get(i).fwstate = 1;
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                ToastUtils.showToast(getContext(), R.string.attention_follow_anchor_success);
            } else {
                ToastUtils.showToast(getContext(), R.string.attention_follow_anchor_failed);
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.attention_follow_anchor_failed);
        }
    }

    /**
     * Set while processing a status event and cleared right after the redraw, so it never carries
     * over to the next event.
     */
    boolean isUpdataStatu = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // The page name reported to PageModel.
        return "关注";
    }


}
