package com.eldanex.commerce.lib.net.http;

import com.eldanex.commerce.lib.eventbus.subscriber.http.HttpRequestMode;
import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;

import java.util.Map;

/**
 * Base of the request classes (HomeRequest, RoomRequest, MSGRequest, ...). get() and post() are
 * asynchronous: the request runs on NetManager's background executor, the answer is resolved
 * into the given parser and the parser object itself is posted on the EventBus (also on failure,
 * then with isSuccess() false). Both return the request id.
 */
public class BaseRequest {

	public BaseRequest() {
	}

	/**
	 * @param url     the URL as written in the code; NetManager rewrites its host when the
	 *                eldanex.backend property is set
	 * @param params  query parameters, may be null
	 * @param headers extra headers besides the configured ones, may be null
	 * @param parser  receives and carries the answer, may be null (answer ignored)
	 */
	protected int get(String url, Map<String, String> params, Map<String, String> headers,
			IResultParser<?> parser) {
		return send(HttpRequestMode.METHOD_GET, url, params, headers, parser);
	}

	/** As get(), with the parameters sent as a form body. */
	protected int post(String url, Map<String, String> params, Map<String, String> headers,
			IResultParser<?> parser) {
		return send(HttpRequestMode.METHOD_POST, url, params, headers, parser);
	}

	/**
	 * Cancels this object's pending requests: their answers are no longer posted. Requests made
	 * afterwards are not affected.
	 */
	public void cancleRequest() {
		NetManager.getInstance().cancel(this);
	}

	private int send(int method, String url, Map<String, String> params,
			Map<String, String> headers, IResultParser<?> parser) {
		HttpRequestMode mode = new HttpRequestMode(method, url, params, headers, parser, this);
		return NetManager.getInstance().request(mode);
	}
}
