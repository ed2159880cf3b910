/*
 * Wraps a native media player behind one shared instance. getInstance builds that instance on
 * first use. The constructor sets up the native side, starts an RtpAudioPlayer that is given this
 * player, turns native debug logging off and sets the first mic counts. Most public methods pass
 * their arguments to a private native method of the same name, adding logging or narrowing casts.
 * loadLibrary must run before the first getInstance, because the constructor already calls native
 * methods. The isStop flag is shared state: closePlayer sets it, while releasePlayer, setViewSize
 * and the video render loop read it; releasePlayer also clears the instance so that the next
 * getInstance builds a fresh player.
 */
package com.eldanex.player;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.media.HardDecodec;

import java.io.File;

public class RtpMobilePlayer {
	private static final String TAG = "RtpMobilePlayer";
	/**
	 * Holds the shared instance; it is null until the first getInstance and is set back to null by
	 * releasePlayer.
	 */
	static RtpMobilePlayer mobilePlayer = null;
	/**
	 * Becomes true in closePlayer and false again only in initAudio, which runs from the
	 * constructor, so a closed player stays stopped until it is released and rebuilt.
	 */
	private boolean isStop = false;
	private boolean isViewConfig = false;
	/**
	 * Step keys for getStatisticsPlayStep, which copies the chosen key into PlayStep.key before
	 * asking the native side for the value.
	 */
	public static int STATISTICS_TYPE_PLAY_STEP_LOGIN = 1;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_VIDEO = 2;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_AUDIO = 3;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_VIDEO = 4;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_AUDIO = 5;

	public final int SO_MEDIA_PLAYER_VERSION = 1;
	public final int SO_MEDIA_VERSION = 2;
	public final int SO_MEDIA_FILTER_VERSION = 3;

	private StreamingPlayerCallBack playerCallBack;
	private RtpAudioPlayer audio;

	/**
	 * Key and value pair handed to GetStatistics: the caller sets key and reads value afterwards,
	 * and value stays 0 if nothing is written to it.
	 */
	public class PlayStep {
		public int key;
		public long value;
	}

	/**
	 * Each name is resolved by System.loadLibrary to a platform library file, and a missing one
	 * throws UnsatisfiedLinkError; no native method here can be called before this runs.
	 */
	public static void loadLibrary() {
		System.loadLibrary("Media");
		System.loadLibrary("MediaFilter");
		System.loadLibrary("ImageTransform");
		System.loadLibrary("mediaplayer");
	}

	/**
	 * Returns the same object on every call until releasePlayer clears the field, after which the
	 * full constructor runs again.
	 */
	public static RtpMobilePlayer getInstance() {
		if (mobilePlayer == null) {
			mobilePlayer = new RtpMobilePlayer();
		}
		return mobilePlayer;
	}

	/**
	 * Native init comes first so that the later calls, including ShowDebugLog and SetMicCount,
	 * reach a set-up native player; mic types 0 and 2 are the same two types that playerPlay maps
	 * to radio and private listening.
	 */
	private RtpMobilePlayer() {
		nativePlayerInit();

		initAudio();
		showDebugLog(false);
		SetMicCount((byte) 0, (short) 3);
		SetMicCount((byte) 2, (short) 45);
	}

	/**
	 * isStop is cleared before the audio player starts, so isPlayerStop reports the player as
	 * running from construction onward.
	 */
	private void initAudio() {
		audio = new RtpAudioPlayer(this);
		audio.initAudio();
		isStop = false;
		audio.start();
	}

	public void setPlayerCallBack(StreamingPlayerCallBack playerCallBack) {
		this.playerCallBack = playerCallBack;
	}

	public void playAudio(byte[] aszPackBuff, int aiPackLen) {
		LogUtils.d(TAG, "currentThreadName:" + Thread.currentThread().getName());
		LogUtils.d(TAG, "currentThreadID:" + Thread.currentThread().getId());
	}

	/**
	 * After the native create, setEnableHardDecodec(false) runs whatever isUpLoad holds, so
	 * hardware decoding is off after every create.
	 */
	public void playerCreate(long alChatRoomID, long ai64UserID, String apNickName, String apUserMd5Pwd, int awMediaVer) {
		nativePlayerCreate(alChatRoomID, ai64UserID, apNickName, apUserMd5Pwd, awMediaVer);
		LogUtils.d(TAG, "rtpPlayer create alChatRoomID:" + alChatRoomID);
		if (!LiveRoomManager.getInstance().isUpLoad) {
			setEnableHardDecodec(false);
		} else {
			setEnableHardDecodec(false);
		}
	}

	public boolean isCreate() {
		return nativePlayerIsCreated();
	}

