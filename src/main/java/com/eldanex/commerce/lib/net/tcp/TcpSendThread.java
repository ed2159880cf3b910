/*
 * Background writer for a TcpSocketClient. It blocks in getSendData until a packet is queued,
 * connects the client if the socket is not yet connected, then writes and flushes the bytes. Any
 * failure marks the client disconnected and reports onDisconnect with code 1. The packet taken
 * from the queue is not put back, and the loop continues until isRun is cleared.
 */
package com.eldanex.commerce.lib.net.tcp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;

public class TcpSendThread extends Thread{
	public volatile boolean isRun=true;
	private TcpSocketClient tcpSocketClient;
	public OutputStream outputStream;
	private TcpListener tcpListener;
	private static final String TAG=TcpSendThread.class.getSimpleName();
	public TcpSendThread(TcpSocketClient tcp){
		super("TcpSendThread");
		tcpSocketClient=tcp;
	}
	
	public void setTcpListener(TcpListener tcpListener) {
		this.tcpListener = tcpListener;
	}
	
	public void run(){
		final BlockingQueue<byte[]> waitSendQueue=tcpSocketClient.waitSendQueue;
		while (isRun) {
			try {
				byte[] data = tcpSocketClient.getSendData();
				if (data != null) {
					// A new Socket reports itself not connected, so the next check calls
					// connect(), which replaces the socket and sets outputStream.
					if (tcpSocketClient.socket == null) {
						tcpSocketClient.socket = new Socket();
					}
					if (!tcpSocketClient.socket.isConnected()) {
						tcpSocketClient.connect();
					}
					outputStream.write(data);
					outputStream.flush();
					LogUtils.e("hi", "========>tcpSendThread  send packet finished:");
				}
			}  catch (Exception e) {
				LogUtils.e("hi", "=======>tcpSendThread error:"+e);
				throwError(e);
			}
		}
	}
	private void throwError(Exception e) {
		LogUtils.e(TAG, "TcpSendThread 连接异常:" + e.toString());
		tcpSocketClient.isConnected = false;
		if (tcpListener != null) {
			tcpListener.onDisconnect(1, e.toString());
		}
	}
}
