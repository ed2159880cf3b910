package com.eldanex.guagua.room;

import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.room.entity.AnchorItem;
import com.eldanex.guagua.room.model.AnchorUserInfo;

import java.util.ArrayList;

/** The older room panels' view of the room's users and mics: the app's room (LiveRoomManager) as it is now. */
public class AnchorManager {

	private static final AnchorManager INSTANCE = new AnchorManager();

	/** The user himself in the room. */
	public AnchorUserInfo selfUser;

	private final SongRequester songRequester = new SongRequester();

	public static AnchorManager getInstance() {
		RoomUser me = LiveRoomManager.getInstance().roomUser;
		INSTANCE.selfUser = new AnchorUserInfo(me.uid, me.name);
		return INSTANCE;
	}

	/** The public mics, position = mic index. */
	public AnchorItem[] getMicItems() {
		ArrayList<STRU_MIC_STATE_INFO> mics = LiveRoomManager.getInstance().getMicUser();
		AnchorItem[] items = new AnchorItem[mics.size()];
		for (int i = 0; i < items.length; i++) {
			long uid = mics.get(i).m_i64SpeakUserID;
			items[i] = new AnchorItem(uid, findUser(uid));
		}
		return items;
	}

	/** A user of the room (the user himself also before the server lists him), or null. */
	public AnchorUserInfo findUser(long userId) {
		RoomUser u = LiveRoomManager.getInstance().getRoomUser(userId);
		return u == null ? null : new AnchorUserInfo(u.uid, u.name);
	}

	public SongRequester getSongRequester() {
		return songRequester;
	}

	/** A song is requested as a gift (the song goods) to the anchor, sent through the room server as the gift panel sends. */
	public static class SongRequester {
		public void requestSong(long userId, int goodId, int baseGoodId, int count) {
			RoomUser anchor = LiveRoomManager.getInstance().getRoomUser(userId);
			if (anchor == null) {
				return;
			}
			LiveRoomManager.getInstance().getRoomCmdHandler().sendGoods(userId, anchor.name, goodId, baseGoodId, count, 0);
		}
	}
}
