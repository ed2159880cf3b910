/*
 * Turns the registration-success screen's banner answer into BannerItem objects for both the
 * carousel and the pop-up, and reports the invitation gift's status answer as a toast. The
 * activity's toString is passed to StatusRequest as its tag.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.guagua.R;
import com.eldanex.guagua.http.callback.StatusRequest;
import com.eldanex.guagua.model.BannerItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The registration-success screen's answers: the banners (carousel and pop-up) and the
 * invitation gift (a status answer).
 */
public final class BannerPageListener extends StatusRequest {

	private final RegisterSuccessActivity activity;

	BannerPageListener(RegisterSuccessActivity activity) {
		super(activity.toString());
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBanners(BannerDataV3 data) {
		// A failed answer, or one arriving while the screen is closing, is dropped, so nothing is
		// shown on a finishing activity.
		if (!data.isSuccess() || activity.isFinishing()) {
			return;
		}
		ArrayList<BannerItem> list = new ArrayList<BannerItem>();
		// Each BannerInfo becomes one BannerItem in the same order; an empty data list gives an
		// empty list, which is still handed on.
		for (BannerDataV3.BannerInfo info : data.getDatalist()) {
			BannerItem b = new BannerItem();
			b.title = info.title;
			b.imageUrl = info.img;
			b.url = info.act_type;
			b.linkUrl = info.act_type;
			list.add(b);
		}
		// The one list feeds both the carousel and the pop-up banner.
		RegisterSuccessActivity.showBanners(activity, list);
		RegisterSuccessActivity.showPopupBanner(activity, list);
	}

	@Override
	protected void onSuccess() {
		com.eldanex.commerce.lib.widget.utils.ToastUtils.showToast(activity, R.string.gg_invite_taken);
	}

	@Override
	protected void onFail(int code, String message) {
		// The message is taken as the answer gives it.
		com.eldanex.commerce.lib.widget.utils.ToastUtils.showToast(activity, message);
	}
}
