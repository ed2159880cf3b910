/*
 * Plain holder of a public mic's type and index, cms address and port, and audio and video channel
 * ids, all kept as strings.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

/**
 * 公共麦的属性
 * 
 */
public class LiveData implements Serializable {

	public String micType;
	public String micIndex;

	public String cmsAddr;
	public String cmsPort;

	public String audioChannelID;
	public String videoChannelID;
}