	public void setDevPlayState(byte abyMicType, short asMicIndex, byte abyDevType, boolean bIsPlay) {
		SetDevPlayState(abyMicType, asMicIndex, abyDevType, bIsPlay);
		LogUtils.d(TAG, "rtpPlayer setDevPlayState:" + bIsPlay);
	}

	public boolean getDevPlayState(byte abyMicType, short asMicIndex, byte abyDevType) {
		return GetDevPlayState(abyMicType, asMicIndex, abyDevType);
	}

	/**
	 * Audio is released first, and closePlayer runs only if the player was not already closed, so
	 * nativeClose is not repeated; the native release follows, and clearing the instance makes
	 * this object unreachable through getInstance.
	 */
	public void releasePlayer() {
		if (audio != null) {
			audio.release();
		}
		if (!isStop) {
			closePlayer();
		}
		nativePlayerRelease();
		mobilePlayer = null;
		LogUtils.d(TAG, "rtpPlayer release!");
	}

	public RtpAudioPlayer getAudio() {
		return audio;
	}

	/**
	 * isStop is set before anything else so the render loop in RtpVideoSurfaceView stops calling
	 * renderVideo and setViewSize stops reaching native code.
	 */
	public void closePlayer() {
		isStop = true;
		if (audio != null) {
			audio.audioStop();
		}
		nativeClose();
		LogUtils.d(TAG, "rtpPlayer close!");
	}

	public boolean isPlayerStop() {
		return isStop;
	}

	/**
	 * The session key goes to the native side together with a fresh 32-byte array. The boolean
	 * from SetCmsAddr is only logged here; setCmsAddr returns it to the caller.
	 */
	public void initPlayer(byte abyMicType, short asMicIndex, String apCmsAddr, int awCmsPort, long alSessionKey, byte[] meck) {
		SetUserSessionKey(alSessionKey, new byte[32]);
		LogUtils.d(TAG, "rtpPlayer set SessionKey:" + alSessionKey);
		boolean setCmsAddr = SetCmsAddr(abyMicType, asMicIndex, apCmsAddr, awCmsPort);
		LogUtils.d(TAG, "rtpPlayer set SetCmsAddr:" + apCmsAddr + "--setCmsAddr 设置cms地址" + setCmsAddr);

	}

	public boolean getLoginState(byte abyMicType, short asMicIndex) {
		return GetCmsLoginState(abyMicType, asMicIndex);

	}

	/**
	 * Audio is unpaused for any mic type. Type 0 switches on radio listening and type 2 switches
	 * on listening for the private mic at asMicIndex; any other type returns false, so
	 * playerPlay((byte) 1, (short) 0) unpauses audio but returns false.
	 */
	public boolean playerPlay(byte abyMicType, short asMicIndex) {

		boolean isPlayer = false;
		audio.setAudioPause(false);

		LogUtils.d(TAG, "playerPlay");
		if (abyMicType == 0) {
			isPlayer = SetRadioMicListenState(true);
		} else if (abyMicType == 2) {
			isPlayer = SetPrivateMicListenState(asMicIndex, true);
		}
		return isPlayer;
	}

	/**
	 * Mirror of playerPlay: audio is paused first, then listening is switched off for type 0 or
	 * type 2, and other types return false.
	 */
	public boolean playerPause(byte abyMicType, short asMicIndex) {
		boolean isPlayer = false;
		audio.setAudioPause(true);
		LogUtils.d(TAG, "playerPause");
		if (abyMicType == 0) {
			isPlayer = SetRadioMicListenState(false);
		} else if (abyMicType == 2) {

			isPlayer = SetPrivateMicListenState(asMicIndex, false);
		}
		return isPlayer;
	}

	/**
	 * Reports only the radio listening state; private mic state is not read here.
	 */
	public boolean getPlayerState() {
		return GetRadioMicListenState();
	}

	public boolean setSpeakerInfo(byte abyMicType, short asMicIndex, long ai64UserID, long alAudioChannelID, long alVideoChannelID) {
		LogUtils.d(TAG, "rtpPlayer setSpeakerInfo ai64UserID:" + ai64UserID + " alAudioChannelID:" + alAudioChannelID + " alVideoChannelID:" + alVideoChannelID);
		return SetSpeakerInfo(abyMicType, asMicIndex, ai64UserID, alAudioChannelID, alVideoChannelID);
	}

	public boolean getSpeakerInfo(byte abyMicType, short sMicIndex, long i64SpeakerID, long alAudioStreamID, long alVideoStreamID) {
		return GetSpeakerInfo(abyMicType, sMicIndex, i64SpeakerID, alAudioStreamID, alVideoStreamID);
	}

