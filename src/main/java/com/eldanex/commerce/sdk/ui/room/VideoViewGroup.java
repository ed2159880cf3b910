/*
 * Owns the list of mic-slot VideoViews, one per PlayerManager index. Three slots are built at
 * construction and again whenever onReload runs. changeMicCount shrinks the list to slot 0 or
 * regrows it to three as the mic count changes, and setCurrVideoStatus lets only the chosen slot
 * keep rendering. The current item is plain stored state, set by VideoReciver and returned as the
 * current mic index; pageViews is public and VideoReciver reads slots from it directly.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.adapter.ViewPageAdapter;
import com.eldanex.player.PlayerManager;

import java.util.ArrayList;

public class VideoViewGroup extends FrameLayout {

	ViewPageAdapter viewPageAdapter;
	public ArrayList<VideoView> pageViews;
	private Handler handler = new Handler();
	public int curMicCount = 0;// 当前话筒数
	/**
	 * Full slot count, and the bound VideoReciver checks incoming indexes against.
	 */
	public static final int VIEW_NUM = 3;

	private ViewPager.OnPageChangeListener onPageChangeListener;
	private int lastSelectMicIndex;
	private static final String TAG = "VideoViewGroup";
	/** 主播座位号 */
	private int anchorIndex = 0;

	private int currentItem = 0;// 存储当前的播放权限

	public VideoViewGroup(Context context) {
		super(context);
		init();
	}

	public VideoViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public void setLastSelectMicIndex(int lastSelectMicIndex) {
		this.lastSelectMicIndex = lastSelectMicIndex;
	}

	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return onPageChangeListener;
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	private void init() {
		if (pageViews == null) {
			pageViews = new ArrayList<VideoView>();
		}
		// Each slot index doubles as its view's PlayerManager playIndex; all start with mic type
		// 0.
		initChild(0, (byte) 0);
		initChild(1, (byte) 0);
		initChild(2, (byte) 0);

	}

	/**
	 * 话筒数变化时调用必会变化
	 * 
	 * @param count
	 *            麦序数
	 */
	public void changeMicCount(final int count) {

		// curMicCount always takes the count; a count equal to the current size changes no views. Any
		// count other than 3 shrinks the list to the single view at index 0. A count of 3 regrows it
		// only from size 1. Example: size 1 and count 2 leaves one view with curMicCount = 2.
		curMicCount = count;
		if (count != pageViews.size()) {
			if (count != VIEW_NUM) {
				// Only a list of more than one view is rebuilt, so a single-view list keeps its
				// existing view.
				if (pageViews.size() > 1) {
					pageViews.clear();
					initChild(0, (byte) 0);
					LogUtils.i(TAG, "remove video" + pageViews.size());
				}

				curMicCount = count;
			} else {
				if (pageViews.size() == 1) {
					initChild(1, (byte) 0);
					initChild(2, (byte) 0);
				}

				curMicCount = VIEW_NUM;
			}

		}

	}

	public int getMicCount() {
		return curMicCount;
	}

	/**
	 * 初始化各路视频 每次增加或删除话筒数时，必会重新初始化
	 */
	public void initChild(int index, byte micType) {
		Context context = getContext();
		VideoView viewItem = new VideoView(context, index, micType);

		// Every slot gets the same view id, so ids cannot tell slots apart; getPlayIndex can.
		viewItem.setId(R.id.videoViewItem);
		viewItem.setIsPersonalMic(false);
		pageViews.add(viewItem);

	}

	/** 获取麦的索引 0~2 代表第 1~3 根麦 */
	public int getCurrentMicIndex() {
		return getCurrentItem();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// 忽略外部设置的点击监听
	}

	/**
	 * 设置当前要主动拉取流的视频
	 * 
	 * @param viewPagerIndex
	 */
	public void setCurrVideoStatus(int viewPagerIndex) {
		PlayerManager playerManager = PlayerManager.getInstance();
		for (int i = 0; i < pageViews.size(); i++) {
			// Exactly one slot keeps rendering; an index outside the list stops all of them.
			if (i == viewPagerIndex) {
				VideoView videoView = pageViews.get(i);
				videoView.ensureRendering();
			} else {
				VideoView videoView = pageViews.get(i);
				videoView.stopRendering();
			}
		}

	}

	public void onDestory() {

		for (int i = 0; i < pageViews.size(); i++) {
			VideoView videoView = pageViews.get(i);
			videoView.removeListener();
		}

	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public View getStateView() {
		View v = null;
		// The loop keeps overwriting, so the result is the last slot's state view, or null for an
		// empty list.
		for (View view : pageViews) {
			if (view instanceof VideoView) {
				v = ((VideoView) view).getStateView();
			}
		}
		return v;
	}

	/**
	 * 重新加载所有view
	 */
	public void onReload() {
		for (int i = 0; i < pageViews.size(); i++) {
			VideoView videoView = pageViews.get(i);
			// Unregistering before the clear leaves PlayerManager no listeners for the discarded
			// views; init then registers three new ones.
			videoView.removeListener();
		}
		pageViews.clear();
		init();

	}

}
