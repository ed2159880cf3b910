// Stand-in for Tencent XG push's XGPushConfig (com.tencent.android.tpush): settings, accepted and ignored.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
