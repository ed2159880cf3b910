/*
 * Builds the guide's pages lazily, caching each ImageView in the activity's views by position so a
 * page taken off the pager and shown again reuses the same view.
 */
package com.eldanex.guagua.ui.personal;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The guide's pages: one picture per entry of GuidePageActivity.pageIds, made when first shown. */
final class GuidePagerAdapter extends PagerAdapter {

	private final GuidePageActivity activity;

	GuidePagerAdapter(GuidePageActivity activity) {
		this.activity = activity;
		// An existing cache is kept, so an adapter made again for the same activity reuses pages
		// already built.
		if (activity.views == null) {
			activity.views = new android.util.SparseArray<View>();
		}
	}

	@Override
	public int getCount() {
		return GuidePageActivity.pageIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view found here was taken out of the container by destroyItem, so adding it
		// again is allowed.
		View v = activity.views.get(position);
		if (v == null) {
			ImageView image = new ImageView(activity);
			// The picture is set as the view's background from the resource id at this position in
			// pageIds.
			image.setBackgroundResource(GuidePageActivity.pageIds[position]);
			v = image;
			activity.views.put(position, v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
