// Stand-in for TalkingData's Order (com.tendcloud.tenddata, analytics SDK): a plain holder of the order data the app reports.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class Order {
	public final String orderId;
	public final int total;
	public final String currency;
	public final List<String> items = new ArrayList<String>();

	private Order(String orderId, int total, String currency) {
		this.orderId = orderId;
		this.total = total;
		this.currency = currency;
	}

	public static Order createOrder(String orderId, int total, String currency) {
		return new Order(orderId, total, currency);
	}

	public Order addItem(String id, String category, String name, int unitPrice, int amount) {
		items.add(id + "," + category + "," + name + "," + unitPrice + "," + amount);
		return this;
	}
}
