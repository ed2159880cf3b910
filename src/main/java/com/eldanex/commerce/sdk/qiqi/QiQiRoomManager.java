/*
 * Keeps a WebSocket session to a live-room server that speaks JSON frames keyed by a numeric "id",
 * and keeps a published list of room users with their avatars. connect stores the room id, user id
 * and token, then opens the socket. A server-status frame triggers login. A successful login
 * stores the pack head, starts keep-alives and sends the nickname, user-count, user-list and PK
 * requests. Parsed beans go to the MessageHandler with their id or sub-id. The user list is staged
 * page by page, avatars arrive through an EventBus subscription, and the complete stage replaces
 * the published list; close stops the timers and unregisters from the bus.
 */
package com.eldanex.commerce.sdk.qiqi;

import android.os.Handler;
import android.os.Message;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.ProtocolParser;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.qiqi.bean.MicChangeState;
import com.eldanex.commerce.sdk.qiqi.bean.PackHead;
import com.eldanex.commerce.sdk.qiqi.bean.ScBaseBean;
import com.eldanex.commerce.sdk.qiqi.bean.ScFlowerBroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScForbid;
import com.eldanex.commerce.sdk.qiqi.bean.ScGift345BroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScGiftBroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScGiftQiQiResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScHappyPKResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScKeepAlive;
import com.eldanex.commerce.sdk.qiqi.bean.ScLinkMicInfo;
import com.eldanex.commerce.sdk.qiqi.bean.ScLogin;
import com.eldanex.commerce.sdk.qiqi.bean.ScMicList;
import com.eldanex.commerce.sdk.qiqi.bean.ScServerStatus;
import com.eldanex.commerce.sdk.qiqi.bean.ScSpeakBroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserInRoomResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserList;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserNum;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserOutRoomResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserSpeakResponse;
import com.eldanex.commerce.sdk.qiqi.bean.UserDetailInfoList;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.qiqi.bean.UserListUpdateEvent;
import com.eldanex.commerce.sdk.ui.room.RoomLoader;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the delayed keep-alive and list-refresh messages come back to
 * handleMessage on the Handler's looper thread.
 */
public class QiQiRoomManager implements QiQiProtocolConstant, Handler.Callback {

    private static final String TAG = "QiQiRoomManager";
    private static final String URI_FORMAT = "wss://ws-live.live-room.example/webSocketProxy/roomWebSocket?roomId=%s&userId=%d&mcheck=%s";
    /**
     * Keep-alive is a chain: each 104 reply schedules the next 103 request this many milliseconds
     * later, and a successful login starts the chain.
     */
    private static final long KEEP_ALIVE_INTERVAL = 40000;//心跳包时间间隔
    /**
     * Scheduled only after a staged list has been published, so refreshes are spaced from the end
     * of one full rebuild to the start of the next.
     */
    private static final long UPDATE_USER_LIST_INTERVAL = 60 * 1000;//更新用户列表时间间隔

    /**
     * Handler message codes; their values matter only in that they differ from each other.
     */
    private static final int WHAT_KEEP_ALIVE = 90000;
    private static final int WHAT_UPDATE_USER_LIST = 90001;

    /**
     * The room id, user id and token are set by connect and reused in the URL, the login frame and
     * the room-scoped requests.
     */
    private String mQiQiRoomId;
    private long mQiQiUid;
    private String mQiQiMeck;

    /**
     * Pack head from the login reply; until it is set, sendRequest attaches PackHead's default
     * head instead.
     */
    private PackHead mPackHead;

    private MessageHandler mMessageHandler;
    private WebSocketClient mWebSocketClient;

    private Handler mHandler;

    private boolean isConnectionOk = false;

    /**
     * Published user list, guarded by its own monitor; getUserList and getRoomUser hand out copies
     * rather than this list.
     */
    private final ArrayList<UserInfo> mUserList = new ArrayList<>();

    /**
     * Staging list, guarded by its own monitor. Where both locks are held, tempUserList is always
     * taken before mUserList (userIn, onUpdateUserListEvent), which keeps the two from
     * deadlocking.
     */
    private ArrayList<UserInfo> tempUserList = new ArrayList<>();
    private RoomRequest qiQiRequest;
    /**
     * Number of staged entries that already have an avatar, which is also the start index of the
     * next avatar batch.
     */
    private int currentReqHeadCount = 0;

