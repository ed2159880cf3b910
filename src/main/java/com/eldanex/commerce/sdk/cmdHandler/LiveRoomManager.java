package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eldanex.commerce.bean.UserListSortEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_USER_DUMMY_INFO_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.faceunity.fulive.core.FURenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The live-room session: who the user is, which room is entered, the room server (CAS) and query
 * server (CQS) connections, the hall (CHS) connection, and the room's users and mics as the
 * servers report them.
 *
 * Entering a room: loginRoom/login set the room and user and ask the CQS for the room's CAS
 * address (4005). The CQS reply 4023 reaches RoomCmdHandler, which opens the CAS socket and sends
 * the login. Packets are parsed on the socket's reader thread by RoomReadData, which updates the
 * lists kept here before the parsed object is posted on the main thread. The lists are therefore
 * copy-on-write, so screens can walk them while the reader thread changes them.
 */
public class LiveRoomManager {

	private static final String TAG = "LiveRoomManager";

	private static LiveRoomManager instance;

	/** The room being entered or in; 0 when none. */
	public static int roomID = 0;
	/** OEM id of this client, sent with the room and hall logins and put into web URLs. */
	public static int m_lOemID = 77;
	/** 1 once the user was appointed temporary manager in the current room. */
	public static int isTempManager = 0;

	// ---------------------------------------------------------------- session state

	public Room room = new Room();
	public RoomUser roomUser = new RoomUser();
	/** Room password sent with the login; Room.ROOM_PWD_DEFAULT ("0") means none. */
	public String roomPwd = Room.ROOM_PWD_DEFAULT;
	/** Session key of the room login (1002), put into every later room packet. */
	public int key = 0;
	/** Session key of the hall login (7002). */
	public int hall_session_key = 0;
	/** 0 before the CAS login is sent, 1 while it is on its way, 2 once 1002 came back. */
	public int loginState = 0;
	/** True while a room is entered and lost connections should be re-established. */
	public boolean isRetryOn = false;
	/** True while a PC room (RoomActivity) is entered. */
	public boolean isEnterRoom = false;
	/** True when this client uploads (the anchor's own live room). */
	public boolean isUpLoad = false;
	/** Sync flag sent with the mobile resource request 1168. */
	public int isSyncRoom = 0;
	/** Client version, sent with the room and hall logins. */
	public short shrotVersion = 1;
	/** Network operator type, from the server list reply; picks the CQS server. */
	public int ClientSpType = 0;
	public ArrayList<Cqs> cqsList;

	/** Anchor of the mobile live room. */
	public long anchorId = 0;
	/** Mic index of the mobile live anchor, -1 when unknown. */
	public short micIndex = -1;
	public long alAudioChannelID = 0;
	public long alVideoChannelID = 0;
	/** Media server of the mobile live mic. */
	public CMSAddress cmsAddress;
	/** Text of the last horn sent, shown when the result comes back. */
	public String bugleMsg = "";
	/** 1 when the user list was opened from a chat name. */
	public int clickType = 0;
	public int roomUserCount = 0;
	/** Number of dummy users the server reports for the room. */
	public int zomUserListCount = 0;

	public STRU_CL_CAS_MEDIA_CONFIG_ID roomPublicMediaCinfig;
	public STRU_CL_CAS_MEDIA_CONFIG_ID roomPrivateMediaCinfig;
	public STRU_CL_CAS_MEDIA_CONFIG_ID liveMediaCinfig;
	public STRU_CL_CAS_MIC_STATE_ID roomPublicMicState;
	public STRU_CL_CAS_MIC_STATE_ID_V2 roomPrivateMicState;
	/** Users queued for the public mics (1024). */
	public ArrayList<Long> micUserIDList = new ArrayList<Long>();
	/** Users on private mics of a PC room, with their mic index. */
	public volatile ArrayList<RoomUser> privateMiclist = new ArrayList<RoomUser>();

	// ---------------------------------------------------------------- lists

