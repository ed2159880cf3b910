/*
 * Checked exception that the NetTransUtils readers throw when the buffer ends before the bytes
 * they need.
 */
package com.eldanex.commerce.lib.net.utils;

/***
 * 
 * 封装网络的数据长度异常
 * 
 ***/
public class NetTransException extends Exception {

	private static final long serialVersionUID = -1549549583129122004L;

	public NetTransException(String msg) {
		super(msg);
	}

}
