// Stand-in for the FaceUnity demo module's FilterEnum (com.faceunity.fulive.entity): the colour filter catalogue.
package com.faceunity.fulive.entity;

public enum FilterEnum {
	origin("origin", "原图"),
	ziran("ziran", "自然"),
	danya("danya", "淡雅"),
	fennen("fennen", "粉嫩"),
	qingxin("qingxin", "清新"),
	hongrun("hongrun", "红润");

	private final String filterName;
	private final String description;

	FilterEnum(String filterName, String description) {
		this.filterName = filterName;
		this.description = description;
	}

	public Filter filter() {
		return new Filter(filterName, description);
	}
}
