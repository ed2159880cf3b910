package com.eldanex.commerce.sdk.ui;

import android.view.View;

import com.eldanex.commerce.ui.page.PageModel;

/**
 * A live-room page hosted by LivePageActivity: a PageModel (lifecycle, arguments, decor view and
 * result callback) that also receives the clicks the host activity forwards from its layout.
 */
public class LivePageModel extends PageModel {

	/** Clicks forwarded by the host (views with android:onClick="onClick"). */
	public void onClick(View view) {
	}
}
