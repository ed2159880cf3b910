/*
 * Mutable holder of one live session's settings: publish mode and title, room and stream ids,
 * participant names and URLs, device toggles, beauty and filter presets, a price and an adventure
 * state. Every field is public and has a default, so callers read and write it directly, with no
 * synchronization or validation.
 */
package com.eldanex.one2one.activity;

public class LiveSettings {

	/**
	 * Values for advrenureState, which starts at STATE_NONE; no other states are declared here.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_WAITE = 1;
	public static final int STATE_WORK = 2;
	// 发布方式
	public int mPublishFlag = 0;

	// 发布标题
	public String mPublishTitle = null;

	public String mRoomID = null;

	public String mPublishStreamID = null;

	public String mRoomAnchorUrl = null;

	public String mRoomCallerUrl = null;

	public String mRoomAnchorName = null;

	public String mRoomCallerName = null;

	public String mRoomCallerId = null;

	// 是否开启扬声器
	public boolean mEnableSpeaker = true;

	// 是否开启摄像头
	public boolean mEnableCamera = true;

	// 是否使用前置摄像头
	public boolean mEnableFrontCam = true;

	// 是否开启麦克风
	public boolean mEnableMic = true;

	// 是否打开闪光灯
	public boolean mEnableTorch = false;
	// 是否启用背景音乐
	public boolean mEnableBackgroundMusic = false;
	// 是否使用耳返
	public boolean mEnableLoopback = false;
	// 是否混流
	public boolean mEnableMixEngine = false;

	// 美颜预设排列
	public int mSelectedBeauty = 3;

	// 滤镜
	public int mSelectedFilter = 0;

	// 主播价格
	public int anchorPrice = 0;

	// 是否在冒险
	public int advrenureState = STATE_NONE;

	public boolean getui_push = false;

}
