/*
 * Serializable holder for a chat user's uid, name, meck, webToken, province and face URL; every
 * string field starts empty rather than null.
 */
package com.eldanex.commerce.sdk.bean;

import java.io.Serializable;

/**
 * 聊天用户
 */
public class RoomUser implements Serializable{
	public RoomUser() {
	}
	
	private static final long serialVersionUID = 1L;

	public long uid = 0;
	public String name = "";
	public String meck = "";
	public String webToken = "";
	public String province = "";
	public String faceUrl = "";// 头像600

}
