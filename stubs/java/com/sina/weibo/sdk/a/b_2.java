// Stand-in for an obfuscated build of the Weibo SDK's WeiboAuth (com.sina.weibo.sdk.a.b_2): holds the AuthInfo.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b_2 {
	final c authInfo;

	public b_2(Context context, c authInfo) {
		this.authInfo = authInfo;
	}
}
