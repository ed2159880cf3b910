/*
 * Embeds a surface for remote live video and, while uploading, captures the microphone and camera
 * and pushes their data into the RtpMobilePlayer singleton. initPlayer creates the player and sets
 * haveRoomId, which gates the surface callbacks and the player teardown in stopPlayAV. startPlayAV
 * opens the audio device, sets up a GPU or CPU beauty filter and calls switchCamera, which starts
 * two polling threads. The video thread cuts, rotates, mirrors and filters each frame before
 * upload. Phone-call, audio-focus and network changes pause or toggle playback, and player status
 * callbacks are filtered and re-posted on the event bus.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.eldanex.avcapture.AudioCaptureInterface;
import com.eldanex.avcapture.VideoCaptureInterface;
import com.eldanex.avcapture.impl.AudioCapture;
import com.eldanex.avcapture.impl.VideoCapture;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.FinishBean;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.event.PlayerEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.logic.AVParams;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.imagetransform.ImageTransform;
import com.eldanex.mediafilter.LibFilter;
import com.eldanex.mediafilter.LibProcess;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpVideoSurfaceView;
import com.eldanex.player.StreamingPlayerCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveVideoView extends FrameLayout
        implements AudioManager.OnAudioFocusChangeListener, StreamingPlayerCallBack {
    private static final String TAG = "LiveVideoView";
    /**
     * Index into cameraSupport of the camera that is open; VideoThread reads it on each frame to
     * decide whether to mirror.
     */
    public short m_sCameraID = 0;
    /**
     * Overwritten from videoConfig in startPlayAV and passed to OpenVideoDevice as the capture
     * frame rate.
     */
    private short m_sFramesPerSec = 18;
    private AudioThread mAudioThread = null;
    private VideoThread mVideoThread = null;
    /**
     * Camera list, filled lazily by switchCamera and cleared by stopPlayAV so the next start
     * enumerates again.
     */
    public List<VideoCaptureInterface.CameraDeviceInfo> cameraSupport = null;
    private AudioCaptureInterface mAudioCapture = new AudioCapture();
    public VideoCaptureInterface mVideoCapture = new VideoCapture();
    /**
     * One-element out-parameter; OpenAudioDevice writes the audio read size into index 0, and
     * AudioThread sizes its buffer from it.
     */
    private int[] m_aiBufferLength = null;
    private int m_iSamplesPerSec = 48000;
    private short m_sChannels = 2;
    private short m_sBitsPerSample = 16;
    /**
     * CPU filter handle from LibFilter.EffectInit; reset to 0 after EffectClose in stopPlayAV.
     */
    private int FTHandle = 0;
    private int audioChannelId = 0;//讲话channel
    private int videoChannelId = 0;//摄像头channel
    public boolean isFlashOpening = false;
    /**
     * Compared with CameraDeviceInfo.m_nType in switchCamera, so it picks the camera whose type
     * matches.
     */
    public int curCameraType = 1;// 0:后置，1 前置
    private PromptDialog promptDialog;
    private boolean haveRoomId;
    public int UPLOAD_MIC_INDEX = 0;
    private int mRoomId;
    /**
     * Size of the camera preview buffer actually opened, as opposed to crop_width and cropHeight,
     * the size sent upstream.
     */
    private short buffHeight;
    private short buff_width;
    /**
     * Rotation code handed to LibProcess.ImageRoate; -1 means frames are copied without rotation.
     */
    private int cameraRotation = -1;
    /**
     * Last call state seen by VideoPhoneListener; starting at 0 (CALL_STATE_IDLE) means a first
     * idle report is ignored as a repeat.
     */
    private int callState = 0;
    private short abyMicIndex = 0;
    private PhoneStateListener phoneListener;
    private RtpVideoSurfaceView mVideoSurface;
    private RtpMobilePlayer rtpMobilePlayer;
    private boolean isHavePlay;
    private STRU_AUDIO_CONFIG_INFO audioConfig;
    private STRU_VIDEO_CONFIG_INFO videoConfig;
    private ImageTransform gpuHelper;
    private boolean supprtGpu;
    private long gpuHandler;
    private boolean isInitGpuHandler;
    private static final int WHITEVALUE = 50;
    private static final int MOPI_VALUE = 50;
    /**
     * Upload frame size, copied from videoConfig in startPlayAV; switchCamera filters preview
     * sizes by it, and VideoThread sizes its buffers from it.
     */
    private short crop_width;
    private short cropHeight;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, builds default audio and video configs that setAudioConfig and
     * setVideoConfig can replace, probes GPU support once, and wires surface lifecycle to the
     * player.
     */
    public LiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.li_room_video_view, this, true);
        phoneListener = new VideoPhoneListener();
        audioConfig = new STRU_AUDIO_CONFIG_INFO();
        audioConfig.m_byCodeType = 0x07;// 0x07
        audioConfig.m_dwSamplesPerSec = 48000;// 48000
        audioConfig.m_wBitsPerSample = 16;
        audioConfig.m_wChannels = 2;
        audioConfig.m_wBandWidth = 24;//24
        audioConfig.m_wPerPackTimes = 40;

        videoConfig = new STRU_VIDEO_CONFIG_INFO();
        videoConfig.m_sFrameHeight = 640;
        videoConfig.m_sFrameWidth = 368;
        videoConfig.m_sFramesPerSec = 12;//12
        videoConfig.m_sColorSpace = 24;
        videoConfig.m_byCodeType = 0x1A;//26
        videoConfig.m_byVideoQuality = 100;//100

        gpuHelper = new ImageTransform();
        // Decided once here; every later branch between the GPU and CPU filter reads this flag, so
        // init, per-frame work and release always take the same path.
        supprtGpu = gpuHelper.isGpuUseful();
        mVideoSurface =
                (RtpVideoSurfaceView) findViewById(R.id.li_video_surface_view);
        // Video decoding is enabled or disabled for all mic indexes only after initPlayer has set
        // haveRoomId; before that the surface events only log or post.
        mVideoSurface.setCallBack(new RtpVideoSurfaceView.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (haveRoomId) {
                    enablePlayerVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                LogUtils.d(TAG, "DVideoView VideoView surfaceChanged");
            }

            @Override

            public void surfaceDestroyedAfter(SurfaceHolder holder) {
                if (haveRoomId) {
                    disablePlayerVideo();
                }
            }

            @Override
            public void surfaceDestroyedBefore(SurfaceHolder holder) {
                // Posted whether or not a player exists, and before the surface is torn down, so
                // listeners see it ahead of disablePlayerVideo.
                EventBusManager.getInstance().post(new RoomEvent.SurfaceDestroy());
            }
        });

    }



    /**
     * Takes effect only for later calls: startPlayAV copies rates from it, and
     * setPrivateMediaConfigInfo sends it to the player.
     */
    public void setAudioConfig(STRU_AUDIO_CONFIG_INFO audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setVideoConfig(STRU_VIDEO_CONFIG_INFO config) {
        this.videoConfig = config;
    }

    /**
     * True only between a status 10 callback in videoStatus and stopAllPlayer, and only while
     * initPlayer's room flag is set.
     */
    public boolean isHavePlay() {
        return haveRoomId && isHavePlay;
    }

    public boolean hasPlayerManager() {
        return haveRoomId;
    }

    /**
     * 初始化播放器
     */
    public void initPlayer(int mRoomId, long uid) {
        // Call-state listening is registered first; a failure there is logged and does not stop
        // the player from being created.
        this.mRoomId = mRoomId;
        try {
            TelephonyManager tm = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }

        // The player is a process-wide singleton; this view becomes its callback target, so
        // videoStatus receives its status reports.
        this.rtpMobilePlayer = RtpMobilePlayer.getInstance();
        this.rtpMobilePlayer.setPlayerCallBack(this);
        this.rtpMobilePlayer.playerCreate(this.mRoomId, uid, "", "", 29);
        this.rtpMobilePlayer.setServerMode(0);
        // Set last, so surface callbacks and stopPlayAV treat the player as present only after
        // playerCreate and setServerMode have run.
        haveRoomId = true;
    }

    public void setAudioIDAddVideoID(int audioChannelId, int videoChannelID) {
        this.audioChannelId = audioChannelId;
        this.videoChannelId = videoChannelID;
    }

    /**
     * @param abyMicType    麦序类型
     * @param asMicIndex    麦序
     * @param alAudioChanID 音频channel
     * @param alVideoChanID 视频channel
     * @method 发起讲话
     */
    public boolean beginSpeak(int abyMicType, int asMicIndex, int alAudioChanID, int alVideoChanID) {
        // Channel ids are stored before the request, so they are kept even when the player reports
        // failure.
        setAudioIDAddVideoID(alAudioChanID, alVideoChanID);
        final boolean beginSpeak = rtpMobilePlayer.beginSpeak(abyMicType, asMicIndex, alAudioChanID, alVideoChanID);
        return beginSpeak;
    }

    /**
     * @param abyMicType         麦序类型
     * @param asMicIndex         麦序
     * @param ai64UserID
     * @param alSpeakerChannelID 音频channel
     * @param alVideoChannelID   视频channel
     * @return true 成功 false 失败
     * @method 用于设置非自己发起的讲话
     */
    public boolean setSpeakerInfo(byte abyMicType, short asMicIndex,
                                  long ai64UserID, long alSpeakerChannelID, long alVideoChannelID) {
        // Delegates directly; rtpMobilePlayer must already exist from initPlayer.
        return rtpMobilePlayer.setSpeakerInfo(abyMicType, asMicIndex, ai64UserID, alSpeakerChannelID, alVideoChannelID);
    }


    /**
     * Starts local capture: channel ids are reset to 0, crop size and rates are taken from the
     * current configs, a beauty filter is set up, audio capture and its thread start, then
     * switchCamera opens a camera and starts the video thread.
     */
    public void startPlayAV(int micindex) {
        audioChannelId = 0;
        videoChannelId = 0;

        // Uses the singleton directly with mic type 2; on failure nothing is opened and no filter
        // is created.
        if (!RtpMobilePlayer.getInstance().beginSpeak(2, micindex, audioChannelId, videoChannelId)) {
            LogUtils.e(TAG, "QIQIAV beginSpeak false");
            return;
        }
        //视频配置
        crop_width = videoConfig.m_sFrameWidth;
        cropHeight = videoConfig.m_sFrameHeight;
        LogUtils.e(TAG, "QIQIAV crop_width" + crop_width + "  cropHeight = " + cropHeight);

        if (supprtGpu) {
            Log.i("Filter", "init gpu filter");
            gpuHandler = gpuHelper.initBeauty(crop_width, cropHeight, 45, 55, 3, 1);
            isInitGpuHandler = true;
        } else {
            Log.i("Filter", "init cpu filter");
            // CPU path: one effect handle sized to the crop, configured with option 5 (in/out
            // image types) and option 7 (smoothing and whitening, both 50 here).
            FTHandle = LibFilter.EffectInit(crop_width, cropHeight);
            LibFilter.ImageTypeInfo info = new LibFilter.ImageTypeInfo();
            info.m_iInType = 3;
            info.m_iOutType = 1;
            LibFilter.EffectSetOptions(FTHandle, 5, info);
            LibFilter.BeautyMagicInfo magicInfo = new LibFilter.BeautyMagicInfo();
            magicInfo.m_iEnable = 1;
            magicInfo.m_iSmoothValue = MOPI_VALUE;
            magicInfo.m_iWhiteValue = WHITEVALUE;
            LibFilter.EffectSetOptions(FTHandle, 7, magicInfo);
        }

        m_sFramesPerSec = videoConfig.m_sFramesPerSec;

        m_iSamplesPerSec = audioConfig.m_dwSamplesPerSec;
        m_sChannels = audioConfig.m_wChannels;
        m_sBitsPerSample = audioConfig.m_wBitsPerSample;

        try {
            m_aiBufferLength = new int[1];
            final AudioCaptureInterface.OpenAudioDeviceReturn retAudio = mAudioCapture.OpenAudioDevice(
                    m_iSamplesPerSec, m_sChannels, m_sBitsPerSample, m_aiBufferLength);

            if (retAudio == AudioCaptureInterface.OpenAudioDeviceReturn.OPEN_DEVICE_SUCCESS) {
                // A running audio thread is reused, so calling startPlayAV twice does not start a
                // second reader.
                if (mAudioThread == null || !mAudioThread.isAlive()) {
                    mAudioThread = new AudioThread();
                    mAudioCapture.StartAudioCapture();
                    mAudioThread.start();
                }
            }
            switchCamera(curCameraType);
        } catch (Throwable e) {
            stopPlayAV();
            showSureDialog(getContext().getString(R.string.sdk_room_allow_mic,
                    getContext().getString(R.string.app_name)));
            return;
        }

    }


    /**
     * @param a_iCameraType 0 后置
     *                      1 前置
     */
    public void switchCamera(int a_iCameraType) {
        // Cleared before any camera is opened; a camera whose rotation is not one of 90, 180 or
        // 270 keeps the -1 set here.
        isFlashOpening = false;
        cameraRotation = -1;
        if (cameraSupport == null) {
            try {
                cameraSupport = mVideoCapture.EnumerateCameraDevice();
            } catch (Throwable e) {
                stopPlayAV();
                showSureDialog(getContext().getString(R.string.sdk_room_allow_camera,
                        getContext().getString(R.string.app_name)));
                return;
            }
        }
        if (cameraSupport == null) {// 不存在摄像头
            return;
        }
        int[] iBufferLen = new int[1];
        for (int i = 0; i < cameraSupport.size(); ++i) {
            if (cameraSupport.get(i).m_nType == a_iCameraType) {
                VideoCaptureInterface.OpenVideoDeviceReturn retVideo = VideoCaptureInterface.OpenVideoDeviceReturn.OPEN_ERROR_UNKNOWN;

                int rotation = cameraSupport.get(i).m_nRotation;
                // Crop sides are normalised to short and long, so a 368x640 or 640x368 crop both
                // give cw=368 and ch=640.
                int cw = Math.min(crop_width, cropHeight);
                int ch = Math.max(crop_width, cropHeight);
                float _target_ratio = (float) cw / ch;
                final List<Camera.Size> sizelist = cameraSupport.get(i).m_lsPreviewSize;
                List<VideoSize> savelist = new ArrayList<>();
                // keep only preview sizes that cover the crop area once rotated
                for (Camera.Size size : sizelist) {
                    // For a sensor rotated by 90 or 270, preview width and height swap. Example
                    // with crop 368x640: a 640x480 preview at rotation 90 gives vw=480, vh=640 and
                    // is kept; at rotation 0 it gives vh=480 < 640 and is dropped.
                    int vw = rotation % 180 == 0 ? size.width : size.height;
                    int vh = rotation % 180 == 0 ? size.height : size.width;
                    if (vw >= cw && vh >= ch) {
                        savelist.add(new VideoSize(size.width, size.height));
                    }
                }
                // Ascending by height then width, so index 0 is the smallest preview that still
                // covers the crop.
                Collections.sort(savelist);
                // A camera with no preview covering the crop is skipped, and the open one stays.
                if (savelist.isEmpty()) {
                    continue;
                }
                // The old thread is stopped and joined before the device is closed, so it no
                // longer reads frames from a closing camera; its buffers were sized for the
                // previous preview.
                if (mVideoThread != null && mVideoThread.isAlive()) {
                    mVideoThread.stopThread();
                    try {
                        mVideoThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mVideoCapture.CloseVideoDevice();

                VideoSize video_size = savelist.get(0);
                // Preview size must be set before a new VideoThread is created, since its field
                // initialisers size m_nv21Data from buff_width and buffHeight.
                buff_width = (short) video_size.src_width;
                buffHeight = (short) video_size.srcHeight;


                // Up to three open attempts; only an exception sleeps 100 ms before retrying,
                // while an unsuccessful return code retries at once. retVideo keeps the last
                // result.
                for (int t = 0; t < 3; ++t) {
                    boolean openSucc = false;
                    try {
                        retVideo = mVideoCapture.OpenVideoDevice(i, buff_width, buffHeight, m_sFramesPerSec, iBufferLen);
                        openSucc = retVideo == VideoCaptureInterface.OpenVideoDeviceReturn.OPEN_DEVICE_SUCCESS;
                    } catch (Exception e) {
                        openSucc = false;
                        SystemClock.sleep(100);
                    }
                    if (openSucc) {
                        break;
                    }
                }


                if (retVideo == VideoCaptureInterface.OpenVideoDeviceReturn.OPEN_DEVICE_SUCCESS) {
                    // Maps sensor degrees to ImageRoate codes: 90→1, 180→2, 270→3; 0 and any other
                    // value mean no rotation (-1).
                    switch (cameraSupport.get(i).m_nRotation) {
                        case 0:
                            cameraRotation = -1;
                            break;
                        case 90:
                            cameraRotation = 1;
                            break;
                        case 180:
                            cameraRotation = 2;
                            break;
                        case 270:
                            cameraRotation = 3;
                            break;
                        default:
                            cameraRotation = -1;
                            break;
                    }
                    m_sCameraID = (short) i;
                    mVideoCapture.StartVideoCapture();
                    mVideoCapture.FocusByCameraPoint(0, 0);
                    // Only one video thread runs at a time. A camera switch stops it above, so a
                    // new one starts with buffers sized for the chosen preview.
                    if (mVideoThread == null || !mVideoThread.isAlive()) {
                        mVideoThread = new VideoThread();
                        mVideoThread.start();
                    }

                    // Stops at the first camera that opened; if all three attempts failed the loop
                    // goes on to the next camera of the same type.
                    break;
                }
            }
        }
    }

    /**
     * Preview candidate ordered by height, then by width. Example: 640x480 sorts before 720x480
     * (same height, 640-720 < 0), and both before 640x720.
     */
    class VideoSize implements Comparable<VideoSize> {

        public VideoSize(int src_width, int srcHeight) {
            this.src_width = src_width;
            this.srcHeight = srcHeight;
        }

        private int src_width;
        private int srcHeight;

        @Override
        public int compareTo(@NonNull VideoSize another) {
            if (srcHeight == another.srcHeight) {
                return src_width - another.src_width;
            } else {
                return srcHeight - another.srcHeight;
            }
        }
    }

    /**
     * Polls the camera about once per millisecond and turns each frame into an upload frame: cut
     * to the crop size, rotate, mirror for non-back cameras, apply the beauty filter, then hand it
     * to the player as media type 1. Buffers are sized when the thread object is created.
     */
    class VideoThread extends Thread {
        private volatile boolean m_bExit = false;
        /**
         * width*height*3/2 bytes per frame; with a 368x640 crop each crop buffer is 368*640*3/2 =
         * 353280 bytes.
         */
        byte[] m_nv21Data = new byte[buff_width * buffHeight * 3 / 2];
        byte[] m_CutData = new byte[crop_width * cropHeight * 3 / 2];
        byte[] m_RoatepData = new byte[crop_width * cropHeight * 3 / 2];
        byte[] m_MirrorData = new byte[crop_width * cropHeight * 3 / 2];
        byte[] m_420pData = new byte[crop_width * cropHeight * 3 / 2];
        volatile int frameCount = 0;
        /**
         * Fixed at creation; at 12 fps frameCount counts 0..119 and wraps to 0 at 120.
         */
        int frameTenPer = m_sFramesPerSec * 10;

        @Override
        public int countStackFrames() {
            return super.countStackFrames();
        }

        @Override
        public void run() {
            super.run();
            LogUtils.i(TAG, "VideoThread while (!m_bExit = " + m_bExit);
            // m_bExit is volatile so stopThread from another thread ends the loop after the
            // current frame.
            while (!m_bExit) {
                try {
                    sleep(1, 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Frames that are not ready are skipped; the loop just polls again.
                VideoCaptureInterface.GetFrameDataReturn ret = mVideoCapture.GetFrameData(m_nv21Data,
                        m_nv21Data.length);
                if (ret == VideoCaptureInterface.GetFrameDataReturn.RET_SUCCESS) {
                    frameCount++;
                    if (frameCount >= frameTenPer) {
                        frameCount = 0;
                    }
                    // Cuts the preview buffer down to the crop size; the crop is passed height
                    // first, then width.
                    LibProcess.ImageCut(m_nv21Data, m_CutData, buff_width, buffHeight, cropHeight, crop_width, 1);
                    if (cameraRotation != -1) {
                        LibProcess.ImageRoate(m_CutData, m_RoatepData, cropHeight, crop_width, cameraRotation);
                    } else {
                        System.arraycopy(m_CutData, 0, m_RoatepData, 0, m_CutData.length);
                    }

                    // Type 0 is the back camera; any other type (front) is mirrored, otherwise the
                    // frame is copied so m_MirrorData is always filled for the filter.
                    if (cameraSupport.get(m_sCameraID).m_nType != 0) {// 前置
                        LibProcess.ImageMirror(m_RoatepData, m_MirrorData, crop_width, cropHeight);
                    } else {
                        System.arraycopy(m_RoatepData, 0, m_MirrorData, 0, m_RoatepData.length);
                    }

                    // The filter writes into m_420pData, which is the buffer that is uploaded.
                    if (supprtGpu) {
                        // 美颜
                        gpuHelper.beauty(gpuHandler, m_MirrorData, m_420pData);
                        isInitGpuHandler = true;
                    } else {
                        LibFilter.Effect(FTHandle, m_MirrorData, m_MirrorData.length, m_420pData, m_420pData.length);
                    }

                    // Checked again so a frame finished after stopThread is not pushed to the
                    // player.
                    if (!m_bExit) {
                        RtpMobilePlayer.getInstance().setCaptureData((short) UPLOAD_MIC_INDEX, (byte) 1, m_420pData,
                                crop_width * cropHeight * 3 / 2);
                    }
                }
            }
        }

        public void stopThread() {
            this.m_bExit = true;
        }
    }

    /**
     * Polls the audio device about once per millisecond and pushes each successful read to the
     * player as media type 0, using the length the device reported rather than the buffer size.
     */
    class AudioThread extends Thread {
        private volatile boolean m_bExit = false;

        @Override
        public void run() {
            super.run();

            int[] iBufferLength = new int[1];
            // Sized from the length OpenAudioDevice returned, so this thread must start only after
            // a successful open, as startPlayAV does.
            byte[] AudioBuffer = new byte[m_aiBufferLength[0]];
            while (!m_bExit) {
                try {
                    sleep(1, 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                AudioCaptureInterface.GetAudioDataReturn ret = mAudioCapture.GetAudioData(AudioBuffer,
                        m_aiBufferLength[0], iBufferLength);
                if (ret == AudioCaptureInterface.GetAudioDataReturn.RET_SUCCESS) {
                    RtpMobilePlayer.getInstance().setCaptureData((short) UPLOAD_MIC_INDEX, (byte) 0, AudioBuffer,
                            iBufferLength[0]);
                }
            }
        }

        public void stopThread() {
            this.m_bExit = true;
        }
    }

    /**
     * Each capture thread is stopped and joined before both devices are closed, so no thread is
     * still reading from a closed device; the result is always 0.
     */
    private int closeCapture() {
        if (this.mAudioCapture.IsStartAudioCapture()) {
            mAudioThread.stopThread();
            try {
                mAudioThread.join();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (this.mVideoCapture.IsStartVideoCapture()) {
            mVideoThread.stopThread();
            try {
                mVideoThread.join();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ;
        }
        mAudioCapture.CloseAudioDevice();
        mVideoCapture.CloseVideoDevice();

        return 0;
    }


    /**
     * 关闭录音,播放器
     */
    public void stopPlayAV() {
        if (LiveRoomManager.getInstance().isUpLoad) {
            try {
                closeCapture();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release follows the same GPU/CPU choice made at init; the GPU handle is freed only
            // if initBeauty or a beauty call marked it initialised.
            if (supprtGpu) {
                Log.i("Filter", "close gpu filter");
                if (isInitGpuHandler) {
                    gpuHelper.releaseBeauty(gpuHandler);
                }
                gpuHelper.close();
                isInitGpuHandler = false;
            } else {
                Log.i("Filter", "close cpu filter");
                LibFilter.EffectClose(FTHandle);
            }
            // Cleared so the next switchCamera enumerates cameras again.
            cameraSupport = null;
            FTHandle = 0;
        }
        // haveRoomId is cleared last, so surface callbacks stop touching the player only after it
        // has been released.
        if (haveRoomId) {
            releaseAudioFocus();
            stopAllPlayer();
            haveRoomId = false;
        }
    }

    /**
     * 弹出提示并退出录制
     *
     * @param msg 提示消息
     */
    public void showSureDialog(String msg) {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog = new PromptDialog(getContext());
        promptDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                promptDialog.dismiss();
                EventBusManager.getInstance().post(new FinishBean(0, 20000));
            }
        });
        promptDialog.setMessage(msg);
        promptDialog.show();
    }

    /**
     * Starts playback from a media server: ignored for a null address, an empty IP or a
     * non-positive port. The mic index stored here is also the one play later passes to
     * playerPlay.
     */
    public void setCmsAddress(int micIndex, CMSAddress cmsAddress, long alSessionKey) {
        if (cmsAddress == null) {
            return;
        }
        if (!TextUtils.isEmpty(cmsAddress.roomIp) && cmsAddress.roomPort > 0) {
            this.abyMicIndex = (short) micIndex;
            LogUtils.i(TAG, "setCmsAddress " + cmsAddress.roomIp + ":" + cmsAddress.roomPort);
            rtpMobilePlayer.initPlayer(cmsAddress.m_byMicType, (short) micIndex, cmsAddress.roomIp, cmsAddress.roomPort,
                    alSessionKey, null);
            LogUtils.d(TAG,
                    "DVideoView 初始化成功,麦序:" + (short) micIndex + "SessionKey:" + alSessionKey);
            rtpMobilePlayer.playerPlay(cmsAddress.m_byMicType, abyMicIndex);
        }

    }

    /**
     * Sends the current audio and video configs to the player for one mic and fixes the surface
     * buffer to the config frame size (368x640 with the defaults). Does nothing before initPlayer.
     */
    public void setPrivateMediaConfigInfo(int micIndex, byte micType) {

        Log.i(TAG, "config width:" + videoConfig.m_sFrameWidth + " height:" + videoConfig.m_sFrameHeight);

        if (rtpMobilePlayer != null) {
            rtpMobilePlayer.setAudioConfig(micType, (short) micIndex, audioConfig);
            rtpMobilePlayer.setVideoConfig(micType, (short) micIndex, videoConfig);
            final int ogn_width = videoConfig.m_sFrameWidth;
            final int ognHeight = videoConfig.m_sFrameHeight;

            mVideoSurface.setStreamingPlayer(micIndex, rtpMobilePlayer);
            this.mVideoSurface.getHolder().setFixedSize(ogn_width, ognHeight);
            rtpMobilePlayer.setViewSize((byte) 2, micIndex, ogn_width, ognHeight);
        }

    }


    /**
     * 播放指定麦序
     */
    public void micOnOff(int micIndex) {
        Monitor.log("PlayerManager::micOnOff");
        play(micIndex);
    }

    /**
     * Re-announces the speaker with mic type 2 and both channel ids from the room manager, enables
     * device 1 for that mic, resumes play and starts the surface GL thread. The speaker id is the
     * anchor when not uploading and this user's uid when uploading.
     */
    private void play(int micIndex) {
        byte abyMicType = 2;
        short asMicIndex = (short) micIndex;//主播的麦序
        long i64SpeakerID;
        if (!LiveRoomManager.getInstance().isUpLoad) {
            i64SpeakerID = LiveRoomManager.getInstance().anchorId;
        } else {
            i64SpeakerID = LiveSDKManager.getInstance().getUid();
        }

        long alAudioChannelID = LiveRoomManager.getInstance().alAudioChannelID;
        long alVideoChannelID = LiveRoomManager.getInstance().alVideoChannelID;
        // 更新控制流
        rtpMobilePlayer.setSpeakerInfo(abyMicType, asMicIndex, i64SpeakerID,
                alAudioChannelID, alVideoChannelID);
        LogUtils.e(TAG, "1057回包 abyMicType=" + abyMicType + "asMicIndex=" + asMicIndex
                + "i64SpeakerID=" + i64SpeakerID + "alAudioChannelID="
                + alAudioChannelID + "alVideoChannelID" + alVideoChannelID);
        // 更新控制流状态
        rtpMobilePlayer.setDevPlayState(abyMicType, asMicIndex,
                (byte) 1, true);
        // Uses the mic index last stored by setCmsAddress; setSpeakerInfo and setDevPlayState
        // above use the micIndex argument.
        rtpMobilePlayer.playerPlay(abyMicType, abyMicIndex);
        mVideoSurface.startGLThread();
    }

    /**
     * Call-state listening is removed and the player closed, released and nulled; the methods
     * below that check for null become no-ops until initPlayer runs again.
     */
    public void stopAllPlayer() {
        isHavePlay = false;
        try {
            TelephonyManager tm = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }
        if (rtpMobilePlayer != null) {
            // closePlayer runs only if the player is not already stopped; releasePlayer runs
            // either way.
            if (!rtpMobilePlayer.isPlayerStop()) {
                rtpMobilePlayer.closePlayer();
            }
            rtpMobilePlayer.releasePlayer();
            rtpMobilePlayer = null;
        }

        if (mVideoSurface != null) {
            mVideoSurface.release();
        }

    }

    /**
     * 网络切换
     *
     * @param hasNetWork
     * @returnType void
     */
    public void onNetWorkChanged(boolean hasNetWork) {
        if (!hasNetWork) {
            stopPlayer();
        }
    }

    public void releaseAudioFocus() {
        AudioManager am = (AudioManager) LiveSDKManager.getInstance().getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(this);
    }

    /**
     * All three loss kinds, including the duckable one, mute audio for every mic index; all three
     * gain kinds unmute it. Other values are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils.i(TAG, "pauseOtherPlayers focusChange = " + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                disablePlayerAudio();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                enablePlayerAudio();
                break;
        }
    }

    /**
     * Third argument 0 here and in enablePlayerAudio, 1 in the two video methods; each applies to
     * every index in AVParams.MIC_INDEX with mic type 0.
     */
    public void disablePlayerAudio() {
        if (rtpMobilePlayer != null) {
            LogUtils.i(TAG, "disablePlayeraudio");
            for (int anchorID : AVParams.MIC_INDEX) {
                rtpMobilePlayer.setDevPlayState(
                        (byte) 0, (short) anchorID,
                        (byte) 0, false);
            }
        }
    }

    public void enablePlayerAudio() {
        if (rtpMobilePlayer != null) {
            LogUtils.i(TAG, "enablePlayeraudio");
            for (int anchorID : AVParams.MIC_INDEX) {
                rtpMobilePlayer.setDevPlayState(
                        (byte) 0, (short) anchorID,
                        (byte) 0, true);
            }
        }
    }

    /**
     * Synchronized with enablePlayerVideo, so surface create and destroy callbacks cannot
     * interleave their per-index updates.
     */
    public synchronized void disablePlayerVideo() {
        if (rtpMobilePlayer != null) {
            for (int anchorID : AVParams.MIC_INDEX) {
                rtpMobilePlayer.setDevPlayState(
                        (byte) 0, (short) anchorID,
                        (byte) 1, false);
            }
        }
    }

    public synchronized void enablePlayerVideo() {
        if (rtpMobilePlayer != null) {
            for (int anchorID : AVParams.MIC_INDEX) {
                rtpMobilePlayer.setDevPlayState(
                        (byte) 0, (short) anchorID,
                        (byte) 1, true);
            }
        }
    }

    private void stopPlayer() {
        if (rtpMobilePlayer != null) {
            rtpMobilePlayer.playerPause((byte) 2,
                    LiveRoomManager.getInstance().micIndex);
        }
    }

    /**
     * Pauses the player while the phone rings or a call is active, and replays the room's mic when
     * the line goes idle. Repeated reports of the same state are ignored.
     */
    class VideoPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (callState != state) {
                callState = state;
            } else {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 空闲
                    // Calls play without a null check on the player, so this path relies on the
                    // listener being removed in stopAllPlayer when the player is released.
                    play(LiveRoomManager.getInstance().micIndex);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 响铃中
                    if (rtpMobilePlayer != null) {
                        rtpMobilePlayer.playerPause(
                                (byte) 2, LiveRoomManager.getInstance().micIndex);
                    }
                    LogUtils.i(TAG, "call disable video");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接听中
                    if (rtpMobilePlayer != null) {
                        rtpMobilePlayer.playerPause(
                                (byte) 2, LiveRoomManager.getInstance().micIndex);
                    }
                    LogUtils.i(TAG, "call disable video");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void videoStatus(int status, int index, byte micType) {
        // Passes when (micType != 0 or status is 8001) and (not uploading or status is not 8001).
        // So micType 0 passes only with 8001 while not uploading, 8001 is always dropped while
        // uploading, and other mic types pass for every other status.
        if (!((micType != 0 || status == 8001) && (!LiveRoomManager.getInstance().isUpLoad || status != 8001))) {
            return;
        }
        // Status 10 marks that playback has started, which isHavePlay reports until stopAllPlayer.
        if (status == 10) {
           isHavePlay = true;
        }

        PlayerEvent event = new PlayerEvent();
        event.event = status;
        event.index = index;
        EventBusManager.getInstance().post(event);
    }


}
