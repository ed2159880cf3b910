/*
 * Keeps a media-server session alive over RTP/UDP for one room and mic slot. socketInit creates
 * the RtpTrans and stores the server address. reqRegister then sends packet 103 every 5 s until a
 * 97 or 104 response reports success. After that, a keep-alive loop runs every 3 s: it sends
 * packet 98 once 5 s pass with no response, and re-registers or re-logs in after 30 s. regTask and
 * keepAliveTask share mCmdHandler, and each clears its queue before posting, so at most one of
 * them is ever pending. packId, mSessionKey and regSessionKey are static, so every instance shares
 * them.
 */
package com.eldanex.commerce.sdk.room;

import android.os.Handler;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_ALIVE_RS;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_MIC_RECV_STATE_CHG_RS;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_REGISTER_RS;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_SPEAKER_CHANNEL_RS;
import com.eldanex.commerce.sdk.room.rtp.RtpReceiveListener;
import com.eldanex.commerce.sdk.room.rtp.RtpTrans;

import java.io.IOException;

public class MediaCmdHandler implements PackConstants,RtpReceiveListener {
	public static final String TAG = "MediaCmdHandler";

	// 心跳保活超时时长 单位ms
	private static final int MAX_ALIVE_INTERVAL = 30 * 1000;
	// 发送心跳包间隔 单位ms
	private static final int KEEP_ALIVE_INTERVAL = 5 * 1000;
	// 注册发送间隔 单位ms
	private static final int REG_DETECT_INTERVAL = 5 * 1000;

	/**
	 * Incremented on every registration packet and never reset, not even by close.
	 */
	public static long packId = 0;

	public static String mSessionKey = "";
	/**
	 * Session key from a successful register response. Every later request (unregister, mic state,
	 * upload, keep-alive) carries it.
	 */
	public static long regSessionKey = 0;

	private short mPortNumber;
	private String mIpAddress;

	private RtpTrans mRtpNetTrans;
	private long mRoomId;
	private long mAudioChannelId;
	private long mVideoChannelId;
	private byte mMicType;
	private short mMicIndex;
	private short mClientVersion;
	// 注册用的userInfo
	private RoomUser mRoomUser;

	/**
	 * Time of the last register or keep-alive response. A value of 0 means no response is counted
	 * yet; doSendKeepAlive uses this.
	 */
	private long lastReceiveTime;
	private Handler mCmdHandler;

	private RoomManager mRoomManager;

	/**
	 * Stays false until a register response has result 0. While false, regTask keeps resending.
	 */
	private boolean mIsRegisterSuccess;

	public void setRoomManager(RoomManager roomManager) {
		this.mRoomManager = roomManager;
	}

	public MediaCmdHandler() {
		mCmdHandler = new Handler();
	}

	public void setRoomUser(RoomUser roomUser) {
		mRoomUser = roomUser;
	}

	public void setChannelId(long audio, long video) {

		mAudioChannelId = audio;
		mVideoChannelId = video;
	}

	public void setMicIndex(short mic) {
		mMicIndex = mic;
	}

	/**
	 * Must run before reqRegister, because send does nothing while mRtpNetTrans is null. The
	 * RtpTrans is created only once and reused until close. The room user is refreshed from
	 * LiveSDKManager on every call.
	 */
	public void socketInit(String ip, short port) {
		LogUtils.d(TAG, "MediaCmdHandler socketInit ip : " + ip + " , port : "
				+ port);
		mIpAddress = ip;
		this.mPortNumber = port;
		// 初始化udp
		if (mRtpNetTrans == null) {
			mRtpNetTrans = new RtpTrans();
			mRtpNetTrans.createRtpNetTrans();
			mRtpNetTrans.setReceiveListener(this);
		}
		mRoomUser = LiveSDKManager.getInstance().getRoomUser();
	}

