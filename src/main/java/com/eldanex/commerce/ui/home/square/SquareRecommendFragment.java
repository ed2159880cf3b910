/*
 * Builds the square's recommend page: one mixed list holding an optional banner, a hot room block,
 * a link-mic block, and a recommended-room title followed by its rooms, shown in a two-column
 * grid. HomeRequest fetches the banner and the recommend lists, and the answers arrive as EventBus
 * events, so the handlers run only while the fragment is registered between onResume and onPause.
 * Because one HomeRequest serves three kinds of list request, the reqType field records which one
 * was sent last and decides how onLoadDataSucess merges the answer. Anchor status updates may
 * schedule a delayed link-mic-only reload, and adapter video playback follows the page lifecycle
 * and play-state events.
 */
package com.eldanex.commerce.ui.home.square;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.bean.RecommendLinkMicBean;
import com.eldanex.commerce.bean.SquareRecommendBean;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.bean.VideoPlayStateBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.network.NetWorkEntity;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.ui.home.adapter.SquareRecommendAdapter;
import com.eldanex.commerce.ui.home.square.widget.EventRvScrollEntity;
import com.eldanex.commerce.ui.home.square.widget.SquareRecVideoStop;
import com.eldanex.commerce.ui.page.PageModel;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareRecommendFragment extends PageModel implements PullToRefreshView.OnRefreshListener,
        SquareRecommendAdapter.OnDeleteBannerListener, SquareRecommendAdapter.OnRtmpPlayCompletionListener {
    private final String TAG = "Recommend";
    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private SquareRecommendAdapter recommendAdapter;
    private List<Object> mList;
    private HomeRequest homeRequest;
    private boolean isVisibleToUser = false;
    /**
     * True between onResume and onPause; videoPlayState resumes playback only while it is set.
     */
    private boolean isOnResume = false;
    private Dialog firstLoadingDialog;
    private GridLayoutManager gridLayoutManager;
    /**
     * Kind of the last recommend request sent, one of all, link_mic or hot_room; onLoadDataSucess
     * reads it to tell which part of the list an answer updates.
     */
    private String reqType = "";
    //是否有列表请求正在进行
    private boolean isRequestStatu = false;
    private boolean isRequestingLinkMic = false;
    //记录连麦的数据，用于控制是否需要请求
    private SquareRecommendBean.LinkMicBean linkMicBean;
    //判断是不是主动刷新，另一个是直播间的返回刷新
    private boolean byRefresh = false;
    long lastRequestTime = 0;
    private boolean isVideoVisible = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_square_recommend);
        initView();
    }

    /**
     * Main-thread handler for the delayed list requests; removeDelayed and onDestroy clear all its
     * pending runnables.
     */
    private Handler posDelayHandle;

    private void initView() {
        homeRequest = new HomeRequest();
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        mList = new ArrayList<>();
        recommendAdapter = new SquareRecommendAdapter(getContext(), mList);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnDeleteBannerListener(this);
        recommendAdapter.setOnRtmpPlayCompletionListener(this);
        homeRequest.getHomeBanner();
        // Blocking loading dialog, dismissed by the first all answer, an error code 2 answer or
        // onDestroy.
        firstLoadingDialog = UIUtils.showAnimLoading(getContext(), "", false, false);
        posDelayHandle = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        EventBusManager.getInstance().register(this);
        //每次FRAGMENT Resume的时候都走一下网络请求
        isRequestStatu = true;
        // Any running request is cancelled and any delayed one dropped before the new all request
        // is posted with a 200 ms delay, since the answer is read by the single reqType field.
        homeRequest.cancleRequest();
        removeDelayed();
        posDelayHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homeRequest != null) {
                    reqType = "all";
                    homeRequest.reqSquraeReclist("all");
                }
            }
        }, 200);
        if (recommendAdapter != null) {
            // Playback is resumed only when the first visible item is at position 0 or 1, that is
            // when the top of the list is on screen; the -1 returned when nothing is laid out also
            // passes.
            int fristPosition = gridLayoutManager.findFirstVisibleItemPosition();
            if (fristPosition <= 1) {
                recommendAdapter.fragmentInResume();
            }
        }
        if (recommendAdapter != null) {
            recommendAdapter.pageViewStartTurn();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        if (homeRequest != null) {
            // Together with the unregistration below, an answer arriving after onPause is not
            // delivered here.
            homeRequest.cancleRequest();
        }
        EventBusManager.getInstance().unregister(this);
        if (recommendAdapter != null) {
            recommendAdapter.fragmentInPause();
        }
        if (recommendAdapter != null) {
            recommendAdapter.pageViewAbortTurn();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoPlayState(VideoPlayStateBean videoPlayStateBean) {
        // A play event resumes playback only while the page is resumed and isVisibleToUser is set;
        // a stop event pauses it in any state.
        if (videoPlayStateBean.isPlay) {
            if (recommendAdapter != null && isVisibleToUser && isOnResume)
                recommendAdapter.fragmentInResume();
        } else {
            if (recommendAdapter != null)
                recommendAdapter.fragmentInPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendAdapter != null){
            recommendAdapter.fragmentInDestory();
        }
        // The dialog is dismissed here too in case no all answer came before the page was
        // destroyed.
        UIUtils.dismissAnimLoading(firstLoadingDialog);
        firstLoadingDialog = null;
        if (posDelayHandle != null){
            posDelayHandle.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAnchorStatus(UpdateLinkAnchorStatus mBean) {
        // Without data from an all or link_mic answer, status events are ignored.
        if (linkMicBean != null) {
            List<RecommendLinkMicBean> linkMicList = linkMicBean.getList();
            // isAllStatu is called before the four flags below are read; at most one branch runs
            // per event, checked in the order online, talk, offline, mixed.
            linkMicBean.isAllStatu();
            if (linkMicBean.isAllOnLine) {
                for (RecommendLinkMicBean linkmicB : linkMicList) {
                    boolean isExitFor = false;
                    for (int i = 0; i < mBean.list.size(); i++) {
                        STRU_CL_CHS_USER_INFO struClChsUserInfo = mBean.list.get(i);
                        // All online: a reload is asked for when an anchor of the block appears in
                        // the event as a 1V1 anchor with a state other than 0. The break leaves
                        // only the inner loop, but later calls schedule nothing while
                        // isRequestStatu is set.
                        if (GuaGuaUtils.is1V1Anchor(struClChsUserInfo.m_i64UserID)) {
                            if (linkmicB.getGuagua_id().equals(struClChsUserInfo.m_i64UserID)) {
                                if (struClChsUserInfo.m_i64UserState != 0) {
                                    refreshLinkMic();
                                    break;
                                }
                            }
                        }
                    }
                    if (isExitFor) break;
                }
            } else if (linkMicBean.isAllTalk) {
                for (int i = 0; i < mBean.list.size(); i++) {
                    // All talking: any user in the event with state 0 triggers a reload, without
                    // matching the user against the block.
                    if (mBean.list.get(i).m_i64UserState == 0) {
                        refreshLinkMic();
                        break;
                    }
                }
            } else if (linkMicBean.isAllOffLine) {
                for (int i = 0; i < mBean.list.size(); i++) {
                    STRU_CL_CHS_USER_INFO struClChsUserInfo = mBean.list.get(i);
                    if (struClChsUserInfo.m_i64UserState == 0) {
                        refreshLinkMic();
                        break;
                    }
                }
            } else if (linkMicBean.isMixStatu) {
                boolean isExitfor = false;
                for (int j = 0; j < linkMicBean.getList().size(); j++) {
                    RecommendLinkMicBean rlinkMicBean = linkMicBean.getList().get(j);

                    for (int i = 0; i < mBean.list.size(); i++) {
                        STRU_CL_CHS_USER_INFO struClChsUserInfo = mBean.list.get(i);
                        if (GuaGuaUtils.is1V1Anchor(struClChsUserInfo.m_i64UserID)){
                            if (rlinkMicBean.guagua_id.equals(struClChsUserInfo.m_i64UserID)) {
                                // Mixed: a reload is asked for as soon as a known anchor's
                                // online_status, parsed as an integer, differs from its state in
                                // the event, for example status "1" against state 0;
                                // Integer.valueOf throws on a non-numeric status.
                                if (Integer.valueOf(rlinkMicBean.getOnline_status()) != struClChsUserInfo.m_i64UserState) {
                                    refreshLinkMic();
                                    isExitfor = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isExitfor) break;
                }
                // If no known anchor changed, any 1V1 anchor in the event with state 0 still
                // triggers a reload.
                if (!isExitfor) {
                    for (int i = 0; i < mBean.list.size(); i++) {
                        STRU_CL_CHS_USER_INFO struClChsUserInfo = mBean.list.get(i);
                        if (GuaGuaUtils.is1V1Anchor(struClChsUserInfo.m_i64UserID)){
                            if (struClChsUserInfo.m_i64UserState == 0) {
                                refreshLinkMic();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void completionListener() {
        //推流结束后重新刷新当前列表中的全部热门直播间
        isRequestStatu = true;
        // Only the hot room block is reloaded; pending delayed requests are dropped first so a
        // queued link_mic runnable cannot overwrite reqType before this answer arrives.
        homeRequest.cancleRequest();
        removeDelayed();
        reqType = "hot_room";
        homeRequest.reqSquraeReclist("hot_room");
    }

    private void removeDelayed() {
        if (posDelayHandle != null) {
            posDelayHandle.removeCallbacksAndMessages(null);
        }
    }

    private void refreshLinkMic() {
        // A reload needs a network connection and no request in progress; isRequestStatu is set at
        // once, so repeated status events within the 5 second delay schedule nothing more.
        if (Utils.isNetworkAvailable(getContext()) && !isRequestStatu){
            isRequestStatu = true;
            posDelayHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reqType = "link_mic";
                    homeRequest.reqSquraeReclist("link_mic");
                }
            }, 5 * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bannerResult(BannerDataV3 data) {
        if (data.isSuccess()) {
            if (data.getDatalist().size() > 0) {
                // A banner already at position 0 is replaced in place; otherwise the new banner is
                // inserted at the top, ahead of the list sections. An answer with an empty list
                // changes nothing.
                if (mList != null && mList.size() != 0 && mList.get(0) != null
                        && mList.get(0) instanceof BannerDataV3) {
                    if (mList != null && mList.get(0) != null && mList.get(0) instanceof BannerDataV3) {
                        mList.set(0, data);
                        recommendAdapter.notifyItemChanged(0);
                    }
                } else {
                    mList.add(0, data);
                    recommendAdapter.notifyItemInserted(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataSucess(SquareRecommendBean srb) {
        // Cleared first, so even an error answer lets later status events schedule link_mic
        // reloads.
        isRequestStatu = false;

        refreshView.setRefreshing(false);
        refreshView.loadComplete(false);
        // Error code 2 shows the network-disconnected toast and leaves the list unchanged.
        if (srb.getErrorCodeID() == 2) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.network_disconnect_tips));
            UIUtils.dismissAnimLoading(firstLoadingDialog);
            firstLoadingDialog = null;
            return;
        }
        if ("all".equals(reqType)) {
            UIUtils.dismissAnimLoading(firstLoadingDialog);
            firstLoadingDialog = null;
            linkMicBean = srb.getLink_mic();
            BannerDataV3 mBannerDataV3 = null;
            // The banner at position 0 survives a full reload, since it is fetched separately,
            // only once in initView. The list is rebuilt as banner, hot room, link mic, then the
            // recommended-room title followed by each of its rooms; a missing section is skipped.
            if (mList.size() > 0 && mList.get(0) instanceof BannerDataV3) {
                mBannerDataV3 = (BannerDataV3) mList.get(0);
            }
            if (mList != null) {
                mList.clear();
            }
            if (mBannerDataV3 != null && mBannerDataV3 instanceof BannerDataV3) {
                mList.add(mBannerDataV3);
            }
            if (srb.getHot_room() != null) {
                mList.add(srb.getHot_room());
            }
            if (srb.getLink_mic() != null) {
                mList.add(srb.getLink_mic());
            }
            if (srb.getRec_room() != null) {
                mList.add(srb.getRec_room().getTitle());
                for (int i = 0; i < srb.getRec_room().getList().size(); i++) {
                    mList.add(srb.getRec_room().getList().get(i));
                }
            }
            if (recommendAdapter != null && mList.size() >0 ){
                recommendAdapter.notifyDataSetChanged();
            }
        } else if ("link_mic".equals(reqType)) {
            isRequestingLinkMic = false;
            linkMicBean = srb.getLink_mic();
            int updataPosition = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof SquareRecommendBean.LinkMicBean) {
                    updataPosition = i;
                    break;
                }
            }
            // If the list holds no link-mic block, the answer is dropped, though linkMicBean was
            // already updated above.
            if (updataPosition == -1) {
                return;
            }
            if (srb.link_mic != null) {
                mList.set(updataPosition, srb.link_mic);
                if (recommendAdapter != null && mList.size() >1) {
                    recommendAdapter.notifyItemChanged(updataPosition);
                }
            }
        } else if ("hot_room".equals(reqType)) {
            //处理热门直播间
            int updataPosition = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof SquareRecommendBean.HotRoomBean) {
                    updataPosition = i;
                    break;
                }
            }
            // As with link_mic, the answer only replaces an existing hot room block and never
            // inserts one.
            if (updataPosition == -1) {
                return;
            }

            if (srb.hot_room != null) {
                mList.set(updataPosition, srb.hot_room);
                if (recommendAdapter != null) {
                    recommendAdapter.notifyItemChanged(updataPosition);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        byRefresh = true;
        if (homeRequest != null) {
            // A user pull reloads everything after the same cancel and drop of pending requests as
            // in onResume, but without delay.
            isRequestStatu = true;
            homeRequest.cancleRequest();
            removeDelayed();
            reqType = "all";
            homeRequest.reqSquraeReclist("all");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoStartOrStop(SquareRecVideoStop recVideoStop) {
        // isVideoVisible records the last stop or start event; the adapter is paused or resumed
        // directly, whatever the lifecycle state.
        if (recVideoStop.isVideoStop()) {
            if (recommendAdapter != null) {
                recommendAdapter.fragmentInPause();
                isVideoVisible = false;
            }
        } else {
            if (recommendAdapter != null) {
                recommendAdapter.fragmentInResume();
                isVideoVisible = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetWorkEntity netWorkEntity) {
        if (recommendAdapter != null){
            recommendAdapter.netWordChange(netWorkEntity);
        }
    }

    //从数据列表中移除banner
    @Override
    public void onDeleteBanner(int position) {
        // -1 means no banner position was found; otherwise the entry is removed and every later
        // item moves up one position.
        if (position != -1){
            mList.remove(position);
            recommendAdapter.notifyItemRemoved(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRvSrcollEvent(EventRvScrollEntity eventRvScrollEntity) {
        if (recyclerView.canScrollVertically(-1) == false){
            //顶部
        }
    }
}
