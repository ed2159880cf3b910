package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldanex.guagua.ui.personal.SweepListCallback;

/**
 * Stands in a lucky-draw list tab (mine or winners) while its rows are loading: it has no rows
 * and asks the callback for the list; the callback swaps in the filled adapter when it comes.
 */
public class SweepListAdapter extends BaseAdapter {

	public SweepListAdapter(Context context, SweepListCallback callback, boolean mine) {
		callback.onListRequested(mine);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
