/*
 * Lists ItemInfo entries as rows with a remote icon, a name and a cost, and draws a divider under
 * every row except the last. The constructor keeps the caller's list in items and also hands it to
 * the base adapter, and getView reads rows from that same list. Each icon URL is passed to the
 * supplied imageLoader together with the application's default display options.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.bean.ItemInfo;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseListAdapter<ItemInfo> {
	
	LayoutInflater inflater;
	
	com.b.a.b.f imageLoader;

	List<ItemInfo> items;

	public ItemListAdapter(List<ItemInfo> items, Context context, com.b.a.b.f imageLoader) {

		super(context);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		// The cast requires the caller to pass an ArrayList. Any other List implementation makes
		// the constructor throw ClassCastException.
		setList((ArrayList<ItemInfo>) items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemInfo item = items.get(position);
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.profile_avatar_item, null);
			holder = new ItemViewHolder();
			holder.iconView = (RemoteImageView) convertView
					.findViewById(R.id.consumed_item_icon_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.consumed_item_name_tv);
			holder.costText = (TextView) convertView.findViewById(R.id.consumed_item_cost_tv);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		imageLoader.a(item.iconUrl, holder.iconView, GuaGuaApplication.defaultDisplayOptions);
		holder.nameText.setText(item.name);
		holder.costText.setText(item.cost);
		// Row views are recycled, so the divider is set both ways. It is hidden on the final row
		// (index size - 1, for example index 4 of 5 items) and shown on every other row.
		if (position == items.size() - 1) {
			convertView.findViewById(R.id.profile_item_divider_view).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.profile_item_divider_view).setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is dropped here instead of being handed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
