/*
 * Shows the current user's paged photo footprint list, fetched with getReqErasePhotosList, and
 * marks each listed user online or not from the live-room online user list. It follows the same
 * flow as FootprintHomePageFragment: register on resume and reload page 1, unregister on pause,
 * replace or append according to reqType, then buffer online-user packets until a zero-count one
 * applies them. It adds a loading dialog shown at creation and only accepts a result that is
 * non-null and reports isSuccess.
 */
package com.eldanex.commerce.ui.home.conversation;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.OnlineUserAdapter;
import com.eldanex.commerce.bean.FootprintPrvPhotoBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_LIST_ID;
import com.eldanex.commerce.ui.page.PageModel;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.LoadMoreRecycler;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FootprintPrvPhotoFragment extends PageModel implements PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, LoadMoreRecycler.OnLoadMoreListener {

    private static final String TAG = "FootprintPrvPhoto";
    private PullToRefreshView refreshView;
    private LoadMoreRecycler rvFootPrint;
    private OnlineUserAdapter mAdapter;
    private List<FootprintPrvPhotoBean.ListBean> mList;
    private List<STRU_CL_CHS_ONLINE_USER_INFO> onLineUserList;
    private OnlineUserAdapter onlineUserAdapter;
    private HomeRequest homeRequest;
    private Dialog animDialog;
    /**
     * 1 makes the next successful result replace mList; any other value, such as 2 from loadMore,
     * appends.
     */
    private int reqType = -1;
    private int reqPage = 1;

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        setContentView(R.layout.fragment_userfootprint_pager);
        initView();
        initData();
        homeRequest = new HomeRequest();
    }

    private void initView() {
        // The loading dialog appears once at creation. The first result, of any kind, dismisses it.
        animDialog = UIUtils.showAnimLoading(getContext(), "", false, false);

        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);

        rvFootPrint = (LoadMoreRecycler) findViewById(R.id.rview_footprint);
        rvFootPrint.setOnLoadMoreListener(this);

        rvFootPrint.setHasFixedSize(true);
        rvFootPrint.setLayoutManager(new LinearLayoutManager(getContext()));

        mList = new ArrayList<>();
        onLineUserList = new ArrayList<>();
        mAdapter = new OnlineUserAdapter(getContext(), mList);
        rvFootPrint.setAdapter(mAdapter);

    }

    private void initData() {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes only while resumed; each resume sends a fresh page-1 request, so pages loaded
        // earlier are replaced by the next successful result.
        EventBusManager.getInstance().register(this);
        onRefresh();

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        reqType = 1;
        reqPage = 1;
        homeRequest.getReqErasePhotosList(UserManager.getUserID() + "", reqPage);
    }

    @Override
    public void onGetMore() {

    }

    @Override
    public void loadMore() {
        reqType = 2;
        reqPage++;
        // If this request's result is null or unsuccessful, reqPage keeps its advanced value, so
        // the next loadMore asks for the page after it.
        homeRequest.getReqErasePhotosList(UserManager.getUserID() + "", reqPage);
    }

    /**
     * Every registered subscriber for FootprintPrvPhotoBean receives each such event;
     * FootprintHomePageFragment subscribes to the same type, so while both are registered each
     * receives the other's results too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReculs(FootprintPrvPhotoBean footprintPrvPhotoBean) {

        refreshView.setRefreshing(false);
        refreshView.clearAnimation();
        if (animDialog != null && animDialog.isShowing()) {
            UIUtils.dismissAnimLoading(animDialog);
        }

        // A null or unsuccessful result only stops the refresh indicator and the loading dialog.
        // The list and the online statuses stay as they were.
        if (footprintPrvPhotoBean != null) {
            if(footprintPrvPhotoBean.isSuccess()){
                // The online-user request is sent only after a successful page, so statuses are
                // refreshed only when the list itself was updated.
                LiveRoomManager.getInstance().getCHSCmdHandler().requestOnlineUserList();
                if (onLineUserList != null) {
                    onLineUserList.clear();
                }
                if (animDialog != null && animDialog.isShowing()) {
                    UIUtils.dismissAnimLoading(animDialog);
                }
                if (reqType == 1) {
                    mList.clear();
                    // getList() must be non-null here, since addAll throws on null.
                    mList.addAll(footprintPrvPhotoBean.getList());
                } else {
                    mList.addAll(footprintPrvPhotoBean.getList());
                }

                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOnlineUserList(STRU_CL_CHS_ONLINE_USER_LIST_ID result ){
        if(result.m_wUserCnt == 0){//人数为零时按已收到的在线用户标记列表中的在线状态
            if(mList!=null) {
                if(mList.size()>0){
                    // Per entry, non-matching buffered users set "2" until the first match sets
                    // "0" and breaks; e.g. buffer [A, B] leaves entry A "0", entry B "0" after a
                    // passing "2", and entry C "2". An empty buffer changes nothing.
                    for(int i=0;i<mList.size();i++){
                        for(int j=0;j<onLineUserList.size();j++){
                            // getGuagua_id must be non-null; it is compared with the user id
                            // written as a decimal string.
                            if(mList.get(i).getGuagua_id().equals(onLineUserList.get(j).m_i64UserID+"")){
                                mList.get(i).setOnline_num("0");
                                break;
                            }else{
                                mList.get(i).setOnline_num("2");
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }else{
            // Non-zero packets are appended to the buffer without redrawing; only a zero-count
            // packet applies it.
            onLineUserList.addAll(result.userList);
        }

    }



}
