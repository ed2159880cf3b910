/*
 * Popup that lists the names of RoomUser items and passes row taps to a listener set by the
 * caller. bindData fills the list and sets the ListView width from UIUtils.getMaxWidth. One of the
 * two calculate methods then shows the popup above a bottom bar, with its height taken as the sum
 * of the measured row heights from getListHeight. Until bindData has run, maxWidth and the list
 * height are both 0.
 */
package com.eldanex.commerce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoseItemPopWindow extends PopupWindow {

	private final Context context;
	private View contentView;

	
	private ListView listView;
	private int maxWidth;
	/**
	 * Inflates a new row on every call instead of reusing convertView, shows each item's name, and
	 * makes the divide line visible only on the first row.
	 */
	public class SimpleAdapter extends ArrayAdapter {
		private final int resourceId;

		public SimpleAdapter(Context context, int textViewResourceId,
				List<RoomUser> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoomUser gift = (RoomUser) getItem(position);
			View view;
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_simple_text);
			View divideLine = view.findViewById(R.id.divideLine);
			if(position == 0 ){
				divideLine.setVisibility(View.VISIBLE);
			}else{
				divideLine.setVisibility(View.GONE);
			}
			// A null item leaves the row text as it was inflated.
			if (gift != null) {
				textView.setText(gift.name);
			}
			return view;
		}
	};

	private SimpleAdapter adapter;
	private List<RoomUser> datas = new ArrayList<RoomUser>();


	public ChoseItemPopWindow(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.popw_chose_item_view, null);

		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Together with setOutsideTouchable, a background drawable is what lets a touch outside
		// the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		listView = (ListView) contentView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is read when a row is clicked, so setOnItemClickListener has to be
				// called before any tap.
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	private AdapterView.OnItemClickListener listener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The adapter holds datas itself, so on later calls adapter.clear empties that same list
	 * before the refill and notifyDataSetChanged redraws it.
	 */
	public void bindData(ArrayList<RoomUser> strDatas) {
		if (adapter == null) {
			datas.clear();
			datas.addAll(strDatas);
			adapter = new SimpleAdapter(context, R.layout.simple_list_item,
					datas);
			listView.setAdapter(adapter);
		} else {
			adapter.clear();
			datas.clear();
			datas.addAll(strDatas);
			adapter.notifyDataSetChanged();
		}
		// The width is measured again on every call from the rows just bound.
		maxWidth = UIUtils.getMaxWidth(context, listView);
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.width = maxWidth;
		listView.setLayoutParams(layoutParams);
	}

	
	public void calculatePopWindowPos(View anchor,View bottomBar, int rootHeight) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int popHeight = getListHeight(listView);
		// x centres the popup on the anchor's left edge, and y places its bottom on top of the
		// bar; e.g. anchor x 400 and maxWidth 200 give x 300, and rootHeight 1920, popHeight 300
		// and a 120 bar give y 1500.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - maxWidth / 2, rootHeight - popHeight - bottomBar.getHeight());
	}
	public void calculateMsgPopWindowPos(View anchor, View bottomBar,int rootHeight) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int popHeight = getListHeight(listView);
		// Math.abs turns a negative screen x into a positive one; y is also raised by half the
		// anchor height, e.g. 1920 − 300 − 120 − 40 = 1460 for an 80-pixel anchor.
		int xOffset = Math.abs(location[0]);
		showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, rootHeight - popHeight - bottomBar.getHeight() - anchor.getHeight()/2);
	}
	
	@SuppressLint("NewApi")
	public static int getListHeight(ListView listView){
		ListAdapter adapter = listView.getAdapter();
		if(adapter == null){
			return 0;
		}
		int totalHeight = 0;
		int count = adapter.getCount();
		for(int i = 0; i < count; i++){
			View view = adapter.getView(i, null, listView);
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		return totalHeight;
	}
}
