package com.eldanex.guagua.entity;

/** An open platform (third-party login) being authorized: the page it returns to when done. */
public class OpenPlatformInfo {

	private final String callbackUrl;

	public OpenPlatformInfo(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
}
