/*
 * Shows the current user's anchor medals in a two-column grid and lets the user wear one of them.
 * initData registers with the event bus and asks RoomRequest for the medal list; the reply arrives
 * in onMedalListGot, which fills the shared medalList that the adapter, the span lookup, the item
 * decoration and the click handler all read. Tapping an available medal sends a wear request, and
 * medalWearEvent then rewrites the local is_use flags through upDateLocalData and redraws. The
 * event bus registration in initData is paired with the unregister in onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.MedalWearBean;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.AnchorMedalList;
import com.eldanex.commerce.sdk.bean.AnchorMedalList.AnchorMedal;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedalSelectActivity extends LiveBaseFragmentActivity {

	private static final String Tag = MedalSelectActivity.class.getSimpleName();
	private RecyclerView recyclerView;
	private GridLayoutManager gridLayoutManager;
	private int spanCount;
	private MedalWallAdapter adapter;
	/**
	 * View type ids for the adapter: the header always sits at position 0 and the footer right
	 * after the last medal.
	 */
	private int ITEM_TYPE_NORMAL = 1;
	private int ITEM_TYPE_FOOTER = 2;
	private int ITEM_TYPE_HEADER = 3;

	/**
	 * Stays null until the first accepted list event. Adapter positions are offset by one for the
	 * header, so medal i is shown at position i + 1.
	 */
	private List<AnchorMedal> medalList;

	private static final long TIME_MINUTE = 60 * 1000;
	private static final int MEDAL_STATE_UNAVAILABLE = 0;
	private static final int MEDAL_STATE_UNSELECTED = 1;
	private static final int MEDAL_STATE_SELECTED = 2;
	private RoomRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal_select);
		setTitle(R.string.medal_selected_title);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		initData();
		initView();
	}

	private void initData() {
		EventBusManager.getInstance().register(this);
		request = new RoomRequest();
		// The reply is not returned here; it arrives later as an AnchorMedalList event handled by
		// onMedalListGot.
		request.getAnchorMedalList(LiveSDKManager.getInstance().getUid(), 1);
	}

	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.rcl_medal_list);
		spanCount = 2;
		gridLayoutManager = new GridLayoutManager(this, spanCount);
		gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Normal medal cells take one of the two columns, while header and footer span the
				// full width; any other type would get 0.
				int spancount = 0;
				int itemType = adapter.getItemViewType(position);
				if (itemType == ITEM_TYPE_NORMAL) {
					spancount = 1;
				} else if (itemType == ITEM_TYPE_FOOTER || itemType == ITEM_TYPE_HEADER) {
					spancount = spanCount;
				}
				return spancount;
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		adapter = new MedalWallAdapter();
		recyclerView.setAdapter(adapter);
		
		recyclerView.addItemDecoration(new ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				super.getItemOffsets(outRect, itemPosition, parent);
				// The header at position 0, and an empty or absent list, get no offset. Every
				// later position is shifted back by one so that even indices form the left column
				// (20dp outer left, 7dp inner right) and odd ones the right column (7dp left, 20dp
				// right), each with 17dp below; position 1 is index 0, a left cell.
				if(medalList!=null && medalList.size()>0 && itemPosition>0){
					int realPostion = itemPosition-1;
					int bottomOffset = Utils.dip2px(parent.getContext(), 17);
					if(realPostion%2==0){
						outRect.set(Utils.dip2px(parent.getContext(), 20),0,Utils.dip2px(parent.getContext(), 7),bottomOffset);
					}else{
						outRect.set(Utils.dip2px(parent.getContext(), 7),0,Utils.dip2px(parent.getContext(), 20),bottomOffset);
					}
				}
			}
		});
	}

	@Override
	protected boolean hasCustomTitle() {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMedalListGot(AnchorMedalList data) {
		// Only a successful, non-empty reply whose first medal has medal_type 1 is accepted;
		// anything else leaves the current list and display untouched.
		if (data.isSuccess() && data.list!=null && data.list.size()>0 && data.list.get(0).medal_type==1) {
			// On the first reply the event's own list object becomes medalList; later replies copy
			// their contents into it, so the adapter keeps reading the same list instance.
			if(medalList==null){
				medalList = data.list;	
			}else{
				medalList.clear();
				medalList.addAll(data.list);
			}
			
			adapter.notifyDataSetChanged();
			
		}
	}
	
	private List<AnchorMedal> filterData(ArrayList<AnchorMedal> list){
		List<AnchorMedal> resultList = new ArrayList<>();
		for(int i=0;i<list.size();i++){
			if(list.get(i).is_use==2 || list.get(i).is_use==1){
				resultList.add(list.get(i));
			}
		}
		return resultList;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void medalWearEvent(MedalWearBean data) {
		if (data.isSuccess()) {
			ToastUtils.showToast(this, R.string.medal_wear_success);
			// The server reply carries the worn task_id and its new remaining time, which are
			// applied locally instead of reloading the whole list.
			upDateLocalData(data.light_surplus_time,data.task_id);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(this, R.string.medal_wear_failed);
		}
	}
	
	/**
	 * Mirrors the wear on the local list: each medal with the worn task_id becomes selected (2)
	 * with the new remaining time, and any other medal that was selected drops back to available
	 * (1). If no medal matches, every selected one becomes available.
	 */
	private void upDateLocalData(long light_surplus_time,long task_id) {
		for(AnchorMedal anchorMedal : medalList){
			if(anchorMedal.task_id==task_id){
				anchorMedal.is_use = 2;
				anchorMedal.light_surplus_time = light_surplus_time;
			}else if(anchorMedal.is_use == 2){
				anchorMedal.is_use = 1;
			}
		}
	}

	private class MedalWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemViewType(int position) {
			// With three medals the count is 5: position 0 is the header, positions 1 to 3 are
			// medals, and position 4 is the footer.
			return position == 0 ? ITEM_TYPE_HEADER : position == medalList.size() + 1 ? ITEM_TYPE_FOOTER
					: ITEM_TYPE_NORMAL;

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder = null;
			if (viewType == ITEM_TYPE_NORMAL) {
				viewHolder = new MedalItemHolder(LayoutInflater.from(parent.getContext()).inflate(
						R.layout.medal_wall_item, parent, false));
			} else if (viewType == ITEM_TYPE_FOOTER) {
				viewHolder = new FooterItemHolder(LayoutInflater.from(parent.getContext()).inflate(
						R.layout.medal_wall_footer_item, parent, false));
			} else if (viewType == ITEM_TYPE_HEADER) {
				viewHolder = new HeaderItemHolder(LayoutInflater.from(parent.getContext()).inflate(
						R.layout.medal_wall_headler_item, parent, false));
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Header holders need no binding; only footer and medal cells are bound.
			int viewType = getItemViewType(position);
			if (viewType == ITEM_TYPE_FOOTER) {
				((FooterItemHolder) holder).bindData();
			} else if (viewType == ITEM_TYPE_NORMAL) {
				// Drops the header slot so the holder gets a medalList index.
				int realposition = position - 1;
				((MedalItemHolder) holder).bindData(realposition);
			}
		}

		@Override
		public int getItemCount() {
			int itemCount = 0;
			// A count of zero hides the header and footer too until at least one medal has
			// arrived.
			if (medalList != null && medalList.size() > 0) {
				itemCount = medalList.size() + 2;
			}
			return itemCount;
		}
	}

	static class HeaderItemHolder extends RecyclerView.ViewHolder {

		public HeaderItemHolder(View itemView) {
			super(itemView);

		}

		public void bindData() {

		}
	}

	static class FooterItemHolder extends RecyclerView.ViewHolder {

		public FooterItemHolder(View itemView) {
			super(itemView);
		}

		public void bindData() {
		}
	}

	class MedalItemHolder extends RecyclerView.ViewHolder implements OnClickListener {

		private SimpleDraweeView sdvMedalIcon;
		private TextView tvMedalName;
		private TextView tvMedalTime;
		private TextView tvMedalRule;
		private ImageView ivSelectState;
		private ImageView ivMedalState;
		private View rootView;

		public MedalItemHolder(View itemView) {
			super(itemView);
			intView(itemView);
			this.rootView = itemView;
			this.rootView.setOnClickListener(this);
		}

		private void intView(View itemView) {
			sdvMedalIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_medal_icon);
			tvMedalName = (TextView) itemView.findViewById(R.id.tv_medal_name);
			tvMedalTime = (TextView) itemView.findViewById(R.id.tv_medal_time);
			tvMedalRule = (TextView) itemView.findViewById(R.id.tv_medal_rule);
			ivSelectState = (ImageView) itemView.findViewById(R.id.iv_medal_select_state);
			ivMedalState = (ImageView) itemView.findViewById(R.id.iv_medal_state);
		}

		/**
		 * Fills one cell from medalList at the given index and styles it by is_use: 2 is selected,
		 * 1 is available, and any other value is unlit. Selected and available cells show the
		 * remaining time, while unlit ones show light_time with a different label.
		 */
		public void bindData(int position) {
			AnchorMedal info = medalList.get(position);
			String medaliconUrl = "http://medal.example/static/medal/user/";
			// The icon address is a fixed base plus the medal's task_award_base_goods_id and a
			// fixed file suffix.
			medaliconUrl = medaliconUrl + info.task_award_base_goods_id + "_1.png";
			LogUtils.e(Tag, "===========> medal icon url:" + medaliconUrl);
			sdvMedalIcon.setImageURI(medaliconUrl);
			tvMedalName.setText(info.medal_name);
			tvMedalRule.setText(info.medal_task_rule);
			if (info.is_use == 2) {// 已经选择
				tvMedalName.setTextColor(getResources().getColor(R.color.color_medal_state_used));
				tvMedalTime.setBackgroundResource(R.drawable.medal_time_bg_selected);
				tvMedalTime.setTextColor(getResources().getColor(R.color.color_medal_state_used));
				tvMedalRule.setTextColor(getResources().getColor(R.color.color_medal_state_used));
				ivSelectState.setVisibility(View.VISIBLE);
				ivMedalState.setVisibility(View.VISIBLE);
				ivMedalState.setImageResource(R.drawable.medal_state_selected);
				String timeDesc = "剩余期限 " + getTimeDesc(info.light_surplus_time);
				tvMedalTime.setText(timeDesc);

			} else if (info.is_use == 1) {// 未选中
				ivSelectState.setVisibility(View.GONE);
				ivMedalState.setVisibility(View.VISIBLE);
				ivMedalState.setImageResource(R.drawable.medal_state_avialable);
				tvMedalName.setTextColor(getResources().getColor(R.color.color_medal_state_used));
				tvMedalTime.setBackgroundResource(R.drawable.medal_time_bg_selected);
				tvMedalTime.setTextColor(getResources().getColor(R.color.color_medal_state_used));
				tvMedalRule.setTextColor(getResources().getColor(R.color.color_medal_state_used));
				String timeDesc = "剩余期限 " + getTimeDesc(info.light_surplus_time);
				tvMedalTime.setText(timeDesc);

			} else {// 未点亮不可用
				ivSelectState.setVisibility(View.GONE);
				ivMedalState.setVisibility(View.GONE);
				tvMedalName.setTextColor(getResources().getColor(R.color.color_medal_state_unused));
				tvMedalTime.setBackgroundResource(R.drawable.medal_time_bg_unselected);
				tvMedalTime.setTextColor(getResources().getColor(R.color.color_medal_state_unused));
				tvMedalRule.setTextColor(getResources().getColor(R.color.color_medal_state_unused));
				String timeDesc = "使用期限 " + getTimeDesc(info.light_time);
				tvMedalTime.setText(timeDesc);
			}
			// Stores the list index on the root view, because the shared click handler reads it
			// back from the tag.
			rootView.setTag(position);
		}

		@Override
		public void onClick(View v) {
			// The tag was set in bindData, so it always holds the index of the medal this view
			// last showed.
			int position = (Integer) v.getTag();
			AnchorMedal anchorMedal = medalList.get(position);
			LogUtils.e(Tag, "=======> item clicked:"+position+":"+anchorMedal.is_use);
			// Only available medals (is_use 1) send a wear request; taps on selected or unlit
			// medals are ignored. The outcome comes back through medalWearEvent.
			if (anchorMedal.is_use == 1) {
				request.wearMedal(medalList.get(position).task_id, 1, UserManager.getUserID());
			}
		}

	}

	/**
	 * Turns milliseconds into a rounded-up count of hours, or of days from 24 hours up. 90 minutes
	 * (5,400,000 ms) gives 1 hour with 30 minutes left over, so it shows as 2h. 25 hours gives 1
	 * day with 1 hour left over, so it shows as 2 days. Anything under a minute shows as 0h.
	 */
	private String getTimeDesc(long millisecond) {
		StringBuilder stringBuilder = new StringBuilder();
		long minutes = millisecond / TIME_MINUTE;
		long hours = minutes / 60;
		// Any leftover minutes round the hour count up. Seconds below a whole minute are dropped
		// by the integer division above.
		if (minutes % 60 != 0) {
			hours = hours + 1;
		}
		if (hours >= 24) {
			int day = (int) (hours / 24);
			// Any leftover hours round the day count up, in the same way as the minutes.
			if (hours % 24 != 0) {
				day++;
			}
			stringBuilder.append(day).append("天");
		} else {
			stringBuilder.append(hours).append("h");

		}

		return stringBuilder.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initData, so no events reach this activity after it is
		// destroyed.
		EventBusManager.getInstance().unregister(this);

	}
}
