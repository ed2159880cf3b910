/*
 * Keeps one TCP session with the hall server. hallLogin opens a socket with a fixed initial AES
 * key and sends the 7001 login. The 7002 reply swaps in the key the server returned, stores the
 * session key and sets the static ConectSuccess flag. Most request methods then build a body with
 * RoomWriteData, frame it through socketClient.packBuffer and send it; when ConectSuccess is false
 * they either skip or post a HallStatusBean. Incoming frames reach HallTcpListener.onReceiveData,
 * which dispatches on the leading short type, parses fields in wire order and posts the result on
 * the event bus. A Timer started by sendHallKeepLive sends a heartbeat every ten seconds and runs
 * hallLogin again when the link or login is gone.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.HallLogOutBean;
import com.eldanex.commerce.bean.HallMonitorBean;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.bean.LinkAddr;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CLOSE_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CONSUME_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CONSUME_OPERATE_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_LIST_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_RSS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_QUERY_SPEAKER_STATE_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_RECHARGE_INFO_NOTIFY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_SPEAKER_INVITE_USER_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_SPEAKER_INVITE_USER_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_SPEAKER_OPEN_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_ADVENTURE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_ALIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_CONNECT_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_LOGIN_HALL_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_LOGOUT_HALL_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_OPT_MSG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_SPEAKER_OPEN_MIC_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_STATE_LIST_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_LUCKY_WIN_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the socket, packet writer and heartbeat timer for one hall connection; ConectSuccess is
 * static, so every instance reads and writes the same login flag.
 */
public class HallTcpCmdHandler {

	private static final String TAG = "HallTcpCmdHandler";

	/**
	 * Recreated by each hallLogin and cleared by close; its packBuffer holds the current cipher,
	 * which resetKey swaps once the 7002 reply arrives.
	 */
	public TcpSocketClient socketClient = null;

	/**
	 * Created once and attached again to each new socket, so every connection this handler opens
	 * shares the same dispatcher.
	 */
	HallTcpListener mTcpListener;

	/**
	 * Builds the request bodies; socketInit creates it lazily and it is kept across reconnects.
	 */
	public RoomWriteData write;

	/**
	 * Static login flag: set true only by a 7002 reply with result 1, and cleared by LogOut and
	 * onError; most senders and keepAlive test it before writing.
	 */
	public static boolean ConectSuccess;
	/**
	 * Heartbeat timer and its task; sendHallKeepLive replaces both, and LogOut cancels and clears
	 * both.
	 */
	Timer timer;
	private TimerTask timerTask;

	/**
	 * Cumulative per-user state merged from 7008 replies; this class only adds entries or updates
	 * them in place.
	 */
	private List<STRU_CL_CHS_USER_INFO> userStateList = new ArrayList<STRU_CL_CHS_USER_INFO>();

