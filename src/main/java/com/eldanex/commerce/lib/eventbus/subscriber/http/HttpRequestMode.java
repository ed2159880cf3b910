package com.eldanex.commerce.lib.eventbus.subscriber.http;

import java.util.Map;

/**
 * One request as handed from a BaseRequest to the HTTP layer: verb, url as written in the code,
 * parameters, extra headers, the parser that receives the answer and the tag (the issuing request
 * object) used to cancel it.
 */
public class HttpRequestMode {
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	public int method = METHOD_GET;
	public String url;
	public Map<String, String> params;
	public Map<String, String> headers;
	/** Filled in place from the answer and then posted on the EventBus; may be null. */
	public IResultParser mParser;
	public Object tag;
	public int requestId;

	private volatile boolean cancelled;

	public HttpRequestMode() {
	}

	public HttpRequestMode(int method, String url, Map<String, String> params,
			Map<String, String> headers, IResultParser parser, Object tag) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.mParser = parser;
		this.tag = tag;
	}

	public boolean isPost() {
		return method == METHOD_POST;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
