package com.eldanex.commerce.http.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

/**
 * Listens to connectivity and Wi-Fi broadcasts and posts a NetWorkEntity on the EventBus when the
 * type of the active network changes (mobile, Wi-Fi, none). The sticky broadcast delivered at
 * registration only records the current state, and repeats of the same state are not posted.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	private Integer mLastType;

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = currentType(context);
		if (isInitialStickyBroadcast()) {
			mLastType = type;
			return;
		}
		if (mLastType != null && mLastType == type) {
			return;
		}
		mLastType = type;
		EventBusManager.getInstance().post(new NetWorkEntity(type));
	}

	private static int currentType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return NetWorkEntity.TYPE_NONE;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetWorkEntity.TYPE_NONE;
		}
		return info.getType();
	}
}
