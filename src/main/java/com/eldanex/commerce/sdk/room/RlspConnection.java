/*
 * Keeps one TCP session to a room server. reqLogin saves the target, closes any earlier socket,
 * reopens it, sends a login pack and arms a timer that closes and logs in again until a 140 or 142
 * login response cancels it. Outgoing requests are built by write helpers; requests for the nested
 * services are wrapped in a 110 forward pack tagged with a server type. Incoming packs enter
 * onReceivePack, which passes them to RoomManager, routes forwarded payloads by server type, or
 * posts them on the event bus. Disconnects and errors close the socket and schedule a re-login
 * five seconds later on the shared Handler.
 */
package com.eldanex.commerce.sdk.room;

import android.os.Handler;
import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.room.event.RlspEvent;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_RS_BASE;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_DATA;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ERROR;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_FAST_ENTER_ROOM_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_FORCE_DISCONNECT;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_GET_ROOM_CHAT_MSG_INTERVAL_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_GET_ROOM_RUNING_STATE_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_LOGIN_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_PERMISSIONS_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ROOM_GET_MIC_LIST_INFO_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ROOM_MIC_CONFIG_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ROOM_MIC_COUNT_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ROOM_MIC_LIST_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ROOM_MIC_STATE_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_SET_MSG_RECV_STATE_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_STOP_SERVICE;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_USER_LIST_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_MIC_LIST_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_MIC_STATE_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_ROOM_CHAT_MSG_INTERVAL_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_ROOM_RUNING_STATE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_USER_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_USER_ENTER_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_USER_LEAVE_NOTIFY;

import java.io.IOException;

/**
 * Extends BaseTcpConnection, from which socketInit, send, socketClose, socketClient and mHandler
 * come, and supplies the onReceivePack, onDisconnect and onError callbacks.
 */
public class RlspConnection extends BaseTcpConnection {

    public static final String TAG = "RlspConnection";

    /**
     * Milliseconds between heartbeats; keepAliveTask reposts itself at this period once a login
     * succeeds.
     */
    private static final int KEEP_ALIVE_INTERVAL = 10000;// 心跳间隔
    /**
     * Milliseconds after a login attempt before loginDetectTask treats the login as lost and
     * retries.
     */
    private static final int LOGIN_DETECT_INTERVAL = 8000;
    /**
     * Three minutes in milliseconds (3 * 60 * 1000 = 180000), the delay for postTimeOutTask in
     * upload mode.
     */
    public static final int TIMEOUT_DURATION = 3 * 60 * 1000;

    /**
     * Both write helpers are rebuilt on every socketInit and stay null until the first login, so
     * each request method checks them and sends nothing before then.
     */
    private RlspWriteData rlspWrite;
    private RlsWriteData rlsWrite;

    /**
     * Built once in the constructor and kept across reconnects; dispatchSvrData picks one by the
     * server type of a forwarded pack.
     */
    private RlsCmdHandler rlsCmdHandler;
    private RrdcCmdHandler rrdcCmdHandler;
    private LrdcCmdHandler lrdcCmdHandler;

    /**
     * Static, so every instance shares them. Both are overwritten from the pack head of a 140 or
     * 142 response. sessionKey is also set by a 102 response and reset to 0 by close.
     */
    public static long packId = 0;
    public static long sessionKey = 0;

    /**
     * Saved by reqLogin so that reLogin can repeat the same login after a disconnect.
     */
    private String ip;
    private short port;
    private long roomId;
    private String roomPwd;
    private int reConnectionTimes = 0;

    private RoomManager mRoomManager;

    /**
     * new Handler() binds to the Looper of the calling thread, so the constructing thread must
     * have one, and every timer below runs on that thread.
     */
    public RlspConnection(RoomManager roomManager) {
        super();
        mRoomManager = roomManager;
        mHandler = new Handler();
        rlsCmdHandler = new RlsCmdHandler();
        lrdcCmdHandler = new LrdcCmdHandler();
        rrdcCmdHandler = new RrdcCmdHandler(roomManager);
    }

