/*
 * Plain holder that passes a token and three account-binding status codes, all set together by the
 * only constructor.
 */
package com.eldanex.commerce.bean;

public class PassWordSetEvent {
	public String token;
	public int loginbind = -1, bindphone = -1, haspwd = -1;
	public PassWordSetEvent(String token, int loginbind, int bindphone, int haspwd) {
		this.token = token;
		this.loginbind = loginbind;
		this.bindphone = bindphone;
		this.haspwd = haspwd;
	}

}
