/*
 * Shared mutable list of mic index values, seeded with 0 and 2 at class load.
 */
package com.eldanex.commerce.sdk.logic;

import java.util.ArrayList;

public class AVParams {

	public static ArrayList<Integer> MIC_INDEX = new ArrayList<Integer>();

	static {
		MIC_INDEX.add(0);
		MIC_INDEX.add(2);
	}
}
