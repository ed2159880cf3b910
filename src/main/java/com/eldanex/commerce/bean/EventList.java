package com.eldanex.commerce.bean;

import java.util.List;

/**
 * A list posted on the EventBus together with a type string that tells the subscribers which
 * list it is (e.g. LiveGiftSDK.TYPE_FOR_USER).
 */
public class EventList<T> {

	private final String type;
	private final List<T> list;

	public EventList(String type, List<T> list) {
		this.type = type;
		this.list = list;
	}

	public String getType() {
		return type;
	}

	public List<T> getList() {
		return list;
	}
}
