package com.eldanex.guagua.ui;

import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;

/** Base of the older screens: the app's base activity with its custom title bar. */
public class BaseActivity extends BaseFragmentActivity {

	/** Shows the title bar's right button with the given image. */
	protected void setRightBtnImage(int resId) {
		setRightBtnDrawable(resId);
	}

	/** Hook for a screen to look up its views after setContentView; the base has none of its own. */
	protected void initViews() {
	}
}
