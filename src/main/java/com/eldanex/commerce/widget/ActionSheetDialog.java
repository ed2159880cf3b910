/*
 * Builds a bottom-anchored dialog in code, without a layout file. builder() creates the root
 * column, the scrolling choice list, the cancel row and the dialog window. addSheetItem only
 * records choices in sheetItemList. show() turns the list into rows and displays the dialog, so
 * builder() must run before any other method. Each row's listener gets the choice's 1-based
 * position, then the dialog is dismissed.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-like action sheet at the bottom of the screen: a column of choices and a cancel row below.
 * Choices are numbered from 1 in the order they were added; picking one closes the sheet and
 * reports that number.
 * <pre>
 * new ActionSheetDialog(ctx).builder().setCancelable(true)
 *         .addSheetItem("album", SheetItemColor.Gray, listener).show();
 * </pre>
 */
public class ActionSheetDialog {

	private final Context context;
	/**
	 * Created by builder(); setCancelable, setCanceledOnTouchOutside and show dereference it, so
	 * they need builder() to have run.
	 */
	private Dialog dialog;
	private LinearLayout itemsLayout;
	private ScrollView scrollView;
	private TextView cancelView;
	/**
	 * Choices in the order added; rows are created from it only when show() runs.
	 */
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Builds the sheet; call before the other methods.
	 */
	public ActionSheetDialog builder() {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(8), 0, dp(8), dp(8));
		// The minimum width is the full screen width in pixels, so the sheet spans the screen.
		root.setMinimumWidth(width);

		scrollView = new ScrollView(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setBackgroundColor(Color.WHITE);
		scrollView.addView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Default cancel row in blue; setCancelColorText can replace its text and colour.
		cancelView = newRow("取消", Color.parseColor(SheetItemColor.Blue.getName()));
		cancelView.setBackgroundColor(Color.WHITE);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog; no sheet listener is called.
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		cancelParams.topMargin = dp(8);
		root.addView(cancelView, cancelParams);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window lets the gap between the list and the cancel row show through.
			// Bottom gravity and MATCH_PARENT width pin the sheet to the screen's bottom edge.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.START | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Text and colour of the cancel row.
	 */
	public ActionSheetDialog setCancelColorText(int color, String text) {
		cancelView.setTextColor(color);
		cancelView.setText(text);
		return this;
	}

	/**
	 * Adds a choice; color null means blue.
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		// Rows are rebuilt from the list on each show(), so showing twice does not duplicate them.
		itemsLayout.removeAllViews();
		int size = sheetItemList.size();
		// More than 7 choices scroll inside a fixed height.
		if (size >= 7) {
			// From 7 choices on, the scroll area is fixed at half the screen height, e.g. 960 px
			// on a 1920 px screen.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
			scrollView.setLayoutParams(params);
		}
		for (int i = 1; i <= size; i++) {
			// Each row captures its own 1-based number, e.g. the third added choice reports 3.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);
			SheetItemColor color = sheetItem.color != null ? sheetItem.color : SheetItemColor.Blue;
			TextView row = newRow(sheetItem.name, Color.parseColor(color.getName()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismissal; a choice with a null listener just
					// closes the sheet.
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			// A 1 px divider goes above every row except the first.
			if (i > 1) {
				View divider = new View(context);
				divider.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
				itemsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	private TextView newRow(String text, int color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel, e.g. 8 dp at density 1.5 is 12 + 0.5, truncated to 12; 48
		// dp at 2.75 is 132.5, truncated to 132.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnSheetItemClickListener {
		/**
		 * @param which number of the choice, from 1
		 */
		void onClick(int which);
	}

	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener itemClickListener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * Each value is passed to Color.parseColor when its row is built; a null colour on a
		 * choice falls back to Blue.
		 */
		Blue("#037BFF"), Red("#FD4A2E"), Gray("#333333");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		/**
		 * The colour as "#RRGGBB".
		 */
		public String getName() {
			return name;
		}
	}
}
