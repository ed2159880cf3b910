package com.eldanex.commerce.sdk.room.rtp;

import java.net.InetAddress;

/**
 * One datagram waiting in UdpSocketClient's send queue: payload and destination.
 */
public class UdpPack {
	private final byte[] data;
	private final InetAddress ip;
	private final int port;

	public UdpPack(byte[] data, InetAddress ip, int port) {
		this.data = data;
		this.ip = ip;
		this.port = port;
	}

	public byte[] getData() {
		return data;
	}

	public InetAddress getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
