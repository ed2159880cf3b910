// Stand-in for an obfuscated build of the Weibo SDK's SsoHandler (com.sina.weibo.sdk.a.a.a_2): Weibo sign-in with no
// Weibo behind it; authorize answers the way Weibo does when the user backs out (onCancel, posted on the main looper).
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.d;

public class a_2 {
	private final b_2 weiboAuth;

	public a_2(Activity activity, b_2 weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	/** authorize */
	public void a(final d listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/** authorizeCallBack (no SSO activity was started, so nothing to hand on) */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
