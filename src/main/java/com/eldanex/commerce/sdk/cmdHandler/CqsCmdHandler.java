/*
 * Keeps one TCP connection to a CQS server for the live room code: it picks a server from
 * LiveRoomManager's cqsList, sends requests through a TcpPackBuffer, and decodes incoming frames
 * by their leading short packet type. Parsed packets go into a Message whose what is the packet
 * type and are sent to the room command Handler, so receivers get every result through one
 * Handler. A repeating keep-live task sends the runway requests, echoing the last gift, world gift
 * and horn ids that the parsers store in static fields, and it refreshes room CAS info.
 * Disconnects and timeouts drop the socket, and the next send rebuilds it lazily through
 * socketInit.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_INFO_ASK_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_NEW_BUGLE_ID_MOBILE;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRIZE_MONEY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_SPECAIL_AWARD_ID;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Random;

public class CqsCmdHandler {

	public static final String TAG = "CqsCmdHandler";

	/**
	 * Round-robin cursor into cqsList. It is static, so every instance shares it, and
	 * takeCqsServer wraps it to 0 once it reaches the list size.
	 */
	public static int availableCqsIndex = 0;

	/**
	 * Receives every parsed packet. It is fetched from LiveRoomManager in socketInit, and again in
	 * handleMessage if it is still null.
	 */
	public Handler roomCmdHandler;

	/**
	 * Builds the request bodies; each body then passes through socketClient.packBuffer.pack before
	 * it is sent.
	 */
	private CqsWriteData write;

	public TcpSocketClient socketClient = null;

	private TcpListener myTcpListener = new MyTcpListener();

	private Cqs currentCqs; // 当前使用的服务器

	private static final int CAS_CHECK_CONNECT_INTERVAL = 8000; // 重新连接CAS服务器的时间间隔

	private static final int CAS_CHECK_CONNECT_DELAY = 5000;

	private static final int CAS_SERVER_CACHE_EXPIRE_TIME = 60000; // CAS服务器缓存过期时间：1分钟

	/**
	 * Newest ids seen by _4010, _4024 and _4211. sendRunAway sends them back with type codes 0, 10
	 * and 18. They are static, so they survive reconnects and new instances.
	 */
	public static long lastGiftId = 0;
	public static long lastWorldGiftId = 0;
	public static long lastHornId = 0;

	/**
	 * Bundle key under which handleMessage stores the parsed object.
	 */
	public static final String RECEIVE_DATA = "receive_data";

	/**
	 * Connects at once. Field initializers run before this body, so handler and myTcpListener
	 * already exist when socketInit runs.
	 */
	public CqsCmdHandler() {
		LogUtils.i(TAG, "new instance CqsCmdHandler");
		socketInit();
	}

	/**
	 * Picks a server, creates the writer and the socket, and installs the listener. It then sets a
	 * packing buffer built from a fixed GB2312-encoded key with CipherType.AES_C, and caches the
	 * room Handler. If no server is chosen, currentCqs stays null, the log line throws, and the
	 * catch leaves socketClient null.
	 */
	private void socketInit() {
		try {
			takeCqsServer();
			write = new CqsWriteData();
			// Second attempt; takeCqsServer leaves currentCqs unchanged when cqsList is null or
			// empty.
			if (currentCqs == null) {
				takeCqsServer();
			}
			LogUtils.i(TAG, "ip:" + currentCqs.address + ",port:" + currentCqs.port);
			socketClient = new TcpSocketClient(currentCqs.address, currentCqs.port);
			LogUtils.i(TAG, "ip:" + currentCqs.address + ",port:" + currentCqs.port);
			socketClient.isWorkSleep = true;
			socketClient.setTcpListener(myTcpListener);
			TcpPackBuffer tcpPackBuffer = TcpPackBuffer.newCProtocolsInstance("CQS_AES_KEY_PLACEHOLDER_32_BYTES"
					.getBytes("GB2312"), CipherType.AES_C);
			socketClient.packBuffer = tcpPackBuffer;
			roomCmdHandler = LiveRoomManager.getInstance().getRoomCmdHandler().getHandler();
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Ends the socket and clears the reference, so the next send calls socketInit for a fresh one.
	 * It also cancels a pending connection check; the keep-live chain keeps running.
	 */
	public void close() {
		if (socketClient != null) {
			socketClient.close();
			LogUtils.i(TAG, "socketClient close::");
		}
		socketClient = null;
		// 关闭监听CQS信息的定时任务
		cancelCheckConnectionTask();
	}

	/**
	 * CQS向CAS登陆
	 */
	public void sendCASInfo() {
		// Rebuilds the socket if close() or a reconnect dropped it.
		if (socketClient == null) {
			socketInit();
		}
		// Resets the login state before the login request; checkConnection treats state 2 as
		// logged in and stops checking.
		LiveRoomManager.getInstance().loginState = 0;
		try {
			byte[] b = write._4005();
			byte[] send = socketClient.packBuffer.pack(b);
			socketClient.send(send);
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * 向CQS申请批量房间的CAS服务器信息 单次请求最多50个房间
	 * 
	 * @param rs
	 *            RoomId列表
	 */
	public void sendCASInfo(ArrayList<Integer> rs) {
		// With no CQS list yet, the ids are parked in LiveRoomManager, and requestCasInfo sends
		// them later.
		if (LiveRoomManager.getInstance().cqsList == null /* 没有空闲的CQS服务器 */) {
			LiveRoomManager.getInstance().addRequestRoomIds(rs);
			return;
		}
		if (rs == null || rs.size() == 0) {
			return;
		}
		if (socketClient == null) {
			socketInit();
		}
		// Drains rs in batches of SEND_ROOM_LIST_SIZE, one request per batch, so the caller's list
		// is empty afterwards. For example, 120 ids go out as 50, 50 and 20. The same roomIds list
		// is reused and cleared after each send.
		ArrayList<Integer> roomIds = new ArrayList<Integer>();
		while (rs.size() > 0) {
			for (int i = 0; i < SEND_ROOM_LIST_SIZE; i++) {
				if (rs.size() > 0) {
					roomIds.add(rs.remove(0));
				} else {
					break;
				}
			}
			sendCASListInfo(roomIds);
			roomIds.clear();
		}
	}

	private static final int SEND_ROOM_LIST_SIZE = 50;

	/**
	 * Sends one batch. Errors are only logged, so the remaining batches of the loop still go out.
	 */
	private void sendCASListInfo(ArrayList<Integer> rs) {

		try {
			byte[] b = write._4005(rs);
			byte[] send = socketClient.packBuffer.pack(b);
			socketClient.send(send);
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * 发送待请求房间的CAS信息，并开启保活定时任务
	 * 
	 */
	public void requestCasInfo() {
		// Flushes the ids queued by sendCASInfo, then starts or restarts the keep-live chain even
		// when nothing was queued. count serves only the log line.
		int count = 0;
		ArrayList<Integer> rs = LiveRoomManager.getInstance().getRequestRoomIds();
		if (rs != null && rs.size() > 0) {
			count = rs.size();
			sendCASInfo(rs);
		}
		startCqsKeepLiveTask();
		LogUtils.i(TAG, "requestCasInfo deal room count:" + count);
	}

	/**
	 * 请求大奖赛累计数据
	 */
	private void sendPrizeMoneyInfo() {
		if (socketClient == null) {
			socketInit();
		}
		try {
			// Skips the request silently if init failed and left the socket, its packing buffer or
			// the writer null.
			if (socketClient != null && socketClient.packBuffer != null && write != null) {
				byte[] b = write._4008((short) 14, 0L);
				byte[] send = socketClient.packBuffer.pack(b);
				socketClient.send(send);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 特殊礼物通告 */
	private void sendSpecailAwardInfo() {
		if (socketClient == null) {
			socketInit();
		}
		try {
			if (socketClient != null && socketClient.packBuffer != null && write != null) {
				byte[] b = write._4008((short) 15, 0L);
				byte[] send = socketClient.packBuffer.pack(b);
				socketClient.send(send);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保持跑道连接
	 */
	public void sendRunAway() {
		// Copies of the static ids are taken on entry, so each request carries the values held at
		// that moment. Four requests go out, with type codes 0, 10, 18 and 19. Only the first also
		// requires socketClient.isConnected, and an exception in any send skips the ones after it.
		long lastid = lastGiftId;
		long lastWorld = lastWorldGiftId;
		long lastHorn = lastHornId;
		if (socketClient == null) {
			socketInit();
		}
		LogUtils.i(TAG, "CqsCmdHandler sendRunAway lastGiftId:" + lastGiftId);
		try {
			if (socketClient != null && socketClient.isConnected && socketClient.packBuffer != null && write != null) {
				byte[] b = write._4008((short) 0, lastid);
				byte[] send = socketClient.packBuffer.pack(b);
				socketClient.send(send);
			}
			if (socketClient != null && socketClient.packBuffer != null && write != null) {
				byte[] b = write._4008((short) 10, lastWorld);
				byte[] send = socketClient.packBuffer.pack(b);
				socketClient.send(send);
			}
			if (socketClient != null && socketClient.packBuffer != null && write != null) {
				byte[] b = write._4008((short) 18, lastHorn);
				byte[] send = socketClient.packBuffer.pack(b);
				socketClient.send(send);
			}
			if (socketClient != null && socketClient.packBuffer != null && write != null) {
				byte[] b = write._4008((short) 19, 0L);
				byte[] send = socketClient.packBuffer.pack(b);
				socketClient.send(send);
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
		}
	}

	/**
	 * Blocks the calling thread for two seconds, then moves to another server and drops the socket
	 * through cqsTryConnect. It then posts what 100005 with no data to the room Handler. It always
	 * returns true, and failures are only logged.
	 */
	boolean reConnection() {
		LogUtils.e(TAG, "CqsCmdHandler 与服务器链接断开,5秒后尝试重新链接");
		try {
			Thread.sleep(2 * 1000);
			cqsTryConnect();
			handleMessage(100005, null);
		} catch (Exception ex) {
			LogUtils.printStackTrace(ex, true);
		}
		return true;
	}

	/**
	 * Socket callbacks: incoming frames are dispatched by type, every disconnect triggers a
	 * reconnect, and errors trigger one only on timeouts.
	 */
	private class MyTcpListener implements TcpListener {

		@Override
		public void onReceiveData(byte[] datas) {
			// The parser chosen by the type reads the rest of the frame in wire order.
			// handleMessage forwards the result for every handled type except 4008, which is only
			// logged. Unknown types are ignored.
			ByteBuffer dataBuffer = new ByteBuffer(datas);
			try {
				int packType = dataBuffer.readShort();
				LogUtils.i(TAG, "CqsCmdHandler onReceiveData packType:" + packType + " packSize:" + datas.length);
				switch (packType) {
				case 4023: {
					STRU_CL_CQS_ROOM_LIST_ID_V3 obj = _4023(dataBuffer);
					handleMessage(packType, obj);
					break;
				}
				case 4024: {
					STRU_CL_CQS_PRESENT_WORLD_GOODS_ID obj = _4024(dataBuffer);
					handleMessage(packType, obj);
					break;
				}
				case 4010: {
					RunWayRS obj = _4010(dataBuffer);
					handleMessage(packType, obj);
					break;
				}
				/**
				 * 大奖赛累计金额通知
				 */
				case 4030: {
					STRU_CL_CQS_PRIZE_MONEY_ID obj = _4030(dataBuffer);
					handleMessage(packType, obj);
					break;
				}
				/**
				 * 特殊礼物通告
				 */
				case 4031: {
					STRU_CL_CQS_SPECAIL_AWARD_ID obj = _4031(dataBuffer);
					handleMessage(packType, obj);
					break;
				}
				case 4211: {
					STRU_CL_CQS_NEW_BUGLE_ID_MOBILE obj = _4211(dataBuffer);
					handleMessage(packType, obj);
					break;
				}
				case 4008: {
					_4008(dataBuffer);
					break;
				}
				default:
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.printStackTrace(e, true);
			}
		}

		@Override
		public void onDisconnect(int what, String msg) {
			LogUtils.e(TAG, "CqsCmdHandler onDisconnect 链接断开：" + msg);
			reConnection();
		}

		@Override
		public void onError(int what, String msg) {
			LogUtils.e(TAG, "CqsCmdHandler onError 链接失败:" + msg);
			// Only error texts containing "timed out" cause a reconnect; other errors are just
			// logged.
			if (msg.contains("timed out")) {
				reConnection();
			}
		}
	}

	/**
	 * Created at construction, so it is bound to the Looper of the constructing thread. Both the
	 * one-shot connection check and the repeating keep-live task run on it.
	 */
	public Handler handler = new Handler();

	/**
	 * 检查链接
	 */
	private void checkConnection() {
		// Runs once for each startcheckConnectionTask call and never reschedules itself. With
		// retries on: a missing room or CAS address reconnects the CQS, and login state 2 or a
		// locked room ends checking. Any other state also reconnects. The reconnect paths cancel
		// the check through cqsTryConnect and post 100005 to the room Handler.
		if (LiveRoomManager.getInstance().isRetryOn) {
			if (LiveRoomManager.getInstance().room == null
					|| TextUtils.isEmpty(LiveRoomManager.getInstance().room.CasAddress)) {
				LogUtils.e(TAG, "CqsCmdHandler checkConnection retry connection cqs");
				cqsTryConnect();
				handleMessage(100005, null);
				return;
			} else if (LiveRoomManager.getInstance().loginState == 2
					|| (LiveRoomManager.getInstance().room != null && LiveRoomManager.getInstance().room.isLock())) {// 如果已经登录CAS成功则取消定时检测链接
				cancelCheckConnectionTask();
			} else if (LiveRoomManager.getInstance().loginState != 2) {
				LogUtils.e(TAG, "CqsCmdHandler checkConnection retry connection CAS roomId:"
						+ LiveRoomManager.getInstance().room.m_szRoomId);
				cqsTryConnect();
				handleMessage(100005, null);
			}
		}
		// With retries off, LiveRoomManager closes the room instead.
		if (!LiveRoomManager.getInstance().isRetryOn) {
			LiveRoomManager.getInstance().close(true, true);
		}
	}

	/**
	 * 链接CAS服务器失败时，使用牵制重新链接
	 */
	private Runnable checkConnectionTask = new Runnable() {
		@Override
		public void run() {
			checkConnection();
		}
	};

	/**
	 * 开启定时任务重新链接服务器
	 */
	public void startcheckConnectionTask() {
		// Cancelling first keeps at most one check pending; the check fires once, after
		// CAS_CHECK_CONNECT_INTERVAL (8 seconds).
		cancelCheckConnectionTask();
		if (handler != null) {
			handler.postDelayed(checkConnectionTask, CAS_CHECK_CONNECT_INTERVAL);
		}
	}

	/**
	 * 取消定时重新链接服务器
	 */
	private void cancelCheckConnectionTask() {
		if (handler != null) {
			handler.removeCallbacks(checkConnectionTask);
		}
	}

	/**
	 * 服务器保持活动状态
	 */
	public void startCqsKeepLiveTask() {
		// Removing any pending post first keeps a single keep-live chain; the first run comes
		// after CQS_START_KEEP_LIVE_DELAY.
		cancelCqsKeepLiveTask();
		if (handler != null) {
			handler.postDelayed(keepLiveTask, CQS_START_KEEP_LIVE_DELAY);
		}
	}

	private static final int CQS_START_KEEP_LIVE_DELAY = 2 * 1000; // 开启保持长连接定时任务的延时启动时间

	private static final int CQS_KEEP_LIVE_INTERVAL = 10 * 1000; // 请求CAS服务器缓存描述信息的时间间隔

	/**
	 * 保活&定时更新CAS服务器缓存信息
	 */
	private Runnable keepLiveTask = new Runnable() {

		@Override
		public void run() {
			sendRunAway();
			sendPrizeMoneyInfo();
			sendSpecailAwardInfo();
			updateRoomInfoCache();
			LiveRoomManager.getInstance().getRoomCmdHandler().casKeepLiveAndReqestFlower();
			if (handler != null) {
				handler.postDelayed(keepLiveTask, CQS_KEEP_LIVE_INTERVAL);
			}
		}

	};

	private void cancelCqsKeepLiveTask() {
		if (handler != null) {
			handler.removeCallbacks(keepLiveTask);
		}
	}

	/**
	 * 更新CAS服务器缓存信息
	 */
	public void updateRoomInfoCache() {
		// Passes the one-minute expiry to getRoomList and requests CAS info for the ids it
		// returns. _4023 stamps cacheTimeMillis on each room it parses.
		ArrayList<Integer> roomList = LiveRoomManager.getInstance().getRoomList(CAS_SERVER_CACHE_EXPIRE_TIME);
		sendCASInfo(roomList);
	}

	/**
	 * 将协议传到消息机制中，以便前端统一接受
	 *
	 * @param packType
	 *            协议号
	 * @param obj
	 *            解析好的数据
	 */
	private void handleMessage(int packType, Object obj) {
		// The payload is cast to Serializable for the Bundle, so any object passed here must
		// implement it or a ClassCastException is thrown. null is allowed and is used with 100005.
		// If no room Handler can be found, the message is dropped.
		if (roomCmdHandler == null) {
			roomCmdHandler = LiveRoomManager.getInstance().getRoomCmdHandler().getHandler();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(RECEIVE_DATA, (Serializable) obj);
		Message msg = new Message();
		msg.what = packType;
		msg.setData(bundle);
		if (roomCmdHandler != null) {
			roomCmdHandler.sendMessage(msg);
		}

	}

	/**
	 * Reads the header, then m_nTotalNum room records field by field. Each record must match the
	 * wire layout exactly, including the unnamed byte after the name and the two trailing ints
	 * that are skipped. A count of zero or less yields an empty list.
	 */
	private STRU_CL_CQS_ROOM_LIST_ID_V3 _4023(ByteBuffer dataBuffer) throws IOException {
		STRU_CL_CQS_ROOM_LIST_ID_V3 obj = new STRU_CL_CQS_ROOM_LIST_ID_V3();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lSessionKey = dataBuffer.readInt();
		obj.m_bySearchType = dataBuffer.readByte();
		obj.m_lCategoryID = dataBuffer.readInt();
		obj.m_nStartIndex = dataBuffer.readInt();
		obj.m_nTotalNum = dataBuffer.readInt();
		obj.roomList = new ArrayList<Room>();
		for (int i = 0; i < obj.m_nTotalNum; i++) {
			Room room = new Room();
			room.m_szRoomId = dataBuffer.readInt();
			room.roomName = ByteBuffer.readGB2312String(dataBuffer);
			dataBuffer.readByte();
			room.m_lRoomProperty = dataBuffer.readInt();
			room.m_lRoomState = dataBuffer.readInt();
			room.casIspType = dataBuffer.readByte();
			// The CAS address arrives as a 32-bit int and long2IpStr turns it into dotted form.
			long lip = dataBuffer.readInt();
			room.CasAddress = long2IpStr(lip);
			room.casPort = dataBuffer.readShort();
			room.micNum = dataBuffer.readByte();
			room.m_wMaxUserCount = dataBuffer.readShort();
			room.m_wUserCount = dataBuffer.readShort();
			room.m_byRed = dataBuffer.readByte();
			room.m_lPlugID = dataBuffer.readInt();
			room.m_lDegree = dataBuffer.readInt();
			room.m_lRoomTypePlugID = dataBuffer.readInt();
			room.cacheTimeMillis = System.currentTimeMillis();
			dataBuffer.readInt();
			dataBuffer.readInt();
			obj.roomList.add(room);
		}

		// Other search types are still forwarded but leave the cache untouched.
		if (obj.m_bySearchType == 2 /* 只有是本地服务器返回的才更新缓存 */) {
			LiveRoomManager.getInstance().updateRoomList(obj.roomList);
		}

		return obj;
	}

	/**
	 * Decodes a world gift broadcast and copies it into a RunWayRS tagged giftType 2 (runway gifts
	 * from _4010 are tagged 1). It records the world gift id for the next keep-live and resolves
	 * the gift and both users.
	 */
	private STRU_CL_CQS_PRESENT_WORLD_GOODS_ID _4024(ByteBuffer dataBuffer) throws IOException {
		STRU_CL_CQS_PRESENT_WORLD_GOODS_ID obj = new STRU_CL_CQS_PRESENT_WORLD_GOODS_ID();
		obj.m_lRoomID = dataBuffer.readInt();
		obj.m_szRoomName = ByteBuffer.readGB2312String(dataBuffer);

		obj.m_bySendStationID = dataBuffer.readByte();
		obj.m_szSendStationName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_bySendUserStationID = dataBuffer.readByte();
		obj.m_szSendUserStationName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_szUserNickName = ByteBuffer.readGB2312String(dataBuffer);

		obj.m_byRecvUserStationID = dataBuffer.readByte();
		obj.m_szRecvUserStationName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_i64RecvUserID = dataBuffer.readLong();
		obj.m_szRecvUserNickName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_lGoodsID = dataBuffer.readInt();
		obj.m_lBaseGoodsID = dataBuffer.readInt();
		obj.m_lGoodsCount = dataBuffer.readInt();
		obj.m_i64SendTime = dataBuffer.readLong();
		obj.m_i64WorldGiftID = dataBuffer.readLong();

		obj.m_lActionProperty = dataBuffer.readInt();
		obj.m_szDescript = ByteBuffer.readGB2312String(dataBuffer);

		obj.m_lOtherPara = dataBuffer.readInt();
		obj.m_lOemID = dataBuffer.readInt();

		obj.m_i64SendUserEquipState = dataBuffer.readLong();
		obj.m_i64SendUserEquipState2 = dataBuffer.readLong();
		obj.m_i64RecvUserEquipState = dataBuffer.readLong();
		obj.m_i64RecvUserEquipState2 = dataBuffer.readLong();

		RunWayRS runway = new RunWayRS();
		runway.roomID = obj.m_lRoomID;
		runway.roomName = obj.m_szRoomName;

		runway.sendUid = obj.m_i64UserID;
		runway.sendNickName = obj.m_szUserNickName;
		runway.recvUid = obj.m_i64RecvUserID;
		runway.recvNickName = obj.m_szRecvUserNickName;

		runway.goodsID = obj.m_lGoodsID;
		runway.baseGoodsID = obj.m_lBaseGoodsID;
		runway.goodsCount = obj.m_lGoodsCount;

		runway.sendTime = obj.m_i64SendTime;
		runway.m_szDescript = obj.m_szDescript;

		runway.m_i64SendUserEquipState = obj.m_i64SendUserEquipState;
		runway.m_i64SendUserEquipState2 = obj.m_i64SendUserEquipState2;
		runway.m_i64RecvUserEquipState = obj.m_i64RecvUserEquipState;
		runway.m_i64RecvUserEquipState2 = obj.m_i64RecvUserEquipState2;

		// 设置站点名称
		if (obj.m_bySendUserStationID == 0) {
			runway.sendStationName = GUA_GUA_STATE;
		} else if (obj.m_bySendUserStationID == 1 || obj.m_bySendUserStationID == 19) {
			runway.sendStationName = KE_LE_STATE;
		} else if (obj.m_bySendUserStationID == 2 || obj.m_bySendUserStationID == 21) {
			runway.sendStationName = QI_XI_STATE;
		} else if (obj.m_bySendUserStationID == 6 || obj.m_bySendUserStationID == 23) {
			runway.sendStationName = PING_GUO_STATE;
		}
		// If the sender's own station gave no name, the sending station id is tried next. For
		// example, user station 7 with send station 19 yields KE_LE_STATE. The receiver has no
		// such fallback.
		if (TextUtils.isEmpty(runway.sendStationName)) {
			if (obj.m_bySendStationID == 0) {
				runway.sendStationName = GUA_GUA_STATE;
			} else if (obj.m_bySendStationID == 1 || obj.m_bySendStationID == 19) {
				runway.sendStationName = KE_LE_STATE;
			} else if (obj.m_bySendStationID == 2 || obj.m_bySendStationID == 21) {
				runway.sendStationName = QI_XI_STATE;
			} else if (obj.m_bySendStationID == 6 || obj.m_bySendStationID == 23) {
				runway.sendStationName = PING_GUO_STATE;
			}
		}
		if (obj.m_byRecvUserStationID == 0) {
			runway.resvStationName = GUA_GUA_STATE;
		} else if (obj.m_byRecvUserStationID == 1 || obj.m_byRecvUserStationID == 19) {
			runway.resvStationName = KE_LE_STATE;
		} else if (obj.m_byRecvUserStationID == 2 || obj.m_byRecvUserStationID == 21) {
			runway.resvStationName = QI_XI_STATE;
		} else if (obj.m_byRecvUserStationID == 6 || obj.m_byRecvUserStationID == 23) {
			runway.resvStationName = PING_GUO_STATE;
		}
		runway.giftType = 2;
		obj.runWayRS = runway;
		lastWorldGiftId = obj.m_i64WorldGiftID;
		// gift
		Gift g = null;
		// Base ids 9801 through 9900 are looked up by base id and all others by goods id; a miss
		// falls back to the base id lookup. So base id 9850 calls getGiftByBaseGoodId(9850), and
		// calls it twice if the first call returns null.
		if (obj.m_lBaseGoodsID <= 9900 && obj.m_lBaseGoodsID >= 9801) {
			g = LiveGiftSDK.getInstance().getGiftByBaseGoodId(obj.m_lBaseGoodsID);
		} else {
			g = LiveGiftSDK.getInstance().getGiftById(obj.m_lGoodsID);
		}
		if (g == null) {
			g = LiveGiftSDK.getInstance().getGiftByBaseGoodId(obj.m_lBaseGoodsID);
		}

		obj.gift = g;
		obj.sender = LiveRoomManager.getInstance().getRoomUser(obj.m_i64UserID);
		obj.recevier = LiveRoomManager.getInstance().getRoomUser(obj.m_i64RecvUserID);

		// Users not found in the room get a minimal RoomUser built from the nickname and uid in
		// the packet.
		if (obj.sender == null) {
			RoomUser ru = new RoomUser();
			ru.name = obj.m_szUserNickName;
			ru.uid = obj.m_i64UserID;
			obj.sender = ru;
		}
		if (obj.recevier == null) {
			RoomUser ru = new RoomUser();
			ru.name = obj.m_szRecvUserNickName;
			ru.uid = obj.m_i64RecvUserID;
			obj.recevier = ru;
		}
		// Level icons come from each side's pair of equip-state longs.
		if (obj.sender != null) {
			obj.senderLevelResId = PublicUtils.getUserIdentityIcon(obj.m_i64SendUserEquipState,
					obj.m_i64SendUserEquipState2);
		}
		if (obj.recevier != null) {
			obj.recevierLeveResId = PublicUtils.getUserIdentityIcon(obj.m_i64RecvUserEquipState,
					obj.m_i64RecvUserEquipState2);
		}

		return obj;
	}

	/**
	 * 跑道消息
	 */
	private RunWayRS _4010(ByteBuffer dataBuffer) throws IOException {
		// Decodes one runway gift, tagged giftType 1. The int after sendTime is kept as lastGiftId
		// for the next keep-live. One int and one long are read only to skip past them.
		RunWayRS obj = new RunWayRS();
		obj.roomID = dataBuffer.readInt();
		obj.roomName = ByteBuffer.readGB2312String(dataBuffer);

		obj.sendUid = dataBuffer.readLong();
		obj.sendNickName = ByteBuffer.readGB2312String(dataBuffer);
		obj.recvUid = dataBuffer.readLong();
		obj.recvNickName = ByteBuffer.readGB2312String(dataBuffer);

		obj.goodsID = dataBuffer.readInt();
		obj.baseGoodsID = dataBuffer.readInt();
		obj.goodsCount = dataBuffer.readInt();

		obj.sendTime = dataBuffer.readLong();
		int giftID = dataBuffer.readInt();
		lastGiftId = giftID;

		dataBuffer.readInt();
		long m_i64EquipState = dataBuffer.readLong();
		long m_i64EquipState2 = dataBuffer.readLong();
		dataBuffer.readLong();
		long m_i64RecvUserEquipState = dataBuffer.readLong();
		long m_i64RecvUserEquipState2 = dataBuffer.readLong();
		obj.m_szDescript = ByteBuffer.readGB2312String(dataBuffer);

		obj.m_i64SendUserEquipState = m_i64EquipState;
		obj.m_i64SendUserEquipState2 = m_i64EquipState2;
		obj.m_i64RecvUserEquipState = m_i64RecvUserEquipState;
		obj.m_i64RecvUserEquipState2 = m_i64RecvUserEquipState2;

		// A sender uid of 10000 (match robot) carries an extra multiple and a prize amount. The
		// prize is read as a long, narrowed to int and stored in goodsID.
		if (obj.sendUid == 10000L /* 比赛机器人 */) {
			obj.m_dbMultiple = dataBuffer.readDouble();
			long prizemoney = dataBuffer.readLong();
			obj.goodsID = (int) prizemoney;
		}
		obj.giftType = 1;
		return obj;
	}

	/**
	 * 大奖赛累计金额通知
	 * 
	 * @param dataBuffer
	 * @throws IOException
	 */
	private STRU_CL_CQS_PRIZE_MONEY_ID _4030(ByteBuffer dataBuffer) throws IOException {
		// Fields are read in wire order; m_bMayHit is one unsigned byte, in the range 0 to 255.
		STRU_CL_CQS_PRIZE_MONEY_ID obj = new STRU_CL_CQS_PRIZE_MONEY_ID();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lSessionKey = dataBuffer.readInt();
		obj.m_dbPrizeMoney = dataBuffer.readDouble();
		obj.m_bMayHit = dataBuffer.readUnsignedByte();
		obj.m_i64OtherParm = dataBuffer.readLong();
		return obj;
	}

	/**
	 * 特殊礼物通告
	 * 
	 * @param dataBuffer
	 * @throws IOException
	 */
	private STRU_CL_CQS_SPECAIL_AWARD_ID _4031(ByteBuffer dataBuffer) throws IOException {
		// Reads the special award notice in wire order; the station id is unsigned, in the range 0
		// to 255.
		STRU_CL_CQS_SPECAIL_AWARD_ID obj = new STRU_CL_CQS_SPECAIL_AWARD_ID();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lSessionKey = dataBuffer.readInt();
		obj.m_i64AwardUserID = dataBuffer.readLong();
		obj.m_szNickName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_bySendStationID = dataBuffer.readUnsignedByte();
		obj.m_szSendStationName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_dbAWARDMoney = dataBuffer.readDouble();
		obj.m_i64OtherParm = dataBuffer.readLong();
		obj.m_lBaseGoodsID = dataBuffer.readInt();
		return obj;
	}

	/**
	 * Decodes a horn message. Its bugle id becomes lastHornId, which sendRunAway sends back with
	 * type 18.
	 */
	public STRU_CL_CQS_NEW_BUGLE_ID_MOBILE _4211(ByteBuffer dataBuffer) throws IOException {
		STRU_CL_CQS_NEW_BUGLE_ID_MOBILE obj = new STRU_CL_CQS_NEW_BUGLE_ID_MOBILE();
		obj.m_lBugleID = dataBuffer.readInt();
		obj.m_i64UserID = dataBuffer.readLong();

		obj.m_szNickName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_lRoomID = dataBuffer.readInt();
		obj.m_byBugleType = dataBuffer.readByte();
		obj.m_byBackPic = dataBuffer.readByte();
		obj.m_byScope = dataBuffer.readByte();

		obj.m_byRepeatTimes = dataBuffer.readByte();
		obj.m_szFontName = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_byFontSize = dataBuffer.readByte();
		obj.m_dwFontColor = dataBuffer.readInt();
		obj.m_strMsgText = ByteBuffer.readGB2312String(dataBuffer);

		obj.m_i64GuaguaID = dataBuffer.readLong();
		obj.m_szGuaguaName = ByteBuffer.readGB2312String(dataBuffer);

		obj.m_szImgUrl = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_byIsAnchor = dataBuffer.readByte();
		obj.m_lUserLevel = dataBuffer.readInt();
		obj.m_lUserGrade = dataBuffer.readInt();
		obj.m_lCmsIP = ByteBuffer.readGB2312String(dataBuffer);
		obj.m_stCmsPort = dataBuffer.readShort();
		obj.m_stMicIndex = dataBuffer.readShort();
		obj.m_lAudioChannelID = dataBuffer.readInt();
		obj.m_lVideoChannelID = dataBuffer.readInt();

		lastHornId = obj.m_lBugleID;
		return obj;
	}

	/**
	 * 解析数据请求信息
	 * 
	 * @param dataBuffer
	 * @throws IOException
	 */
	private STRU_CL_CQS_INFO_ASK_RQ _4008(ByteBuffer dataBuffer) throws IOException {
		// Parses packet 4008 and only logs its ask type; onReceiveData does not forward the
		// result.
		STRU_CL_CQS_INFO_ASK_RQ obj = new STRU_CL_CQS_INFO_ASK_RQ();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lSessionKey = dataBuffer.readInt();
		obj.m_lRoomID = dataBuffer.readInt();
		obj.m_wAskDataType = dataBuffer.readShort();
		LogUtils.e(TAG, "======>_4008:" + obj.m_wAskDataType);
		return obj;
	}

	/**
	 * 随机选取一个服务器,如果出现连接断开则选择下一个
	 */
	private void takeCqsServer() {
		// Does nothing when cqsList is null or empty, so currentCqs keeps its value. If any server
		// matches the client network type, one server matching both that type and the app type is
		// picked at random. If none matches both, the indexed server is used without moving the
		// cursor. Otherwise servers go round robin: with 3 servers and index 3, the index wraps to
		// 0, server 0 is used and the index becomes 1.
		if (LiveRoomManager.getInstance().cqsList != null) {
			if (LiveRoomManager.getInstance().cqsList.size() > 0) {
				if (availableCqsIndex >= LiveRoomManager.getInstance().cqsList.size()) {
					availableCqsIndex = 0;
				}
				// The first digit of LiveRoomManager.roomID chooses the app type: 2, 5, 6 and 3
				// give kele55, qixi55, pingguo55 and guagua55. Any other first digit leaves it
				// empty, which matches only servers whose apptype is empty.
				if (isMatchNetType()) { // 匹配到对应的网络类型则根据星播房 id随机选取服务器
					String roomId = String.valueOf(LiveRoomManager.roomID);
					String apptype = "";
					if (roomId.startsWith("2")) {
						apptype = "kele55";
					}
					if (roomId.startsWith("5")) {
						apptype = "qixi55";
					}
					if (roomId.startsWith("6")) {
						apptype = "pingguo55";
					}
					if (roomId.startsWith("3")) {
						apptype = "guagua55";
					}
					Log.i("CqsCmdHandler", "roomId:" + roomId + " apptype:" + apptype);
					ArrayList<Cqs> cqsList = new ArrayList<Cqs>();
					for (int i = 0; i < LiveRoomManager.getInstance().cqsList.size(); i++) {
						Cqs cqs = LiveRoomManager.getInstance().cqsList.get(i);
						if (cqs.ispType == LiveRoomManager.getInstance().ClientSpType && cqs.apptype.equals(apptype)) {
							cqsList.add(cqs);
						}
					}
					// 多个根据星播房id随机选择
					Random random = new Random();
					currentCqs = cqsList.isEmpty() ? LiveRoomManager.getInstance().cqsList.get(availableCqsIndex)
							: cqsList.get(random.nextInt(cqsList.size()));
				} else {
					currentCqs = LiveRoomManager.getInstance().cqsList.get(availableCqsIndex);
					LogUtils.i(TAG, "takeCqsServer availableCqsIndex:" + availableCqsIndex + " ClientSpType:"
							+ LiveRoomManager.getInstance().ClientSpType + " Cqs isType:" + currentCqs.ispType + " ip:"
							+ currentCqs.address + " port:" + currentCqs.port);
					availableCqsIndex++;
				}
			}
		}
	}

	/**
	 * 客户端网络类型CQS服务器网络类型是否一致
	 */
	private boolean isMatchNetType() {
		// Returns true as soon as one server shares ClientSpType; a null or empty list gives
		// false.
		if (LiveRoomManager.getInstance().cqsList != null) {
			if (LiveRoomManager.getInstance().cqsList.size() > 0) {
				for (int i = 0; i < LiveRoomManager.getInstance().cqsList.size(); i++) {
					Cqs cqs = LiveRoomManager.getInstance().cqsList.get(i);
					if (cqs.ispType == LiveRoomManager.getInstance().ClientSpType) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Advances the server choice, then closes and drops the socket. No new socket is opened here;
	 * the next send rebuilds it through socketInit, which picks a server again.
	 */
	private void cqsTryConnect() {
		LogUtils.i(TAG, "CqsCmdHandler cqsTryConnect close socket and new socket init");
		takeCqsServer();
		close();
		// 关闭重连定时任务
		cancelCheckConnectionTask();
	}

	/**
	 * The low byte becomes the first octet, so 0x0100007F becomes 127.0.0.1. Sign-extended values
	 * from readInt still work because each byte is masked and cast. An exception leaves the result
	 * null.
	 */
	public static String long2IpStr(long raw) {
		String ip = null;
		byte[] b = new byte[4];
		b[3] = (byte) ((0xFF000000 & raw) >> 24);
		b[2] = (byte) ((0x00FF0000 & raw) >> 16);
		b[1] = (byte) ((0x0000FF00 & raw) >> 8);
		b[0] = (byte) ((0x000000FF & raw));
		try {
			ip = InetAddress.getByAddress(b).getHostAddress();
		} catch (Exception e) {

		}
		return ip;
	}

	/**
	 * Display names that _4024 assigns for station ids.
	 */
	private static final String KE_LE_STATE = "可乐站";
	private static final String QI_XI_STATE = "七喜站";
	private static final String PING_GUO_STATE = "苹果站";
	private static final String GUA_GUA_STATE = "呱呱站";
}
