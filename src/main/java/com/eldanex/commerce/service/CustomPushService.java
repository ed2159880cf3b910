package com.eldanex.commerce.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service, handed to PushManager.initialize (Getui). It only gives the push SDK
 * a long-lived service in the app process to run in; the push messages themselves are handled by
 * GeXinMessageService. It asks to be restarted when the system kills it.
 */
public class CustomPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
