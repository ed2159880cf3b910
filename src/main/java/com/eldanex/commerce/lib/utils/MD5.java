package com.eldanex.commerce.lib.utils;

import java.security.MessageDigest;

/**
 * MD5 digest as 32 lower-case hex characters, the form the payment parameters are signed with.
 */
public class MD5 {

	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			byte[] digest = md.digest();
			char[] out = new char[digest.length * 2];
			int k = 0;
			for (byte b : digest) {
				out[k++] = HEX[(b >>> 4) & 0xf];
				out[k++] = HEX[b & 0xf];
			}
			return new String(out);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}
}
