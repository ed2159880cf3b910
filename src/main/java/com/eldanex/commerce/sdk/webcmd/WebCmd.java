/*
 * Holds one operation code and its string parameters keyed by int.
 */
package com.eldanex.commerce.sdk.webcmd;

import android.util.SparseArray;

public class WebCmd {
	
	public int operation;
	public SparseArray<String> params;

}
