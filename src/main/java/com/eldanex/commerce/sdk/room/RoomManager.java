/*
 * Joins a live room and keeps its state: a navigate request (room data for watching, or a
 * direct-live apply for uploading) returns server addresses and mic data, from which the manager
 * logs in to RLSP and registers with a CMSP media server. mIsUpload is set by which navigate
 * response was handled and steers every later step. RLSP pages and notifications keep a user list
 * that is locked on this instance, while mic states pass through onReceiveMicState to the event
 * bus once CMSP registration succeeds. A NavigateHandler fails the join after a fixed timeout and
 * replays the navigate request after each failed response.
 */
package com.eldanex.commerce.sdk.room;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.room.navigate.audio_config;
import com.eldanex.commerce.sdk.room.navigate.room_live_data;
import com.eldanex.commerce.sdk.room.navigate.room_mic_data;
import com.eldanex.commerce.sdk.room.navigate.room_mic_state;
import com.eldanex.commerce.sdk.room.navigate.room_server_addr;
import com.eldanex.commerce.sdk.room.navigate.rsp_apply_direct_live_room;
import com.eldanex.commerce.sdk.room.navigate.rsp_body;
import com.eldanex.commerce.sdk.room.navigate.rsp_get_room_live_data;
import com.eldanex.commerce.sdk.room.navigate.video_config;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_REGISTER_RS;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_SPEAKER_CHANNEL_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_FAST_ENTER_ROOM_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_MIC_STATE;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_ROOM_MIC_STATE_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_USER_INFO;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_USER_LIST_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_MIC_STATE_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_USER_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_USER_ENTER_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_USER_LEAVE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.room.pack.us.STRU_US_SVR_STATUS_INFO_RS;
import com.eldanex.commerce.sdk.room.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PackConstants only to reach its constants by simple name.
 */
public class RoomManager implements PackConstants {

    public static final int PRODUCT_ID = 0x40000;
    /**
     * Milliseconds a watcher waits on an empty mic before the empty state is forwarded; see
     * dealNavigateRoomLiveData.
     */
    public static final int RETRY_DURATION = 5 * 1000;
    public static final String MACHINE_CODE = "00000000000000000000000000000000";
    public static final String TAG = "RoomManager";

    private static final long DEF_RRDC_HIDE_USER_ID = 9000000000000000L;
    /**
     * Milliseconds between a failed navigate response and the repeated request.
     */
    private static final int LOGIN_NAVIGATE_DELAY = 1500;
    public static final int MSG_LOGIN_NAVIGATE = 101;
    public static final int MSG_LOGIN_NAVIGATE_ERROR = 102;
    /**
     * Initial capacity of mUserlist, not a limit; the list grows past it.
     */
    public static final int LIST_LENGTH = 2000;
    public static final int LOGIN_ERROR_TIMEOUT = 1;

    public static final int TYPE_FAST_LOGIN_ROOM = 1;
    public static final int TYPE_DIRECT_APPLY_ROOM = 2;

    public static RoomManager instance = null;
    /***
     * cmsp连接超时
     */
    private static final int CONNECT_TIME_OUT = 15000;

    private String mRoomPassword;

    private RlspConnection rlspCmdHandler;
    private MediaCmdHandler mediaCmdHandler;
    /**
     * Latest state of mic slot 0, from navigate data or RLSP; it is replayed when a watcher's CMSP
     * registration succeeds and may still be null then.
     */
    private STRU_RLSP_SVR_MIC_STATE currentMicState;
    private STRU_RLSP_SVR_USER_INFO mAnchorUserInfo;
    /**
     * Session key from the last successful CMSP register response.
     */
    private long mPlaySessionKey;

    /**
     * False after a room-data navigate response (watching), true after a direct-live response
     * (uploading).
     */
    private boolean mIsUpload;
    /**
     * Own upload channel ids from createUploadChannelID; mic states are checked against them to
     * confirm the server shows this user's stream.
     */
    private int audioChannelId;
    private int videoChannelId;
    /**
     * 直播码
     */
    private String mMicKey;
    private int micType;

    /**
     * While false, leave notices are buffered in leaveUserCache instead of applied, because the
     * user may not be in a partly loaded list yet.
     */
    private boolean mIsUserListComplete = false;

    /***
     * 主播编号
     */
    private long anchorId = 0;

    /**
     * Holds no duplicate ids and never the anchor; the local user goes to the front. Read and
     * written under the lock on this instance.
     */
    public ArrayList<STRU_RLSP_SVR_USER_INFO> mUserlist;

    private NavigateHandler mHandler;
    /**
     * Time of the first empty-mic navigate response in the current wait, or 0 when no wait is
     * running.
     */
    public long startReloginNavigate = 0;

    /**
     * Ids that left while the list was still loading; applied when the last page arrives.
     */
    private ArrayList<Long> leaveUserCache = new ArrayList<>();

    /**
     * True once a mic state shows this user on its own audio and video channels while uploading.
     */
    public boolean isReceiveRightMicState = false;
    /**
     * Set when RLSP accepts the direct-live request.
     */
    public boolean isDirectLiveFinish = false;
    /**
     * Set by a successful CMSP register; mic states are mostly dropped until then.
     */
    private boolean isRegistCmsp = false;

