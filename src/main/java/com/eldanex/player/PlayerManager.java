/*
 * Drives one shared RtpMobilePlayer for a live room's mic streams, keeping a state code, a
 * listener, mic user data and a play start time for each of up to 48 slots. PlayerCreate registers
 * the call listener, builds the event handler and the per-slot retry tasks, and creates the
 * player. setCmsAddress or setPrivateMicCMS then opens the player against a server address and
 * session key. Mic on/off events fill micUsers, and play() pushes speaker and channel data to the
 * player. Player status callbacks arrive through PlayerEventHandler.videoStatus as messages;
 * handleMessage turns each event code into a slot state and notifies that slot's listener. Phone
 * calls pause or resume playback, audio focus turns audio off or on, and stopAllPlayer tears
 * everything down.
 */
package com.eldanex.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldanex.commerce.bean.MediaPlayerStatusEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.ui.room.PlayerState;
import com.eldanex.commerce.sdk.ui.room.RoomLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerManager implements AudioManager.OnAudioFocusChangeListener, PlayerConstants {

    /**
     * The no-media check re-runs every 3000 ms while any slot qualifies, and flags a slot once
     * 20000 ms have passed since its beginPlayTime.
     */
    private static final int NO_MEDIA_DETECT_INTERVAL = 3000;
    private static final int NO_MEDIA_DETECT_TIME = 20000;
    /*
     * 默认的视频信息.
     */
    private static final int DEFAULT_AUDIO_SAMPLERATE = 48000;
    /**
     * The video and audio getters below fall back to these defaults when no media config, or no
     * matching part of it, is stored.
     */
    private static final int DEFAULT_AUDIO_CHANNELS = 2;
    private static final int DEFAULT_VIDEO_WIDTH = 320;
    private static final int DEFAULT_VIDEO_HEIGHT = 240;
    private static final int DEFAULT_VIDEO_FPS = 20;
    private static String TAG = "PlayerManager";
    /**
     * Lazily created by getInstance; PlayerEventHandler also reads and writes slot state through
     * this instance.
     */
    private static PlayerManager instance = null;
    /**
     * When true, a failure (state 5) is reported to listeners as 30, and a delayed retry is
     * scheduled through replayByTask.
     */
    public static boolean isAutoRetry = true;
    //对接CMS 每个mic有一条流
    public static long[] beginPlayTime = new long[48];
    public RtpMobilePlayer rtpMobilePlayer;//CMS 播放类
    /**
     * Hosts of failed stream URLs, without duplicates and capped at MAX_FAILED entries, with the
     * oldest dropped first.
     */
    private static ArrayList<String> failedUrls = new ArrayList<String>();
    private static final int MAX_FAILED = 50;
    private int roomId;
    private LiveRoomManager roomManager;
    public static final int PLAYER_NUM = 48;
    /**
     * Number of slots that many loops touch, such as audio disable, media config and
     * ensurePlayingAll. It starts at 3 and is replaced by setCmsAddress, setPrivateMicCMS and
     * onCmsChange; other loops run over all PLAYER_NUM slots.
     */
    private int micCount = 3;
    /**
     * Only read by recordLoadFailedLog to get the host of a failed slot.
     */
    public String[] playingUrls = new String[PLAYER_NUM];
    public PlayerStateListener[] playerStateListeners = new PlayerStateListener[PLAYER_NUM];    //房间UI监听
    public STRU_MIC_STATE_INFO[] micUsers = new STRU_MIC_STATE_INFO[PLAYER_NUM];                //麦序数据集合
    /**
     * Per-slot state codes written by play() (0), the phone listener (0), the mic-off path (20)
     * and handleMessage: event -1 gives 5, 1 gives 1, 4 gives 2 unless the state is 0, 5 gives 3,
     * 10 gives 4, and 13 gives 30 or 20, but only from state 0.
     */
    public int[] playerState = new int[PLAYER_NUM];                //麦序状态集合
    private PlayerEventHandler playerEventHandler;             //播放器回调
    private STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfigInfo = null;
    /**
     * Candidate server addresses, guarded by their own lock; cmsAddressIndex is the round-robin
     * cursor that takeFMSServer advances.
     */
    private List<CMSAddress> cmsAddresses = Collections.synchronizedList(new ArrayList<CMSAddress>());
    private int cmsAddressIndex = 0;
    /**
     * Address the player was last opened with; the audio and video toggles do nothing while it is
     * null.
     */
    public CMSAddress cmsAddress;
    public boolean useData = false;
    /**
     * Mic type and index passed to every playerPlay and playerPause call; both are 0 unless
     * startSetPrivateMic sets them.
     */
    public byte abyMicType = 0;
    public short abyMicIndex = 0;
    /* 判断手机的当前的通话状态*/
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * callState holds the last seen call state, so a repeated callback with the same state does
     * nothing.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (callState != state) {
                callState = state;
                /*
                 * 当電話狀態改變时
				 */
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
				/*
				 * 無任何狀態
				 */
                        for (int i = 0; i < micCount; i++) {
                            // When a call ends, the first micCount slots go back to state 0 and
                            // their listeners get (0, 0) before playback resumes.
                            playerState[i] = 0;
                            if (playerStateListeners[i] != null) {
                                playerStateListeners[i].onPlayerStateChanged(0, 0);
                            }
                        }
                        if (rtpMobilePlayer != null) {
                            rtpMobilePlayer.playerPlay(abyMicType, abyMicIndex);
                        }
                        LogUtils.i(TAG, "call enable video");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
				/*
				 * 接通電話
				 */
                        if (rtpMobilePlayer != null) {
                            // Answering a call pauses the stream picked by abyMicType and
                            // abyMicIndex; slot states stay as they are.
                            rtpMobilePlayer.playerPause(abyMicType, abyMicIndex);
                        }
                        LogUtils.i(TAG, "call disable video");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
				/*
				 * 电話進來時
				 */
                        if (rtpMobilePlayer != null) {
                            // A ringing call pauses the stream the same way as an answered one, so
                            // both call states silence playback before the phone is picked up.
                            rtpMobilePlayer.playerPause(abyMicType, abyMicIndex);
                        }
                        LogUtils.i(TAG, "call disable video");
                        break;
                    default:
                        break;
                }
            }

        }
    };
    /*
     * 每个麦的重试任务
     */
    private RetryTask[] retryTasks = new RetryTask[PLAYER_NUM];
    /*
     * 播放中无视频数据检测
     */
    private Runnable noMediaDetectTask = new Runnable() {
        @Override
        public void run() {
            // A slot qualifies while the player exists and its state is 0 or 1. If 20000 ms have
            // passed since its beginPlayTime, event 13 is queued. For example, a slot started at t
            // and still at state 0 at t+21000 is moved to 30 by handleMessage. A beginPlayTime of
            // 0 counts as long past, so it is flagged at once.
            boolean hasView = false;
            long current = System.currentTimeMillis();
            for (int i = 0; i < PLAYER_NUM; i++) {
                if (rtpMobilePlayer != null && (playerState[i] == 0 || playerState[i] == 1)) {
                    hasView = true;
                    if ((current - beginPlayTime[i]) >= NO_MEDIA_DETECT_TIME) {
                        Message msg = playerEventHandler.obtainMessage(0);
                        msg.arg1 = 13;
                        msg.arg2 = i;
                        playerEventHandler.sendMessage(msg);
                    }
                }
            }
            // The task re-posts itself only while some slot qualifies, so it stops by itself once
            // none do; stopAllPlayer also removes it.
            if (hasView) {
                playerEventHandler.postDelayed(this, NO_MEDIA_DETECT_INTERVAL);
            }
        }
    };
    private final Handler handler = new Handler();
    /**
     * Private, so every caller goes through getInstance.
     */
    private PlayerManager() {
    }

    public void setPlayerStateListener(int micIndex, PlayerStateListener playerStateListener) {
        // Indexes outside 0..PLAYER_NUM-1 are ignored, and any earlier listener for the slot is
        // replaced.
        if (micIndex >= 0 && micIndex < PLAYER_NUM) {
            this.playerStateListeners[micIndex] = playerStateListener;
        }
    }

    public void removePlayerStateListener(int micIndex, PlayerStateListener playerStateListener) {
        // Clears the slot only if this listener is still the one registered, so a stale owner
        // cannot remove a newer listener.
        if (playerStateListeners[micIndex] == playerStateListener) {
            this.playerStateListeners[micIndex] = null;
        }
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public RtpMobilePlayer getRtpMobilePlayerInstance() {
        return rtpMobilePlayer;
    }

    /*
     * 初始化播放器
     */
    public void PlayerCreate(int roomId, LiveRoomManager roomManager) {
        // A player that was already created gets a full stopAllPlayer first: the address list is
        // cleared, the call listener is dropped and the player is released before the new one is
        // set up.
        if (rtpMobilePlayer != null && rtpMobilePlayer.isCreate()) {
            LogUtils.i(TAG, "rtpPlayer is already create ,close the old!");
            stopAllPlayer(true, LiveSDKManager.getInstance().getApplication());
        }
        this.roomId = roomId;
        this.roomManager = roomManager;
        /*
         * 注冊電話狀態的監聽
		 */
        registerCallStateListener();
        /*
		 * 歌聲播放播放初始化
		 */
        playerEventHandler = new PlayerEventHandler();
        // Fresh retry tasks for every slot, so backoff delays start again at their initial value
        // after each create.
        for (int i = 0; i < PLAYER_NUM; i++) {
            retryTasks[i] = new RetryTask(i, this);
        }
        rtpMobilePlayer = RtpMobilePlayer.getInstance();
        if (rtpMobilePlayer != null) {
            rtpMobilePlayer.setPlayerCallBack(playerEventHandler);
            // The player is only created and started when a user is logged in (id > 0). Otherwise
            // the instance is kept but never created.
            if (UserManager.getUserID() > 0) {
                String tid = "";
                rtpMobilePlayer.playerCreate(this.roomId, UserManager.getUserID(), tid, "", 29);
                rtpMobilePlayer.playerPlay(abyMicType, abyMicIndex);

            }
        }
    }

    public void setCmsAddress(CMSAddress cmsAddress, int micCount) {
        // A null address, an empty IP or a port of 0 or less makes the call do nothing; micCount
        // and cmsAddress keep their old values.
        if (cmsAddress != null && !TextUtils.isEmpty(cmsAddress.roomIp) && cmsAddress.roomPort > 0) {
            this.micCount = micCount;
            LogUtils.i(TAG, "setCmsAddress " + cmsAddress.roomIp + ":" + cmsAddress.roomPort + "--micCount = " + micCount);
            this.cmsAddress = cmsAddress;
            // A new address resets every slot's retry backoff to DELAY_INIT.
            for (int i = 0; i < PLAYER_NUM; i++) {
                retryTasks[i].reset();
            }
            // The address's mic type and index 0 are used only for initPlayer; playerPlay below
            // still uses the fields abyMicType and abyMicIndex.
            byte abyMicType = cmsAddress.m_byMicType;
            short nMicIndex = 0;//主麦也参与。
            String apCmsAddr = cmsAddress.roomIp;
            int awCmsPort = cmsAddress.roomPort;
            // The session key comes from the LiveRoomManager singleton, and getBytes() without a
            // charset encodes the user string with the platform default charset.
            long alSessionKey = LiveRoomManager.getInstance().key;
            if (rtpMobilePlayer != null) {
                rtpMobilePlayer.initPlayer(abyMicType, nMicIndex, apCmsAddr, awCmsPort, alSessionKey, UserManager
                        .getMeck().getBytes());
                boolean playerPlay = rtpMobilePlayer.playerPlay(abyMicType, abyMicIndex);
                LogUtils.d(TAG, "初始化成功,麦序:" + "playerPlay" + playerPlay);
                LogUtils.d(TAG, "初始化成功,麦序:" + nMicIndex);
                // Only the first micCount listeners are told the player is ready.
                for (int i = 0; i < micCount; i++) {
                    if (playerStateListeners[i] != null) {
                        playerStateListeners[i].onPlayerCreated(rtpMobilePlayer);
                    }
                }
            }
        }
    }

    /*
     * 设置麦的数量
     */
    public void setMicCount(byte abyType, int micCount) {
        // Does nothing when no player exists; the count is narrowed to a short.
        if (rtpMobilePlayer != null) {
            //设置麦序列数量
            rtpMobilePlayer.setMicCount(abyType, (short)micCount);
        }
    }

    /*
     * 设置私麦的CMS地址
     */
    public void setPrivateMicCMS(CMSAddress cmsAddress, int micCount, int micIndex) {
        // Checks the address like setCmsAddress does, but opens the player at the given mic index
        // and tells all PLAYER_NUM listeners, not just the first micCount.
        if (cmsAddress != null && !TextUtils.isEmpty(cmsAddress.roomIp) && cmsAddress.roomPort > 0) {
            this.micCount = micCount;
            LogUtils.i(TAG, "setCmsAddress " + cmsAddress.roomIp + ":" + cmsAddress.roomPort);
            this.cmsAddress = cmsAddress;
            for (int i = 0; i < PLAYER_NUM; i++) {
                retryTasks[i].reset();
            }
            byte abyMicType = cmsAddress.m_byMicType;
            String apCmsAddr = cmsAddress.roomIp;
            int awCmsPort = cmsAddress.roomPort;
            long alSessionKey = LiveRoomManager.getInstance().key;
            //麦序
            short nMicIndex = (short) micIndex;
            if (rtpMobilePlayer != null) {
                rtpMobilePlayer.initPlayer(abyMicType, nMicIndex, apCmsAddr, awCmsPort, alSessionKey, UserManager
                        .getMeck().getBytes());
                //启动
                rtpMobilePlayer.playerPlay(abyMicType, abyMicIndex);
                LogUtils.d(TAG, "切换CMS成功,麦序:" + micIndex);
                for (int i = 0; i < PLAYER_NUM; i++) {
                    if (playerStateListeners[i] != null) {
                        playerStateListeners[i].onPlayerCreated(rtpMobilePlayer);
                    }
                }
            }
        }
    }

    /**
     * Order matters: recreating the player stops the old one, then the address is applied, the
     * stored media config is reapplied and every slot is replayed. If no config was stored,
     * setMediaConfigInfo hits the null inside its try and only logs it.
     */
    public void onCmsChange(CMSAddress cmsAddress, int micCount) {
        if (cmsAddress != null) {
            LogUtils.d(TAG, "cmsChange:" + cmsAddress.roomIp);
            this.cmsAddress = cmsAddress;
            this.micCount = micCount;
            this.PlayerCreate(roomId, roomManager);
            this.setCmsAddress(cmsAddress, micCount);
            this.setMediaConfigInfo(mediaConfigInfo);
            ensurePlayingAll();// cms不同，需重新播放
        }
    }

    /**
     * 私麦开麦，播放
     */
    private void playPrivateMic(STRU_CL_CAS_MIC_STATE_ID_V2 stru_cl_cas_mic_state_id, int micIndex_query, byte micIndex) {
        // Looks up the entry for micIndex_query in the server's mic list; if several match the
        // last one wins, and if none match the speaker and channels stay 0, so device play is set
        // to false. Unlike play(), it queues no event 13.
        LogUtils.i(TAG, "player " + micIndex_query + " play");
        playerState[micIndex_query] = 0;
        long audioChannel = 0;
        long videoChannel = 0;
        long m_i64SpeakerID = 0;
        // Only the first m_sMicCount entries of the mic list are checked.
        for (int i = 0; i < stru_cl_cas_mic_state_id.m_sMicCount; i++) {
            if (stru_cl_cas_mic_state_id.mic.get(i).m_sMicIndex == micIndex_query) {
                audioChannel = stru_cl_cas_mic_state_id.mic.get(i).m_lAudioChannelID;
                videoChannel = stru_cl_cas_mic_state_id.mic.get(i).m_lVideoChannelID;
                m_i64SpeakerID = stru_cl_cas_mic_state_id.mic.get(i).m_i64SpeakUserID;
            }
        }

        /**
         *设置播放
         */
        short micIndex_new = (short) micIndex_query;
        if (rtpMobilePlayer != null) {
            if (m_i64SpeakerID > 0) {
                //免費麥设置播放
                rtpMobilePlayer.setDevPlayState(micIndex, (short) micIndex_query, (byte) 1, true);
                LogUtils.i(TAG, "rtpMobilePlayer.setSpeakerInfo设置完毕");
            } else {
                //免費麥設置不播放
                rtpMobilePlayer.setDevPlayState(micIndex, (short) micIndex_query, (byte) 1, false);
            }
            //设置麦上用户ID
            rtpMobilePlayer.setSpeakerInfo(micIndex, micIndex_new, m_i64SpeakerID, audioChannel, videoChannel);
        }
        beginPlayTime[micIndex_query] = System.currentTimeMillis();
    }

    /*
     * 同步房间开播私麦
     */
    public void startSetPrivateMic(CMSAddress cmsAddress, STRU_CL_CAS_MEDIA_CONFIG_ID stru_cl_cas_media_config_id, STRU_CL_CAS_MIC_STATE_ID_V2 stru_cl_cas_mic_state_id, int micCount,
                                   int micIndex_query, byte micIndex) {
        // The fields are set before PlayerCreate so that its playerPlay, and later pauses, target
        // this mic. The steps run in order: create, apply this slot's media config, open the
        // address, then set speaker info. roomId and roomManager come from the last PlayerCreate.
        abyMicType = micIndex;
        abyMicIndex = (short) micIndex_query;
        //开启播放器
        this.PlayerCreate(roomId, roomManager);
        //设置视频配置
        this.setPrivateMediaConfigInfo(stru_cl_cas_media_config_id, micIndex_query);
        //设置房间CMS
        this.setPrivateMicCMS(cmsAddress, micCount, micIndex_query);
        this.playPrivateMic(stru_cl_cas_mic_state_id, micIndex_query, micIndex);
    }

    private void safeReleasePlayer() {
        /*
         * 歌声销毁播放器
		 */
        if (rtpMobilePlayer != null) {
            LogUtils.d(TAG, "safeReleasePlayer");
            // closePlayer runs only while the player is still playing; releasePlayer always
            // follows, and clearing the reference makes the null-checked calls elsewhere do
            // nothing.
            if (!rtpMobilePlayer.isPlayerStop()) {
                //关闭播放
                rtpMobilePlayer.closePlayer();
            }
            //释放所有资源
            rtpMobilePlayer.releasePlayer();
            rtpMobilePlayer = null;
            LogUtils.d(TAG, "safeReleasePlayer done!");
        }
    }

    /**
     * 注冊電話狀態的監聽
     */
    private void registerCallStateListener() {
        // Uses the application context from LiveSDKManager, so the listener does not depend on any
        // activity.
        TelephonyManager phoneManager = (TelephonyManager) LiveSDKManager.getInstance().getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 取消電話狀態的監聽
     */
    private void unregisterCallStateListener() {
        TelephonyManager phoneManager = (TelephonyManager) LiveSDKManager.getInstance().getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops call callbacks for this listener.
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * 重要 用户上下麦都会走这里 免费麦开麦也会走这里
     */
    public void micOnOff(STRU_MIC_STATE_INFO micUser) {
        LogUtils.i(TAG, "micOnOff micUser: " + micUser + ", id = " + (micUser != null ? micUser.m_i64SpeakUserID : 0));
        // Stores the mic data first, so play() reads the new speaker and channels for m_sMicIndex.
        setMicUser(micUser);
        ensurePlaying(micUser.m_sMicIndex);// 这里调用play
    }

    /**
     * Acts only when the source user id is 0: the slot is set to 20, its listener is told, and
     * speaker info with zero id and channels is sent. Here micIndex is the mic type, narrowed to a
     * byte.
     */
    public void micOnOff(int micIndex, int dstMic, long i64SrcUserID) {
        LogUtils.i(TAG, "用户下麦 micOff index:" + dstMic + " m_i64DstUserId:" + i64SrcUserID);
        if (rtpMobilePlayer != null) {
            if (i64SrcUserID == 0) {
                playerState[dstMic] = 20;
                if (playerStateListeners[dstMic] != null) {
                    playerStateListeners[dstMic].onPlayerStateChanged(playerState[dstMic], playerState[dstMic]);
                }
                byte micType = (byte) micIndex;
                /**
                 * 底层中用源用户ID来关闭指定麦的播放
                 * 服务器发下来的i64SrcUserID
                 */
                short micIndex_new = (short) dstMic;
                long m_i64SpeakerID = i64SrcUserID;
                long audioChannel = 0;
                long videoChannel = 0;
                rtpMobilePlayer.setSpeakerInfo(micType, micIndex_new, m_i64SpeakerID, audioChannel, videoChannel);
            }
        }
    }

    /*
     * 给存桶位置赋值明麦数据
     */
    private void setMicUser(STRU_MIC_STATE_INFO micUser) {
        // Type-0 mics are stored directly at their mic index. For other types, every entry from
        // slot 3 up with the same mic index is replaced. Empty slots are skipped.
        if (micUser.m_byMicType == 0) {
            // An index outside 0..47 throws here.
            micUsers[micUser.m_sMicIndex] = micUser;
        } else {
            for (int i = 3; i < micUsers.length; i++) {
                if (micUsers[i] != null && micUser.m_sMicIndex == micUsers[i].m_sMicIndex) {
                    micUsers[i] = micUser;
                }
            }
        }
    }

    /*
     * 停止所有播放
     */
    public void stopAllPlayer(boolean stopService, Context context) {
        LogUtils.i(TAG, "stop all player");
        // Pending detection runs and all queued events are removed first, so no old event can
        // change a slot after the reset below.
        if (playerEventHandler != null) {
            playerEventHandler.removeCallbacks(noMediaDetectTask);
            playerEventHandler.removeCallbacksAndMessages(null);
            for (int i = 0; i < PLAYER_NUM; i++) {
                playerState[i] = 0;
                if (playerStateListeners[i] != null) {
                    playerStateListeners[i].onPlayerStateChanged(playerState[i], playerState[i]);
                }
                // Pending retries are cancelled for each slot as its state is reset to 0.
                playerEventHandler.removeCallbacks(retryTasks[i]);
            }


        }
        // After the handler cleanup, the address list is emptied, the call listener dropped and
        // the player released, in that order.
        clearCmsAddress();
        unregisterCallStateListener();
        safeReleasePlayer();
    }

    /**
     * 暂停其他播放器
     */
    public void pauseOtherPlayers() {
        // Turns audio on for all slots and then asks for permanent music-stream focus; later focus
        // changes arrive in onAudioFocusChange.
        enablePlayerAudio();
        AudioManager audioManager = (AudioManager) LiveSDKManager.getInstance().getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 释放音频接管
     */
    public void releaseAudioFocus() {
        AudioManager audioManager = (AudioManager) LiveSDKManager.getInstance().getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // Gives up focus held by this listener, so onAudioFocusChange stops being called.
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils.i(TAG, "pauseOtherPlayers focusChange = " + focusChange);
        // Any gain turns audio on for all slots, and any loss, including short or duckable ones,
        // turns it off; other codes are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                enablePlayerAudio();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                disablePlayerAudio();
                break;
        }
    }

    /*
     * 关闭音频系统
     */
    public void disablePlayerAudio() {
        LogUtils.i(TAG, "disablePlayeraudio");
        // Turns off the first micCount slots for the current address's mic type, with 0 as the
        // third argument.
        if (cmsAddress != null && rtpMobilePlayer != null) {
            for (int i = 0; i < micCount; i++) {
                if (rtpMobilePlayer != null) {
                    rtpMobilePlayer.setDevPlayState(cmsAddress.m_byMicType, (short) i, (byte) 0, false);
                }
            }
        }
    }

    /*
     * 打开音频系统
     */
    public void enablePlayerAudio() {
        LogUtils.i(TAG, "enablePlayeraudio");
        // Turns on all PLAYER_NUM slots, not only micCount, with the same third argument of 0.
        if (cmsAddress != null && rtpMobilePlayer != null) {
            for (int i = 0; i < PLAYER_NUM; i++) {
                if (rtpMobilePlayer != null && cmsAddress != null) {
                    rtpMobilePlayer.setDevPlayState(cmsAddress.m_byMicType, (short) i, (byte) 0, true);
                }
            }
        }
    }

    /**
     * 重新播放所有流
     */
    public void replayAllPlayer() {
        for (int i = 0; i < PLAYER_NUM; i++) {
            replayPlayer(i);
        }
    }

    /**
     * 重新播放流
     */
    public void replayPlayer(int i) {
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        // Same as stopPlayer(true): pauses the stream chosen by abyMicType and abyMicIndex; slot
        // states are not changed.
        stopPlayer(true);
    }

    /**
     * 停止流播放
     */
    public void stopPlayer(int i) {
        if (rtpMobilePlayer != null) {
        }
    }

    /**
     * 歌声停止播放
     */
    public void stopPlayer(boolean stopByAll) {
        if (rtpMobilePlayer != null) {
            //停止播放、这里调用close也行。
            rtpMobilePlayer.playerPause(abyMicType, abyMicIndex);
        }
    }

    /*
     * 清空CMS地址
     */
    public void clearCmsAddress() {
        // Locks the list itself; addCmsAddressList calls this while holding the same lock, which
        // Java monitors allow.
        synchronized (cmsAddresses) {
            cmsAddresses.clear();
        }
    }

    /*
     * 添加地址列表
     */
    public void addCmsAddressList(ArrayList<CMSAddress> cmsAddresses) {
        // The cursor is reset and the contents replaced under one lock, so takeFMSServer never
        // sees a half-filled list.
        cmsAddressIndex = 0;
        synchronized (this.cmsAddresses) {
            clearCmsAddress();
            this.cmsAddresses.addAll(cmsAddresses);
        }
    }

    /*
     * 按ISP取出对应的FMS
     */
    public CMSAddress getNextCmsAddress() {
        synchronized (this.cmsAddresses) {
            CMSAddress address = takeFMSServer();
            if (address == null) {
                // With an empty list, the current cmsAddress is returned, which may be null.
                address = this.cmsAddress;
            }
            return address;
        }
    }

    /*
     * 取出FMS
     */
    private CMSAddress takeFMSServer() {
        // Round-robin pick that prefers addresses whose ISP type matches the client's. It scans
        // from the cursor to the end, then from 0 up to the cursor, and finally falls back to the
        // address at the cursor. Example: [A isp1, B isp2, C isp1] with client type 1 and cursor 0
        // gives A (cursor 1), then C (cursor 3), then A again after the cursor wraps.
        if (cmsAddresses == null || cmsAddresses.size() == 0) {
            return null;
        }
        int currIndex = 0;
        if (cmsAddressIndex >= cmsAddresses.size()) {
            cmsAddressIndex = 0;
        }
        LiveRoomManager roomManager = LiveRoomManager.getInstance();
        int isType = roomManager.ClientSpType;
        for (currIndex = cmsAddressIndex; currIndex < cmsAddresses.size(); currIndex++) {
            CMSAddress address = cmsAddresses.get(currIndex);
            if (address.m_byIspType == isType) {
                LogUtils.i(TAG, "takeFMSServer cmsAddressIndex:" + currIndex + " ClientSpType:" + isType
                        + " FMS isType:" + address.m_byIspType + " ip:" + address.roomIp + " port:"
                        + address.roomPort);
                cmsAddressIndex = currIndex + 1;
                return address;
            }
        }
        for (currIndex = 0; currIndex < cmsAddressIndex; currIndex++) {
            CMSAddress address = cmsAddresses.get(currIndex);
            if (address.m_byIspType == isType) {
                LogUtils.i(TAG, "takeFMSServer cmsAddressIndex:" + currIndex + " ClientSpType:" + isType
                        + " FMS isType:" + address.m_byIspType + " ip:" + address.roomIp + " port:"
                        + address.roomPort);
                cmsAddressIndex = currIndex + 1;
                return address;
            }
        }
        // The cursor is below size here because it was reset to 0 above when it had run past the
        // end.
        CMSAddress address = cmsAddresses.get(cmsAddressIndex);
        LogUtils.i(TAG, "takeFMSServer cmsAddressIndex:" + cmsAddressIndex + " ClientSpType:" + isType
                + " FMS isType:" + address.m_byIspType + " ip:" + address.roomIp + " port:"
                + address.roomPort);
        cmsAddressIndex = cmsAddressIndex + 1;
        return address;
    }

    /*
     *设置视频数据
     */
    public void setMediaConfigInfo(STRU_CL_CAS_MEDIA_CONFIG_ID stru_cl_cas_media_config_id) {
        // The config is stored before anything else, so the getters and onCmsChange see it even if
        // applying it fails. The same audio config and the first video config go to each of the
        // first micCount slots. Any exception, such as a null config or an empty video list, is
        // only logged.
        try {
            this.mediaConfigInfo = stru_cl_cas_media_config_id;
            if (rtpMobilePlayer != null) {
                for (int i = 0; i < micCount; i++) {
                    rtpMobilePlayer.setAudioConfig(stru_cl_cas_media_config_id.m_byMicType, (short) i,
                            stru_cl_cas_media_config_id.m_oAudioConfig);
                    rtpMobilePlayer.setVideoConfig(stru_cl_cas_media_config_id.m_byMicType, (short) i,
                            stru_cl_cas_media_config_id.m_szVideoConfig.get(0));
                    if (playerStateListeners[i] != null) {
                        playerStateListeners[i].onMediaConfigChange(rtpMobilePlayer);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.printStackTrace(ex);
        }
    }

    /*
     * 设置视频数据
     */
    public void setPrivateMediaConfigInfo(STRU_CL_CAS_MEDIA_CONFIG_ID stru_null_cas_media_config_id, int micIndex) {
        // Applies the config to one slot and notifies all listeners, but does not store it in
        // mediaConfigInfo, so the getters keep the previous values.
        try {
            if (rtpMobilePlayer != null) {
                rtpMobilePlayer.setAudioConfig(stru_null_cas_media_config_id.m_byMicType, (short) micIndex,
                        stru_null_cas_media_config_id.m_oAudioConfig);
                rtpMobilePlayer.setVideoConfig(stru_null_cas_media_config_id.m_byMicType, (short) micIndex,
                        stru_null_cas_media_config_id.m_szVideoConfig.get(0));
                for (int i = 0; i < PLAYER_NUM; i++) {
                    if (playerStateListeners[i] != null) {
                        playerStateListeners[i].onMediaConfigChange(rtpMobilePlayer);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.printStackTrace(ex);
        }
    }

    /**
     * Returns null when no config is stored, the list is null, or the index is at or past its end;
     * callers then use the defaults.
     */
    private STRU_VIDEO_CONFIG_INFO getVideoConfigInfo(int index) {
        STRU_VIDEO_CONFIG_INFO ret = null;
        if (mediaConfigInfo != null) {
            ArrayList<STRU_VIDEO_CONFIG_INFO> configInfos = mediaConfigInfo.m_szVideoConfig;
            if (configInfos != null && index < configInfos.size()) {
                ret = configInfos.get(index);
            }
        }
        return ret;
    }

    public int getVideoFPS(int index) {
        STRU_VIDEO_CONFIG_INFO configInfo = getVideoConfigInfo(index);
        // Example: with no config stored, this gives 20, and the width and height getters give 320
        // and 240.
        return (configInfo != null) ? configInfo.m_sFramesPerSec : DEFAULT_VIDEO_FPS;
    }

    public int getVideoWidth(int index) {
        STRU_VIDEO_CONFIG_INFO configInfo = getVideoConfigInfo(index);
        return (configInfo != null) ? configInfo.m_sFrameWidth : DEFAULT_VIDEO_WIDTH;
    }

    public int getVideoHeight(int index) {
        STRU_VIDEO_CONFIG_INFO configInfo = getVideoConfigInfo(index);
        return (configInfo != null) ? configInfo.m_sFrameHeight : DEFAULT_VIDEO_HEIGHT;
    }

    public int getAudioChannels() {
        return (mediaConfigInfo != null && mediaConfigInfo.m_oAudioConfig != null) ? mediaConfigInfo.m_oAudioConfig.m_wChannels
                : DEFAULT_AUDIO_CHANNELS;
    }

    public int getMicCount() {
        // Reports the mic count from the stored config, or 1 if none is stored; it is separate
        // from the micCount field used by the loops.
        return (mediaConfigInfo != null) ? mediaConfigInfo.m_byMicCount : 1;
    }

    public int getAudioSampleRate() {
        return (mediaConfigInfo != null && mediaConfigInfo.m_oAudioConfig != null) ? mediaConfigInfo.m_oAudioConfig.m_dwSamplesPerSec
                : DEFAULT_AUDIO_SAMPLERATE;
    }

    /*
     * 播放器
     */
    private void play(int micIndex) {
        LogUtils.i(TAG, "player " + micIndex + " play");
        // Only slots with mic data are played; other slots keep their state and get no event.
        if (micUsers[micIndex] != null) {
            playerState[micIndex] = 0;
            //流类型，这里写死的、0 表示主麦流
            byte cType = 0;
            long audioChannel = micUsers[micIndex].m_lAudioChannelID;
            long videoChannel = micUsers[micIndex].m_lVideoChannelID;
            long m_i64SpeakerID = micUsers[micIndex].m_i64SpeakUserID;
            /**
             * micIndex 麦的序列号
             */
            short micIndex_new = (short) micIndex;
            if (rtpMobilePlayer != null) {
                // Device play is turned on when the slot has an audio channel and off when the
                // channel is 0.
                if (audioChannel != 0) {
                    //免費麥设置播放
                    rtpMobilePlayer.setDevPlayState(cType, (short) micIndex, (byte) 1, true);
                } else {
                    //免費麥設置不播放
                    rtpMobilePlayer.setDevPlayState(cType, (short) micIndex, (byte) 1, false);
                }
                //设置麦上用户ID
                rtpMobilePlayer.setSpeakerInfo(cType, micIndex_new, m_i64SpeakerID, audioChannel, videoChannel);
            }
            beginPlayTime[micIndex] = System.currentTimeMillis();
            // Event 13 is queued at once. Because the state was just set to 0, handleMessage moves
            // it to 30, or to 20 when the speaker id is 0 or less, until a later event 10 moves it
            // to 4.
            Message msg = playerEventHandler.obtainMessage(0);
            msg.arg1 = 13;
            msg.arg2 = micIndex;
            //这里直接反馈状态信息也就是 回调反馈 状态码
            playerEventHandler.sendMessage(msg);
        }
    }

    public void ensurePlaying(int micIndex_query) {
        // Same as play(): a slot without mic data is left as it is.
        play(micIndex_query);
    }

    public void ensurePlayingAll() {
        LogUtils.e(TAG, "ensurePlayingAll  的micCount=" + micCount);
        // Slots below micCount without a mic user are skipped. Slots with no speaker
        // (id <= 0) are started and then reported as stopped.
        for (int i = 0; i < micCount; i++) {
            play(i);
            if (micUsers[i] != null && micUsers[i].m_i64SpeakUserID <= 0 && playerStateListeners[i] != null) {
                playerStateListeners[i].onPlayerStopped(null);
            }
        }
    }

    /**
     * 网络异常时回调
     */
    public void netError() {
        // Tells every registered listener that playback failed, with a null player; slot states
        // are not changed.
        for (int i = 0; i < PLAYER_NUM; i++) {
            if (playerStateListeners[i] != null) {
                playerStateListeners[i].onPlayFailed(null);
            }
        }
    }

    /*
     * 重新播放
     */
    private void replayByTask(int i) {
        // Any pending retry for the slot is removed before posting, so only one is queued.
        // getDelay doubles before returning, so retries wait 1024, 2048, 4096, 8192, then 16384
        // ms, and 16384 from then on.
        playerEventHandler.removeCallbacks(retryTasks[i]);
        int delay = retryTasks[i].getDelay();
        LogUtils.d(TAG, "player-" + i + " replay delay by + " + delay);
        playerEventHandler.postDelayed(retryTasks[i], delay);
    }

    /*
     * 无视频数据监听
     */
    private void checkMediaByTask(int i) {
        // Uses a fixed 10000 ms delay and leaves the backoff as it is.
        playerEventHandler.removeCallbacks(retryTasks[i]);
        int delay = 1000 * 10;
        LogUtils.d(TAG, "player-" + i + " check Media by + " + delay);
        playerEventHandler.postDelayed(retryTasks[i], delay);
    }

    /*
     * 视频加载状态
     */
    private void videoLoadStatistics(int index) {
        long endPlayTime = System.currentTimeMillis();
        long beginTime = beginPlayTime[index];
        if (beginTime > 0) {
            // Example: a start at 1000 ms and a render at 2350 ms log 1350. This reads
            // cmsAddress.roomIp, so an address must be set when a start time is pending.
            int timeFromBeginToRender = (int) (endPlayTime - beginTime);
            String rtmpAddress = cmsAddress.roomIp;
            int roomId = RoomLoader.getInstance().roomId;
            LogUtils.d(TAG, "play time diff from begin load  to render is: " + timeFromBeginToRender + " " + rtmpAddress
                    + " " + roomId);
        }
        beginPlayTime[index] = 0;
    }

    /*
     * 加载异常
     */
    private void recordLoadFailedLog(int index) {
        String url = playingUrls[index];
        if (!TextUtils.isEmpty(url) && url.indexOf("/") != -1) {
            String ip = url.substring(url.indexOf("//") + 2);
            ip = ip.substring(0, ip.indexOf("/"));
            if (!TextUtils.isEmpty(ip) && !failedUrls.contains(ip)) {
                failedUrls.add(ip);
                // On the 51st distinct host, the oldest entry is removed.
                if (failedUrls.size() > MAX_FAILED) {
                    failedUrls.remove(0);
                }
            }
        }
    }

    /*
     * 打开视频
     */
    public void enableVedio(boolean isEnable) {
        if (cmsAddress != null && rtpMobilePlayer != null) {
            // For mic type 0, video is turned on for slots 0 to 2; for any other type only the
            // slot abyMicIndex is turned on.
            if (cmsAddress.m_byMicType == 0) {
                for (int i = 0; i < 3; i++) {
                    rtpMobilePlayer.setDevPlayState(cmsAddress.m_byMicType, (short) i, (byte) 1, true);
                    LogUtils.d(TAG, "enableVedio setDevPlayState m_byMicType = " + cmsAddress.m_byMicType);
                }
            } else {
                rtpMobilePlayer.setDevPlayState(cmsAddress.m_byMicType, abyMicIndex, (byte) 1, true);
            }
        }
    }

    /**
     * Per-slot retry task that holds an exponential backoff delay and only a weak reference to the
     * manager.
     */
    private static class RetryTask implements Runnable {
        /**
         * Delays are in ms: 512 at the start, with doubling stopped once 16384 is reached.
         */
        public static final int DELAY_INIT = 1 << 9;
        public static final int DELAY_MAX = 1 << 14;
        private int delay = DELAY_INIT;
        private int playIndex;
        private WeakReference<PlayerManager> pmReference;
        public RetryTask(int n, PlayerManager pl) {
            playIndex = n;
            pmReference = new WeakReference<PlayerManager>(pl);
        }

        /**
         * Doubles first and returns after that, so the first call after reset already gives 1024.
         */
        public int getDelay() {
            if (delay < DELAY_MAX) {
                delay = delay << 1;
            }
            return delay;
        }

        public void reset() {
            delay = DELAY_INIT;
        }

        @Override
        public void run() {
            final PlayerManager pm = pmReference.get();
            /**
             * rtmp已放废弃
             */
        }
    }

    /**
     * Made in PlayerCreate with the no-argument Handler constructor, so messages are handled on
     * the looper of the thread that called PlayerCreate.
     */
    private static class PlayerEventHandler extends Handler implements StreamingPlayerCallBack {

        public PlayerEventHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Message layout set by videoStatus and play(): arg1 is the event code, arg2 is
                // the slot index, and what is the mic type.
                int event = msg.arg1;
                int playIndex = msg.arg2;
                int mediaType = msg.what;
                LogUtils.i("PlayerEventHandler", "PlayerEventHandler play-" + playIndex + ", event = " + event);
                // State is read through the singleton rather than a held reference, so a slot
                // index outside 0..47 throws and ends up in the catch below.
                PlayerManager pm = PlayerManager.getInstance();
                //状态码
                int retState = pm.playerState[playIndex];
                int retState_old = retState;
                switch (event) {
                    case -1:
                        retState = 5;
                        pm.recordLoadFailedLog(playIndex);
                        break;
                    case 1:
                        retState = 1;
                        pm.ensurePlayingAll();
                        break;
                    case 4: {
                        //Rtp登陆状态(成功/失败) 获取状态码
                        boolean loginState = pm.getRtpMobilePlayerInstance().getLoginState(((byte)mediaType), (short)playIndex);
                        if (!loginState){
                            LogUtils.e(TAG,"rtpPlayer登录状态是="+loginState);
                        }
                        if (pm.playerState[playIndex] != 0) {
                            retState = 2;
                        }
                        //如果是主麦
                        if (mediaType == 2) {
                            PlayerState roomPlayState = new PlayerState();
                            roomPlayState.micIndex = playIndex;
                            roomPlayState.micType = mediaType;
                            roomPlayState.state = event;
                            EventBusManager.getInstance().post(roomPlayState);
                        }
                        break;
                    }
                    case 5:
                        retState = 3;
                        break;
                    case 10:
                        retState = 4;
                        //data statistics
                        pm.videoLoadStatistics(playIndex);
                        //如果是主麦
                        if (mediaType == 2) {
                            PlayerState roomPlayState = new PlayerState();
                            roomPlayState.micIndex = playIndex;
                            roomPlayState.micType = mediaType;
                            roomPlayState.state = event;
                            EventBusManager.getInstance().post(roomPlayState);
                        }
                        break;
                    case 13:
                        // Event 13 only changes a slot that is still at state 0, so a slot that
                        // has already advanced is not marked as missing media.
                        if (pm.playerState[playIndex] == 0) {
                            retState = 30;
                            if (pm.micUsers[playIndex] != null && pm.micUsers[playIndex].m_i64SpeakUserID <= 0) {
                                // 麦上无人
                                retState = 20;
                            }
                            LogUtils.d(TAG, "GGSPEvent_NoMedia");
                        }
                        break;
                    default:
                        break;
                }
                // Listeners hear only real changes; an event that leaves the state as it is makes
                // no callback.
                if (retState != retState_old) {
                    pm.playerState[playIndex] = retState;

                    // With auto-retry, a failure is stored as 5 but reported as 30, and a retry is
                    // scheduled. Example: a slot at 4 that gets event -1 is stored as 5, its
                    // listener gets (4, 30), and the first retry waits 1024 ms.
                    if (retState == 5 && PlayerManager.isAutoRetry) {

                        if (pm.playerStateListeners[playIndex] != null) {
                            pm.playerStateListeners[playIndex].onPlayerStateChanged(retState_old, 30);
                        }
                        pm.replayByTask(playIndex);
                    } else {
                        if (pm.playerStateListeners[playIndex] != null) {
                            pm.playerStateListeners[playIndex].onPlayerStateChanged(retState_old, retState);

                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception while handling an event, such as a null player on event 4, is
                // logged and the message is dropped.
                LogUtils.printStackTrace(ex);
            }
        }

        @Override
        public void videoStatus(int event, int playIndex, byte cType) {
            // The callback is packed into a message, so state handling runs on the handler's
            // thread; the MediaPlayerStatusEvent is posted right away from the calling thread.
            Message msg = obtainMessage(0);
            msg.arg1 = event;
            msg.arg2 = playIndex;
            msg.what = cType;
            sendMessage(msg);
            EventBusManager.getInstance().post(new MediaPlayerStatusEvent(event, playIndex, cType));
        }
    }
    /**
     * Callbacks come from PlayerManager with the state codes of playerState, except that
     * auto-retried failures are reported as 30. onPlayerStopped and onPlayFailed may receive a
     * null player.
     */
    public interface PlayerStateListener {
        void onPlayerCreated(RtpMobilePlayer rtpMobileplayer);

        void onPlayerStateChanged(int oldState, int newState);

        void onPlayerStopped(RtpMobilePlayer rtpMobileplayer);

        void onPlayFailed(RtpMobilePlayer rtpMobileplayer);

        void onMediaConfigChange(RtpMobilePlayer rtpMobileplayer);
    }
}
