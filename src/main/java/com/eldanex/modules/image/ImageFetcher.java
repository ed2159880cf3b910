package com.eldanex.modules.image;

import android.widget.ImageView;

/** Loads a picture from its address into a view. */
public interface ImageFetcher {

	void loadImage(String url, ImageView view);
}
