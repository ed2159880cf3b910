package com.eldanex.commerce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.eldanex.commerce.R;

/**
 * Welcome-package popup shown on the main screen when the server offers a gift package. Its one
 * button closes it; the screen claims the package when the dialog is dismissed.
 */
public class ParcelGiftDialog extends Dialog implements View.OnClickListener {

	public ParcelGiftDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_parcel_gift);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		findViewById(R.id.parcel_gift_receive).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.parcel_gift_receive) {
			dismiss();
		}
	}
}
