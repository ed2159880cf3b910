/*
 * Background loop that blocks on the owning client's socket, copies each datagram and passes it to
 * the listener. Receive failures are reported with RECEIVE_EXCEPTION and the loop carries on.
 * Clearing isRun stops the loop, and data that arrives after the flag drops is discarded.
 */
package com.eldanex.commerce.lib.net.udp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.DatagramPacket;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpReceiveThread extends Thread {

	private UdpSocketClient mUdpSocketClient;
	public AtomicBoolean isRun = new AtomicBoolean(true);
	private final int receiveMaxSize = 8 * 1024;
	private byte[] bufIn = new byte[receiveMaxSize];
	private int holdRate = 10;
	private UdpListener mUdpListener;

	public UdpReceiveThread(UdpSocketClient udp) {
		super("UdpReceiveThread");
		this.mUdpSocketClient = udp;
	}

	public synchronized void setUdpListener(UdpListener udpListener) {
		this.mUdpListener = udpListener;
	}

	@Override
	public void run() {
		while (true) {
			if (isRun.get()) {
				try {
					byte[] data = this.receive();
					// Rechecked after the blocking receive, so a datagram received after close is
					// not delivered.
					if (isRun.get()) {
						if (data != null && mUdpListener != null) {
							mUdpListener.onReceiveUdpData(data);
						}
					} else {
						LogUtils.d(UdpReceiveThread.class.getSimpleName(), "DVideoView UdpReceiveThread exit");
						return;
					}
				} catch (Exception e) {
					this.receiveError(e);
				}
			} else {
				break;
			}
		}
	}

	private synchronized void receiveError(Exception e) {
		if (mUdpListener != null) {
			mUdpListener.onUdpError(UdpListener.RECEIVE_EXCEPTION, e);
		}
	}

	/**
	 * Returns holdRate distinct values in [min, max), restarting the whole array on any repeat;
	 * max - min must be at least holdRate or the loop never ends.
	 */
	public int[] generateRandom(int min, int max) {
		int[] rand = new int[holdRate];
		for (int i = 0; i < holdRate; ++i) {
			rand[i] = (int) (Math.random() * (max - min) + min);
			for (int j = 0; j < i; ++j) {
				if (rand[i] == rand[j]) {
					// 出现重复时从头重新生成
					i = -1;
					break;
				}
			}
		}
		return rand;
	}

	private byte[] receive() throws Exception {
		DatagramPacket dp = new DatagramPacket(bufIn, bufIn.length);
		mUdpSocketClient.clientSocket.receive(dp);
		// bufIn is reused for every receive, so only the received length is copied out.
		byte[] data = new byte[dp.getLength()];
		System.arraycopy(dp.getData(), 0, data, 0, dp.getLength());
		return data;
	}
}