    /**
     * Handler(this) binds to the calling thread's Looper, so the manager must be built on a looper
     * thread. Registering on the bus is what delivers avatar results to onUpdateUserListEvent.
     */
    public QiQiRoomManager(MessageHandler messageHandler) {
        log("QiQiRoomManager construct");
        mMessageHandler = messageHandler;
        mHandler = new Handler(this);
        qiQiRequest = new RoomRequest();
        EventBusManager.getInstance().register(this);
    }

    private void createWebSocketClient() {
        log("createWebSocketClient");
        try {
            // The URL is filled with room id, user id and token, then passed through
            // NetManager.rewriteUrl. If the result is not a valid URI, the error is only printed
            // and no connection is made.
            mWebSocketClient = new WebSocketClient(
                    new URI(com.eldanex.commerce.lib.net.http.NetManager.rewriteUrl(String.format(URI_FORMAT, mQiQiRoomId, mQiQiUid, mQiQiMeck)))) {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    log("onOpen");
                }

                @Override
                public void onMessage(String message) {
                    // Library callbacks run on the WebSocket's own thread, so dispatching and list
                    // staging happen there, concurrently with the Handler and EventBus background
                    // threads.
                    dispatchMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    log("onClose code = " + code + ", reason = " + reason);
                    // Dropping pending messages stops the keep-alive chain and the list refresh
                    // once the socket is gone.
                    mHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onError(Exception ex) {
                    log("onError ex = " + ex.getMessage());
                }
            };
            mWebSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    void connect(String qiqiRoomId, long qiqiUid, String qiqiMeck) {

        log("qiqiRoomId = " + qiqiRoomId + ", qiqiUid = " + qiqiUid);
        mQiQiRoomId = qiqiRoomId;
        mQiQiUid = qiqiUid;
        mQiQiMeck = qiqiMeck;

        // The login user is handed to LiveRoomManager before connecting, so it is in place before
        // any frame arrives.
        LiveRoomManager.getInstance().roomUser = RoomLoader.getInstance().getLoginUser();
        createWebSocketClient();
    }

    void close() {
        // Pending messages are removed first so a queued keep-alive cannot fire against a socket
        // being closed. After unregistering, this instance no longer receives avatar results.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        mWebSocketClient = null;

        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Malformed JSON or any exception thrown while handling a frame is printed and the frame is
     * dropped. Only login success (140), forbid (106) and mic list (116) are forwarded from here;
     * keep-alive, status and user-list pages are consumed internally.
     */
    private void dispatchMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            int id = ProtocolParser.getJsonInt(json, "id");
            log("dispatchMessage id = " + id + ", message = " + message);
            ScBaseBean msg = null;
            switch (id) {
                case 104:
                    ScKeepAlive scKeepAlive = new ScKeepAlive(json);
                    mHandler.sendEmptyMessageDelayed(WHAT_KEEP_ALIVE, KEEP_ALIVE_INTERVAL);
                    break;
                case 20000:
                    ScServerStatus serverStatus = new ScServerStatus(json);
                    // Login is sent only when the server reports openState 0; any other state
                    // leaves the session waiting.
                    if (serverStatus.openState == 0) {
                        reqLogin();
                    }
                    break;
                case 140:
                    ScLogin scLogin = new ScLogin(json);
                    if (scLogin.isSuccess()) {
                        // The pack head must be stored before the requests below, because
                        // sendRequest attaches it and reqHappyPK reads its pack id.
                        mPackHead = scLogin.m_oPackHead;
                        mHandler.sendEmptyMessageDelayed(WHAT_KEEP_ALIVE, KEEP_ALIVE_INTERVAL);
                        reqSetName();
                        reqUserNum();
                        updateUserList();
                        reqHappyPK();
                        msg = scLogin;
                    }
                    break;
                case 106:
                    msg = new ScForbid(json);
                    break;
                case 112:
                    ScUserList userList = new ScUserList(json);
                    appendUserList(userList);
                    break;
                case 116:
                    msg = new ScMicList(json);
                    break;
                case 110:
                    // Id 110 wraps a sub-message, which dispatchSubMessage forwards under its
                    // sub-id, so msg stays null here.
                    dispatchSubMessage(json);
                    break;

            }
            if (mMessageHandler != null && msg != null) {
                mMessageHandler.handleServerMessage(id, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server type decides how m_byData is read. For 1608, 1607 and 1605 it is a nested object
     * whose "id" is the sub-id; for 1632 it is a JSON string. A bean is forwarded only when both a
     * sub-id and a bean were produced, so unknown sub-ids are dropped.
     */
    private void dispatchSubMessage(JSONObject json) {
        ScBaseBean msg = null;
        int subId = -1;
        int serverType = ProtocolParser.getJsonInt(json, "m_dwServerType");
        switch (serverType) {
            case 1608:
                JSONObject subMessage = ProtocolParser.getJsonObj(json, "m_byData");
                subId = ProtocolParser.getJsonInt(subMessage, "id");
                log("dispatchSubMessage subId = " + subId + ", serverType = 1608, message = " + subMessage.toString());
                switch (subId) {
                    case 301:
                        ScUserInRoomResponse scUserInRoomResponse = new ScUserInRoomResponse(subMessage);
                        msg = scUserInRoomResponse;
                        // Besides being forwarded, arriving users may be staged for the next list
                        // publication.
                        userIn(scUserInRoomResponse);
                        break;
                    case 302:
                        ScUserOutRoomResponse scUserOutRoomResponse = new ScUserOutRoomResponse(subMessage);
                        msg = scUserOutRoomResponse;
                        userOut(scUserOutRoomResponse);
                        break;
                    case 307:
                        msg = new ScUserNum(subMessage);
                        break;
                    case 304:
                        msg = new MicChangeState(subMessage);
                        break;
                    case 313:
                        msg = new ScLinkMicInfo(subMessage);
                        break;
                }
                break;
            case 1607:
                subMessage = ProtocolParser.getJsonObj(json, "m_byData");
                subId = ProtocolParser.getJsonInt(subMessage, "id");
                log("dispatchSubMessage subId = " + subId + ", serverType = 1607, message = " + subMessage.toString());
                switch (subId) {
                    case 322:
                        msg = new ScUserSpeakResponse(subMessage);
                        break;
                    case 323:
                        msg = new ScSpeakBroadCastResponse(subMessage);
                        break;
                    case 324:
                        msg = new ScFlowerBroadCastResponse(subMessage);
                        break;
                    case 345:
                        msg = new ScGift345BroadCastResponse(subMessage);
                        break;
                    case 346:
                        msg = new ScGiftBroadCastResponse(subMessage);
                        break;
                }
                break;
            case 1605:
                subMessage = ProtocolParser.getJsonObj(json, "m_byData");
                subId = ProtocolParser.getJsonInt(subMessage, "id");
                log("dispatchSubMessage subId = " + subId + ", serverType = 1608, message = " + subMessage.toString());
                switch (subId){
                    case 111:
                        msg = new ScHappyPKResponse(subMessage);
                        break;
                }
                break;
            case 1632:

                // m_byData arrives as a JSON string here
                String mByData = ProtocolParser.getJsonStr(json, "m_byData");
               
                try {
                    subMessage = new JSONObject(mByData);
                    // message_type selects the payload kind, and the payload itself sits at
                    // message.data. Type 6001 becomes a gift response posted on the EventBus; msg
                    // stays null, so it is not passed to the MessageHandler.
                    subId = ProtocolParser.getJsonInt(subMessage, "message_type");
                    JSONObject temjson = ProtocolParser.getJsonObj(subMessage, "message");
                    JSONObject data = ProtocolParser.getJsonObj(temjson, "data");

                    switch (subId) {
                        case 6001:
                            ScGiftQiQiResponse qiQiResponse = new ScGiftQiQiResponse(data);
                            EventBusManager.getInstance().post(qiQiResponse);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


        }
        if (mMessageHandler != null && subId != -1 && msg != null) {
            mMessageHandler.handleServerMessage(subId, msg);
        }
    }

    private void sendRequest(JSONObject request) {
        try {
            // Every outgoing frame carries a pack head at the top level, even batch frames whose
            // inner request has its own.
            request.put("m_oPackHead", mPackHead != null ? mPackHead.toJson() : PackHead.getDefaultHead());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requests carrying the token are logged by id only
        log("sendRequest request = " + (request.has("m_szToken") ? "id " + request.optInt("id") : request.toString()));
        mWebSocketClient.send(request.toString());
    }

    /**
     * Wraps an inner request as the m_byData of an id-110 frame. For example, reqSetName sends
     * {"id":110,"m_dwServerType":1607,"m_wDataLen":0,"m_byData":{"id":315,...}} plus the pack head
     * added by sendRequest.
     */
    private void sendBatchRequest(JSONObject request, int serverType) {
        try {
            JSONObject batchRequest = new JSONObject();
            batchRequest.put("id", 110);
            batchRequest.put("m_dwServerType", serverType);
            batchRequest.put("m_wDataLen", 0);
            batchRequest.put("m_byData", request);
            sendRequest(batchRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent only from the server-status branch. It carries the room id, user id, token and current
     * nickname, where m_wNickLen is the nickname's Java char count.
     */
    private void reqLogin() {
        log("reqLogin");
        try {
            JSONObject json = new JSONObject();
            json.put("id", 139);
            json.put("m_byMachineCode", "0000000000000000000000000000000000000000000000000000000000000000");
            json.put("m_dwLoginType", 0);
            json.put("m_dwProductID", 1048576);
            json.put("m_dwSrcID", 0);
            json.put("m_dwVersion", 1);
            json.put("m_i64RoomID", mQiQiRoomId);
            json.put("m_i64UserID", mQiQiUid);
            json.put("m_szToken", mQiQiMeck);
            json.put("m_wNickLen", UserManager.getUserName().length());
            json.put("m_wzNickName", UserManager.getUserName());
            json.put("m_wRoomPwdLen", 0);
            json.put("m_wTokenLen", 32);
            sendRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from handleMessage, so it runs on the Handler's thread.
     */
    private void reqKeepAlive() {
        log("reqKeepAlive");
        try {
            JSONObject json = new JSONObject();
            json.put("id", 103);
            sendRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the current nickname to the room through server type 1607 as request 315.
     */
    private void reqSetName() {
        log("reqSetName");
        try {
            JSONObject json = new JSONObject();
            json.put("id", 315);
            json.put("m_wProType", 0);
            json.put("m_wBufLen", 0);
            JSONObject nameJson = new JSONObject();
            nameJson.put("m_szNickName", UserManager.getUserName());
            json.put("m_byBuf", nameJson);
            json.put("m_i64StateMask", 0);
            json.put("m_i64Param1", 0);
            json.put("m_i64Param2", 0);
            sendBatchRequest(json, 1607);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Room-scoped status request through server type 1608, asking for status type 13 with a count
     * of 1.
     */
    private void reqUserNum() {
        log("reqUserNum");
        try {
            JSONObject json = new JSONObject();
            json.put("id", 110);
            json.put("m_i64RoomID", mQiQiRoomId);
            json.put("m_i64UserID", mQiQiUid);
            json.put("m_wCount", 1);
            json.put("m_dwStatusType", 13);
            sendBatchRequest(json, 1608);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * lastIndex is the paging cursor: 0 asks for the first page, and later pages pass the
     * m_lLastIndex from the previous reply.
     */
    private void reqUserList(int lastIndex) {
        log("reqUserList");
        try {
            JSONObject json = new JSONObject();
            json.put("id", 111);
            json.put("m_lLastIndex", lastIndex);
            sendRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its own pack head for the inner request from the login pack id. mPackHead is always
     * set here because the only caller is the successful-login branch.
     */
    private void reqHappyPK() {
        log("reqHappyPK");
        try {
            JSONObject json = new JSONObject();
            json.put("id", 110);
            json.put("m_i64RoomID", mQiQiRoomId);

            JSONObject jsonPackHead = new JSONObject();
            jsonPackHead.put("m_emOperator", 1);
            jsonPackHead.put("m_i64ChannelHashValue", mQiQiRoomId);
            jsonPackHead.put("m_i64DCGWData", 0);
            jsonPackHead.put("m_i64JobID", 0);
            jsonPackHead.put("m_i64PackID", mPackHead.m_i64PackID);
            jsonPackHead.put("m_i64UserID", mQiQiUid);
            json.put("m_oPackHead", jsonPackHead);
            
            JSONArray statusType = new JSONArray();
            // Here the status type is sent as a one-element array [16], unlike the scalar 13 in
            // reqUserNum.
            statusType.put(16);
            json.put("m_dwStatusType", statusType);
            json.put("m_wCount", 1);

            sendBatchRequest(json, 1605);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户发言
     *
     * @param msg
     */
    public void reqSpeak(String msg) {
        log("reqUserNum");
        try {
            // Chat request 321 sent through server type 1607. The destination nick has zero length
            // and the destination user id is "0"; the 64-bit fields are sent as strings.
            JSONObject json = new JSONObject();
            json.put("id", 321);
            json.put("m_wMsgType", 0);
            json.put("m_dwResult", 0);
            json.put("m_oDstNick", new JSONObject("{\"m_byLen\":0}"));

            JSONObject srcNickJson = new JSONObject();
            srcNickJson.put("m_szNick", UserManager.getUserName());
            srcNickJson.put("m_byLen", UserManager.getUserName().length());
            json.put("m_oSrcNick", srcNickJson);
            JSONObject msgJson = new JSONObject();
            msgJson.put("m_wFontSize", 0);
            msgJson.put("m_dwFontColor", 0);
            msgJson.put("m_wcFontName", "宋体");
            msgJson.put("m_dwEffects", 0);
            // The length is the Java char count. A null msg throws NullPointerException, which the
            // JSONException handler does not catch.
            msgJson.put("m_wMsgLen", msg.length());
            msgJson.put("m_wcMsg", msg);
            json.put("m_oMsg", msgJson);
            json.put("m_i64DstUserID", "0");
            json.put("m_i64MsgFlag", "0");
            json.put("m_i64Param1", "0");
            json.put("m_i64Param2", "0");
            sendBatchRequest(json, 1607);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新用户列表
    private void updateUserList() {
        // Runs after login and on each refresh tick. Staging is emptied before asking for page 0,
        // so a rebuild always starts from an empty stage.
        synchronized (tempUserList) {
            tempUserList.clear();
        }
        reqUserList(0);
    }

    /**
     * Each page is staged and every user on it is handed to LiveRoomManager.setRoomUser. A page
     * with null m_oUserInfo is ignored entirely and ends paging.
     */
    private void appendUserList(ScUserList userList) {
        synchronized (tempUserList) {
        if( userList.m_oUserInfo != null ){
            tempUserList.addAll(userList.m_oUserInfo);
            for ( UserInfo userInfo : userList.m_oUserInfo ) {
                LiveRoomManager.getInstance().setRoomUser(userInfo);
            }
            // Paging continues while the reply's index is below 50 and m_bComplete is 0. For
            // example, index 20 with m_bComplete 0 requests from 20, while index 50 or a nonzero
            // m_bComplete stops.
            if (userList.m_lLastIndex < 50 && userList.m_bComplete == 0) {
                reqUserList(userList.m_lLastIndex);
            }
            
            // The avatar fetch starts only while the stage holds at most 10 entries. For example,
            // a first page of 10 requests indices 0 to 9, but a first page of 15 starts no fetch
            // from here.
            if (tempUserList.size() <= 10) {
                currentReqHeadCount = 0;
                userHeadImgReq(currentReqHeadCount);
            }
        }
        }
    }

    public ArrayList<UserInfo> getUserList(){
        synchronized (mUserList){
            // ArrayList.clone is shallow, so callers get their own list but share the UserInfo
            // objects.
            return (ArrayList<UserInfo>) mUserList.clone();
        }
    }

    //用户进入房间
    private void userIn(ScUserInRoomResponse scUserInRoomResponse) {
        synchronized (tempUserList) {
        synchronized (mUserList) {
            StringBuffer userIdsBuffer = new StringBuffer();
            // A newcomer is staged only if the published list has at least two entries and the
            // newcomer's m_i64Sort is greater than the last published entry's. For example, with
            // five entries ending at sort 100, sort 120 is staged and sort 90 is ignored.
            for (int i = 0; i < scUserInRoomResponse.m_byCount; i++) {
                UserInfo info = scUserInRoomResponse.m_oUserInfo.get(i);
                if (mUserList.size() - 1 > 0 && mUserList.get(mUserList.size() - 1).m_i64Sort < info.m_i64Sort) {
                    if (tempUserList.isEmpty()) {
                        // Once the list has been published, newcomers are queued after a copy of it.
                        tempUserList.addAll(mUserList);
                        // The copied entries count as already having avatars. For example, 30
                        // copied plus 2 newcomers republish when the counter reaches 32.
                        currentReqHeadCount = mUserList.size();
                    }
                    tempUserList.add(info);
                    userIdsBuffer.append(info.m_i64UserID).append(",");
                }
            }
            if (userIdsBuffer.length() > 0) {
                // Accepted ids are sent comma-joined with a trailing comma, such as "7,9,".
                qiQiRequest.reqQiQiUserInfo(userIdsBuffer.toString());
            }
        }
        }
    }

    //用户离开房间
    private void userOut(ScUserOutRoomResponse scUserOutRoomResponse) {
        // Removes the first published entry matching each departing id; the staging list is not
        // touched. The update event is posted only if something was removed.
        synchronized (mUserList) {
            boolean isUpdateList = false;
            for (int i = 0; i < scUserOutRoomResponse.m_byCount; i++) {
                for (Iterator<UserInfo> iterator = mUserList.iterator(); iterator.hasNext(); ) {
                    UserInfo next = iterator.next();
                    if (next.m_i64UserID.equals(scUserOutRoomResponse.m_i64UserID.get(i))) {
                        iterator.remove();
                        isUpdateList = true;
                        break;
                    }
                }
            }
            if (isUpdateList) {
                EventBusManager.getInstance().post(new UserListUpdateEvent());
            }
        }
    }

    public RoomUser getRoomUser(String uid) {
        RoomUser roomUser = null;
        // An empty uid returns null without searching.
        if ("".equals(uid)){
           return roomUser;
        }
        if (0 == 0) {
            ArrayList<UserInfo> userTmp = new ArrayList<>();
            userTmp.clear();
            synchronized (mUserList) {
                // The list is copied under the lock and searched outside it, so the search does
                // not block the socket thread. A non-numeric id on the match makes Long.parseLong
                // throw NumberFormatException.
                userTmp.addAll(mUserList);
            }
            for (UserInfo us : userTmp) {
                if (us != null && uid.equals(us.m_i64UserID)) {
                    roomUser = new RoomUser();
                    roomUser.name = us.m_oUserNick;
                    roomUser.uid = Long.parseLong(us.m_i64UserID);
                    roomUser.m_szFaceUrl = us.userHeadImg;
                    break;
                }
            }
        }
        return roomUser;
    }
    
    

    private void log(String msg) {
        System.out.println("QiQiRoomManager, " + msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_KEEP_ALIVE:
                reqKeepAlive();
                break;
            case WHAT_UPDATE_USER_LIST:
                updateUserList();
                break;
        }
        // Returning false lets Handler.handleMessage run too, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * Any successful UserDetailInfoList posted on the bus is applied, including replies to
     * userIn's request. Each result sets the small avatar on every staged entry with the same id,
     * and each match adds one to the counter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateUserListEvent(final UserDetailInfoList userDetailInfoList) {
        if (userDetailInfoList.isSuccess()) {
            synchronized (tempUserList) {
                for (int i = 0; i < userDetailInfoList.getUserDetailInfos().size(); i++) {
                    for (int j = 0; j < tempUserList.size(); j++) {
                        if (userDetailInfoList.getUserDetailInfos().get(i).getUserId().equals(tempUserList.get(j).m_i64UserID)) {
                            tempUserList.get(j).setUserHeadImg(userDetailInfoList.getUserDetailInfos().get(i).getHeadImgSmall());
                            currentReqHeadCount++;
                        }
                    }
                }

                // Publish once every staged entry is counted. For example, with 35 staged: the
                // first batch of 10 makes the counter 10, so 10 to 29 is requested; after 30, 30
                // to 34 is requested; at 35 the list is swapped in and the refresh is scheduled.
                if (currentReqHeadCount == tempUserList.size()) {
                    synchronized (mUserList) {
                        mUserList.clear();
                        mUserList.addAll(tempUserList);
                        tempUserList.clear();
                        mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_USER_LIST, UPDATE_USER_LIST_INTERVAL);
                        EventBusManager.getInstance().post(new UserListUpdateEvent());
                    }
                } else {
                    userHeadImgReq(currentReqHeadCount);
                }
            }
        }
    }

    /**
     * 获取用户头像
     *
     * @param currentPostion
     */
    private void userHeadImgReq(int currentPostion) {
        // Reads tempUserList without locking it because both callers already hold that monitor.
        // The first batch takes 10 ids and later batches take 20, each ending with a trailing
        // comma.
        int step;
        StringBuffer userIdsBuffer = new StringBuffer();
        if (currentPostion == 0) {
            step = 10;
        } else {
            step = 20;
        }
        for (int i = currentPostion; i < currentPostion + step && i < tempUserList.size(); i++) {
            userIdsBuffer.append(tempUserList.get(i).m_i64UserID).append(",");
        }
        qiQiRequest.reqQiQiUserInfo(userIdsBuffer.toString());
    }

}
