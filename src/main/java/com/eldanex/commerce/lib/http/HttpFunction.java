package com.eldanex.commerce.lib.http;

import com.eldanex.commerce.lib.eventbus.subscriber.http.HttpRequestMode;
import com.eldanex.commerce.lib.eventbus.subscriber.http.HttpResponse;
import com.eldanex.commerce.lib.net.http.NetManager;

import java.io.IOException;
import java.util.Map;

/**
 * Synchronous HTTP calls for code that runs on its own worker threads (BatchesRequest,
 * LiveGiftSDK). They go through NetManager's transport, so the backend rewrite and the configured
 * headers apply. Anything but a 200 answer with a body throws.
 */
public class HttpFunction {

	public static String get(String url) throws Exception {
		return call(new HttpRequestMode(HttpRequestMode.METHOD_GET, url, null, null, null, null));
	}

	public static String post(String url, Map<String, String> params) throws Exception {
		return call(new HttpRequestMode(HttpRequestMode.METHOD_POST, url, params, null, null, null));
	}

	private static String call(HttpRequestMode mode) throws Exception {
		HttpResponse response = new HttpResponse();
		NetManager.getInstance().perform(mode, response);
		if (response.exception != null) {
			throw response.exception;
		}
		if (!response.isOk()) {
			throw new IOException("HTTP " + response.statusCode + " for " + mode.url);
		}
		return response.body;
	}
}
