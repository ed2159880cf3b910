// Stand-in for the banner carousel (com.youth.banner.Banner, 1.4 API): a small working banner. start() shows one page per
// image (made and filled by the ImageLoader) in a ViewPager with a dot indicator; auto play turns the page every
// delayTime ms. Indicator gravity: 5 left, 6 centre, 7 right.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout indicator;
	private final List<Object> images = new ArrayList<Object>();
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageLoader imageLoader;
	private int delayTime = 2000;
	/**
	 * Off until startAutoPlay() is called, so start() alone never turns pages; the 1.4 library's
	 * Banner auto plays by default.
	 */
	private boolean autoPlay;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (autoPlay && pages.size() > 1) {
				// From the last page this scrolls back across every page (3 pages at item 2 gives
				// (2+1)%3 = 0); the library's Banner loops on through extra edge pages instead.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
				handler.postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(8);
		indicator.setPadding(pad, pad, pad, pad);
		addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markIndicator(position);
			}
		});
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setIndicatorGravity(int gravity) {
		int g = gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | g;
		indicator.requestLayout();
		return this;
	}

	public Banner setImages(List<?> imageUrls) {
		images.clear();
		if (imageUrls != null) {
			images.addAll(imageUrls);
		}
		return this;
	}

	public Banner start() {
		pages.clear();
		for (Object path : images) {
			ImageView v = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), path, v);
			}
			pages.add(v);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = pages.get(position);
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.removeAllViews();
		if (pages.size() > 1) {
			for (int i = 0; i < pages.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
				lp.leftMargin = lp.rightMargin = dp(3);
				indicator.addView(dot, lp);
			}
		}
		markIndicator(0);
		if (autoPlay) {
			startAutoPlay();
		}
		return this;
	}

	public void startAutoPlay() {
		autoPlay = true;
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, delayTime);
	}

	public void stopAutoPlay() {
		autoPlay = false;
		handler.removeCallbacks(turn);
	}

	public int getCurrentItem() {
		return pager.getCurrentItem();
	}

	private void markIndicator(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
