// Stand-in for Zego LiveRoom's IZegoLivePlayerCallback (com.zego.zegoliveroom.callback): playing events.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamQuality;

public interface IZegoLivePlayerCallback {
	void onPlayStateUpdate(int stateCode, String streamID);

	void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality);

	void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomID);

	void onVideoSizeChangedTo(String streamID, int width, int height);
}
