package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.PackConstants;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_PACKAGE_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_ROOM_LIST_ID_V3;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The room server (CAS) connection and the calls the room screens make on it.
 *
 * Sending: each call builds its packet with RoomWriteData and queues it, framed and encrypted, on
 * the socket; TcpSocketClient connects on the first packet and writes from its one send thread.
 * Receiving: RoomReadData parses each packet on the socket's reader thread and hands the parsed
 * object to the main-thread handler kept here, which posts it on the event bus, where the room
 * screens subscribe by packet class. The CQS connection reports through the same handler, and its
 * room list (4023) is what starts the CAS login.
 */
public class RoomCmdHandler {

	private static final String TAG = "RoomCmdHandler";

	public static final String RECEIVE_DATA = RoomReadData.RECEIVE_DATA;

	public static final int ON_DISCONNECT = PackConstants.ON_DISCONNECT;
	public static final int ON_ERROR = PackConstants.ON_ERROR;
	public static final int ON_RE_LOGIN = PackConstants.ON_RE_LOGIN;

	/**
	 * Key of the login exchange; once the login answer (1002) arrives RoomReadData switches the
	 * connection to the key it carries. It is the query server's key.
	 */
	private static final String LOGIN_KEY = "CQS_AES_KEY_PLACEHOLDER_32_BYTES";

	/** Nothing from the room server for this long: the screens are told the connection is in doubt. */
	public static final long KEEP_LIVE_WARN_TIME = 20 * 1000;
	/** Nothing from the room server for this long: the screens are told the user is out of the room. */
	public static final long KEEP_LIVE_OUT_TIME = 2 * 60 * 1000;

	/** How long a closed connection may still send what was queued before it. */
	private static final long CLOSE_DELAY = 300;

