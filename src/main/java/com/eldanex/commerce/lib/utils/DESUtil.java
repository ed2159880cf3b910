package com.eldanex.commerce.lib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for HTTP parameters (passwords, WeChat order fields) and encrypted URLs in responses.
 * Format, shared with the backend: DES/ECB/PKCS5Padding; the key is the first 8 bytes of the
 * UTF-8 key text (zero-filled when shorter); the text is UTF-8; the cipher text travels as
 * standard Base64 without line breaks.
 */
public class DESUtil {
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private static SecretKey makeKey(String key) throws Exception {
		byte[] k = new byte[8];
		byte[] src = key.getBytes("UTF-8");
		System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
	}

	/**
	 * Encrypts text with key; null when it cannot be encrypted.
	 */
	public static String encode(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(key));
			byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}

	/**
	 * Decrypts Base64 cipher text made by encode; "" when it cannot be decrypted.
	 */
	public static String decode(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, makeKey(key));
			byte[] out = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return "";
		}
	}
}
