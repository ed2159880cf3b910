// Stand-in for the FaceUnity demo module's Filter (com.faceunity.fulive.entity): a colour filter (kept inside the
// app's Serializable FaceBeauty, so Serializable).
package com.faceunity.fulive.entity;

import java.io.Serializable;

public class Filter implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String filterName;
	private final String description;

	public Filter(String filterName, String description) {
		this.filterName = filterName;
		this.description = description;
	}

	public String filterName() {
		return filterName;
	}

	public String description() {
		return description;
	}
}
