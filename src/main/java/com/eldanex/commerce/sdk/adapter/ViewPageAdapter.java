/*
 * Hands out the stored views themselves as page objects, so isViewFromObject is an identity check
 * and destroyItem only detaches the view, leaving it in the list for reuse.
 */
package com.eldanex.commerce.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * PagerAdapter over a fixed list of ready-made page views (for example the public and private
 * chat panes of a room).
 */
public class ViewPageAdapter extends PagerAdapter {
	private final ArrayList<View> mViews;

	public ViewPageAdapter(ArrayList<View> views) {
		mViews = views != null ? views : new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view still held by another parent is detached first, as a view can have one parent
		// only; one already in this container is not added twice.
		if (view.getParent() instanceof ViewGroup && view.getParent() != container) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
