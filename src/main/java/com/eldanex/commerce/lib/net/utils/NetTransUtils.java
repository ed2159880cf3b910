/*
 * Little-endian helpers for reading and writing shorts, ints and longs in byte arrays, plus
 * zero-terminated string reading and int-to-dotted-address formatting. The numeric readers check
 * the array length and throw NetTransException. The writers and string readers do no check, so an
 * out-of-range offset raises ArrayIndexOutOfBoundsException.
 */
package com.eldanex.commerce.lib.net.utils;

/**
 * 
 * 网络传输工具：读取网络字节
 * 
 */
public class NetTransUtils {

	public static boolean makeBoolean(byte[] buff, int pos) throws NetTransException {
		// Reads a full 4-byte int, so a nonzero value in any of the four bytes counts as true.
		int b = makeInt(buff, pos);
		return b != 0;
	}

	public static short makeByte(byte data) {
		short i = data;
		// Gives the unsigned value, e.g. byte -1 becomes 255.
		return (short) (i < 0 ? i + 256 : i);
	}

	public static int makeShort(byte[] buff, int pos) throws NetTransException {
		if (buff.length < pos + 2) {
			throw new NetTransException("length is too short");
		}
		// Unsigned result in 0..65535, e.g. bytes 00 80 give 32768.
		return ((buff[pos] & 0xff) | ((buff[pos + 1] & 0xff) << 8));
	}

	public static short makeShort2(byte[] buff, int pos) throws NetTransException {
		if (buff.length < pos + 2) {
			throw new NetTransException("length is too short");
		}
		// Same bytes as makeShort but cast to short, so 00 80 gives -32768.
		return (short) ((buff[pos] & 0xff) | ((buff[pos + 1] & 0xff) << 8));
	}

	public static int makeInt(byte[] buff, int pos) throws NetTransException {
		if (buff.length < pos + 4) {
			throw new NetTransException("length is too short");
		}
		return ((buff[pos] & 0xff) | ((buff[pos + 1] & 0xff) << 8) | ((buff[pos + 2] & 0xff) << 16) | ((buff[pos + 3] & 0xff) << 24));
	}

	public static long makeLong(byte[] buff, int pos) throws NetTransException {
		if (buff.length < pos + 8) {
			throw new NetTransException("length is too short");
		}
		// Each byte is widened to long before shifting, since an int shift count is taken mod 32
		// and the upper bytes would land in the wrong place.
		return (((long) (buff[pos] & 0xff) << 0) | ((long) (buff[pos + 1] & 0xff) << 8) | ((long) (buff[pos + 2] & 0xff) << 16) | ((long) (buff[pos + 3] & 0xff) << 24) | ((long) (buff[pos + 4] & 0xff) << 32) | ((long) (buff[pos + 5] & 0xff) << 40) | ((long) (buff[pos + 6] & 0xff) << 48) | ((long) (buff[pos + 7] & 0xff) << 56));
	}

	/**
	 * 读取以0结尾的字符串，最多读取max个字节
	 */
	public static String makeString(byte[] buff, int offset, int max) {
		int len = 0;
		// Stops at the first zero byte or after max bytes, whichever comes first; the zero is not
		// included, and the platform default charset decodes the bytes.
		while (len < max && buff[offset + len] != 0) {
			len++;
		}
		return new String(buff, offset, len);
	}

	/**
	 * 
	 * 按指定编码读取以0结尾的字符串，最多读取max个字节
	 * 
	 */
	public static String makeString(byte[] buff, int offset, int max, String encode) throws Exception {
		int len = 0;
		while (len < max && buff[offset + len] != 0) {
			len++;
		}
		return new String(buff, offset, len, encode);
	}

	public static void writeShort(byte[] buff, int offset, short value) {
		buff[offset] = (byte) (value & 0xff);
		// Mask and unsigned shift place the high byte second, the inverse of makeShort, e.g.
		// 0x1234 writes 34 12.
		buff[offset + 1] = (byte) ((value & 0xff00) >>> 8);
	}

	public static void writeInt(byte[] buff, int offset, int value) {
		buff[offset] = (byte) (value & 0xff);
		buff[offset + 1] = (byte) ((value & 0x0000ff00) >>> 8);
		buff[offset + 2] = (byte) ((value & 0x00ff0000) >>> 16);
		buff[offset + 3] = (byte) ((value & 0xff000000) >>> 24);
	}

	public static void writeLong(byte[] buff, int offset, long value) {
		buff[offset] = (byte) (value & 0xff);
		buff[offset + 1] = (byte) ((value & 0x000000000000ff00) >>> 8);
		buff[offset + 2] = (byte) ((value & 0x0000000000ff0000) >>> 16);
		buff[offset + 3] = (byte) ((value & 0x00000000ff000000) >>> 24);
		buff[offset + 4] = (byte) ((value & 0x000000ff00000000L) >>> 32);
		buff[offset + 5] = (byte) ((value & 0x0000ff0000000000L) >>> 40);
		buff[offset + 6] = (byte) ((value & 0x00ff000000000000L) >>> 48);
		buff[offset + 7] = (byte) ((value & 0xff00000000000000L) >>> 56);
	}

	public static String canvertIP(int ips) {
		String ip = "";
		ip += NetTransUtils.makeByte((byte) ((ips & 0xff000000) >>> 24)) + ".";
		ip += NetTransUtils.makeByte((byte) ((ips & 0x00ff0000) >>> 16)) + ".";
		ip += NetTransUtils.makeByte((byte) ((ips & 0x0000ff00) >>> 8)) + ".";
		ip += NetTransUtils.makeByte((byte) (ips & 0xff));
		return ip;
	}

}
