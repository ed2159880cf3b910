package com.eldanex.start;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host clock: SystemClock.sleep on a worker thread (the media player's audio loop polls with it all the time a room is
 * open) waits as on a device instead of moving the whole app's clock on; only a sleep on the main thread moves it. With
 * Robolectric's own, the audio loop alone ran the clock minutes ahead within seconds, so the room's 8 s reconnect check
 * fired while the login was still on its way.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowBackgroundSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper() == null || Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
