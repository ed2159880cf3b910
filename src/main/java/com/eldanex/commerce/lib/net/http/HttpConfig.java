/*
 * Contract for supplying HTTP header names and values as a map.
 */
package com.eldanex.commerce.lib.net.http;

import java.util.HashMap;

public interface HttpConfig {
	public HashMap<String, String> getHeader();
}
