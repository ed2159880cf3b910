/*
 * Shows one gift notification at a time as a row that slides in from the left, counts up the gift
 * number, waits, then slides out. show stores the GiftShowBean and starts the enter slide. That
 * slide's listener binds either the room-gift or the live-gift sub-layout when it starts, then
 * starts counting and reports onEndShow when it ends. When a GiftNumberView finishes counting,
 * hide is posted after WATI_TIME. The end of the exit slide calls onEndHide, which holds back
 * STATE_FINISH and the onEndHide callback until at least MIN_ANIM_TIME has passed since show.
 * upDateGiftShowBean adds to the count of a row already on screen and cancels any pending hide.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.GiftShowBean;

import java.lang.reflect.Field;

public class GiftShowLayout extends RelativeLayout implements GiftNumberView.GiftNumberAnimationListener,
		GiftNumberView.NumberDrawListener {

	private static final String TAG = GiftShowLayout.class.getSimpleName();

	/**
	 * Minimum time in milliseconds from show to the end-of-hide report; onEndHide delays the
	 * report by whatever is left of it.
	 */
	private static final long MIN_ANIM_TIME = 2000L;

	/**
	 * Suffix of a static gift image URL; bindData swaps it for GIFT_MIME_TYPE_GIF so the animated
	 * image is loaded.
	 */
	private static final String GIFT_MIME_TYPE_PNG = "_7.png";

	/**
	 * Suffix of an animated gift image URL; URLs that already end with it are loaded as they are.
	 */
	private static final String GIFT_MIME_TYPE_GIF = "_9.gif";

	private TextView mUserName;

	private SimpleDraweeView mGiftImage;

	private SimpleDraweeView mUserHead;

	private TextView mGiftName;

	/**
	 * Points at mLiveGiftNumber or mRoomGiftNumView, whichever bindData chose for the current
	 * bean; it stays null until the first enter slide starts, which is why startNumAnim checks it.
	 */
	private GiftNumberView mGiftNumber;
	
	private GiftNumberView mLiveGiftNumber;
	
	private TextView tvSenderName;
	
	private TextView tvRecevierName;
	
	private SimpleDraweeView mRoomGiftImg;
	
	private GiftNumberView mRoomGiftNumView;

	private int state = START;

	public static final int START = 1023;

	public static final int STOP = 1024;

	public static final int FINISH = 1025;

	/**
	 * Bean on display: show sets it, and upDateGiftShowBean and startNumAnim change its counts, so
	 * methods that read it need show to have run first.
	 */
	private GiftShowBean mCurrentGiftBean;

	private int index;

	/**
	 * Animation-clock time of the last show call, compared in onEndHide against MIN_ANIM_TIME.
	 */
	private long animStartTime;

	private TranslateAnimation mShowAnimation;
	
	private AnimationSet mHideAnimation;

	private TranslateAnimation outAnim;

	/**
	 * Bound to the looper of the thread that builds the view; removing all of its callbacks
	 * cancels a pending delayed hide.
	 */
	Handler hideTaskHandler = new Handler();

	private OnViewChangeListener mOnViewChangeListener;
	
	private RelativeLayout rlGiftInfo;
	
	private View roomGiftRootView;
	
	private View liveGiftRootView;

	private static final int ANIM_TYPE_ENTER = 1;

	private static final int ANIM_TYPE_OUT = 2;

	/**
	 * Exit slide length in milliseconds.
	 */
	private static final int DURATION_OUT = 500;

	/**
	 * Enter slide length in milliseconds.
	 */
	private static final int DURATION_IN = 300;

	// 数字动画结束后，等待该时间再执行退场动画
	private static final int WATI_TIME = 3 * 1000;

	private static final int STATE_INITED = 0;

	private static final int STATE_START_ENTER = 1;

	private static final int STATE_SHOWING = 2;

	private static final int STATE_FINISH = 3;

	private static final int STATE_OUTING = 4;

	/**
	 * Opaque ARGB colour used for the receiver's name on room gifts.
	 */
	private static final int COLOR_RECEVIER_NAME = 0XFFFFDD00;

	// 当前的状态，0 初始化 1 进场中 2 展示中 3 结束 4 退出中
	private int currentState;

	/**
	 * Label set by the owner; within this class it only appears in log messages, where it tells
	 * rows apart.
	 */
	private String giftLayoutName;
	
	public GiftShowLayout(Context context) {
		this(context, null);
	}

	public GiftShowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setGiftLayoutName(String name){
		giftLayoutName = name;
	}
	
	public String getGiftLayoutName(){
		return giftLayoutName;
	}
	
	/**
	 * Inflates the item layout into this view, then looks up both sub-layouts; each registers this
	 * view with its GiftNumberView, so either one can start the hide timer and trigger the
	 * background change.
	 */
	private void initView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.li_gift_show_item, this);
		initLiveGiftView();
		initRoomGiftView();
	}
	
	private void initRoomGiftView(){
		roomGiftRootView = findViewById(R.id.rl_room_gift_layout);
		rlGiftInfo = (RelativeLayout) findViewById(R.id.layout_room_gift_info);
		tvSenderName = (TextView) findViewById(R.id.tv_sender_name);
		tvRecevierName = (TextView) findViewById(R.id.tv_receiver_name);
		mRoomGiftImg = (SimpleDraweeView) findViewById(R.id.room_gift_img);
		mRoomGiftNumView = (GiftNumberView) findViewById(R.id.room_gift_num);
		mRoomGiftNumView.setGiftNumberAnimationListener(this);
		mRoomGiftNumView.setNumberDrawListener(this);
	}
	
	private void initLiveGiftView(){
		liveGiftRootView = findViewById(R.id.rl_live_gift_layout);

		mUserHead = (SimpleDraweeView) findViewById(R.id.user_head);
		mUserName = (TextView) findViewById(R.id.user_name);
		mGiftName = (TextView) findViewById(R.id.gift_name);

		mLiveGiftNumber = (GiftNumberView) findViewById(R.id.gift_num);
		mLiveGiftNumber.setGiftNumberAnimationListener(this);
		mLiveGiftNumber.setNumberDrawListener(this);
		
		mGiftImage = (SimpleDraweeView) findViewById(R.id.gift_img);
	}
	

	/**
	 * True before the first show and after onEndHide sets STATE_FINISH; a row that is entering,
	 * showing or sliding out is busy and is not reused.
	 */
	public boolean isAvailabel() {
		return currentState == STATE_INITED || currentState == STATE_FINISH;
	}

	/**
	 * True only while entering or showing; STATE_OUTING and STATE_FINISH return false.
	 */
	public boolean isShowing() {
		return currentState == STATE_START_ENTER
				|| (currentState == STATE_SHOWING);
	}

	public GiftShowBean getmCurrentGiftBean() {
		return mCurrentGiftBean;
	}

	/**
	 * While the room sub-layout is visible, a drawn count of 10 or more switches the info
	 * background to its second drawable (9 leaves it, 10 switches it); bindData puts back the
	 * first drawable for each new room gift.
	 */
	@Override
	public void onNumberDraw(int currentNum) {
		if(roomGiftRootView.getVisibility() == View.VISIBLE){
			if(currentNum >= 10){
				if(rlGiftInfo != null){
					rlGiftInfo.setBackgroundResource(R.drawable.room_gift_show_bg_2);
				}
			}
		}
	}

	/**
	 * Called by a GiftNumberView when counting ends. Only in STATE_SHOWING does it schedule hide
	 * after WATI_TIME, and it clears earlier posts first so that repeated ends leave a single
	 * pending hide.
	 */
	@Override
	public void onNumAnimationEnd() {
		super.onAnimationEnd();
		LogUtils.e(TAG, "=======>" + this.getGiftLayoutName() + " onNumAnimationEnd  startHinding = " );
		if (currentState == STATE_SHOWING){
			if (hideTaskHandler == null) {
				hideTaskHandler = new Handler();
			} else {
				hideTaskHandler.removeCallbacksAndMessages(null);
			}
			hideTaskHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LogUtils.e(TAG, "=======>" + GiftShowLayout.this.getGiftLayoutName() + " 礼物数字动画结束111:");
					hide();
				}
			}, WATI_TIME);
		}
	}
	/**
	 * Adds giftNum to the end count, records time, cancels any pending hide and counts again. Once
	 * a count has run, giftStartNumber is 0, so showGiftNum gets only the new total; for example,
	 * end 5 plus 3 calls showGiftNum(8). show must have set mCurrentGiftBean first.
	 */
	public void upDateGiftShowBean(int giftNum,long time) {
		LogUtils.e(TAG, "=======> show called: upDateGiftShowBean==:" + giftNum );
		mCurrentGiftBean.giftEndNumber += giftNum;
		mCurrentGiftBean.giftTime = time;
		if (hideTaskHandler != null) {
			hideTaskHandler.removeCallbacksAndMessages(null);
		}
		startNumAnim();
	}

	/**
	 * 开始进场动画，展示礼物
	 * 
	 * @param giftShowBean
	 */
	public void show(GiftShowBean giftShowBean) {
		LogUtils.e(TAG, "======> show called:" + giftShowBean.giftStartNumber + ":" + giftShowBean.giftEndNumber);
		// Both sub-layouts become visible here; bindData hides the one that does not match the
		// bean when the slide starts.
		roomGiftRootView.setVisibility(VISIBLE);
		liveGiftRootView.setVisibility(VISIBLE);
		mCurrentGiftBean = giftShowBean;
		// Start time that onEndHide measures MIN_ANIM_TIME from.
		animStartTime = AnimationUtils.currentAnimationTimeMillis();
		LogUtils.w(TAG, "show");
		if (mShowAnimation != null) {
			mShowAnimation.cancel();
		}
		clearAnimation();
		// Moves x from minus one own width to 0 with no vertical movement; fillAfter keeps the row
		// at its end position.
		mShowAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,-1.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f, 
				TranslateAnimation.ABSOLUTE, 0.0f,TranslateAnimation.ABSOLUTE, 0.0f);
		mShowAnimation.setDuration(DURATION_IN);
		mShowAnimation.setFillAfter(true);
		mShowAnimation.setAnimationListener(new GiftShowAnimListener(ANIM_TYPE_ENTER));
		mShowAnimation.reset();
		startAnimation(mShowAnimation);
		// The listener moves the state on to STATE_SHOWING when the slide ends.
		currentState = STATE_START_ENTER;

	}

	/**
	 * Slides the row out to the left over DURATION_OUT. The state turns to STATE_OUTING at once,
	 * so isShowing and isAvailabel both return false until onEndHide finishes.
	 */
	public void hide() {
		LogUtils.w(TAG, "GiftShowLayout hide()");
		currentState = STATE_OUTING;
		if (outAnim != null) {
			outAnim.cancel();
		}
		outAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,-1.0f, 
				TranslateAnimation.ABSOLUTE, 0.0f,TranslateAnimation.ABSOLUTE, 0.0f);
		outAnim.setDuration(DURATION_OUT);
		outAnim.setFillAfter(true);
		outAnim.setAnimationListener(new GiftShowAnimListener(ANIM_TYPE_OUT));
		outAnim.reset();
		clearAnimation();
        startAnimation(outAnim);
		LogUtils.e(TAG, "======>" + giftLayoutName + "开始执行退场动画");
	}

	/**
	 * A start number of 0 shows the end total directly; otherwise both numbers are passed.
	 * Resetting giftStartNumber afterwards makes later updates pass only the total; for example,
	 * start 3 and end 5 call showGiftNum(3, 5), and an update that raises the end to 8 then calls
	 * showGiftNum(8).
	 */
	private void startNumAnim() {
		if (mGiftNumber != null) {

				mGiftNumber.setVisibility(VISIBLE);

				if (mCurrentGiftBean.giftStartNumber == 0) {
					mGiftNumber.showGiftNum(mCurrentGiftBean.giftEndNumber);
					LogUtils.e(TAG, "=======> show called: case 1:展示 30秒没有展示过的礼物");
				} else {
					LogUtils.e(TAG, "=======> show called: case 2:展示 30秒内展示过的礼物数");
					mGiftNumber.showGiftNum(mCurrentGiftBean.giftStartNumber, mCurrentGiftBean.giftEndNumber);
				}
				
				mCurrentGiftBean.giftStartNumber = 0;
		}
	}

	/**
	 * 退场结束。
	 */
	private void onEndHide() {
		LogUtils.w(TAG, "======>"+ getGiftLayoutName() +" onEndHide()");
		// Relies on bindData having set mGiftNumber during the enter slide.
		mGiftNumber.releaseResource();
		mGiftNumber.setVisibility(GONE);
		long animSpendTime = AnimationUtils.currentAnimationTimeMillis()-animStartTime;
		LogUtils.e(TAG, "=======>"+ getGiftLayoutName() +"anime spend time :"+animSpendTime);
		// Example: if the exit ends 1200 ms after show, the callback and STATE_FINISH come 800 ms
		// later; at 2500 ms they happen at once. isAvailabel stays false until then.
		if(animSpendTime < MIN_ANIM_TIME){
			//动画时间不足2秒，延迟释放下
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mOnViewChangeListener != null) {
						mOnViewChangeListener.onEndHide(GiftShowLayout.this);
					}
					currentState = STATE_FINISH;
				}
			}, MIN_ANIM_TIME - animSpendTime);
		}
		else{
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.onEndHide(GiftShowLayout.this);
			}
			currentState = STATE_FINISH;
		}
	}

	/**
	 * One listener type for both slides, told apart by animType: the enter slide binds data when
	 * it starts, then starts counting and calls onEndShow when it ends; the exit slide calls
	 * onEndHide when it ends.
	 */
	private class GiftShowAnimListener implements Animation.AnimationListener {

		private int animType;

		GiftShowAnimListener(int type) {
			animType = type;
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			if (ANIM_TYPE_ENTER == animType) {
				bindData();
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			if (ANIM_TYPE_ENTER == animType) {
				startNumAnim();
				currentState = STATE_SHOWING;
				if (mOnViewChangeListener != null) {
					mOnViewChangeListener.onEndShow(GiftShowLayout.this);
				}
			} else if (ANIM_TYPE_OUT == animType) {
				onEndHide();
			}
		}
	}

	/**
	 * Fills the sub-layout that matches isRoomGift, hides the other and points mGiftNumber at that
	 * sub-layout's counter; this runs at the start of every enter slide.
	 */
	private void bindData() {
		if(mCurrentGiftBean.isRoomGift()){
			roomGiftRootView.setVisibility(View.VISIBLE);
			liveGiftRootView.setVisibility(View.GONE);
			rlGiftInfo.setBackgroundResource(R.drawable.room_gift_show_bg_1);
			mGiftNumber = mRoomGiftNumView;
			tvSenderName.setText(mCurrentGiftBean.senderName);
			// The prefix is coloured white over [0, prefix length) and the receiver name in
			// COLOR_RECEVIER_NAME over [prefix length, end).
			String strSend = "送 ";
			StringBuilder sb = new StringBuilder();
			sb.append(strSend).append(mCurrentGiftBean.recevierName);
			SpannableString span = new SpannableString(sb.toString());
			span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, strSend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(COLOR_RECEVIER_NAME), strSend.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvRecevierName.setText(span);
			// A URL ending in the png suffix is swapped to the gif suffix and any other URL is
			// loaded unchanged; a null image leaves the URI empty. String.replace changes every
			// occurrence of the suffix, not only the one at the end.
			String giftUrl="";
			if(mCurrentGiftBean.giftImage != null){
				if (mCurrentGiftBean.giftImage.endsWith(GIFT_MIME_TYPE_PNG)) {
					giftUrl = mCurrentGiftBean.giftImage.replace(GIFT_MIME_TYPE_PNG, GIFT_MIME_TYPE_GIF);
				} else if (mCurrentGiftBean.giftImage.endsWith(GIFT_MIME_TYPE_GIF)) {
					giftUrl = mCurrentGiftBean.giftImage;
				}
				else{
					giftUrl = mCurrentGiftBean.giftImage;
				}
			}
			// setOldController lets Fresco reuse the previous controller; MyControllerListener
			// takes care of failures and looping.
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()				
					.setAutoPlayAnimations(true).setOldController(mRoomGiftImg.getController())
					.setControllerListener(new MyControllerListener())
					.setUri(giftUrl)				
					.build();
			mRoomGiftImg.setController(draweeController);
			
		}
		else{
			liveGiftRootView.setVisibility(View.VISIBLE);
			roomGiftRootView.setVisibility(View.GONE);
			mGiftNumber = mLiveGiftNumber;
			mUserName.setText(mCurrentGiftBean.senderName);
			mGiftName.setText("送了一个" + mCurrentGiftBean.giftName);
			mUserHead.setImageURI(Uri.parse(mCurrentGiftBean.userHead));
			// Unlike the room branch, a URL with neither suffix leaves giftUrl empty here.
			String giftUrl="";
			if(mCurrentGiftBean.giftImage != null){
				if (mCurrentGiftBean.giftImage.endsWith(GIFT_MIME_TYPE_PNG)) {
					giftUrl = mCurrentGiftBean.giftImage.replace(GIFT_MIME_TYPE_PNG, GIFT_MIME_TYPE_GIF);
				} else if (mCurrentGiftBean.giftImage.endsWith(GIFT_MIME_TYPE_GIF)) {
					giftUrl = mCurrentGiftBean.giftImage;
				}
			}
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()				
					.setAutoPlayAnimations(true).setOldController(mGiftImage.getController())
					.setControllerListener(new MyControllerListener())
					.setUri(giftUrl)				
					.build();
			mGiftImage.setController(draweeController);
			
		}
	}

	/**
	 * On a failed load, reloadGiftIcon retries with the unmodified giftImage URL. That new
	 * controller has no listener, so a second failure does not retry again.
	 */
	private class MyControllerListener extends BaseControllerListener<ImageInfo>{
		@Override
		public void onFailure(String id, Throwable throwable) {
			super.onFailure(id, throwable);
			reloadGiftIcon();
		}

		/**
		 * Acts only on an animated result that is not running and reports a nonzero loop count;
		 * the field is written by reflection, and any failure is printed and ignored.
		 */
		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			super.onFinalImageSet(id, imageInfo, animatable);
			if (animatable == null) {
				return;
			}

			if (!animatable.isRunning()) {
				if (animatable instanceof AbstractAnimatedDrawable) {
					AbstractAnimatedDrawable abstractAnimatedDrawable = (AbstractAnimatedDrawable) animatable;
					int loopcount = abstractAnimatedDrawable.getLoopCount();
					if ( loopcount != 0) {
						try {
							Field mLoopCount = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
							mLoopCount.setAccessible(true);
							mLoopCount.set(animatable, 0);//循环次数设为0，即无限循环
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		}

		@Override
		public void onSubmit(String id, Object callerContext) {
			super.onSubmit(id, callerContext);
		}

		@Override
		public void onRelease(String id) {
			super.onRelease(id);
		}
	}

	/**
	 * Chooses the room or live image view from the current bean and replaces its controller,
	 * dropping the old controller and its listener.
	 */
	private void reloadGiftIcon(){
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(mCurrentGiftBean.giftImage)
				.build();
		(mCurrentGiftBean.isRoomGift() ? mRoomGiftImg : mGiftImage).setController(draweeController);
	}

	/**
	 * Owner callbacks: onEndShow after the enter slide, and onEndHide once the row is free again,
	 * which may be delayed until MIN_ANIM_TIME has passed.
	 */
	public interface OnViewChangeListener {

		void onEndShow(GiftShowLayout giftShowView);

		void onEndHide(GiftShowLayout giftShowView);
	}

	public void setOnViewChangeListener(
			OnViewChangeListener onViewChangeListener) {
		this.mOnViewChangeListener = onViewChangeListener;
	}
}
