/*
 * Owns one DatagramSocket on a system-chosen local port and the two threads that share it. send
 * only enqueues packs for UdpSendThread, while UdpReceiveThread delivers incoming data to the
 * listener.
 */
package com.eldanex.commerce.lib.net.udp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpSocketClient {
	public UdpPackBuffer packBuffer;

	private UdpReceiveThread udpReceiveThread = null;
	private UdpSendThread udpSendThread = null;
	public final BlockingQueue<UdpPack> waitSendQueue = new LinkedBlockingQueue<UdpPack>();

	public DatagramSocket clientSocket;

	public UdpSocketClient() throws SocketException {
		clientSocket = new DatagramSocket();

		udpReceiveThread = new UdpReceiveThread(this);
		// Both threads start at once, so data may arrive before setUdpListener is called; the
		// receive thread drops it while its listener is null.
		udpReceiveThread.start();

		udpSendThread = new UdpSendThread(this);
		udpSendThread.start();
	}

	public void setUdpListener(UdpListener udpListener) {
		udpReceiveThread.setUdpListener(udpListener);
		udpSendThread.setUdpListener(udpListener);
	}

	public void send(byte[] datas, InetAddress ip, int port) throws Exception {
		waitSendQueue.put(new UdpPack(datas, ip, port));
	}

	public void close() {
		LogUtils.d(UdpSocketClient.class.getSimpleName(), "DVideoView UdpSocketClient close");
		if (udpReceiveThread != null) {
			udpReceiveThread.isRun.set(false);
		}
		if (udpSendThread != null) {
			udpSendThread.isRun.set(false);
		}
		this.waitSendQueue.clear();
		// Closing the socket after clearing the flags unblocks the receive thread. Its pending
		// receive throws and is reported to the listener, then the loop sees the cleared flag and
		// ends; queued packs are already dropped.
		if (!clientSocket.isClosed())
			clientSocket.close();
	}
}
