/*
 * Shows a paged, pull-to-refresh list of the users one user follows, or of that user's followers,
 * chosen by the OPEN_FLAG extra. onCreate sends the page 1 request through RoomRequest and builds
 * the views; the handlers receive FollowList or FollowerList events on the main thread, and
 * setData merges each page into mAttentionList, which is then passed to the adapter again.
 * Scrolling to the last row asks for the next page, and pull-to-refresh asks for page 1 again.
 * Follow toggles from the adapter go out through reqFollow, and onEventFollow updates one row from
 * each Follow event. The handlers touch the views, so they need initView to have run.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.adapter.AttentionFansListAdapter;
import com.eldanex.commerce.sdk.adapter.OnAttentionAnchorLinstener;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.FollowerList;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFansActivity extends BaseFragmentActivity implements OnAttentionAnchorLinstener, View.OnClickListener,PullToRefreshView.OnRefreshListener {
    private static final String TAG = "AttentionFansActivity";
    // 打开方式标识
    public static final String OPEN_FLAG = "open_flag";

    // 我的关注
    public static final int ATTENTION = 0;
    // 我的粉丝
    public static final int FANS = 1;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mAllListRV;
    private ListEmptyView mEmptyLEV;
    private LinearLayoutManager mLinearlayoutManager;
    private AttentionFansListAdapter mAttentionFansListAdapter;
    private RoomRequest mRoomRequest;
    private LinearLayout rlNoAttention;
    private TextView tv_follow;

    /**
     * Holds every loaded row across pages; a non-empty page 1 clears it, and setFollowState
     * indexes into it by adapter position.
     */
    private ArrayList<UserBean> mAttentionList = new ArrayList<UserBean>();
    private long lUserId;
    /**
     * Taken from the page and totalpage of the last non-empty response; the scroll listener
     * compares them to decide whether more pages exist.
     */
    private int mCurPage;
    private int mTotalPage;
    /**
     * ATTENTION until onCreate sets it; later code picks the request type, empty-list wording and
     * analytics labels by it.
     */
    private int opentag = ATTENTION;
    private String userId;

    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Loads more only when scrolling stops, pages remain and the last row is visible.
            // Example: 20 rows of page 1 of 3 with row 19 visible requests page 2.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int pos = mLinearlayoutManager.findLastVisibleItemPosition();
                if (mCurPage < mTotalPage && pos == mAttentionList.size() - 1) {
                    updateData(mCurPage + 1, true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_attention);
        if (hasCustomTitle()) {
            setNavigatebarDrawable(R.drawable.theme_title_bar);
        }
        mRoomRequest = new RoomRequest();
        Intent intent = getIntent();
        // A missing Uid extra gives 0, so the requests then use "0".
        lUserId = intent.getLongExtra("Uid",0);
        userId=String.valueOf(lUserId);
        // Any OPEN_FLAG value other than ATTENTION, not only FANS, opens the fans list.
        if (intent != null && intent.getIntExtra(OPEN_FLAG, 0) != ATTENTION) {
            TCAgent.onEvent(mActivity,"我的","进入粉丝信息页");
            opentag = FANS;
            setTitle(getString(R.string.sdk_myinfo_fans));
            mRoomRequest.reqUserFollowerList(userId,"1");
        }else{
            opentag = ATTENTION;
            setTitle(getString(R.string.sdk_userinfo_follows));
            TCAgent.onEvent(mActivity,"我的","进入关注信息页");
            mRoomRequest.reqUserFollowList(userId, "1", "", "7");
        }

        // The handlers that touch these views are registered on window attach, which comes after
        // onCreate.
        initView();
    }



    private void initView(){
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);
        mAllListRV = (RecyclerView) findViewById(R.id.rv_attention_list);
        mAllListRV.addOnScrollListener(mOnScrollListener);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        rlNoAttention = (LinearLayout) findViewById(R.id.rl_no_attention);
        mLinearlayoutManager = new MyLinearLayoutManager(this);
        mAllListRV.setLayoutManager(mLinearlayoutManager);
        mAttentionFansListAdapter = new AttentionFansListAdapter(this,this);
        mAttentionFansListAdapter.setAnchorList(mAttentionList);
        mAllListRV.setAdapter(mAttentionFansListAdapter);
        mAttentionFansListAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkedAnchor(boolean isOpen,long uid) {
        if(uid > 0){
            mRoomRequest.reqFollow(uid, "7");
        }
    }

    @Override
    public void itemClick() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftBtnClick(View view) {
        super.onLeftBtnClick(view);
        // The analytics event is sent after the base handler runs and names the current mode.
        if (opentag == ATTENTION) {
            TCAgent.onEvent(this, "直播间", "点击用户资料卡关注页面返回按钮");
        } else if (opentag == FANS) {
            TCAgent.onEvent(this, "直播间", "点击用户资料卡粉丝页面返回按钮");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(opentag==ATTENTION){
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window, so events posted while detached do not reach this
        // screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Page 1 replaces the list. For later pages, rows from (currntpage - 1) × 20 onward are overwritten
     * only if the list already reaches that far; otherwise the page is appended. Example: page 2
     * with 20 rows overwrites only when 40 or more rows are held.
     */
    protected void setData(List<UserBean> list, int currntpage, int totalpage) {
        mCurPage = currntpage;
        mTotalPage = totalpage;
        if (currntpage == 1) {
            mAttentionList.clear();
        }

        int startpos = (currntpage - 1) * 20;
        if (mAttentionList.size() >= startpos + list.size()) {
            for (int i = 0; i < list.size(); i++) {
                mAttentionList.set(i + startpos, list.get(i));
            }
        } else {
            mAttentionList.addAll(list);
        }
    }

    private void updateData(int page, boolean showProgress) {

        if(opentag==ATTENTION){
        	// Page numbers go out as strings with the same "7" type as onCreate, so the answer
        	// passes the type check in onEventFollowList.
        	mRoomRequest.reqUserFollowList(""+userId, ""+page,
            		"", "7");
        }else{
        	mRoomRequest.reqUserFollowerList(""+userId, ""+page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(com.eldanex.commerce.sdk.bean.Follow follow) {
        if (follow.isSuccess()) {
            if (follow.isFollow) {
            	// The row changed is the adapter's mPosition when the event arrives, not a
            	// position carried by the event.
            	int mPosition = mAttentionFansListAdapter.mPosition;
            	setFollowState(follow.isFollow, mPosition);
            	mAttentionFansListAdapter.notifyDataSetChanged();
                ToastUtils.showToast(this, R.string.li_follow_success);
            } else {
            	ToastUtils.showToast(this, R.string.li_follow_cancel);
                int mPosition = mAttentionFansListAdapter.mPosition;
            	setFollowState(follow.isFollow, mPosition);
            	mAttentionFansListAdapter.notifyDataSetChanged();
            }
        } else {
        	// Error 200300 hands off to the host's exitLogin callback instead of a toast; with no
        	// callback set, nothing is shown.
        	if(follow.getErrorCodeID() == 200300){ // 退出登录
        		if(LiveSDKManager.getInstance().getmRoomCallBack()!=null) {
        			LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
        		}
            }else {
            	ToastUtils.showToast(this, R.string.li_follow_fail);
            }
        }
    }

    private void setFollowState(boolean fwstate, int mPosition) {

    	// Only fwstate changes, 1 for followed and 0 otherwise; the caller redraws the list.
    	UserBean listBean = mAttentionList.get(mPosition);
        if (!fwstate) {
        	listBean.fwstate  = 0;
        } else {
            // 关注
            if (fwstate) {
            	listBean.fwstate  = 1;
            } 
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowList(FollowList followList) {
    	// Only type "7" responses are handled, matching the requests this screen sends; others are
    	// skipped silently.
    	if(followList.mType.equals("7"))
    	{
    	if (followList.isSuccess()== true) {
			
		
            if (followList.list != null && followList.list.size() > 0) {
            	Log.e(TAG, "CLASS "+TAG+",FUNC onEventFollowList(),有关注数据,size:"+followList.list.size());
            	rlNoAttention.setVisibility(View.GONE);
				mAllListRV.setVisibility(View.VISIBLE);
                setData(followList.list, followList.page, followList.totalpage);
                mAttentionFansListAdapter.setAnchorList(mAttentionList);
                mAttentionFansListAdapter.notifyDataSetChanged();
            } else if (followList.page <= 1 || mAttentionList.size() == 0) {
            	rlNoAttention.setVisibility(View.VISIBLE);
				mAllListRV.setVisibility(View.GONE);
				showAttetionIsNull();
            }
        } else {
            // No network or error code 2 gives a toast; the placeholder replaces the list only if
            // nothing was loaded, so earlier pages stay visible after a failed load.
            if (!Utils.isNetworkConnected(this) || followList.getErrorCodeID() == 2) {
            	ToastUtils.showToast(this,getString(R.string.net_cut_error));
            }
            if(mAttentionList == null || mAttentionList.size() == 0){
            	rlNoAttention.setVisibility(View.VISIBLE);
				mAllListRV.setVisibility(View.GONE);
				showAttetionIsNull();
            }
        }
    	}
	}
    
    public void showAttetionIsNull(){
    	// The wording depends on whether the list is the signed-in user's own, comparing the SDK
    	// uid with the Uid extra.
    	if(LiveSDKManager.getInstance().getUid() == lUserId){
    		tv_follow.setText("您还没有关注任何人哦！");
    	}else{
    		tv_follow.setText("哎哟喂，TA的关注列表还空空的哟！");
    	}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs a leave event for the current mode, then unregisters again after the unregister on
        // window detach.
        if (opentag == ATTENTION) {
        	TCAgent.onEvent(mActivity,"我的","点击关注信息页返回按钮");
        } else {
        	TCAgent.onEvent(mActivity,"我的","点击粉丝信息页返回按钮");
        }
        EventBusManager.getInstance().unregister(this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowerList(FollowerList followerList) {
    	// Unlike onEventFollowList there is no type check, so every FollowerList event is applied
    	// here.
    	if (followerList.isSuccess()== true) 
    	{
			if (followerList.list != null && followerList.list.size() > 0) 
			{
				rlNoAttention.setVisibility(View.GONE);
				mAllListRV.setVisibility(View.VISIBLE);
				setData(followerList.list, followerList.page, followerList.totalpage);
				mAttentionFansListAdapter.setAnchorList(mAttentionList);
				mAttentionFansListAdapter.notifyDataSetChanged();
			}
			else if (followerList.page <= 1 || mAttentionList.size() == 0)
			{
				rlNoAttention.setVisibility(View.VISIBLE);
				mAllListRV.setVisibility(View.GONE);
				showFansIsNull();
			}
		}
    	else 
    	{
    		if (!Utils.isNetworkConnected(this) || followerList.getErrorCodeID() == 2) 
    		{
    			ToastUtils.showToast(this,getString(R.string.net_cut_error));
    		}
    		if(mAttentionList == null || mAttentionList.size() == 0)
        	{
            	rlNoAttention.setVisibility(View.VISIBLE);
				mAllListRV.setVisibility(View.GONE);
				showFansIsNull();
        	}
		}
    }
    
    public void showFansIsNull()
    {
    	// Same own-list test as showAttetionIsNull, with fan wording.
    	if(LiveSDKManager.getInstance().getUid() == lUserId){
    		tv_follow.setText("您还没有任何粉丝哦！");
    	}else
    	{
    		tv_follow.setText("哎哟喂，TA的粉丝列表还空空的哟！");
    	}
    }

	@Override
	public void onRefresh() 
	{
		// Page 1 is requested again; when a non-empty answer arrives, setData clears the list
		// before adding it.
		if(opentag==ATTENTION)
		{
        	mRoomRequest.reqUserFollowList(userId, "1", "", "7");
        }
		else
        {
        	mRoomRequest.reqUserFollowerList(userId, "1");
        }
		// The spinner stops after a fixed 2000 ms, whether or not the answer has arrived.
		mPullToRefreshView.postDelayed(new Runnable() 
		{
		@Override
		public void run() 
		{
			mPullToRefreshView.setRefreshing(false);
			}
		},2000);
	}

}
