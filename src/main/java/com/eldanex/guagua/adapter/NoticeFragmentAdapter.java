/*
 * Shows one row per kind of notice in the gg_notice_item layout, with its title, latest text and
 * an unread badge. setList swaps the whole list and triggers the redraw. Editing the public
 * dataList directly needs its own notifyDataSetChanged.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b.a.b.f;
import com.eldanex.guagua.R;
import com.eldanex.guagua.bean.Notice;

import java.util.ArrayList;

/** Rows of the notice list: each kind of notice with its latest text and unread count. */
public class NoticeFragmentAdapter extends BaseAdapter {

	public ArrayList<Notice> dataList = new ArrayList<Notice>();
	private final Context context;
	private final f imageLoader;

	public NoticeFragmentAdapter(Context context, f imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void setList(ArrayList<Notice> list) {
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list passed to setList gives zero rows instead of failing, so getItem and getView
		// are then never asked for a position.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Notice getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : View.inflate(context, R.layout.gg_notice_item, null);
		Notice n = dataList.get(position);
		((TextView) v.findViewById(R.id.gg_notice_title)).setText(n.title);
		((TextView) v.findViewById(R.id.gg_notice_content)).setText(n.latest);
		TextView unread = (TextView) v.findViewById(R.id.gg_notice_unread);
		unread.setText(String.valueOf(n.unreadCount));
		// The badge shows only for a positive count: 3 shows "3", while 0 or a negative count
		// hides it.
		unread.setVisibility(n.unreadCount > 0 ? View.VISIBLE : View.GONE);
		return v;
	}
}
