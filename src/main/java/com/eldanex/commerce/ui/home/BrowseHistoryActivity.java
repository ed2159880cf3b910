/*
 * Shows the user's paged browse history in a pull-to-refresh list and lets them open an entry,
 * delete one entry or clear them all. Requests go out through HomeRequest, and results come back
 * as EventBus events handled on the main thread: BrowseHistoryBean for pages and CleanLookHisBean
 * for deletions. Because the activity registers in onResume and unregisters in onPause, it only
 * receives results while it is in the foreground. mList is the one list shared by the adapter and
 * every handler, and each change to it is followed by an adapter notify.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BrowseHistoryBean;
import com.eldanex.commerce.bean.CleanLookHisBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.home.adapter.BrowseHistotryAdapter;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowseHistoryActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener,
		BrowseHistotryAdapter.OnBroHisItemClickListener {
	private static final String TAG = "BrowseHistoryActivity";
	private ImageView imgBrowseBack;
	private TextView tvBrowseClean;
	private RecyclerView rvBrowseHistory;
	private List<BrowseHistoryBean.BroseBean> mList;
	/**
	 * Loading dialog for a clear-all request; it is dismissed when the clear result arrives or in
	 * onPause.
	 */
	private Dialog animLoad;//dialog
	/**
	 * Loading dialog shown from initView until the first page result arrives; onPause checks
	 * whether it is still showing to decide whether to reload.
	 */
	private Dialog animDialog;//进入dialog

	HomeRequest homeRequest;
	boolean byRefresh=false;
	/**
	 * curPage is the last page requested and starts at 1. totalpage stays 0 until a response
	 * carries page info, and while it is 0 onGetMore never moves past page 1.
	 */
	private int curPage=1;
	private int totalpage=0;
	private BrowseHistotryAdapter mBrowseAdapter;
	private PullToRefreshView refreshView;
	private TextView tvNoLookHis;
	/**
	 * Set in onPause when the first page was still loading, so that onResume asks for it again.
	 */
	private boolean reloadOnResume=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browse_history_layout);
		initView();
	}

	private void initView() {
		tvNoLookHis = (TextView) findViewById(R.id.tv_nolookhis);
		imgBrowseBack = (ImageView) findViewById(R.id.img_browse_back);
		tvBrowseClean = (TextView) findViewById(R.id.tv_browse_history_clean);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnGetMoreListener(this);
		rvBrowseHistory = (RecyclerView) findViewById(R.id.rv_browse_history);
		rvBrowseHistory.setHasFixedSize(true);
		
		//添加监听
		imgBrowseBack.setOnClickListener(this);
		tvBrowseClean.setOnClickListener(this);
		//设置布局管理器
		rvBrowseHistory.setLayoutManager(new LinearLayoutManager(this));
		// 初始化数据
		mList = new ArrayList<>();
		
		//设置适配器
		mBrowseAdapter = new BrowseHistotryAdapter(BrowseHistoryActivity.this, mList);
		rvBrowseHistory.setAdapter(mBrowseAdapter);
		// The dialog is shown before the request is sent so that onReqBrowseHistorySucess always
		// has a dialog to dismiss.
		animDialog = UIUtils.showAnimLoading(this, "正在加载...", false, false);
		mBrowseAdapter.setOnBroHisItemClickLis(this);
		
		// 网络请求
		homeRequest = new HomeRequest();
		// The result can only be delivered after onResume has registered with the event bus.
		homeRequest.reqGetLookHistory(curPage);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_browse_back) {
			finish();
		} else if (v.getId() == R.id.tv_browse_history_clean) {
			String msg = getString(R.string.del_browsehistory_confirm);
			String cancel = getString(R.string.btn_cancel);
			String ok = getString(R.string.btn_ok);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							if(homeRequest!=null){
								// Sends "-1" as the id for clearing everything; the spinner stays
								// up until a result of type 2 dismisses it.
								homeRequest.cleanLookHistory("-1");
								animLoad = UIUtils.showAnimLoading(BrowseHistoryActivity.this,"", false, false);
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
					default:
						break;
					}
				}
			};
			UIUtils.showDialog(BrowseHistoryActivity.this, null, msg, ok, cancel,
				listener,null,true);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		EventBusManager.getInstance().register(this);
		if(reloadOnResume){
			reloadOnResume=false;
			homeRequest.reqGetLookHistory(curPage);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Events posted while the activity is paused are not delivered, so the loading dialog is
		// closed here rather than left for a callback, and a first page still loading is asked
		// again in onResume.
		EventBusManager.getInstance().unregister(this);
		if(animDialog!=null && animDialog.isShowing())
			reloadOnResume=true;
		//加载dialog消失
		if(animLoad!=null)
			UIUtils.dismissAnimLoading(animLoad);
	}

	/**
	 * 清除或删除观看历史记录
	 * 
	 * @param cleanLookHisBean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void cleanLookHisSUcess(CleanLookHisBean cleanLookHisBean) {

		// Only a result of type 2 empties the local list. Other types only refresh the
		// empty-history text and show the toast, because the long-click handler removes its row as
		// soon as it sends the request.
		if (cleanLookHisBean.type == 2) {// 清楚
			if(animLoad!=null)
				UIUtils.dismissAnimLoading(animLoad);
			mList.clear();
			mBrowseAdapter.notifyDataSetChanged();
		}
		if(mList!=null && mList.size()>0){
			tvNoLookHis.setVisibility(View.GONE);
		}else{
			tvNoLookHis.setVisibility(View.VISIBLE);
		}
		ToastUtils.showToast(BrowseHistoryActivity.this, "已成功删除");
	}

	/**
	 * 请求浏览历史回调
	 * 
	 * @param historyBean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReqBrowseHistorySucess(BrowseHistoryBean historyBean) {
		UIUtils.dismissAnimLoading(animDialog);
		refreshView.clearAnimation();
		refreshView.setRefreshing(false);
		// A response without page info leaves the previous totalpage in place.
		if(historyBean.page!=null)
			totalpage=historyBean.page.totalpage;
		if (historyBean.list != null) {
			for (BrowseHistoryBean.BroseBean broseBean : historyBean.list) {
				// Skipping entries already in the list relies on BroseBean equality. A page that
				// is requested again (by onGetMore at the last page, or by the onResume reload)
				// therefore adds only entries that are not already present.
				if(mList.contains(broseBean))continue;
				mList.add(broseBean);
			}
		}
		mBrowseAdapter.notifyDataSetChanged();
		
		if (mList.size() > 0) {
			tvNoLookHis.setVisibility(View.GONE);
		} else {
			tvNoLookHis.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onRefresh() {
		// Clears the list and restarts at page 1, so the results of the refresh replace everything
		// rather than appending.
		byRefresh=true;
		if(mList!=null){
			mList.clear();
			mBrowseAdapter.notifyDataSetChanged();
		}
		curPage=1;
		homeRequest.reqGetLookHistory(curPage);
	}
	@Override
	public void onGetMore() {
		byRefresh=false;
		if(curPage<totalpage){
			curPage++;
		}
		homeRequest.reqGetLookHistory(curPage);
	}

	@Override
	public void onBroHisItemClick(int position) {
		Log.e(TAG, "BroHisItemCLick --- 点击事件");
		// anchor info
		BrowseHistoryBean.BroseBean bb = mList.get(position);
		// Anchor entries that are not v_type 16 go through HomeAnchor; entries with v_type 16 use
		// RoomUtils. Non-anchor entries with any other v_type do nothing.
		if(bb.is_anchor&&bb.v_type!=16){
			HomeAnchor homeAnchor = new HomeAnchor();
			homeAnchor.bigHeadImg =bb.face_imgurl;
			homeAnchor.guagua_id = bb.guagua_id;
			homeAnchor.liveName = bb.guagua_name;
			homeAnchor.live_data = bb.live_data;
			homeAnchor.roomId = bb.room_id;
			/**
			 * 进入房间或个人中心
			 */
			if(TextUtils.isEmpty(bb.live_data)&&"0".equals(bb.room_id)){
				Intent pintent = new Intent(BrowseHistoryActivity.this, PersonalOtherInfoActivity.class);
				pintent.putExtra("isAnchor", false);
				pintent.putExtra("userId",""+homeAnchor.guagua_id);
				startActivity(pintent);
			}else{
				UIUtils.enterLiveRoom(BrowseHistoryActivity.this, homeAnchor);
			}
		}else if(bb.v_type==16){
			RoomUtils.enterRoom(BrowseHistoryActivity.this,bb.room_id,bb.room_name,bb.face_imgurl,"","",bb.face_imgurl);
		}
	}

	@Override
	public void onBroHisItemLongClick(final int position) {
		String msg = getString(R.string.del_browsehistory_confirm);
		String cancel = getString(R.string.btn_cancel);
		String ok = getString(R.string.btn_ok);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// The position was captured when the long-click happened. The list may
						// have shrunk before the user confirms, through a refresh or another
						// delete, so the bounds are checked again.
						if(homeRequest!=null && position<mList.size()){
							homeRequest.cleanLookHistory(mList.get(position).id);
							// The row is removed locally straight away, without waiting for the
							// delete result.
							mList.remove(position);
							mBrowseAdapter.notifyItemRemoved(position);
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
				default:
					break;
				}
			}
		};
		UIUtils.showDialog(BrowseHistoryActivity.this, null, msg, ok, cancel,
			listener,null,true);
	}
	
}
