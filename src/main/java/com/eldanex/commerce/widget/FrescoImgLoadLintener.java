package com.eldanex.commerce.widget;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Fresco controller listener with empty callbacks; users override the events they need (e.g.
 * onFailure to load a fallback picture).
 */
public class FrescoImgLoadLintener extends BaseControllerListener<ImageInfo> {

	@Override
	public void onFailure(String id, Throwable throwable) {
		super.onFailure(id, throwable);
	}
}
