/*
 * Shows a single picker wheel over any string array as a bottom sheet and hands the chosen string
 * to a callback. The Builder takes the data and the listener, then create() lays out the dialog,
 * fills a TextWheelAdapter and wires Cancel and Confirm. placeAtBottom and TextWheelAdapter are
 * package-level helpers that CustomerAddressDialog reuses for its two wheels.
 */
package com.eldanex.commerce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.WheelViewAdapter;
import com.eldanex.commerce.widget.cityview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with one picker wheel over a list of strings (constellation, height, weight ...).
 * Confirm reports the chosen string to the listener and closes the sheet.
 */
public class CustomerSelectorDialog extends Dialog {

	public CustomerSelectorDialog(Context context) {
		super(context);
	}

	/**
	 * A dialog with no window is left as it is. Otherwise it is anchored to the bottom with a
	 * white background and stretched to the full screen width.
	 */
	static void placeAtBottom(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawableResource(android.R.color.white);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
	}

	public static class Builder {
		private final Context context;
		/**
		 * Starts empty rather than null, so create() works even when data() is never called;
		 * data(null) is turned into an empty array too.
		 */
		private String[] data = new String[0];
		private OnSeletorConfirmListener onConfirmListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder data(String[] data) {
			this.data = data != null ? data : new String[0];
			return this;
		}

		public Builder setOnConfirmListener(OnSeletorConfirmListener listener) {
			this.onConfirmListener = listener;
			return this;
		}

		public CustomerSelectorDialog create() {
			final CustomerSelectorDialog dialog = new CustomerSelectorDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dlg_customer_selector);
			placeAtBottom(dialog);
			final WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_selector);
			wheel.setVisibleItems(5);
			// The middle start index is data.length / 2, for example 5 for ten items and 0 for an
			// empty list.
			wheel.setViewAdapter(new TextWheelAdapter(context, data));
			// Starts in the middle of the list, e.g. around 184cm for the heights.
			wheel.setCurrentItem(data.length / 2);
			dialog.findViewById(R.id.selector_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.selector_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = wheel.getCurrentItem();
					// An out-of-range position, which includes any position when the list is
					// empty, reports "" instead of throwing.
					String item = index >= 0 && index < data.length ? data[index] : "";
					// The sheet is dismissed before the listener runs, so the listener sees it
					// already closed.
					dialog.dismiss();
					if (onConfirmListener != null) {
						onConfirmListener.onSeletorConfirm(item);
					}
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

		public interface OnSeletorConfirmListener {
			void onSeletorConfirm(String itemData);
		}
	}

	/**
	 * Wheel items made of plain centred text rows.
	 */
	static class TextWheelAdapter implements WheelViewAdapter {
		private final Context context;
		private String[] items;
		private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

		/**
		 * A null array is stored as an empty one, so getItemsCount and getText never have to check
		 * for null.
		 */
		TextWheelAdapter(Context context, String[] items) {
			this.context = context;
			this.items = items != null ? items : new String[0];
		}

		void setItems(String[] items) {
			this.items = items != null ? items : new String[0];
			// Goes over a copy of the list, so an observer that unregisters inside onChanged
			// cannot cause a ConcurrentModificationException.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
				observer.onChanged();
			}
		}

		/**
		 * Gives "" for any index outside the list; getItem and the address dialog's Confirm rely
		 * on this.
		 */
		String getText(int index) {
			return index >= 0 && index < items.length ? items[index] : "";
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// A recycled view is reused only when it is a TextView; otherwise a new styled row is
			// built.
			TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
			textView.setText(getText(index));
			return textView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// Padding rows above and below the items are blank TextViews of the same style and
			// height.
			TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
			textView.setText("");
			return textView;
		}

		private TextView newTextView() {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(Color.parseColor("#FF333333"));
			// Turns 40dp into pixels, rounded to the nearest pixel: at density 3.0 this is 120.5,
			// stored as 120.
			int height = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
			textView.setHeight(height);
			return textView;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are kept in a plain list, so one observer registered twice is notified
			// twice by setItems.
			observers.add(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.remove(observer);
		}
	}
}
