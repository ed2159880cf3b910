// Stand-in for an obfuscated build of the QQ open SDK's Tencent (com.tencent.tauth.c), used by the older guagua screen.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.open.utils.Global;

public class c {
	private final String appId;

	private c(String appId) {
		this.appId = appId;
	}

	/** createInstance */
	public static c a(String appId, Context context) {
		Global.setContext(context);
		return new c(appId);
	}
}
