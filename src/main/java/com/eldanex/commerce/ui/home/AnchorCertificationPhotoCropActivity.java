package com.eldanex.commerce.ui.home;

/**
 * Crop screen for the photos of the 1v1 anchor certification; works like PhotoCropActivity with
 * its own title.
 */
public class AnchorCertificationPhotoCropActivity extends PhotoCropActivity {

	@Override
	protected CharSequence getCropTitle(boolean isBackground) {
		return getString(com.eldanex.commerce.R.string.crop_title_certification);
	}
}
