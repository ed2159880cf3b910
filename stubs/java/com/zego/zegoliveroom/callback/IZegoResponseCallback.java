// Stand-in for Zego LiveRoom's IZegoResponseCallback (com.zego.zegoliveroom.callback): answer to a join-live request.
package com.zego.zegoliveroom.callback;

public interface IZegoResponseCallback {
	void onResponse(int result, String fromUserID, String fromUserName);
}
