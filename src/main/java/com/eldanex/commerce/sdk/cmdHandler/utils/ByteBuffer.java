package com.eldanex.commerce.sdk.cmdHandler.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Reader/writer of the room-server packet bodies (CQS, CAS and hall). Every multi-byte number is
 * little-endian, the byte order of the frame header (ProtocolsType.CV1). Strings on the wire are
 * an int16 byte length followed by the raw bytes (GB2312, or GB18030 for chat text), the same
 * layout the builders in RoomWriteData write by hand.
 *
 * new ByteBuffer(data) reads data from offset 0; new ByteBuffer() starts an empty buffer that
 * grows as it is written and is taken out with toByteArray(). Reads past the end throw
 * EOFException, which the parsers pass on as IOException.
 */
public class ByteBuffer {

	private byte[] buf;
	/** Read position. */
	private int pos;
	/** Number of valid bytes. */
	private int count;

	public ByteBuffer() {
		buf = new byte[128];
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

	// ------------------------------------------------------------------ reading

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

	/** The next byte as 0..255. */
	public int readUnsignedByte() throws IOException {
		return readByte() & 0xff;
	}

	public short readShort() throws IOException {
		need(2);
		int v = (buf[pos] & 0xff) | ((buf[pos + 1] & 0xff) << 8);
		pos += 2;
		return (short) v;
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

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	/**
	 * Reads an int16 length and that many bytes, decoded with the given charset. The text ends at
	 * the first NUL, since the server side writes C strings.
	 */
	private String readString(String charset) throws IOException {
		int len = readShort() & 0xffff;
		byte[] b = new byte[len];
		read(b, 0, len);
		String s = new String(b, charset);
		int end = s.indexOf('\0');
		return end >= 0 ? s.substring(0, end) : s;
	}

	public static String readGB2312String(ByteBuffer data) throws IOException {
		// GBK is a superset of GB2312, so names written by GBK clients still decode.
		return data.readString("GBK");
	}

	public static String readGB18030String(ByteBuffer data) throws IOException {
		return data.readString("GB18030");
	}

	/** The byte as 0..255, for rule bytes read with readByte. */
	public static int readUnsignedByte(byte b) {
		return b & 0xff;
	}

	/**
	 * The 64 bits of value read as an unsigned number, for equip states that use the top bit.
	 */
	public static BigDecimal readUnsignedLong(long value) throws IOException {
		if (value >= 0) {
			return new BigDecimal(value);
		}
		long low = value & 0x7fffffffffffffffL;
		return new BigDecimal(low).add(new BigDecimal(Long.MAX_VALUE)).add(BigDecimal.ONE);
	}

	// ------------------------------------------------------------------ writing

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

	public void writeFloat(float v) {
		writeInt(Float.floatToIntBits(v));
	}

	public void writeDouble(double v) {
		writeLong(Double.doubleToLongBits(v));
	}

	/**
	 * java.io.DataOutput form: unsigned int16 length in big-endian order, then the text in
	 * (modified) UTF-8. Only used for the fixed texts of the gift packets 1159 and 7018.
	 */
	public void writeUTF(String s) throws IOException {
		byte[] b;
		try {
			b = (s == null ? "" : s).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e.toString());
		}
		if (b.length > 0xffff) {
			throw new IOException("string too long: " + b.length);
		}
		writeByte((byte) (b.length >> 8));
		writeByte((byte) b.length);
		write(b, 0, b.length);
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
