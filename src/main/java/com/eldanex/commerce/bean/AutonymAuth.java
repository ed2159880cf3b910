/*
 * Plain holder of two on/off flags, each with a URL, one pair for real-name auth and one for bank;
 * toString prints all four.
 */
package com.eldanex.commerce.bean;

public class AutonymAuth {
	public boolean realname_auth_on;
	public String realname_auth_url;
	public boolean bank_auth_on;
	public String bank_url;
	
	@Override
	public String toString() {
		return "AutonymAuth{" +
				"realname_auth_on=" + realname_auth_on +
				", realname_auth_url='" + realname_auth_url + '\'' +
				", bank_auth_on=" + bank_auth_on +
				", bank_url='" + bank_url + '\'' +
				'}';
	}
	
	
}
