/*
 * Shows each AnchorUserInfo as a single row holding the user's nickname. The row layout is
 * inflated once and then reused through a holder kept in the view's tag.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.manager.model.AnchorUserInfo;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.BaseListAdapter;

public final class ChooseUserAdapter extends BaseListAdapter<AnchorUserInfo> {
	
	public ChooseUserAdapter(Context context) {
		super(context);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Logger.log("ChooseUserAdapter", "ChooseCountAdapter getView position:" + position);
		ChooseUserHolder holder;
		// A new row is inflated only when no recycled view is offered. Otherwise the holder saved
		// by setTag is read back, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ChooseUserHolder(this);
			convertView = View.inflate(mContext,
					R.layout.choose_user_item_layout, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.choose_user_item_name_text);
			convertView.setTag(holder);
		} else {
			holder = (ChooseUserHolder) convertView.getTag();
		}
		AnchorUserInfo item = mList.get(position);
		holder.nameText.setText(item.nickName);
		return convertView;
	}

}
