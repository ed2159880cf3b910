// Stand-in for Zego LiveRoom's ZegoStreamInfo (com.zego.zegoliveroom.entity): one stream of a room.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
	public String streamID;
	public String userID;
	public String userName;
	public String extraInfo;
}
