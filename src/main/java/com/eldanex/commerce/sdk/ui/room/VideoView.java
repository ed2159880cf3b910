/*
 * A single mic slot's video tile: a RoomRtpVideoSurfaceView plus overlay masks and a mic animation
 * icon, bound to the PlayerManager entry at playIndex. The constructor registers the view as that
 * entry's state listener. Player callbacks forward state numbers through PlayerStateHandler to the
 * looper the view was built on, and the handler adds or removes masks and restarts the GL thread.
 * Media configuration changes set the surface's fixed size and layout from the stream's width and
 * height, while the group and activity resize it for small or three-way layouts. One state view
 * serves as both the loading and the no-video mask, and after a stop a 10-second timer keeps
 * rebinding the renderer while that mask is up.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.player.PlayerConstants;
import com.eldanex.player.PlayerManager;
import com.eldanex.player.RoomRtpVideoSurfaceView;
import com.eldanex.player.RtpMobilePlayer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <ul>
 * <li>视频窗口，包含视频显示和状态显示</li>
 * <li>是否由播放状态来决定，判断是否有话筒标识</li>
 * <li>VideoView --> RoomRtpVideoSurfaceView</li>
 * <li>VideoView <-- PlayerManager</li>
 * <li><b>isScreenIndex</b> 独占屏话筒位置(0 - 2 或 -1:普通)</li>
 * </ul>
 * 
 */
