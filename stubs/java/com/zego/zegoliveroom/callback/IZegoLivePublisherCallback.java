// Stand-in for Zego LiveRoom's IZegoLivePublisherCallback (com.zego.zegoliveroom.callback): publishing events.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
	void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

	void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

	void onPublishQualityUpdate(String streamID, ZegoStreamQuality quality);

	AuxData onAuxCallback(int dataLen);
}
