/*
 * Checked exception that the TcpTransUtils readers throw when a buffer is too short for the
 * requested field.
 */
package com.eldanex.commerce.lib.net.tcp;

public class TcpTransException extends Exception {
	private static final long serialVersionUID = -1549549583129122004L;

	public TcpTransException(String msg) {
		super(msg);
	}
}
