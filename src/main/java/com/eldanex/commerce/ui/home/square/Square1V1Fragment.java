/*
 * Shows a pull-to-refresh, paged list of anchors, optionally headed by a banner, and keeps each
 * anchor's online status current. Lifecycle and pull callbacks start page requests whose outcome
 * comes back through refreshResult, getMoreResult or requestFailed. Each success merges into
 * mList, applies statuses read from the live room manager, notifies the adapter and posts the
 * anchor subset as a RefreshEvent tagged with this page's UUID. Status pushes arrive over the
 * event bus only between onResume and onPause. Clicks open an anchor detail screen, or pass a
 * banner's act_type to a web command parser whose handler opens a web page, a live room or a room.
 */
package com.eldanex.commerce.ui.home.square;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.bean.RefreshEvent;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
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
import com.eldanex.commerce.ui.page.PageModel;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.GuaGuaUtils;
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

/**
 * 1v1页面
 */
public class Square1V1Fragment extends PageModel implements BatchesCallback<Object>, PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, View.OnClickListener, SquareListAdapter.OnQueareListItemClick {
    private static String TAG = "Square1V1Fragment 1V1";
    private SquareListAdapter mSquareAdapter;
    private RecyclerView recycler;
    private PullToRefreshView refreshView;
    private HomeRequest homeRequest;
    private ReqOnlyWheat pageRequest;
    private LinearLayoutManager llayoutManager;
    private List<Object> mList;
    /**
     * Public and static, so it is shared by every instance. Code here only clears it; when it is
     * true at resume, onLocationAnchor scrolls to selectHomeAnchor.
     */
    public static boolean isLocationAnchor = false;
    /**
     * Set when an anchor item is clicked, and read on the next resume to scroll back to that
     * anchor.
     */
    private HomeAnchor selectHomeAnchor;
    private boolean isUpdataStatu = false;
    /**
     * Generated once in initView and attached to every RefreshEvent this page posts.
     */
    private String pageUUID;
    /**
     * True only while the current load came from a pull refresh, so only those results and
     * failures are sent to analytics.
     */
    private boolean byRefresh = false;
    /**
     * One list reused across posts: refreshCache clears and refills it each time.
     */
    ArrayList<HomeAnchor> livelist;

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        // initView must run before intiData, because it creates mList and the adapter that the
        // page callbacks write into.
        setContentView(R.layout.tab_square_only_wheat);
        initView();
        intiData();
    }

    private void initView() {
        pageUUID = UUID.randomUUID().toString();
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnGetMoreListener(this);
        recycler = (RecyclerView) findViewById(R.id.recyclerView);
        llayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(llayoutManager);
        // Gives every item the same bottom gap, read from the link_vert_margin dimension.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Resources res = parent.getContext().getResources();
                int vert = res.getDimensionPixelSize(R.dimen.link_vert_margin);
                outRect.bottom = vert;
            }
        });
        mList = new ArrayList<>();
        // The adapter gets this same mList instance, so the code changes the list in place and
        // then calls a notify method instead of passing a new list.
        mSquareAdapter = new SquareListAdapter(getContext(), mList);
        recycler.setAdapter(mSquareAdapter);
        mSquareAdapter.setQueareListItemClick(this);
    }

    private void intiData() {
        homeRequest = new HomeRequest();
        pageRequest = new ReqOnlyWheat();
        // Routes the page results to refreshResult, getMoreResult and requestFailed on this
        // fragment.
        pageRequest.setBatchesCallback(this);
        homeRequest.getHomeBanner();
        // Asks the server for anchor states; nothing is returned here, and later calls to
        // getUserStateList read the states.
        getAnchorStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so onEventUpdateAnchorStatus never runs while paused.
        EventBusManager.getInstance().register(this);
        byRefresh = false;
        if (pageRequest != null) {
            // Reloads the first page on every resume. byRefresh is reset, so it is not reported as
            // a pull refresh.
            pageRequest.refresh();
        }
        // Applies cached statuses and reorders the list already on screen, before the new first
        // page arrives.
        updateAnchorStatus();
        mpSort();
        mSquareAdapter.notifyDataSetChanged();
        // Runs after the sort so the index it finds matches the displayed order.
        onLocationAnchor();
        if (mSquareAdapter != null) {
            // Banner rotation runs only between onResume and onPause.
            mSquareAdapter.startBannerTurnTime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.getInstance().unregister(this);
        mSquareAdapter.abortBannerTurnTime();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        byRefresh = true;
        pageRequest.refresh();
        // A pull refresh also asks again for anchor states, which onResume does not do.
        getAnchorStatus();
    }

    @Override
    public void onGetMore() {
        byRefresh = false;
        // The request object reports whether another page exists; without more pages the pull does
        // nothing and the indicator is not reset here.
        if (pageRequest.canLoadMore()) {
            pageRequest.getmore();
        }
    }

    @Override
    public void refreshResult(ArrayList<Object> result) {
        if (byRefresh) {
            HashMap<String, String> file = new HashMap<String, String>();
            file.put("success", "1");
            TCAgent.onEvent(getActivity(), "广场", "1v1列表页刷新", file);
        }

        // Keeps a banner at position 0 across refreshes. For example [banner, A, B] with a result
        // of [C, D] becomes [banner, C, D], and a list with no leading banner becomes [C, D].
        Object obj = null;
        if (mList.size() > 0 && mList.get(0) instanceof BannerDataV3) {
            obj = mList.get(0);
        }

        mList.clear();
        if (obj != null && obj instanceof BannerDataV3) {
            mList.add(obj);
        }
        mList.addAll(result);
        updateAnchorStatus();
        freshShowList();
        boolean loadMoreEnable = pageRequest.canLoadMore();
        // Called after the list is rebuilt, so the footer state matches the new page count.
        refreshView.loadComplete(loadMoreEnable);
        refreshView.setRefreshing(false);
        // Posts the anchors only after sorting, so receivers see the displayed order.
        refreshCache();

    }

    private void refreshCache(){
        if(livelist == null){
            livelist = new ArrayList<>();
        }else{
            livelist.clear();
        }
        // Copies only HomeAnchor items, so the banner is left out of the event.
        for(Object obj:mList){
            if(obj instanceof HomeAnchor){
                HomeAnchor anchor = (HomeAnchor) obj;
                livelist.add(anchor);
            }

        }
        RefreshEvent mRefreshEvent = new RefreshEvent(pageUUID,livelist);
        EventBusManager.getInstance().post(mRefreshEvent);
    }

    /**
     * Public entry that re-applies statuses, reorders and redraws the whole list; positions may
     * change because of the sort.
     */
    public void freshShowList() {
        updateAnchorStatus();
        mpSort();
        mSquareAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMoreResult(ArrayList<Object> result) {
        // Appends only items not already in mList, using equals. The new items are not sorted
        // here, so they keep server order until the next mpSort.
        for (int i = 0; i < result.size(); i++) {
            if (!mList.contains(result.get(i))) {
                mList.add(result.get(i));
            }
        }
        updateAnchorStatus();
        mSquareAdapter.notifyDataSetChanged();
        boolean loadMoreEnable = pageRequest.canLoadMore();
        refreshView.loadComplete(loadMoreEnable);
        refreshView.setRefreshing(false);
        refreshCache();
    }

    @Override
    public void requestFailed() {
        if (byRefresh) {
            HashMap<String, String> file = new HashMap<String, String>();
            file.put("success", "0");
            TCAgent.onEvent(getActivity(), "广场", "1v1列表页刷新", file);
        }

        // Failure still ends the refresh and load-more indicators, so the spinner stops.
        boolean loadMoreEnable = pageRequest.canLoadMore();
        refreshView.loadComplete(loadMoreEnable);
        refreshView.setRefreshing(false);
    }

    @Override
    public void onQueareListItemClick(Object item) {
        if (item instanceof HomeAnchor) {
            Map<String, String> file = new HashMap<>();
            file.put("进入直播间位置", "1v1列表页");
            TCAgent.onEvent(getContext(), "1v1主播详情", "进行主播详情页", file);

            HomeAnchor homeAnchor = (HomeAnchor) item;
            // Kept so a later resume can scroll back to this anchor when isLocationAnchor is set.
            selectHomeAnchor = homeAnchor;
            Intent intent = new Intent(getContext(), AnchorPersonalInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, homeAnchor.online_status);
            bundle.putString("anchor_id_key", homeAnchor.guagua_id);
            bundle.putString("room_anchor_url", homeAnchor.iconFaceImg);
            intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
            // Detail screen opens only when the network is available; otherwise the user sees a
            // toast.
            if (Utils.isNetworkAvailable(getContext())) {
                startActivity(intent);
            } else {
                ToastUtils.showToast(getContext(), R.string.sdk_network_unreachable);
            }
        } else if (item instanceof BannerDataV3.BannerInfo) {
            BannerDataV3.BannerInfo bannerInfo = (BannerDataV3.BannerInfo) item;
            onBannerItemClick(bannerInfo);
        }
    }

    /**
     * 从服务器端获取主播在线状态
     */
    private void getAnchorStatus() {
        LiveRoomManager.getInstance().getCHSCmdHandler().getAnchorStateList(UserManager.getUserID());
    }

    /**
     * 定位到选择的主播信息
     */
    private void onLocationAnchor() {
        // Looks for the first anchor whose guagua_id matches the selected one. For [banner, X, Y]
        // with Y selected, index is 2 and the list scrolls there. If no match is found, or the
        // match is at position 0, both fields stay set and the search runs again on the next
        // resume.
        if (isLocationAnchor && selectHomeAnchor != null) {
            int index = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof HomeAnchor) {
                    HomeAnchor anchor = (HomeAnchor) mList.get(i);
                    if (anchor.guagua_id.equals(selectHomeAnchor.guagua_id)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index > 0) {
                llayoutManager.scrollToPositionWithOffset(index, 0);
                llayoutManager.setStackFromEnd(true);
                selectHomeAnchor = null;
                isLocationAnchor = false;
            }
            return;
        }
        // If the flag or the selection is missing, both are cleared, so a stale selection cannot
        // trigger a scroll later.
        isLocationAnchor = false;
        selectHomeAnchor = null;
    }

    /**
     * 更改主播状态
     */
    private void updateAnchorStatus() {
        // Assumed non-null; the inner loop reads its size without a check.
        List<STRU_CL_CHS_USER_INFO> userInfoList = LiveRoomManager.getInstance().getCHSCmdHandler().getUserStateList();
        if (mList != null) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j) instanceof HomeAnchor) {
                    HomeAnchor homeAnchor = (HomeAnchor) mList.get(j);
                    // Every anchor gets the same base weight before its status is applied, so an
                    // anchor with no matching entry keeps its old online_status but loses any
                    // earlier weight.
                    homeAnchor.sortWeight = 1000000;
                    for (int i = 0; i < userInfoList.size(); i++) {
                        STRU_CL_CHS_USER_INFO userInfo = userInfoList.get(i);
                        // Only IDs that is1V1Anchor accepts are compared, and the first matching
                        // entry wins because of the break. The long state is cast to int.
                        if (GuaGuaUtils.is1V1Anchor(userInfo.m_i64UserID)) {
                            if (homeAnchor.guagua_id.equals(String.valueOf(userInfo.m_i64UserID))) {
                                homeAnchor.online_status = (int) userInfo.m_i64UserState;
                                homeAnchor.setOnline_status((int) userInfo.m_i64UserState);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 排序
     */
    private void mpSort() {
        // Rebuilds mList as an optional leading banner followed by unique anchors. Any other item
        // type, and any repeated anchor, is dropped.
        if (mList != null) {
            ArrayList<Object> tempList = new ArrayList<>();
            Object tmpObj = null ;
            if (mList.size() > 0 && mList.get(0) instanceof BannerDataV3) {
                tmpObj = mList.get(0);
            }
            if (tmpObj instanceof BannerDataV3) {
                tempList.add(tmpObj);
            }
            for (int i=0;i<mList.size();i++) {
                if (mList.get(i) instanceof HomeAnchor) {
                    HomeAnchor tmp = (HomeAnchor) mList.get(i);
                    if (!tempList.contains(tmp)) {
                        tempList.add(tmp);
                    }
                }
            }
            mList.clear();
            mList.addAll(tempList);
            // 排序
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.size() - i - 1; j++) {
                    if (mList.get(j) instanceof HomeAnchor) {
                        HomeAnchor anchorj = (HomeAnchor) mList.get(j);
                        if (mList.get(j + 1) instanceof HomeAnchor) {
                            HomeAnchor anchorj1 = (HomeAnchor) mList.get(j + 1);
                            if (anchorj.sortWeight < anchorj1.sortWeight) {
                                HomeAnchor temp = anchorj;
                                mList.set(j, anchorj1);
                                mList.set(j + 1, temp);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 将自己移除
     */
    private void removeAnchorSelf() {
        for (Object object : mList) {
            if (!(object instanceof HomeAnchor)) {
                continue;
            }
            HomeAnchor homeAnchor = (HomeAnchor) object;
            // Removes the first anchor whose guagua_id equals the current user's ID. The break
            // right after the removal ends the for-each, which would otherwise throw
            // ConcurrentModificationException on the changed list.
            if (homeAnchor.guagua_id.equals(String.valueOf(UserManager.getUserID()))) {
                mList.remove(homeAnchor);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //在ui线程执行
    public void onEventUpdateAnchorStatus(UpdateLinkAnchorStatus mBean) {
        if (mList != null) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j) instanceof HomeAnchor) {
                    HomeAnchor homeAnchor = (HomeAnchor) mList.get(j);
                    // Each anchor's weight is reset here too, but the list is not re-sorted, so
                    // positions stay where they are and notifyItemChanged indices stay valid.
                    homeAnchor.sortWeight = 1000000;
                    STRU_CL_CHS_USER_INFO struClChsUserInfo = new STRU_CL_CHS_USER_INFO();
                    // Only the ID is set on this probe, so the contains check depends on that
                    // class's equals. Long.valueOf throws if guagua_id is not numeric.
                    struClChsUserInfo.m_i64UserID = Long.valueOf(homeAnchor.guagua_id);
                    if (mBean.list.contains(struClChsUserInfo)) {
                        for (int i = 0; i < mBean.list.size(); i++) {
                            final STRU_CL_CHS_USER_INFO user_info = mBean.list.get(i);
                            if (homeAnchor.guagua_id.equals(String.valueOf(user_info.m_i64UserID))) {
                                // Only a real state change updates the item. The
                                // "refresh_anchor_state" payload lets the adapter rebind just that
                                // row instead of the whole item.
                                if (homeAnchor.online_status != user_info.m_i64UserState) {
                                    homeAnchor.online_status = (int) user_info.m_i64UserState;
                                    homeAnchor.setOnline_status((int) user_info.m_i64UserState);
                                    isUpdataStatu = true;
                                    mSquareAdapter.notifyItemChanged(j, "refresh_anchor_state");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (isUpdataStatu) {
                isUpdataStatu = false;
            }
        }
    }

    private void onBannerItemClick(final BannerDataV3.BannerInfo info) {
        // The handler overrides three entry points, each reading this banner's info, and the
        // parser receives act_type to choose one.
        DefaultWebCmdHandler handler = new DefaultWebCmdHandler(getActivity()) {

            // 跳转H5页面
            @Override
            public void enterWeb(final String url, final String id) {
                String newUrl = url;
                // Placeholders are replaced only when all three markers appear. For example
                // "uid=guagua_id&mcheck=meck&mid=mid_id" becomes "uid=<user
                // id>&mcheck=<meck>&mid=1".
                if (newUrl.contains("uid")
                        && newUrl.contains("mcheck")
                        && newUrl.contains("mid")) {
                    newUrl = newUrl.replace("guagua_id", "" + UserManager.getUserID());
                    newUrl = newUrl.replace("meck", UserManager.getMeck())
                            .replace("mid_id", "1");
                }
                Log.i("ParseUrl", url);
                Intent intent = new Intent(Square1V1Fragment.this.getActivity(), WebViewActivity.class);
                intent.putExtra("show_title", info.view_title);
                intent.putExtra(WebViewActivity.URL, newUrl);
                intent.putExtra(WebViewActivity.ACTIVITYID, id);
                intent.putExtra("postype", "pos1");
                HashMap<String, String> file = new HashMap<String, String>();
                file.put("活动id", id);
                file.put("活动名称", info.title);
                file.put("活动进入位置", "推荐列表页Banner");
                TCAgent.onEvent(Square1V1Fragment.this.getActivity(), "活动", "进入活动页面", file);
                Square1V1Fragment.this.startActivity(intent);
            }

            // 进入主播直播间，失败时跳转个人主页
            @Override
            public void enterLiveRoom(final String userId, final String id) {
                try {
                    // extraInfo must be JSON that HomeAnchor can parse. Any exception falls back
                    // to the personal page, where userId must parse as a long or that call throws.
                    JSONObject jsonObject = new JSONObject(info.extraInfo);
                    HomeAnchor mHomeAnchor = new HomeAnchor(jsonObject);
                    UIUtils.enterLiveRoom(Square1V1Fragment.this.getActivity(), mHomeAnchor);
                } catch (Exception e) {
                    Intent intent = new Intent(Square1V1Fragment.this.getActivity(),
                            PersonalMainActivity.class);
                    intent.putExtra("userId", Long.parseLong(userId));
                    Square1V1Fragment.this.startActivity(intent);
                }
            }
            @Override
            public void enterRoom(String roomId) {
                try {
                    JSONObject jsonObject = new JSONObject(info.extraInfo);
                    // All three keys are required, since getString throws when a key is missing. A
                    // failure shows a prompt dialog instead of entering the room.
                    String room_id = jsonObject.getString("room_id");
                    String room_name = jsonObject.getString("room_name");
                    String imgurl_hd = jsonObject.getString("imgurl_hd");
                    RoomUtils.enterRoom(Square1V1Fragment.this.getActivity(), room_id, room_name, imgurl_hd, "0", "");
                } catch (Exception e) {
                    PromptDialog mPromptDialog = new PromptDialog(Square1V1Fragment.this.getActivity());
                    mPromptDialog.setMessage("进入房间失败");
                    mPromptDialog.show();
                }
            }

        };
        WebCmdParser wp = new WebCmdParser();
        wp.setWebCmdHandler(handler);
        wp.handle(info.act_type);
    }


}
