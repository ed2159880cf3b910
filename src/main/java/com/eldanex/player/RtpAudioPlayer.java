/*
 * Pulls audio from an RtpMobilePlayer on its own thread and plays it through a 48 kHz stereo
 * 16-bit AudioTrack. The expected order is the constructor, then initAudio to build the track and
 * buffer, then start; audioStop or release ends the loop, after which run releases the track. On
 * the first audio while in a room in normal video mode, it broadcasts a switch to the slot that
 * has audio. When no audio comes, it switches to slot 0 and requests a single video, and
 * onMediaStatutsEvent then switches to the player that reports status 10. Each branch that
 * switches unregisters from the event bus, so the switch happens once. About once a second of
 * counted sleep, it posts setAudioIcon through the Handler.
 */
package com.eldanex.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import com.eldanex.commerce.bean.MediaPlayerStatusEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.RoomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用AudioTracker播放器,在这个线程中读取音频播放
 */
public class RtpAudioPlayer extends Thread {
    private RtpMobilePlayer rtpMobilePlayer;
    /**
     * Allocated by initAudio with anRequirLength (8192) bytes. getAudioData fills it, and only the
     * returned length is written to the track.
     */
    private byte[] aszPackBuff;
    private boolean isRunning;
    private boolean isPause;
    private AudioTrack audioTrack;
    private int anRequirLength = 8192;
    /**
     * Stays true until audio arrives while the room conditions hold. Until then, the switch to the
     * audio slot is retried on each packet.
     */
    private boolean isFirst = true;
    /**
     * Either switch branch sets this flag, so the no-audio fallback runs at most once.
     */
    private boolean isNoData = false;
    private int enterCount = 0;
    private final int SLEEP_TIME = 1000;
    RoomActivity context;
    Handler handler;
    /**
     * Milliseconds counted toward the next icon refresh. Starting at -1 makes the first loop pass
     * post a refresh at once; after that, a post happens when the count reaches SLEEP_TIME (1000).
     */
    private int addTime = -1;
    /**
     * Makes the event handler act only on the first matching status.
     */
    private boolean availableVideoFound = false;
    private static final int DEFUALT_MC_INDEX = 0;
    private static final int VIDEO_STATUS_OK = 10;

    /**
     * context and handler are set only when the room has already been entered. new Handler() binds
     * to the constructing thread's Looper, so the icon updates posted from run execute on that
     * thread.
     */
    public RtpAudioPlayer(RtpMobilePlayer rtpMobilePlayer) {
        this.rtpMobilePlayer = rtpMobilePlayer;
        if (LiveRoomManager.getInstance().isEnterRoom) {
            context = RoomLoader.getInstance().context;
            handler = new Handler();
        }
        EventBusManager.getInstance().register(this);
    }

    /**
     * Must run before start(). If the AudioTrack constructor throws, audioTrack stays null, and
     * run then returns without playing anything.
     */
    public void initAudio() {
        isRunning = true;
        isPause = false;
        aszPackBuff = new byte[anRequirLength];
        int streamType = AudioManager.STREAM_MUSIC;
        int sampleRateInHz = 48000;
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        int mode = AudioTrack.MODE_STREAM;

        try {
            audioTrack = new AudioTrack(streamType, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes, mode);
        } catch (Exception e) {
            LogUtils.d("audioTrack", "audioTrack .....");
        }
    }

    public void setAudioPause(boolean pause) {
        isPause = pause;
    }

    public boolean isAudioPause() {
        return isPause;
    }

    /**
     * Clearing isRunning lets the loop finish its current pass; run then releases the track.
     */
    public void audioStop() {
        if (audioTrack != null)
            audioTrack.stop();
        isRunning = false;
    }

