/*
 * Reads a timestamp and joins each word of the "list" array into lib, one word per line, separated
 * by CRLF.
 */
package com.eldanex.commerce.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensitiveLibResolve extends com.eldanex.commerce.lib.bean.BaseBean {

	public long timestamp;
	/**
	 * lib is never cleared, so a second parse appends its first word directly to the earlier text
	 * with no separator.
	 */
	public StringBuilder lib = new StringBuilder();

	@Override
	public void parse(JSONObject c) throws Exception {
		timestamp = getLong(c, "timestamp");
		JSONArray wordList = getArray(c, "list");
		int len = wordList.length();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				if (i > 0) {
					lib.append("\r\n");
				}
				lib.append(getArrayString(wordList, i));
			}
		}
	}
}
