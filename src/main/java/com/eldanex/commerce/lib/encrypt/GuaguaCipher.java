/*
 * Holds a cipher scheme and key bytes and encrypts or decrypts with them, switching on CipherType
 * to the static AES/ECB/NoPadding helpers, RC6 or a pass-through. Each helper builds a CipherKey,
 * gets a javax.crypto Cipher through getCihper, calls doFinal and hands the Cipher back through
 * freeCipher. Once userCacheCipher turns useCache on, Ciphers come from per-key ObjectPools in the
 * shared map; before that a fresh Cipher is created and initialised on every call. newInstance
 * returns one shared instance for NO_CIPHER.
 */
package com.eldanex.commerce.lib.encrypt;

import com.google.common.collect.MapMaker;
import com.eldanex.base.ObjectPool;

import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GuaguaCipher {
	/**
	 * Process-wide switch read by getCihper and freeCipher; userCacheCipher only ever sets it to
	 * true.
	 */
	private static boolean useCache = false;
	public static GuaguaCipher NO_CIPHER = null;
	static {
		GuaguaCipher.NO_CIPHER = new GuaguaCipher(CipherType.NO_CIPHER, "");
	}
	public static void userCacheCipher(){
		useCache = true;
	}

	public static GuaguaCipher newInstance(CipherType ctype, String key) {
		return ctype == CipherType.NO_CIPHER ?
				NO_CIPHER : new GuaguaCipher(ctype, key);
	}

	public final CipherType cipherType;
	final byte[] key;

	private GuaguaCipher(CipherType ctype, String sKey) {
		cipherType = ctype;
		// getBytes uses the platform default charset; for AES the resulting length must be 16, 24
		// or 32 bytes or Cipher.init rejects the key.
		key = sKey.getBytes();
	}

	public byte[] decrypt(byte[] data) throws Exception {
		byte[] result = null;
		switch (cipherType) {
		case AES_C_LOGIN:
			// convert swaps bytes within data itself, so the caller's array is modified.
			result = decryptAesEcbNopadding(key, convert(data));
			break;
		case AES_C:
			result = decryptAesEcbNopadding(key, data);
			break;
		case RC6_C:
			result = RC6.decrypt(data, key);
			break;
		case NO_CIPHER:
			result = data;
			break;
		}
		return result;
	}

	public byte[] encrypt(byte[] data) throws Exception {
		byte[] result = null;
		switch (cipherType) {
		case AES_C_LOGIN:
			result = encryptAesEcbNopadding(key, convert(data));
			break;
		case AES_C:
			result = encryptAesEcbNopadding(key, data);
			break;
		case RC6_C:
			result = RC6.encrypt(data, key);
			break;
		case NO_CIPHER:
			result = data;
			break;
		}
		return result;
	}

	/**
	 * Guava MapMaker builds a concurrent map; each entry holds the pool of initialised Ciphers for
	 * one key, algorithm, transformation and mode.
	 */
	static Map<CipherKey, ObjectPool<Cipher>> map = null;
	static {
		map = new MapMaker().makeMap();
	}

	/**
	 * Compares key by content through Arrays.equals and Arrays.hashCode, so CipherKeys built fresh
	 * on each call from equal key bytes find the same pool entry.
	 */
	static class CipherKey {
		final byte[] key;
		final String algorithm;
		final String transformation;
		final int decryptMode;

		public CipherKey(byte[] key, String algorithm, String transformation, int decryptMode) {
			this.key = key;
			this.algorithm = algorithm;
			this.transformation = transformation;
			this.decryptMode = decryptMode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((algorithm == null) ? 0 : algorithm.hashCode());
			result = prime * result + decryptMode;
			result = prime * result + Arrays.hashCode(key);
			result = prime * result + ((transformation == null) ? 0 : transformation.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CipherKey other = (CipherKey) obj;
			if (algorithm == null) {
				if (other.algorithm != null)
					return false;
			} else if (!algorithm.equals(other.algorithm))
				return false;
			if (decryptMode != other.decryptMode)
				return false;
			if (!Arrays.equals(key, other.key))
				return false;
			if (transformation == null) {
				if (other.transformation != null)
					return false;
			} else if (!transformation.equals(other.transformation))
				return false;
			return true;
		}

	}

	private static Cipher getCihper(CipherKey key) throws Exception {
		Cipher cipher = null;
		if (useCache) {
			// Depends on a pool already being registered under this key in map.
			ObjectPool<Cipher> pool = map.get(key);
			cipher = pool.get();
		} else {
			SecretKeySpec skeySpec = new SecretKeySpec(key.key, key.algorithm);
			cipher = Cipher.getInstance(key.transformation);
			cipher.init(key.decryptMode, skeySpec);
		}
		return cipher;
	}

	private static void freeCipher(CipherKey key, Cipher cipher) {
		if (useCache)
			map.get(key).free(cipher);
	}
	
	
	static byte[] decryptAesEcbNopadding(byte[] key, byte[] data) throws Exception {
		CipherKey cipherKey = new CipherKey(key, "AES", "AES/ECB/NoPadding", Cipher.DECRYPT_MODE);
		Cipher cipher = getCihper(cipherKey);
		// NoPadding makes doFinal demand a length that is a multiple of 16; any zero padding added
		// when encrypting stays in the output.
		byte[] result = cipher.doFinal(data);
		freeCipher(cipherKey, cipher);
		return result;
	}

	static byte[] encryptAesEcbNopadding(byte[] key, byte[] data) throws Exception {
		CipherKey cikeyPhper = new CipherKey(key, "AES", "AES/ECB/NoPadding", Cipher.ENCRYPT_MODE);
		Cipher cipher = getCihper(cikeyPhper);

		byte[] new_data = null;
		// Zero-pads to the next 16-byte boundary, e.g. 20 bytes becomes (20+15)/16*16 = 32 with 12
		// trailing zeros; input that is already aligned is used as is.
		if (data.length % 16 != 0) {
			new_data = new byte[((data.length + 15) / 16) * 16];
			System.arraycopy(data, 0, new_data, 0, data.length);
		} else
			new_data = data;
		byte[] result = cipher.doFinal(new_data);
		freeCipher(cikeyPhper, cipher);
		return result;
	}

	static byte[] decryptRc6(byte[] key, byte[] data) throws Exception {
		CipherKey cipherKey = new CipherKey(key, "RC6", "RC6", Cipher.DECRYPT_MODE);
		Cipher cipher = getCihper(cipherKey);
		byte[] result = cipher.doFinal(data);
		freeCipher(cipherKey, cipher);
		return result;
	}

	static byte[] encryptRc6(byte[] key, byte[] data) throws Exception {
		CipherKey cikeyPhper = new CipherKey(key, "RC6", "RC6", Cipher.ENCRYPT_MODE);
		Cipher cipher = getCihper(cikeyPhper);
		// Same zero padding as the AES path, with a 16-byte block.
		byte blockSize = 16;
		byte[] new_data = null;
		if (data.length % blockSize != 0) {
			new_data = new byte[((data.length + blockSize - 1) / blockSize) * blockSize];
			System.arraycopy(data, 0, new_data, 0, data.length);
		} else
			new_data = data;
		byte[] result = cipher.doFinal(new_data);
		freeCipher(cikeyPhper, cipher);
		return result;
	}

	static byte[] convert(byte[] bs) {
		// Swaps each even index i below halfLen with halfLen+i; for length 8 that swaps bytes 0
		// and 4, then 2 and 6. Applying it twice restores the array, and with an odd length the
		// last byte stays put.
		int halfLen = bs.length / 2;
		for (int i = 0; i < halfLen; i += 2)
			swap(bs, i, halfLen + i);
		return bs;
	}

	private static void swap(byte[] bs, int i, int j) {
		byte t = bs[i];
		bs[i] = bs[j];
		bs[j] = t;
	}
}
