// Stand-in for Zego LiveRoom's ZegoStreamQuality (com.zego.zegoliveroom.entity): quality report of a stream.
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
	public int quality;
	public double videoFPS;
	public double videoBitrate;
}
