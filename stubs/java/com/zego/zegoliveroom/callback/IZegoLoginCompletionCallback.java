// Stand-in for Zego LiveRoom's IZegoLoginCompletionCallback (com.zego.zegoliveroom.callback): login result.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
	void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