	public boolean setCmsAddr(byte abyMicType, short asMicIndex, String apCmsAddr, int awCmsPort) {
		LogUtils.d(TAG, "rtpPlayer setCmsAddress:" + apCmsAddr + " port:" + awCmsPort);
		return SetCmsAddr(abyMicType, asMicIndex, apCmsAddr, awCmsPort);
	}

	/**
	 * Struct fields are passed by position, so their order here must match the native parameter
	 * list; a null config throws NullPointerException before anything reaches native code.
	 */
	public void setAudioConfig(byte abyMicType, short asMicIndex, STRU_AUDIO_CONFIG_INFO aoAudioConfigInfo) {
		LogUtils.e(TAG, "rtpPlayer setAudioConfig!");
		SetAudioConfig(abyMicType, asMicIndex, aoAudioConfigInfo.m_byCodeType, aoAudioConfigInfo.m_dwSamplesPerSec, aoAudioConfigInfo.m_wChannels, aoAudioConfigInfo.m_wBitsPerSample, aoAudioConfigInfo.m_wBandWidth, aoAudioConfigInfo.m_wPerPackTimes);
	}

	/**
	 * Like setAudioConfig, the fields are passed positionally and must line up with
	 * SetVideoConfig's parameters.
	 */
	public void setVideoConfig(byte abyMicType, short asMicIndex, STRU_VIDEO_CONFIG_INFO aoVideoConfigInfo) {
		LogUtils.d(TAG, "rtpPlayer setVideoConfig! asMicIndex:" + asMicIndex);
		SetVideoConfig(abyMicType, asMicIndex, aoVideoConfigInfo.m_byCodeType, aoVideoConfigInfo.m_sFrameWidth, aoVideoConfigInfo.m_sFrameHeight, aoVideoConfigInfo.m_sColorSpace, aoVideoConfigInfo.m_sFramesPerSec, aoVideoConfigInfo.m_byVideoQuality);
	}

	public int getAudioData(byte[] aszPackBuff, int anRequirLength) {
		return RenderAudio(aszPackBuff, anRequirLength);
	}

	/**
	 * RtpVideoSurfaceView uses the returned value to pick its sleep between frames: 25 ms after
	 * -1, 500 ms after 500, and 10 ms otherwise.
	 */
	public int renderVideo(byte micType, int micIndex) {
		return RenderVideo(micType, micIndex);
	}

	public void stopRenderVideo(byte micType, int micIndex) {
		StopRenderVideo(micType, micIndex);
	}

	public void resumeRenderVideo() {
		ResumeRenderVideo();
	}

	/**
	 * Skipped once closePlayer has run; the native call always receives 0 as its fifth argument.
	 */
	public void setViewSize(byte micType, int index, int width, int height) {
		if (!isStop) {
			LogUtils.e("shell", "SetViewSize");
			SetViewSize(micType, index, width, height, 0);
		}
	}

	public boolean isViewSizeConfig() {
		return isViewConfig;
	}

	/**
	 * Passes the event to the registered StreamingPlayerCallBack; events that arrive before
	 * setPlayerCallBack are logged and then dropped.
	 */
	public void playerStateCallBack(int event, int micIndex, byte micType) {
		LogUtils.d("PlayerManager", "rtpPlayer get event:" + event + " micIndex:" + micIndex);
		if (playerCallBack != null) {
			playerCallBack.videoStatus(event, micIndex, micType);
		}
	}

	public void setMicCount(byte micType, short micCount) {
		LogUtils.d(TAG, "rtpPlayer setMicCount:" + micCount + ",micType::" + micType);
		SetMicCount(micType, micCount);
	}

	public long getCurrentSpeaker(byte micType, short micIndex) {
		return GetCurrentSpeaker(micType, micIndex);
	}

	/**
	 * The log directory is created when absent before its path goes to the native side; the
	 * constructor calls this with false.
	 */
	public void showDebugLog(boolean flag) {
		File file = new File("/mnt/sdcard/KeLeLog");
		if (!file.exists()) {
			file.mkdirs();
		}
		ShowDebugLog(flag, "/mnt/sdcard/KeLeLog");
	}

	public int getAudioMicIndex() {
		return GetAudioMicIndex();
	}

	public boolean isHaveAudio(int index) {
		return IsHaveAudio((short) index);
	}

	/**
	 * GetStatistics receives the mic index, a key count of 1 and the PlayStep; for example,
	 * STATISTICS_TYPE_PLAY_STEP_LOGIN sets key to 1, and the method returns whatever value then
	 * holds.
	 */
	public long getStatisticsPlayStep(int micIndex, int playStepType) {
		PlayStep ps = new PlayStep();
		ps.key = playStepType;
		GetStatistics(micIndex, 1, ps);

		return ps.value;
	}