	/**
	 * Cancels both scheduled tasks and closes RTP. The static packId and regSessionKey are not
	 * cleared here.
	 */
	public synchronized void close() {
		LogUtils.d(TAG, "MediaCmdHandler close micIndex = " + mMicIndex);

		this.mIsRegisterSuccess = false;
		this.mIpAddress = "";
		this.mPortNumber = 0;
		this.mRoomId = 0;
		this.mMicType = 0;
		this.mMicIndex = 0;
		this.mClientVersion = 0;
		this.mAudioChannelId = 0;
		this.mVideoChannelId = 0;
		if (mRtpNetTrans != null) {
			mRtpNetTrans.close();

			mRtpNetTrans = null;
		}
		if (mCmdHandler != null) {
			mCmdHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * setRoomManager must be called first, because the log line dereferences mRoomManager.
	 * Clearing the queue stops any running keep-alive loop, and registration restarts immediately
	 * with the new parameters.
	 */
	public void reqRegister(long roomId, String sessionKey, byte micType,
			short micIndex, short clientVer) {
		LogUtils.d(TAG, "DVideoView MediaCmdHandler sendReg mIsRegisterSuccess = " + mIsRegisterSuccess + ",isupload :" + mRoomManager.isUpload());
		mRoomId = roomId;

		mSessionKey = sessionKey;
		mMicType = micType;
		mMicIndex = micIndex;
		mClientVersion = clientVer;
		mIsRegisterSuccess = false;
		mCmdHandler.removeCallbacksAndMessages(null);
		regTask.run();
	}

	// 未注册成功时发送注册包，并定时重发
	private Runnable regTask = new Runnable() {
		@Override
		public void run() {
			// With no room user, or once registered, the task neither sends nor reschedules. This
			// ends the retry loop.
			if (mRoomUser != null && !mIsRegisterSuccess) {
				Monitor.log("MediaCmdHandler::regTask:reg");
				LogUtils.d(TAG,
						"DVideoView MediaCmdHandler regTask packId = " + packId);
				short requestId = 103;
				ByteBuffer bf = new ByteBuffer();
				bf.writeShort(requestId);
				bf.writeLong(packId++);
				// The room id is narrowed to an int here, but it is written as a long in packets
				// 91 and 93.
				bf.writeInt((int) mRoomId);
				bf.writeLong(mRoomUser.uid);
				bf.writeInt(0);// 类型
				bf.writeByte(mMicType);
				bf.writeShort(mMicIndex);
				bf.writeShort(mClientVersion);
				bf.writeInt(262144);
				// The session hex string is decoded to bytes and sent with a short length prefix.
				byte[] sess = Utils.hexStringToBytes(mRoomUser.meck);
				short len = (short) sess.length;
				bf.writeShort(len);
				bf.write(sess, 0, len);
				byte[] data = bf.toByteArray();
				send(data);
				// Clearing first ensures only this retry is pending, so it fires again in 5 s.
				mCmdHandler.removeCallbacksAndMessages(null);
				mCmdHandler.postDelayed(this, REG_DETECT_INTERVAL);
			}
		}
	};

	/**
	 * Packet 99 is sent once with no retry. It uses the room id as an int and the registered
	 * session key.
	 */
	public void reqUnregister() {

		if (mRoomUser != null) {
			ByteBuffer bf = new ByteBuffer();
			short requestId = 99;
			bf.writeShort(requestId);
			bf.writeInt((int) mRoomId);
			bf.writeLong(mRoomUser.uid);
			bf.writeLong(regSessionKey);
			send(bf.toByteArray());
		}
	}

	/**
	 * 是否接收视频
	 * 
	 * @param isOnlySound
	 */
	public void setOnlySound(boolean isOnlySound) {
		// 只接收声音
		if (isOnlySound) {
			// 音频不变 视频不接收
			reqChangeMicState((byte) 7, (byte) 0);
		} else {
			// Audio is always sent as 7. Video is 0 when only sound is wanted and 7 otherwise.
			reqChangeMicState((byte) 7, (byte) 7);
		}
	}

	public void reqChangeMicState(byte audioRecvState, byte videoRecvState) {

		if (mRoomUser != null) {
			ByteBuffer bf = new ByteBuffer();
			short requestId = 93;
			bf.writeShort(requestId);
			// The current time in ms fills the pack-id field of packet 93.
			bf.writeLong(System.currentTimeMillis());
			bf.writeInt(0);// packtypeid
			bf.writeLong(regSessionKey);
			bf.writeLong(mRoomUser.uid);
			bf.writeLong(mRoomId);
			// 音频接收状态
			bf.writeByte(audioRecvState);
			// 视频接收状态
			bf.writeByte(videoRecvState);
			bf.writeInt(0);
			bf.writeShort((short) 1);
			LogUtils.d(
					TAG,
					"DVideoView MediaCmdHandler changeMicState micIndex = "
							+ mMicIndex);
			send(bf.toByteArray());
		}
	}

	/**
	 * Packet 91. The int channel ids are widened to longs, width and height are narrowed to
	 * shorts, and the frame rate to a byte.
	 */
	public synchronized void reqUploadMedia(int micIndex, int audioChannelId,
			int videoChannelId, int videoWidth, int videoHeight, int videoframerate) {
		if (mRoomUser != null) {
			ByteBuffer bf = new ByteBuffer();
			short requestId = 91;
			bf.writeShort(requestId);
			bf.writeLong(System.currentTimeMillis());
			bf.writeInt(0);// packtypeid
			bf.writeLong(regSessionKey);
			bf.writeLong(mRoomUser.uid);
			bf.writeLong(mRoomId);
			bf.writeByte((byte) micIndex);
			// 普通模式 上传音频通道id
			bf.writeLong(audioChannelId);
			// 普通模式 上传视频通道id
			bf.writeLong(videoChannelId);
			bf.writeShort((short) videoWidth);
			bf.writeShort((short)videoHeight);
			bf.writeByte((byte)videoframerate);
			// 普通模式下总返回false
			bf.writeByte((byte) 0);
			Monitor.log("MediaCmdHandler::reqUploadMedia");
			LogUtils.d(TAG, "QIQIAV: reqUploadMedia " + mMicIndex + "roomid"
					+ mRoomId + "audioChannelId" + audioChannelId
					+ ",regSessionKey :" + regSessionKey);
			send(bf.toByteArray());
		}
	}

	// 普通心跳包
	private void reqKeepAlive() {
		// Packet 98 echoes the stored audio and video channel ids set through setChannelId or
		// setChannel.
		if (mRoomUser != null) {

			short requestId = 98;
			ByteBuffer bf = new ByteBuffer();
			bf.writeShort(requestId);
			bf.writeInt((int) mRoomId);
			bf.writeLong(mRoomUser.uid);

			bf.writeLong(regSessionKey);
			bf.writeLong(mAudioChannelId);
			bf.writeLong(mVideoChannelId);
			byte[] data = bf.toByteArray();
			LogUtils.d(TAG, "DVideoView MediaCmdHandler keepAlive mAudioChannelId = "
					+ mAudioChannelId + ",regSessionKey :" + regSessionKey);
			send(data);
		}
	}

	/**
	 * This only works after socketInit has set the address and created the RTP transport.
	 */
	private void send(byte[] data) {
		if (mRtpNetTrans != null) {
			mRtpNetTrans.sendDataByRtp(data, mIpAddress, mPortNumber, true,
					true);
		}

	}

	public void setChannel(long audioChannelId, long videoChannelId) {
		this.mAudioChannelId = audioChannelId;
		this.mVideoChannelId = videoChannelId;
	}

	/**
	 * Dispatches on a leading short type. Types 97 and 104 both complete registration and start
	 * the keep-alive loop. 104 also notifies the room manager whatever its result. 98 refreshes
	 * lastReceiveTime. 92 hands the new speaker channel to the room manager. 100 asks the room
	 * manager to rejoin with its mic key. All exceptions are swallowed.
	 */
	public void onReceiveData(byte[] data) {
		try {
			ByteBuffer bb = new ByteBuffer(data);
			int type = bb.readShort();
			BaseStruct pack2 = null;
			switch (type) {
			case 97:// 高清普通模式注册
				pack2 = new STRU_CL_MS_REGISTER_RS();
				pack2.serialize(bb);
				lastReceiveTime = System.currentTimeMillis();
				STRU_CL_MS_REGISTER_RS rs1 = (STRU_CL_MS_REGISTER_RS) pack2;
				if (rs1.m_byResult == 0x00) {
					mIsRegisterSuccess = true;
					regSessionKey = rs1.m_i64SessionKey;
					LogUtils.d(TAG, "DVideoView MediaCmdHandler regFinish regSessionKey = "
							+ regSessionKey + ",packId :" + rs1.m_i64PackID);
					startKeepAliveTask();
				}
				break;

			case 98:
				LogUtils.d(TAG, "DVideoView MediaCmdHandler KeepAlive RS micIndex = "
						+ mMicIndex);
				lastReceiveTime = System.currentTimeMillis();
				pack2 = new STRU_CL_MS_ALIVE_RS();
				pack2.serialize(bb);
				break;
			case 94:// 只有音频 视频质量下降
				pack2 = new STRU_CL_MS_MIC_RECV_STATE_CHG_RS();
				pack2.serialize(bb);
				break;
			case 92:// 上传通道

				Monitor.log("MediaCmdHandler::onReceiveData:PACK_CL_MS_SPEAKER_CHANNEL_RS");
				STRU_CL_MS_SPEAKER_CHANNEL_RS speakRs = new STRU_CL_MS_SPEAKER_CHANNEL_RS();
				speakRs.serialize(bb);
				mRoomManager.onSpeakerChannelChange(speakRs);
				break;
			case 100:// 被挤下线
				mRoomManager.reqDirectLiveRoom(mRoomManager.getMicKey());
				break;
			case 104:// 高清快速显示注册
				pack2 = new STRU_CL_MS_REGISTER_RS();
				pack2.serialize(bb);
				lastReceiveTime = System.currentTimeMillis();
				STRU_CL_MS_REGISTER_RS rs = (STRU_CL_MS_REGISTER_RS) pack2;

				LogUtils.d(TAG, "tcp media onFastRegisterRs, result = "
						+ rs.m_byResult);
				if (rs.m_byResult == 0x00) {
					mIsRegisterSuccess = true;
					regSessionKey = rs.m_i64SessionKey;
					LogUtils.d(TAG, "DVideoView MediaCmdHandler regFinish regSessionKey = "
							+ regSessionKey + ",packId :" + rs.m_i64PackID);
					startKeepAliveTask();
				}
				mRoomManager.onReceiveMediaFastRegisterRs(rs);
				break;
			}
			EventBusManager.getInstance().post(pack2);
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * 发送心跳保活
	 * */
	private void doSendKeepAlive() {
		// With the last response at t: at t+3000 nothing is sent; at t+6000 a keep-alive goes out;
		// past t+30000 the session times out. If lastReceiveTime is 0, the first test is skipped
		// and a keep-alive is always sent.
		long curTime = System.currentTimeMillis();
		if (lastReceiveTime != 0
				&& lastReceiveTime + MAX_ALIVE_INTERVAL < curTime) {
			LogUtils.d(TAG,"DVideoView MediaCmdHandler doSendKeepAlive timeout ");
			// 超时重连
			mCmdHandler.removeCallbacksAndMessages(null);
			mIsRegisterSuccess = false;
			lastReceiveTime = 0;
			if (mRoomManager.isUpload()) {
				mRoomManager.loginRlsp(mRoomManager.getRoomPassword());
			} else {
				regTask.run();
			}
		} else if (lastReceiveTime + KEEP_ALIVE_INTERVAL < curTime) {
			LogUtils.d(TAG, "DVideoView MediaCmdHandler doSendKeepAlive success ");
			reqKeepAlive();
		}
	}

	private Runnable keepAliveTask = new Runnable() {
		@Override
		public void run() {
			// The task reschedules itself before checking. This lets a timeout inside
			// doSendKeepAlive cancel that post and hand control back to registration.
			mCmdHandler.removeCallbacksAndMessages(null);
			mCmdHandler.postDelayed(this, 3000);
			doSendKeepAlive();
		}
	};

	/**
	 * The first check comes 5 s after a successful registration. This also cancels any pending
	 * regTask retry.
	 */
	private void startKeepAliveTask() {
		if (mCmdHandler != null) {
			mCmdHandler.removeCallbacksAndMessages(null);
			mCmdHandler.postDelayed(keepAliveTask, KEEP_ALIVE_INTERVAL);
		}
	}

	@Override
	public void onReceiveRtpData(byte[] datas) {
		onReceiveData(datas);
	}
}
