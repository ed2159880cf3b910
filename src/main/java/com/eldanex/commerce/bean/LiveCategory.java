package com.eldanex.commerce.bean;

import java.io.Serializable;

/**
 * A category of the live list: shown name and the catetype sent to the server.
 */
public class LiveCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;

	public LiveCategory() {
	}

	public LiveCategory(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
