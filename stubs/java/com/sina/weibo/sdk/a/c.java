// Stand-in for an obfuscated build of the Weibo SDK's AuthInfo (com.sina.weibo.sdk.a.c): app key, redirect url, scope.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class c {
	final String appKey;
	final String redirectUrl;
	final String scope;

	public c(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
