/*
 * Displays a one-row lucky-gift banner. setGiftBean parses the bean's LuckInfo text into a user
 * name, prize multiple, coin amount and hit count, and writes them into the inflated views. show()
 * slides the row in from the left; once the slide-in starts with a listener set, a Timer task
 * fires after 2000 ms and posts to the field handler, which asks mHandler to send a stop 3000 ms
 * later, and that stop calls hide() to fade the row out. The listener is told when the show and
 * hide animations start and end, and animationState follows the same phases. The Timer exists only
 * while the view is attached to a window.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.LuckGiftShowBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义礼物展示
 *
 */
public class LuckGiftShowLayout extends RelativeLayout {
	private static final String TAG = GiftShowLayout.class.getSimpleName();
	/**
	 * Duration of the hide animation only; the show animation sets its own 300 ms.
	 */
	private static final int ANIMATION_DURATION = 300;
	// 礼物横条停滞时间3000毫秒
	private final static int WATI_TIME = 3000;
	/**
	 * start播放
	 */
	public static final int START = 1023;
	/**
	 * 停止播放
	 */
	public static final int STOP = 1024;
	/**
	 * 播放完成
	 */
	public static final int FINISH = 1025;
	/**
	 * 当前礼物位置
	 */
	private int index;
	/**
	 * 消息-连击数增加
	 */
	private static final int MESSAGE_PLAY_NUMBER = 0;
	/**
	 * 消息-播放超时
	 */
	private static final int MESSAGE_PLAY_STOP = 2;

	private TextView tv_text_info,tv_times,tv_num_times,tv_name,tv_money;
	private Handler mHandler;
	private AnimationSet mHideAnimation;
	private ImageView iv_big_gift;

	/**
	 * 显示动画是否正在运行
	 */
	private boolean isShowAnimationRunning = false;

	/**
	 * 显示动画结束后置为真
	 */
	private volatile boolean isBusy = false;

	private int state = START;
	private static final int IDLE_STATE = 0;
	private static final int SHOW_STATE = 1;
	private static final int UPDATE_STATE = 2;

	/**
	 * 状态变化回调接口
	 *
	 */
	public interface OnViewChangeListener {
		// 开始显示
		void onStartShow(LuckGiftShowLayout view);

		// 已经显示
		void onEndShow(LuckGiftShowLayout view);

		// 开始隐藏
		void onStartHide(LuckGiftShowLayout view);

		// 已经隐藏
		void onEndHide(LuckGiftShowLayout view);
	}

	/**
	 * 回调Listener
	 */
	private OnViewChangeListener mOnViewChangeListener;

	private TranslateAnimation mLShowAnimation;// 左边出现移动动画

	/**
	 * 存放的当前礼物box
	 */
	private LuckGiftShowBean mCurrentGiftBean;

