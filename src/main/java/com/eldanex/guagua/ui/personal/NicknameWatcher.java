package com.eldanex.guagua.ui.personal;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldanex.guagua.R;
import com.eldanex.modules.util.DeviceUtils;

/** Shows the nickname's length (a Chinese character counts 2) against the limit of 20. */
final class NicknameWatcher implements TextWatcher {

	private final ModifyPersonInfoActivity activity;

	NicknameWatcher(ModifyPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.tipText.setText(activity.getString(R.string.nickname_length_tip, DeviceUtils.getCharLength(s.toString().trim())));
	}
}
