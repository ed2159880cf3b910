package com.eldanex.commerce.lib.eventbus.subscriber.http;

/**
 * What came back for one request: the HTTP status, the body text, or the exception that stopped
 * the exchange. statusCode stays -1 when no answer arrived.
 */
public class HttpResponse {
	public int statusCode = -1;
	public String body;
	public Exception exception;

	/** True when the server answered 200 with a body. */
	public boolean isOk() {
		return exception == null && statusCode == 200 && body != null;
	}
}
