package com.eldanex.one2one;

import android.content.Context;

import com.eldanex.commerce.logic.UserManager;
import com.eldanex.one2one.filters.VideoFilterI420MemDemo;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * Owns the one Zego engine of the app and its audio/video settings. The main screen (re)starts
 * the SDK after login and stops it when it goes away; the 1v1 call screens take the engine from
 * here and log into their room with it.
 */
public class ZegoApiManager {

	/**
	 * Placeholders for the account the Zego console issues to the app.
	 */
	private static final long APP_ID = 0L;
	private static final byte[] APP_SIGN = new byte[32];

	private static ZegoApiManager sInstance;

	private final ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();

	/**
	 * Starts at the generic level, 640x360. The call screens swap width and height to match the
	 * screen orientation before they publish.
	 */
	private ZegoAvConfig mZegoAvConfig = new ZegoAvConfig(ZegoAvConfig.Level.Generic);

	private boolean mInitialized = false;

	private ZegoApiManager() {
	}

	/**
	 * The context is not kept; any context gives the same manager.
	 */
	public static synchronized ZegoApiManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ZegoApiManager();
		}
		return sInstance;
	}

	/**
	 * Signs in to the SDK as the logged-in user (its id is also the id of the stream the user
	 * publishes) and applies the current settings. The beauty filter is installed first, as the SDK
	 * takes it only before initSDK. Does nothing if already started.
	 */
	public synchronized void initSDK() {
		if (mInitialized) {
			return;
		}
		ZegoExternalVideoFilter.setVideoFilterFactory(new ZegoVideoFilterFactory() {
			@Override
			protected ZegoVideoFilter create() {
				return new VideoFilterI420MemDemo();
			}

			@Override
			protected void destroy(ZegoVideoFilter vf) {
				// nothing is held past stopAndDeAllocate
			}
		});
		ZegoLiveRoom.setUser(String.valueOf(UserManager.getUserID()), UserManager.getUserName());
		mInitialized = mZegoLiveRoom.initSDK(APP_ID, APP_SIGN);
		if (mInitialized) {
			mZegoLiveRoom.setAVConfig(mZegoAvConfig);
		}
	}

	/**
	 * Stops the SDK, which also leaves any room. The engine object stays, so initSDK can start it
	 * again. Does nothing if not started.
	 */
	public synchronized void releaseSDK() {
		if (!mInitialized) {
			return;
		}
		mZegoLiveRoom.unInitSDK();
		mInitialized = false;
	}

	public ZegoLiveRoom getZegoLiveRoom() {
		return mZegoLiveRoom;
	}

	public ZegoAvConfig getZegoAvConfig() {
		return mZegoAvConfig;
	}

	public synchronized void setZegoConfig(ZegoAvConfig config) {
		mZegoAvConfig = config;
		mZegoLiveRoom.setAVConfig(config);
	}
}
