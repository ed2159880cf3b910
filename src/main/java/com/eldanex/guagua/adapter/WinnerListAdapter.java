/*
 * Renders lucky-draw prize rows as plain TextViews from a fixed list. With mine set, each row
 * reads the prize and then the time; otherwise it reads the winner's nickname and then the prize.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldanex.guagua.model.PrizeItem;

import java.util.List;

/** Rows of the lucky draw's lists: the user's own prizes (mine) or the latest winners. */
public class WinnerListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PrizeItem> items;
	private final boolean mine;

	public WinnerListAdapter(Context context, List<PrizeItem> items, boolean mine) {
		this.context = context;
		this.items = items;
		this.mine = mine;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a recycled TextView is reused, and any other recycled view is replaced by a new
		// TextView.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		PrizeItem item = items.get(position);
		// For example, nickname "abc" and prize "100 coins" give "abc  100 coins", joined by two
		// spaces.
		row.setText(mine ? item.prize + "  " + item.time : item.nickname + "  " + item.prize);
		return row;
	}
}
