package com.eldanex.guagua.net.request;

import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.lib.net.http.BaseRequest;


/** Asks for the banners (activity/v3/getbanner.do), as the app's home does; returns the request id. */
public class BannerRequest extends BaseRequest {

	private final String tag;

	public BannerRequest(String tag) {
		this.tag = tag;
	}

	public int requestBanners() {
		return get("http://mobile.liveapp.example/activity/v3/getbanner.do", null, null, new BannerDataV3());
	}
}
