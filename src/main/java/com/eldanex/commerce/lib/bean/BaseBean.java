package com.eldanex.commerce.lib.bean;

import com.eldanex.commerce.lib.eventbus.subscriber.http.ErrorObject;
import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the result beans. The server answers with the envelope
 * {"state": 0, "message": "...", "content": {...}}: state 0 is success and content goes to
 * parse(); any other state becomes the ErrorObject (state, message), and parse() gets its content
 * only when the failure carries some (e.g. the id a follow failed for).
 * The lenient getters below never throw: a missing key, a JSON null or a null object gives
 * ""/0/false/null.
 */
public class BaseBean extends IResultParser<JSONObject> implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mState;
	private String mMessage;

	/**
	 * Reads the envelope. On success parse() receives the "content" object (an empty object when
	 * the answer has none).
	 */
	@Override
	protected void resolve(JSONObject result) throws Exception {
		mState = getInt(result, "state");
		mMessage = getString(result, "message");
		if (mState == 0) {
			JSONObject content = getJSONObject(result, "content");
			parse(content != null ? content : new JSONObject());
		} else {
			setErrorObject(ErrorObject.build(mState, mMessage));
			JSONObject content = getJSONObject(result, "content");
			if (content != null && content.length() > 0) {
				parse(content);
			}
		}
	}

	/** Reads the content of a successful answer; nothing by default. */
	@Override
	public void parse(JSONObject content) throws Exception {
	}

	/** The state of the answer: the error code on failure, 0 on success. */
	public int getCode() {
		ErrorObject error = getErrorObject();
		return error != null ? error.getCode() : mState;
	}

	/** The message of the answer (null for failures made by the HTTP layer itself). */
	public String getMessage() {
		ErrorObject error = getErrorObject();
		return error != null ? error.getMessage() : mMessage;
	}

	public String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	public String getString(JSONObject json, String key, String def) {
		Object value = opt(json, key);
		if (value == null) {
			return def;
		}
		return value.toString();
	}

	public int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public int getInt(JSONObject json, String key, int def) {
		Object value = opt(json, key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return (int) Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException ignored) {
			}
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		return def;
	}

	public long getLong(JSONObject json, String key) {
		return getLong(json, key, 0L);
	}

	public long getLong(JSONObject json, String key, long def) {
		Object value = opt(json, key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			try {
				return Long.parseLong(text);
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(text);
				} catch (NumberFormatException ignored) {
				}
			}
		}
		return def;
	}

	public double getDouble(JSONObject json, String key) {
		return getDouble(json, key, 0d);
	}

	public double getDouble(JSONObject json, String key, double def) {
		Object value = opt(json, key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				return Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException ignored) {
			}
		}
		return def;
	}

	/** true, a non-zero number, "true" or "1" count as true. */
	public boolean getBoolean(JSONObject json, String key) {
		return getBoolean(json, key, false);
	}

	public boolean getBoolean(JSONObject json, String key, boolean def) {
		Object value = opt(json, key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			if ("true".equalsIgnoreCase(text)) {
				return true;
			}
			if ("false".equalsIgnoreCase(text)) {
				return false;
			}
			try {
				return Double.parseDouble(text) != 0;
			} catch (NumberFormatException ignored) {
			}
		}
		return def;
	}

	public JSONObject getJSONObject(JSONObject json, String key) {
		Object value = opt(json, key);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	public JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	public JSONArray getArray(JSONObject json, String key) {
		Object value = opt(json, key);
		return value instanceof JSONArray ? (JSONArray) value : null;
	}

	/** The element as text, "" when absent or JSON null. */
	public String getArrayString(JSONArray array, int index) {
		if (array == null) {
			return "";
		}
		Object value = array.opt(index);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	private static Object opt(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		Object value = json.opt(key);
		return value == JSONObject.NULL ? null : value;
	}
}
