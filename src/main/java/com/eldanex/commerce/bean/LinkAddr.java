/*
 * Host and port pair; InitBean fills one for each element of its link hall address array.
 */
package com.eldanex.commerce.bean;

public class LinkAddr {
	public String ip;
	public int port;
}