	private final List<RoomUser> userList = new CopyOnWriteArrayList<RoomUser>();
	private final List<RoomUser> hideUserList = new CopyOnWriteArrayList<RoomUser>();
	private final List<RoomUser> zomUserList = new CopyOnWriteArrayList<RoomUser>();
	private final Map<Long, RoomUser> leaveUsers = Collections.synchronizedMap(new HashMap<Long, RoomUser>());
	/** The three public mic slots of a PC room (the screen's three video windows), empty until 1025 fills them. */
	private final ArrayList<STRU_MIC_STATE_INFO> micUsers = new ArrayList<STRU_MIC_STATE_INFO>();
	{
		emptyMics();
	}
	/** Mobile live mics: mic index to speaker. */
	private final Map<Short, Long> liveAnchorMics = Collections.synchronizedMap(new HashMap<Short, Long>());
	/** Rooms resolved by the CQS, by room id. */
	private final Map<Integer, Room> roomCache = Collections.synchronizedMap(new HashMap<Integer, Room>());
	/** Rooms to resolve once a CQS server is known. */
	private final ArrayList<Integer> requestRoomIds = new ArrayList<Integer>();

	private int freeFlowerCount = 0;
	private FURenderer fuRenderer;

	// ---------------------------------------------------------------- connections

