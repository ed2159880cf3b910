package com.eldanex.guagua.image;

import android.content.Context;
import android.widget.ImageView;

import com.eldanex.modules.image.ImageFetcher;

/** ImageFetcher on the image loader the older screens use (com.b.a.b.f). */
public class ImageDisplayAdapter implements ImageFetcher {

	public ImageDisplayAdapter(Context context) {
	}

	@Override
	public void loadImage(String url, ImageView view) {
		com.b.a.b.f.a().a(url, view);
	}
}
