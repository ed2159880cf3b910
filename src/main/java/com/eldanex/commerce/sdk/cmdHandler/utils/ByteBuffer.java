package com.eldanex.commerce.sdk.cmdHandler.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Reader/writer of the room-server packet bodies (CQS, CAS and hall). Every multi-byte number is
 * little-endian, the byte order of the frame header (ProtocolsType.CV1): the number reads and
 * writes are those of lib.utils.ByteBuffer, which this class adds to. Strings on the wire are an
 * int16 byte length followed by the raw bytes (GB2312, or GB18030 for chat text), the same layout
 * the builders in RoomWriteData write by hand.
 *
 * new ByteBuffer(data) reads data from offset 0; new ByteBuffer() starts an empty buffer that
 * grows as it is written and is taken out with toByteArray(). Reads past the end throw
 * EOFException, which the parsers pass on as IOException.
 */
public class ByteBuffer extends com.eldanex.commerce.lib.utils.ByteBuffer {

	public ByteBuffer() {
	}

	public ByteBuffer(byte[] data) {
		super(data);
	}

	/** The next byte as 0..255. */
	public int readUnsignedByte() throws IOException {
		return readByte() & 0xff;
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
}
