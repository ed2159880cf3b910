// Stand-in for an obfuscated build of the QQ open SDK's auth API (com.tencent.connect.b.t), used by the older guagua
// screen: sign-in answers the way QQ does when the user backs out (onCancel, posted on the main looper).
package com.tencent.connect.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.Global;
import com.tencent.tauth.IUiListener;

public class t {
	private final String appId;

	private t(String appId) {
		this.appId = appId;
	}

	/** createInstance */
	public static t a(String appId, Context context) {
		Global.setContext(context);
		return new t(appId);
	}

	/** logout (clears the session) */
	public void b() {
	}

	/** logout with a listener (may be null) */
	public void a(Activity activity, Object listener) {
	}

	/** login */
	public void a(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}
}
