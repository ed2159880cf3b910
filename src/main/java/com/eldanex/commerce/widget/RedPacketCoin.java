/*
 * Plays the Lottie animation in the "red.json" asset and paints result text onto one of its images
 * at run time. playCoinAnimation stores the coin amount and packet count in the shared Delegate,
 * then loads and starts the animation. Lottie asks the Delegate for each image, and images whose
 * names start with "img_0" get three centred text lines painted over them. After the last frame
 * the view resets itself in 3 seconds, or at once when the user lifts a finger. While it plays it
 * consumes every touch.
 */
package com.eldanex.commerce.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class RedPacketCoin extends LottieAnimationView implements
		ValueAnimator.AnimatorUpdateListener {

	/**
	 * Lottie's image source for this view; playCoinAnimation updates its values before loading, so
	 * fetchBitmap reads the numbers for the current run.
	 */
	private Delegate delegate;
	/**
	 * Reset task, posted after the last frame and cancelled when a new run starts.
	 */
	private Runnable runnable;
	/**
	 * True from a successful start until destroyView; it decides whether touches are handled.
	 */
	private boolean playAnim;

	public RedPacketCoin(Context context) {
		this(context, null);
	}

	public RedPacketCoin(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedPacketCoin(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		delegate = new Delegate(context);
		this.setImageAssetDelegate(delegate);
		this.addAnimatorUpdateListener(this);
		runnable = new Runnable() {

			@Override
			public void run() {
				destroyView();
			}
		};
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Called on every frame; only the final fraction of 1.0 schedules the 3000 ms reset.
		if (animation.getAnimatedFraction() == 1.0f) {
			postDelayed(runnable, 3000);
		}
	}

	public void playCoinAnimation(double coinNum, long red_num) {
		delegate.setCoinNum(coinNum).setRed_num(red_num);
		// Drops a reset left over from an earlier run, so it cannot cut this run short.
		removeCallbacks(runnable);
		try {
			this.destroyView();
			String text = getAssetString(getContext(), "red.json");
			JSONObject json = new JSONObject(text);
			this.setAnimation(json);
			this.playAnimation();
			playAnim = true;
		} catch (Exception e) {
			// If the asset cannot be read or parsed, the view stays reset with playAnim false, so
			// touches pass through.
			destroyView();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (playAnim) {
			final int action = MotionEventCompat.getActionMasked(ev);
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// Keeps the parent from intercepting the gesture, so the matching UP reaches this
				// view.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
			}
			switch (action) {
			case MotionEvent.ACTION_UP: {
				// Releases before the last frame are consumed but ignored; only a release at full
				// progress dismisses.
				if (getProgress() == 1.0f) {
					destroyView();
				}
				break;
			}
			}
			return true;
		} else {
			// When idle the view does not handle touches, so they go to the views beneath.
			return false;
		}
	}

	private void destroyView() {
		playAnim = false;
		// clearAnimation stops view animations only; setProgress(0) rewinds the Lottie composition
		// to its first frame.
		clearAnimation();
		setProgress(0.0f);
	}

	static class Delegate implements ImageAssetDelegate {

		private Context context;
		private double coinNum;
		private long red_num;

		public Delegate setCoinNum(double coinNum) {
			this.coinNum = coinNum;
			return this;
		}

		public Delegate setRed_num(long red_num) {
			this.red_num = red_num;
			return this;
		}

		public Delegate(Context context) {
			this.context = context;
		}

		@Override
		public Bitmap fetchBitmap(LottieImageAsset asset) {
			String fileName = asset.getFileName();
			Bitmap bitmap = getAssetBitmap(context, fileName);
			if (fileName.startsWith("img_0")) {
				// Decoded asset bitmaps are not mutable, so the text is drawn on an ARGB_8888 copy
				// and the source is recycled once copied.
				Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(copy);
				canvas.drawBitmap(bitmap, 0, 0, null);
				bitmap.recycle();
				Rect bounds = new Rect();
				Paint paint = new Paint();
				paint.setColor(Color.parseColor("#e50102"));
				paint.setAntiAlias(true);
				paint.setTextSize(36);
				// coinNum is a double, so concatenation prints 5 coins as "5.0"; zero or a
				// negative amount selects the no-prize line instead.
				String fistText = coinNum > 0 ? "恭喜您获得" + coinNum + "币"
						: "很遗憾您未中奖";
				// Each line is centred by halving the gap between the bitmap width and the text
				// width: a 600 px image and 300 px of text give x = 150. Baselines are fixed at
				// 70, 130 and 170 px.
				paint.getTextBounds(fistText, 0, fistText.length(), bounds);
				canvas.drawText(fistText, 0, fistText.length(),
						(copy.getWidth() - bounds.width()) / 2, 70, paint);
				paint.setColor(Color.parseColor("#000000"));
				paint.setTextSize(26);
				String secondText = "小主，在本轮红包雨中";
				paint.getTextBounds(secondText, 0, secondText.length(), bounds);
				canvas.drawText(secondText, 0, secondText.length(),
						(copy.getWidth() - bounds.width()) / 2, 130, paint);
				String thirdText = String.format("抢到%d个红包", red_num);
				paint.getTextBounds(thirdText, 0, thirdText.length(), bounds);
				canvas.drawText(thirdText, 0, thirdText.length(),
						(copy.getWidth() - bounds.width()) / 2, 170, paint);
				return copy;
			}
			return bitmap;
		}
	}

	static Bitmap getAssetBitmap(Context context, String fileName) {
		Bitmap image = null;
		try {
			AssetManager am = context.getResources().getAssets();
			// Images are read from the "red_res/" asset folder, while getAssetString reads from
			// the asset root.
			InputStream is = am.open("red_res/" + fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
			return image;
		} catch (Exception e) {
			// A missing or unreadable asset yields null.
			e.printStackTrace();
			image = null;
		}
		return image;
	}

	static String getAssetString(Context context, String fileName) {
		String Result = null;
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder sb = new StringBuilder();
			// readLine strips line breaks, so lines are joined directly; the JSON does not depend
			// on them.
			while ((line = bufReader.readLine()) != null)
				sb.append(line);
			return sb.toString();
		} catch (Exception e) {

		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached only on failure, returning null; the reader is closed on every path.
		return Result;
	}
}
