/*
 * Hosts the "my follows" screen as a two-page ViewPager, holding an AttentionAnchorView and a
 * FollowView, under a TitleTabBar placed in the title container. Page changes call onPageSelected,
 * which moves the tab bar, while the overridden setCurrentItem moves the pager, so the two stay in
 * step. onResume refreshes only the visible page, and only when more than twenty minutes have
 * passed since the last refresh or since creation.
 */
package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.eldanex.guagua.R;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.widget.OnTabSelectedListener;
import com.eldanex.guagua.widget.TitleTabBar;
import com.eldanex.modules.util.Logger;

/***
 * 我的关注页面，分为主播和关注两个部分。
 */
public class AttentionActivity extends PersonBaseActivity implements
		OnPageChangeListener, OnTabSelectedListener {
	private ViewPager pager;
	private FrameLayout tabContainer;
	private TitleTabBar tabBar;
	AttentionAnchorView anchorView;
	FollowView followView;

	@Override
	public final void setCurrentItem(final int item) {
		pager.setCurrentItem(item);
	}

	/**
	 * Set in onCreate, so the resume right after creation does not refresh. It is updated only
	 * when a refresh actually runs.
	 */
	private long lastResumeTime; // 禁用不必要的刷新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_attention_parent);

		setTitle("");

		tabBar = new TitleTabBar(this);
		final String[] titles = new String[] { getString(R.string.my_anchor),
				getString(R.string.my_follow) };

		tabBar.setTabs(titles, this);

		tabContainer = (FrameLayout) findViewById(R.id.ta_container);
		tabContainer.removeAllViews();

		// 屏幕5分之三
		final int width = PayNavigator.getScreenWidth() * 3 / 5;
		final LayoutParams params = new LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		tabContainer.addView(tabBar, params);
		tabContainer.setVisibility(View.VISIBLE);

		anchorView = new AttentionAnchorView(this);
		followView = new FollowView(this);

		pager = (ViewPager) findViewById(R.id.attention_root_viewpager);

		// A limit of 2 keeps both pages alive, so the page not shown is not rebuilt when the user
		// swipes back.
		pager.setOffscreenPageLimit(2);

		pager.setOnPageChangeListener(this);
		pager.setAdapter(new AttentionPagerAdapter(this));

		lastResumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		tabBar.selectTab(index);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.debug("AttentionActivity", "AttentionActivity onResume");

		long currentTime = System.currentTimeMillis();
		// 1000 * 60 * 20 = 1,200,000 ms. Resuming within that window after the last refresh does
		// nothing.
		if (currentTime - lastResumeTime > 1000 * 60 * 20) {
			if (pager.getCurrentItem() == 0) {
				anchorView.refresh2();
			} else if (pager.getCurrentItem() == 1) {
				followView.refresh();
			}

			lastResumeTime = currentTime;
		}
	}
}
