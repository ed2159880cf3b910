// Stand-in for XTabLayout (com.androidkun.xtablayout, a TabLayout variant): a small working tab strip. Set up with a
// ViewPager it shows one tab per page (the adapter's page titles), selects the tab of the current page, and a tab tap
// turns the pager to its page; getTabAt(i).setText(...) renames a tab.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout, so the tabs never scroll, unlike XTabLayout, which is a HorizontalScrollView
 * like the support TabLayout.
 */
public class XTabLayout extends LinearLayout {
	/**
	 * Fixed colours; the XML attributes that the library reads for tab text and indicator colours
	 * are not read here.
	 */
	private static final int SELECTED_COLOR = 0xFFFF5A8C;
	private static final int NORMAL_COLOR = Color.GRAY;

	public final class Tab {
		private final TextView view;
		private final int position;

		Tab(TextView view, int position) {
			this.view = view;
			this.position = position;
		}

		public Tab setText(CharSequence text) {
			view.setText(text);
			return this;
		}

		public CharSequence getText() {
			return view.getText();
		}

		public int getPosition() {
			return position;
		}

		public boolean isSelected() {
			return selected == position;
		}

		public void select() {
			if (viewPager != null) {
				viewPager.setCurrentItem(position);
			}
			selectTab(position);
		}
	}

	private final List<Tab> tabs = new ArrayList<Tab>();
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private int selected = -1;

	private final DataSetObserver adapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populateFromAdapter();
		}
	};

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	};

	private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
		@Override
		public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
			setAdapter(newAdapter);
		}
	};

	public XTabLayout(Context context) {
		this(context, null);
	}

	public XTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorPaint.setColor(SELECTED_COLOR);
		// The indicator height is fixed at 2dp rounded down to pixels, for example 3px at density
		// 1.5 (3.5 truncated), while the library lets it be set.
		indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setupWithViewPager(ViewPager pager) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
			viewPager.removeOnAdapterChangeListener(adapterChangeListener);
		}
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(pageListener);
			pager.addOnAdapterChangeListener(adapterChangeListener);
		}
		setAdapter(pager == null ? null : pager.getAdapter());
	}

	private void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(adapterObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}
		populateFromAdapter();
	}

	private void populateFromAdapter() {
		removeAllViews();
		tabs.clear();
		selected = -1;
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(adapter.getPageTitle(i));
		}
		if (count > 0) {
			selectTab(viewPager.getCurrentItem());
		}
	}

	private void addTab(CharSequence title) {
		final int position = tabs.size();
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(NORMAL_COLOR);
		tv.setText(title);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabs.get(position).select();
			}
		});
		addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		tabs.add(new Tab(tv, position));
	}

	private void selectTab(int position) {
		if (position < 0 || position >= tabs.size()) {
			return;
		}
		selected = position;
		for (Tab t : tabs) {
			boolean on = t.position == position;
			t.view.setSelected(on);
			t.view.setTextColor(on ? SELECTED_COLOR : NORMAL_COLOR);
		}
		invalidate();
	}

	public int getTabCount() {
		return tabs.size();
	}

	public Tab getTabAt(int index) {
		return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
	}

	public int getSelectedTabPosition() {
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selected >= 0 && selected < tabs.size()) {
			View v = tabs.get(selected).view;
			canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
		}
	}
}
