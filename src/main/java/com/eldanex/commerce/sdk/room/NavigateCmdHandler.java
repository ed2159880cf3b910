/*
 * Drives requests to a navigation server for a room's live entry data, either by room id or by a
 * hex micKey. login stores the room id and, while no IP is cached, resolves NAV_ADDRESS on a
 * background AsyncTask whose completion sends the room-id request when roomId is positive and the
 * micKey request otherwise. Each sent request schedules a retry on mHandler five seconds out,
 * which closes, logs in again and resends. A decoded response cancels the matching retry and is
 * passed to RoomManager, while the shared mConnectionTimes counter caps attempts and close()
 * clears every pending retry.
 */
package com.eldanex.commerce.sdk.room;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.room.navigate.rsp_body;
import com.eldanex.commerce.sdk.room.pack.PackConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NavigateCmdHandler implements TcpListener, PackConstants{
	/** 日志TAG */
	private final static String TAG = "NavigateCmdHandler";
	/**直播域名地址**/
	public static String Navigate_ADDRESS="enter.stream-host.example";
	/**直播域名地址 对应端口**/
	public final static short Navigate_PORT=7300;
	private TcpSocketClient mSocketClient = null;
    private String mIp = null;
    private GetIpTask mGetIpTask;
    
	/** navigate写入数据包类 */
	private NavigateWriteData mWriteData;
    
	/** navigate读取数据包类 */
    private NavigatePackReader mReadData;
    
	/** room信息类 */
    private RoomManager mRoomManager;
    
    /** Navigate域名地址 */
    public static String NAV_ADDRESS="navigate.stream-host.example";
    /**
     * Room id of the current login; a value above zero selects the room-id path, zero selects the
     * micKey path.
     */
    private long roomId = 0;
    /**
     * Kept so the retry task and the IP lookup callback can resend the same key.
     */
    private String micKey = "";
    /**
     * Attempt counter shared by both request paths; reset by any decoded response and whenever a
     * cap is reached.
     */
    private int mConnectionTimes = 0;
    /**
     * Bound to the looper of the thread that builds this object, so the retry and error runnables
     * run on that thread.
     */
    private Handler mHandler = new Handler();

    private static final int LOGIN_NAVIGATE_DETECT_INTERVAL = 5 * 1000;
	/**
	 * Retry for the room-id request, posted five seconds after each send and cancelled when a
	 * response with cmd 1 arrives.
	 */
	private Runnable loginNavigateDetectTask = new Runnable () {
		@Override
		public void run() {
			close();
			login(roomId);
			reqNavigateData();
		}
	};
	/**
	 * Retry for the micKey request; login(0) clears the room id so the IP lookup callback, if it
	 * runs, also takes the micKey path.
	 */
	private Runnable applyDirectLiveRoomDetectTask = new Runnable () {
		@Override
		public void run() {
			close();
			login(0);
			reqDirectLiveRoom(micKey);
		}
	};

	private Runnable postErrorTask = new Runnable() {
		@Override
		public void run() {
		}
	};

	public NavigateCmdHandler(RoomManager roomManager ) {
        this.mRoomManager= roomManager;

	}
    /**
     * 登录：记录房间号并初始化连接
     */
    protected void login(long roomId) {
        this.roomId = roomId;
        socketInit();
    }

    /**
     * Does nothing while a socket client exists. The lookup starts only while mIp is null and
     * finishes later, so the reqLogin call here may still log a null IP.
     */
    private synchronized void socketInit() {
        if (mSocketClient == null) {
            if (mIp == null) {
                mGetIpTask = new GetIpTask();
                mGetIpTask.execute(NAV_ADDRESS);
            }
            reqLogin();
        }
    }

    public void reqLogin(){
        LogUtils.d(TAG, "NavigateCmdHandler send login,mIp:" + mIp);
    }

	/** 关闭 */
	protected synchronized void close() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mSocketClient != null) {
			mSocketClient.setTcpListener(null);
            mSocketClient.close();
            LogUtils.i(TAG, "NavigateCmdHandlersocketClient close::");
            mSocketClient = null;
        }
		if (mWriteData != null) {
			mWriteData = null;
		}
		if (mReadData != null) {
			mReadData = null;
		}
    }


	/**
	 * 请求直播数据
	 */
	protected synchronized void reqNavigateData() {
        // Needs a socket client and a positive room id; with an empty IP nothing is sent and the
        // counter is left unchanged.
        if (mSocketClient != null && roomId > 0) {
            if (!TextUtils.isEmpty(mIp)) {
				mConnectionTimes ++;
				LogUtils.i(TAG, "reqNavigateData mConnectionTimes :"+ mConnectionTimes);
				// The counter rises before the check, so calls one to four send and schedule a
				// retry, and the fifth posts the error task instead.
				if(mConnectionTimes >= 5){
					mConnectionTimes = 0;
					mHandler.removeCallbacksAndMessages(null);
					mHandler.post(postErrorTask);
				}else {
					if (mWriteData != null) {
						mWriteData.requestNavigateData(roomId);
					}
					startLoginNavigateDetectTask();
				}
            }
        } else {
            LogUtils.d(TAG, "SocketClient is null and roomId is " + roomId);
        }
    }

    /**通过micKey获取直播入口 */
    protected void reqDirectLiveRoom(String micKey) {
		this.micKey = micKey;
		// No socket check on this path; the cap is three, so the first two calls send and the
		// third posts the error task.
		if (!TextUtils.isEmpty(mIp)) {
			mConnectionTimes ++;
			LogUtils.i(TAG, "reqDirectLiveRoom mConnectionTimes :"+ mConnectionTimes + ",micKey :" + micKey);
			if(mConnectionTimes >= 3){
				mConnectionTimes = 0;
				mHandler.removeCallbacksAndMessages(null);
				mHandler.post(postErrorTask);
			}else {
				if (mWriteData != null) {
					mWriteData.requestApplyDirectLiveRoom(micKey);
				}
				startApplyDirectLiveRoomDetectTask();
			}
		}
	}

	private void startLoginNavigateDetectTask() {
		if (mHandler != null) {
			mHandler.postDelayed(loginNavigateDetectTask, LOGIN_NAVIGATE_DETECT_INTERVAL);
		}
	}

	private void cancelLoginNavigateDetectTask() {
		if (mHandler != null) {
			mHandler.removeCallbacks(loginNavigateDetectTask);
		}
	}

	private void startApplyDirectLiveRoomDetectTask() {
		if (mHandler != null) {
			mHandler.postDelayed(applyDirectLiveRoomDetectTask, LOGIN_NAVIGATE_DETECT_INTERVAL);
		}
	}

	private void cancelDirectLiveRoomDetectTask() {
		if (mHandler != null) {
			mHandler.removeCallbacks(applyDirectLiveRoomDetectTask);
		}
	}

    @Override
    public void onReceiveData(byte[] datas) {
        // Null or empty data is treated as a closed stream and tears the connection down.
        if (datas == null || 0 == datas.length) {
            LogUtils.d(TAG, "NavigateCmdHandleronReceiveData --> datas == null || datas.length ==0 ");
			close();
			return;
        }
        try {
			rsp_body body = mReadData.unpack(datas);
			if(body != null){
                // Any decoded body resets the shared counter and goes to RoomManager before the
                // switch cancels the retry matching its cmd; other cmd values leave both retries
                // scheduled.
                mConnectionTimes = 0;
				int msg = body.uint32_cmd;
				mRoomManager.onReceiveNavigateRoomInfo(body);
				switch (msg){
					case 1 :	//CMD_GET_ROOM_LIVE_DATA:
						cancelLoginNavigateDetectTask();
						break;
					case 2:		//CMD_APPLY_DIRECT_LIVE_ROOM:
						cancelDirectLiveRoomDetectTask();
						break;
					default:
						break;
				}
			}
        } catch (Exception e) {
        	// An unpack or decode failure is routed through onError, which closes the connection.
        	LogUtils.printStackTrace(e);
			onError(0, "");
        }
    }

    @Override
    public void onDisconnect(int what, String msg) {
        LogUtils.d(TAG, "NavigateCmdHandleronDisconnect 链接断开：" + msg);
		// Only an unreachable-network disconnect raises the NetWorkError event, but every
		// disconnect closes.
		if (!TextUtils.isEmpty(msg) && msg.contains("ENETUNREACH")) {
			EventBusManager.getInstance().post(new RoomEvent.NetWorkError());
		}
		close();
    }

    @Override
    public void onError(int what, String msg) {
        LogUtils.d(TAG, "NavigateCmdHandleronError 链接断开：" + msg);
		close();
    }

    private class GetIpTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return params != null && params.length > 0 ? getIp(params[0]) : null;
        }

        /**
         * Returns the host name itself when it cannot be resolved, so mIp ends up null only when
         * no host was passed.
         */
        private String getIp(String host) {
            try {
                InetAddress inetAddress = InetAddress.getByName(host);
                if (inetAddress != null) {
                    return inetAddress.getHostAddress();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            return host;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mGetIpTask = null;
            // Runs on the main thread; it stores the address and picks the path from roomId, so a
            // micKey request needs roomId to be zero.
            mIp = result;
            LogUtils.d(TAG, "debugroom getIp = " + mIp);
            reqLogin();
            if(roomId > 0) {
                reqNavigateData();
            } else {
                reqDirectLiveRoom(micKey);
            }
        }
    }
}
