/*
 * Describes one tab: the menu view that selects it, the PageModel it shows, a PageResult callback,
 * an optional argument Bundle and a request code that defaults to -1. TabAdapter reads these when
 * it installs the page.
 */
package com.eldanex.commerce.ui.page;

import android.os.Bundle;
import android.view.View;

public class TabConfig {
	
	private Bundle argument;
	private View pagemenu;
	private PageModel openPage;
	private PageResult callback;
	private int mRequest;
	
	public TabConfig(View pagemenu, PageModel openPage, PageResult callback) {
		this.pagemenu = pagemenu;
		this.openPage = openPage;
		this.callback = callback;
		this.mRequest = -1;
	}

	/**
	 * Returns this so it can be chained after the constructor; it must be set before the pages are
	 * created to take effect.
	 */
	public TabConfig setRequestCode(int requestCode){
		this.mRequest = requestCode;
		return this;
	}
	
	public int getRequestCode(){
		return mRequest;
	}
	
	public void setArgument(Bundle argument) {
		this.argument = argument;
	}
	
	public View getPageMenu() {
		return pagemenu;
	}

	public Bundle getArgument() {
		return argument;
	}
	
	public PageModel getOpenPage() {
		return openPage;
	}
	
	public PageResult getCallback() {
		return this.callback;
	}
	
}