	/**
	 * The int arguments are narrowed, and out-of-range values wrap: a mic index of 40000 reaches
	 * native code as -25536.
	 */
	public boolean beginSpeak(int abyMicType, int asMicIndex, int aiAudioChannelID, int aiVideoChannelID) {
		return BeginSpeak((byte) abyMicType, (short) asMicIndex, aiAudioChannelID, aiVideoChannelID);
	}

	public int setCaptureData(short micIndex, byte abyDevType, byte[] apDataBuff, int aiDataLen) {
		return SetCaptureData(abyDevType, apDataBuff, aiDataLen);
	}

	public void stopSpeak(byte abyMicType, short asMicIndex) {
		StopSpeak(abyMicType, asMicIndex);
	}

	public void setVideoDataInfo(int aiWidth, int aiHeight, int aiType) {

	}

	public int getPNGdata(byte abMicType, int aiMicIndex, int[] abyRGBA, int aiLen) {
		return GetPNGdata(abMicType, aiMicIndex, abyRGBA, aiLen);
	}

	public void setServerMode(int serverType) {
		SetServerMode(serverType);
	}

	/**
	 * Hardware decoding is enabled only when it is requested and HardDecodec.CanUseHardDecodec()
	 * also returns true; passing false always disables it.
	 */
	public void setEnableHardDecodec(boolean enable) {
		SetEnableHardDecodec(enable && HardDecodec.CanUseHardDecodec());
	}

	/**
	 * 以下是JNI调用部分
	 */

	private native long GetCurrentSpeaker(byte abyMicType, short asMicIndex);

	private native void SetMicCount(byte abyMicType, short asMicCount);

	private native void SetViewSize(byte abyMicType, int asMicIndex, int awWidth, int awHeight, int awLonW);

	private native void ResumeRenderVideo();

	private native void StopRenderVideo(byte abyMicType, int asMicIndex);

	private native int RenderVideo(byte abyMicType, int asMicIndex);

	private native int RenderAudio(byte[] aszPackBuff, int anRequirLength);

	private native void SetAudioConfig(byte abyMicType, short asMicIndex, byte aszDataType, int awSampleRate, short awChannelNum, short awBitWidth, short awPackTimeLen, short awEncodeType);

	private native void SetVideoConfig(byte abyMicType, short asMicIndex, byte aszVideoType, short awVideoWidth, short awVideoHeight, short awFrameRate, short awBandWidth, byte abyVideoQuality);

	private native boolean SetCmsAddr(byte abyMicType, short asMicIndex, String apCmsAddr, int awCmsPort);

	private native boolean GetSpeakerInfo(byte abyMicType, short asMicIndex, long i64SpeakerID, long alAudioStreamID, long alVideoStreamID);

	private native boolean SetSpeakerInfo(byte abyMicType, short asMicIndex, long ai64UserID, long alAudioChannelID, long alVideoChannelID);

	private native boolean GetRadioMicListenState();

	private native boolean SetRadioMicListenState(boolean abIsListen);

	private native boolean SetPrivateMicListenState(short asMicIndex, boolean abIsListen);

	private native boolean GetCmsLoginState(byte abyMicType, short asMicIndex);

	private native void SetUserSessionKey(long alSessionKey, byte[] apEncryptKey);

	private native boolean GetDevPlayState(byte abyMicType, short asMicIndex, byte abyDevType);

	private native void SetDevPlayState(byte abyMicType, short asMicIndex, byte abyDevType, boolean abIsPlay);

	private native void nativePlayerCreate(long alChatRoomID, long ai64UserID, String apNickName, String apUserMd5Pwd, int awMediaVer);

	private native void nativePlayerRelease();

	private native boolean nativePlayerIsCreated();

	private native void nativePlayerInit();

	private native void nativeClose();

	private native int GetVersion(int aiType);

	private native boolean IsHaveAudio(short aiMicIndex);

	private native void GetStatistics(int anType, int awKeyCount, Object obj);

	private native void SetServerMode(int aiMode);

	private native void ShowDebugLog(boolean isShow, String apLogDirectPath);

	private native int GetAudioMicIndex();

	private native boolean BeginSpeak(byte abyMicType, short asMicIndex, int audioChannelID, int videoChannelID);

	private native int SetCaptureData(byte abyDevType, byte[] apDataBuff, int aiDataLen);

	private native void StopSpeak(byte abMicType, short asMicIndex);

	private native int GetPNGdata(byte abMicType, int aiMicIndex, int[] abyRGBA, int aiLen);

	private native void SetEnableHardDecodec(boolean bEnable);

}
