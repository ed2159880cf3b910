package com.eldanex.commerce.lib.eventbus.subscriber.http;

import com.eldanex.commerce.lib.net.http.NetManager;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs each request on NetManager's background executor and posts the HttpResponseMode on the
 * EventBus when the exchange ends, successful or not. Cancelling marks the pending requests of a
 * tag; their answers are then dropped by the handler.
 */
public class DefaultHttpSender extends HttpSender {

	private final Set<HttpRequestMode> mPending = Collections.newSetFromMap(
			new ConcurrentHashMap<HttpRequestMode, Boolean>());

	@Override
	public void send(final HttpRequestMode requestMode) {
		mPending.add(requestMode);
		NetManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				HttpResponseMode responseMode = new HttpResponseMode();
				responseMode.httpRequestMode = requestMode;
				try {
					if (!requestMode.isCancelled()) {
						NetManager.getInstance().perform(requestMode, responseMode.httpResponse);
					}
				} finally {
					mPending.remove(requestMode);
				}
				postEvent(responseMode);
			}
		});
	}

	@Override
	public void cancleEvent(CancleEvent event) {
		if (event == null) {
			return;
		}
		for (HttpRequestMode mode : mPending) {
			if (mode.tag == event.tag) {
				mode.cancel();
			}
		}
	}
}
