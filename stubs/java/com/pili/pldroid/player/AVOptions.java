// Stand-in for PLDroidPlayer's AVOptions (com.pili.pldroid.player): player options, kept as given.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
	private final Map<String, Integer> ints = new HashMap<String, Integer>();

	public void setInteger(String key, int value) {
		ints.put(key, value);
	}

	public int getInteger(String key, int defaultValue) {
		Integer v = ints.get(key);
		return v == null ? defaultValue : v;
	}
}
