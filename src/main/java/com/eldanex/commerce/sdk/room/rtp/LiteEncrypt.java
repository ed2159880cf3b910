/*
 * Encrypts and decrypts byte arrays with AES in ECB mode without padding, under one static key.
 * Each direction builds its Cipher on its first call and reuses it afterwards. enc zero-fills the
 * input to a multiple of 16 bytes, and dec does not strip those fill bytes.
 */
package com.eldanex.commerce.sdk.room.rtp;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LiteEncrypt {
	public static byte[] key = "{243E20B0-48ED-11D2-97DA-00A024D77700}".substring(0, 16).getBytes();
	public static Cipher cipherEnc = null;
	public static Cipher cipherDec = null;

	public static byte[] enc(byte[] src) throws Exception {
		if(cipherEnc == null){
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
			cipherEnc = Cipher.getInstance("AES/ECB/NoPadding");
			cipherEnc.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		}
		
		byte[] uncoded;
		
		// NoPadding requires whole blocks, so zero-pad to a multiple of 16
		if (src.length % 16 == 0) {
			uncoded = src;
		} else {
			// Rounds up to the next whole block: 20 bytes gives (35 / 16) * 16 = 32, and the last
			// 12 bytes stay zero.
			int newLen = ((src.length + 15) / 16) * 16;
			uncoded = new byte[newLen];
			System.arraycopy(src, 0, uncoded, 0, src.length);
		}
		
		byte[] dest = cipherEnc.doFinal(uncoded);
		return dest;
	}

	public static byte[] dec(byte[] src) throws Exception {
		if(cipherDec == null){
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
			cipherDec = Cipher.getInstance("AES/ECB/NoPadding");
			cipherDec.init(Cipher.DECRYPT_MODE, secretKeySpec);
		}
		
		// The input length must be a multiple of 16, or doFinal throws.
		byte[] dest = cipherDec.doFinal(src);
		return dest;
	}

}
