package com.eldanex.guagua.model;

/**
 * A promotion banner. The screens that show one keep the banner last opened here; a screen that
 * starts a new flow (the lucky draw) resets it.
 */
public class BannerItem {

	public String title;
	public String imageUrl;
	public String url;
	/** The page the banner opens (the same as url). */
	public String linkUrl;
	/** Shown as a pop-up on arrival rather than in the carousel. */
	public boolean popup;

	/** The banner the user last opened, null when none. */
	public static BannerItem current;

	public static void reset() {
		current = null;
	}

	/** The banners of an answer: those for the carousel. */
	public static java.util.List<BannerItem> getBannerList(java.util.List<BannerItem> all) {
		java.util.List<BannerItem> l = new java.util.ArrayList<BannerItem>();
		for (BannerItem b : all) {
			if (!b.popup) {
				l.add(b);
			}
		}
		return l;
	}

	/** The banners of an answer: those shown as a pop-up. */
	public static java.util.List<BannerItem> getPopupList(java.util.List<BannerItem> all) {
		java.util.List<BannerItem> l = new java.util.ArrayList<BannerItem>();
		for (BannerItem b : all) {
			if (b.popup) {
				l.add(b);
			}
		}
		return l;
	}
}