    /**
     * Ends the loop and stops event callbacks. The track itself is released by run once the loop
     * exits.
     */
    public void release() {
        isRunning = false;
        isNoData = false;
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void run() {
        if (audioTrack != null) {
            audioTrack.play();

            int nLength = 0;
            while (isRunning) {
                long startTime = AnimationUtils.currentAnimationTimeMillis();
                // Twenty tries 150 ms apart bound the wait at about 3 s. The 3000 ms check ends
                // the wait earlier only if the sleeps run long, and each wait also adds 150 to
                // addTime.
                for (int i = 0; i < 20; i++) {
                    long runTime = AnimationUtils.currentAnimationTimeMillis()
                            - startTime;
                    nLength = rtpMobilePlayer.getAudioData(aszPackBuff,
                            anRequirLength);
                    if (nLength > 0) {
                        break;
                    } else if (isRunning == false || runTime > 3000) {
                        break;
                    }
                    SystemClock.sleep(150);
                    addTime += 150;
                }
                if (nLength > 0) {
                    if (isFirst) {
                        int hasAudioMicIndex = rtpMobilePlayer
                                .getAudioMicIndex();
                        LogUtils.e("007ck", "=========>:有音频信息  11111:"
                                + hasAudioMicIndex + ":"
                                + LiveRoomManager.getInstance().isEnterRoom);
                        // If the index is negative or the room conditions fail, isFirst stays true
                        // and the check repeats on the next packet.
                        if (hasAudioMicIndex >= 0
                                && LiveRoomManager.getInstance().isEnterRoom
                                && context.mVideoMode == RoomActivity.VideoMode.NORMAL) {
                            isFirst = false;
                            isNoData = true;
                            setCurrentItem(hasAudioMicIndex);
                            EventBusManager.getInstance().unregister(this);
                            LogUtils.e(
                                    "007ck",
                                    "=========>:有音频信息   注销eventbus222222:"
                                            + hasAudioMicIndex);
                        }
                    }
                } else {
                    LogUtils.e(
                            "007ck",
                            "=========>:没有音频信息  333333:" + isNoData + ":"
                                    + enterCount + ":"
                                    + LiveRoomManager.getInstance().isEnterRoom);

                    if (isNoData == false
                            && LiveRoomManager.getInstance().isEnterRoom
                            && context.mVideoMode == RoomActivity.VideoMode.NORMAL) {
                        // 没有音频信息,切到默认麦位并请求可用视频
                        isNoData = true;
                        setCurrentItem(0);
                        findAvailableVideo();
                        EventBusManager.getInstance().unregister(this);
                    }

                }
                // The count is nominal. A playing pass adds 15 ms however long write blocks, while
                // a paused pass adds 1000, so refreshes go out on every paused pass.
                if (addTime == -1 || addTime >= SLEEP_TIME) {
                    addTime = 0;
                    if (handler != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (context != null)
                                    context.setAudioIcon(rtpMobilePlayer);
                            }
                        });
                    }
                }
                int sleepTime;
                // While paused, data is still read from the player but not written, so that audio
                // is dropped rather than queued.
                if (!isPause) {
                    sleepTime = 15;
                    if (nLength > 0) {
                        audioTrack.write(aszPackBuff, 0, nLength);
                    } else {
                        audioSleep(sleepTime);
                    }
                } else {
                    sleepTime = 1000;
                    audioSleep(sleepTime);
                }
                addTime += sleepTime;
            }
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

        }
    }

    // 通过接口获取一个可用的视频
    private void findAvailableVideo() {
        // Requests a single video for slot 0. onMediaStatutsEvent closes this request again once a
        // player reports status 10.
        LiveRoomManager.getInstance().getRoomCmdHandler()
                .getSingleVideo(DEFUALT_MC_INDEX);
    }

    // 媒体库的状态回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaStatutsEvent(MediaPlayerStatusEvent status) {
        LogUtils.e("007ck", "=========>:媒体库状态回调 status:" + status.status + ":"
                + status.playerId + ":" + status.micType);
        if (availableVideoFound == false && status.status == 10
                && context != null
                && context.mVideoMode == RoomActivity.VideoMode.NORMAL) {
            availableVideoFound = true;
            LiveRoomManager.getInstance().getRoomCmdHandler()
                    .closeSingleVideo(DEFUALT_MC_INDEX);
            setCurrentItem(status.playerId);
            EventBusManager.getInstance().unregister(this);
            LogUtils.e("007ck",
                    "=========>:媒体库状态回调 刷新UI 注销 EventBus");
        }
    }

    private void audioSleep(long time) {
        // sleep is Thread.sleep, so it pauses the calling thread, which is this one when called
        // from run. An interrupt is printed and swallowed, so it does not end the loop.
        try {
            sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 广播切换到指定麦位
    public void setCurrentItem(int index) {
        // Sends a broadcast through the application context with action "videoIndex" and an int
        // extra "index". Receivers registered for that action perform the switch.
        Context mContext = LiveSDKManager.getInstance().getApplication();
        Intent intent2 = new Intent();
        intent2.putExtra("index", index);
        intent2.setAction("videoIndex");
        mContext.sendBroadcast(intent2);
    }
}
