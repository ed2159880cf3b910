// Stand-in for Zego LiveRoom's ZegoLiveRoom engine (com.zego.zegoliveroom, legacy live-video SDK): a device with no
// network and no picture. Every call succeeds and the callbacks arrive, posted on the main looper, in the order the
// app waits for: loginRoom -> onLoginCompletion(0, streams of the room); startPublishing -> onPublishStateUpdate(0, ...);
// startPlayingStream -> onPlayStateUpdate(0, ...) then onVideoSizeChangedTo (first frame); requestJoinLive ->
// onResponse(0, ...). Nothing arrives from a remote party; tests can play it through the callback getters. While
// publishing, the frames it captures pass through the external video filter the app installed (ZegoExternalVideoFilter).
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZegoLiveRoom {
	private static String sUserID = "";
	private static String sUserName = "";

	private volatile IZegoRoomCallback roomCallback;
	private volatile IZegoLivePublisherCallback publisherCallback;
	private volatile IZegoLivePlayerCallback playerCallback;
	private ZegoAvConfig avConfig = new ZegoAvConfig(ZegoAvConfig.Level.Generic);
	private String roomID;
	private String publishingStreamID;
	private final List<String> playingStreams = new ArrayList<String>();
	private int session;

	public static void setBusinessType(int type) {
	}

	public static void setTestEnv(boolean test) {
	}

	public static void setVerbose(boolean verbose) {
	}

	public static boolean setUser(String userID, String userName) {
		sUserID = userID == null ? "" : userID;
		sUserName = userName == null ? "" : userName;
		return true;
	}

	/**
	 * appID and appSign are ignored, and no other call checks that initSDK ran first, as Zego's
	 * engine requires.
	 */
	public boolean initSDK(long appID, byte[] appSign) {
		return true;
	}

	public boolean unInitSDK() {
		logoutRoom();
		return true;
	}

	public boolean setAVConfig(ZegoAvConfig config) {
		if (config != null) {
			avConfig = config;
		}
		return true;
	}

	// ---- callbacks (the getters are stand-in only: tests use them to play the remote party) ----

	public void setZegoRoomCallback(IZegoRoomCallback callback) {
		roomCallback = callback;
	}

	public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
		publisherCallback = callback;
	}

	public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
		playerCallback = callback;
	}

	public IZegoRoomCallback getZegoRoomCallback() {
		return roomCallback;
	}

	public IZegoLivePublisherCallback getZegoLivePublisherCallback() {
		return publisherCallback;
	}

	public IZegoLivePlayerCallback getZegoLivePlayerCallback() {
		return playerCallback;
	}

	// ---- room ----

	public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
		return loginRoom(roomID, "", role, callback);
	}

	public synchronized boolean loginRoom(String roomID, String roomName, int role, final IZegoLoginCompletionCallback callback) {
		this.roomID = roomID;
		// Always empty, so the app never sees streams already in the room; Zego's login reports
		// those already published.
		final ZegoStreamInfo[] streams = new ZegoStreamInfo[0];
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onLoginCompletion(0, streams);
				}
			}
		});
		return true;
	}

	public synchronized boolean logoutRoom() {
		session++;
		roomID = null;
		publishingStreamID = null;
		ZegoExternalVideoFilter.stopCapture();
		playingStreams.clear();
		return true;
	}

	public boolean requestJoinLive(final IZegoResponseCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResponse(0, "", "");
				}
			}
		});
		return true;
	}

	public boolean respondJoinLiveReq(int seq, int result) {
		return true;
	}

	// ---- preview and publishing ----

	public boolean setPreviewView(Object view) {
		return true;
	}

	public boolean setPreviewViewMode(int mode) {
		return true;
	}

	public boolean startPreview() {
		return true;
	}

	public boolean stopPreview() {
		return true;
	}

	public synchronized boolean startPublishing(final String streamID, String title, int flag) {
		publishingStreamID = streamID;
		ZegoExternalVideoFilter.startCapture(avConfig.getVideoCaptureResolutionWidth(), avConfig.getVideoCaptureResolutionHeight());
		final HashMap<String, Object> info = new HashMap<String, Object>();
		// Both lists stay empty here; the SDK puts the published stream's play URLs in them.
		info.put("hlsList", new String[0]);
		info.put("rtmpList", new String[0]);
		post(new Runnable() {
			@Override
			public void run() {
				IZegoLivePublisherCallback cb = publisherCallback;
				if (cb != null) {
					cb.onPublishStateUpdate(0, streamID, info);
				}
			}
		});
		return true;
	}

	public synchronized boolean stopPublishing() {
		publishingStreamID = null;
		ZegoExternalVideoFilter.stopCapture();
		return true;
	}

	public boolean updateStreamExtraInfo(String extraInfo) {
		return true;
	}

	// ---- playing ----

	public synchronized boolean startPlayingStream(final String streamID, Object view) {
		playingStreams.add(streamID);
		// Reports the configured encode size turned portrait (Generic 640x360 gives width 360,
		// height 640), not the remote stream's real size as Zego does.
		final int w = Math.min(avConfig.getVideoEncodeResolutionWidth(), avConfig.getVideoEncodeResolutionHeight());
		final int h = Math.max(avConfig.getVideoEncodeResolutionWidth(), avConfig.getVideoEncodeResolutionHeight());
		post(new Runnable() {
			@Override
			public void run() {
				IZegoLivePlayerCallback cb = playerCallback;
				if (cb != null) {
					cb.onPlayStateUpdate(0, streamID);
				}
				cb = playerCallback;
				if (cb != null && isPlaying(streamID)) {
					cb.onVideoSizeChangedTo(streamID, w, h);
				}
			}
		});
		return true;
	}

	private synchronized boolean isPlaying(String streamID) {
		return playingStreams.contains(streamID);
	}

	public synchronized boolean stopPlayingStream(String streamID) {
		playingStreams.remove(streamID);
		return true;
	}

	public boolean updatePlayView(String streamID, Object view) {
		return true;
	}

	// ---- view, devices and modules ----

	public boolean setViewMode(int mode, String streamID) {
		return true;
	}

	public boolean setViewRotation(int rotation, String streamID) {
		return true;
	}

	public boolean setAppOrientation(int rotation) {
		return true;
	}

	public boolean setFrontCam(boolean front) {
		return true;
	}

	public boolean enableMic(boolean enable) {
		return true;
	}

	public boolean enableCamera(boolean enable) {
		return true;
	}

	public void enableLoopback(boolean enable) {
	}

	public void enableTrafficControl(int properties, boolean enable) {
	}

	public void pauseModule(int type) {
	}

	public void resumeModule(int type) {
	}

	/** Runs r on the main looper unless the room was left in between. */
	private void post(final Runnable r) {
		final int s;
		synchronized (this) {
			s = session;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean same;
				synchronized (ZegoLiveRoom.this) {
					same = s == session;
				}
				if (same) {
					r.run();
				}
			}
		});
	}
}
