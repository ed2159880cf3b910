/*
 * A single page-indicator cell that inflates its layout into itself, exposing its dot image and
 * the index it was created with.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanex.guagua.R;

public final class PageIndicatorView extends FrameLayout {
	public int index;
	public ImageView dot;

	public PageIndicatorView(Context context, int newIndex) {
		super(context);
		index = newIndex;
		LayoutInflater.from(context).inflate(R.layout.page_indicator_view,
				this);
		dot = (ImageView) findViewById(R.id.indicator_dot);
	}

	public final int getIndex() {
		return index;
	}
}
