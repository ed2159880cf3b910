package com.eldanex.guagua.widget;

import android.view.View;

import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.bean.UserBalance;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The balance answer: the song panel shows the user's coins, a whole number, and stops its loading mark. */
public final class RequestSongEventListener {
	final RequestSongDialog dialog;

	RequestSongEventListener(RequestSongDialog requestSongDialog) {
		this.dialog = requestSongDialog;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBalance(UserBalance data) {
		if (data.isSuccess()) {
			dialog.priceText.setText(String.valueOf((int) Utils.parseStr2Float(data.money)));
		}
		dialog.loadingBar.setVisibility(View.GONE);
	}
}