	private Timer timer;
	// 当前等待中的计时任务
	private TimerTask mWaitTask;
	// 用于接收等待超时的消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The no-argument Handler uses the looper of the thread that built this layout. A 100
			// arrives from the Timer task about 2000 ms after the slide-in starts, so the hide
			// begins about 5000 ms after it.
			case 100:// 到达等待延迟时间
				// 开始隐藏动画
				mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_STOP, WATI_TIME);
				break;
			}
		};
	};
	/**
	 * 是否处于显示状态, show()时为真, hide()时为假
	 */
	public boolean isTrue = false;

	/**
	 * 
	 * 礼物横条的动画状态
	 * 
	 * 
	 */
	public enum AnimationState {
		INITIAL, // 初始状态
		START_SHOW, // 显示动画开始
		SHOWING, // 显示动画结束, 正在显示
		START_HIDE, // 隐藏动画开始
		HIDING; // 隐藏动画结束
	}

	/**
	 * Moves through START_SHOW, SHOWING, START_HIDE and HIDING in the animation listeners; nothing
	 * here sets it back to INITIAL.
	 */
	private AnimationState animationState = AnimationState.INITIAL;

	public LuckGiftShowLayout(Context context) {
		super(context);

		initData();
		initView();
	}
	
	public LuckGiftShowLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		initData();
		initView();
	}

	/**
	 * Stores the value only. FINISH also drops every message queued on mHandler, including a
	 * pending stop, but not a 100 still queued on the separate handler, which would queue a new
	 * stop.
	 */
	public void setState(int state){
		this.state = state;
		// 播放完成时清除所有待处理消息
		if(state == FINISH && mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * 得到礼物横条的动画状态
	 *
	 * @return
	 */
	public AnimationState getAnimationState() {
		return animationState;
	}

	private void initData() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Arrives 100 ms after the slide-in ends.
				case MESSAGE_PLAY_NUMBER:// 连击数 增加后 还原连击计数器
					removeMessages(MESSAGE_PLAY_NUMBER);

					// Drops a queued stop, which at this point has normally not been sent yet,
					// because the stop is queued only after the 2000 ms timer.
					removeMessages(MESSAGE_PLAY_STOP);
					// 正在显示动画，不做操作
					if (isShowAnimationRunning) {
						return;
					}
					isBusy = true;

					break;
				case MESSAGE_PLAY_STOP:// 计时3000毫秒，释放礼物横条
					// Clears everything queued on mHandler before hiding, so a leftover
					// PLAY_NUMBER cannot run after the hide starts.
					mHandler.removeCallbacksAndMessages(null);
					hide();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflates into this layout itself, so the child views below are found by id in this view.
		inflater.inflate(R.layout.li_luck_gift_show_item, this);
		tv_text_info = (TextView) findViewById(R.id.tv_text_info);
		tv_times = (TextView) findViewById(R.id.tv_times);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		iv_big_gift = (ImageView) findViewById(R.id.iv_big_gift);
		tv_num_times = (TextView) findViewById(R.id.tv_num_times);
		// Fake bold is drawn by the paint, so each of the five text views is bold whatever
		// typeface the layout gives it.
		TextPaint tp = tv_text_info.getPaint(); 
		tp.setFakeBoldText(true); 
		TextPaint tp1 = tv_times.getPaint(); 
		tp1.setFakeBoldText(true);
		TextPaint tp2 = tv_name.getPaint(); 
		tp2.setFakeBoldText(true);
		TextPaint tp3 = tv_money.getPaint(); 
		tp3.setFakeBoldText(true);
		TextPaint tp4 = tv_num_times.getPaint(); 
		tp4.setFakeBoldText(true);

	}

	/**
	 * 设置当前礼物位置
	 * 
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 得到当前礼物位置
	 * 
	 * @return
	 */
	public int getIndex() {
		return index;
	}


	/**
	 * 设置当前礼物对象
	 * 
	 * @param giftShowBean
	 */
	public void setGiftBean(LuckGiftShowBean giftShowBean) {
		
		//extract user name 
		if (giftShowBean != null) {
			this.setmCurrentGiftBean(giftShowBean);

			String luckInfo = giftShowBean.LuckInfo;
			// The user name comes from the text before the first comma. It starts at index 3 and
			// ends at the first 送出, or at the first ( when there is no 送出; for example, with 送出 at
			// index 7 the name is characters 3 to 6. The end marker must sit at index 3 or later,
			// otherwise subSequence throws.
			String[] front_info = luckInfo.split(",");
			int last = front_info[0].toString().indexOf("送出");
			if(last<0){
				int length = front_info[0].toString().length();
				int sec = front_info[0].toString().indexOf("(");
				String userName = (String) front_info[0].toString().subSequence(3, sec);
				tv_name.setText(userName);
			}else{
			String userName = (String) front_info[0].toString().subSequence(3, last);
			tv_name.setText(userName);
			}
			
			
			// Each ;-separated segment containing 得, 奖, 共 and 币 overwrites the same views, so the
			// last matching segment wins; segments lacking any of the four are skipped.
			String[] luck_times = giftShowBean.LuckInfo.split(";");
			if (luck_times.length > 0) {
				for (int i = 0; i < luck_times.length; i++) {
					if ((luck_times[i].toString().contains("得") && luck_times[i]
							.toString().contains("奖") && luck_times[i]
							.toString().contains("共"))&&luck_times[i].toString().contains("币")) {
						int first = luck_times[i].toString().lastIndexOf("得");
						int second = luck_times[i].toString().lastIndexOf("奖");
						int thread = luck_times[i].toString().lastIndexOf("共");
						int foured = luck_times[i].toString().lastIndexOf("币");
						int fived = luck_times[i].toString().lastIndexOf("金");
						int sixed = luck_times[i].toString().lastIndexOf("次");
						// The hit count lies between the last 金 and the last 次; with no 金 it
						// starts at index 0.
						String num_times = luck_times[i].toString().substring(
								fived + 1, sixed);
						// The prize multiple starts two characters after the last 得 and ends
						// before the last 奖.
						String luckNum = luck_times[i].toString().substring(
								first + 2, second);
						// The coin amount starts at the last 共 itself, so the 共 stays in the text,
						// and ends before the last 币, which is appended again when the text is
						// set.
						String luckMoney = luck_times[i].toString().substring(
								thread, foured);
						// Uses contains, so both 500 and 1500 match. A match shows the big-gift
						// image with a red background and white text; any other multiple hides the
						// image, clears the background and uses yellow text.
						if (luckNum.contains("500")) {
							iv_big_gift.setVisibility(View.VISIBLE);
							tv_times.setBackgroundResource(R.drawable.red_background);
							Resources resource = getContext()
									.getResources();
							ColorStateList csl = resource
									.getColorStateList(R.color.white);
							tv_times.setTextColor(csl);
						} else {
							iv_big_gift.setVisibility(View.GONE);
							tv_times.setBackgroundResource(0);
							Resources resource = getContext()
									.getResources();
							ColorStateList csl = resource
									.getColorStateList(R.color.yellow);
							tv_times.setTextColor(csl);
						}
						if(luckNum.contains("得")){
							luckNum = luckNum.substring(1, luckNum.toString()
									.length());
						}
						tv_times.setText(luckNum);
						tv_money.setText(luckMoney + "币");
						tv_num_times.setText("中" + num_times + "次");

					}
				}
			}

		}
	}
	/**
	 * 得到当前礼物对象
	 * 
	 * @return
	 */
	public LuckGiftShowBean getCurrentGiftBean() {
		return mCurrentGiftBean;
	}


	/**
	 * 设置当前礼物对象
	 * 
	 * @param mCurrentGiftBean
	 */
	public void setmCurrentGiftBean(LuckGiftShowBean mCurrentGiftBean) {
		this.mCurrentGiftBean = mCurrentGiftBean;
	}

	/**
	 * 展示view，用户显示左边飞入动画
	 */
	public void show() {
		// Returns at once while VISIBLE, so the view must be INVISIBLE or GONE (as after hide())
		// for the slide-in to play.
		if(getVisibility() == View.VISIBLE){
			return;
		}
		isTrue = true;
		if (mLShowAnimation == null) {
			// Built once and reused; it moves the row from one own width left of its place back to
			// its place.
			mLShowAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mLShowAnimation.setDuration(300);
			mLShowAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animationState = AnimationState.START_SHOW;
					isShowAnimationRunning = true;

					// The dismiss timer starts only when a listener is set; without one, the row
					// stays until hide() is called from outside.
					if (mOnViewChangeListener != null) {
						// 动画展示Listener
						mOnViewChangeListener.onStartShow(LuckGiftShowLayout.this);
						// 启动计时, 2秒后通知handler, 再等待WATI_TIME后收回礼物
						if (mWaitTask != null) {
							// Cancelling the previous task and removing any queued 100 stops a
							// countdown from an earlier show from also posting.
							mWaitTask.cancel();
						}
						handler.removeMessages(100);
								TimerTask task = new TimerTask() {
									public void run() {
										Message message = new Message();
										message.what = 100;
										handler.sendMessage(message);
									}
								};
							
								mWaitTask = task;
								// Needs the Timer made in onAttachedToWindow; after a detach the
								// field is null.
								timer.schedule(task, 2000);
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animationState = AnimationState.SHOWING;
					isShowAnimationRunning = false;
					if (mOnViewChangeListener != null) {
						// 动画展示Listener
						mOnViewChangeListener.onEndShow(LuckGiftShowLayout.this);
					}

					// 执行动画效果
					mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_NUMBER, 100);

				}
			});
		}
		
		if(getVisibility() != View.VISIBLE){
			mLShowAnimation.reset();
			clearAnimation();
			// Reset first so the reused animation plays from its beginning; it is started before
			// the view is made visible.
			startAnimation(mLShowAnimation);
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏view
	 */
	public void hide() {
		isTrue = false;
		if (mHideAnimation == null) {
			// Fade and optional slide share the 300 ms duration. If the index is 2 at the first
			// call, the row also moves up by its own height; the set is built only once, so a
			// later setIndex does not change it.
			mHideAnimation = new AnimationSet(true);
			mHideAnimation.setDuration(ANIMATION_DURATION);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			mHideAnimation.addAnimation(alphaAnimation);
			
			if(getIndex() == 2){
				TranslateAnimation t = new TranslateAnimation(
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				mHideAnimation.addAnimation(t);
			}
			
			mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animationState = AnimationState.START_HIDE;
					if (mOnViewChangeListener != null) {
						// 动画展示Listener
						mOnViewChangeListener.onStartHide(LuckGiftShowLayout.this);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Lets onEndHide run once per hide cycle, since onAnimationStart resets the
					// state to START_HIDE.
					if(animationState != AnimationState.HIDING){
						animationState = AnimationState.HIDING;
						onEndHide();
					}
				}
			});
		}
		// Visibility turns INVISIBLE right after the fade starts; the running animation still
		// draws the fade.
		if(getVisibility() != View.INVISIBLE){
			mHideAnimation.reset();
			clearAnimation();
			startAnimation(mHideAnimation);
			setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏动画结束后通知回调
	 */
	private void onEndHide() {
		if (mOnViewChangeListener != null) {
			// 动画展示Listener
			mOnViewChangeListener.onEndHide(this);
		}
	}

	// 设置状态变化回调
	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The Timer is created on attach and cancelled on detach, which also drops any dismiss
		// task still scheduled; a reattach makes a new one.
		if (timer == null) {
			timer = new Timer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
