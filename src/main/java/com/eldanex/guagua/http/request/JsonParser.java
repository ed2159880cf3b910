package com.eldanex.guagua.http.request;

import org.json.JSONObject;

/** Lenient reads of server answers. */
public class JsonParser {

	/** The key's number (also from a numeric string), or def when it is missing or not a number. */
	public static int getInt(JSONObject object, String key, int def) {
		if (object == null || !object.has(key)) {
			return def;
		}
		Object v = object.opt(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return (int) Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
