/*
 * Binds CountOption items into rows with a radio button, title and detail text, and marks one row
 * as chosen. The chosen row is tracked by index in selectedPosition. setSelectedPosition updates
 * that index and asks the list to rebind. getView then compares each row's position with the index
 * to set the checked state and the text colour.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.widget.CountOption;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.BaseListAdapter;

public final class ChooseCountAdapter extends BaseListAdapter<CountOption> {
	
	/**
	 * Starts at 0, so the first row shows as chosen until it is changed. An index outside the list
	 * leaves every row unchecked, because no position matches it.
	 */
	public int selectedPosition = 0;
	
	public ChooseCountAdapter(Context context) {
		super(context);
	}
	
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Logger.log("ChooseCountAdapter", "ChooseCountAdapter getView position:" + position);
		ChooseCountHolder holder;
		if (convertView == null) {
			holder = new ChooseCountHolder(this);
			convertView = View.inflate(mContext,
					R.layout.choose_item_layout, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.choose_item_title_text);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.choose_item_detail_text);
			holder.selectButton = (RadioButton) convertView
					.findViewById(R.id.choose_item_select_btn);
			convertView.setTag(holder);
		} else {
			holder = (ChooseCountHolder) convertView.getTag();
		}
		CountOption item = mList.get(position);
		holder.selectButton.setButtonDrawable(item.buttonDrawable);
		holder.titleText.setText(item.title);
		holder.detailText.setText(item.detail);
		// Recycled rows keep their last state, so both branches set the check mark and both text
		// colours. The chosen row gets black (0xff000000) and the others get grey (0xff999999).
		if (position == selectedPosition) {
			holder.selectButton.setChecked(true);
			holder.titleText.setTextColor(0xff000000);
			holder.detailText.setTextColor(0xff000000);
		} else {
			holder.selectButton.setChecked(false);
			holder.titleText.setTextColor(0xff999999);
			holder.detailText.setTextColor(0xff999999);
		}
		return convertView;
	}

}
