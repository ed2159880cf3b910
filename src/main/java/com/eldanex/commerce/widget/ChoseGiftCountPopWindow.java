package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list above a count (or amount) field: the first row asks for a custom value, the other
 * rows are the preset values ("1314  一生一世", "(¥6)   12000币"). A row click goes to the item
 * listener with the row position, so preset i is at position i + 1.
 */
public class ChoseGiftCountPopWindow extends PopupWindow {

	private final Context mContext;
	private final ListView mListView;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ChoseGiftCountPopWindow(Context context) {
		super(context);
		mContext = context;
		mListView = new ListView(context);
		mListView.setDivider(new android.graphics.drawable.ColorDrawable(Color.parseColor("#FFE5E5E5")));
		mListView.setDividerHeight(1);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(4));
		background.setStroke(1, Color.parseColor("#FFDDDDDD"));
		mListView.setBackgroundDrawable(background);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * @param names      the label of each preset (gift wording or coins)
	 * @param counts     the value of each preset (count or price)
	 * @param isRecharge amounts of money rather than gift counts
	 */
	public void bindData(String[] names, String[] counts, boolean isRecharge) {
		List<String> rows = new ArrayList<String>();
		rows.add(isRecharge ? "其他金额" : "其他数量");
		int size = Math.min(names == null ? 0 : names.length, counts == null ? 0 : counts.length);
		for (int i = 0; i < size; i++) {
			rows.add(counts[i] + (isRecharge ? "   " : "  ") + names[i]);
		}
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				view.setTextColor(Color.parseColor("#FF333333"));
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setMinHeight(dp(40));
				view.setPadding(dp(12), 0, dp(12), 0);
				return view;
			}
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Shows the list right above the gift count field, centred on it, no higher than the room
	 * view allows.
	 */
	public void calculatePopWindowPos(TextView anchorView, View parent, int maxHeight) {
		showAbove(anchorView, parent, maxHeight, false);
	}

	/**
	 * Shows the list right above the amount field of the recharge dialog, as wide as the field.
	 */
	public void calculatePopForRecharge(TextView anchorView, View parent, int maxHeight) {
		showAbove(anchorView, parent, maxHeight, true);
	}

	private void showAbove(TextView anchorView, View parent, int maxHeight, boolean matchWidth) {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int width = matchWidth ? Math.max(anchorView.getWidth(), dp(160)) : dp(160);
		width = Math.min(width, screenWidth);
		mListView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		int height = mListView.getMeasuredHeight();
		int limit = location[1];
		if (maxHeight > 0) {
			limit = Math.min(limit, maxHeight);
		}
		if (limit > 0 && height > limit) {
			height = limit;
		}
		setWidth(width);
		setHeight(height);
		int x = location[0] + anchorView.getWidth() / 2 - width / 2;
		x = Math.max(0, Math.min(x, screenWidth - width));
		int y = Math.max(0, location[1] - height);
		showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
	}

	private int dp(int value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
