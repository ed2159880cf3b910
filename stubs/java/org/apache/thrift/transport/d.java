// Stand-in for an obfuscated Thrift TTransport (org.apache.thrift.transport.d), base of the in-tree transport b.
package org.apache.thrift.transport;

public abstract class d {
	/** read: up to len bytes into buf at off; returns the count. */
	public abstract int a(byte[] buf, int off, int len);

	/** write: len bytes of buf from off. */
	public abstract void b(byte[] buf, int off, int len);
}
