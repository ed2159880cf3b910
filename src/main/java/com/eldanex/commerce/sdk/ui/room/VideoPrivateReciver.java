/*
 * Relays any broadcast it receives to the RoomActivity given at construction, which switches video
 * display from private-chat mode back to public mode.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
 * 私聊切换画面到公聊画面重新设置视频显示
 */
public class VideoPrivateReciver extends BroadcastReceiver {
	public RoomActivity mcontext;

	public VideoPrivateReciver(RoomActivity context) {
		super();
		this.mcontext = context;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		mcontext.privateChangePublicVideosMode();
	}

}
