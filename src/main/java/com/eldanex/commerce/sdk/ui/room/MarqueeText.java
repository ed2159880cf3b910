/*
 * A TextView that scrolls its text horizontally, entering from off the right edge and moving left
 * until it has fully left the view, on a fixed 15-second cycle. A call to setText sets a flag. The
 * next onDraw measures the text, parks it one screen width to the right and starts a
 * self-reposting runnable. Every 10 ms that runnable works out the offset from the time elapsed
 * and applies it through move. setRunWay builds the styled broadcast text, and setformatText
 * starts a background gift lookup whose result setRunWay reads through the shared gift field.
 * Detaching the view stops the loop.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.lang.ref.SoftReference;

@SuppressLint("HandlerLeak")
public class MarqueeText extends TextView implements Runnable {

	/**
	 * One pass goes from offset -screenWidth to textWidth in 15 seconds whatever the text length,
	 * so longer text scrolls faster.
	 */
	private static final int TOTAL_TIME_PER_CIRCLE = 15 * 1000;
	
	/**
	 * Set by stopScroll and checked at the top of run; once it is true, run stops reposting itself
	 * and the loop ends.
	 */
	private boolean isStop = false;

	private int textWidth;

	private int currentScrollX;

	private static final int WHAT_MOVE = 0;

	private long startMoveTime;
	
	private static Handler handler;

	/**
	 * Raised by setText so that the next onDraw measures the new text and restarts the scroll
	 * instead of drawing.
	 */
	private boolean isSetText = false;

	private long now;
	private long passed;
	
	/**
	 * Holds the view only through a SoftReference and calls move on WHAT_MOVE if the view is still
	 * reachable.
	 */
	private static class MarqueeHandler extends Handler {

		SoftReference<MarqueeText> softReference;
		
		private MarqueeHandler(MarqueeText text) {
			softReference = new SoftReference<MarqueeText>(text);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_MOVE:
				MarqueeText text = softReference.get();
				if(text != null) {
					text.move();					
				}
				break;
			}
		}
	}
	
	private void init() {
		handler = new MarqueeHandler(this);
	}

	/**
	 * Applies currentScrollX. Once the view has scrolled by at least the text width, the text is
	 * fully off the left side, so the offset and startMoveTime are reset and run's next
	 * computation starts a new pass from the right.
	 */
	private void move() {
		if(getScrollX() >= textWidth) {
			currentScrollX = -getWidth();//从自见屏幕左测移动
			startMoveTime = System.currentTimeMillis();
		}
		scrollTo(currentScrollX, 0);
	}
	
	public MarqueeText(Context context) {
		super(context);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The first draw after new text measures the text, parks it one screen width off
		// to the right and starts the scroll. super.onDraw is skipped, so nothing is drawn in this frame.
		if(isSetText) {
			getTextWidth();
			scrollTo(-RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication()), 0);
			isSetText = false;
			startScroll();
		} else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		isSetText = true;
	}

	/**
	 * Measures the plain string form of the text with the view's paint, so spans are not taken
	 * into account; the result feeds the scroll formula and the wrap test in move.
	 */
	private void getTextWidth() {
		Paint p = getPaint();
		String str = getText().toString();
		textWidth = (int) p.measureText(str);
	}

	@Override
	public void run() {
		if (!isStop) {
			now = System.currentTimeMillis();
			//1个广播在TOTAL_TIME_PER_CIRCLE毫秒中跑完, currentScrollX右移
			//-screenWidth + (textWidth + screenWidth) * passed / TOTAL_TIME_PER_CIRCLE
			passed = now - startMoveTime;
			// With a 1080 px screen and 920 px of text, 7500 ms after the start this gives -1080 +
			// 2000 * 7500 / 15000 = -80; the product is computed as a long before the cast.
			currentScrollX = -RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication()) + 
					(int)( (textWidth + RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication())) * passed / TOTAL_TIME_PER_CIRCLE);
			
			move();
			// Reposts itself on the view's queue. startScroll removes any pending copy before
			// posting, so a restart does not leave two loops running.
			postDelayed(this, 10);
			
		 } 
	}

	private void startScroll() {
		startMoveTime = System.currentTimeMillis();
		currentScrollX = -RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication());
		isStop = false;
		removeCallbacks(this);
		post(this);
	}

	private void stopScroll() {
		isStop = true;
	}

	// 创建sendNickName 送给recvNickName 数量 礼物名称的锚点
	private static final int COLOR_SENDER = 0xFFDBFFC0;
	private static final int COLOR_RECEIVER = 0xFFF5AFFF;
	/**
	 * The placeholder "icon" is fully covered by the image span, so the bitmap shows in its place,
	 * drawn as a square of the marquee_image_width dimension. Sender and receiver each appear as
	 * nickname(uid) in their own colour.
	 */
	public SpannableStringBuilder setRunWay(RunWayRS runway, Bitmap bitmap) {
		SpannableStringBuilder ss = new SpannableStringBuilder("icon");

		int imageWidth = (int) getContext().getResources().getDimension(R.dimen.marquee_image_width);
		Drawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, imageWidth, imageWidth);
		ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		int fromIndex = ss.length();
		ss.append(runway.sendNickName);
		ss.append("(").append(String.valueOf(runway.sendUid)).append(")");
		ss.setSpan(new ForegroundColorSpan(COLOR_SENDER), fromIndex, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.append("送给");
		fromIndex = ss.length();
		ss.append(runway.recvNickName);
		ss.append("(").append(String.valueOf(runway.recvUid)).append(")");
		ss.setSpan(new ForegroundColorSpan(COLOR_RECEIVER), fromIndex, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.append(runway.goodsCount + "个");
		// The gift name is appended only if GetGiftTask has already stored a result; otherwise the
		// text ends at the count.
		Gift current = gift;
		if (current != null) {
			ss.append(current.name);
		}

		return ss;
	}

	private RunWayRS runWay;
	private Gift gift;
		/**
		 * Stores the broadcast for the background task, which looks up its gift by baseGoodsID.
		 */
		public  void setformatText(RunWayRS runway) {
			this.runWay = runway;
			new GetGiftTask().execute();
}

	// 获取使用的礼物数据
	private class GetGiftTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			int delay = 2000;
			int retryCount = 0;
			int times = 5;
			// One lookup plus up to five retries two seconds apart, so at most six lookups and
			// about ten seconds of waiting. An interrupt only cuts a wait short.
			while(true) {
				gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(runWay.baseGoodsID);
				if(gift == null && retryCount < times) { // 暂时没缓存
					retryCount++;
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
					}
				} else {
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(gift != null) {
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only raises the stop flag; the posted runnable sees it on its next turn and does not
		// repost.
		stopScroll();
	}
}
