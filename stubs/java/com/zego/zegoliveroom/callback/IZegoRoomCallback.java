// Stand-in for Zego LiveRoom's IZegoRoomCallback (com.zego.zegoliveroom.callback): room events (stream added 2001 /
// deleted 2002, disconnect).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
	void onDisconnect(int errorCode, String roomID);

	void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomID);
}