    /**
     * Server addresses below are filled from navigate responses and stay until overwritten, since
     * resetValue does not clear them.
     */
    private String cmspIp = "";
    private short cmspport = 0;

    private String cmspUploadIp = "";
    private short cmspUploadPort = 0;

    private String rlspIp = "";
    private short rlspPort = 0;

    private NavigateCmdHandler mNavigateCmdHandler;
    private RoomUser roomUser;

    private RoomProxyHandler mRoomProxyHandler;

    public RlspConnection getRlspCmdHandler() {
        return rlspCmdHandler;
    }

    public MediaCmdHandler getMediaCmdHandler() {
        return mediaCmdHandler;
    }

    /**
     * Replaces a null name with an empty string before the media handler sees it; a null user
     * fails with a NullPointerException.
     */
    public void setRoomUser(RoomUser user) {
        if (user.name == null) {
            user.name = "";
        }

        this.roomUser = user;
        mediaCmdHandler.setRoomUser(user);
    }

    /**
     * These getters return 0 or an empty string while no user is set.
     */
    public long getUserId() {
        return roomUser != null ? roomUser.uid : 0;
    }

    public String getMeck() {
        return roomUser != null ? roomUser.meck : "";
    }

    public String getUserName() {
        return roomUser != null ? roomUser.name : "";
    }

    public long getPlaySessionKey() {
        return mPlaySessionKey;
    }

    public boolean isUpload() {
        return mIsUpload;
    }

    private int mRoomId;

    public int getRoomId() {
        return mRoomId;
    }

    private static final long WEIGHT_NOBILITY = 100000000;
    private static final long WEIGHT_VIP = 10000;
    private static final long WEIGHT_ANCHOR = 1000000;

    /**
     * Builds its own RLSP connection and media handler, each holding a back reference, and shares
     * the RoomProxyHandler singleton; the admin flag is copied from LiveSDKManager only here.
     */
    public RoomManager() {
        rlspCmdHandler = new RlspConnection(this);
        mediaCmdHandler = new MediaCmdHandler();
        mediaCmdHandler.setRoomManager(this);
        mRoomProxyHandler = RoomProxyHandler.getInstance();

        // Mic slot 0 is the only slot the manager follows.
        mediaCmdHandler.setMicIndex((short) 0);
        mUserlist = new ArrayList<>(LIST_LENGTH);

        mNavigateCmdHandler = new NavigateCmdHandler(this);
        roomUser = LiveSDKManager.getInstance().getRoomUser();

        if (LiveSDKManager.getInstance().getIsAdmin()) {
            setAdmin();
        } else {
            cancleAdmin();
        }
    }

    public void onReceiveUpLoginSuccess() {

    }

    public void closeRoomProxy() {
        if (mRoomProxyHandler != null) {
            mRoomProxyHandler.closeRoom();
        }
    }

    /**
     * Stops navigate first so the timeout and retry messages cannot fire during teardown, then
     * closes RLSP and media, empties the list and clears the flags; room id, upload mode and
     * addresses remain.
     */
    public void close() {
        if (rlspCmdHandler != null) {
        }

        closeNavigate();
        closeRlsp();
        closeMedia();
        clearUserList();
        resetValue();
    }

    /**
     * anchorId is reset here because setAnchorId refuses 0.
     */
    private void resetValue() {
        isReceiveRightMicState = false;
        isDirectLiveFinish = false;
        isRegistCmsp = false;
        anchorId = 0;
    }

    private void closeRlsp() {
        if (rlspCmdHandler != null) {
            rlspCmdHandler.close();
        }
    }

    private void closeMedia() {
        if (mediaCmdHandler != null) {
            mediaCmdHandler.close();
        }
    }

    /**
     * Returns a shallow copy made under the lock, so callers can iterate while notifications
     * change the list; the user objects themselves are shared.
     */
    public ArrayList<STRU_RLSP_SVR_USER_INFO> getUserList() {
        synchronized (this) {
            return (ArrayList<STRU_RLSP_SVR_USER_INFO>) mUserlist.clone();
        }
    }

