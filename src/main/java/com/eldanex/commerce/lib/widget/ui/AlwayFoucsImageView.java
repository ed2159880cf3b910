/*
 * ImageView whose hasFocus always reports true, carrying a public boolean flag that setMicBg
 * writes and getMic reads; nothing here draws from the flag.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlwayFoucsImageView extends ImageView {
	
	public boolean isMic = false;

	public AlwayFoucsImageView(Context context) {
		super(context);
	}
	
	public AlwayFoucsImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwayFoucsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Ignores the view's real focus state, so any caller that queries hasFocus sees this view as
	 * focused.
	 */
	@Override
	public boolean hasFocus() {
		return true;
	}
	
	public void setMicBg(boolean isMic) {
		this.isMic = isMic;
	}
	
	public boolean getMic() {
		return this.isMic;
	}
}
