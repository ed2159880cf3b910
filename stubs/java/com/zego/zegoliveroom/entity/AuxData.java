// Stand-in for Zego LiveRoom's AuxData (com.zego.zegoliveroom.entity): extra audio mixed into the published stream.
package com.zego.zegoliveroom.entity;

public class AuxData {
	public byte[] dataBuf;
	public int channelCount;
	public int sampleRate;
}
