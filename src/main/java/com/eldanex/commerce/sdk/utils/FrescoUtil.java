package com.eldanex.commerce.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco display helpers.
 */
public class FrescoUtil {

	/**
	 * Shows url in the view, decoded at about width x height pixels so big pictures in lists do
	 * not cost full-size bitmaps.
	 */
	public static void displayImgWithResize(SimpleDraweeView view, String url, int width, int height) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			view.setImageURI((Uri) null);
			return;
		}
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
		if (width > 0 && height > 0) {
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		ImageRequest request = builder.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(view.getController())
				.build();
		view.setController(controller);
	}
}
