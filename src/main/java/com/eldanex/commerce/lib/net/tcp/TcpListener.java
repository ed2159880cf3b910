/*
 * Callbacks for the TCP threads: received data, read errors from the receive thread, and
 * disconnects from the send thread.
 */
package com.eldanex.commerce.lib.net.tcp;

public interface TcpListener {
	public void onReceiveData(byte[] datas);
	public void onError(int what,String msg);
	public void onDisconnect(int what,String msg);
}