    /**
     * Returns false before the first socketInit, while the inherited socketClient is still null.
     */
    public boolean isConnected() {
        if (socketClient == null) {
            return false;
        }
        return socketClient.isConnected;
    }

    /**
     * Cancels the login timers, clears the session key, drops every pending callback on the
     * Handler (heartbeat and any scheduled re-login included) and closes the socket; it shares the
     * object lock with reqLogin, so the two cannot interleave.
     */
    public synchronized void close() {
        cancelLoginDetectTask();
        sessionKey = 0;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        socketClose();
        LogUtils.i(TAG, "RlspCmdHandler socketClient close ！");
    }

    /**
     * The order matters: close wipes the old timers and session, socketInit then creates fresh
     * write helpers so the login pack can be built, and the detect timer is armed last so that the
     * close earlier in this call cannot remove it.
     */
    public synchronized void reqLogin(String ip, short port, long roomId, String roomPwd) {
        this.ip = ip;
        this.port = port;
        this.roomId = roomId;
        this.roomPwd = roomPwd;
        close();
        socketInit(ip, port);
        LogUtils.d(TAG, "RlspCmdHandler send login isUpload:" + mRoomManager.isUpload());
        if (rlspWrite != null) {
            // In upload mode the login is built by _141, otherwise by _139, both from the same
            // roomId and roomPwd.
            send(mRoomManager.isUpload() ? rlspWrite._141(roomId, roomPwd) : rlspWrite._139(roomId, roomPwd));
        }
        // Posted on every attempt, including the automatic retries that arrive through reLogin.
        EventBusManager.getInstance().post(new RlspEvent.ReLogin());
        startLoginDetectTask();
    }

    /**
     * Only sends the logout pack; the socket and timers stay as they are until close is called.
     */
    public synchronized void reqLogout() {
        if (rlspWrite != null) {
            send(rlspWrite._105());
        }
        LogUtils.d(TAG, "RlspCmdHandler send reqLogout");
    }

    /**
     * Varargs: a call with no indexes hands an empty array to the builder.
     */
    public void reqGetMicState(int... micIndex) {
        if (rlspWrite != null) {
            send(rlspWrite._115(micIndex));
        }
    }

    public void reqGetMicConfig(int... micIndex) {
        if (rlspWrite != null) {
            send(rlspWrite._119(micIndex));
        }
    }

