/*
 * Lists the message cipher schemes, each keyed by a one-byte id with its own encrypt, decrypt and
 * length check. The AES kinds call GuaguaCipher's AES/ECB/NoPadding helpers, RC6_C calls RC6 and
 * NO_CIPHER returns its input. getCipherType turns a wire id back into a constant.
 */
package com.eldanex.commerce.lib.encrypt;

public enum CipherType {
	NO_CIPHER((byte) 0) {
		@Override
		public boolean veriferLength(int keyLen, int dataLen) {
			return dataLen == 0;
		}

		@Override
		public byte[] decrypt(byte[] key, byte[] data) throws Exception {
			return data;
		}

		@Override
		public byte[] encrypt(byte[] key, byte[] data) throws Exception {
			return data;
		}

	},
	AES_C((byte) 1) {
		@Override
		public boolean veriferLength(int keyLen, int dataLen) {
			// True only when the key length is a multiple of 16 and the data is under 16 bytes;
			// RC6_C uses the same test.
			return (keyLen % 16 == 0) && (dataLen < 16);
		}

		@Override
		public byte[] decrypt(byte[] key, byte[] data) throws Exception {
			return GuaguaCipher.decryptAesEcbNopadding(key, data);
		}

		@Override
		public byte[] encrypt(byte[] key, byte[] data) throws Exception {
			return GuaguaCipher.encryptAesEcbNopadding(key, data);
		}

	},
	RC6_C((byte) 2) {
		@Override
		public boolean veriferLength(int keyLen, int dataLen) {
			return (keyLen % 16 == 0) && (dataLen < 16);
		}

		@Override
		public byte[] decrypt(byte[] key, byte[] data) throws Exception {
			return RC6.decrypt(data, key);
		}

		@Override
		public byte[] encrypt(byte[] key, byte[] data) throws Exception {
			return RC6.encrypt(data, key);
		}

	},
	// 登陆过程的加解密，数据在AES前先经过convert交换字节
	AES_C_LOGIN((byte) 0xff) {
		@Override
		public boolean veriferLength(int keyLen, int dataLen) {
			return false;
		}

		@Override
		public byte[] decrypt(byte[] key, byte[] data) throws Exception {
			// convert rearranges the caller's array in place before AES runs.
			return GuaguaCipher.decryptAesEcbNopadding(key, GuaguaCipher.convert(data));
		}

		@Override
		public byte[] encrypt(byte[] key, byte[] data) throws Exception {
			return GuaguaCipher.encryptAesEcbNopadding(key, GuaguaCipher.convert(data));
		}

	};
	public final byte id;

	CipherType(int id) {
		// The enum arguments are bytes widened to int, so this cast restores them exactly;
		// AES_C_LOGIN's 0xff is stored as -1.
		this.id = (byte) id;
	}

	public abstract byte[] decrypt(byte[] key, byte[] data) throws Exception;

	public abstract byte[] encrypt(byte[] key, byte[] data) throws Exception;

	public abstract boolean veriferLength(int keyLen, int dataLen);

	public static CipherType getCipherType(byte id) {
		for (CipherType cipherType : CipherType.values()) {
			if (cipherType.id == id)
				return cipherType;
		}
		// Returns null for an id no constant uses, so callers must check before dispatching.
		return null;
	}
}
