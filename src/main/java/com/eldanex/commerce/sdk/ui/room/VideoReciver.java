/*
 * Handles a "videoIndex" broadcast by selecting a mic slot. An "index" extra from 0 to VIEW_NUM -
 * 1 becomes the group's current item, that slot's single stream is requested, and the activity
 * switches to normal mode on that slot's VideoView.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;

/**
 * 接收切换主播
 */
public class VideoReciver extends BroadcastReceiver {
	public VideoViewGroup videoViewGroup;
	public RoomActivity context;

	public VideoReciver(RoomActivity context, VideoViewGroup videoViewGroup) {
		super();
		this.videoViewGroup = videoViewGroup;
		this.context = context;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals("videoIndex")) {
			// A missing extra yields -1, so the range check below ignores it, as it ignores 3 or
			// more.
			int currentItem = intent.getIntExtra("index", -1);
			if (currentItem >= 0 && currentItem < VideoViewGroup.VIEW_NUM) {
				LogUtils.e("007ck", "=========>:音频信息调试  Recevier onReceive:" + currentItem);
				videoViewGroup.setCurrentItem(currentItem);
				// 拉取单副视频流
				LiveRoomManager.getInstance().getRoomCmdHandler().getSingleVideo(currentItem);
				((RoomActivity) context).changeNomalVideosMode(videoViewGroup.pageViews.get(currentItem));

			}
		}
	}

}
