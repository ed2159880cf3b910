package com.eldanex.commerce.lib.net.http;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs request parameters: adds "livesign", the lower-case hex MD5 of the parameters sorted by
 * name, joined as name=value&amp;... and followed by the signing key.
 */
public class SignHelper {

	public static final String SIGN_KEY_NAME = "livesign";

	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	public static void addSign(Map<String, String> params) {
		if (params == null) {
			return;
		}
		params.remove(SIGN_KEY_NAME);
		List<String> names = new ArrayList<String>(params.keySet());
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = params.get(name);
			sb.append(name).append('=').append(value == null ? "" : value);
		}
		sb.append(SIGN_KEY);
		params.put(SIGN_KEY_NAME, md5(sb.toString()));
	}

	private static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
