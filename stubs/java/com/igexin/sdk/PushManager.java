// Stand-in for Getui's PushManager (com.igexin.sdk, push SDK): no push service is started; it only remembers whether
// push is turned on (turnOnPush/turnOffPush), so isPushTurnedOn answers what was last set (on by default).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	private volatile boolean pushOn = true;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context, Class<?> userServiceClass) {
	}

	public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return pushOn;
	}

	public void stopService(Context context) {
	}
}
