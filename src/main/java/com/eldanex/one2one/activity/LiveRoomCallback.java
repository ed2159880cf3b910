package com.eldanex.one2one.activity;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Empty adapter of the engine's room callback, so a screen overrides only the events it handles.
 */
public class LiveRoomCallback implements IZegoRoomCallback {

	@Override
	public void onDisconnect(int errorCode, String roomID) {
	}

	@Override
	public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
	}
}
