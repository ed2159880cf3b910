// Stand-in for the banner library's ImageLoader (com.youth.banner.loader, 1.4 API): the app's hook that makes a page
// view and puts one image (path/url) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
	public ImageView createImageView(Context context) {
		return new ImageView(context);
	}

	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
