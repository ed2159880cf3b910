// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): QQ sign-in with no QQ behind it. login() answers the
// way QQ does when the user backs out: listener.onCancel(), posted on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.Global;

public class Tencent {
	private final QQToken token;

	private Tencent(String appId) {
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		Global.setContext(context);
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.clear();
	}

	public QQToken getQQToken() {
		return token;
	}
}