	/**
	 * Always starts from a new socket: close drops the old client, so socketInit's null check
	 * builds a fresh one with the initial key. Nothing is sent when UserManager has no user, but
	 * the socket is still opened.
	 */
	public void hallLogin(String ip, int port, long uid, String nickeName, int m_wUserPort, byte m_byReLoginSys) {
		LogUtils.i(TAG, "hallLogin post is:" + m_wUserPort);
		close();
		socketInit(ip, port);
		try {
			if (UserManager.getUser() != null) {
				String face = UserManager.getUser().face;

				// An imgurl_state of 0 discards the stored face, and an empty face then falls back
				// to the default URL built from the user id. For example, state 0 with a face set
				// still ends up with the default URL.
				if (UserManager.getUser().imgurl_state == 0) {
					face = "";
				}

				if (TextUtils.isEmpty(face)) {
					face = PublicUtils.getDefFaceURL(UserManager.getUserID() + "");
				}
				// The (short) cast keeps the low 16 bits of the port, so the 3 passed by keepAlive
				// is sent unchanged.
				byte[] bytes = write._7001(uid, nickeName, 0, (short) m_wUserPort,
						LiveRoomManager.getInstance().shrotVersion, LiveRoomManager.getInstance().m_lOemID, face,
						m_byReLoginSys);
				// pack applies the framing and cipher of the current packBuffer, which at this
				// point still uses the initial key set in socketInit.
				byte[] loginPack = socketClient.packBuffer.pack(bytes);
				socketClient.send(loginPack);
				LogUtils.e("hi", "======>hallLogin:" + socketClient);
			}
		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal and ConectSuccess keeps its
			// previous value.
			LogUtils.e("hi", "======>hallLoginFail:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Clears both login flags and stops the heartbeat before closing, so keepAlive cannot start a
	 * reconnect afterwards; onError calls sendHallKeepLive right after this to restart it.
	 */
	public void LogOut() {
		LiveApplication.loginSuccess = false;
		ConectSuccess = false;
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = null;
		timer = null;
		hallLogout(UserManager.getUserID());
		close();
	}

	/**
	 * The field is nulled after closing so the next socketInit builds a new client instead of
	 * reusing a closed one.
	 */
	private void close() {
		if (socketClient != null) {
			socketClient.close();
		}
		socketClient = null;
	}

	/**
	 * Expects socketClient to be null, as hallLogin ensures. If a client already exists, it keeps
	 * its old address and only its listener and packBuffer are reset.
	 */
	public void socketInit(String ip, int port) {
		try {
			if (write == null) {
				write = new RoomWriteData();
			}
			if (socketClient == null) {
				socketClient = new TcpSocketClient(ip, port);
			}

			if (mTcpListener == null) {
				mTcpListener = new HallTcpListener();
			}
			socketClient.setTcpListener(mTcpListener);
			// The connection starts with a fixed key encoded as GB2312 bytes. It frames traffic
			// until parseHallLoginRs replaces packBuffer with the key sent by the server.
			TcpPackBuffer tcpPackBuffer = TcpPackBuffer.newCProtocolsInstance(
					"YOUR_AES_KEY_PLACEHOLDER_32BYTES".getBytes("GB2312"), CipherType.AES_C);
			socketClient.packBuffer = tcpPackBuffer;
		} catch (Exception e) {
			// A failure here is only printed, so packBuffer may be left without the new instance.
			e.printStackTrace();
		}
	}

	/**
	 * 大厅长连接登录回报_7002
	 */
	private STRU_CL_CHS_USER_LOGIN_HALL_RS parseHallLoginRs(ByteBuffer data) throws IOException {
		// Reads an 8-byte id, a 4-byte session key, a 2-byte key length and that many key bytes,
		// then the result byte and the GB2312 error text. For example, a length of 32 consumes 32
		// bytes before the result byte.
		STRU_CL_CHS_USER_LOGIN_HALL_RS obj = new STRU_CL_CHS_USER_LOGIN_HALL_RS();
		obj.m_i64UserID = data.readLong();
		obj.m_lSessionKey = data.readInt();
		obj.m_wEncryKeyLen = data.readShort();
		byte[] encryKey = new byte[obj.m_wEncryKeyLen];
		data.read(encryKey, 0, obj.m_wEncryKeyLen);
		obj.m_szEncryKey = encryKey;
		obj.m_byLoginResult = data.readByte();
		obj.m_szErrInfo = ByteBuffer.readGB2312String(data);
		LogUtils.i(TAG, "大厅长连接登录回报  end:" + obj);
		// The key is swapped during parsing, before hallLoginCallBack sends 7007 and 7004, so
		// those requests and every later one are packed with the server's key; the swap happens
		// whatever the login result.
		resetKey(obj.m_szEncryKey);
		return obj;
	}

	private void resetKey(byte[] m_szEncryKey) {
		socketClient.packBuffer = TcpPackBuffer.newCProtocolsInstance(m_szEncryKey, CipherType.AES_C);
	}

	/**
	 * Sends a 7004 status report tagged with the hall session key. It does nothing until a
	 * successful login sets ConectSuccess, and send errors are only printed.
	 */
	public void updateUserState(long userId, int stateCode, int background) {
		try {
			if (ConectSuccess) {
				LogUtils.e("7004", "上报1v1用户状态" + userId + "---stateCode ==" + stateCode + "---m_lClientBackground"
						+ background);
				byte[] bytes = write._7004(userId,
						LiveRoomManager.getInstance().hall_session_key, stateCode, background);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 7005 only while ConectSuccess is true; LogOut calls it.
	 */
	private void hallLogout(long userId) {
		try {
			if (ConectSuccess) {
				byte[] bytes = write._7005(userId, LiveRoomManager.getInstance().hall_session_key);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 7007; the answer arrives as a 7008 list, which parseUserStateList merges into
	 * userStateList.
	 */
	public void getAnchorStateList(long userId) {
		try {
			if (ConectSuccess) {
				byte[] bytes = write._7007(userId, LiveRoomManager.getInstance().hall_session_key);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result 1 is the only success path. Results 2, 5 and 6 post a HallLogOutBean flagged true, 7
	 * and 8 post a HallMonitorBean carrying that code, and any other value posts a HallLogOutBean
	 * flagged false.
	 */
	private void hallLoginCallBack(STRU_CL_CHS_USER_LOGIN_HALL_RS obj) {
		LogUtils.i(TAG, "登录返回包：" + obj.toString());
		// Reset before the branch, so it is cleared whatever the result.
		com.eldanex.commerce.logic.UserManager.is_disable = false;
		if (obj.m_byLoginResult == 1) {
			ConectSuccess = true;
			// Stored before the follow-up requests, because 7007 and 7004 read it back from
			// LiveRoomManager.
			LiveRoomManager.getInstance().hall_session_key = obj.m_lSessionKey;
			getAnchorStateList(UserManager.getUserID());
			boolean ibDndState = new SharedPrefUtil(LiveApplication.getInstance(), "ib_dnd").getBoolean("ib_dnd_state",
					false);
			// Example: with ib_dnd_state true the report carries state 5, otherwise 0; the final
			// argument 1 goes out as the client background value.
			int stateCode = 0;
			if (ibDndState) {
				stateCode = 5;
			}
			updateUserState(UserManager.getUserID(), stateCode, 1);
		} else if (obj.m_byLoginResult == 2) {
			EventBusManager.getInstance().post(new HallLogOutBean(true, obj.m_szErrInfo));
		} else if (obj.m_byLoginResult == 5) {
			EventBusManager.getInstance().post(new HallLogOutBean(true, obj.m_szErrInfo));
		} else if (obj.m_byLoginResult == 6) {
			EventBusManager.getInstance().post(new HallLogOutBean(true, obj.m_szErrInfo));
		} else if (obj.m_byLoginResult == 7) {
			EventBusManager.getInstance().post(new HallMonitorBean(7));
		} else if (obj.m_byLoginResult == 8) {
			EventBusManager.getInstance().post(new HallMonitorBean(8));
		} else {
			EventBusManager.getInstance().post(new HallLogOutBean(false, obj.m_szErrInfo));
		}
	}

	/**
	 * Sends 7015 with the caller's flag byte and no session key; it is dropped while ConectSuccess
	 * is false.
	 */
	public void uploadAnchorIdEnttty(long userId, byte speakserFlag) {
		try {
			if (ConectSuccess) {
				byte[] bytes = write._7015(userId, speakserFlag);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 7011 with the operation type; it is dropped while ConectSuccess is false.
	 */
	public void startOrStopLianMai(long speakerId, long userId, int optType) {
		try {
			if (ConectSuccess) {
				byte[] bytes = write._7011(speakerId, userId, optType);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no ConectSuccess guard: it sends whenever socketClient exists, and any exception is
	 * caught and printed.
	 */
	public void lianMaiStateForAchor(long speakerId, long userId, int optType, int agree, byte pushServiceNum) {
		try {
			LogUtils.e("7012", "speakerId---" + speakerId + "---userId ==" + userId + "---m_lOptType" + optType);
			byte[] bytes = write._7012(speakerId, userId, optType, agree, pushServiceNum);
			byte[] leapBytes = socketClient.packBuffer.pack(bytes);
			socketClient.send(leapBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 7013 only while ConectSuccess is true.
	 */
	public void lianMaiStateForUser(long speakerId, long userId, int optType) {
		try {
			if (ConectSuccess) {
				LogUtils.e("7013", "speakerId---" + speakerId + "---userId ==" + userId + "---m_lOptType" + optType);
				byte[] bytes = write._7013(speakerId, userId, optType);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Neither checks ConectSuccess nor catches errors, so callers receive any exception from
	 * writing, packing or sending.
	 */
	public void sendGiftGoods(long speakerId, String speakerName, int goodsId, int bastGoodsId, int goodsCount,
			int systemFlag, String orderId) throws Exception {
		byte[] bytes = write._7018(speakerId, goodsId, bastGoodsId, goodsCount, systemFlag, orderId);
		byte[] msgPack = socketClient.packBuffer.pack(bytes);
		socketClient.send(msgPack);
	}

	/**
	 * 历险
	 */
	public void sendAdventureRq(long userId, long speakerId, byte mAdventureType) throws Exception {
		// The value stored by hallLoginCallBack comes from a 4-byte read, so the int cast keeps it
		// intact.
		long hall_session_key = LiveRoomManager.getInstance().hall_session_key;
		byte[] bytes = write._7021(userId, speakerId, (int) hall_session_key, mAdventureType);
		byte[] msgPack = socketClient.packBuffer.pack(bytes);
		socketClient.send(msgPack);
	}

	public void sendAdventureId(long userId, long speakerId, byte mRequireIangId, byte mAdventureType) throws Exception {
		// Same packing path as sendAdventureRq with the extra required-id byte; errors propagate
		// to the caller.
		long hall_session_key = LiveRoomManager.getInstance().hall_session_key;
		byte[] bytes = write._7023(userId, speakerId, (int) hall_session_key, mRequireIangId,
				mAdventureType);
		byte[] msgPack = socketClient.packBuffer.pack(bytes);
		socketClient.send(msgPack);
	}

	/**
	 * Sends 7016 with the status byte, message code and text; like lianMaiStateForAchor, it has no
	 * ConectSuccess guard.
	 */
	public void rejectLianMaiForAchor(long userId, int optType, byte optStatus, int msgCode, String errStr) {
		try {
			byte[] bytes = write._7016(userId, optType, optStatus, msgCode, errStr);
			byte[] leapBytes = socketClient.packBuffer.pack(bytes);
			socketClient.send(leapBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When disconnected, it posts a HallStatusBean with a network-lost message for the UI instead
	 * of sending; otherwise it sends 7036 with the session key.
	 */
	public void requestServiceConnectMai(long speakerId, long userId) {
		try {
			if (!ConectSuccess) {
				EventBusManager.getInstance().post(new HallStatusBean(false, "网络已断开，请检查您的网络"));
			} else {
				byte[] bytes = write._7036(speakerId, userId,
						LiveRoomManager.getInstance().hall_session_key);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 7038 for the current user; the reply is the 7039 list read by parseOnlineUserList.
	 * When disconnected, it posts the same network-lost HallStatusBean and returns.
	 */
	public void requestOnlineUserList() {
		try {
			if (!ConectSuccess) {
				EventBusManager.getInstance().post(new HallStatusBean(false, "网络已断开，请检查您的网络"));
				return;
			}
			byte[] bytes = write._7038(UserManager.getUserID(),
					LiveRoomManager.getInstance().hall_session_key);
			byte[] leapBytes = socketClient.packBuffer.pack(bytes);
			socketClient.send(leapBytes);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(TAG, "_7038发送异常");
		}

		LogUtils.i(TAG, "_7038发送成功");
	}

	/**
	 * Sends 7040; its reply is 7041, handled by parseOnlineUserListInterval.
	 */
	public void requestIntervalTime() {
		try {
			if (!ConectSuccess) {
				EventBusManager.getInstance().post(new HallStatusBean(false, "网络已断开，请检查您的网络"));
				return;
			}
			byte[] bytes = write._7040(UserManager.getUserID(),
					LiveRoomManager.getInstance().hall_session_key);
			byte[] leapBytes = socketClient.packBuffer.pack(bytes);
			socketClient.send(leapBytes);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(TAG, "_7040发送异常");
		}

		LogUtils.i(TAG, "_7040发送成功");
	}

	/**
	 * Sends 7042 with the speaker, the operation type and one numeric parameter; the reply is
	 * 7043, read by parseConsumeOperate.
	 */
	public void requestConsumeOpereate(long speakerId, int opType, long paramer) {
		try {
			if (!ConectSuccess) {
				EventBusManager.getInstance().post(new HallStatusBean(false, "网络已断开，请检查您的网络"));
				return;
			}
			byte[] bytes = write._7042(UserManager.getUserID(),
					LiveRoomManager.getInstance().hall_session_key, speakerId, opType, paramer);
			byte[] leapBytes = socketClient.packBuffer.pack(bytes);
			socketClient.send(leapBytes);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(TAG, "_7042发送异常");
		}

		LogUtils.i(TAG, "_7042发送成功");
	}

	/**
	 * 心跳回报_7003
	 */
	private STRU_CL_CHS_USER_ALIVE_ID parseKeepAlive(ByteBuffer data) throws IOException {
		// Only consumes and logs the 12 bytes of id and session key; onReceiveData does not post
		// this result.
		STRU_CL_CHS_USER_ALIVE_ID obj = new STRU_CL_CHS_USER_ALIVE_ID();
		obj.m_i64UserID = data.readLong();
		obj.m_lSessionKey = data.readInt();
		LogUtils.i(TAG, "_7003 心跳包  end:" + obj);
		return obj;
	}

	/**
	 * 大厅退出回报包_7006
	 */
	private STRU_CL_CHS_USER_LOGOUT_HALL_RS parseHallLogoutRs(ByteBuffer dataBuffer) throws IOException {
		// Reads an 8-byte id, a 4-byte key and a 1-byte result, 13 bytes after the type; the
		// result is posted but does not change ConectSuccess.
		STRU_CL_CHS_USER_LOGOUT_HALL_RS obj = new STRU_CL_CHS_USER_LOGOUT_HALL_RS();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lSessionKey = dataBuffer.readInt();
		obj.m_byResult = dataBuffer.readByte();
		return obj;
	}

	/**
	 * Returns the live shared list, not a copy; callers iterating it should lock on it, because
	 * updateUserStateList mutates it under that lock.
	 */
	public List<STRU_CL_CHS_USER_INFO> getUserStateList() {
		return userStateList;
	}

	/**
	 * Null or empty input returns early without posting. The first batch is copied in whole. After
	 * that, each incoming entry that contains finds has its state and background copied onto every
	 * stored entry with the same m_i64UserID, and any other entry is appended.
	 */
	private void updateUserStateList(List<STRU_CL_CHS_USER_INFO> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		synchronized (userStateList) {
			if (userStateList.isEmpty()) {
				userStateList.addAll(list);
			} else {
				for (int i = 0; i < list.size(); i++) {
					STRU_CL_CHS_USER_INFO object = list.get(i);
					if (userStateList.contains(object)) {
						for (int j = 0; j < userStateList.size(); j++) {
							if (userStateList.get(j).m_i64UserID == object.m_i64UserID) {
								userStateList.get(j).m_i64UserState = object.m_i64UserState;
								userStateList.get(j).m_lClientBackground = object.m_lClientBackground;
							}
						}
					} else {
						userStateList.add(object);
					}
				}
			}
		}

		// Posted outside the lock and with the live list itself, so subscribers also see later
		// merges.
		EventBusManager.getInstance().post(new UpdateLinkAnchorStatus(userStateList));
	}

	/**
	 * 用户列表状态_7008
	 */
	private STRU_CL_CHS_USER_STATE_LIST_ID parseUserStateList(ByteBuffer dataBuffer) throws IOException {
		// The header is 8+4+4 bytes, followed by m_lUserCount records of 8+8+4+1 = 21 bytes each;
		// for example, 3 users take 63 bytes. A count of zero gives an empty list, which
		// updateUserStateList ignores.
		STRU_CL_CHS_USER_STATE_LIST_ID obj = new STRU_CL_CHS_USER_STATE_LIST_ID();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lSessionKey = dataBuffer.readInt();
		obj.m_lUserCount = dataBuffer.readInt();
		List<STRU_CL_CHS_USER_INFO> userStateList = new ArrayList<STRU_CL_CHS_USER_INFO>();
		for (int i = 0; i < obj.m_lUserCount; i++) {
			STRU_CL_CHS_USER_INFO stru = new STRU_CL_CHS_USER_INFO();
			stru.m_i64UserID = dataBuffer.readLong();
			stru.m_i64UserState = dataBuffer.readLong();
			stru.m_lClientBackground = dataBuffer.readInt();
			stru.m_byOptType = dataBuffer.readByte();
			userStateList.add(stru);
		}
		obj.m_UserInfoList = userStateList;
		// The merge is the only visible effect: onReceiveData does not assign this result, so 7008
		// itself is not posted, only UpdateLinkAnchorStatus.
		updateUserStateList(userStateList);
		return obj;
	}

	/**
	 * 开麦回报_7012
	 */
	private STRU_CL_CHS_SPEAKER_OPEN_MIC_ID parseSpeakerOpenMic(ByteBuffer dataBuffer) throws IOException {
		// The fixed part is 8+8+4+4 = 24 bytes, followed by the nickname and face URL strings in
		// that order.
		STRU_CL_CHS_SPEAKER_OPEN_MIC_ID obj = new STRU_CL_CHS_SPEAKER_OPEN_MIC_ID();
		obj.m_i64SpeakerID = dataBuffer.readLong();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lOpenMicState = dataBuffer.readInt();
		obj.m_lMsgCode = dataBuffer.readInt();
		obj.m_szUserNickName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_szUserFaceUrl = ByteBuffer.readGB2312String(dataBuffer);
		return obj;
	}

	/**
	 * 用户连麦回报_7013
	 */
	private STRU_CL_CHS_USER_CONNECT_MIC_ID parseUserConnectMic(ByteBuffer dataBuffer) throws IOException {
		// Reads 20 bytes: two 8-byte ids and a 4-byte state.
		STRU_CL_CHS_USER_CONNECT_MIC_ID obj = new STRU_CL_CHS_USER_CONNECT_MIC_ID();
		obj.m_i64SpeakerID = dataBuffer.readLong();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lOpenMicState = dataBuffer.readInt();
		return obj;
	}

	/**
	 * 主播连麦操作回报_7014
	 */
	private STRU_CL_CHS_USER_SPEAKER_OPEN_MIC_RS parseSpeakerOpenMicRs(ByteBuffer dataBuffer) throws IOException {
		STRU_CL_CHS_USER_SPEAKER_OPEN_MIC_RS obj = new STRU_CL_CHS_USER_SPEAKER_OPEN_MIC_RS();
		obj.m_i64SpeakerID = dataBuffer.readLong();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lOptType = dataBuffer.readInt();
		obj.m_byResult = dataBuffer.readByte();
		obj.m_szErrorInfo = ByteBuffer.readGB2312String(dataBuffer);
		return obj;
	}

	/**
	 * 操作用户的响应回报_7016
	 */
	private STRU_CL_CHS_USER_OPT_MSG_ID parseUserOptMsg(ByteBuffer dataBuffer) throws IOException {
		// The fixed part is 8+4+1+4 = 17 bytes, followed by the error text.
		STRU_CL_CHS_USER_OPT_MSG_ID obj = new STRU_CL_CHS_USER_OPT_MSG_ID();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lOptType = dataBuffer.readInt();
		obj.m_byResult = dataBuffer.readByte();
		obj.m_lMsgCode = dataBuffer.readInt();
		obj.m_szErrorInfo = ByteBuffer.readGB2312String(dataBuffer);
		return obj;
	}

	/**
	 * 用户关麦通知回报_7017
	 */
	private STRU_CL_CHS_CLOSE_MIC_ID parseCloseMic(ByteBuffer dataBuffer) throws IOException {
		// Six fixed fields, five longs then an int, 44 bytes in all, with nothing of variable
		// length.
		STRU_CL_CHS_CLOSE_MIC_ID obj = new STRU_CL_CHS_CLOSE_MIC_ID();
		obj.m_i64SpeakerID = dataBuffer.readLong();
		obj.m_i64SpeakerBeanBalance = dataBuffer.readLong();
		obj.m_i64OpenMicTotalTime = dataBuffer.readLong();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_i64UserMoneyBalance = dataBuffer.readLong();
		obj.reasoncode = dataBuffer.readInt();
		return obj;
	}

	/**
	 * 礼物发送回报_7019
	 */
	private STRU_CL_CHS_PRESENT_GOODS_RSS parsePresentGoodsRs(ByteBuffer dataBuffer) throws IOException {
		// The fixed part is 4+8+4+8+1+4+4+4+1 = 38 bytes, followed by the description string.
		STRU_CL_CHS_PRESENT_GOODS_RSS obj = new STRU_CL_CHS_PRESENT_GOODS_RSS();
		obj.m_lRoomID = dataBuffer.readInt();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_nSessionKey = dataBuffer.readInt();
		obj.m_i64RecvUserID = dataBuffer.readLong();
		obj.m_bIsPrivate = dataBuffer.readByte();
		obj.m_lGoodsID = dataBuffer.readInt();
		obj.m_lBaseGoodsID = dataBuffer.readInt();
		obj.m_lGoodsCount = dataBuffer.readInt();
		obj.m_byResult = dataBuffer.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(dataBuffer);
		return obj;
	}

	/**
	 * 礼物推送接口_V6_7032
	 */
	private STRU_CL_CHS_PRESENT_GOODS_ID_V6 parsePresentGoodsV6(ByteBuffer data) throws IOException {
		// Strings sit between fixed fields, so every read width and position must match the server
		// layout; changing one read shifts every field after it.
		STRU_CL_CHS_PRESENT_GOODS_ID_V6 goodV6 = new STRU_CL_CHS_PRESENT_GOODS_ID_V6();
		goodV6.m_lRoomID = data.readInt();
		goodV6.m_i64SenderUserID = data.readLong();
		goodV6.m_szSenderNickName = ByteBuffer.readGB2312String(data);
		goodV6.m_bySenderUserRule = data.readByte();
		goodV6.m_lSenderUserState = data.readInt();
		goodV6.m_i64SenderEquipState = data.readLong();
		goodV6.m_i64RecvUserID = data.readLong();
		goodV6.m_szRecvNickName = ByteBuffer.readGB2312String(data);
		goodV6.m_byRecvUserRule = data.readByte();
		goodV6.m_lRecvUserState = data.readInt();
		goodV6.m_i64RecvEquipState = data.readLong();
		goodV6.m_lGoodsID = data.readInt();
		goodV6.m_lBaseGoodsID = data.readInt();
		goodV6.m_lGoodsCount = data.readInt();
		goodV6.m_szDescribe = ByteBuffer.readGB2312String(data);
		goodV6.m_lGoodsTotal = data.readInt();
		goodV6.m_wSrcPhotoNum = data.readShort();
		goodV6.m_wDesPhotoNum = data.readShort();
		goodV6.m_lSrcMoneyGoodsID = data.readInt();
		goodV6.m_dbSrcBalance = data.readDouble();
		goodV6.m_lRecvMoneyGoodsID = data.readInt();
		goodV6.m_dbRecvBalance = data.readDouble();
		goodV6.m_dbRecvBeanBalance = data.readDouble();
		goodV6.m_dbRecvFreeBalance = data.readLong();
		goodV6.m_dbSrcFreeBalance = data.readInt();
		goodV6.m_dbRecvBugleBalance = data.readInt();
		goodV6.m_RecvGrade = data.readInt();
		goodV6.m_iProperty = data.readInt();
		goodV6.m_dbRecvBeanBalanceOfShowing = data.readDouble();
		goodV6.m_dbRecvCoinBalanceOfShowing = data.readDouble();
		// The gift lookup only feeds the log line, falling back to the base id when no gift is
		// found; it does not alter the parsed object.
		Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodV6.m_lBaseGoodsID);
		LogUtils.e("giftDataTrack", "==========> parse _7032:" + (gift != null ? gift.name : goodV6.m_lBaseGoodsID));
		return goodV6;
	}

	/**
	 * CHS 管理员通知用户操作 7035
	 */
	public STRU_CL_CHS_MANAGER_ON_USER_ID _7035(ByteBuffer data) throws IOException {
		// Same leading layout as parseManagerOnRoom, but it ends after the description string.
		STRU_CL_CHS_MANAGER_ON_USER_ID r = new STRU_CL_CHS_MANAGER_ON_USER_ID();
		r.m_i64ManagerId = data.readLong();
		r.m_i64DstUserId = data.readLong();
		r.m_byOptType = data.readByte();
		r.m_lOtherParam = data.readInt();
		r.m_byResult = data.readByte();
		r.m_szDescribe = ByteBuffer.readGB2312String(data);
		return r;
	}

	/**
	 * 7022 冒险信息回报
	 */
	public STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS _7022(ByteBuffer data) throws IOException {
		// Strings and fixed fields alternate. The type list is a 4-byte count followed by that
		// many strings, so a count of 0 yields an empty array and m_byType is the next byte.
		STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS r = new STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS();
		r.m_i64UserID = data.readLong();
		r.m_lSessionKey = data.readInt();
		r.m_iID = data.readInt();
		r.m_szTopic = ByteBuffer.readGB2312String(data);
		r.m_byTopicType = data.readByte();
		r.m_byTopicStatus = data.readByte();
		r.m_iGoodsID = data.readInt();
		r.m_szTypeName = ByteBuffer.readGB2312String(data);
		r.m_iBaseGoodsID = data.readInt();
		r.m_byCount = data.readInt();
		r.m_UnitPrice = data.readInt();
		r.m_byResult = data.readByte();
		r.m_szErrInfo = ByteBuffer.readGB2312String(data);
		r.m_lTypeListLen = data.readInt();
		r.m_szTypeList = new String[r.m_lTypeListLen];
		for (int i = 0; i < r.m_lTypeListLen; i++) {
			r.m_szTypeList[i] = ByteBuffer.readGB2312String(data);
		}
		r.m_byType = data.readByte();
		return r;
	}

	/**
	 * 7023 冒险结果通知
	 */
	public STRU_CL_CHS_USER_ADVENTURE_ID _7023(ByteBuffer data) throws IOException {
		STRU_CL_CHS_USER_ADVENTURE_ID r = new STRU_CL_CHS_USER_ADVENTURE_ID();
		r.m_i64UserID = data.readLong();
		r.m_i64SpeakerID = data.readLong();
		r.m_lSessionKey = data.readInt();
		r.m_byRequireType = data.readByte();

		// The nested structure reads itself from the same buffer; how much it consumes decides
		// where m_byResult starts.
		r.obj.read(data);

		r.m_byResult = data.readByte();
		r.m_szErrInfo = ByteBuffer.readGB2312String(data);
		r.m_dbRecvBeanBalanceOfShowing = data.readDouble();
		r.m_dbRecvCoinBalanceOfShowing = data.readDouble();
		r.m_byStartType = data.readByte();
		return r;
	}

	/**
	 * 7037 查询主播状态回报
	 */
	public STRU_CL_CHS_QUERY_SPEAKER_STATE_RS _7037(ByteBuffer data) throws IOException {
		// Reads 21 bytes: two ids, the session key and a result byte.
		STRU_CL_CHS_QUERY_SPEAKER_STATE_RS r = new STRU_CL_CHS_QUERY_SPEAKER_STATE_RS();
		r.m_i64SpeakerID = data.readLong();
		r.m_i64UserID = data.readLong();
		r.m_lSessionKey = data.readInt();
		r.m_byResult = data.readByte();
		return r;
	}

	/**
	 * 7039_获取在线用户列表
	 */
	private STRU_CL_CHS_ONLINE_USER_LIST_ID parseOnlineUserList(ByteBuffer dataBuffer) {
		STRU_CL_CHS_ONLINE_USER_LIST_ID result = new STRU_CL_CHS_ONLINE_USER_LIST_ID();
		// Field reading is delegated to the pack class's own parse method; the same holds for
		// 7041, 7043, 7044 and 7047 below.
		result.parse(dataBuffer);

		return result;
	}

	/**
	 * 7041_获取用户列表_固定间隔时间
	 */
	private STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID parseOnlineUserListInterval(ByteBuffer dataBuffer) {
		STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID result = new STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID();
		result.parse(dataBuffer);

		LogUtils.i(TAG, "7041result：" + result.toString());
		return result;
	}

	/**
	 * 7043_消费相关请求操作的回复
	 */
	private STRU_CL_CHS_CONSUME_OPERATE_RS parseConsumeOperate(ByteBuffer dataBuffer) {
		STRU_CL_CHS_CONSUME_OPERATE_RS result = new STRU_CL_CHS_CONSUME_OPERATE_RS();
		result.parse(dataBuffer);

		LogUtils.i(TAG, "7043result：" + result.toString());
		return result;
	}

	/**
	 * 7044_余额变化通知
	 */
	private STRU_CL_CHS_RECHARGE_INFO_NOTIFY parseRechargeInfoNotify(ByteBuffer dataBuffer) {
		STRU_CL_CHS_RECHARGE_INFO_NOTIFY result = new STRU_CL_CHS_RECHARGE_INFO_NOTIFY();
		result.parse(dataBuffer);

		LogUtils.i(TAG, "7044result：" + result.toString());
		return result;
	}

	/**
	 * 7047_连麦操作结果通知
	 */
	private PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID parseLinkMicOperateNotify(ByteBuffer dataBuffer) {
		PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID result = new PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID();
		result.parse(dataBuffer);

		LogUtils.i(TAG, "7047result：" + result.toString());
		return result;
	}

	/**
	 * 7050_视频邀请接口_邀请请求
	 */
	private STRU_CL_CHS_SPEAKER_INVITE_USER_RQ parseSpeakerInviteRq(ByteBuffer dataBuffer) {
		// Catches read errors itself, so a short packet still yields an object with the fields
		// read so far, and onReceiveData posts it.
		STRU_CL_CHS_SPEAKER_INVITE_USER_RQ stru_cl_chs_speaker_invite_user_rq = new STRU_CL_CHS_SPEAKER_INVITE_USER_RQ();
		try {
			stru_cl_chs_speaker_invite_user_rq.m_i64InviterSpeaker = dataBuffer.readLong();
			stru_cl_chs_speaker_invite_user_rq.m_i64ReceiveInvitationUser = dataBuffer.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stru_cl_chs_speaker_invite_user_rq;
	}

	/**
	 * 7051_视频邀请接口_邀请回包
	 */
	private STRU_CL_CHS_SPEAKER_INVITE_USER_RS parseSpeakerInviteRs(ByteBuffer dataBuffer) {
		STRU_CL_CHS_SPEAKER_INVITE_USER_RS stru_cl_chs_speaker_invite_user_rs = new STRU_CL_CHS_SPEAKER_INVITE_USER_RS();
		// Reads 8+8+4 bytes; on a read error it returns the partly filled object, which is still
		// posted.
		try {
			stru_cl_chs_speaker_invite_user_rs.m_i64InviterSpeaker = dataBuffer.readLong();
			stru_cl_chs_speaker_invite_user_rs.m_i64ReceiveInvitationUser = dataBuffer.readLong();
			stru_cl_chs_speaker_invite_user_rs.m_iResult = dataBuffer.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stru_cl_chs_speaker_invite_user_rs;
	}

	/**
	 * 7050_视频邀请接口_发送邀请
	 *
	 * @param m_i64InviterSpeaker
	 * @param m_i64ReceiveInvitationUser
	 */
	public void invitingVideo_7050(long m_i64InviterSpeaker, long m_i64ReceiveInvitationUser) {
		try {
			if (!ConectSuccess) {
				EventBusManager.getInstance().post(new HallStatusBean(false, "网络已断开，请检查您的网络"));
				return;
			}
			// Builds the packet inline instead of through RoomWriteData: a 2-byte type 7050, then
			// two 8-byte ids, 18 bytes before packing. This is the same type-first layout that
			// onReceiveData expects on input.
			ByteBuffer data = new ByteBuffer();
			data.writeShort((short) 7050);
			data.writeLong(m_i64InviterSpeaker);
			data.writeLong(m_i64ReceiveInvitationUser);
			byte[] leapBytes = socketClient.packBuffer.pack(data.toByteArray());
			socketClient.send(leapBytes);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(TAG, "_7050发送异常");
		}

		LogUtils.i(TAG, "_7050发送成功");
	}

	/**
	 * 7026 用户消费回报
	 */
	public STRU_CL_CHS_CONSUME_ID _7026(ByteBuffer data) throws IOException {
		STRU_CL_CHS_CONSUME_ID r = new STRU_CL_CHS_CONSUME_ID();
		// The fixed part is 4+8+8+8+8+8+8+1 = 53 bytes, followed by the description string and one
		// more double.
		r.m_lRoomID = data.readInt();
		r.m_i64UserID = data.readLong();
		r.m_i64SpeakerID = data.readLong();
		r.m_i64UserBaginWatchTime = data.readLong();
		r.m_i64UserNextConsumeRQTime = data.readLong();
		r.m_dbUserVirtualCoinBalance = data.readDouble();
		r.m_dbSpeakerBeanBalance = data.readDouble();
		r.m_byResult = data.readByte();
		r.m_szDescribe = ByteBuffer.readGB2312String(data);
		r.m_dbRecvCoinBalanceOfShowing = data.readDouble();

		LogUtils.i("ConsumeTest",
				"m_dbUserVirtualCoinBalance = " + r.m_dbUserVirtualCoinBalance + " m_byResult=" + r.m_byResult);
		return r;
	}

	/**
	 * 管理员通知房间操作_7033
	 */
	private STRU_CL_CHS_MANAGER_ON_ROOM_ID parseManagerOnRoom(ByteBuffer data) throws IOException {
		STRU_CL_CHS_MANAGER_ON_ROOM_ID obj = new STRU_CL_CHS_MANAGER_ON_ROOM_ID();
		obj.m_i64ManagerId = data.readLong();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		obj.m_szManagerNickName = ByteBuffer.readGB2312String(data);
		obj.adDBRecvBalance = data.readDouble();
		obj.m_szRecvNickName = ByteBuffer.readGB2312String(data);
		obj.m_lBaseGoodsID = data.readInt();
		obj.m_lPackCnt = data.readInt();
		LogUtils.e(TAG, "======> 1033:=======> obj.m_szDescribe=" + obj.m_szDescribe + ":m_szRecvNickName="
				+ obj.m_szRecvNickName + ":m_lBaseGoodsID=" + obj.m_lBaseGoodsID);
		LogUtils.e(TAG, "======> 1033:" + obj.m_byOptType + ":" + obj.m_byResult + ":" + obj.m_lOtherParam + ":"
				+ obj.m_lPackCnt);
		// After the fixed and string fields come m_lPackCnt lucky-win records of 12 bytes each;
		// for example, 2 records consume 24 bytes. A count of zero or below skips the loop and
		// leaves m_pLuckWinInfoList as the object created it.
		if (obj.m_lPackCnt > 0) {
			ArrayList<STRU_SVR_LUCKY_WIN_INFO> list = new ArrayList<STRU_SVR_LUCKY_WIN_INFO>();
			for (int i = 0; i < obj.m_lPackCnt; i++) {
				STRU_SVR_LUCKY_WIN_INFO win_info = new STRU_SVR_LUCKY_WIN_INFO();
				win_info.m_lAmout = data.readInt();
				win_info.m_lMultiple = data.readInt();
				win_info.m_lTimes = data.readInt();
				LogUtils.e(TAG, "======> 1033_aaa:" + win_info.toString());
				list.add(win_info);
			}
			obj.m_pLuckWinInfoList = list;
		}
		return obj;
	}

	/**
	 * 心跳保活
	 */
	public void sendHallKeepLive() {
		// Cancels any running timer first, so repeated calls never leave two heartbeats running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				keepAlive();
			}
		};
		// keepAlive first runs after 2 seconds and then every 10 seconds, on the Timer's own
		// thread.
		timer.scheduleAtFixedRate(timerTask, 2000, 10000);
	}

	/**
	 * 心跳，连接断开时重新登录大厅
	 */
	private void keepAlive() {
		try {
			// Sends 7003 only when a socket exists, reports itself connected and login has
			// succeeded. Any other state counts as lost and triggers a new login when the device
			// has a network.
			if (socketClient != null && socketClient.isConnected && ConectSuccess) {
				byte[] bytes = write._7003(UserManager.getUserID(),
						LiveRoomManager.getInstance().hall_session_key);
				byte[] leapBytes = socketClient.packBuffer.pack(bytes);
				socketClient.send(leapBytes);
			} else {
				if (PublicUtils.isNetWork(LiveApplication.getInstance())) {
					// HallStatusBean(true, "") is posted before the login attempt; with no network
					// it is posted with false, and nothing is retried until the next tick.
					EventBusManager.getInstance().post(new HallStatusBean(true, ""));
					SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LiveApplication.getInstance(),
							"hall_port_state");
					// Prefers the first address from LiveSDKManager and saves it, so the saved
					// pair can serve when the list is null or empty; with nothing saved, the
					// fallback is an empty ip and port 0.
					List<LinkAddr> linkAddrList = LiveSDKManager.getInstance().getCHSTcpAddr();
					if (linkAddrList != null && linkAddrList.size() > 0) {
						LinkAddr addr = linkAddrList.get(0);
						// The new login goes through LiveRoomManager's handler with user port 3
						// and relogin flag 1. hallLogin closes and recreates the socket on each
						// tick until a 7002 success sets ConectSuccess.
						LiveRoomManager.getInstance().getCHSCmdHandler().hallLogin(addr.ip, addr.port,
								UserManager.getUserID(), UserManager.getUserName(), 3, (byte) 1);
						sharedPrefUtil.putString("hall_ip", addr.ip);
						sharedPrefUtil.putInt("hall_port", addr.port);
						sharedPrefUtil.commit();
					} else {
						String ip = sharedPrefUtil.getString("hall_ip", "");
						int port = sharedPrefUtil.getInt("hall_port", 0);
						LiveRoomManager.getInstance().getCHSCmdHandler().hallLogin(ip, port, UserManager.getUserID(),
								UserManager.getUserName(), 3, (byte) 1);
					}
				} else {
					EventBusManager.getInstance().post(new HallStatusBean(false, ""));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback target for every socket this handler creates, and the only place in the class where
	 * incoming frames are decoded.
	 */
	private class HallTcpListener implements TcpListener {

		@Override
		public void onReceiveData(byte[] datas) {
			ByteBuffer dataBuffer = new ByteBuffer(datas);
			try {
				// Every frame starts with a 2-byte packet type; the matching parser reads the rest
				// from the same buffer position.
				int packType = dataBuffer.readShort();
				LogUtils.i(TAG, "HallTcpCmdHandler onReceiveData packType:" + packType + " packSize:" + datas.length);
				Object o = null;

				// Types not listed hit default and leave o null, so they are dropped. 7003 and
				// 7008 are parsed without assigning o, so they are never posted; 7002 is both
				// handled by hallLoginCallBack and posted.
				switch (packType) {
				/** 用户大厅长连接回报_7002 */
				case 7002:
					o = parseHallLoginRs(dataBuffer);
					hallLoginCallBack((STRU_CL_CHS_USER_LOGIN_HALL_RS) o);
					break;
				/** 心跳回报_7003 */
				case 7003:
					parseKeepAlive(dataBuffer);
					break;
				/** 退出大厅_7006 */
				case 7006:
					o = parseHallLogoutRs(dataBuffer);
					break;

				/** 用户状态列表_7008 */
				case 7008:
					parseUserStateList(dataBuffer);
					break;

				/** 主播开麦通知_7012 */
				case 7012:
					o = parseSpeakerOpenMic(dataBuffer);
					break;
				/** 用户连麦的回报状态_7013 */
				case 7013:
					o = parseUserConnectMic(dataBuffer);
					break;

				/** 主播连麦操作回报_7014 */
				case 7014:
					o = parseSpeakerOpenMicRs(dataBuffer);
					break;

				/** 操作用户的响应回报_7016 */
				case 7016:
					o = parseUserOptMsg(dataBuffer);
					break;

				/** 用户关麦通知回报_7017 */
				case 7017:
					o = parseCloseMic(dataBuffer);
					break;

				/** 礼物发送回报_7019 */
				case 7019:
					o = parsePresentGoodsRs(dataBuffer);
					break;

				/** 礼物推送接口_V6_7032 */
				case 7032:
					o = parsePresentGoodsV6(dataBuffer);
					break;

				/** 管理员通知房间操作_7033 */
				case 7033:
					o = parseManagerOnRoom(dataBuffer);
					break;

				/** 冒险信息回报_7022 */
				case 7022:
					o = _7022(dataBuffer);
					break;

				/** 用户冒险结果通知ID_7023 */
				case 7023:
					o = _7023(dataBuffer);
					break;

				/** 管理员通知用户操作_7035 */
				case 7035:
					o = _7035(dataBuffer);
					break;

				/** 主播状态回报结果_7037 */
				case 7037:
					o = _7037(dataBuffer);
					break;
				/** 获取在线用户列表_7039 */
				case 7039:
					o = parseOnlineUserList(dataBuffer);
					break;

				/** 获取用户列表_固定间隔时间_7041 */
				case 7041:
					o = parseOnlineUserListInterval(dataBuffer);
					break;

				/** 消费相关请求操作的回复_7043 */
				case 7043:
					o = parseConsumeOperate(dataBuffer);
					break;

				/** 余额变化通知_7044 */
				case 7044:
					o = parseRechargeInfoNotify(dataBuffer);
					break;

				/*** 连麦操作结果通知_7047 ***/
				case 7047:
					o = parseLinkMicOperateNotify(dataBuffer);
					break;

				/*** 视频邀请接口_邀请请求_7050 ***/
				case 7050:
					o = parseSpeakerInviteRq(dataBuffer);
					break;

				/*** 视频邀请接口_邀请回包_7051 ***/
				case 7051:
					o = parseSpeakerInviteRs(dataBuffer);
					break;

				/** 7026 用户消费回报 */
				case 7026:
					o = _7026(dataBuffer);
					break;

				default:
					break;
				}
				if (o != null) {
					if (o instanceof STRU_CL_CHS_CONSUME_ID) {
						LogUtils.i("ConsumeInfo", "will post data");
					}
					// Each parsed packet object is posted as it is, and subscribers pick it up by
					// its class.
					EventBusManager.getInstance().post(o);
				}
			} catch (Exception e) {
				// A parse exception abandons the frame with nothing posted; for parsers that catch
				// their own errors, the partial object is posted instead.
				e.printStackTrace();
			}
		}

		@Override
		public void onDisconnect(int code, String msg) {
		}

		@Override
		public void onError(int code, String msg) {
			// Clears the flag, tears down through LogOut, then restarts the heartbeat; its first
			// tick 2 seconds later finds socketClient null and starts a new login.
			LogUtils.e(TAG, "=========>onError:" + code + ":" + msg);
			ConectSuccess = false;
			LogOut();
			sendHallKeepLive();
		}

	}
}
