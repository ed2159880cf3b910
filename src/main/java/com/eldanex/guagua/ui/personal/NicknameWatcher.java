/*
 * Refreshes the nickname length tip after each edit, using the length DeviceUtils.getCharLength
 * gives for the trimmed text.
 */
package com.eldanex.guagua.ui.personal;

import android.text.Editable;

import com.eldanex.commerce.widget.DefaultTextWatcher;
import com.eldanex.guagua.R;
import com.eldanex.modules.util.DeviceUtils;

/** Shows the nickname's length (a Chinese character counts 2) against the limit of 20. */
final class NicknameWatcher extends DefaultTextWatcher {

	private final ModifyPersonInfoActivity activity;

	NicknameWatcher(ModifyPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming first means leading or trailing spaces do not count toward the shown length.
		activity.tipText.setText(activity.getString(R.string.nickname_length_tip, DeviceUtils.getCharLength(s.toString().trim())));
	}
}
