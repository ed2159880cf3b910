package com.eldanex.guagua.ui.personal;

/** Moves the banner carousel on by one page every five seconds. */
final class BannerSlideTask implements Runnable {

	private final RegisterSuccessActivity activity;
	private final int count;

	BannerSlideTask(RegisterSuccessActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		activity.bannerPager.setCurrentItem((activity.bannerPager.getCurrentItem() + 1) % count);
		if (RegisterSuccessActivity.slideHandler != null) {
			RegisterSuccessActivity.slideHandler.postDelayed(this, 5000L);
		}
	}
}
