package com.eldanex.commerce.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldanex.commerce.bean.LiveBannerV3;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Pages of the activity banner inside a live room: one image per banner. The room-specific image
 * (liveroom_image_url) is preferred; banners without one show their normal image.
 */
public class RoomBannerAdapter extends BaseAdapter {

	private List<LiveBannerV3.BannerInfo> datalist;

	public RoomBannerAdapter(List<LiveBannerV3.BannerInfo> datalist) {
		this.datalist = datalist;
	}

	public void setDatalist(List<LiveBannerV3.BannerInfo> datalist) {
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public LiveBannerV3.BannerInfo getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleDraweeView image;
		if (convertView instanceof SimpleDraweeView) {
			image = (SimpleDraweeView) convertView;
		} else {
			image = new SimpleDraweeView(parent.getContext());
			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			// No layout params: the banner view (PageAutoView) gives its pages its own.
		}
		LiveBannerV3.BannerInfo info = getItem(position);
		String url = !TextUtils.isEmpty(info.liveroom_image_url) ? info.liveroom_image_url : info.img;
		if (!TextUtils.isEmpty(url)) {
			image.setImageURI(Uri.parse(url));
		}
		return image;
	}
}
