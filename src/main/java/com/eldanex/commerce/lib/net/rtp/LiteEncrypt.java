/*
 * Encrypts and decrypts byte arrays with AES/ECB and no padding under one static key; each cipher
 * is built on first use and then cached.
 */
package com.eldanex.commerce.lib.net.rtp;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LiteEncrypt {
	public static byte[] key;
	public static Cipher cipherEnc;
	public static Cipher cipherDec;
	static {
		// Key: first 16 characters of a fixed string, in the platform default charset.
		key = "{KEY-PLACEHOLDER-0000-000000000000}".substring(0, 16).getBytes();
	}

	public static byte[] enc(byte[] bs) throws Exception {
		if (null == cipherEnc) {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			cipherEnc = Cipher.getInstance("AES/ECB/NoPadding");
			cipherEnc.init(Cipher.ENCRYPT_MODE, skeySpec);
		}
		byte[] srcData;
		// Zero-fills to whole 16-byte blocks, so 20 bytes become 32; dec keeps those zeros.
		if (bs.length % 16 != 0) {
			// 补零至16字节的整数倍
			srcData = new byte[(bs.length + 15) / 16 * 16];
			System.arraycopy(bs, 0, srcData, 0, bs.length);
		} else
			srcData = bs;
		byte[] result = cipherEnc.doFinal(srcData);
		return result;
	}

	public static byte[] dec(byte[] bs) throws Exception {
		if (null == cipherDec) {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			cipherDec = Cipher.getInstance("AES/ECB/NoPadding");
			cipherDec.init(Cipher.DECRYPT_MODE, skeySpec);
		}
		byte[] result = cipherDec.doFinal(bs);
		return result;
	}

}
