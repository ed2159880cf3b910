// Stand-in for the QQ open SDK's QQToken (com.tencent.connect.auth): the app id and (never obtained) access token.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void clear() {
		openId = null;
		accessToken = null;
	}
}
