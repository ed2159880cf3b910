/*
 * Shows single notices in the same gg_notice_item layout as the notice list, putting the notice
 * time where the latest text goes. setList replaces the list and redraws it. The d_2 value given
 * at construction is passed with each face URL and image view to f.a().
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.f;
import com.eldanex.guagua.R;
import com.eldanex.guagua.bean.NoticeItem;

import java.util.ArrayList;

/** Rows of a notice screen: picture, text and time of each notice. */
public class NoticeItemAdapter extends BaseAdapter {

	public ArrayList<NoticeItem> dataList = new ArrayList<NoticeItem>();
	private final Context context;
	private final d_2 options;

	public NoticeItemAdapter(Context context, d_2 options) {
		this.context = context;
		this.options = options;
	}

	public void setList(ArrayList<NoticeItem> list) {
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list from setList yields zero rows rather than an exception.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public NoticeItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : View.inflate(context, R.layout.gg_notice_item, null);
		NoticeItem n = dataList.get(position);
		((TextView) v.findViewById(R.id.gg_notice_title)).setText(n.title);
		((TextView) v.findViewById(R.id.gg_notice_content)).setText(n.time);
		// This is set on every bind because these rows carry no unread count, and the shared
		// layout includes the badge view.
		v.findViewById(R.id.gg_notice_unread).setVisibility(View.GONE);
		f.a().a(n.face, (ImageView) v.findViewById(R.id.gg_notice_face), options);
		return v;
	}
}
