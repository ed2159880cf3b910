/*
 * Subclass beans read typed values from parsed org.json objects and arrays through these helpers,
 * so their parsing code needs no try/catch of its own.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the partner-room (QiQi) WebSocket JSON beans: null-safe readers. A missing key or a
 * null object gives "", 0 or null instead of throwing.
 */
public class QiQiBaseBean {

	protected String getString(JSONObject obj, String key) {
		// A key holding JSON null also gives "".
		if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	protected int getInt(JSONObject obj, String key) {
		if (obj == null || key == null || !obj.has(key)) {
			return 0;
		}
		Object v = obj.opt(key);
		// Numbers are narrowed with intValue, so 3.9 gives 3; other values go through their
		// trimmed text, where " 42 " gives 42 and "42.0" or null give 0.
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	protected long getLong(JSONObject obj, String key) {
		if (obj == null || key == null || !obj.has(key)) {
			return 0L;
		}
		Object v = obj.opt(key);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	protected JSONObject getJSONObject(JSONObject obj, String key) {
		if (obj == null || key == null) {
			return null;
		}
		Object v = obj.opt(key);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		// An object sent as JSON text, such as {"a":1}, is parsed; text that does not parse gives
		// null.
		if (v instanceof String) {
			try {
				return new JSONObject((String) v);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	protected JSONObject getJSONObject(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		return array.optJSONObject(index);
	}

	protected JSONArray getArray(JSONObject obj, String key) {
		if (obj == null || key == null) {
			return null;
		}
		return obj.optJSONArray(key);
	}

	protected String getArrayString(JSONArray array, int index) {
		// isNull is also true past the end of the array, so any out-of-range index gives "".
		if (array == null || array.isNull(index)) {
			return "";
		}
		return array.optString(index, "");
	}
}
