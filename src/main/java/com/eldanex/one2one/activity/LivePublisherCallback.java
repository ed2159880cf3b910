package com.eldanex.one2one.activity;

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.HashMap;

/**
 * Empty adapter of the engine's publisher callback, so a screen overrides only the events it
 * handles. By default no extra audio is mixed into the published stream.
 */
public class LivePublisherCallback implements IZegoLivePublisherCallback {

	@Override
	public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
	}

	@Override
	public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
	}

	@Override
	public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
	}

	@Override
	public AuxData onAuxCallback(int dataLen) {
		return null;
	}
}
