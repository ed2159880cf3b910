/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. Pages are requested
 * through HomeRequest, and each reply comes back as a SystemMessage event on the main thread. Each
 * page is merged with locally stored Message rows so that read and deleted flags carry over.
 * Deleted items are dropped, and the page then either replaces or extends mSystemMessages, which
 * the adapter renders directly. mCurrentPage picks the page to request: refresh and adapter
 * changes reset it to 1, load-more advances it, and a failed reply rolls it back. On leaving, the
 * unread count is returned to the caller with result code 100.
 */
package com.eldanex.commerce.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.SystemMessageAdapter;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.SystemMessage;
import com.eldanex.commerce.sdk.room.im.Message;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemMessageActivity extends LiveBaseFragmentActivity implements PullToRefreshView.OnRefreshListener , SystemMessageAdapter.LoadMoreListener {
    private static final String Tag="TabMessages";
    private TextView tvNoData;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and
     * followed by notifyDataSetChanged rather than being reassigned.
     */
    private List<Message> mSystemMessages;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView messageRecycleView;
    private SystemMessageAdapter mAdapter;
    /**
     * This is the 1-based page last requested. It matches the reply only because
     * onEventSystemMsgGot decrements it when a later page fails.
     */
    private int mCurrentPage=1;
    private HomeRequest homeRequest;
    private List<Message> showList;
    /**
     * This is the total page count from the last successful reply. It is 0 until then, which keeps
     * onLoadMore from requesting anything before the first page arrives.
     */
    private int mTotalPage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_fragment_message);
        setTitle(R.string.message_title);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        mSystemMessages=new ArrayList<>();
        // Registered here and unregistered in onDestroy, so SystemMessage events are handled only
        // while this activity exists.
        EventBusManager.getInstance().register(this);
        tvNoData= (TextView) findViewById(R.id.tv_nodata);
        mPullToRefreshView= (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);
        messageRecycleView= (RecyclerView) findViewById(R.id.rcl_message);
        messageRecycleView.setHasFixedSize(true);
        messageRecycleView.setLayoutManager(new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false));
        messageRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Only the first row gets a 10dp top gap.
                if(itemPosition==0){
                    outRect.set(0, Utils.dip2px(SystemMessageActivity.this, 10f), 0, 0);
                }

            }
        });
        mAdapter=new SystemMessageAdapter(mSystemMessages,this);
        mAdapter.setLoadMoreListener(this);
        messageRecycleView.setAdapter(mAdapter);
        homeRequest = new HomeRequest();
        // Initial fetch of page 1; the reply arrives asynchronously in onEventSystemMsgGot.
        homeRequest.getSystemMessage(mCurrentPage);
        mAdapter.setNumberChangeListener(new SystemMessageAdapter.NumberChangeListener() {
            @Override
            public void onChange() {
                // A change reported by the adapter reloads from page 1, so any later pages already
                // shown are replaced by the first page.
                mCurrentPage=1;
                homeRequest.getSystemMessage(mCurrentPage);
            }
        });

        TCAgent.onEvent(this,"我的","进入消息页面");

    }

    @Override
    public void finish() {
        // The result must be set before super.finish() for the caller to receive it.
        setResultBack();
        super.finish();
    }

    public void setResultBack(){
        Intent data = new Intent();
        // For example, 3 unread messages out of 10 loaded gives number=3.
        data.putExtra("number",getUnreadNumbre());
        setResult(100, data);
    }

    public void onBackPressed() {
        setResultBack();
        super.onBackPressed();
    }



    /**
     * Counts loaded messages whose read flag is false; messages on pages not yet fetched are not
     * counted.
     */
    public int getUnreadNumbre(){
        int number=0;
        if(mSystemMessages!=null){
            for (int i=0;i<mSystemMessages.size();i++){
                if(!mSystemMessages.get(i).isReaded()){
                    number++;
                }
            }
        }
        return number;
    }



    @Override
    protected boolean hasCustomTitle() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSystemMsgGot(SystemMessage systemMessage) {
        LogUtils.e(Tag, "=========>onEventSystemMsgGot: total page:" + systemMessage.totalpage + ": page =" + systemMessage.page);
        if(systemMessage.isSuccess()){
            // Stored even when the list is empty, so onLoadMore always works from the latest page
            // count.
            mTotalPage=systemMessage.totalpage;
            if(systemMessage.totalpage>0){
                // A successful reply that reports pages but carries an empty list changes nothing
                // on screen.
                if(systemMessage.list!=null&&systemMessage.list.size()>0){
                    tvNoData.setVisibility(View.INVISIBLE);
                    messageRecycleView.setVisibility(View.VISIBLE);
                    // Flags are synced before the items are added, so the adapter sees the local
                    // read state and deleted items never reach the list.
                    syncLocalData(systemMessage.list);
                    // Page 1 replaces everything shown; later pages append. For example, page 2 of
                    // 3 adds its items after those of page 1.
                    if(mCurrentPage==1){
                        mSystemMessages.clear();
                        mSystemMessages.addAll(systemMessage.list);

                    }else{
                        mSystemMessages.addAll(systemMessage.list);

                    }
                    mAdapter.notifyDataSetChanged();
                    LogUtils.e(Tag, "===========>get Data success");
                }
            }else{
                // A reply with no pages shows the empty view only while loading page 1; otherwise
                // the existing list stays.
                if(mCurrentPage==1){
                    LogUtils.e(Tag, "===========>get Data failed");
                    tvNoData.setVisibility(View.VISIBLE);
                    messageRecycleView.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            LogUtils.e(Tag, "=========>get Data failed");
            // Undoes the increment made by onLoadMore so the same page is requested again next
            // time; page 1 is never decremented.
            if(mCurrentPage>=2){
                mCurrentPage--;
            }
        }
    }

    /**
     * Compares each fetched message with every local row for the current user using
     * Message.equals, then copies the local read and deleted flags onto the fetched one. Messages
     * marked deleted are then removed from list in place. With no local rows the list is left as
     * fetched.
     */
    private void syncLocalData(List<Message> list) {
        List<Message> tempList = Message.find(Message.class, "user_Id =?", "" + UserManager.getUserID());
        List<Message> data2Del=new ArrayList<>();
        if(tempList!=null&&tempList.size()>0){
            for ( int i=0;i<list.size();i++){
                Message tempMsg=list.get(i);
                for (int j=0;j<tempList.size();j++){
                    Message tempMsg2=tempList.get(j);
                    if(tempMsg.equals(tempMsg2)){
                        tempMsg.setReaded(tempMsg2.isReaded());
                        tempMsg.setDeleted(tempMsg2.isDeleted());
                        if(tempMsg2.isDeleted()){
                            data2Del.add(tempMsg);
                        }
                    }
                }
            }
        }


        if(data2Del.size()>0){
            LogUtils.e(Tag,"=======>data2Del.size()"+data2Del.size());
            // removeAll matches by equals, so every fetched entry equal to a deleted one is
            // removed, duplicates included.
            list.removeAll(data2Del);
        }
        showList=list;
    }


    @Override
    public void onRefresh() {
        mCurrentPage=1;
        if (homeRequest==null){
            homeRequest=new HomeRequest();
        }
        homeRequest.getSystemMessage(mCurrentPage);
        // The spinner is hidden after a fixed one second, whether or not the reply has arrived.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        TCAgent.onEvent(this,"我的","点击消息页面返回按钮");
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore() {
        LogUtils.e(Tag,"======>loadMore called");
        // Advances only while pages remain. For example, with mTotalPage 3 the requests go to 2,
        // then 3, and further calls do nothing.
        if(mCurrentPage<mTotalPage){
            mCurrentPage++;
            if(homeRequest==null){
                homeRequest=new HomeRequest();
            }
            homeRequest.getSystemMessage(mCurrentPage);
        }
    }


}
