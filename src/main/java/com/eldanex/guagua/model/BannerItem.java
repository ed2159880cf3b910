package com.eldanex.guagua.model;

/**
 * A promotion banner. The screens that show one keep the banner last opened here; a screen that
 * starts a new flow (the lucky draw) resets it.
 */
public class BannerItem {

	public String title;
	public String imageUrl;
	public String url;

	/** The banner the user last opened, null when none. */
	public static BannerItem current;

	public static void reset() {
		current = null;
	}
}
