/*
 * Builds one carousel page per banner. The constructor keeps only the non-popup banners.
 * instantiateItem creates a RemoteImageView, adds it to the container and returns the view itself
 * as the page key. isViewFromObject matches that key by identity, and destroyItem removes it
 * again. A tap stores the banner in BannerItem.current and opens WebViewActivity on its linkUrl.
 */
package com.eldanex.guagua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.model.BannerItem;
import com.eldanex.guagua.widget.RemoteImageView;

import java.util.List;

/** The banner carousel's pages: each banner's picture; a tap opens its page. */
public class BannerPagerAdapter extends PagerAdapter {

	private final List<BannerItem> banners;
	private final Activity activity;

	public BannerPagerAdapter(List<BannerItem> banners, Activity activity) {
		// getBannerList builds a new list, so later edits to the caller's list do not reach the
		// pager.
		this.banners = BannerItem.getBannerList(banners);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final BannerItem b = banners.get(position);
		RemoteImageView image = new RemoteImageView(activity);
		com.b.a.b.f.a().a(b.imageUrl, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerItem.current = b;
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra(WebViewActivity.EXTRA_URL, b.linkUrl);
				activity.startActivity(intent);
			}
		});
		container.addView(image);
		return image;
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
