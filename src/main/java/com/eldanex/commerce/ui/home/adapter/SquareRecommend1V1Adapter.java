/*
 * Binds a list of room entries to fixed-width RecyclerView cells that show each entry's image and
 * an online-status icon, and passes the tapped entry to the click callback given at construction.
 * The list is held by reference and setDatalist only swaps it, so the caller must notify the
 * adapter afterwards for the view to change.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.AdapterClick;
import com.eldanex.commerce.bean.RoomList;
import com.eldanex.commerce.lib.utils.Utils;

import java.util.List;

public class SquareRecommend1V1Adapter extends RecyclerView.Adapter<SquareRecommend1V1Adapter.ChildHolder> {

	/**
	 * Must be non-null once the RecyclerView queries the adapter, since getItemCount calls size()
	 * on it directly.
	 */
	List<RoomList.RoomInfo> datalist;

	public void setDatalist(List<RoomList.RoomInfo> datalist) {
		this.datalist = datalist;
	}

	Context mContext;
	AdapterClick<Object> callback;


	public SquareRecommend1V1Adapter(List<RoomList.RoomInfo> list, AdapterClick<Object> callback) {
		datalist = list;
		this.callback = callback;
	}

	@Override
	public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View content = inflater.inflate(R.layout.item_recommend_child, parent, false);
		// Every cell is forced to 140 dp in pixels; getLayoutParams is non-null here because
		// inflate was given the parent, which supplies layout params even though attachToRoot is
		// false.
		int width = Utils.dip2px(LiveApplication.getInstance(),140);
		ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
		layoutParams.width = width;
		return new ChildHolder(content);
	}

	@Override
	public void onBindViewHolder(ChildHolder holder, int position) {
		final RoomList.RoomInfo info = datalist.get(position);
		// Status 0, 1 and 2 select the online, busy and unline_status_icon drawables; any other
		// value sets no image, so the view keeps what it showed before.
		switch(info.online_status){
			case 0:
				holder.ivAnchorStatusRecommend.setImageResource(R.drawable.online_status_icon);
				break;
			case 1:
				holder.ivAnchorStatusRecommend.setImageResource(R.drawable.busy_status_icon);
				break;
			case 2:
				holder.ivAnchorStatusRecommend.setImageResource(R.drawable.unline_status_icon);
				break;
		}

		holder.image.setImageURI(Uri.parse(info.imgurl_mid));
		// The listener captures this bind's entry, so a tap reports the entry bound at that time
		// rather than reading the list again.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAdpaterClick(info);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return datalist.size();
	}


	class ChildHolder extends RecyclerView.ViewHolder{

		SimpleDraweeView image;
		ImageView ivAnchorStatusRecommend;

		public ChildHolder(View itemView) {
			super(itemView);
			//主播在线状态
			ivAnchorStatusRecommend = (ImageView) itemView.findViewById(R.id.iv_anchor_status_recommend);
			image = (SimpleDraweeView) itemView.findViewById(R.id.image);

		}

	}
}
