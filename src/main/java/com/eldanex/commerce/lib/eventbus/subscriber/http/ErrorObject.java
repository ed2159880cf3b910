package com.eldanex.commerce.lib.eventbus.subscriber.http;

import java.io.Serializable;

/**
 * The error of a request: the server's state code and message, or a code made by the HTTP layer
 * itself (NETWORK_ERROR when no usable answer arrived, DATA_ERROR when the answer could not be
 * parsed). Locally made errors carry a null message, so screens fall back to their own text.
 */
public class ErrorObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/** No answer, a non-200 answer or an I/O failure. Screens show their "no network" page on it. */
	public static final int NETWORK_ERROR = 2;
	/** The answer arrived but was not the expected JSON, or the bean could not read it. */
	public static final int DATA_ERROR = -1;

	private int code;
	private String message;

	public ErrorObject(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static ErrorObject build(int code, String message) {
		return new ErrorObject(code, message);
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ErrorObject{code=" + code + ", message=" + message + "}";
	}
}
