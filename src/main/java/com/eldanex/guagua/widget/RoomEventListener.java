package com.eldanex.guagua.widget;

import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.modules.util.PrefUtils;
import com.eldanex.modules.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The room server took the user's song (his gift of the song goods): the panel says so (RoomLoader says when it failed). */
public final class RoomEventListener {
	final RequestSongDialog dialog;

	RoomEventListener(RequestSongDialog requestSongDialog) {
		this.dialog = requestSongDialog;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGift(STRU_CL_CAS_PRESENT_GOODS_ID_V4 obj) {
		if (obj.goodsV3.m_i64SenderUserID == LiveRoomManager.getInstance().roomUser.uid
				&& obj.goodsV3.m_lBaseGoodsID == PrefUtils.getInt(dialog.roomActivity, "song_dialog", "songBaseGoodId", 6542)) {
			ToastUtils.show(dialog.roomActivity, "点歌成功");
		}
	}
}