	private RoomCmdHandler roomCmdHandler;
	private CqsCmdHandler cqsCmdHandler;
	private HallTcpCmdHandler chsCmdHandler;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Sorts user lists off the main thread. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "LiveRoomManager-sort");
			t.setDaemon(true);
			return t;
		}
	});

	private LiveRoomManager() {
	}

	public static synchronized LiveRoomManager getInstance() {
		if (instance == null) {
			instance = new LiveRoomManager();
		}
		return instance;
	}

	/** The room server connection; never null. */
	public synchronized RoomCmdHandler getRoomCmdHandler() {
		if (roomCmdHandler == null) {
			roomCmdHandler = new RoomCmdHandler();
		}
		return roomCmdHandler;
	}

	/**
	 * The query server connection; never null. Create it on the main thread, since it keeps a
	 * Handler for its timers.
	 */
	public synchronized CqsCmdHandler getCqsCmdHandler() {
		if (cqsCmdHandler == null) {
			cqsCmdHandler = new CqsCmdHandler();
		}
		return cqsCmdHandler;
	}

	/** The hall connection; never null. */
	public synchronized HallTcpCmdHandler getCHSCmdHandler() {
		if (chsCmdHandler == null) {
			chsCmdHandler = new HallTcpCmdHandler();
		}
		return chsCmdHandler;
	}

	public void setShrotVersion(short version) {
		this.shrotVersion = version;
	}

	// ---------------------------------------------------------------- entering and leaving

	/**
	 * Enters a mobile live room with the SDK's user. A null user is built from the SDK's stored
	 * profile.
	 */
	public void login(int roomId, com.eldanex.commerce.sdk.bean.RoomUser user) {
		RoomUser u = new RoomUser();
		if (user != null) {
			u.uid = user.uid;
			u.name = user.name;
			u.mesk = user.meck;
			u.m_szCity = user.province;
			u.m_szFaceUrl = user.faceUrl;
			u.face = user.faceUrl;
		} else {
			LiveSDKManager sdk = LiveSDKManager.getInstance();
			u.uid = sdk.getUid();
			u.name = sdk.getUserName();
			u.mesk = sdk.getMeck();
			u.m_szCity = sdk.getProvince();
			u.m_szFaceUrl = sdk.getFaceUrl();
			u.face = u.m_szFaceUrl;
		}
		isEnterRoom = false;
		enter(roomId, u);
	}

	/** Enters a PC room (RoomActivity) as user. */
	public void loginRoom(int roomId, RoomUser user) {
		isEnterRoom = true;
		enter(roomId, user);
	}

	/**
	 * Sets the room and user and asks the CQS for the room's CAS server. The CQS reply (4023)
	 * makes RoomCmdHandler log in; the CQS check task retries while no login answer came.
	 */
	private void enter(int roomId, RoomUser user) {
		LogUtils.i(TAG, "enter room " + roomId + " uid " + (user != null ? user.uid : 0));
		if (room == null || room.m_szRoomId != roomId) {
			Room cached = roomCache.get(roomId);
			room = cached != null ? cached : new Room();
			room.m_szRoomId = roomId;
			roomPwd = Room.ROOM_PWD_DEFAULT;
		}
		if (roomPwd == null) {
			roomPwd = Room.ROOM_PWD_DEFAULT;
		}
		roomID = roomId;
		if (user != null) {
			roomUser = user;
		}
		isTempManager = 0;
		isRetryOn = true;
		loginState = 0;
		CqsCmdHandler cqs = getCqsCmdHandler();
		cqs.sendCASInfo();
		cqs.startcheckConnectionTask();
		cqs.requestCasInfo();
	}

	/**
	 * Leaves the room connection. The room server socket is always closed.
	 *
	 * @param closeCqs also close the query server connection and stop its timers
	 * @param clearRoom also forget the room's users, mics and session (the room and user objects
	 *                  stay, so a password retry can log in again)
	 */
	public void close(boolean closeCqs, boolean clearRoom) {
		LogUtils.i(TAG, "close cqs:" + closeCqs + " clear:" + clearRoom);
		isRetryOn = false;
		loginState = 0;
		RoomCmdHandler cas = roomCmdHandler;
		if (cas != null) {
			cas.close();
		}
		if (closeCqs) {
			CqsCmdHandler cqs;
			synchronized (this) {
				cqs = cqsCmdHandler;
				cqsCmdHandler = null;
			}
			if (cqs != null) {
				cqs.close();
				if (cqs.handler != null) {
					cqs.handler.removeCallbacksAndMessages(null);
				}
			}
		}
		isUpLoad = false;
		if (clearRoom) {
			roomID = 0;
			key = 0;
			isEnterRoom = false;
			isTempManager = 0;
			userList.clear();
			hideUserList.clear();
			zomUserList.clear();
			leaveUsers.clear();
			synchronized (micUsers) {
				micUsers.clear();
				emptyMics();
			}
			liveAnchorMics.clear();
			micUserIDList.clear();
			synchronized (this) {
				privateMiclist = new ArrayList<RoomUser>();
			}
			roomPublicMediaCinfig = null;
			roomPrivateMediaCinfig = null;
			liveMediaCinfig = null;
			roomPublicMicState = null;
			roomPrivateMicState = null;
			cmsAddress = null;
			micIndex = -1;
			roomUserCount = 0;
			zomUserListCount = 0;
			freeFlowerCount = 0;
		}
	}

	/** Called when the PC room screen goes away. */
	public void onRelease() {
		hideUserList.clear();
		synchronized (this) {
			privateMiclist = new ArrayList<RoomUser>();
		}
		freeFlowerCount = 0;
	}

	/**
	 * The room server connection was lost. While a room is entered, the CAS socket is dropped,
	 * the screens get ON_RE_LOGIN, and after 2 seconds the CAS address is asked for again, which
	 * logs in anew when the CQS answers.
	 */
	public void reConnection() {
		if (!isRetryOn) {
			return;
		}
		LogUtils.e(TAG, "reConnection room " + roomID);
		final RoomCmdHandler cas = getRoomCmdHandler();
		cas.isInit = false;
		loginState = 0;
		cas.close();
		cas.getHandler().sendEmptyMessage(RoomCmdHandler.ON_RE_LOGIN);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRetryOn && loginState == 0 && room != null) {
					getCqsCmdHandler().sendCASInfo();
				}
			}
		}, 2000);
	}

	// ---------------------------------------------------------------- room list cache (CQS)

	/**
	 * Stores the rooms the CQS resolved. The current room takes over the CAS address and state.
	 */
	public void updateRoomList(ArrayList<Room> rooms) {
		if (rooms == null) {
			return;
		}
		for (Room r : rooms) {
			if (r == null) {
				continue;
			}
			roomCache.put(r.m_szRoomId, r);
			if (room != null && r.m_szRoomId == room.m_szRoomId) {
				copyServerInfo(r, room);
			}
		}
	}

	/** Copies what the CQS reports of a room into the session's room object. */
	void copyServerInfo(Room from, Room to) {
		if (from == to) {
			return;
		}
		to.roomName = from.roomName;
		to.CasAddress = from.CasAddress;
		to.casPort = from.casPort;
		to.casIspType = from.casIspType;
		to.m_lRoomState = from.m_lRoomState;
		to.m_lRoomProperty = from.m_lRoomProperty;
		to.micNum = from.micNum;
		to.m_byRed = from.m_byRed;
		to.m_lPlugID = from.m_lPlugID;
		to.m_wUserCount = from.m_wUserCount;
		to.m_wMaxUserCount = from.m_wMaxUserCount;
		to.m_lRoomTypePlugID = from.m_lRoomTypePlugID;
		to.m_lDegree = from.m_lDegree;
		to.cacheTimeMillis = from.cacheTimeMillis;
	}

	/** Ids of cached rooms whose entry is older than expireMillis. */
	public ArrayList<Integer> getRoomList(int expireMillis) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		long now = System.currentTimeMillis();
		synchronized (roomCache) {
			for (Room r : roomCache.values()) {
				if (now - r.cacheTimeMillis > expireMillis) {
					ids.add(r.m_szRoomId);
				}
			}
		}
		return ids;
	}

	/** Rooms to resolve once a CQS server is known. */
	public void addRequestRoomIds(ArrayList<Integer> ids) {
		if (ids == null) {
			return;
		}
		synchronized (requestRoomIds) {
			for (Integer id : ids) {
				if (id != null && !requestRoomIds.contains(id)) {
					requestRoomIds.add(id);
				}
			}
		}
	}

	/** Takes the queued room ids (the queue is emptied). */
	public ArrayList<Integer> getRequestRoomIds() {
		synchronized (requestRoomIds) {
			ArrayList<Integer> ids = new ArrayList<Integer>(requestRoomIds);
			requestRoomIds.clear();
			return ids;
		}
	}

	// ---------------------------------------------------------------- users

	/** Every user of the room; removing from it removes from the room's list. */
	public List<RoomUser> getAllRoomUsers() {
		return userList;
	}

	public List<RoomUser> getUserList() {
		return userList;
	}

	/** Users hidden in the room (state bit 7) that were seen. */
	public List<RoomUser> getHideUserList() {
		return hideUserList;
	}

	/** Adds a page of the user list (1040, 1041, 1232, 1233, 1236). */
	public void addUserList(ArrayList<RoomUser> users) {
		if (users == null) {
			return;
		}
		for (RoomUser u : users) {
			addNewUser(u);
		}
	}

	/** Adds a user, or replaces the stored one with the same id. */
	public void addNewUser(RoomUser user) {
		if (user == null) {
			return;
		}
		if (user.room_resouce_id == 0) {
			user.room_resouce_id = PublicUtils.getUserIdentityIcon(user.m_i64EquipState, user.m_i64EquipState2);
		}
		if (user.sortIndex == 0) {
			user.sortIndex = UserGradeUtils.calculationSortNum(user.uid, user.m_i64EquipState);
		}
		synchronized (userList) {
			int i = indexOf(userList, user.uid);
			if (i >= 0) {
				RoomUser old = userList.get(i);
				if (old != user) {
					if (TextUtils.isEmpty(user.m_szFaceUrl)) {
						user.m_szFaceUrl = old.m_szFaceUrl;
					}
					if (user.micIndex < 0) {
						user.micIndex = old.micIndex;
					}
					userList.set(i, user);
				}
			} else {
				userList.add(user);
			}
		}
		leaveUsers.remove(user.uid);
		containHidenUser(user);
	}

	/**
	 * Keeps the hidden-user list in step with the user's hidden bit. Returns whether the user is
	 * hidden.
	 */
	public boolean containHidenUser(RoomUser user) {
		if (user == null) {
			return false;
		}
		boolean hidden = user.isHideInRoom();
		synchronized (hideUserList) {
			int i = indexOf(hideUserList, user.uid);
			if (hidden) {
				if (i >= 0) {
					hideUserList.set(i, user);
				} else {
					hideUserList.add(user);
				}
			} else if (i >= 0) {
				hideUserList.remove(i);
			}
		}
		return hidden;
	}

	/**
	 * A user left (1006): the user moves to the left-users cache, so names stay known for
	 * messages about them.
	 */
	public void addLeave(long uid, int dummyCount, long speakerId) {
		RoomUser user = null;
		synchronized (userList) {
			int i = indexOf(userList, uid);
			if (i >= 0) {
				user = userList.remove(i);
			}
		}
		if (user != null) {
			leaveUsers.put(uid, user);
		}
		synchronized (hideUserList) {
			int i = indexOf(hideUserList, uid);
			if (i >= 0) {
				hideUserList.remove(i);
			}
		}
		if (dummyCount > 0) {
			zomUserListCount = dummyCount;
		}
	}

	public RoomUser getLeaveUser(long uid) {
		return leaveUsers.get(uid);
	}

	public RoomUser getUser(long uid) {
		List<RoomUser> list = userList;
		for (RoomUser u : list) {
			if (u.uid == uid) {
				return u;
			}
		}
		return null;
	}

	public RoomUser getUser(Long uid) {
		return uid == null ? null : getUser(uid.longValue());
	}

	/** A user of the room; the own user also when the server has not listed it yet. */
	public RoomUser getRoomUser(long uid) {
		RoomUser u = getUser(uid);
		if (u == null && roomUser != null && roomUser.uid == uid && uid != 0) {
			u = roomUser;
		}
		return u;
	}

	/** A dummy user of the room, or else a listed user. */
	public RoomUser getZoomUser(long uid) {
		for (RoomUser u : zomUserList) {
			if (u.uid == uid) {
				return u;
			}
		}
		return getUser(uid);
	}

	/** Dummy user notice (1224): option 1 adds the user, any other option removes it. */
	public void addNewUserZom(STRU_CL_CAS_USER_DUMMY_INFO_ID obj) {
		if (obj == null) {
			return;
		}
		synchronized (zomUserList) {
			int i = indexOf(zomUserList, obj.m_i64UserID);
			if (obj.m_byOptType == 1) {
				if (i < 0) {
					RoomUser u = new RoomUser();
					u.uid = obj.m_i64UserID;
					u.name = String.valueOf(obj.m_i64UserID);
					u.m_szFaceUrl = PublicUtils.getDefFaceURL(String.valueOf(obj.m_i64UserID));
					zomUserList.add(u);
				}
			} else if (i >= 0) {
				zomUserList.remove(i);
			}
		}
		zomUserListCount = obj.m_lDummyCount;
	}

	/** Adds a user of a partner (QiQi) room to the room's list. */
	public void setRoomUser(UserInfo info) {
		if (info == null) {
			return;
		}
		long uid;
		try {
			uid = Long.parseLong(info.m_i64UserID);
		} catch (Exception e) {
			return;
		}
		RoomUser u = getUser(uid);
		if (u == null) {
			u = new RoomUser();
			u.uid = uid;
		}
		if (info.m_oUserNick != null) {
			u.name = info.m_oUserNick;
		}
		if (!TextUtils.isEmpty(info.userHeadImg)) {
			u.m_szFaceUrl = info.userHeadImg;
		}
		u.sortIndex = info.m_i64Sort;
		addNewUser(u);
	}

	/**
	 * Sorts a copy of the user list (highest rank first, hidden users left out except the own
	 * user) off the main thread and posts it as a UserListSortEvent.
	 */
	public void requestSortedUserList() {
		final ArrayList<RoomUser> copy = new ArrayList<RoomUser>(userList);
		final long self = roomUser != null ? roomUser.uid : 0;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				Iterator<RoomUser> it = copy.iterator();
				while (it.hasNext()) {
					RoomUser u = it.next();
					if (u.isHideInRoom() && u.uid != self) {
						it.remove();
					}
				}
				Collections.sort(copy);
				EventBusManager.getInstance().post(new UserListSortEvent(copy));
			}
		});
	}

	private static int indexOf(List<RoomUser> list, long uid) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).uid == uid) {
				return i;
			}
		}
		return -1;
	}

	// ---------------------------------------------------------------- public mics (PC room)

	private void emptyMics() {
		for (short i = 0; i < 3; i++) {
			STRU_MIC_STATE_INFO empty = new STRU_MIC_STATE_INFO();
			empty.m_sMicIndex = i;
			micUsers.add(empty);
		}
	}

	/** The public mics, position = mic index. */
	public ArrayList<STRU_MIC_STATE_INFO> getMicUser() {
		return micUsers;
	}

	/** Puts the speaker on its mic slot; anchor details already fetched for it are kept. */
	public void addMicUser(STRU_MIC_STATE_INFO mic) {
		if (mic == null || mic.m_sMicIndex < 0) {
			return;
		}
		synchronized (micUsers) {
			int index = mic.m_sMicIndex;
			while (micUsers.size() <= index) {
				STRU_MIC_STATE_INFO empty = new STRU_MIC_STATE_INFO();
				empty.m_sMicIndex = (short) micUsers.size();
				micUsers.add(empty);
			}
			STRU_MIC_STATE_INFO old = micUsers.get(index);
			if (mic.anchor == null && old.anchor != null && old.m_i64SpeakUserID == mic.m_i64SpeakUserID) {
				mic.anchor = old.anchor;
			}
			micUsers.set(index, mic);
		}
	}

	/** Clears the speaker of the mic slot. */
	public void deleteMicUser(int index) {
		synchronized (micUsers) {
			if (index >= 0 && index < micUsers.size()) {
				STRU_MIC_STATE_INFO empty = new STRU_MIC_STATE_INFO();
				empty.m_sMicIndex = (short) index;
				empty.m_byMicType = micUsers.get(index).m_byMicType;
				micUsers.set(index, empty);
			}
		}
	}

	/** The mic slot the anchor speaks on, or -1. */
	public int getAnchorIndex(long anchorId) {
		synchronized (micUsers) {
			for (int i = 0; i < micUsers.size(); i++) {
				if (micUsers.get(i).m_i64SpeakUserID == anchorId) {
					return i;
				}
			}
		}
		return -1;
	}

	// ---------------------------------------------------------------- private and live mics

	/** One private mic of a PC room changed (1025 of type 2): a speaker on it, or none. */
	public void addPCprivateMicAnthor(long uid, short index) {
		if (uid <= 0) {
			updatePrivateMicList(index);
			return;
		}
		RoomUser user = getUser(uid);
		if (user != null) {
			user.micIndex = index;
			synchronized (this) {
				if (!privateMiclist.contains(user)) {
					ArrayList<RoomUser> list = new ArrayList<RoomUser>(privateMiclist);
					list.add(user);
					privateMiclist = list;
				}
			}
		}
	}

	/** The private mic with this index went down. */
	public void updatePrivateMicList(int index) {
		synchronized (this) {
			ArrayList<RoomUser> list = new ArrayList<RoomUser>(privateMiclist);
			Iterator<RoomUser> it = list.iterator();
			while (it.hasNext()) {
				if (it.next().micIndex == index) {
					it.remove();
				}
			}
			privateMiclist = list;
		}
		STRU_CL_CAS_MIC_STATE_ID_V2 state = roomPrivateMicState;
		if (state != null && state.mic != null) {
			for (STRU_MIC_STATE_INFO_V2 m : state.mic) {
				if (m.m_sMicIndex == index) {
					m.m_i64SpeakUserID = 0;
				}
			}
		}
	}

	/** The full list of mobile live mics (1171 with 10 entries). */
	public void addLiveAnthorMicList(STRU_CL_CAS_MOBILE_MIC_STATE_ID obj) {
		if (obj == null || obj.mic == null) {
			return;
		}
		liveAnchorMics.clear();
		for (STRU_MIC_STATE_INFO_V2 m : obj.mic) {
			if (m.m_i64SpeakUserID > 0) {
				liveAnchorMics.put(m.m_sMicIndex, m.m_i64SpeakUserID);
			}
		}
	}

	/** One mobile live mic changed (1171 with 1 entry). */
	public void addLiveAnthorMic(long uid, short index) {
		if (uid > 0) {
			liveAnchorMics.put(index, uid);
		} else {
			liveAnchorMics.remove(index);
		}
	}

	/**
	 * New audio and video channel ids for the anchor's own upload, sent to the room server with
	 * the mic (1026).
	 */
	public void createUploadChannelID() {
		Random random = new Random();
		int audio = 1 + random.nextInt(Integer.MAX_VALUE - 1);
		int video;
		do {
			video = 1 + random.nextInt(Integer.MAX_VALUE - 1);
		} while (video == audio);
		alAudioChannelID = audio;
		alVideoChannelID = video;
	}

	// ---------------------------------------------------------------- misc

	public int getFreeFlowerCount() {
		return freeFlowerCount;
	}

	public void setFreeFlowerCount(int count) {
		freeFlowerCount = count;
	}

	/** The beauty renderer shared by the 1v1 screens. */
	public FURenderer getFuREnderer() {
		return fuRenderer;
	}

	public void setFuREnderer(FURenderer renderer) {
		fuRenderer = renderer;
	}
}
