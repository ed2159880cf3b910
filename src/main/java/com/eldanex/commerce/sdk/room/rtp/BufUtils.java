package com.eldanex.commerce.sdk.room.rtp;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads and writes RTP header fields in a frame buffer at a given offset. RTP header fields are in
 * network byte order (big-endian, RFC 3550). Reads past the end of the buffer throw
 * EOFException; writes past the end throw ArrayIndexOutOfBoundsException.
 */
public class BufUtils {

	private static void check(byte[] buf, int pos, int n) throws IOException {
		if (buf == null || pos < 0 || pos + n > buf.length) {
			throw new EOFException("need " + n + " bytes at " + pos);
		}
	}

	public static byte readByte(byte[] buf, int pos) throws IOException {
		check(buf, pos, 1);
		return buf[pos];
	}

	public static short readShort(byte[] buf, int pos) throws IOException {
		check(buf, pos, 2);
		return (short) (((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff));
	}

	public static int readInt(byte[] buf, int pos) throws IOException {
		check(buf, pos, 4);
		return ((buf[pos] & 0xff) << 24) | ((buf[pos + 1] & 0xff) << 16) | ((buf[pos + 2] & 0xff) << 8)
				| (buf[pos + 3] & 0xff);
	}

	public static void writeShort(byte[] buf, short value, int pos) {
		buf[pos] = (byte) (value >> 8);
		buf[pos + 1] = (byte) value;
	}

	public static void writeInt(byte[] buf, int value, int pos) {
		buf[pos] = (byte) (value >>> 24);
		buf[pos + 1] = (byte) (value >>> 16);
		buf[pos + 2] = (byte) (value >>> 8);
		buf[pos + 3] = (byte) value;
	}
}
