/*
 * Shows the rooms of one category, named by the "type_id" intent extra and titled by "type", in a
 * two-column grid that pages in more rooms as the user scrolls. Every load goes through
 * dataLoadHelper, which calls HomeRequest.getRoomCateList and hands the result to a listener that
 * rebuilds mRoomModelData, the flat list RoomAdapter reads by position. Three triggers reload
 * currentPage: pull-to-refresh, scrolling near the end of the grid, and a Handler loop that runs
 * while the screen is resumed. Tapping a cell enters that room through RoomUtils.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.DataLoadHelper;
import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.utils.FrescoUtil;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeListActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshView.OnRefreshListener, Handler.Callback{

	private static final String Tag = "RoomTypeListActivity";
	private RecyclerView recyclerView;
	private View noDataView;
	GridLayoutManager gridLayoutManager;
	private RoomAdapter mAdapter;
	/**
	 * Flat list of rooms drawn by the grid; adapter positions and view tags index it directly.
	 */
	private List<RoomModel2> mRoomModelData;

	Handler mHandler;
	private final int DELAY_TIME = 1000 * 10;
	/**
	 * Message code for the periodic reload handled in handleMessage.
	 */
	private final static int UP_DATA= 1;
	private PullToRefreshView refreshView;

	/**
	 * currentPage is the last page asked for, totalPage comes from the first element of each
	 * response, and requestLoad records the page last passed to refreshData.
	 */
	int currentPage = 1;
	int totalPage = 1;
	int requestLoad = 1;

	DataLoadHelper<RoomModel2> dataLoadHelper;

	private HomeRequest homeRequest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_type_list);
		setNavigatebarDrawable(R.drawable.theme_title_bar);
		Intent intent = getIntent();
		String title = intent.getStringExtra("type");
		final String type_id = intent.getStringExtra("type_id");
		setTitle(title);
		// homeRequest is only assigned later, in initRclView, but this method runs only when a
		// load is triggered, which happens after initView.
		dataLoadHelper = new DataLoadHelper<RoomModel2>() {
			@Override
			public void loadDataImp(int page, String tag) {
				homeRequest.getRoomCateList(type_id, page, tag);
			}
		};
		dataLoadHelper.setListener(new DataLoadHelper.DataLoadListener<RoomModel2>() {

			@Override
			public void onSuccess(List<RoomModel2> data) {
				// One element on the first page replaces the list, one element on a later page
				// appends to it, and several elements replace it with all their lists joined; e.g.
				// two elements of 10 rooms each leave 20 rooms.
				totalPage = data.get(0).totalPage;
				if (data.size() == 1) {
					if (currentPage == 1) {
						mRoomModelData.clear();
					}
				} else if (data.size() > 1) {
					mRoomModelData.clear();
			}

				for (RoomModel2 model : data) {
					mRoomModelData.addAll(model.list);
				}
			mAdapter.notifyDataSetChanged();
		}

			@Override
			public void onFailed(boolean loadMore) {
				// Steps currentPage back only when loadMore is false.
				if (!loadMore) {
					currentPage--;
				}
			}
		});

		// Handler(this) sends messages to handleMessage on the looper of the thread that runs
		// onCreate.
		mHandler = new Handler(this);
		initView();
	}


	@Override
	protected boolean hasCustomTitle() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {}


	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		refreshView.setOnRefreshListener(this);
		initRclView();
	}

	private void initRclView() {
		mRoomModelData = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		noDataView = findViewById(R.id.uiEmptyData);
		gridLayoutManager = new GridLayoutManager(this, 2);
		// getItemViewType returns VIEW_TYPE_NORMAL (2), so every cell takes one of the two spans
		// and two rooms share a row.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return mAdapter.getItemViewType(position) == 2 ? 1 : 2;
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				super.getItemOffsets(outRect, itemPosition, parent);
				// With no rooms the single extra cell gets no offsets.
				if (mRoomModelData == null || mRoomModelData.size() == 0) {
					return;
				}
				// Even positions are the left column and get 1dp on the right, odd positions the
				// right column with 1dp on the left, so the columns sit 2dp apart; each cell gets
				// 20dp below it, e.g. position 4 gets (0, 0, 1dp, 20dp).
				if (itemPosition % 2 == 0) {  //偶数
					outRect.set(0, 0, Utils.dip2px(parent.getContext(), 1), Utils.dip2px(parent.getContext(), 20));

				} else {
					outRect.set(Utils.dip2px(parent.getContext(), 1), 0, 0, Utils.dip2px(parent.getContext(), 20));
				}
			}
		});
		mAdapter = new RoomAdapter();
		recyclerView.setAdapter(mAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Once scrolling stops, more is fetched when the last visible position is within
				// four of the list end, e.g. 20 rooms and position 16 visible, and another page
				// remains.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int pos = gridLayoutManager.findLastVisibleItemPosition();
					if(currentPage < totalPage && pos >= mRoomModelData.size() - 4){
						getMoreData();
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		homeRequest = new HomeRequest();
	}

	@Override
	public void onRefresh() {
		// Reloads currentPage rather than page 1; the spinner is hidden after one second whatever
		// the request's outcome.
		refreshData(currentPage);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				refreshView.setRefreshing(false);
			}
		};
		mHandler.postDelayed(r, 1000);
	}

	private void refreshData(int page) {
		requestLoad = page;
		dataLoadHelper.loadData(page);
	}

	private void getMoreData() {
		// Advances currentPage before the request, so getRoomCateList receives the new page
		// number.
		if (currentPage >= 1&&totalPage>currentPage) {
			currentPage += 1;
			dataLoadHelper.loadOnePageData(currentPage);
		}
	}


	/**
	 * Binds mRoomModelData to grid cells; only the normal and placeholder view types get holders.
	 */
	class RoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final static int VIEW_TYPE_PLACE_HOLDER = 1;
		private final static int VIEW_TYPE_NORMAL = 2;
		private final static int VIEW_TYPE_TITLE = 3;
		private final static int VIEW_TYPE_RECOMMEND = 4;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (viewType == VIEW_TYPE_PLACE_HOLDER) {
				holder = new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_placeholder, parent, false));
			} else if (viewType == VIEW_TYPE_NORMAL) {
				holder = new NormalHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout
						.item_room_type_list, parent, false));
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int type = getItemViewType(position);
			if (type == VIEW_TYPE_PLACE_HOLDER) {
				PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
				placeViewHolder.bindData(position);
			} else if (type == VIEW_TYPE_NORMAL) {
				NormalHodler normalHodler = (NormalHodler) holder;
				normalHodler.bindData(position);
			}
		}

		@Override
		public int getItemCount() {
			// An empty list still yields one cell; bindData skips it, as its position is not below
			// the list size.
			int count = 0;
			if (mRoomModelData == null || mRoomModelData.size() == 0) {
				count++;
			} else {
				count += (mRoomModelData.size());
			}
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			return VIEW_TYPE_NORMAL;
		}


		class NormalHodler extends RecyclerView.ViewHolder {
			View mItemView;
			SimpleDraweeView roomHead;
			TextView nameNum;
			TextView roomNum;

			public NormalHodler(final View itemView) {
				super(itemView);
				mItemView = itemView;
				roomHead = (SimpleDraweeView) itemView.findViewById(R.id.all_room_head);
				nameNum = (TextView) itemView.findViewById(R.id.tv_name_num);
				roomNum = (TextView) itemView.findViewById(R.id.tv_room_num);
				// The image is half the screen width times 1.5 tall, e.g. 1080px wide gives 540
				// and then 810px.
				int width = itemView.getResources().getDisplayMetrics().widthPixels /2;
				int height = width*3/2;
				roomHead.getLayoutParams().height  = height;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tag is the position set in bindData; before binding it is null and
						// the click does nothing.
						if (view.getTag() != null) {
							final RoomModel2 model = mRoomModelData.get((int) view.getTag());
							enterRoom(mItemView.getContext(), model);
						}
					}
				});

			}

			public void bindData(int pos) {
				// Guards the extra cell drawn for an empty list.
				if(pos<mRoomModelData.size()) {
					RoomModel2 model = mRoomModelData.get(pos);
					FrescoUtil.displayImgWithResize(roomHead, model.imgurl_hd, PublicUtils.dip2px(roomHead.getContext(), 179), PublicUtils.dip2px(roomHead.getContext(), 239));
					nameNum.setText(model.roomname);
					roomNum.setText(String.format(itemView.getContext().getString(R.string.room_name_number), model.online_num));
					// Read by the click listener to find this room in mRoomModelData.
					itemView.setTag(pos);
				}
			}
		}

		class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			View mItemView;
			TextView tvToFollow;

			public PlaceViewHolder(View itemView) {
				super(itemView);
				mItemView = itemView;
				tvToFollow = (TextView) mItemView.findViewById(R.id.tv_to_follow);
				tvToFollow.setOnClickListener(this);
			}

			public void bindData(int pos) {

			}

			@Override
			public void onClick(View v) {
				ToastUtils.showToast(v.getContext(), "去看看");

			}
		}
	}



	/**
	 * Public and static, so it can be called with any Context; the room is entered with the
	 * model's uid, name, roomface and guagua_id and an empty last argument.
	 */
	public static void enterRoom(Context context, RoomModel2 model) {
		PreferencesUtils.isWifi(context);
		SharedPrefUtil sp = new SharedPrefUtil(context, "network_flow");
		sp.getBoolean("network_flow_state", true);
		RoomUtils.enterRoom(context, model.uid, model.name, model.roomface, model.guagua_id, "");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending reloads and the spinner runnable before dropping the handler, then
		// releases the load helper.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		dataLoadHelper.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps a single reload loop running when the screen resumes again; the
		// loop starts with an immediate reload.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(UP_DATA);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = true;
		switch (msg.what){
			case UP_DATA:
				refreshData(currentPage);
				// Reschedules itself every 20 seconds until onPause or onDestroy removes pending
				// messages.
				mHandler.sendEmptyMessageDelayed(UP_DATA, 1000 * 20);
				break;
			default:
				handle = false;
				break;
		}
		return handle;
	}




}
