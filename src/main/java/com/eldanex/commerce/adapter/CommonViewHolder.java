/*
 * Caches the child views of one list row and routes taps on the whole row to a listener.
 * CommonRecycleAdapter calls setPosition on every bind, full or partial, so the position handed to
 * the listener is the one from the last bind, not a live adapter position. Subclasses fill the row
 * through getView and the setters from inside bindData.
 */
package com.eldanex.commerce.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for CommonRecycleAdapter: finds views by id once and caches them, and offers chainable
 * setters. A whole-item click or long click is reported with the item's position.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Maps view id to the view found for it. A null result is stored too, but get then returns
	 * null, so an id the layout lacks is searched for again on each call.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private onItemCommonClickListener commonClickListener;
	private int position;

	public CommonViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	/**
	 * The cast is unchecked: asking for the wrong view type fails with ClassCastException at the
	 * caller's assignment, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	void setPosition(int position) {
		this.position = position;
	}

	public CommonViewHolder setText(int viewId, CharSequence text) {
		TextView textView = getView(viewId);
		// When the row layout lacks the id, the setter does nothing instead of throwing; the same
		// applies to the other setters.
		if (textView != null) {
			textView.setText(text);
		}
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int resId) {
		ImageView imageView = getView(viewId);
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
		return this;
	}

	public CommonViewHolder setViewVisibility(int viewId, int visibility) {
		View view = getView(viewId);
		if (view != null) {
			view.setVisibility(visibility);
		}
		return this;
	}

	public CommonViewHolder setCommonClickListener(onItemCommonClickListener commonClickListener) {
		this.commonClickListener = commonClickListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (commonClickListener != null) {
			commonClickListener.onItemClickListener(position, v);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long click, so no plain click follows it. Without a
		// listener, false leaves the event to the system.
		if (commonClickListener != null) {
			commonClickListener.onItemLongClickListener(position, v);
			return true;
		}
		return false;
	}

	public interface onItemCommonClickListener {
		void onItemClickListener(int position, View view);

		void onItemLongClickListener(int position, View view);
	}
}
