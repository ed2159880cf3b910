package com.eldanex.commerce.bean;

import java.io.Serializable;

/**
 * One impression tag of the global tag catalogue (globalconfig.do fields=impr_tags): anchor tags
 * describe an anchor, user tags are what users may give an anchor. tagRGB is a hex colour without
 * '#'.
 */
public class AnchorImpressionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int tagId;
	private String tagName;
	private String tagRGB;
	private int tagSort;
	private int tagType;

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagRGB() {
		return tagRGB;
	}

	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
	}

	public int getTagSort() {
		return tagSort;
	}

	public void setTagSort(int tagSort) {
		this.tagSort = tagSort;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}
}
