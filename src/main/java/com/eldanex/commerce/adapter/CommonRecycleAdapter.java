package com.eldanex.commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of items that all use one item layout. Subclasses fill a
 * holder in bindData; a partial refresh (notifyItemChanged with a payload) calls updateData
 * instead, so the subclass can leave untouched parts as they are.
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * The caller's list itself, so changes the caller makes show after a notify.
	 */
	protected List<T> dataList;
	private int layoutId;

	public CommonRecycleAdapter(Context context, List<T> dataList, int layoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.layoutId = layoutId;
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(layoutId, parent, false);
		return new CommonViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		holder.setPosition(position);
		bindData(holder, dataList.get(position));
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position, List<Object> payloads) {
		if (payloads == null || payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			holder.setPosition(position);
			updateData(holder, dataList.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * Fills a holder completely.
	 */
	abstract void bindData(CommonViewHolder holder, T object);

	/**
	 * Refreshes a holder after notifyItemChanged(position, payload). Defaults to a full bind.
	 */
	void updateData(CommonViewHolder holder, T object) {
		bindData(holder, object);
	}
}
