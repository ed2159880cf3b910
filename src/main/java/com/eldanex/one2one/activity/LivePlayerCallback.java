package com.eldanex.one2one.activity;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

/**
 * Empty adapter of the engine's player callback, so a screen overrides only the events it handles.
 */
public class LivePlayerCallback implements IZegoLivePlayerCallback {

	@Override
	public void onPlayStateUpdate(int stateCode, String streamID) {
	}

	@Override
	public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
	}

	@Override
	public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
	}

	@Override
	public void onVideoSizeChangedTo(String streamID, int width, int height) {
	}
}
