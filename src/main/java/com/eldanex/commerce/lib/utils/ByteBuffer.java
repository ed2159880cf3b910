package com.eldanex.commerce.lib.utils;

import java.io.EOFException;
import java.io.IOException;

/**
 * Little-endian reader/writer over a byte array, the byte order of every room-server packet
 * (the frame fields written with NetTransUtils.writeShort are read back through readShort).
 * new ByteBuffer(data) reads data from offset 0; new ByteBuffer() starts an empty buffer that
 * grows as it is written and is taken out with toByteArray(). Reads past the end throw
 * EOFException. Strings are not handled here: callers read or write the raw bytes and convert
 * them (UTF-16LE in the room packs).
 */
public class ByteBuffer {
	private byte[] buf;
	/** Read position. */
	private int pos;
	/** Number of valid bytes. */
	private int count;

	public ByteBuffer() {
		buf = new byte[64];
	}

	public ByteBuffer(byte[] data) {
		buf = data != null ? data : new byte[0];
		count = buf.length;
	}

	private void need(int n) throws IOException {
		if (n < 0 || pos + n > count) {
			throw new EOFException("need " + n + " bytes at " + pos + ", have " + (count - pos));
		}
	}

	private void ensure(int n) {
		if (count + n > buf.length) {
			int size = Math.max(buf.length * 2, count + n);
			byte[] b = new byte[size];
			System.arraycopy(buf, 0, b, 0, count);
			buf = b;
		}
	}

	/** Bytes left to read. */
	public int available() {
		return count - pos;
	}

	/**
	 * Copies the next len bytes into dst at off.
	 */
	public int read(byte[] dst, int off, int len) throws IOException {
		need(len);
		System.arraycopy(buf, pos, dst, off, len);
		pos += len;
		return len;
	}

	public byte readByte() throws IOException {
		need(1);
		return buf[pos++];
	}

	public short readShort() throws IOException {
		need(2);
		int v = (buf[pos] & 0xff) | ((buf[pos + 1] & 0xff) << 8);
		pos += 2;
		return (short) v;
	}

	/**
	 * Three-byte unsigned integer.
	 */
	public int readMidum() throws IOException {
		need(3);
		int v = (buf[pos] & 0xff) | ((buf[pos + 1] & 0xff) << 8) | ((buf[pos + 2] & 0xff) << 16);
		pos += 3;
		return v;
	}

	public int readInt() throws IOException {
		need(4);
		int v = (buf[pos] & 0xff) | ((buf[pos + 1] & 0xff) << 8) | ((buf[pos + 2] & 0xff) << 16)
				| ((buf[pos + 3] & 0xff) << 24);
		pos += 4;
		return v;
	}

	public long readLong() throws IOException {
		need(8);
		long v = 0;
		for (int i = 7; i >= 0; i--) {
			v = (v << 8) | (buf[pos + i] & 0xff);
		}
		pos += 8;
		return v;
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public void write(byte[] src, int off, int len) {
		ensure(len);
		System.arraycopy(src, off, buf, count, len);
		count += len;
	}

	public void writeByte(byte v) {
		ensure(1);
		buf[count++] = v;
	}

	public void writeShort(short v) {
		ensure(2);
		buf[count++] = (byte) v;
		buf[count++] = (byte) (v >> 8);
	}

	public void writeMidum(int v) {
		ensure(3);
		buf[count++] = (byte) v;
		buf[count++] = (byte) (v >> 8);
		buf[count++] = (byte) (v >> 16);
	}

	public void writeInt(int v) {
		ensure(4);
		buf[count++] = (byte) v;
		buf[count++] = (byte) (v >> 8);
		buf[count++] = (byte) (v >> 16);
		buf[count++] = (byte) (v >> 24);
	}

	public void writeLong(long v) {
		ensure(8);
		for (int i = 0; i < 8; i++) {
			buf[count++] = (byte) (v >> (8 * i));
		}
	}

	/**
	 * The bytes written so far (or the whole wrapped array), as a new array.
	 */
	public byte[] toByteArray() {
		byte[] out = new byte[count];
		System.arraycopy(buf, 0, out, 0, count);
		return out;
	}
}
