// Stand-in for the PhoneGap WebSocket bridge socket (com.strumsoft.websocket.phonegap): a socket handle that can be closed.
package com.strumsoft.websocket.phonegap;

public class WebSocket {
	private volatile boolean closed;

	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}
}
