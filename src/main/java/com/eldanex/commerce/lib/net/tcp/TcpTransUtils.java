/*
 * Static helpers that read and write little-endian integers in byte arrays, read zero-terminated
 * strings, and format an int as a dotted IPv4 string. The integer readers check the buffer length
 * and throw TcpTransException if it is too short; the writers and string readers make no such
 * check. TcpPackBuffer and TcpReceiveThread use the short helpers for the packet header.
 */
package com.eldanex.commerce.lib.net.tcp;

public class TcpTransUtils {
	/**
	 * Reads four bytes; any nonzero value gives true.
	 */
	public static boolean makeBoolean(byte[] buf, int i) throws TcpTransException {
		int b = makeInt(buf, i);
		return b != 0;
	}

	/**
	 * Returns the byte as an unsigned value from 0 to 255. Example: (byte) 0xF0, which is -16,
	 * gives 240.
	 */
	public static short makeByte(byte b) {
		int value = b;
		return (short) (value < 0 ? value + 0x100 : value);
	}

	/**
	 * Unsigned result from 0 to 65535: bytes FF 7F give 32767, and bytes FF FF give 65535.
	 */
	public static int makeShort(byte[] buf, int i) throws TcpTransException {
		if ((buf.length < i + 2)) {
			throw new TcpTransException("length is too short");
		}
		int a1 = buf[i + 0];
		int a2 = buf[i + 1];
		return (a1 & 0xFF) | ((a2 & 0xFF) << 8);
	}
	
	
	/**
	 * Reads the same bytes as makeShort but keeps the sign: FF FF gives -1.
	 */
	public static short makeShort2(byte[] buf, int i) throws TcpTransException {
		if ((buf.length < i + 2)) {
			throw new TcpTransException("length is too short");
		}
		int a1 = buf[i + 0];
		int a2 = buf[i + 1];
		return (short)((a1 & 0xFF) | ((a2 & 0xFF) << 8));
	}

	/**
	 * Low byte first: bytes 01 02 00 00 give 0x0201, which is 513.
	 */
	public static int makeInt(byte[] buf, int i) throws TcpTransException {
		if ((buf.length < i + 4)) {
			throw new TcpTransException("length is too short");
		}
		int a1 = buf[i + 0];
		int a2 = buf[i + 1];
		int a3 = buf[i + 2];
		int a4 = buf[i + 3];
		return (a1 & 0xFF) | ((a2 & 0xFF) << 8) | ((a3 & 0xFF) << 16) | ((a4 & 0xFF) << 24);
	}

	public static long makeLong(byte[] buf, int i) throws TcpTransException {
		if ((buf.length < i + 8)) {
			throw new TcpTransException("length is too short");
		}

		final long a1 = buf[i + 0];
		final long a2 = buf[i + 1];
		final long a3 = buf[i + 2];
		final long a4 = buf[i + 3];
		final long a5 = buf[i + 4];
		final long a6 = buf[i + 5];
		final long a7 = buf[i + 6];
		final long a8 = buf[i + 7];

		return (((a1 & 0xFFL) << 0) | ((a2 & 0xFFL) << 8) | ((a3 & 0xFFL) << 16) | ((a4 & 0xFFL) << 24) | ((a5 & 0xFFL) << 32)
				| ((a6 & 0xFFL) << 40) | ((a7 & 0xFFL) << 48) | ((a8 & 0xFFL) << 56));
	}

	/**
	 * Stops at the first zero byte or after maxLength bytes, and decodes with the platform default
	 * charset. Reading past the end of the array throws.
	 */
	public static String makeString(byte[] buf, int i, int maxLength) {
		int length = 0;
		for (int j = 0; j < maxLength; j++) {
			if (buf[i + j] == 0) {
				break;
			}
			length++;
		}
		return new String(buf, i, length);
	}

	public static String makeString(byte[] buf, int i, int maxLength, String encoding) throws Exception {
		int length = 0;
		for (int j = 0; j < maxLength; j++) {
			if (buf[i + j] == 0) {
				break;
			}
			length++;
		}
		return new String(buf, i, length, encoding);
	}

	/**
	 * Writes the low byte first: 0x1234 becomes 34 12.
	 */
	public static void writeShort(byte[] buf, int i, short value) {
		buf[i + 0] = (byte) (value & 0xFF);
		buf[i + 1] = (byte) ((value & 0xFF00) >>> 8);
	}

	public static void writeInt(byte[] buf, int i, int value) {
		buf[i + 0] = (byte) (value & 0xFF);
		buf[i + 1] = (byte) ((value & 0xFF00) >>> 8);
		buf[i + 2] = (byte) ((value & 0xFF0000) >>> 16);
		buf[i + 3] = (byte) ((value & 0xFF000000) >>> 24);
	}

	public static void writeLong(byte[] buf, int i, long value) {
		final byte a1 = (byte) (value & 0xFFL);
		final byte a2 = (byte) ((value & 0xFF00L) >>> 8);
		final byte a3 = (byte) ((value & 0xFF0000L) >>> 16);
		final byte a4 = (byte) ((value & 0xFF000000L) >>> 24);
		final byte a5 = (byte) ((value & 0xFF00000000L) >>> 32);
		final byte a6 = (byte) ((value & 0xFF0000000000L) >>> 40);
		final byte a7 = (byte) ((value & 0xFF000000000000L) >>> 48);
		final byte a8 = (byte) ((value & 0xFF00000000000000L) >>> 56);

		buf[i + 0] = a1;
		buf[i + 1] = a2;
		buf[i + 2] = a3;
		buf[i + 3] = a4;
		buf[i + 4] = a5;
		buf[i + 5] = a6;
		buf[i + 6] = a7;
		buf[i + 7] = a8;
	}

	public static String canvertIP(int ip) {
		String s = "";
		s += makeByte((byte) ((ip & 0xFF000000L) >>> 24)) + ".";
		s += makeByte((byte) ((ip & 0x00FF0000L) >>> 16)) + ".";
		s += makeByte((byte) ((ip & 0x0000FF00L) >>> 8)) + ".";
		s += makeByte((byte) ((ip & 0x000000FFL) >>> 0));
		return s;
	}
}
