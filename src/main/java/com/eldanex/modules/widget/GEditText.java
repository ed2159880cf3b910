package com.eldanex.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The older screens' text input: a plain EditText. */
public class GEditText extends EditText {

	public GEditText(Context context) {
		super(context);
	}

	public GEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
