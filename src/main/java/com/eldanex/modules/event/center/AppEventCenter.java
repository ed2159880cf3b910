package com.eldanex.modules.event.center;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

import org.greenrobot.eventbus.EventBus;

/** The older screens' access to the event bus: the app's one bus (EventBusManager). */
public class AppEventCenter {

	private static final AppEventCenter INSTANCE = new AppEventCenter();

	public static AppEventCenter getInstance() {
		return INSTANCE;
	}

	public EventBus getEventBus() {
		return EventBusManager.getInstance().mEventBus;
	}

	/** The same bus, under the name some screens use. */
	public EventBus getDispatcher() {
		return getEventBus();
	}
}
