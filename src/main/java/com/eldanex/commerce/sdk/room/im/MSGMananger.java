package com.eldanex.commerce.sdk.room.im;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.commerce.contant.PushConstant;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.MSGRequest;
import com.orm.SugarRecord;

import org.json.JSONObject;

import java.util.List;

/**
 * The private-message store (Sugar database): chat users, messages and the chat list with unread
 * counts, all kept per logged-in user. Every stored or received message is posted on the event
 * bus as MSG, the changed conversation as NowChatList, and the unread total as NumberWeidu.
 */
public class MSGMananger {

	private static final String TAG = "MSGMananger";

	public static MSGMananger mInstance;

	private MSGRequest msgRequest;

	private MSGMananger() {
	}

	/** Creates the instance; the Sugar context must already be initialised. */
	public static synchronized void initialize() {
		if (mInstance == null) {
			mInstance = new MSGMananger();
		}
	}

	public static MSGMananger getInstance() {
		if (mInstance == null) {
			initialize();
		}
		return mInstance;
	}

	private static long ownerUid() {
		LiveSDKManager sdk = LiveSDKManager.getInstance();
		return sdk != null ? sdk.getUid() : 0;
	}

	private static LiveUserInfo currentUser() {
		LiveSDKManager sdk = LiveSDKManager.getInstance();
		LiveUserInfo user = sdk != null ? sdk.getmCurrentUser() : null;
		if (user == null) {
			user = new LiveUserInfo();
			user.uid = ownerUid();
		}
		return user;
	}

	// ---------------------------------------------------------------- users

	/** A chat user made from a room user. */
	public LiveUserInfo getLiveUserInfo(RoomUser user) {
		LiveUserInfo info = new LiveUserInfo();
		if (user != null) {
			info.uid = user.uid;
			info.userName = user.name;
			info.smallHeadImg = user.m_szFaceUrl;
			info.level = user.level;
		}
		info.sex = 0;
		info.age = 20;
		info.isFriend = 2;
		return info;
	}

