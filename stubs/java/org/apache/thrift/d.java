// Stand-in for an obfuscated Thrift TByteArrayOutputStream (org.apache.thrift.d), partner of the in-tree transport b:
// a ByteArrayOutputStream that exposes its buffer (a()) and length (b()).
package org.apache.thrift;

import java.io.ByteArrayOutputStream;

public class d extends ByteArrayOutputStream {
	public d(int size) {
		super(size);
	}

	/** The internal buffer (valid up to b()). */
	public byte[] a() {
		return buf;
	}

	/** Number of bytes written. */
	public int b() {
		return count;
	}
}
