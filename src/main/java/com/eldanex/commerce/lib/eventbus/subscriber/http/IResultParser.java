package com.eldanex.commerce.lib.eventbus.subscriber.http;

import org.json.JSONObject;

/**
 * Receives the answer of one request. HttpResultResolve calls resolve() with the whole JSON
 * answer; by default that hands it to parse() unchanged. The object itself is then posted on the
 * EventBus, filled in place; on failure it carries an ErrorObject and isSuccess() is false.
 */
public abstract class IResultParser<T> {

	private ErrorObject mErrorObject;
	private Object mTag;

	public abstract void parse(T result) throws Exception;

	@SuppressWarnings("unchecked")
	protected void resolve(JSONObject result) throws Exception {
		parse((T) result);
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public boolean isSuccess() {
		return mErrorObject == null;
	}

	public ErrorObject getErrorObject() {
		return mErrorObject;
	}

	public void setErrorObject(ErrorObject errorObject) {
		mErrorObject = errorObject;
	}

	/** The error code, 0 while there is no error. */
	public int getErrorCodeID() {
		return mErrorObject == null ? 0 : mErrorObject.getCode();
	}
}
