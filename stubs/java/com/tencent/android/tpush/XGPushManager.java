// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush): registers nothing (no push service).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static void registerPush(Context context) {
	}

	public static void unregisterPush(Context context) {
	}
}
