/*
 * Singleton that keeps a room-proxy TCP session going: login and room entry, a heartbeat timer,
 * reconnection, role bits and the mute deadline. Timing runs through an Android Handler whose
 * messages HEART_BEAT, HEART_DEAD and CLOSE_CONNECTION drive the heartbeat loop, reconnect and
 * teardown. Incoming bytes are decoded by RoomProxyReadData and posted to EventBus, and the
 * decoded replies come back to the onEvent methods here to schedule heartbeats and update login
 * and mute state. Outbound requests go through mWriteData and are silently dropped while it is
 * null.
 */
package com.eldanex.commerce.sdk.room;

import android.os.Handler;
import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.LogicServer;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.praise.SSC000000;
import com.eldanex.commerce.sdk.room.praise.SSC000007;
import com.eldanex.commerce.sdk.room.praise.SSC000015;
import com.squareup.wire.Message;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomProxyHandler implements TcpListener, PackConstants, Handler.Callback {

	public static final int HEART_BEAT = 0;
	public static final int HEART_DEAD = 1;
	public static final int LOGIN_ROOM = 2;
	public static final int CLOSE_CONNECTION = 3;

	public static final int HEART_INTERVAL = 30 * 1000; // 心跳发送间隔

	public static final int RELOGIN_INTERVAL = 5 * 1000; // 重新登录间隔

	public static final String TAG = "RoomProxyHandler";

	/**
	 * Role bits share the isAdmin int: ANCHOR_ADMIN is 256 and ADMIN is 16. With both set the
	 * value is 272, and cancleAdmin leaves 256.
	 */
	public static final int ANCHOR_ADMIN = 1 << 8;
	public static final int ADMIN = 1 << 4;

	public static final int NO_ADMIN = 0;

	public static RoomProxyHandler instance = new RoomProxyHandler();

	public static synchronized RoomProxyHandler getInstance() {
		return instance;
	}

	public int ROOMPROXY_PORT;
	public String ROOMPROXY_ADDRESS = null;

	private RoomProxyWriteData mWriteData;
	private RoomProxyReadData mReadData;
	private TcpSocketClient mSocketClient = null;
	private RoomRequest roomRequest;

	private int serverTime;
	private long userID;
	private long anchorID;
	private int isAdmin; // 是否管理员

	/**
	 * Epoch-second deadline compared by iSsilence. It is reset to -1 on reconnect or close and to
	 * 0 by closeRoom, and both values mean not muted.
	 */
	private int silenceTime = -1;

	public Handler mHandler;

	private boolean isEnterRoom;
	private boolean loginRoomStatus;

	/**
	 * Handler(this) binds to the looper of the constructing thread, so the eager static instance
	 * needs a thread with a Looper when the class is first loaded.
	 */
	public RoomProxyHandler() {
		EventBusManager.getInstance().register(this);
		roomRequest = new RoomRequest();
		mHandler = new Handler(this);
		isEnterRoom = false;
		isAdmin = NO_ADMIN;
	}

	protected void connect() {
		socketInit();
	}

	public void reqLogicServer() {
		if (ROOMPROXY_ADDRESS == null) {
		}
	}

	public void setAdmin() {
		isAdmin |= ADMIN;
	}

	public void cancleAdmin() {
		isAdmin &= ~ADMIN;
	}

	public boolean isAdmin() {
		return (isAdmin & ADMIN) == ADMIN;
	}

	public void setAnchor() {
		isAdmin |= ANCHOR_ADMIN;
	}

	public void cancleAnchor() {
		isAdmin &= ~ANCHOR_ADMIN;
	}

	public boolean isAnchor() {
		return (isAdmin & ANCHOR_ADMIN) == ANCHOR_ADMIN;
	}

	private synchronized void socketInit() {
		LogUtils.d(TAG, "socket init ");
		if (mSocketClient == null) {
			reqConection();
		}
	}

	/**
	 * Teardown is posted rather than run directly, so it happens on the handler's thread after
	 * messages already queued.
	 */
	protected synchronized void disconnect() {
		mHandler.sendEmptyMessage(CLOSE_CONNECTION);
	}

	private synchronized void reqConection() {
		LogUtils.d(TAG, "RoomProxyHandler " + "reqConnection ");
		close();
	}

	/**
	 * Clears the listener, closes the socket and drops both codecs; after this every send helper
	 * is a no-op until new ones are set.
	 */
	private synchronized void close() {
		LogUtils.i(TAG, "RoomProxyHandler" + "socketClient close");
		if (mSocketClient != null) {
			mSocketClient.setTcpListener(null);
			mSocketClient.close();
			mSocketClient = null;
		}
		mWriteData = null;
		mReadData = null;
	}

	/**
	 * 进入房间 anchorid = -1 login anchorid = id enter room
	 * 
	 * @param userID
	 * @param anchorid
	 */
	public void loginRoomProxy(long userID, long anchorid) {
		// An anchorid of -1 means leave the room. isEnterRoom records this so
		// onEventLoginRoomProxy can read the reply correctly. The ids are stored even when no
		// request is sent, so a later HEART_DEAD retry reuses them.
		LogUtils.d(TAG, "login roomproxy " + userID + " " + anchorid);
		if (userID <= 0) {
			LogUtils.d(TAG, "login roomproxy user error");
			return;
		}
		this.userID = userID;
		this.anchorID = anchorid;
		if (anchorid!=-1){
			isEnterRoom=true;
		}else{
			isEnterRoom=false;
		}
		if (TextUtils.isEmpty(ROOMPROXY_ADDRESS)) {
			reqLogicServer();
			LogUtils.d(TAG, "noaddress req logic server address");
		} else if (mWriteData != null) {
			LogUtils.d(TAG, "send login roomproxy ");
			this.userID = userID;
			this.anchorID = anchorid;
			mWriteData._login(userID, anchorid);
		}
	}

	/**
	 * 赠送点赞
	 * 
	 * @param number
	 */
	public void priase(int number) {
		// A count of 0 is ignored, and the color sent is always 0xFFFF0000.
		if (number != 0) {
			LogUtils.d(TAG, "priase " + number);
			if (mWriteData != null) {
				mWriteData._praise(0xFFFF0000, number);
			}
		}
	}

	/**
	 * 提人
	 * 
	 * @param userID
	 */
	public void tiren(long userID) {
		if (userID != 0) {
			LogUtils.d(TAG, "tiren userID " + userID);
			if (mWriteData != null) {
				mWriteData._tiren(userID);
			}
		}
	}

	/**
	 * 禁言
	 * 
	 * @param userID
	 */
	public void silence(long userID) {
		if (userID != 0) {
			LogUtils.d(TAG, "silence userID " + userID);
			if (mWriteData != null) {
				mWriteData._silence(userID);
			}
		}
	}

	/**
	 * After sending, HEART_DEAD is armed for 60 seconds. Only a heartbeat reply, through
	 * onEventHeart and then HEART_BEAT, removes it, so 60 silent seconds trigger a reconnect.
	 */
	private void heart() {
		LogUtils.d(TAG, "heart beat check...");
		// 发送心跳到 roomproxy连接
		if (mWriteData != null) {
			mWriteData._heart();
		}
		mHandler.sendEmptyMessageDelayed(HEART_DEAD, HEART_INTERVAL * 2);
	}

	/**
	 * 是否在禁言时间内
	 * 
	 * @return
	 */
	protected boolean iSsilence() {
		// Mute is active while the current epoch second is at or before the deadline: with a
		// deadline of 1000, both 999 and 1000 count as muted, and -1 never does.
		int now = (int) (System.currentTimeMillis() / 1000);
		return now <= silenceTime;
	}

	@Override
	public void onReceiveData(byte[] datas) {
		if (datas == null || datas.length == 0) {
			LogUtils.d(TAG, "RoomProxyHandleronReceiveData --> datas == null || datas.length ==0 ");
			return;
		}

		LogUtils.d(TAG, "onReceiveData " + datas.length);
		try {
			// If mReadData is null, the NullPointerException is caught and logged here. A null
			// result, meaning an unknown command, posts nothing.
			Message doorMessage = mReadData.unpack(datas);
			if (doorMessage != null)
				EventBusManager.getInstance().post(doorMessage);
		} catch (Exception e) {
			LogUtils.d(TAG, "数据解析异常", e);
		}
	}

	/**
	 * Logs in again with -1 to leave the room, clears the mute and the anchor bit, but keeps the
	 * admin bit.
	 */
	protected void closeRoom() {
		LogUtils.d(TAG, "close room");
		loginRoomProxy(userID, -1);
		silenceTime = 0;
		cancleAnchor();
	}

	@Override
	public void onDisconnect(int what, String msg) {
		LogUtils.d(TAG, "RoomProxyHandleronDisconnect 链接断开：" + msg + " " + RELOGIN_INTERVAL / 1000 + "秒后重连");
		// Pending heartbeat timers are cleared and HEART_DEAD is scheduled in 5 seconds, which
		// reconnects and logs in again; onError does the same.
		mHandler.removeMessages(HEART_BEAT);
		mHandler.removeMessages(HEART_DEAD);
		mHandler.sendEmptyMessageDelayed(HEART_DEAD, RELOGIN_INTERVAL);

	}

	@Override
	public void onError(int what, String msg) {
		LogUtils.d(TAG, "RoomProxyHandleronError 链接断开：" + msg + " " + RELOGIN_INTERVAL / 1000 + "秒后重连");
		mHandler.removeMessages(HEART_BEAT);
		mHandler.removeMessages(HEART_DEAD);
		mHandler.sendEmptyMessageDelayed(HEART_DEAD, RELOGIN_INTERVAL);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogicServer(LogicServer logicServer) {
		// The address and port are stored before connect() runs; a failed lookup is only logged.
		if (logicServer.isSuccess()) {
			LogUtils.d(TAG, "logic server " + logicServer.host + ":" + logicServer.port);
			ROOMPROXY_ADDRESS = logicServer.host;
			ROOMPROXY_PORT = logicServer.port;
			connect();
		} else {
			LogUtils.d(TAG, "logic server " + logicServer.host + ":" + logicServer.port);
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHeart(SSC000007 ssc) {
		// A heartbeat reply schedules the next outgoing heartbeat 30 seconds later.
		serverTime = ssc.serverTime;
		LogUtils.d(TAG, "heart beat server time " + serverTime);
		mHandler.sendEmptyMessageDelayed(HEART_BEAT, HEART_INTERVAL);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventLoginRoomProxy(SSC000000 ssc) {
		// A non-negative result means success. When entering a room, the result is used as the
		// mute deadline; when leaving, the status is cleared. Negative results are only logged.
		if (ssc.result >= 0) {
			if (isEnterRoom) {
				LogUtils.d(TAG, "登录 room success");
				silenceTime = ssc.result;
				loginRoomStatus = true;
			} else {
				LogUtils.d(TAG, "退出 room " + "-1" + " success");
				loginRoomStatus = false;
			}
		} else {
			LogUtils.d(TAG, "login room error " + ssc.result);
		}
	}
	

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSilenceBroadcast(SSC000015 ssc) {
		long userID = ssc.playerId;
		int time = ssc.times;
		// The broadcast is applied only when its target matches the uid from LiveSDKManager, not
		// the stored userID.
		if (userID == LiveSDKManager.getInstance().getUid()) {
			silenceTime = time;
		}
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		// Pending HEART_BEAT and HEART_DEAD messages are removed first, so heart() arms exactly
		// one fresh dead timer.
		case HEART_BEAT:
			// 收到房间心跳，同时自身发送自身的心跳
			mHandler.removeMessages(HEART_BEAT);
			mHandler.removeMessages(HEART_DEAD);
			// 保持心跳;
			heart();
			break;
		case HEART_DEAD:
			// Resets mute and login status, then logs in again with the saved ids; after
			// CLOSE_CONNECTION has set userID to -1, loginRoomProxy returns early.
			LogUtils.d(TAG, "heart dead reconnection");
			reqConection();
			silenceTime = -1;
			loginRoomStatus = false;
			loginRoomProxy(userID, anchorID);
			break;
		case CLOSE_CONNECTION:
			LogUtils.d(TAG, "关闭连接，清除状态");
			// Removing every pending message first keeps a queued heartbeat or reconnect from
			// running after teardown.
			mHandler.removeCallbacksAndMessages(null);
			close();
			cancleAdmin();
			cancleAnchor();

			userID = -1;
			anchorID = -1;

			serverTime = -1;
			silenceTime = -1;

			break;
		default:
			break;
		}
		// Returning true for every message, unknown ones included, stops Handler from also calling
		// its own handleMessage.
		return true;
	}

}