	/**
	 * Stores the user, or takes over the stored row of the same uid (updating it when update is
	 * set). The passed object gets the row id.
	 */
	public void loadAndUpdateUserInfo(LiveUserInfo user, boolean update) {
		if (user == null) {
			return;
		}
		try {
			LiveUserInfo stored = MSGDAO.loadUserInfo(user.uid);
			if (stored == null) {
				user.setId(null);
				user.save();
			} else {
				user.setId(stored.getId());
				if (update) {
					if (TextUtils.isEmpty(user.userName)) {
						user.userName = stored.userName;
					}
					if (TextUtils.isEmpty(user.smallHeadImg)) {
						user.smallHeadImg = stored.smallHeadImg;
					}
					user.save();
				}
			}
			if (user.isFriend > 0 && user.uid != ownerUid()) {
				setRelation(user.uid, user.isFriend);
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	private void setRelation(long uid, int isFriend) {
		long owner = ownerUid();
		List<RelationShip> list = SugarRecord.find(RelationShip.class, "owner_uid = ? and user_id = ?",
				String.valueOf(owner), String.valueOf(uid));
		RelationShip r = list.isEmpty() ? new RelationShip() : list.get(0);
		if (r.getId() == null || r.isFriend != isFriend) {
			r.ownerUid = owner;
			r.userId = uid;
			r.isFriend = isFriend;
			r.save();
		}
	}

	/** Whether the user belongs in the chat list. */
	public boolean isFriend(long uid) {
		try {
			List<RelationShip> list = SugarRecord.find(RelationShip.class, "owner_uid = ? and user_id = ?",
					String.valueOf(ownerUid()), String.valueOf(uid));
			return !list.isEmpty() && list.get(0).isFriend > 0;
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return false;
		}
	}

	private LiveUserInfo userOf(long uid) {
		LiveUserInfo u = MSGDAO.loadUserInfo(uid);
		if (u == null) {
			u = new LiveUserInfo();
			u.uid = uid;
			u.userName = String.valueOf(uid);
		}
		return u;
	}

	/** Fills in the sender and receiver objects of a loaded message. */
	private MSG fill(MSG msg) {
		msg.sender = userOf(msg.senderUid);
		msg.receiver = userOf(msg.receiverUid);
		return msg;
	}

	// ---------------------------------------------------------------- messages

	/** The messages between the own user and user, oldest first, keyed by row id. */
	public SparseArray<MSG> loadAllMSG(LiveUserInfo user) {
		SparseArray<MSG> data = new SparseArray<MSG>();
		if (user == null) {
			return data;
		}
		try {
			String owner = String.valueOf(ownerUid());
			String other = String.valueOf(user.uid);
			List<MSG> list = SugarRecord.find(MSG.class,
					"owner_uid = ? and (sender_uid = ? or receiver_uid = ?)",
					new String[] { owner, other, other }, null, "date asc, id asc", null);
			for (MSG m : list) {
				data.append(m.getId().intValue(), fill(m));
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return data;
	}

	/** Stores and posts a message the own user sends to user, and hands it to the message server. */
	public void sendSimpleMSG(LiveUserInfo user, String content) {
		if (user == null || content == null) {
			return;
		}
		LiveUserInfo self = currentUser();
		MSG msg = store(self, user, content, user.uid, false);
		if (msg != null) {
			if (msgRequest == null) {
				msgRequest = new MSGRequest();
			}
			msgRequest.sendMSG(String.valueOf(user.uid), content, msg);
		}
	}

	/** Stores and posts a message the sender sent to the own user; the unread count goes up. */
	public void receiveMSG(LiveUserInfo sender, LiveUserInfo receiver, String content) {
		if (sender == null || content == null) {
			return;
		}
		LiveUserInfo to = receiver != null ? receiver : currentUser();
		store(sender, to, content, sender.uid, true);
		refreshSiWeiduNumber();
	}

	private MSG store(LiveUserInfo sender, LiveUserInfo receiver, String content, long partner, boolean unread) {
		try {
			loadAndUpdateUserInfo(sender, true);
			loadAndUpdateUserInfo(receiver, true);
			MSG msg = new MSG();
			msg.ownerUid = ownerUid();
			msg.senderUid = sender.uid;
			msg.receiverUid = receiver.uid;
			msg.content = content;
			msg.date = System.currentTimeMillis();
			msg.save();
			msg.sender = sender;
			msg.receiver = receiver;

			NowChatList chat = chatOf(partner);
			if (chat == null) {
				chat = new NowChatList();
				chat.ownerUid = msg.ownerUid;
				chat.userId = partner;
			}
			chat.msgId = msg.getId();
			if (unread) {
				chat.number++;
			}
			chat.save();
			chat.msg = msg;

			EventBusManager.getInstance().post(msg);
			EventBusManager.getInstance().post(chat);
			return msg;
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}

	// ---------------------------------------------------------------- chat list

	private NowChatList chatOf(long uid) {
		List<NowChatList> list = SugarRecord.find(NowChatList.class, "owner_uid = ? and user_id = ?",
				String.valueOf(ownerUid()), String.valueOf(uid));
		return list.isEmpty() ? null : list.get(0);
	}

	/** Marks the conversation with the user as read. */
	public void clearChatListNumber(long uid) {
		try {
			NowChatList chat = chatOf(uid);
			if (chat != null && chat.number != 0) {
				chat.number = 0;
				chat.save();
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		refreshSiWeiduNumber();
	}

	/** Removes the conversation with the user from the chat list. */
	public void deleteChatList(LiveUserInfo user) {
		if (user == null) {
			return;
		}
		try {
			SugarRecord.deleteAll(NowChatList.class, "owner_uid = ? and user_id = ?",
					String.valueOf(ownerUid()), String.valueOf(user.uid));
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		refreshSiWeiduNumber();
	}

	/**
	 * Adds the conversations with chat partners to list, newest message first.
	 */
	public void loadGuanZhuMSGList(List<ChatListDisplay> list) {
		if (list == null) {
			return;
		}
		try {
			List<NowChatList> chats = SugarRecord.find(NowChatList.class, "owner_uid = ?",
					new String[] { String.valueOf(ownerUid()) }, null, "msg_id desc", null);
			for (NowChatList chat : chats) {
				if (!isFriend(chat.userId)) {
					continue;
				}
				MSG msg = SugarRecord.findById(MSG.class, chat.msgId);
				if (msg == null) {
					continue;
				}
				fill(msg);
				chat.msg = msg;
				LiveUserInfo other = chat.userId == msg.senderUid ? msg.sender : msg.receiver;
				list.add(ChatListDisplay.build(msg, other, chat.number));
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/** Posts the unread total of the chat list (NumberWeidu). */
	public void refreshSiWeiduNumber() {
		NumberWeidu weidu = new NumberWeidu();
		try {
			List<NowChatList> chats = SugarRecord.find(NowChatList.class, "owner_uid = ?",
					String.valueOf(ownerUid()));
			for (NowChatList chat : chats) {
				if (chat.number > 0 && isFriend(chat.userId)) {
					weidu.number += chat.number;
				}
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		EventBusManager.getInstance().post(weidu);
	}

	/**
	 * Messages that arrived while the app was away come as pushes (onPushMSG) and are already
	 * stored; this brings the unread total up to date.
	 */
	public void getOfflineMSG() {
		refreshSiWeiduNumber();
	}

	/**
	 * A push message. A push carrying a sender ("senderUid") and no room/web/callback action is a
	 * private message: it is stored as received, and confirmed to the message server when it
	 * carries a "uuid".
	 */
	public void onPushMSG(String content, String customcontent) {
		if (TextUtils.isEmpty(customcontent)) {
			return;
		}
		try {
			JSONObject o = new JSONObject(customcontent);
			int type = o.optInt("type", -1);
			if (type == PushConstant.PUSH_ACTION_ENTER_ROOM || type == PushConstant.PUSH_ACTION_WEB
					|| type == PushConstant.PUSH_ACTION_CALLBACK) {
				return;
			}
			long senderUid = Long.parseLong(o.optString("senderUid", "0"));
			if (senderUid > 0 && !TextUtils.isEmpty(content)) {
				LiveUserInfo sender = new LiveUserInfo();
				sender.uid = senderUid;
				sender.userName = o.optString("nickname", String.valueOf(senderUid));
				sender.smallHeadImg = o.optString("head", "");
				sender.age = 20;
				sender.isFriend = 2;
				receiveMSG(sender, currentUser(), content);
			}
			String uuid = o.optString("uuid", "");
			if (!TextUtils.isEmpty(uuid)) {
				if (msgRequest == null) {
					msgRequest = new MSGRequest();
				}
				msgRequest.msgFeedBack(uuid);
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}
}
