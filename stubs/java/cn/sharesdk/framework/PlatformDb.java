// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the stored authorization of a platform (empty: never signed in).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
	private final Map<String, String> values = new HashMap<String, String>();

	public String getUserId() {
		return get("userID");
	}

	public String getToken() {
		return get("token");
	}

	public long getExpiresIn() {
		String v = values.get("expiresIn");
		return v == null ? 0L : Long.parseLong(v);
	}

	public String getUserIcon() {
		return get("icon");
	}

	public String get(String key) {
		String v = values.get(key);
		return v == null ? "" : v;
	}

	boolean isValid() {
		return !get("token").isEmpty();
	}

	void clear() {
		values.clear();
	}
}
