/*
 * Drains the client's send queue, turning each UdpPack into a datagram on the shared socket; send
 * failures are only logged and the loop keeps going.
 */
package com.eldanex.commerce.lib.net.udp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.DatagramPacket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpSendThread extends Thread {

	private static String TAG = "UdpSendThread";
	private UdpSocketClient mUdpSocketClient;
	public AtomicBoolean isRun = new AtomicBoolean(true);

	public UdpSendThread(UdpSocketClient udp) {
		super("UdpSendThread");
		this.mUdpSocketClient = udp;
	}

	public void setUdpListener(UdpListener udpListener) {

	}

	@Override
	public void run() {
		BlockingQueue<UdpPack> queue = mUdpSocketClient.waitSendQueue;
		while (true) {
			try {
				if (isRun.get()) {

					// The one-second timeout lets the loop notice a cleared isRun even when
					// nothing is queued; a pack dequeued after the flag drops is not sent.
					UdpPack pair = queue.poll(1000, TimeUnit.MILLISECONDS);
					if (isRun.get()) {
						if (pair != null) {
							DatagramPacket dp = new DatagramPacket(pair.getData(), pair.getData().length, pair.getIp(), pair.getPort());
							mUdpSocketClient.clientSocket.send(dp);
						}
					} else {
						LogUtils.d(UdpSendThread.class.getSimpleName(), "DVideoView UdpSendThread exit");
						break;
					}
				} else {
					LogUtils.d(UdpSendThread.class.getSimpleName(), "DVideoView UdpSendThread exit");
					break;
				}

			} catch (Exception e) {
				LogUtils.i(TAG, e.toString());
			}
		}
	}
}
