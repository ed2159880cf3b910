/*
 * Shows the user's gift backpack as a four-column grid that an event-bus result fills. onCreate
 * builds the grid, registers for events and starts the first load through doRefresh, which only
 * asks the gift SDK to refresh. The list comes back later through onEventGiftList, which sorts it
 * and hands it to the adapter. The refreshing flag, shared by doRefresh and updateUserGiftList,
 * keeps requests from overlapping. The adapter marks gifts changed since today's midnight with a
 * badge.
 */
package com.eldanex.commerce.ui.personal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.EventList;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParcleGiftList extends LiveBaseFragmentActivity implements
		PullToRefreshView.OnRefreshListener {
	private static final String TAG = "ParcleGiftList";
	private RecyclerView recyclerView;
	private PullToRefreshView refreshView;
	private GiftAdapter giftAdapter;
	private LinearLayout promptView;
	/**
	 * True from the moment a refresh request is sent until updateUserGiftList handles a result;
	 * while true, doRefresh sends nothing.
	 */
	private boolean refreshing;
	/**
	 * Same list object the adapter reads, so it holds the sorted order the grid shows.
	 */
	private List<Gift> datalist;

	@Override
	public boolean hasCustomTitle() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parcle_gift_list);
		setTitle("我的背包");
		promptView = (LinearLayout) this.findViewById(R.id.promptView);
		recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
		refreshView = (PullToRefreshView) this.findViewById(R.id.refreshView);
		// Draws a solid outline around every visible cell and, when the visible cells fill less
		// than one row, dashed outlines for the empty columns; it adds no extra spacing between
		// cells.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			Paint linePaint;
			Paint dashPaint;
			Path drawPath;

			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
			}

			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				if (drawPath == null) {
					drawPath = new Path();
				}
				if (linePaint == null) {
					// Stroke width rounds the density up by half a pixel: at density 2.0,
					// (int)(0.5 + 2.0) gives 2 pixels.
					float density = parent.getResources().getDisplayMetrics().density;
					int strokeWidth = (int) (0.5f + density);
					linePaint = new Paint();
					linePaint.setStyle(Paint.Style.STROKE);
					linePaint.setStrokeWidth(strokeWidth);
					linePaint.setColor(Color.parseColor("#e3e3e3"));
				}
				if (dashPaint == null) {
					float density = parent.getResources().getDisplayMetrics().density;
					int strokeWidth = (int) (0.5f + density);
					// Dash and gap lengths are 3dp rounded: at density 2.0, (int)(6.5) gives
					// 6-pixel dashes and 6-pixel gaps, started at phase 1.
					int interval = (int) (3 * density + 0.5f);
					dashPaint = new Paint();
					dashPaint.setStyle(Paint.Style.STROKE);
					dashPaint.setStrokeWidth(strokeWidth);
					dashPaint.setColor(Color.parseColor("#e3e3e3"));
					PathEffect effects = new DashPathEffect(new float[] {
							interval, interval, interval, interval }, 1);
					dashPaint.setPathEffect(effects);
				}
				int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View view = parent.getChildAt(i);
					parent.getChildLayoutPosition(view);
					int left = view.getLeft();
					int right = view.getRight();
					int top = view.getTop();
					int bottom = view.getBottom();
					c.drawRect(left, top, right, bottom, linePaint);
				}
				// fill the empty cells of a partially filled row with dashed outlines
				if (childCount > 0 && childCount < 4) {
					View view = parent.getChildAt(0);
					int left = view.getLeft();
					int right = view.getRight();
					int top = view.getTop();
					int bottom = view.getBottom();
					int width = right - left;
					for (int i = childCount; i < 4; i++) {
						int x1 = left + i * width;
						int x2 = x1 + width;
						// Each placeholder path draws the top, right and bottom edges only,
						// because its left edge matches the right edge of the cell before it.
						drawPath.reset();
						drawPath.moveTo(x1, top);
						drawPath.lineTo(x2, top);
						drawPath.lineTo(x2, bottom);
						drawPath.lineTo(x1, bottom);
						c.drawPath(drawPath, dashPaint);
					}
				}
			}
		});
		GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), 4);
		lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				return 1;

			}
		});
		recyclerView.setLayoutManager(lm);

		refreshView.setOnRefreshListener(this);
		// Must come before doRefresh so that the gift-list event the request produces is delivered
		// to this activity.
		EventBusManager.getInstance().register(this);
		TCAgent.onEvent(mActivity, "我的", "进入我的礼包页面");
		doRefresh();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the event bus from delivering results to a destroyed activity.
		EventBusManager.getInstance().unregister(this);
		TCAgent.onEvent(mActivity, "我的", "点击我的礼包页返回按钮");
		super.onDestroy();
	}

	public void doRefresh() {
		if (!refreshing) {
			refreshing = true;
			// The result does not come back from this call; it arrives through onEventGiftList.
			LiveGiftSDK.getInstance().refreshUserGift();
		}
	}

	@Override
	public void onRefresh() {
		doRefresh();

		// Hides the pull-to-refresh spinner after 1000 ms, whether or not the gift list has
		// arrived.
		Runnable action = new Runnable() {

			@Override
			public void run() {
				refreshView.setRefreshing(false);
			}
		};
		refreshView.postDelayed(action, 1000);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftList(final EventList<Gift> data) {
		// The bus also carries gift lists of other types; only lists tagged with the user type
		// update this screen, on the main thread.
		if (data.getType().equals(LiveGiftSDK.TYPE_FOR_USER))
			updateUserGiftList(data.getList());
	}

	public void updateUserGiftList(List<Gift> data) {
		// Clears the in-flight flag so that a later pull or doRefresh call can send a new request.
		refreshing = false;
		if (giftAdapter == null) {
			datalist = sortDatalist(data);
			giftAdapter = new GiftAdapter(datalist);
			recyclerView.setAdapter(giftAdapter);
		} else {
			datalist = sortDatalist(data);
			giftAdapter.update(datalist);
			giftAdapter.notifyDataSetChanged();

		}
		// With an empty list, the prompt view replaces the grid.
		promptView.setVisibility(giftAdapter.getItemCount() > 0 ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * 私有方法，对礼物列表排序（按时间排序）
	 * 
	 * @param datalist2
	 *            原数据
	 * @return 排序好的数据
	 */
	private List<Gift> sortDatalist(List<Gift> datalist2) {
		LogUtils.d(TAG, "原数据" + datalist2.toString());
		Collections.sort(datalist2, Gift.changeTimeComparator);
		LogUtils.d(TAG, "排序后数据" + datalist2.toString());
		return datalist2;
	}

	static class GiftAdapter extends RecyclerView.Adapter<GiftHolder> {
		List<Gift> datalist;

		public GiftAdapter(List<Gift> datalist) {
			this.datalist = datalist;
		}

		public void update(List<Gift> datalist) {
			this.datalist = datalist;
		}

		@Override
		public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.item_parcelgift, parent,
					false);
			return new GiftHolder(itemView);
		}

		@Override
		public void onBindViewHolder(GiftHolder holder, int position) {
			// Count text, image URI and new badge are all taken from the gift at this position in
			// the sorted list.
			Gift data = datalist.get(position);
			holder.giftCount.setText(data.giftNum + "个");
			holder.giftImage.setImageURI(Uri.parse(data.giftSrc));
			String timeStr=PublicUtils.formatTimeDate_Minute(data.giftChangeTime);
			long  todayZerotime = PublicUtils.getTodayZeroTime();
			String todayTimeStr=PublicUtils.formatTimeDate_Minute(todayZerotime);
			LogUtils.d(TAG, timeStr+ "今天凌晨时间"+todayTimeStr );
			// The new badge shows only when the gift's change time is later than today's midnight
			// as PublicUtils reports it; a change exactly at midnight shows no badge.
			holder.ivGiftNew.setVisibility(data.giftChangeTime
					> todayZerotime ? View.VISIBLE : View.GONE);
		}

		@Override
		public int getItemCount() {
			return datalist.size();
		}
	}

	static class GiftHolder extends RecyclerView.ViewHolder {
		/**
		 * View references are looked up once per inflated item and reused on every bind.
		 */
		SimpleDraweeView giftImage;
		TextView giftCount;
		ImageView ivGiftNew;

		public GiftHolder(View itemView) {
			super(itemView);
			giftImage = (SimpleDraweeView) itemView.findViewById(R.id.giftImage);
			giftCount = (TextView) itemView.findViewById(R.id.giftCount);
			ivGiftNew = (ImageView) itemView.findViewById(R.id.iv_gift_new);
		}
	}
}
