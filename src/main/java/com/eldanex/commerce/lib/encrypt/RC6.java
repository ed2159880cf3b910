/*
 * Encrypts and decrypts byte arrays with a key table that keySchedule builds anew on every call.
 * Both directions transform each 16-byte block in place, reading and writing four little-endian
 * words through getInt and putInt.
 */
package com.eldanex.commerce.lib.encrypt;

/**
 * RC6-32/20/b block cipher (32-bit words, 20 rounds, key of any length up to 255 bytes), applied
 * block by block (ECB) to 16-byte blocks. Words are little-endian, as in the cipher's definition.
 * encrypt zero-pads the data to a whole number of blocks, like the AES path of the room links;
 * decrypt needs whole blocks.
 */
public class RC6 {
	private static final int ROUNDS = 20;
	/**
	 * These two constants seed the key table: entry 0 is P32, and each later entry adds Q32, with
	 * int overflow wrapping.
	 */
	private static final int P32 = 0xB7E15163;
	private static final int Q32 = 0x9E3779B9;
	private static final int BLOCK = 16;

	public static byte[] encrypt(byte[] data, byte[] key) {
		int[] s = keySchedule(key);
		// Rounds up to whole blocks: 20 bytes give ((20+15)/16)*16 = 32, and bytes 20..31 stay
		// zero. Empty data gives an empty result, and decrypt does not strip the zero padding.
		int len = ((data.length + BLOCK - 1) / BLOCK) * BLOCK;
		byte[] out = new byte[len];
		System.arraycopy(data, 0, out, 0, data.length);
		for (int off = 0; off < len; off += BLOCK) {
			encryptBlock(s, out, off);
		}
		return out;
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		if (data.length % BLOCK != 0) {
			throw new IllegalArgumentException("RC6 data length " + data.length + " is not a multiple of 16");
		}
		int[] s = keySchedule(key);
		byte[] out = data.clone();
		for (int off = 0; off < out.length; off += BLOCK) {
			decryptBlock(s, out, off);
		}
		return out;
	}

	private static int[] keySchedule(byte[] key) {
		if (key == null || key.length > 255) {
			throw new IllegalArgumentException("RC6 key must be 0..255 bytes");
		}
		// 44 round-key words: two added before the rounds, two used in each round and two added
		// after them.
		int t = 2 * ROUNDS + 4;
		int c = Math.max(1, (key.length + 3) / 4);
		int[] l = new int[c];
		// Walking the key from its last byte down packs it little-endian, so key bytes 01 02 03 04
		// make l[0] = 0x04030201.
		for (int i = key.length - 1; i >= 0; i--) {
			l[i / 4] = (l[i / 4] << 8) + (key[i] & 0xff);
		}
		int[] s = new int[t];
		s[0] = P32;
		for (int i = 1; i < t; i++) {
			s[i] = s[i - 1] + Q32;
		}
		int a = 0, b = 0, i = 0, j = 0;
		// Three passes over the longer table: a 16-byte key gives c = 4 and v = 3*44 = 132 mixing
		// steps.
		int v = 3 * Math.max(c, t);
		for (int k = 0; k < v; k++) {
			a = s[i] = Integer.rotateLeft(s[i] + a + b, 3);
			b = l[j] = Integer.rotateLeft(l[j] + a + b, a + b);
			i = (i + 1) % t;
			j = (j + 1) % c;
		}
		return s;
	}

	private static int getInt(byte[] b, int off) {
		return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >>> 8);
		b[off + 2] = (byte) (v >>> 16);
		b[off + 3] = (byte) (v >>> 24);
	}

	private static void encryptBlock(int[] s, byte[] buf, int off) {
		int a = getInt(buf, off);
		int b = getInt(buf, off + 4);
		int c = getInt(buf, off + 8);
		int d = getInt(buf, off + 12);
		b += s[0];
		d += s[1];
		for (int i = 1; i <= ROUNDS; i++) {
			int t = Integer.rotateLeft(b * (2 * b + 1), 5);
			int u = Integer.rotateLeft(d * (2 * d + 1), 5);
			a = Integer.rotateLeft(a ^ t, u) + s[2 * i];
			c = Integer.rotateLeft(c ^ u, t) + s[2 * i + 1];
			int tmp = a;
			a = b;
			b = c;
			c = d;
			d = tmp;
		}
		a += s[2 * ROUNDS + 2];
		c += s[2 * ROUNDS + 3];
		putInt(buf, off, a);
		putInt(buf, off + 4, b);
		putInt(buf, off + 8, c);
		putInt(buf, off + 12, d);
	}

	private static void decryptBlock(int[] s, byte[] buf, int off) {
		int a = getInt(buf, off);
		int b = getInt(buf, off + 4);
		int c = getInt(buf, off + 8);
		int d = getInt(buf, off + 12);
		c -= s[2 * ROUNDS + 3];
		a -= s[2 * ROUNDS + 2];
		// The register rotation is undone first, so b and d again hold the values t and u were
		// computed from during encryption.
		for (int i = ROUNDS; i >= 1; i--) {
			int tmp = d;
			d = c;
			c = b;
			b = a;
			a = tmp;
			int u = Integer.rotateLeft(d * (2 * d + 1), 5);
			int t = Integer.rotateLeft(b * (2 * b + 1), 5);
			c = Integer.rotateRight(c - s[2 * i + 1], t) ^ u;
			a = Integer.rotateRight(a - s[2 * i], u) ^ t;
		}
		d -= s[1];
		b -= s[0];
		putInt(buf, off, a);
		putInt(buf, off + 4, b);
		putInt(buf, off + 8, c);
		putInt(buf, off + 12, d);
	}
}