	/** Stops closed connections. */
	private static final ScheduledExecutorService CLOSER = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "RoomCmdHandler-close");
					t.setDaemon(true);
					return t;
				}
			});

	/** True once the room login succeeded, until the connection is closed or lost. */
	public boolean isInit = false;

	private final RoomWriteData write = new RoomWriteData();
	private TcpSocketClient socketClient;
	private RoomReadData readData;

	/** When the room server last sent something (or the login, before it did). */
	private long lastKeepLiveTime = 0;
	/** 0 nothing reported, 1 the 20 s warning was posted, 2 the out-of-room notice was posted. */
	private int keepLiveNotified = 0;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Object obj = null;
			if (msg.peekData() != null) {
				obj = msg.getData().getSerializable(RECEIVE_DATA);
			}
			dispatch(msg.what, obj);
		}
	};

	public RoomCmdHandler() {
	}

	/** The main-thread handler parsed packets are sent to (what = packet id). */
	public Handler getHandler() {
		return handler;
	}

	// ---------------------------------------------------------------- incoming

	private void dispatch(int what, Object obj) {
		LiveRoomManager manager = LiveRoomManager.getInstance();
		if (what < 4000 || (what > 5000 && what < PackConstants.MIN_FAIL)) {
			// Any room server packet shows the connection alive.
			lastKeepLiveTime = System.currentTimeMillis();
			keepLiveNotified = 0;
		}
		switch (what) {
		case 1035:
			// Heartbeat answer: only the watchdog needs it.
			return;
		case 1005:
		case 1015:
			if (obj instanceof RoomUser) {
				((RoomUser) obj).packType = what;
			}
			break;
		case ON_DISCONNECT:
			post(keepLive("onDisconnect", 0));
			return;
		case ON_ERROR:
			post(keepLive("onError", 0));
			return;
		case ON_RE_LOGIN:
			post(keepLive("onReLogin", 0));
			return;
		case 4023:
			if (obj instanceof STRU_CL_CQS_ROOM_LIST_ID_V3) {
				onRoomList((STRU_CL_CQS_ROOM_LIST_ID_V3) obj, manager);
			}
			break;
		default:
			break;
		}
		post(obj);
	}

	private static void post(Object obj) {
		if (obj != null) {
			EventBusManager.getInstance().post(obj);
		}
	}

	private STRU_CHECK_CAS_KEEP_LIVE_ID keepLive(String describe, long overTime) {
		LiveRoomManager manager = LiveRoomManager.getInstance();
		STRU_CHECK_CAS_KEEP_LIVE_ID obj = new STRU_CHECK_CAS_KEEP_LIVE_ID();
		obj.m_describ = describe;
		obj.overTime = overTime;
		obj.m_roomId = LiveRoomManager.roomID;
		obj.m_uid = manager.roomUser != null ? manager.roomUser.uid : 0;
		obj.m_sessionKey = manager.key;
		return obj;
	}

	/**
	 * The CQS resolved rooms. When the room being entered is among them and no login is on its
	 * way, the CAS login starts; a locked room without a password first asks the screen for one.
	 */
	private void onRoomList(STRU_CL_CQS_ROOM_LIST_ID_V3 list, LiveRoomManager manager) {
		if (list.roomList == null || manager.room == null) {
			return;
		}
		Room room = manager.room;
		for (Room r : list.roomList) {
			if (r != null && r.m_szRoomId == room.m_szRoomId && r.m_szRoomId == LiveRoomManager.roomID) {
				manager.copyServerInfo(r, room);
				if (manager.isRetryOn && manager.loginState == 0 && !TextUtils.isEmpty(room.CasAddress)) {
					if (room.isLock() && !manager.isUpLoad
							&& (TextUtils.isEmpty(manager.roomPwd) || Room.ROOM_PWD_DEFAULT.equals(manager.roomPwd))) {
						STRU_CAS_CL_PACKAGE_RQ rq = new STRU_CAS_CL_PACKAGE_RQ();
						rq.isFlag = true;
						rq.des = room.roomName;
						post(rq);
					} else {
						login(room);
					}
				}
				break;
			}
		}
	}

	// ---------------------------------------------------------------- connection

	/**
	 * Opens a new connection to the room's CAS server and sends the login (1173). The answer is
	 * 1002; roomInfoInit runs when it reports success.
	 */
	public synchronized void login(Room room) {
		if (room == null || TextUtils.isEmpty(room.CasAddress)) {
			LogUtils.e(TAG, "login without CAS address");
			return;
		}
		LiveRoomManager manager = LiveRoomManager.getInstance();
		closeSocket();
		isInit = false;
		if (manager.room != room) {
			manager.room = room;
		}
		LiveRoomManager.roomID = room.m_szRoomId;
		manager.isRetryOn = true;
		try {
			int port = room.casPort & 0xffff;
			socketClient = new TcpSocketClient(room.CasAddress, port);
			socketClient.packBuffer = TcpPackBuffer.newCProtocolsInstance(LOGIN_KEY.getBytes("GB2312"), CipherType.AES_C);
			readData = new RoomReadData(this, socketClient, handler);
			socketClient.setTcpListener(new CasListener(readData, socketClient));
			manager.loginState = 1;
			lastKeepLiveTime = System.currentTimeMillis();
			keepLiveNotified = 0;
			send(write._1173(manager.shrotVersion));
			LogUtils.i(TAG, "login room " + room.m_szRoomId + " at " + room.CasAddress + ":" + port);
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * The login succeeded (called by RoomReadData on the reader thread). The uploading anchor
	 * asks for its mic (answer 1028 with the mic index).
	 */
	public void roomInfoInit() {
		isInit = true;
		lastKeepLiveTime = System.currentTimeMillis();
		keepLiveNotified = 0;
		LiveRoomManager manager = LiveRoomManager.getInstance();
		if (manager.isUpLoad) {
			try {
				send(write._1168((byte) STRU_CL_CAS_RES_REQUEST_RQ.Apply_Speak_RQ, 0));
			} catch (Exception e) {
				LogUtils.printStackTrace(e, true);
			}
		}
	}

	/** Closes the CAS connection. */
	public synchronized void close() {
		isInit = false;
		closeSocket();
	}

	private void closeSocket() {
		final TcpSocketClient client = socketClient;
		socketClient = null;
		readData = null;
		if (client != null) {
			// Detached at once; stopped a moment later so that packets already queued (the
			// logout sent just before closing) still go out.
			client.setTcpListener(null);
			CLOSER.schedule(new Runnable() {
				@Override
				public void run() {
					stop(client);
				}
			}, CLOSE_DELAY, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Stops a connection without reporting it. A send thread that already connected is woken
	 * with an empty packet so that it sees its stop flag and ends.
	 */
	private static void stop(TcpSocketClient client) {
		client.setTcpListener(null);
		boolean wasConnected = client.socket != null && client.socket.isConnected();
		client.close();
		if (wasConnected) {
			try {
				client.send(new byte[0]);
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}

	/**
	 * Passes the connection's events to RoomReadData. A read error other than a timeout (the
	 * server closed the connection) leaves the reader thread idling on a dead socket, so that
	 * connection is stopped; the heartbeat watchdog then tells the screens.
	 */
	private class CasListener implements TcpListener {
		private final RoomReadData target;
		private final TcpSocketClient client;

		CasListener(RoomReadData target, TcpSocketClient client) {
			this.target = target;
			this.client = client;
		}

		@Override
		public void onReceiveData(byte[] datas) {
			target.onReceiveData(datas);
		}

		@Override
		public void onError(int what, String msg) {
			target.onError(what, msg);
			if (msg == null || !msg.contains("timed out")) {
				synchronized (RoomCmdHandler.this) {
					if (socketClient == client) {
						socketClient = null;
						readData = null;
					}
				}
				stop(client);
			}
		}

		@Override
		public void onDisconnect(int what, String msg) {
			target.onDisconnect(what, msg);
		}
	}

	/** Frames the packet with the connection's current key and queues it. */
	private void send(byte[] body) {
		TcpSocketClient client = socketClient;
		if (client == null || body == null) {
			LogUtils.e(TAG, "send without room connection");
			return;
		}
		try {
			TcpPackBuffer pack = client.packBuffer;
			if (pack != null) {
				client.send(pack.pack(body));
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Every 10 s (driven by the CQS keep-alive task): the heartbeat (1035, answered by 1035), and
	 * in a PC room the own flower count (1029 option 17, answered by 1030). When the room server
	 * sent nothing for 20 s, and again for 2 min, the screens get "alreadyLogout".
	 */
	public void casKeepLiveAndReqestFlower() {
		if (!isInit) {
			return;
		}
		LiveRoomManager manager = LiveRoomManager.getInstance();
		try {
			send(write._1035());
			if (manager.isEnterRoom) {
				send(write._1029(0, (byte) 17, 0));
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
		long silent = System.currentTimeMillis() - lastKeepLiveTime;
		if (silent >= KEEP_LIVE_OUT_TIME && keepLiveNotified < 2) {
			keepLiveNotified = 2;
			post(keepLive("alreadyLogout", KEEP_LIVE_OUT_TIME));
		} else if (silent >= KEEP_LIVE_WARN_TIME && keepLiveNotified < 1) {
			keepLiveNotified = 1;
			post(keepLive("alreadyLogout", KEEP_LIVE_WARN_TIME));
		}
	}

	// ---------------------------------------------------------------- calls

	/** Leaves the room (1018); the screen closes the connection afterwards. */
	public void reqLogout() {
		if (socketClient == null || !isInit) {
			return;
		}
		try {
			send(write._1018());
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Chat text (1167; echoed to the room as 1007, refusals come as 1030 option 0).
	 *
	 * @param dstUid 0 (or -1) for everyone
	 */
	public void sendMsg(long dstUid, String msg, boolean isPrivate) {
		try {
			send(write._1167(dstUid, 0, (short) 12, 0, "宋体", msg == null ? "" : msg,
					(byte) (isPrivate ? 1 : 0), (byte) 0));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** A gift (1045; failure 1046, success 1047/1174/1185/1217). */
	public void sendGoods(long recvUid, String recvName, int goodsId, int baseGoodsId, int count, int giftType) {
		try {
			send(write._1045(recvUid, goodsId, baseGoodsId, count, giftType));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** A gift in a partner (QiQi) room, with the partner account and room (1159). */
	public void sendQiQiGoods(long qqUid, int qqRoomId, long recvUid, String recvName, int goodsId, int baseGoodsId,
			int count, int giftType) {
		try {
			send(write._1159(qqUid, qqRoomId, recvUid, goodsId, baseGoodsId, count, giftType));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * The anchor's horn, sent with the anchor's stream address so listeners can jump to it
	 * (1227; result 1049, broadcast 4211 through the CQS).
	 */
	public void sendHorn(String msg, byte bugleType, byte backPic, byte scope, byte repeatTimes, RoomUser anchor,
			CMSAddress cmsAddress) {
		try {
			RoomUser a = anchor != null ? anchor : LiveRoomManager.getInstance().roomUser;
			if (a.name == null) {
				a.name = "";
			}
			if (a.m_szFaceUrl == null) {
				a.m_szFaceUrl = "";
			}
			CMSAddress cms = cmsAddress != null ? cmsAddress : new CMSAddress(LiveRoomManager.roomID, "", 0);
			if (cms.roomIp == null) {
				cms.roomIp = "";
			}
			send(write._1227(msg == null ? "" : msg, bugleType, backPic, scope, repeatTimes, "宋体", (byte) 12, 0, a, cms));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** A paid flying text (1169 with base goods 2226; answer 1170). */
	public void sendBarrage(byte type, byte scope, int baseGoodsId, int count, String msg, RoomUser recvUser) {
		try {
			RoomUser recv = recvUser != null ? recvUser : new RoomUser();
			send(write._1169(type, scope, baseGoodsId, count, msg == null ? "" : msg, recv));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * A live-room notice (1222, broadcast as 1223): 2 shared, 3 lit up, 4 like, 5 anchor away.
	 */
	public void sendGaretId(short optType, long dstUid, String dstName) {
		try {
			send(write._1222(optType, dstUid, dstName == null ? "" : dstName));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** A follow notice (1222, broadcast as 1223): 1 follows the anchor, 7 follows the room. */
	public void sendFollowOrShare(short optType, long dstUid, String dstName) {
		sendGaretId(optType, dstUid, dstName);
	}

	/** Smashes a golden egg (1081; answer 1082). */
	public void sendCasHitEgg() {
		send(write._1081());
	}

	/** Grabs a red packet of the running rain (1241 carrying sub-type 5922). */
	public void sendClickPacket(int casId, int roomId, byte micIndex, long uid, long rid, long speakerId, String nickName) {
		try {
			send(write._1241(casId, roomId, micIndex, uid, rid, speakerId, nickName == null ? "" : nickName));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Changes a user's state bits (1015; broadcast back as 1015).
	 *
	 * @param chgType 1 the own state, 2 another user's
	 */
	public void sendUserStateChange(long uid, int newState, int chgType) {
		try {
			send(write._1015(uid, newState, chgType));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** The uploading anchor reports its mic and channels (1026; broadcast as 1026). */
	public void sendMicUserChange(short micIndex, int audioChannelId, int videoChannelId) {
		try {
			send(write._1026(micIndex, audioChannelId, videoChannelId));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Starts receiving the video of a public mic (1027 option 2; answer 1028). */
	public void getSingleVideo(int micIndex) {
		try {
			send(write._1027((byte) STRU_CL_CAS_RES_REQUEST_RQ.Begin_Recv_Video_RQ, micIndex));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Stops receiving the video of a public mic (1027 option 3; answer 1028). */
	public void closeSingleVideo(int micIndex) {
		try {
			send(write._1027((byte) STRU_CL_CAS_RES_REQUEST_RQ.Stop_Recv_Video_RQ, micIndex));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Asks for the room's user list (1003 type 1; answered by the list packets 1232/1236). */
	public void getRoomOnlineUsers() {
		try {
			send(write._1003((short) 1));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Asks for the users on the mics (1003 type 2; answered by 1233). */
	public void sendAnchorListQs() {
		try {
			send(write._1003((short) 2));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Asks to watch a private mic of a PC room (1029 option 15 with the mic index; answer 1030
	 * option 15, then 1057 with the media server).
	 */
	public void reqRoomPrivateMicCMS(long uid, int micIndex) {
		try {
			send(write._1029(uid, (byte) 15, micIndex));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Stops watching the user's private mic (1029 option 15 with -1). */
	public void callPrivateMicCMS(long uid) {
		if (uid <= 0) {
			return;
		}
		try {
			send(write._1029(uid, (byte) 15, -1));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Asks for the mobile live anchor's stream (1168 option 2 with the mic index; answer 1028,
	 * then 1057 with the media server).
	 */
	public void reqPrivateMicCMS(long anchorId, int micIndex) {
		try {
			send(write._1168((byte) STRU_CL_CAS_RES_REQUEST_RQ.Begin_Recv_Video_RQ, micIndex));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Where a gift's receiver is live, for the run-way jump (1228; answer 1229). */
	public void getRoomLiveMicInfo(int roomId, long recvUid, long sendUid, String sendName, int baseGoodsId) {
		try {
			send(write._1228(roomId, recvUid, sendUid, sendName == null ? "" : sendName, baseGoodsId));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** The anchor's weekly gift ranking (1220; answer 1221). */
	public void sendAnchorRankQs(int roomId, long uid, long anchorId) {
		try {
			send(write._1220(roomId, uid, anchorId));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/** Tells the room the live show is being shared (1177; broadcast 1178). */
	public void sendShareVideoView(long anchorId) {
		try {
			send(write._1177(anchorId));
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}
}
