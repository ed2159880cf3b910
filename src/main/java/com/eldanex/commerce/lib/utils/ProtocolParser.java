package com.eldanex.commerce.lib.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient JSON field access for response parsers: a missing or mistyped field gives the default
 * instead of an exception.
 */
public class ProtocolParser {

	public static JSONArray getArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static JSONObject getJsonObj(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	/** "" when absent or null. */
	public static String getJsonStr(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public static int getJsonInt(JSONObject json, String key) {
		return getJsonInt(json, key, 0);
	}

	public static int getJsonInt(JSONObject json, String key, int defValue) {
		return json == null ? defValue : json.optInt(key, defValue);
	}

	public static long getJsonLong(JSONObject json, String key) {
		return json == null ? 0 : json.optLong(key, 0);
	}

	/**
	 * Accepts true/false as well as 1/0 and "1"/"0".
	 */
	public static boolean getJsonBool(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return false;
		}
		Object v = json.opt(key);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v instanceof Number) {
			return ((Number) v).intValue() != 0;
		}
		String s = String.valueOf(v).trim();
		return "true".equalsIgnoreCase(s) || "1".equals(s);
	}
}
