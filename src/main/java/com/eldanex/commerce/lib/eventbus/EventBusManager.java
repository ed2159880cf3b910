package com.eldanex.commerce.lib.eventbus;

import com.eldanex.commerce.lib.eventbus.subscriber.http.DefaultHttpHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's single EventBus (greenrobot EventBus 3). Screens register themselves and receive
 * request results and other events through @Subscribe methods; the HTTP plumbing runs over the
 * same bus.
 */
public class EventBusManager {

	private static EventBusManager sInstance;

	public EventBus mEventBus;

	private EventBusManager() {
		mEventBus = EventBus.builder()
				.logNoSubscriberMessages(false)
				.sendNoSubscriberEvent(false)
				.build();
	}

	public static synchronized EventBusManager getInstance() {
		if (sInstance == null) {
			sInstance = new EventBusManager();
		}
		return sInstance;
	}

	/**
	 * Registers the default HTTP handler, which turns posted requests into network calls and
	 * their answers into posted result objects. Calling it again does nothing.
	 */
	public synchronized void registerDefault() {
		register(DefaultHttpHandler.getInstance());
	}

	/** Registering an object that is already registered is ignored. */
	public void register(Object subscriber) {
		synchronized (mEventBus) {
			if (!mEventBus.isRegistered(subscriber)) {
				mEventBus.register(subscriber);
			}
		}
	}

	public void unregister(Object subscriber) {
		synchronized (mEventBus) {
			if (mEventBus.isRegistered(subscriber)) {
				mEventBus.unregister(subscriber);
			}
		}
	}

	public void post(Object event) {
		mEventBus.post(event);
	}
}
