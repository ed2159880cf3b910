// Stand-in for an obfuscated build of the QQ open SDK's log helper (com.tencent.a.a.d): writes to logcat.
package com.tencent.a.a;

import android.util.Log;

public class d {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}
}
