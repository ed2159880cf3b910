// Stand-in for Tencent XG push's XGPushRegisterResult (com.tencent.android.tpush): a push result/message value.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
