/*
 * Shows banner pages through Fresco: each page gets a SimpleDraweeView, and the page's path object
 * is turned into a Uri and set on it.
 */
package com.eldanex.commerce.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader that shows each page's URL through Fresco.
 */
public class BannerFrescoImageLoader extends ImageLoader {

	@Override
	public ImageView createImageView(Context context) {
		return new SimpleDraweeView(context);
	}

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		if (path == null) {
			return;
		}
		// A Uri is used as given; any other object is turned into its string form, so a URL string
		// is parsed into a Uri.
		Uri uri = path instanceof Uri ? (Uri) path : Uri.parse(String.valueOf(path));
		if (imageView instanceof SimpleDraweeView) {
			((SimpleDraweeView) imageView).setImageURI(uri);
		} else {
			imageView.setImageURI(uri);
		}
	}
}
