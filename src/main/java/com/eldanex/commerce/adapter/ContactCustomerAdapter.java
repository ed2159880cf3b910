/*
 * Builds each contact row in code, with no layout file: a full-width TextView with 15dp by 14dp
 * padding and 15sp dark grey text. A recycled row is reused only when it is a TextView, and then
 * only its text is reset, because the styling is already in place.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per contact way (QQ, email, ...) of the contact-us screen.
 */
public class ContactCustomerAdapter extends BaseAdapter {

	private ArrayList<String> mList;
	private Context mContext;

	public ContactCustomerAdapter(ArrayList<String> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		// The ListView asks only for positions below getCount, so this lookup is not reached when
		// the list is null.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			int padH = dp(15);
			int padV = dp(14);
			textView.setPadding(padH, padV, padH, padV);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.parseColor("#FF333333"));
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		textView.setText(getItem(position));
		return textView;
	}

	/**
	 * Converts dp to pixels with rounding. At density 2.75, 15dp gives 15 * 2.75 + 0.5 = 41.75,
	 * which the cast truncates to 41 px.
	 */
	private int dp(int value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
