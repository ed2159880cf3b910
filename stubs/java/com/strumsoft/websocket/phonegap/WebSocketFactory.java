// Stand-in for the PhoneGap WebSocket bridge factory (com.strumsoft.websocket.phonegap): exposed to page script as
// "WebSocketFactory", it opens no sockets; it keeps the (empty) list of sockets that the screens close on exit.
package com.strumsoft.websocket.phonegap;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Vector;

public class WebSocketFactory {
	private final Vector<WebSocket> sockets = new Vector<WebSocket>();

	public WebSocketFactory(Context context, Handler handler, WebView webView) {
	}

	public Vector<WebSocket> getSocketList() {
		return sockets;
	}
}
