/*
 * Abstract base for room user-info dialogs: the constructor applies the common dialog style and
 * sets the layout each subclass returns from customLayout.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.view.View;

import com.eldanex.commerce.R;

public abstract class RoomUserInfoBaseDialog extends BaseDialog implements View.OnClickListener {

	public RoomUserInfoBaseDialog(Context context) {
		super(context, R.style.li_common_dialog);
		int layout = customLayout();
		setContentView(layout);
	}

	/**
	 * @return 布局Id
	 */
	public abstract int customLayout();

	@Override
	public void onClick(View v) {

	}

}