    /**
     * Also marks the list incomplete, so leaves arriving before the next full page set are
     * buffered.
     */
    public void clearUserList() {
        synchronized (this) {
            try {
                LogUtils.e(TAG, "userList,clear" + mUserlist.size());
                mUserlist.clear();
                leaveUserCache.clear();
                mIsUserListComplete = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 快速登录成功
     */
    public void onReceiveRlspFastLoginSuccess(STRU_RLSP_SVR_FAST_ENTER_ROOM_RS fastLoginRs) {
        // Starts a fresh user list, dropping entries and buffered leaves from any earlier session.
        Monitor.log("RoomManager::onReceiveRlspFastLoginSuccess");
        clearUserList();
    }

    /**
     * 上麦请求成功
     *
     * @param liveRs
     */
    public void onReceiveRlspDirectRoomLiveRs(
            STRU_RLSP_SVR_FAST_ENTER_ROOM_RS liveRs) {
        Monitor.log("RoomManager::onReceiveRlspDirectRoomLiveRs");

        LogUtils.d(TAG, " Receive onDirectRoomLiveRs !!! liveRs：" + liveRs);

        // A zero result means accepted; an uploader then registers with the upload CMSP address
        // saved by dealNavigateReqDirectLive.
        if (liveRs != null && liveRs.m_dwResult == 0) {
            isDirectLiveFinish = true;

            if (isUpload()) {
                loginCmspUpload();
            }
        }
    }

    /**
     * Pages of users are appended and the next page is requested from m_lLastIndex until
     * m_bComplete; then buffered leaves are applied. Example: page one brings A and B, a leave for
     * A is buffered, page two is complete, so A is removed and B stays.
     */
    public void onReceiveUserList(STRU_RLSP_SVR_USER_LIST_RS userListRs) {
        if (userListRs == null) {
            return;
        }

        synchronized (this) {
            if (userListRs.m_byCount > 0) {
                for (int i = 0; i < userListRs.m_byCount; i++) {
                    addUser(userListRs.m_oUserInfo[i]);
                }
            }

            if (!userListRs.m_bComplete) {
                // A null userListRs returns early, so this call only happens for a real incomplete
                // page.
                getRlspCmdHandler().reqUserList(userListRs.m_lLastIndex);
                mIsUserListComplete = false;
            } else {
                mIsUserListComplete = true;

                for (int i = 0; i < leaveUserCache.size(); i++) {
                    deleteUser(leaveUserCache.get(i));
                }
                leaveUserCache.clear();
            }
        }
    }

    /**
     * Entries are added at once even while the list is loading, because addUser skips duplicates
     * that a later page repeats.
     */
    public void onReceiveUserEnter(STRU_RLSP_SVR_USER_ENTER_NOTIFY userEnter) {
        if (userEnter == null) {
            return;
        }

        synchronized (this) {
            if (userEnter.m_byCount > 0) {
                for (int i = 0; i < userEnter.m_byCount; i++) {
                    if (!mIsUserListComplete) {
                        // Long.valueOf makes this remove(Object); with a bare long the call would
                        // resolve to remove(int index). Cancelling the buffered leave keeps a user
                        // who left and came back before loading finished.
                        leaveUserCache.remove(Long.valueOf(userEnter.m_oUserInfo[i].m_i64UserID));
                    }
                    addUser(userEnter.m_oUserInfo[i]);
                }
            }
        }
    }

    /**
     * Applied only when the list is complete; otherwise every id is buffered and replayed by
     * onReceiveUserList.
     */
    public void onReceiveUserLeave(STRU_RLSP_SVR_USER_LEAVE_NOTIFY userLeave) {
        if (userLeave == null) {
            return;
        }

        synchronized (this) {
            if (mIsUserListComplete) {
                if (userLeave.m_byCount > 0) {
                    for (int i = 0; i < userLeave.m_byCount; i++) {
                        deleteUser(userLeave.m_i64UserID[i]);
                    }
                }
            } else {
                for (int i = 0; i < userLeave.m_byCount; i++) {
                    leaveUserCache.add(userLeave.m_i64UserID[i]);
                }
            }
        }
    }

    /**
     * An entry is replaced only if unknown or the notice has a larger pack id. Example: stored
     * pack 7, notice 9 replaces it; notice 5 is ignored. Replacing moves the entry to the end, or
     * to the front for the local user.
     */
    public void onReceiveUserStateChange(STRU_RLSP_SVR_USER_CHANGE_NOTIFY userChange) {
        if (userChange == null) {
            return;
        }

        synchronized (this) {
            if (userChange.m_byCount > 0) {
                for (int i = 0; i < userChange.m_byCount; i++) {
                    STRU_RLSP_SVR_USER_INFO user = getUser(userChange.m_oUserInfo[i].m_i64UserID);

                    if (user == null || userChange.m_oUserInfo[i].m_i64PackID > user.m_i64PackID) {
                        deleteUser(userChange.m_oUserInfo[i].m_i64UserID);
                        addUser(userChange.m_oUserInfo[i]);
                    }
                }
            }
        }
    }

    /**
     * Only slot 0 of the reply is checked and forwarded; a mismatch here does not clear
     * isReceiveRightMicState.
     */
    public void onReceiveMicStateRs(STRU_RLSP_SVR_ROOM_MIC_STATE_RS micState) {
        if (micState == null) {
            return;
        }

        LogUtils.i(TAG, "onReceiveMicStateRs :" + micState);

        if (micState != null && micState.m_oMicState != null && micState.m_oMicState.length > 0 && isUpload()
                && micState.m_oMicState[0].m_i64VideoChannelID == videoChannelId
                && micState.m_oMicState[0].m_i64AudioChannelID == audioChannelId
                && micState.m_oMicState[0].m_i64UserID == getUserId()
                ) {

            isReceiveRightMicState = true;
            LogUtils.i(TAG, "onReceiveMicStateRs isReceiveRightMicState:" + isReceiveRightMicState);
        }

        if (micState.m_byCount > 0) {
            onReceiveMicState(micState.m_oMicState[0]);
        }
    }

    public void onReceiveMicStateChange(STRU_RLSP_SVR_MIC_STATE_CHANGE_NOTIFY micState) {
        if (micState == null) {
            return;
        }

        LogUtils.i(TAG, "onReceiveMicStateChange anchorId :" + micState.m_oMicState.m_i64UserID + ",m_i64AudioChannelID :" + micState.m_oMicState.m_i64AudioChannelID + ",m_i64VideoChannelID :" + micState.m_oMicState.m_i64VideoChannelID);

        if (micState.m_oMicState != null) {
            // While the direct-live and register steps are incomplete, slot 0 is still saved by
            // onReceiveMicState, but only when that method lets it through.
            if (isDirectLiveFinish && isRegistCmsp && micState.m_oMicState.m_wMicIndex == 0) {
                currentMicState = micState.m_oMicState;
            }

            if (isUpload()) {
                // Zero channel ids or no known anchor count as not live, whatever the user id.
                if (micState.m_oMicState.m_i64AudioChannelID == 0 || micState.m_oMicState.m_i64VideoChannelID == 0 || anchorId == 0) {
                    isReceiveRightMicState = false;
                } else {
                    // All three must match: the server shows this user on the same audio and video
                    // channels made by createUploadChannelID.
                    if (micState.m_oMicState.m_i64VideoChannelID == videoChannelId
                            && micState.m_oMicState.m_i64AudioChannelID == audioChannelId
                            && micState.m_oMicState.m_i64UserID == getUserId()
                            ) {
                        isReceiveRightMicState = true;
                    } else {
                        isReceiveRightMicState = false;
                    }
                }
            }

            onReceiveMicState(micState.m_oMicState);
        }
    }

    public void onReceiveUserState(STRU_US_SVR_STATUS_INFO_RS userState) {

    }

    /**
     * cmsp快速注册成功
     *
     * @param registerRs
     */
    public void onReceiveMediaFastRegisterRs(STRU_CL_MS_REGISTER_RS registerRs) {
        Monitor.log("RoomManager::onReceiveMediaFastRegisterRs");

        LogUtils.i(TAG, "onReceiveMediaFastRegisterRs result ：" + registerRs.m_byResult);

        // A failed register returns without touching isRegistCmsp, so mic states stay blocked.
        if (registerRs.m_byResult != 0) {
            LogUtils.e(TAG, "cmsp注册失败 result ：" + registerRs.m_byResult + ",isRegistCmsp :" + isRegistCmsp);
            return;
        }

        // Must be set before the calls below, since onReceiveMicState drops most states until
        // registration.
        isRegistCmsp = true;

        mPlaySessionKey = registerRs.m_i64SessionKey;

        // An uploader builds its own slot-0 state from its channels so listeners see it at once; a
        // watcher replays the last known slot-0 state, and a null one is ignored.
        if (isUpload()) {
            isReceiveRightMicState = false;
            STRU_RLSP_SVR_MIC_STATE mediaState = new STRU_RLSP_SVR_MIC_STATE();
            mediaState.m_i64UserID = getUserId();
            mediaState.m_wMicIndex = 0;
            mediaState.m_i64AudioChannelID = audioChannelId;
            mediaState.m_i64VideoChannelID = videoChannelId;
            LogUtils.i(TAG, "onReceiveMediaFastRegisterRs isRegistCmsp&&isDirectLiveFinish :" + mediaState);
            onReceiveMicState(mediaState);
        } else {
            onReceiveMicState(currentMicState);
        }

    }

    /**
     * Returns true for every state, so the unchanged-state return below is not taken.
     */
    private boolean isMicStateChanged(STRU_RLSP_SVR_MIC_STATE state) {
        return true;
    }

    /**
     * Lets a state through once CMSP is registered, or earlier when watching and the mic has no
     * user (id 0 or less), so an empty-room state can still be shown.
     */
    private void onReceiveMicState(STRU_RLSP_SVR_MIC_STATE state) {
        if (state != null) {
            // an empty mic while watching passes even before cmsp is registered
            if ((!isUpload() && state.m_i64UserID <= 0) || isRegistCmsp) {
                LogUtils.d(TAG, "DVideo RoomActivity micState index = " + state.m_wMicIndex);

                if (!isMicStateChanged(state)) {
                    LogUtils.d(TAG, "DVideo RoomActivity micState not changed");
                    return;
                }

                if (state.m_wMicIndex == 0) {
                    currentMicState = state;
                }

                // Only watchers switch playback to the state's channels; an uploader keeps its
                // own.
                if (!isUpload()) {
                    getMediaCmdHandler().setChannel(state.m_i64AudioChannelID,
                            state.m_i64VideoChannelID);
                }

                // The state object itself is posted, so subscribers share it with currentMicState.
                EventBusManager.getInstance().post(state);
            }
        }
    }

    public void onSpeakerChannelChange(STRU_CL_MS_SPEAKER_CHANNEL_RS speakRs) {
        EventBusManager.getInstance().post(speakRs);
    }

    /**
     * Skips ids already present and the anchor's id; while anchorId is still 0, an id of 0 is
     * skipped too. The local user goes to index 0 when the list is not empty, and an empty list
     * gives the same position either way.
     */
    private void addUser(STRU_RLSP_SVR_USER_INFO userInfo) {
        synchronized (this) {
            LogUtils.e(TAG, "userList,add:" + userInfo.m_i64UserID + "=" + anchorId);
            //去掉重复的userId
            for (int j = 0; j < mUserlist.size(); j++) {
                if (userInfo.m_i64UserID == mUserlist.get(j).m_i64UserID) {
                    return;
                }
            }

            if (userInfo.m_i64UserID == anchorId) {
                return;
            }

            if (userInfo.m_i64UserID == LiveSDKManager.getInstance().getUid() && mUserlist.size() > 0) {
                mUserlist.add(0, userInfo);
            } else {
                mUserlist.add(userInfo);
            }
        }
    }

    /**
     * Linear search under the lock; mUserlist is set in the constructor, so the null check does
     * not fire.
     */
    public STRU_RLSP_SVR_USER_INFO getUser(long userId) {
        if (mUserlist == null)
            return null;

        synchronized (this) {
            int n = mUserlist.size();

            for (int j = 0; j < n; j++) {
                if (userId == mUserlist.get(j).m_i64UserID) {
                    return mUserlist.get(j);
                }
            }
        }

        return null;
    }

    /**
     * Takes no lock itself; every caller here already holds the lock on this instance. Removes the
     * first match only, which is enough because addUser keeps ids unique.
     */
    private void deleteUser(long userId) {
        if (mUserlist == null)
            return;

        int n = mUserlist.size();

        for (int j = 0; j < n; j++) {
            if (userId == mUserlist.get(j).m_i64UserID) {
                LogUtils.e(TAG, "userList,delet:" + userId);

                mUserlist.remove(j);
                return;
            }
        }
    }

    /**
     * Zero is ignored, so an anchor id set once survives until resetValue.
     */
    public void setAnchorId(long anchorId) {
        if (anchorId != 0) {
            this.anchorId = anchorId;
        }
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getMicKey() {
        return mMicKey;
    }

    /**
     * Reuses the cached entry while it still matches anchorId, otherwise looks it up again.
     * Because addUser skips the anchor's id, the lookup finds the anchor only if it was added
     * before setAnchorId.
     */
    public STRU_RLSP_SVR_USER_INFO getAnchorInfo() {
        STRU_RLSP_SVR_USER_INFO anchorUserInfo = null;

        if (mAnchorUserInfo != null
                && mAnchorUserInfo.m_i64UserID == anchorId) {
            anchorUserInfo = mAnchorUserInfo;
        } else {
            mAnchorUserInfo = null;

            if (anchorId > 0) {
                mAnchorUserInfo = getUser(anchorId);
                anchorUserInfo = mAnchorUserInfo;
            }
        }

        return anchorUserInfo;
    }

    public String getCmspAddress() {
        return cmspIp;
    }

    public short getCmspport() {
        return cmspport;
    }

    public String getRlspAddress() {
        return rlspIp;
    }

    public String getRoomPassword() {
        return mRoomPassword;
    }

    /**
     * The password is saved even when no RLSP address is known yet, and the call then returns with
     * only a log line.
     */
    public void loginRlsp(String roomPassWord) {
        Monitor.log("RoomManager::loginRlsp");

        mRoomPassword = roomPassWord;

        if ((TextUtils.isEmpty(rlspIp)) || (rlspPort == 0)) {
            LogUtils.d(TAG, "login rlsp error---> rlspAddress is null  +  rlspPort = " + rlspPort);

            return;
        }

        LogUtils.d(TAG, " Start login RLSP !!!");

        getRlspCmdHandler().reqLogin(rlspIp, rlspPort, mRoomId, roomPassWord);
    }

    /**
     * The socket must be set up before the register request goes out; the room id is whatever the
     * navigate step left in mRoomId.
     */
    public void loginCmsp() {
        Monitor.log("RoomManager::loginCmsp");
        LogUtils.d(TAG, "Start login CMSP!!!");

        getMediaCmdHandler().socketInit(cmspIp, cmspport);
        getMediaCmdHandler().reqRegister(mRoomId, LiveSDKManager.getInstance().getMeck(), (byte)0, (short) 0, (short) 0);
    }

    public void getLogicServer() {
        mRoomProxyHandler.reqLogicServer();
    }

    /**
     * Ids -1 and 0 are rejected as no anchor; joining one's own room also marks the proxy as
     * anchor.
     */
    public void loginRoomProxy(long anchorid) {
        if (anchorid == -1 || anchorid == 0) 
            return;

        mRoomProxyHandler.loginRoomProxy(LiveSDKManager.getInstance().getUid(), anchorid);

        if (anchorid == LiveSDKManager.getInstance().getUid()) {
            mRoomProxyHandler.setAnchor();
        }
    }

    public void disconnectRoomProxy() {
        mRoomProxyHandler.disconnect();
    }

    public void tiren(long userID) {
        mRoomProxyHandler.tiren(userID);
    }

    public void silence(long userID) {
        mRoomProxyHandler.silence(userID);
    }

    /**
     * Overload without an argument that reads the proxy's silence state instead of sending a
     * command.
     */
    public boolean silence() {
        return mRoomProxyHandler.iSsilence();
    }

    /**
     * Same steps as loginCmsp but to the upload server from the direct-live response; its room id
     * is the one that response gave.
     */
    public void loginCmspUpload() {
        Monitor.log("RoomManager::loginCmspUpload");
        LogUtils.d(TAG, "Start login CMSP!!!");
        getMediaCmdHandler().socketInit(cmspUploadIp, cmspUploadPort);
        getMediaCmdHandler().reqRegister(mRoomId, LiveSDKManager.getInstance().getMeck(), (byte)0, (short) 0, (short) 0);
    }

    /**
     * Room id and password are stored first because the retry handler replays this call with them.
     */
    public void loginNavigate(int roomId, String password) {
        Monitor.log("RoomManager::loginNavigate");

        this.mRoomId = roomId;
        this.mRoomPassword = password;

        mNavigateCmdHandler.login(roomId);
        mNavigateCmdHandler.reqNavigateData();
        startDetectLoginTask(TYPE_FAST_LOGIN_ROOM);
    }

    public void setAdmin() {
        mRoomProxyHandler.setAdmin();
    }

    public void cancleAdmin() {
        mRoomProxyHandler.cancleAdmin();
    }

    public boolean isAdmin() {
        return mRoomProxyHandler.isAdmin();
    }

    public boolean isAnchor() {
        return mRoomProxyHandler.isAnchor();
    }

    /**
     * Navigate login uses room 0 because the room id arrives in the direct-live response; micKey
     * is kept so the retry handler can resend it.
     */
    public void reqDirectLiveRoom(String micKey) {
        Monitor.log("RoomManager::reqDirectLiveRoom");

        mMicKey = micKey;

        if (mNavigateCmdHandler != null) {
            mNavigateCmdHandler.login(0);
            mNavigateCmdHandler.reqDirectLiveRoom(micKey);
        }
        startDetectLoginTask(TYPE_DIRECT_APPLY_ROOM);
    }

    /**
     * Must run before CMSP register and mic checks while uploading, because both compare against
     * these ids.
     */
    public void createUploadChannelID() {
        this.audioChannelId = Math.abs(UUIDUtils.UUIDComputre());
        this.videoChannelId = Math.abs(UUIDUtils.UUIDComputre());
    }

    /**
     * The handler is created once, on the calling thread's Looper (the no-argument Handler
     * constructor needs one there); the type passed to later calls does not reach it.
     */
    private void startDetectLoginTask(int type) {
        LogUtils.d(TAG, "FUNC startDetectLoginTask(),type:" + type);

        if (mHandler == null) {
            mHandler = new NavigateHandler(type, this);
        }

        // At most one timeout is pending, so retries do not extend the deadline: a join started at
        // t=0 fails at 15 s however many retries ran.
        if (!mHandler.hasMessages(MSG_LOGIN_NAVIGATE)) 
            mHandler.sendEmptyMessageDelayed(MSG_LOGIN_NAVIGATE, CONNECT_TIME_OUT);
    }

    /**
     * The type rides in arg1 so the handler knows which request to repeat 1.5 s later; nothing is
     * sent before startDetectLoginTask created the handler.
     */
    public void loginNavError(int type) {
        LogUtils.d(TAG, "FUNC loginNavError() RUN...");

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_LOGIN_NAVIGATE_ERROR);
            msg.arg1 = type;
            mHandler.sendMessageDelayed(msg, LOGIN_NAVIGATE_DELAY);
        }
    }

    /**
     * Dropping all handler messages cancels both the pending timeout and any queued retry.
     */
    public void closeNavigate() {
        if (mNavigateCmdHandler != null) {
            mNavigateCmdHandler.close();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static nested class holding an explicit manager reference; it runs timeout and retry on the
     * Looper of the thread that created it.
     */
    private static class NavigateHandler extends Handler {

        private int currentType = -1;
        private RoomManager manager;

        public NavigateHandler(int currentType, RoomManager manager) {
            this.currentType = currentType;
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_NAVIGATE:
                    LogUtils.d(TAG,
                            "FUNC NavigateHandler:handleMessage(),what:MSG_LOGIN_NAVIGATE");

                    // Timeout: error -3 goes to listeners and the whole room is closed.
                    EventBusManager.getInstance().post(new RoomEvent.Error(-3));
                    manager.close();

                    break;
                case MSG_LOGIN_NAVIGATE_ERROR:
                    // Each retry calls startDetectLoginTask again, which adds no new timeout while
                    // the first one is pending.
                    if (msg.arg1 == TYPE_DIRECT_APPLY_ROOM) {
                        manager.reqDirectLiveRoom(manager.mMicKey);
                    } else if (msg.arg1 == TYPE_FAST_LOGIN_ROOM) {
                        LogUtils.d(TAG,
                                "FUNC NavigateHandler:handleMessage(),what:MSG_LOGIN_NAVIGATE_ERROR,( msg.arg1 == PackConstants.enum_navigate_get_room_live_data)");

                        manager.loginNavigate(manager.mRoomId, manager.mRoomPassword);
                    }

                    break;
            }
        }
    }

    public RoomProxyHandler getmRoomProxyHandler() {
        return mRoomProxyHandler;
    }

    public void setmRoomProxyHandler(RoomProxyHandler mRoomProxyHandler) {
        this.mRoomProxyHandler = mRoomProxyHandler;
    }

    /**
     * Command 1 is room data for watching, 2 is a direct-live apply. True covers success and a
     * server error already posted as RoomEvent.Error; both stop navigation. False on a known
     * command retries after 1.5 s; other commands do nothing.
     */
    public void onReceiveNavigateRoomInfo(rsp_body rspbody) {
        boolean result = false;
        int type = 0;

        switch (rspbody.uint32_cmd) {
            case 1:
                type = TYPE_FAST_LOGIN_ROOM;
                result = dealNavigateGetRoomData(rspbody.msg_get_room_live_data);
                break;
            case 2:
                type = TYPE_DIRECT_APPLY_ROOM;
                result = dealNavigateReqDirectLive(rspbody.msg_apply_direct_live_room);
                break;
            default:
        }

        if (result) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            closeNavigate();
        } else if (type != 0) {
            LogUtils.d(TAG,
                    "FUNC onReceiveNavigateRoomInfo(),result == false && type != 0");

            loginNavError(type);
        }
    }

    /**
     * Marks the session as watching before parsing, so isUpload is false in the checks of
     * dealNavigateRoomLiveData.
     */
    private boolean dealNavigateGetRoomData(rsp_get_room_live_data liveData) {
        boolean result = false;
        Monitor.log("RoomManager::dealNavigateGetRoomData");
        mIsUpload = false;

        LogUtils.d(TAG, "tcp navigate onReceiveNavigateRoomInfo");

        if (liveData == null) {
            LogUtils.d(TAG, " Do not have MsgGetRoomLiveData !!! ");
        } else {
            LogUtils.d(TAG, "dealNavigateGetRoomData liveData :" + liveData.toString());
            // A server error counts as handled: it is posted and no retry follows.
            if (liveData.int32_result != 0) {
                LogUtils.d(TAG, "dealNavigateGetRoomData liveData.bytes_error:" + liveData.bytes_error.utf8());
                EventBusManager.getInstance().post(new RoomEvent.Error(liveData.int32_result));
                result = true;
            } else if (liveData.o_room_data_list != null && liveData.o_room_data_list.size() > 0) {
                // Only the first room entry and, below, the first CMSP address are used.
                room_live_data roomLiveData = liveData.o_room_data_list.get(0);
                boolean ret = dealNavigateRoomLiveData(roomLiveData);

                if (ret) {
                    if (roomLiveData.o_cmsp_addr_list != null && roomLiveData.o_cmsp_addr_list.size() > 0) {
                        room_server_addr cmspAddress = roomLiveData.o_cmsp_addr_list.get(0);
                        cmspIp = Utils.convertInt2Ip(cmspAddress.uint32_ip);
                        // The cast keeps the low 16 bits, so ports above 32767 are held as
                        // negative shorts.
                        cmspport = (short) cmspAddress.uint32_port.intValue();
                        loginCmsp();
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    private boolean dealNavigateReqDirectLive(rsp_apply_direct_live_room directLiveRoom) {
        boolean result = false;
        Monitor.log("RoomManager::dealNavigateReqDirectLive");

        // Marks the session as uploading before parsing, so the empty-mic wait below is skipped.
        mIsUpload = true;

        if (directLiveRoom == null) {
            LogUtils.d(TAG, " Do not have MsgGetRoomLiveData !!! :");
        } else {
            LogUtils.d(TAG, "dealNavigateReqDirectLive directLiveRoom :" + directLiveRoom.toString());

            if (directLiveRoom.int32_result != 0) {
                LogUtils.e(TAG, "dealNavigateReqDirectLive directLiveRoom error:" + directLiveRoom.bytes_error.utf8() + ",directLiveRoom.int32_result :" + directLiveRoom.int32_result);
                EventBusManager.getInstance().post(new RoomEvent.Error(directLiveRoom.int32_result));
                result = true;
            } else if (directLiveRoom.o_room_data != null) {
                // The room id comes from this response and is cut to int; loginRlsp, called inside
                // dealNavigateRoomLiveData, needs it set first.
                mRoomId = directLiveRoom.o_room_data.int64_room_id.intValue();
                LogUtils.d(TAG, "tcp navigate upload roomid = " + mRoomId);
                boolean ret = dealNavigateRoomLiveData(directLiveRoom.o_room_data);

                if (ret) {
                    List<room_server_addr> cmspUpAddressList = directLiveRoom.o_room_data.o_cmspup_addr_list;

                    if (cmspUpAddressList != null && cmspUpAddressList.size() > 0) {
                        room_server_addr cmspUploadAddress = cmspUpAddressList.get(0);
                        cmspUploadIp = Utils.convertInt2Ip(cmspUploadAddress.uint32_ip);
                        // Saved for loginCmspUpload, which runs only after RLSP accepts the
                        // direct-live request.
                        cmspUploadPort = cmspUploadAddress.uint32_port.shortValue();

                        CMSAddress cmsAddress = new CMSAddress();
                        cmsAddress.roomIp = Utils.convertInt2Ip(cmspUploadAddress.uint32_ip);
                        cmsAddress.roomPort = cmspUploadAddress.uint32_port.shortValue();
                        cmsAddress.roomId = directLiveRoom.o_room_data.int64_room_id.intValue();

                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns true only after mic data is complete and an RLSP address led to an RLSP login; any
     * false result makes the caller retry navigation.
     */
    private boolean dealNavigateRoomLiveData(room_live_data roomLiveData) {
        if (roomLiveData == null) {
            return false;
        }

        if (roomLiveData.o_mic_data_list == null
                || roomLiveData.o_mic_data_list.size() == 0) {
            return false;
        }

        room_mic_data micData = roomLiveData.o_mic_data_list.get(0);

        if (micData.o_mic_state == null || micData.o_video_cfg == null
                || micData.o_audio_cfg == null) {
            return false;
        }

        room_mic_state micState = micData.o_mic_state;

        // Channels are set before the empty-mic check, so a watcher is already on the room's
        // channels while waiting.
        getMediaCmdHandler().setChannel(micState.int64_audio_channel,
                micState.int64_video_channel);

        STRU_RLSP_SVR_MIC_STATE mic_state = new STRU_RLSP_SVR_MIC_STATE();

        mic_state.m_wMicIndex = micState.uint32_mic_index.shortValue();
        mic_state.m_i64State = micState.int64_mic_state;
        mic_state.m_i64UserID = micState.int64_user_id;
        mic_state.m_i64EndTime = micState.int64_end_time;
        mic_state.m_i64AudioChannelID = micState.int64_audio_channel;
        mic_state.m_i64VideoChannelID = micState.int64_video_channel;

        currentMicState = mic_state;

        // Watching an empty mic keeps retrying. Example: the first such response at t=0 sets
        // startReloginNavigate; retries come every 1.5 s; the first at or after 5 s forwards the
        // empty state and restarts the wait. It still returns false, so retries go on until the
        // timeout closes the room.
        if (!isUpload() && mic_state.m_i64UserID <= 0) {
            long now = System.currentTimeMillis();

            if (startReloginNavigate == 0) {
                LogUtils.d(TAG, "FUNC dealNavigateRoomLiveData(),startReloginNavigate == 0");
                startReloginNavigate = System.currentTimeMillis();
            }

            if (now - startReloginNavigate >= RETRY_DURATION) {
                LogUtils.d(TAG, "FUNC dealNavigateRoomLiveData(),now - startReloginNavigate >= 5000");
                startReloginNavigate = 0;
                onReceiveMicState(mic_state);
            }

            LogUtils.d(TAG, "CLASS RoomManager,"
                    + "FUNC dealNavigateRoomLiveData(),(!isUpload() && mic_state.m_i64UserID <= 0)");

            return false;
        }

        micType = micData.uint32_mic_type;

        audio_config audioConfig = micData.o_audio_cfg;
        STRU_RRDC_AUDIO_CONFIG_INFO audioConfigInfo = new STRU_RRDC_AUDIO_CONFIG_INFO();
        audioConfigInfo.m_i64ID = audioConfig.int64_config_id;
        audioConfigInfo.m_lCodeType = audioConfig.uint32_code_type;
        audioConfigInfo.m_lSamplesPerSec = audioConfig.uint32_samples_per_sec;
        audioConfigInfo.m_lChannels = audioConfig.uint32_channels;
        audioConfigInfo.m_lBitsPerSample = audioConfig.uint32_bits_per_sample;
        audioConfigInfo.m_lBandWidth = audioConfig.uint32_bandwidth;
        audioConfigInfo.m_wzDetail = audioConfig.bytes_detail.toString();

        video_config videoConfig = micData.o_video_cfg;
        STRU_RRDC_VIDEO_CONFIG_INFO videoConfigInfo = new STRU_RRDC_VIDEO_CONFIG_INFO();

        videoConfigInfo.m_i64ID = videoConfig.int64_config_id;
        videoConfigInfo.m_lCodeType = videoConfig.uint32_code_type;
        videoConfigInfo.m_lFrameWidth = videoConfig.uint32_frame_width;
        videoConfigInfo.m_lFrameHeight = videoConfig.uint32_frame_height;
        videoConfigInfo.m_lColorSpace = videoConfig.uint32_color_space;
        videoConfigInfo.m_lFramesPerSec = videoConfig.uint32_frame_per_sec;
        videoConfigInfo.m_lVideoQuality = videoConfig.uint32_video_quality;
        videoConfigInfo.m_wzDetail = videoConfig.bytes_detail.toString();

        // Without an RLSP address the data is incomplete and the caller retries; the first address
        // is used with the password saved earlier.
        if (roomLiveData.o_rlsp_addr_list != null && roomLiveData.o_rlsp_addr_list.size() != 0) {
            room_server_addr rlspAddress = roomLiveData.o_rlsp_addr_list.get(0);
            rlspIp = Utils.convertInt2Ip(rlspAddress.uint32_ip);
            rlspPort = rlspAddress.uint32_port.shortValue();

            loginRlsp(mRoomPassword);

            return true;
        }

        return false;
    }
}