public class VideoView extends FrameLayout implements PlayerManager.PlayerStateListener, PlayerConstants,
		View.OnClickListener {

	private static final String TAG = "VideoView";
	public RoomRtpVideoSurfaceView mVideoSurface;
	/**
	 * Audio-only overlay, added and removed separately from mStateView.
	 */
	private View mNoPictures;
	/**
	 * Shared loading and no-video overlay; only its image changes, so closing either state removes
	 * it for both.
	 */
	private View mStateView;
	private ImageView iv_state_img;
	int mAreaH;
	ImageView iv_audio_mic;
	// 结束私聊按钮
	ImageView iv_close_private;
	/**
	 * Non-null only while the periodic re-render is scheduled; startReconnectTime checks it so a
	 * second timer is never created.
	 */
	private Timer reConnectTimer;
	/**
	 * Read by switchAudio: 1 or 2 selects the small bottom-right animation, 0 or -1 the regular
	 * top-right one.
	 */
	int isScreenIndex = -1;
	private Runnable countRunnable;
	private AnimationDrawable animationDrable;
	public boolean audioAnimRunning = false;

	private VideoViewPlayItf videoViewPlayItf;

	Context context;
	private int playIndex;
	/**
	 * Passed to the player and surface together with playIndex; a value of 2 also shows the
	 * end-private-chat button.
	 */
	private byte micType;
	/**
	 * Created in the constructor, so its messages are handled on the constructing thread's looper.
	 */
	private PlayerStateHandler playerStateHandler;
	TextView mic_id;// 话筒位置
	public boolean isPersonalMic;// 是否是独占屏

	public void setVideoViewPlayItf(VideoViewPlayItf videoViewPlayItf) {
		this.videoViewPlayItf = videoViewPlayItf;
	}

	public int getIsScreenIndex() {
		return isScreenIndex;
	}

	public void setIsScreenIndex(int isScreenIndex) {
		this.isScreenIndex = isScreenIndex;
		// Re-picks the mic animation for the new position; has no effect while the icon is hidden.
		switchAudio();
	}

	private TimerTask task;

	public VideoView(Context context, int playIndex, byte micType) {
		super(context);
		this.context = context;
		this.playIndex = playIndex;
		this.micType = micType;
		playerStateHandler = new PlayerStateHandler(this);
		init(context);
	}

	private void init(Context context) {
		PlayerManager playerManager = PlayerManager.getInstance();
		// Ties this view to PlayerManager slot playIndex; removeListener undoes it.
		playerManager.setPlayerStateListener(playIndex, this);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.video_view, this);

		iv_audio_mic = (ImageView) findViewById(R.id.iv_audio_mic);
		iv_close_private = (ImageView) findViewById(R.id.iv_close_private);
		iv_close_private.setOnClickListener(this);
		// 私聊话筒显示结束私聊按钮
		if (micType == 2) {
			iv_close_private.setVisibility(View.VISIBLE);
		} else {
			// 首次设置不可见，不重复设置
			if (iv_close_private.getVisibility() != View.GONE) {
				iv_close_private.setVisibility(View.GONE);
			}
		}

		mVideoSurface = (RoomRtpVideoSurfaceView) findViewById(R.id.streamVideoView);

		// Both masks are inflated without a parent so the show and close methods can attach and
		// detach them on demand.
		mStateView = inflater.inflate(R.layout.video_mask_state, null);
		iv_state_img = (ImageView) mStateView.findViewById(R.id.iv_state_img);

		mNoPictures = inflater.inflate(R.layout.video_mask_no_media2, null);
		// New tiles start with the loading mask on top until a state message removes it.
		showFirstLoading();
		// Read only for the log line below.
		int playerState = playerManager.playerState[playIndex];
		log("playerState = " + playerState);
	}

	/**
	 * 重新注册播放状态监听
	 */
	public void setPlayerState() {

		// Repeats the registration made in init for the same playIndex.
		PlayerManager.getInstance().setPlayerStateListener(playIndex, this);
	}

	/**
	 * 只管把播放器的状态还原回去即可
	 * 
	 * @param indexMic
	 */
	public void videoRetry(int indexMic) {

		LogUtils.i(TAG, "videoRetry playerFlag = " + indexMic);
		UmengAgent.onEvent(getContext(), "retryVideo");
		// The indexMic argument is only logged; the replay always targets this view's own
		// playIndex.
		PlayerManager.getInstance().replayPlayer(playIndex);
	}

	/**
	 * 重新设置主播端画幅之后设置视频view的宽高与播放器相符合
	 * 
	 * @param videoWidth
	 * @param videoHeight
	 */
	public void resizeVideoSurfaceView(int videoWidth, int videoHeight) {
		LogUtils.i(TAG, "resizeVideoSurfaceView " + playIndex + " videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
		// Zero dimensions are ignored because setVedioLPNomal divides by them; in other video
		// modes the size is left to their own layout calls.
		if (mVideoSurface != null && videoWidth != 0 && videoHeight != 0) {
			Context context = getContext();
			if (context instanceof RoomActivity) {
				RoomActivity mContext = (RoomActivity) context;
				if (mContext.mVideoMode == RoomActivity.VideoMode.NORMAL) {
					// 非私聊模式下根据视频流比例设置大小
					setVedioLPNomal(videoWidth, videoHeight);
				}
			}
		}

	}

	/**
	 * 根据宽高设置视频显示区域
	 * 
	 * @param videoWidth
	 * @param videoHeight
	 */
	private void setVedioLPNomal(int videoWidth, int videoHeight) {
		int ow = RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication());
		
		int oh = RoomUtils.getVideoAreaHeight(LiveSDKManager.getInstance().getApplication());
		int w;
		int h;
		h = oh;
		// Fit to the area height first, then fall back to the screen width if too wide. Example:
		// width 1080, area 608, stream 640x480 gives w = 608*640/480 = 810, so 810x608; stream
		// 1280x360 gives 2161 > 1080, so w = 1080 and h = 1080*360/1280 = 303 by integer division.
		w = h * videoWidth / videoHeight;
		if (w > ow) {
			w = ow;
			h = w * videoHeight / videoWidth;
		}
		final int finalW = w;
		final int finalH = h;
		// Posting makes the layout change run on the UI thread, whichever thread called this.
		mVideoSurface.post(new Runnable() {

			@Override
			public void run() {
				LogUtils.i(TAG, "resizeVideoSurfaceView, run w = " + finalW + ", h = " + finalH);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoSurface.getLayoutParams();
				lp.width = finalW;
				lp.height = finalH;
				mVideoSurface.setLayoutParams(lp);
			}
		});
	}

	/**
	 * 根据视频流信息设置宽高
	 */
	public void setVVLPNomal() {

		PlayerManager playerManager = PlayerManager.getInstance();
		int videoWidth = playerManager.getVideoWidth(playIndex);
		int videoHeight = playerManager.getVideoHeight(playIndex);
		// Unlike resizeVideoSurfaceView, this applies in any video mode. A zero dimension is
		// skipped because setVedioLPNomal divides by both.
		if (videoWidth == 0 || videoHeight == 0) {
			return;
		}
		setVedioLPNomal(videoWidth, videoHeight);
	}

	/**
	 * 设置视频区域小屏显示区大小
	 */
	public void setVVLPSmall(final int videoWidth, final int videoHeight) {

		// Uses the given pixel size as is, with no aspect correction.
		mVideoSurface.post(new Runnable() {

			@Override
			public void run() {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoSurface.getLayoutParams();
				lp.width = videoWidth;
				lp.height = videoHeight;
				mVideoSurface.setLayoutParams(lp);
			}
		});

	}

	/**
	 * 
	 * 三人会话根据宽高设置视频大小
	 * 
	 * @param areaH
	 * @param index
	 */
	public void setVVLPThreeVideo(int areaH, int index) {
		PlayerManager playerManager = PlayerManager.getInstance();
		int videoWidth = playerManager.getVideoWidth(playIndex);
		int videoHeight = playerManager.getVideoHeight(playIndex);

		int w = 0;
		int h = 0;
		// Positions 1 and 2 divide by the stream width, so they wait until it is known.
		if (index != 0 && videoWidth == 0) {
			return;
		}
		int ow = RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication());
		// Example with screen width 1080: position 0 gets 720 x areaH regardless of the stream;
		// position 1 gets 360 wide, and a 640x480 stream gives 360*480/640 = 270 high; position 2
		// is capped at half the area, so areaH 400 and a 480x640 stream give h = 480, capped to
		// 200, then w = 200*480/640 = 150. Any other index stays 0x0.
		if (index == 0) {
			w = ow * 2 / 3;
			h = areaH;
		} else if (index == 1) {
			w = ow / 3;
			h = w * videoHeight / videoWidth;

		} else if (index == 2) {
			w = ow / 3;
			h = w * videoHeight / videoWidth;
			if (h > areaH / 2) {
				h = areaH / 2;
				w = h * videoWidth / videoHeight;
			}
		}
		final int realW = w;
		final int realH = h;
		mVideoSurface.post(new Runnable() {

			@Override
			public void run() {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoSurface.getLayoutParams();
				lp.width = realW;
				lp.height = realH;
				mVideoSurface.setLayoutParams(lp);
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the periodic re-render so its timer thread does not outlive the view.
		stopReconnectTime();
		log("onDetachedFromWindow");
	}

	public void removeListener() {
		PlayerManager playerManager = PlayerManager.getInstance();
		// Undoes the registration made in init for playIndex.
		playerManager.removePlayerStateListener(playIndex, this);
	}

	public void closeFirstLoading() {
		// Same removal as closeNoVideo, since both masks are the one mStateView.
		removeView(mStateView);
	}

	public void showFirstLoading() {
		// 设置图片为loading
		iv_state_img.setImageResource(R.drawable.video_state_loading);
		// 添加视图
		if (mStateView.getParent() == null) {
			// Attach on first use; otherwise just raise it above the surface and the other masks.
			addView(mStateView);
		} else {
			bringChildToFront(mStateView);
		}
	}

	/**
	 * 显示视频断流
	 */
	public void showNoVideo() {
		// Other overlays are cleared first, then the state view is re-added with the no-video
		// image.
		closeFirstLoading();
		closeNoPictures();
		// 设置图片为没流
		iv_state_img.setImageResource(R.drawable.video_state_no_video);
		// 添加视图
		if (mStateView.getParent() == null) {
			addView(mStateView);
		} else {
			bringChildToFront(mStateView);
		}
	}

	public void closeNoVideo() {
		removeView(mStateView);
	}

	public View getStateView() {
		return mStateView;
	}

	/**
	 * 没有屏幕有声音
	 */
	public void showNoPictures() {
		// Attach on first use, otherwise bring the already attached mask to the front.
		if (mNoPictures.getParent() == null) {
			addView(mNoPictures);
		} else {
			bringChildToFront(mNoPictures);
		}
	}

	public void closeNoPictures() {
		removeView(mNoPictures);
	}

	private void showView(int playerState) {
		log("showView " + playerState);
		// The message's what carries the raw state number; the handler decides what each one does.
		playerStateHandler.sendEmptyMessage(playerState);
	}

	private void startReconnectTime() {
		// Repeated stop callbacks while a timer is running add nothing.
		if (reConnectTimer == null) {
			reConnectTimer = new Timer();
			countRunnable = new Runnable() {
				public void run() {
					closeNoVideo();
				}
			};
			task = new TimerTask() {

				@Override
				public void run() {
					// 每10秒重置当前的surfaceview并关闭蒙层
					log("重置当前的surfaceview并关闭蒙层");
					// Runs on the Timer's background thread; only the mask removal is posted to
					// the UI thread, which requires context to be an Activity.
					ensureRendering();
					((Activity) context).runOnUiThread(countRunnable);
				}
			};
			// First run 10 seconds after scheduling, then every 10 seconds until
			// stopReconnectTime.
			reConnectTimer.schedule(task, 10 * 1000, 10 * 1000);
		}

	}

	private void stopReconnectTime() {
		if (reConnectTimer != null) {
			// A cancelled Timer cannot schedule again, so clearing the references lets the next
			// startReconnectTime build a new one.
			reConnectTimer.cancel();
			reConnectTimer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (countRunnable != null) {
			countRunnable = null;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.room_video_failed_retry) {
			videoRetry(playIndex);
		} else if (i == R.id.iv_close_private) {
			// 结束私聊
			Intent intentMsg = new Intent();
			// The receiver gets this view's playIndex as the slot whose private chat should end.
			intentMsg.putExtra("micIndex", playIndex);
			intentMsg.setAction("closePrivateMic");
			context.sendBroadcast(intentMsg);

		}
	}

	public int getPlayIndex() {
		return playIndex;
	}

	private void log(String msg) {
		LogUtils.i(TAG, "player-" + playIndex + " " + msg);
	}

	/*************************************
	 * callback
	 **************************************/

	@Override
	public void onPlayerCreated(RtpMobilePlayer player) {
		log(" onPlayerCreated");
	}

	@Override
	public void onPlayerStopped(RtpMobilePlayer player) {
		log(" onPlayerStopped");
		// State 20 raises the no-video mask and starts the re-render timer, while the GL thread is
		// stopped directly on the calling thread.
		showView(20);
		mVideoSurface.stopGLThread();
	}

	@Override
	public void onPlayFailed(RtpMobilePlayer player) {
		log(" onPlayFailed");
	}

	@Override
	public void onMediaConfigChange(RtpMobilePlayer player) {
		PlayerManager playerManager = PlayerManager.getInstance();
		int videoWidth = playerManager.getVideoWidth(playIndex);
		int videoHeight = playerManager.getVideoHeight(playIndex);
		// Only while the player reports no configured view size are the holder's fixed size and
		// the player's view size set; the resize and rebind below run on every change.
		if (!player.isViewSizeConfig()) {
			mVideoSurface.getHolder().setFixedSize(videoWidth, videoHeight);
			log("_width:" + videoWidth + " _height:" + videoHeight);
			player.setViewSize(micType, playIndex, videoWidth, videoHeight);
		}
		resizeVideoSurfaceView(videoWidth, videoHeight);
		// Rebinding on each change keeps the surface drawing from the current player.
		mVideoSurface.setStreamingPlayer(micType, playIndex, player);

	}

	@Override
	public void onPlayerStateChanged(int oldState, int newState) {
		// Only the new state is used; oldState is ignored.
		showView(newState);
	}

	/*************************************
	 * callback
	 **************************************/

	/**
	 * 
	 * 确保视频渲染
	 */
	public void ensureRendering() {
		// Binds the player instance PlayerManager returns, not one passed to a callback;
		// setCurrVideoStatus calls this for the selected slot and the reconnect timer calls it
		// every 10 seconds.
		mVideoSurface.setStreamingPlayer(micType, playIndex, PlayerManager.getInstance().getRtpMobilePlayerInstance());

	}

	public void stopRendering() {
		mVideoSurface.stopGLThread();
	}

	public void isAudioIcon(boolean b) {

		// Showing the icon also starts the animation matching isScreenIndex; hiding it stops the
		// animation.
		if (b) {
			iv_audio_mic.setVisibility(View.VISIBLE);
			switchAudio();
		} else {
			iv_audio_mic.setVisibility(View.GONE);
			stopAudio();
		}
	}

	private void stopAudio() {

		if (animationDrable != null) {
			animationDrable.stop();
			audioAnimRunning = false;
		}
	}

	private void switchAudio() {

		// Hidden icons get no drawable swap, so a setIsScreenIndex made while hidden only takes
		// effect at a later isAudioIcon(true).
		if (iv_audio_mic.getVisibility() == View.VISIBLE) {

			if (isScreenIndex != 0 && isScreenIndex != -1) {
				// These RelativeLayout rules only work if the icon's parent in video_view is a
				// RelativeLayout.
				animationDrable = (AnimationDrawable) getResources().getDrawable(R.drawable.room_index_small_animation_list);
				RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				lparams.bottomMargin = Utils.dip2px(context, 2);
				lparams.setMargins(0, 0, Utils.dip2px(context, 2), Utils.dip2px(context, 2));// 4个参数按顺序分别是左上右下
				iv_audio_mic.setLayoutParams(lparams);
				setImageBg(iv_audio_mic, animationDrable);

			} else {

				animationDrable = (AnimationDrawable) getResources().getDrawable(R.drawable.room_index_animation_list);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.setMargins(0, Utils.dip2px(context, 6), Utils.dip2px(context, 6), 0);// 4个参数按顺序分别是左上右下
				iv_audio_mic.setLayoutParams(params);
				setImageBg(iv_audio_mic, animationDrable);

			}

			// Starts whichever animation was just set as the background.
			startAudio();

		}
	}

	public void startAudio() {

		if (animationDrable != null) {
			animationDrable.start();
		}

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setImageBg(View v, Drawable imgResID) {

		// setBackground exists from API 16; older devices use the deprecated setter. The animation
		// is set as the background, not the image source.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(imgResID);
		} else {
			v.setBackgroundDrawable(imgResID);
		}

	}

	private static class PlayerStateHandler extends Handler {

		/**
		 * A weak reference lets queued messages be dropped once the view is collected instead of
		 * keeping it alive.
		 */
		private WeakReference<VideoView> videoViewRef;

		public PlayerStateHandler(VideoView videoView) {
			videoViewRef = new WeakReference<VideoView>(videoView);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoView videoView = videoViewRef.get();
			if (videoView != null) {
				LogUtils.i("PlayerStateHandler", "PlayerStateHandler state = " + msg.what);
				// By action: 1 restarts the GL thread; 3 also removes the audio-only mask; 2 shows
				// no-video without starting the timer; 4 removes every mask and stops the timer; 5
				// does nothing; 30 shows loading.
				switch (msg.what) {
				case 1:
					if (videoView.mVideoSurface != null) {
						videoView.mVideoSurface.ensureGLThread();
					}
					break;
				case 2:
					videoView.showNoVideo();
					break;
				case 3:
					if (videoView.mVideoSurface != null) {
						videoView.mVideoSurface.ensureGLThread();
					}
					videoView.closeNoPictures();
					break;
				case 4:
					videoView.closeFirstLoading();
					videoView.closeNoPictures();
					videoView.closeNoVideo();
					videoView.stopReconnectTime();
					break;
				case 5:
					break;
				case 20:
					// 断流后显示蒙层并开始定时重置渲染
					videoView.showNoVideo();
					videoView.startReconnectTime();
					break;
				case 30:
					videoView.showFirstLoading();
					break;
				case 0:
					videoView.showFirstLoading();
					// 继续执行默认处理
				default:
					// Net result for 0 and any unlisted number: the audio-only mask is gone and
					// the state view is attached with the loading image.
					videoView.closeNoPictures();
					videoView.closeNoVideo();
					videoView.showFirstLoading();
				}
			}
		}
	}

	public void setZorder(boolean flag) {
		// When true, the surface is drawn above other surfaces in the window but still below the
		// window itself.
		mVideoSurface.setZOrderMediaOverlay(flag);
	}

	public void setZOrderOnTop(boolean flag) {
		// When true, the surface is drawn above the window, covering the masks and icons drawn in
		// it.
		mVideoSurface.setZOrderOnTop(flag);
	}

	public boolean getIsPersonalMic() {
		return isPersonalMic;
	}

	public void setIsPersonalMic(boolean isPersonalMic) {
		this.isPersonalMic = isPersonalMic;
	}

	public interface VideoViewPlayItf {
		void startPaly();
	}
}
