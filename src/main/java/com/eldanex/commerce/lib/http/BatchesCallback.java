/*
 * Receiver for paged-load outcomes: refresh results, next-page results and failures.
 */
package com.eldanex.commerce.lib.http;

import java.util.ArrayList;

public interface BatchesCallback<T> {
	
	public void refreshResult(ArrayList<T> list);
	
	public void getMoreResult(ArrayList<T> list); 
	
	public  void requestFailed();
}
