/*
 * Result parser for a praise request whose parse leaves the response unread.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;

import org.json.JSONObject;

public class Praise extends IResultParser<JSONObject> {

	private boolean success;

	public Praise() {
	}

	@Override
	public void parse(JSONObject result) throws Exception {
	}

}
