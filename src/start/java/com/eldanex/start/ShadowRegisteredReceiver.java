package com.eldanex.start;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A receiver an activity registered gets that activity in onReceive, as on a device (the PC room's video receiver casts
 * its context to its activity). The host gives every screen the application's base context and hands receivers that,
 * so here the registration's stack (Robolectric keeps it) names the code that called registerReceiver: if that is a
 * running activity's own class, the receiver gets that activity; otherwise what the host gives.
 */
@Implements(BroadcastReceiver.class)
public class ShadowRegisteredReceiver extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver self;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			StackTraceElement[] at = w.broadcastReceiver == self && w.exception != null ? w.exception.getStackTrace() : new StackTraceElement[0];
			for (int i = 1; i < at.length; i++) {
				if (!at[i - 1].getClassName().equals("android.content.ContextWrapper")
						|| at[i].getClassName().equals("android.content.ContextWrapper")) continue;
				Map<?, ?> running = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
				for (Object r : running.values()) {
					Activity a = ReflectionHelpers.getField(r, "activity");
					if (a != null && a.getClass().getName().equals(at[i].getClassName())) context = a;
				}
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}
}
