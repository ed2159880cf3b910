/*
 * Callback for received datagram bytes and for send or receive failures, tagged by one of the two
 * error codes.
 */
package com.eldanex.commerce.lib.net.udp;

public interface UdpListener {
		public static final int SEND_EXCEPTION = 1;
		public static final int RECEIVE_EXCEPTION = 2;

		public void onReceiveUdpData(byte[] data);

		public void onUdpError(int errorCode, Exception e);
	}
