/*
 * Pairs a page name with a list of HomeAnchor items. The list is stored as passed, so later
 * changes the caller makes to it show through getDatalist.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.List;

public class RefreshEvent {
	private String pageName;
	private List<HomeAnchor> datalist;

	public RefreshEvent(String pageName, List<HomeAnchor> datalist) {
		this.pageName = pageName;
		this.datalist = datalist;
	}

	public String getPageName() {
		return pageName;
	}

	public List<HomeAnchor> getDatalist() {
		return datalist;
	}

}
