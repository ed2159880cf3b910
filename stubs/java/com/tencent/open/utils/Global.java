// Stand-in for the QQ open SDK's Global (com.tencent.open.utils): the context the SDK was created with, else the
// running application.
package com.tencent.open.utils;

import android.content.Context;

public class Global {
	private static volatile Context sContext;

	public static void setContext(Context context) {
		if (context != null) {
			sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	public static Context getContext() {
		if (sContext == null) {
			try {
				Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				if (app instanceof Context) {
					sContext = (Context) app;
				}
			} catch (Exception ignored) {
				// no running application
			}
		}
		return sContext;
	}
}
