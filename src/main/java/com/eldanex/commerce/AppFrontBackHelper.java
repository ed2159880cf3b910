package com.eldanex.commerce;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app as a whole is in the foreground or the background, by counting the
 * started activities: the first one started brings the app to the front, the last one stopped
 * sends it to the back.
 */
public class AppFrontBackHelper {

	private OnAppStatusListener mOnAppStatusListener;

	/**
	 * Number of activities between onStart and onStop.
	 */
	private int activityStartCount = 0;

	private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			activityStartCount++;
			// 0 -> 1: the app has just come to the foreground.
			if (activityStartCount == 1 && mOnAppStatusListener != null) {
				mOnAppStatusListener.onFront();
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (activityStartCount > 0) {
				activityStartCount--;
			}
			// 1 -> 0: no activity is visible any more.
			if (activityStartCount == 0 && mOnAppStatusListener != null) {
				mOnAppStatusListener.onBack();
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	public AppFrontBackHelper() {
	}

	/**
	 * Starts watching the activities of the application.
	 */
	public void register(Application application, OnAppStatusListener listener) {
		mOnAppStatusListener = listener;
		application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}

	public void unRegister(Application application) {
		application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
		mOnAppStatusListener = null;
	}

	/**
	 * Foreground / background changes of the whole app.
	 */
	public interface OnAppStatusListener {
		void onFront();

		void onBack();
	}
}
