/*
 * Shows the user's withdrawal records as a paged list that grows as the user scrolls. onCreate
 * subscribes to the event bus and then asks BillingRequest for 20 records, and the result comes
 * back as a WithdrawDetailListResolve event on the main thread. mCurPage decides what that result
 * does: at 1 it replaces the list and adapter, above 1 it is appended to the list the adapter
 * already holds. Pull-to-refresh resets mCurPage to 1. Scrolling to the last row asks for more
 * until the server marks the last page.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WithdrawDetailListResolve;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现记录
 */
public class PersonalWithdrawRecordActivity extends LiveBaseFragmentActivity implements PullToRefreshView.OnRefreshListener {
	private static final String TITLE = "提现记录";

	private BillingRequest mBillingRequest;

	private PullToRefreshView mPullToRefreshView;
	private RecyclerView mRecordRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private WithdrawRecordAdapter mAdapter;

	/**
	 * The same list object is held by the adapter, so rows appended here show up after
	 * notifyDataSetChanged without building a new adapter.
	 */
	private ArrayList<WithdrawDetailListResolve.Record> mRecordList;
	/**
	 * At 1 the next successful response replaces the list. Each success adds one, so after the
	 * first load it is 2.
	 */
	public int mCurPage;
	/**
	 * Copied from each successful response; while true, the scroll listener stops asking for more
	 * records.
	 */
	public boolean mIsLastPage;

	/**
	 * Time in milliseconds before the refresh spinner is hidden, whether or not a response has
	 * arrived.
	 */
	public static final int REFRESH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first request is sent so this subscriber exists when the result is
		// posted.
		EventBusManager.getInstance().register(this);

		setContentView(R.layout.li_activity_personal_withdraw_record);
		setTitle(R.string.withdraw_record_title);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mRecordRecyclerView = (RecyclerView) findViewById(R.id.withdraw_record_recycler_view);

		mPullToRefreshView.setOnRefreshListener(this);
		mLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecordRecyclerView.setLayoutManager(mLayoutManager);
		mRecordRecyclerView.addOnScrollListener(mOnScrollListener);

		mBillingRequest = new BillingRequest();
		mBillingRequest.reqWithdrawDetailList(20);
		// A page of 1 makes the coming response replace the list rather than append to it.
		mCurPage = 1;
		showAnimLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawDetailList(WithdrawDetailListResolve detailListResolve) {
		// The loading animation is dismissed for both success and failure.
		dismissAnimLoading();
		if (detailListResolve.isSuccess()) {
			if (mCurPage == 1) {// 第一次进入界面，或者刷新请求
				// A new adapter is built around the response's list, so a refresh discards every
				// previously appended row.
				mRecordList = detailListResolve.recordList;
				mAdapter = new WithdrawRecordAdapter(mRecordList);
				mRecordRecyclerView.setAdapter(mAdapter);
			} else {
				mRecordList.addAll(detailListResolve.recordList);
				mAdapter.notifyDataSetChanged();
			}
			// Only a successful response advances the page. After a failure the next scroll
			// repeats the same request.
			mCurPage++;
			mIsLastPage = detailListResolve.isLastPage;
		} else {
			ToastUtils.showToast(this, detailListResolve.getMessage());
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response rebuild the list from scratch.
		mBillingRequest.reqWithdrawDetailList(20);
		mCurPage = 1;
		// The spinner is stopped on a fixed delay, not when the data arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setRefreshing(false);
			}
		}, REFRESH_DELAY);
	}

	protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Checked only once scrolling stops, not on every scrolled pixel.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				int pos = mLayoutManager.findLastVisibleItemPosition();
				// mRecordList is null until the first success. More is requested only when the
				// last row is visible: with 20 records, pos must be 19.
				if (mRecordList != null && !mIsLastPage && pos == mRecordList.size() - 1) {
					// After the first page mCurPage is 2, so this passes 40. The response is then
					// appended, because mCurPage is no longer 1.
					mBillingRequest.reqWithdrawDetailList(mCurPage * 20);
				}
			}
		}
	};

	/**
	 * Reads rows straight from the list it was given, so it reflects changes the activity makes to
	 * that list.
	 */
	private static class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder> {
		private ArrayList<WithdrawDetailListResolve.Record> mRecordList;

		public static class ViewHolder extends RecyclerView.ViewHolder {
			private TextView tvRmbAmt;
			private TextView tvDate;
			private TextView tvState;

			public ViewHolder(View itemView) {
				super(itemView);

				tvRmbAmt = (TextView) itemView.findViewById(R.id.tv_withdraw_rmb_amt);
				tvDate = (TextView) itemView.findViewById(R.id.tv_withdraw_date);
				tvState = (TextView) itemView.findViewById(R.id.tv_withdraw_state);
			}

			public void bindData(WithdrawDetailListResolve.Record record) {
				tvRmbAmt.setText(record.rmbAmount);
				tvDate.setText(record.date);
				// The numeric state is turned into display text by convertStateStr.
				tvState.setText(WithdrawDetailListResolve.convertStateStr(record.state));
			}
		}

		public WithdrawRecordAdapter(ArrayList<WithdrawDetailListResolve.Record> recordList) {
			mRecordList = recordList;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_withdraw_record_item, parent,
					false);
			ViewHolder vh = new ViewHolder(view);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			WithdrawDetailListResolve.Record record = mRecordList.get(position);
			holder.bindData(record);
		}

		@Override
		public int getItemCount() {
			// A null list counts as no rows instead of throwing.
			return mRecordList != null ? mRecordList.size() : 0;
		}
	}
}
