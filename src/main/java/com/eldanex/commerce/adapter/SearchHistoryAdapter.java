/*
 * Shows the history words as single-line TextViews made in code and passes the tapped word back
 * through OnItemClickListener. The adapter keeps the caller's list itself, so the caller must
 * notify the adapter after changing it. The click handler looks up the word at the holder's
 * current adapter position.
 */
package com.eldanex.commerce.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of earlier search words; tapping one reports that word.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

	private ArrayList<String> mList;
	private OnItemClickListener mOnItemClickListener;

	public SearchHistoryAdapter(ArrayList<String> searchHistoryList) {
		this.mList = searchHistoryList;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(parent.getContext());
		float density = parent.getResources().getDisplayMetrics().density;
		// 10dp of padding in pixels, rounded. At density 3 this is 10 * 3 + 0.5 = 30.5, which the
		// cast truncates to 30.
		int pad = (int) (10 * density + 0.5f);
		textView.setPadding(pad, pad, pad, pad);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(Color.parseColor("#FF666666"));
		textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(textView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.textView.setText(mList.get(position));
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition is read at tap time, not the position from the bind, so a tap
			// after inserts or removals still reports the right word. NO_POSITION, which is
			// returned while the item is being removed or before layout, is ignored.
			int position = getAdapterPosition();
			if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
				mOnItemClickListener.onSearchHistoryItemClick(mList.get(position));
			}
		}
	}

	public interface OnItemClickListener {
		void onSearchHistoryItemClick(String item);
	}
}
