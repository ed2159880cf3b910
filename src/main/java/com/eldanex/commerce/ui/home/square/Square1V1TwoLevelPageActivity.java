/*
 * Shows a pull-to-refresh list of anchors in a RecyclerView, with an optional banner entry kept at
 * the head. Each onResume asks pageRequest to refresh, and pages come back through the
 * BatchesCallback methods. Each result is merged into mList, overlaid with the online states held
 * by LiveRoomManager's command handler, then shown and posted as a RefreshEvent. Banner data and
 * anchor status changes arrive as EventBus events, which are received only between onResume and
 * onPause. Clicks open an anchor's info page, or send a banner's act_type through WebCmdParser to
 * the overridden handler methods.
 */
package com.eldanex.commerce.ui.home.square;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.bean.RefreshEvent;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.ReqOnlyWheat;
import com.eldanex.commerce.ui.home.adapter.SquareListAdapter;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Square1V1TwoLevelPageActivity extends Activity implements BatchesCallback<Object>,
        PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, View.OnClickListener, SquareListAdapter.OnQueareListItemClick {

    private static String TAG = "TabOnlyWheat";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager llayoutManager;
    private SquareListAdapter mSquareAdapter;
    /**
     * Mixed item list: at most one BannerDataV3 at index 0 when a banner has arrived, then
     * HomeAnchor entries. The adapter is built on this same instance, so every change to it must
     * be followed by a notify call.
     */
    private List<Object> mList;
    private PullToRefreshView pullToRefreshView;
    private ReqOnlyWheat pageRequest;
    private HomeRequest homeRequest;
    /**
     * Created once in initView and carried by every RefreshEvent this page posts, so receivers can
     * tell which page sent the list.
     */
    private String pageUUID;
    /**
     * Reused by refreshCache, which clears and refills it rather than allocating a new list. Every
     * posted RefreshEvent therefore references the same list object, and later refreshes change
     * its contents.
     */
    ArrayList<HomeAnchor> livelist;

    /**
     * Static, so it is shared by all instances of this activity. onLocationAnchor reads it and
     * resets it together with selectHomeAnchor.
     */
    public static boolean isLocationAnchor = false;
    /**
     * Set when an anchor row is clicked, so the next onResume can scroll back to that anchor.
     */
    private HomeAnchor selectHomeAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_square1v1_twolevelpager);
        initView();
        intiData();
    }

    private TextView tvTitle;
    private ImageView imgBack;

    private void initView() {
        imgBack = (ImageView) this.findViewById(R.id.img_1v1back);
        tvTitle = (TextView) this.findViewById(R.id.tv_1v1_twolevelpage_title);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullrv_1v1twolevelpage);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_1v1anchor);

        pageUUID = UUID.randomUUID().toString();

        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnGetMoreListener(this);

        llayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llayoutManager);
        // Gives every item, the last one included, a bottom gap of link_vert_margin pixels.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                Resources res = parent.getContext().getResources();
                int vertMargin = res.getDimensionPixelSize(R.dimen.link_vert_margin);

                outRect.bottom = vertMargin;
            }
        });
        mList = new ArrayList<Object>();
        mSquareAdapter = new SquareListAdapter(this, mList);
        mRecyclerView.setAdapter(mSquareAdapter);
        mSquareAdapter.setQueareListItemClick(this);
        // A missing or empty "title" extra leaves the layout's own title text in place.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        imgBack.setOnClickListener(this);
    }

    private void intiData() {
        pageRequest = new ReqOnlyWheat();
        // From here on, page results and failures come back to refreshResult, getMoreResult and
        // requestFailed.
        pageRequest.setBatchesCallback(this);

        getAnchorStatus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means banner and status events that arrive
        // while the page is paused are never applied.
        EventBusManager.getInstance().register(this);

        // intiData never loads a page, so this call is also the first load. byRefresh is reset
        // here, so a resume refresh is not logged as a pull-refresh.
        byRefresh = false;
        if (pageRequest != null) {
            pageRequest.refresh();
        }

        // Applies the stored states and order to whatever mList holds at this point, before the
        // list is redrawn.
        updateAnchorStatus();

        mpSort();

        mSquareAdapter.notifyDataSetChanged();

        // Runs after mpSort, so the index it finds matches the order shown on screen.
        onLocationAnchor();

        if (mSquareAdapter != null) {
            mSquareAdapter.startBannerTurnTime();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.getInstance().unregister(this);
        // Stops banner rotation while the page is hidden; onResume starts it again.
        mSquareAdapter.abortBannerTurnTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageRequest != null) {
            // Cancels outstanding page tasks so no result is delivered to a destroyed activity.
            pageRequest.cancleBatchesTask();
            pageRequest = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_1v1back) {
            finish();
        }
    }

    //byRefresh用于标识是否是下拉刷新,区别于是否是上拉刷新
    private boolean byRefresh = false;

    @Override
    public void onRefresh() {
        // Marks the next refreshResult or requestFailed as coming from a pull, so only that
        // outcome is logged with success "1" or "0".
        byRefresh = true;
        pageRequest.refresh();
        getAnchorStatus();


    }

    @Override
    public void onGetMore() {
        // Cleared so that a failed load-more is not logged as a pull-refresh failure.
        byRefresh = false;
        if (pageRequest.canLoadMore()) {
            pageRequest.getmore();
        }
    }

    /**
     * 标记是否有主播状态被更新
     */

    private boolean isUpdataStatu = false;

    @Override
    public void refreshResult(ArrayList<Object> list) {


        if (byRefresh) {
            //直播列表界面，主播上下拉刷新成功统计
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "1");
            TCAgent.onEvent(this, "广场", "1v1列表页刷新", map);
        }

        // The banner survives a refresh while older anchors are dropped. For example, [banner, A,
        // B] refreshed with [C, D] becomes [banner, C, D].
        Object bannerObj = null;
        if (mList.size() > 0 && mList.get(0) instanceof BannerDataV3) {
            bannerObj = mList.get(0);//保存banner数据
        }
        mList.clear();
        if (bannerObj != null && bannerObj instanceof BannerDataV3) {
            mList.add(bannerObj);
        }

        mList.addAll(list);
        updateAnchorStatus();

        freshShowList();

        // Tells the view whether more pages exist and ends its refreshing state, whichever request
        // produced this result.
        boolean canLoadMore = pageRequest.canLoadMore();
        pullToRefreshView.loadComplete(canLoadMore);
        pullToRefreshView.setRefreshing(false);

        //缓存列表数据
        refreshCache();
    }


    /**
     * Copies only the HomeAnchor entries, in list order and without the banner, then posts them
     * under this page's pageUUID.
     */
    private void refreshCache() {
        if (livelist == null) {
            livelist = new ArrayList<HomeAnchor>();
        } else {
            livelist.clear();
        }
        for (Object bean : mList) {
            if (bean instanceof HomeAnchor) {
                HomeAnchor info = (HomeAnchor) bean;
                livelist.add(info);
            }
        }

        RefreshEvent liveListEvent = new RefreshEvent(pageUUID, livelist);
        EventBusManager.getInstance().post(liveListEvent);
    }

    public void freshShowList() {


        updateAnchorStatus();

        mpSort();

        mSquareAdapter.notifyDataSetChanged();


    }


    @Override
    public void getMoreResult(ArrayList<Object> list) {
        // Skips items already in mList as judged by contains (equals), so overlapping pages add no
        // duplicates. No mpSort runs here, so new anchors keep their arrival order at the end.
        for (int i = 0; i < list.size(); i++) {
            if (!mList.contains(list.get(i))) {
                mList.add(list.get(i));
            }
        }


        updateAnchorStatus();

        mSquareAdapter.notifyDataSetChanged();


        boolean canLoadMore = pageRequest.canLoadMore();
        pullToRefreshView.loadComplete(canLoadMore);
        pullToRefreshView.setRefreshing(false);

        refreshCache();

    }

    @Override
    public void requestFailed() {


        if (byRefresh) {
            //直播列表界面，主播上下拉刷新失败统计
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("success", "0");
            TCAgent.onEvent(this, "广场", "1v1列表页刷新", map);
        }

        // On failure mList is left as it was; only the view's loading and refreshing state is
        // reset.
        boolean canLoadMore = pageRequest.canLoadMore();
        pullToRefreshView.loadComplete(canLoadMore);
        pullToRefreshView.setRefreshing(false);
    }

    @Override
    public void onQueareListItemClick(Object value) {
        if (value instanceof HomeAnchor) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("进入直播间位置", "1v1列表页");
            TCAgent.onEvent(this, "1v1主播详情", "进行主播详情页", map);

            HomeAnchor homeAnchor = (HomeAnchor) value;
            // Kept for onLocationAnchor on the next resume.
            selectHomeAnchor = homeAnchor;

            Intent intent_info = new Intent(this, AnchorPersonalInfoActivity.class);
            final Bundle anchor_bundle = new Bundle();
            // Passes status, id and face image to the info page under the keys its bundle expects.
            anchor_bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, homeAnchor.online_status);
            anchor_bundle.putString("anchor_id_key", homeAnchor.guagua_id);
            anchor_bundle.putString("room_anchor_url", homeAnchor.iconFaceImg);
            intent_info.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, anchor_bundle);
            startActivity(intent_info);


        } else if (value instanceof BannerDataV3.BannerInfo) {
            BannerDataV3.BannerInfo binfo = (BannerDataV3.BannerInfo) value;
            onBannerItemClick(binfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bannerResult(BannerDataV3 datav3) {
        // Ignores failed or empty banner results. Otherwise it replaces a banner already at index
        // 0, or inserts one at the front, so the head holds one banner.
        if (datav3.isSuccess() && datav3.getDatalist().size() > 0) {

            if (mList != null && mList.size() != 0 && mList.get(0) != null && mList.get(0) instanceof BannerDataV3) {
                if (mList != null && mList.get(0) != null && mList.get(0) instanceof BannerDataV3) {
                    mList.set(0, datav3);
                }
            } else {
                mList.add(0, datav3);
            }
            mSquareAdapter.notifyDataSetChanged();
            mSquareAdapter.startBannerTurnTime();
        }
    }


    private void getAnchorStatus() {

        // Requests the anchor state list for the current user id from the command handler.
        LiveRoomManager.getInstance().getCHSCmdHandler().getAnchorStateList(UserManager.getUserID());
    }


    private void onLocationAnchor() {
        if (isLocationAnchor && selectHomeAnchor != null) {


            // Linear search by guagua_id. A match at index 0, or no match, leaves both flags set,
            // so the lookup is tried again on the next resume.
            int selectPosition = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof HomeAnchor) {
                    HomeAnchor anchor = (HomeAnchor) mList.get(i);
                    if (anchor.guagua_id.equals(selectHomeAnchor.guagua_id)) {
                        selectPosition = i;
                        break;
                    }
                }
            }

            if (selectPosition > 0) {
                llayoutManager.scrollToPositionWithOffset(selectPosition, 0);
                // Once set, stack-from-end stays on for this layout manager.
                llayoutManager.setStackFromEnd(true);

                selectHomeAnchor = null;
                isLocationAnchor = false;
            }

        } else {
            // When either value is missing, both are cleared, so a stale selection cannot trigger
            // a later scroll.
            isLocationAnchor = false;
            selectHomeAnchor = null;
        }


    }

    /**
     * 更新列表直播间主播状态
     */
    private void updateAnchorStatus() {

        List<STRU_CL_CHS_USER_INFO> userStateList = LiveRoomManager.getInstance().getCHSCmdHandler().getUserStateList();

        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof HomeAnchor) {
                    HomeAnchor homeAnchor = (HomeAnchor) mList.get(i);

                    // Every anchor gets the same weight. Because mpSort swaps only on a strict
                    // less-than, equal weights keep the server's order.
                    homeAnchor.sortWeight = 1000000;

                    for (int j = 0; j < userStateList.size(); j++) {
                        STRU_CL_CHS_USER_INFO bean = userStateList.get(j);
                        // Matches guagua_id against the decimal form of m_i64UserID and takes the
                        // first match. The 64-bit state is cast to int and stored through both the
                        // field and the setter.
                        if (homeAnchor.guagua_id.equals(String.valueOf(bean.m_i64UserID))) {
                            homeAnchor.online_status = (int) bean.m_i64UserState;
                            homeAnchor.setOnline_status((int) bean.m_i64UserState);
                            break;
                        }
                    }
                }
            }

        }
    }


    /**
     * 按sortWeight对主播列表排序，banner保持在首位
     */
    private void mpSort() {
        if (mList != null) {
            // Rebuilds the list as: the banner if it was at index 0, then each distinct
            // HomeAnchor. Any other item type is dropped.
            ArrayList<Object> arrayList = new ArrayList<Object>();
            Object obj = null;
            if (mList.size() > 0 && mList.get(0) instanceof BannerDataV3) {
                obj = mList.get(0);//保存banner数据
            }
            if (obj instanceof BannerDataV3) {
                arrayList.add(obj);
            }
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof HomeAnchor) {
                    HomeAnchor anchor = (HomeAnchor) mList.get(i);
                    if (!arrayList.contains(anchor)) {
                        arrayList.add(anchor);
                    }
                }
            }

            mList.clear();
            mList.addAll(arrayList);

            // Bubble sort, descending by sortWeight, that swaps only adjacent anchor pairs, so a
            // banner at index 0 never moves. For example, weights [banner, 5, 9, 7] become
            // [banner, 9, 7, 5].
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.size() - i - 1; j++) {
                    if (mList.get(j) instanceof HomeAnchor) {
                        HomeAnchor anchorj = (HomeAnchor) mList.get(j);
                        if (mList.get(j + 1) instanceof HomeAnchor) {
                            HomeAnchor anchorj1 = (HomeAnchor) mList.get(j + 1);
                            if (anchorj.sortWeight < anchorj1.sortWeight) {
                                HomeAnchor anchor = anchorj;
                                mList.set(j, anchorj1);
                                mList.set(j + 1, anchor);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the first anchor whose guagua_id equals the current user id. The break ends the
     * for-each right after the removal, so the loop never advances over the changed list.
     */
    private void removeAnchorSelf() {
        for (Object object : mList) {
            if (object instanceof HomeAnchor) {
                HomeAnchor homeAnchor = (HomeAnchor) object;
                if (homeAnchor.guagua_id.equals(String.valueOf(UserManager.getUserID()))) {
                    mList.remove(homeAnchor);
                    break;
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAnchorStatus(UpdateLinkAnchorStatus mBean) {

        if (mList != null) {

            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof HomeAnchor) {
                    HomeAnchor homeAnchor = (HomeAnchor) mList.get(i);
                    // Unlike updateAnchorStatus, this writes a state only when it differs from the
                    // stored one. Only changed rows are rebound, with the "refresh_anchor_state"
                    // payload, and the list is not re-sorted.
                    homeAnchor.sortWeight = 1000000;

                    for (int j = 0; j < mBean.list.size(); j++) {
                        STRU_CL_CHS_USER_INFO bean = mBean.list.get(j);
                        if (homeAnchor.guagua_id.equals(String.valueOf(bean.m_i64UserID))
                                && homeAnchor.online_status != bean.m_i64UserState) {
                            homeAnchor.online_status = (int) bean.m_i64UserState;
                            homeAnchor.setOnline_status((int) bean.m_i64UserState);
                            isUpdataStatu = true;
                            mSquareAdapter.notifyItemChanged(i, "refresh_anchor_state");
                            break;
                        }
                    }
                }
            }

            // The flag is cleared at the end of every event, so it never carries over to the next
            // one.
            if (isUpdataStatu) {
                isUpdataStatu = false;
            }


        }
    }


    private void onBannerItemClick(final BannerDataV3.BannerInfo entity) {
        DefaultWebCmdHandler cmdHandler = new DefaultWebCmdHandler(this) {

            @Override
            public void enterWeb(String webUrl, String activityId) {
                // Placeholders are substituted only when the URL contains all of "uid", "mcheck"
                // and "mid". "guagua_id" becomes the user id, "meck" becomes the user's meck value
                // and "mid_id" becomes "1". The log line prints the URL as received.
                String webUrl1 = webUrl;
                if (webUrl1.contains("uid") && webUrl1.contains("mcheck") && webUrl1.contains("mid")) {
                    webUrl1 = webUrl1.replace("guagua_id", "" + UserManager.getUserID());
                    webUrl1 = webUrl1.replace("meck", UserManager.getMeck());
                    webUrl1 = webUrl1.replace("mid_id", "1");
                }
                Log.i("ParseUrl", webUrl);
                Intent intent = new Intent(Square1V1TwoLevelPageActivity.this, WebViewActivity.class);
                intent.putExtra("show_title", entity.view_title);
                intent.putExtra(WebViewActivity.URL, webUrl1);
                intent.putExtra(WebViewActivity.ACTIVITYID, activityId);
                intent.putExtra("postype", "pos1");
                Map<String, String> map = new HashMap<String, String>();
                map.put("活动id", activityId);
                map.put("活动名称", entity.title);
                map.put("活动进入位置", "推荐列表页Banner");
                TCAgent.onEvent(Square1V1TwoLevelPageActivity.this, "活动", "进入活动页面", map);
                Square1V1TwoLevelPageActivity.this.startActivity(intent);
            }

            @Override
            public void enterLiveRoom(String userId, String activityId) {
                // Builds an anchor from the banner's extraInfo JSON. Any exception here falls back
                // to opening PersonalMainActivity for userId parsed as a long.
                try {
                    JSONObject json = new JSONObject(entity.extraInfo);
                    HomeAnchor anchor = new HomeAnchor(json);
                    UIUtils.enterLiveRoom(Square1V1TwoLevelPageActivity.this, anchor);
                } catch (Exception e) {
                    Intent intent = new Intent(Square1V1TwoLevelPageActivity.this, PersonalMainActivity.class);
                    intent.putExtra("userId", Long.parseLong(userId));
                    (Square1V1TwoLevelPageActivity.this).startActivity(intent);
                }

            }

            @Override
            public void enterRoom(String roomId) {
                // Reads room_id, room_name and imgurl_hd from extraInfo. A missing key or bad JSON
                // throws, and the user gets the "进入房间失败" prompt instead.
                try {
                    JSONObject json = new JSONObject(entity.extraInfo);
                    String mRoomid = json.getString("room_id");
                    String mRoomName = json.getString("room_name");
                    String mRoomImgurl = json.getString("imgurl_hd");
                    RoomUtils.enterRoom(Square1V1TwoLevelPageActivity.this, mRoomid, mRoomName, mRoomImgurl, "0", "");
                } catch (Exception e) {
                    PromptDialog dialog = new PromptDialog(Square1V1TwoLevelPageActivity.this).setMessage("进入房间失败");
                    dialog.show();
                }

            }
        };
        // The parser reads act_type and calls whichever of the overridden methods it selects.
        WebCmdParser wp = new WebCmdParser();
        wp.setWebCmdHandler(cmdHandler);
        wp.handle(entity.act_type);
    }

}