    /**
     * Chat, fly-screen, gift, package-gift and interaction requests all wrap an rlsWrite payload
     * in a forward pack tagged 1607, the server type whose replies dispatchSvrData sends to
     * rlsCmdHandler.
     */
    public void reqSendMsg(String msg, String srcName, long dstUid, String dstName) {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._110(1607, rlsWrite._321(msg, srcName, dstUid, dstName)));
        }
    }

    public void reqSendFlyScreen(String msg, String srcName, long dstUid) {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._110(1607, rlsWrite._347(msg, srcName, dstUid)));
        }
    }

    public void reqSendPresentGoods(long dstUid, int goodsId, int baseGoodsId, int count, String srcName) {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._110(1607, rlsWrite._341(dstUid, goodsId, baseGoodsId, count, srcName)));
        }
    }

    public void reqSendPackagePresent(long dstUid, long id, int baseGoodsId, int count, String srcName) {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._110(1607, rlsWrite._343(dstUid, id, baseGoodsId, count, srcName)));
        }
    }

    public void reqSendUserInteraction(long dstUid, short type, int count) {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._110(1607, rlsWrite._351(dstUid, type, count)));
        }
    }

    /**
     * Audio, video and room-info requests build their payload with lrdcCmdHandler and tag it 1613,
     * the type routed back to that same handler.
     */
    public void reqAudioConfig(long... audioId) {
        if (rlspWrite != null && lrdcCmdHandler != null) {
            send(rlspWrite._110(1613, lrdcCmdHandler._209(audioId)));
        }
    }

    public void reqVideoConfig(long... videoId) {
        if (rlspWrite != null && lrdcCmdHandler != null) {
            send(rlspWrite._110(1613, lrdcCmdHandler._211(videoId)));
        }
    }

    public void reqRoomInfo(long roomId) {
        if (rlspWrite != null && lrdcCmdHandler != null) {
            send(rlspWrite._110(1613, lrdcCmdHandler._215(roomId)));
        }
    }

    /**
     * Tagged 1605, the type whose replies are routed to rrdcCmdHandler.
     */
    public void reqRoomState(long roomId) {
        if (rlspWrite != null && rrdcCmdHandler != null) {
            send(rlspWrite._110(1605, rrdcCmdHandler._110(roomId)));
        }
    }

    /**
     * lastIndex sets where the list starts; both login-response paths begin at 0.
     */
    public void reqUserList(int lastIndex) {
        if (rlspWrite != null) {
            send(rlspWrite._111(lastIndex));
        }
    }

    public void reqChangeUserName(long dstUid, String newNickName) {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._110(1607, rlsWrite._315(newNickName)));
        }
    }

    /**
     * Called only by keepAliveTask; sends nothing while either write helper is null.
     */
    private void reqKeepLive() {
        if (rlspWrite != null && rlsWrite != null) {
            send(rlspWrite._103());
        }
    }

    @Override
    public void onDisconnect(int what, String msg) {
        LogUtils.d(TAG, "RlspCmdHandler onDisconnect 链接断开：" + msg);
        // 网络不可达时另外通知断网事件
        if (!TextUtils.isEmpty(msg) && msg.contains("ENETUNREACH")) {
            EventBusManager.getInstance().post(new RoomEvent.NetWorkError());
        }
        reConnection();
    }

    @Override
    public void onError(int what, String msg) {
        // A connect or I/O failure follows the same recovery path as a disconnect.
        LogUtils.d(TAG, "RlspCmdHandler onError 链接失败:" + msg);
        reConnection();
    }

    @Override
    public void onReceivePack(byte[] dataPack) {
        // Each pack starts with a short type. Types 110, 112, 116, 140 and 142 are parsed and
        // consumed inside the switch. Types that only set pack are parsed after the switch and
        // then pass the session-key filter. Example: with sessionKey 5, a 118 whose head key is 0
        // or 5 is posted; with head key 7 it is logged and dropped. Any exception is caught and
        // logged, so it does not reach the caller.
        ByteBuffer dataBuffer = new ByteBuffer(dataPack);
        try {
            int packType = dataBuffer.readShort();
            STRU_RLSP_RS_BASE pack = null;
            boolean serialized = false;
            switch (packType) {
            case 104:
                LogUtils.i(TAG, "nova rlsp PACK_RLSP_SVR_ALIVE_RS:");
                break;
            case 102:
                pack = new STRU_RLSP_SVR_LOGIN_RS();
                // serialized is set so the shared parse after the switch does not read this pack a
                // second time.
                pack.serialize(dataBuffer);
                serialized = true;
                // The key is stored before the filter below, so this pack is compared against
                // itself. A head key of 9 sets sessionKey to 9 and the pack is posted; a head key
                // of 0 leaves sessionKey at 0 and the pack is only logged.
                sessionKey = ((STRU_RLSP_SVR_LOGIN_RS) pack).m_oPackHead.m_i64SessionKey;
                break;
            case 106:
                pack = new STRU_RLSP_SVR_FORCE_DISCONNECT();
                break;
            case 107:
                pack = new STRU_RLSP_SVR_ERROR();
                break;
            case 108:
                pack = new STRU_RLSP_SVR_STOP_SERVICE();
                break;
            case 110:// 转发消息
                STRU_RLSP_SVR_DATA data = new STRU_RLSP_SVR_DATA();
                data.serialize(dataBuffer);
                // Forwarded payloads are handled here and skip the session-key filter, because
                // pack stays null on this branch.
                dispatchSvrData(data);
                break;
            case 250:
                pack = new STRU_RLSP_SVR_PERMISSIONS_CHANGE_NOTIFY();
                break;
            case 112:// 用户列表
                STRU_RLSP_SVR_USER_LIST_RS userListRs = new STRU_RLSP_SVR_USER_LIST_RS();
                userListRs.serialize(dataBuffer);
                mRoomManager.onReceiveUserList(userListRs);
                break;
            case 116:
                STRU_RLSP_SVR_ROOM_MIC_STATE_RS micStateRs = new STRU_RLSP_SVR_ROOM_MIC_STATE_RS();
                micStateRs.serialize(dataBuffer);
                mRoomManager.onReceiveMicStateRs(micStateRs);
                break;
            case 118:
                pack = new STRU_RLSP_SVR_ROOM_MIC_COUNT_RS();
                break;
            case 120:
                pack = new STRU_RLSP_SVR_ROOM_MIC_CONFIG_RS();
                break;
            case 122:
                pack = new STRU_RLSP_SVR_ROOM_MIC_LIST_RS();
                break;
            case 124:
                pack = new STRU_RLSP_SVR_ROOM_GET_MIC_LIST_INFO_RS();
                break;
            case 126:
                pack = new STRU_RLSP_SVR_SET_MSG_RECV_STATE_RS();
                break;
            case 130:
                pack = new STRU_RLSP_SVR_GET_ROOM_RUNING_STATE_RS();
                break;
            case 132:
                pack = new STRU_RLSP_SVR_GET_ROOM_CHAT_MSG_INTERVAL_RS();
                break;
            case 140:
                STRU_RLSP_SVR_FAST_ENTER_ROOM_RS fastLoginRs = new STRU_RLSP_SVR_FAST_ENTER_ROOM_RS();
                fastLoginRs.serialize(dataBuffer);
                onFastLoginRs(fastLoginRs);
                break;
            case 142:
                STRU_RLSP_SVR_FAST_ENTER_ROOM_RS liveRs = new STRU_RLSP_SVR_FAST_ENTER_ROOM_RS();
                liveRs.serialize(dataBuffer);
                onDirectLiveRoomRs(liveRs);
                break;
            default:
                LogUtils.i(TAG, "nova rlsp unpackType:" + packType);
                break;
            }
            if (pack != null) {
                if (!serialized) {
                    pack.serialize(dataBuffer);
                }
                // Until a login response sets sessionKey, packs that reach this point are logged
                // instead of posted.
                if (sessionKey == 0) {
                    LogUtils.i(TAG, "onReceiveData rlsp sessionKey==0 packtype = " + packType);
                } else if (pack.m_oPackHead == null || pack.m_oPackHead.m_i64SessionKey == 0 || pack.m_oPackHead.m_i64SessionKey == sessionKey) {
                    EventBusManager.getInstance().post(pack);
                } else {
                    LogUtils.i(TAG, "onReceiveData rlsp nomatch packtype = " + packType);
                }
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }
    }

    /**
     * Payloads with a server type other than 1605, 1613, 1607 or 1608 are ignored. An IOException
     * from a handler goes up to onReceivePack, which catches and logs it.
     */
    private void dispatchSvrData(STRU_RLSP_SVR_DATA data) throws IOException {
        if (data != null) {
            switch (data.m_dwServerType) {
            case 1605:
                if (rrdcCmdHandler != null) {
                    rrdcCmdHandler.onReceivePack(data.m_byData);
                }
                break;
            case 1613:
                if (lrdcCmdHandler != null) {
                    lrdcCmdHandler.onReceivePack(data.m_byData);
                }
                break;
            case 1607:
                if (rlsCmdHandler != null) {
                    rlsCmdHandler.onReceivePack(data.m_byData);
                }
                break;
            case 1608:
                dispatchRlspSubPack(data.m_byData);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Parses the 1608 sub-protocol the same way as onReceivePack: types 301 to 304 go to
     * RoomManager, 305 to 309 are parsed and posted, and any other type is dropped. No session-key
     * filter is applied here.
     */
    private void dispatchRlspSubPack(byte[] dataPack) {
        ByteBuffer dataBuffer = new ByteBuffer(dataPack);
        try {
            BaseStruct pack = null;
            int packType = dataBuffer.readShort();
            switch (packType) {
            case 301:
                STRU_RLSP_SVR_USER_ENTER_NOTIFY enterNotify = new STRU_RLSP_SVR_USER_ENTER_NOTIFY();
                enterNotify.serialize(dataBuffer);
                mRoomManager.onReceiveUserEnter(enterNotify);
                break;
            case 302:
                STRU_RLSP_SVR_USER_LEAVE_NOTIFY leaveNotify = new STRU_RLSP_SVR_USER_LEAVE_NOTIFY();
                leaveNotify.serialize(dataBuffer);
                mRoomManager.onReceiveUserLeave(leaveNotify);
                break;
            case 303:
                STRU_RLSP_SVR_USER_CHANGE_NOTIFY changeNotify = new STRU_RLSP_SVR_USER_CHANGE_NOTIFY();
                changeNotify.serialize(dataBuffer);
                mRoomManager.onReceiveUserStateChange(changeNotify);
                break;
            case 304:
                STRU_RLSP_SVR_MIC_STATE_CHANGE_NOTIFY micChangeNotify = new STRU_RLSP_SVR_MIC_STATE_CHANGE_NOTIFY();
                micChangeNotify.serialize(dataBuffer);
                mRoomManager.onReceiveMicStateChange(micChangeNotify);
                break;
            case 305:
                pack = new STRU_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY();
                break;
            case 306:
                pack = new STRU_RLSP_SVR_MIC_LIST_CHANGE_NOTIFY();
                break;
            case 307:
                pack = new STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY();
                break;
            case 308:
                pack = new STRU_RLSP_SVR_ROOM_RUNING_STATE_NOTIFY();
                break;
            case 309:
                pack = new STRU_RLSP_SVR_ROOM_CHAT_MSG_INTERVAL_NOTIFY();
                break;
            default:
                break;
            }
            if (pack != null) {
                pack.serialize(dataBuffer);
                EventBusManager.getInstance().post(pack);
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }
    }

    private void onFastLoginRs(STRU_RLSP_SVR_FAST_ENTER_ROOM_RS loginRs) {
        // Runs for a 140 response whatever its result. Clearing the counter and the detect timer
        // first means a failing result also ends the retry loop. Only result 0 starts the
        // heartbeat, notifies RoomManager and asks for the user list from index 0; the pack is
        // posted in both cases.
        reConnectionTimes = 0;
        cancelLoginDetectTask();
        packId = loginRs.m_oPackHead.m_i64PackID;
        sessionKey = loginRs.m_oPackHead.m_i64SessionKey;
        LogUtils.d(TAG, "tcp rlsp onFastLoginRs, result = " + loginRs.m_dwResult);
        if (loginRs.m_dwResult == 0) {
            startKeepAliveTask();
            mRoomManager.onReceiveRlspFastLoginSuccess(loginRs);
            reqUserList(0);
        }
        EventBusManager.getInstance().post(loginRs);
    }

    /**
     * Same steps as onFastLoginRs for the 142 response; only the RoomManager callback differs.
     */
    private void onDirectLiveRoomRs(STRU_RLSP_SVR_FAST_ENTER_ROOM_RS loginRs) {
        LogUtils.i(TAG, "onDirectLiveRoomRs loginRs :" + loginRs);
        reConnectionTimes = 0;
        cancelLoginDetectTask();
        packId = loginRs.m_oPackHead.m_i64PackID;
        sessionKey = loginRs.m_oPackHead.m_i64SessionKey;
        LogUtils.i(TAG, "onDirectLiveRoomRs " + "sessionKey :" + sessionKey + ",result :" + loginRs.m_dwResult);
        if (loginRs.m_dwResult == 0) {
            startKeepAliveTask();
            mRoomManager.onReceiveRlspDirectRoomLiveRs(loginRs);
            reqUserList(0);
        }
        EventBusManager.getInstance().post(loginRs);
    }

    public void reLogin() {
        // Repeats the last reqLogin with the saved target; before any reqLogin the saved ip is
        // null and port and roomId are 0.
        reqLogin(ip, port, roomId, roomPwd);
    }

    /***
     * 异常回调，关闭连接并在5秒后重新登录
     */
    public boolean reConnection() {
        // close runs before the re-login is posted because close clears every Handler callback and
        // would otherwise remove it. The result is true in every case.
        LogUtils.e(TAG, "RlspCmdHandler 与服务器链接断开, 5秒后尝试重新链接 reConnectionTimes:" + reConnectionTimes);
        close();
        mHandler.postDelayed(reLoginTask, 5000);
        return true;
    }

    @Override
    protected void socketInit(String ip, short port) {
        // The write helpers are rebuilt after the base socket is set up, so they are ready for the
        // login pack that reqLogin sends next.
        LogUtils.d(TAG, "socketInit tcp rlsp ip = " + ip + ", port = " + port);
        super.socketInit(ip, port);
        rlspWrite = new RlspWriteData();
        rlspWrite.setmRoomManager(mRoomManager);
        rlsWrite = new RlsWriteData();
    }

    /**
     * Fires LOGIN_DETECT_INTERVAL after a login attempt. Its close clears every Handler callback,
     * so it reposts itself afterwards and queues reLoginTask at once. reLoginTask then goes
     * through reqLogin, which clears the Handler again and arms a fresh detect timer. count lasts
     * across runs and is only logged.
     */
    private Runnable loginDetectTask = new Runnable() {
        private int count = 0;

        @Override
        public void run() {
            LogUtils.d(TAG, "time out, loginDetectTask run");
            count++;
            close();
            LogUtils.d(TAG, "Detect relogin rlsp, count : " + count);
            if (mHandler != null) {
                mHandler.postDelayed(this, LOGIN_DETECT_INTERVAL);
                mHandler.post(reLoginTask);
            }
        }
    };

    /**
     * Sends a heartbeat and reposts itself every KEEP_ALIVE_INTERVAL while rlspWrite is set; when
     * rlspWrite is null it stops reposting. close removes it along with every other callback.
     */
    private Runnable keepAliveTask = new Runnable() {

        @Override
        public void run() {
            if (rlspWrite != null) {
                LogUtils.i(TAG, "keepAliveTask");
                reqKeepLive();
                mHandler.postDelayed(this, KEEP_ALIVE_INTERVAL);
            }
        }
    };

    /**
     * close runs twice on this path, once here and once inside reqLogin; the second call finds
     * nothing left to clear.
     */
    private Runnable reLoginTask = new Runnable() {

        @Override
        public void run() {
            close();
            reLogin();
        }
    };
    private Runnable postTimeOutTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void startLoginDetectTask() {
        if (mHandler != null) {
            // In upload mode postTimeOutTask is also armed for TIMEOUT_DURATION;
            // cancelLoginDetectTask removes both.
            mHandler.postDelayed(loginDetectTask, LOGIN_DETECT_INTERVAL);
            if (mRoomManager.isUpload()) {
                mHandler.postDelayed(postTimeOutTask, TIMEOUT_DURATION);
            }
        }
    }

    private void cancelLoginDetectTask() {
        if (mHandler != null) {
            mHandler.removeCallbacks(loginDetectTask);
            mHandler.removeCallbacks(postTimeOutTask);
        }
    }

    private void startKeepAliveTask() {
        // Started only by a login response with result 0; close removes it through
        // removeCallbacksAndMessages.
        if (mHandler != null) {
            mHandler.postDelayed(keepAliveTask, KEEP_ALIVE_INTERVAL);
        }
    }

    private void cancelKeepAliveTask() {
        if (mHandler != null) {
            mHandler.removeCallbacks(keepAliveTask);
        }
    }

    /**
     * 请求上下麦操作
     *
     * @param type
     */
    public void reqMicRes(int type) {
        // Wraps the rls mic request in a 1607 forward pack like the other rls requests, but
        // converts the buffer here itself, so an IOException raised while building it is caught
        // and logged instead of being thrown.
        if (rlspWrite != null && rlsWrite != null) {
            LogUtils.d("", "NOVAAV: reqMicRes type = " + type);
            try {
                ByteBuffer buf = rlsWrite._335(type);
                send(rlspWrite._110(1607, buf.toByteArray()));
            } catch (IOException e) {
                LogUtils.printStackTrace(e, true);
            }
        } else {
            LogUtils.d(TAG, "reqMicRes(),(rlspWrite == null || rlsWrite == null)");
        }
    }
}
