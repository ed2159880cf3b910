/*
 * A black container holding a ViewPager of VideoPageView pages, starting with a single page. When
 * onPlayerStateChanged gets a value that differs from the pager's child count, state 3 grows a
 * one-page set to three pages and any other state resets a larger set to a fresh single page.
 * Every call then rebuilds the adapter through refreshPager, which also tries to move to the
 * initial page. Page change events are forwarded to the listener from setOnPageChangeListener, and
 * taps on any page go to the listener kept by setOnClickListener.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.ViewPageAdapter;
import com.eldanex.modules.util.Logger;

import java.util.ArrayList;

public class VideoViewGroup extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private View.OnClickListener clickListener;
	ViewPageAdapter pagerAdapter;
	private Handler handler = new Handler();
	private int playerState = 0; // 视频播放状态
	private int pendingPage = 0; // 待跳转的视频页

	public ViewPager viewPager;
	public ArrayList<VideoPageView> pages;
	private int initialPage;
	private ViewPager.OnPageChangeListener pageListener;
	public ArrayList<VideoPageView> allPages;
	private int currentPage;

	public VideoViewGroup(Context context) {
		super(context);
		initViews();
	}

	public VideoViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VideoViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void addPage(int position) {
		// Every page shares the same id so onClick can recognize a page tap by id; each page is
		// prepared as it is added.
		VideoPageView page = new VideoPageView(getContext(), position);
		page.setId(R.id.page_video_view);
		page.prepare();
		page.setOnClickListener(this);
		pages.add(page);
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_video_viewgroup, this);
		viewPager = (ViewPager) this.findViewById(R.id.view_pager);

		this.setBackgroundColor(0xff000000);
		pages = new ArrayList<VideoPageView>();
		allPages = new ArrayList<VideoPageView>();
		// The group starts with one page at position 0.
		addPage(0);
		refreshPager();
	}

	private void refreshPager() {
		// A new adapter is created on each call, so the pager's adapter is replaced rather than
		// updated.
		pagerAdapter = new ViewPageAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		pagerAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(this);

		// pendingPage starts at 0 and is only set from initialPage, so this branch is skipped only
		// after an earlier call stored an initialPage of -1.
		if (pendingPage != -1) {
			int _initialPage = initialPage;
			// getCount counts the adapter items, not the pager's attached children.
			if (viewPager != null && _initialPage >= 0 && _initialPage < pagerAdapter.getCount()) {
				// Steps through each index up to initialPage in turn; e.g. with initialPage 2 and
				// three pages, items 0, 1 and 2 are set in order. An index outside the adapter's
				// range is saved in pendingPage instead.
				for (int i = 0; i < _initialPage + 1; i++) {
					viewPager.setCurrentItem(i);
				}
			} else {
				pendingPage = _initialPage;
			}
		}
	}

	public final int getCurrentPageIndex() {
		return viewPager.getCurrentItem();
	}

	public final void setInitialPage(int initialPage) {
		this.initialPage = initialPage;
	}

	public final ViewPageAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public final void onPlayerStateChanged(int newPlayerState) {
		Logger.info("VideoViewGroup", "playerState: " + viewPager.getChildCount() + " new count: " + newPlayerState);

		// Example: with one page and a new state of 3, pages 1 and 2 are added, giving three; with
		// three pages and state 0, the pages are released, the list cleared and a new page 0
		// added. A state equal to the current child count changes no pages but the adapter is
		// still rebuilt below.
		if (newPlayerState != viewPager.getChildCount()) {
			if (newPlayerState != 3) {
				if (pages.size() > 1) {
					// Pages are released before the list is cleared, since after clearing they are
					// no longer reachable here.
					releasePages();
					pages.clear();
					addPage(0);
					final int page = pages.size();
					Logger.debug("VideoViewGroup", "remove video" + page);
				}
				playerState = newPlayerState;
			} else {
				if (pages.size() == 1) {
					addPage(1);
					addPage(2);
				}
				playerState = 3;
			}
		}
		refreshPager();
	}

	public final void releasePages() {
		for (int i = 0; i < pages.size(); ++i) {
			pages.get(i).release();
		}
	}

	public final int getPagePosition() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.page_video_view:
			if (clickListener != null) {
				clickListener.onClick(view);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (pageListener != null) {
			pageListener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected index is recorded before the event is forwarded.
		currentPage = arg0;
		if (pageListener != null) {
			pageListener.onPageSelected(arg0);
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Overrides the View method: the listener is stored only for page taps and is not
		// registered on the group itself, so taps on the group's own area do not reach it.
		clickListener = l;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}
}
