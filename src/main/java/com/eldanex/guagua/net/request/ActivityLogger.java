package com.eldanex.guagua.net.request;

/** Request helper of the settings screen, tagged with the screen that made it. */
public class ActivityLogger {

	private final String tag;

	public ActivityLogger(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
