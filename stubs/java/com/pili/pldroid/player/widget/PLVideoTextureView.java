// Stand-in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player.widget): a video view with no decoder and
// no picture. setVideoPath prepares asynchronously: onPrepared(0) is posted on the main looper; once playing (start()
// before or after preparing), onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0) follows. No stream is opened.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoTextureView extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PLOnInfoListener infoListener;
	private PLOnErrorListener errorListener;
	private PLOnPreparedListener preparedListener;
	private AVOptions options;
	private String videoPath;
	private PlayerState state = PlayerState.IDLE;
	private boolean startWhenPrepared;
	private boolean renderingStarted;
	private int displayAspectRatio;
	private int generation;

	public PLVideoTextureView(Context context) {
		super(context);
	}

	public PLVideoTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAVOptions(AVOptions options) {
		this.options = options;
	}

	/**
	 * Empty in this stub, so no volume is set, while the library applies it to the player.
	 */
	public void setVolume(float left, float right) {
	}

	public void setDisplayAspectRatio(int ratio) {
		this.displayAspectRatio = ratio;
	}

	public void setOnInfoListener(PLOnInfoListener l) {
		infoListener = l;
	}

	/**
	 * The listener is kept but never called, since this stub raises no errors.
	 */
	public void setOnErrorListener(PLOnErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(PLOnPreparedListener l) {
		preparedListener = l;
	}

	public String getVideoPath() {
		return videoPath;
	}

	/**
	 * No stream is opened: preparing only posts onPrepared with a fixed time of 0, and a newer
	 * path or stopPlayback bumps generation so a stale post is dropped.
	 */
	public void setVideoPath(String path) {
		final int gen = ++generation;
		videoPath = path;
		startWhenPrepared = false;
		renderingStarted = false;
		if (path == null || path.isEmpty()) {
			state = PlayerState.IDLE;
			return;
		}
		state = PlayerState.PREPARING;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gen != generation) {
					return;
				}
				state = PlayerState.PREPARED;
				if (preparedListener != null) {
					preparedListener.onPrepared(0);
				}
				if (gen == generation && startWhenPrepared && state == PlayerState.PREPARED) {
					play();
				}
			}
		});
	}

	public void start() {
		switch (state) {
			case PREPARING:
				startWhenPrepared = true;
				break;
			case IDLE:
				if (videoPath != null && !videoPath.isEmpty()) {
					setVideoPath(videoPath);
					startWhenPrepared = true;
				}
				break;
			case PREPARED:
			case PAUSED:
			case COMPLETED:
				play();
				break;
			default:
				break;
		}
	}

	private void play() {
		state = PlayerState.PLAYING;
		if (!renderingStarted) {
			renderingStarted = true;
			final int gen = generation;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (gen == generation && infoListener != null) {
						infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
					}
				}
			});
		}
	}

	public void pause() {
		if (state == PlayerState.PLAYING) {
			state = PlayerState.PAUSED;
		}
		startWhenPrepared = false;
	}

	public void stopPlayback() {
		generation++;
		state = PlayerState.IDLE;
		startWhenPrepared = false;
		renderingStarted = false;
	}

	public boolean isPlaying() {
		return state == PlayerState.PLAYING;
	}

	public PlayerState getPlayerState() {
		return state;
	}
}
