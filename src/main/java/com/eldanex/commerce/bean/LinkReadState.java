package com.eldanex.commerce.bean;

/**
 * Read state of the latest 1v1 call record: the call id and whether the user has seen it.
 */
public class LinkReadState {
	private String id;
	private boolean read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
