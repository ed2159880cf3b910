/*
 * Keeps hearts as plain records in a list. playHeartAnim adds one with a random start, control
 * point and colour plus its start time, then makes sure one shared ticker animator runs. The
 * ticker does not move hearts itself: each frame it drops hearts older than FLIGHT_TIME, cancels
 * itself when none are left and invalidates. onDraw then derives each heart's position, size and
 * alpha from its own age, so many hearts share one animator and still keep their own timing.
 */
package com.eldanex.commerce.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Little hearts of random colours that start at random places along the bottom of this view and
 * fly on a curve into the heart meter (the destination view), shrinking and fading on the way.
 */
public class RandomHeartView extends View {

	/**
	 * Flight time of each heart in ms, also the length of one ticker cycle.
	 */
	private static final long FLIGHT_TIME = 1200;
	private static final int[] COLORS = {0xFFFF4A8C, 0xFFFF6F61, 0xFFFFB300, 0xFF9C6BFF, 0xFF4FC3F7, 0xFF66BB6A};

	/**
	 * When null or not yet laid out, hearts fly to the top centre of this view.
	 */
	private View dstChild;
	private final List<Heart> hearts = new ArrayList<Heart>();
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path heartPath = new Path();
	private ValueAnimator ticker;

	public RandomHeartView(Context context) {
		this(context, null);
	}

	public RandomHeartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RandomHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The view the hearts fly into.
	 */
	public void setDstChild(WaveLevelView dstChild) {
		this.dstChild = dstChild;
	}

	/**
	 * Sends one heart on its way.
	 */
	public void playHeartAnim() {
		int width = getWidth();
		int height = getHeight();
		// Before layout the size is zero; no heart is added then.
		if (width <= 0 || height <= 0) {
			return;
		}
		Heart heart = new Heart();
		// Starts within the middle 60% of the width: width 500 gives x from 100 to 400.
		heart.startX = width * (0.2f + 0.6f * random.nextFloat());
		heart.startY = height;
		float[] end = destination();
		heart.endX = end[0];
		heart.endY = end[1];
		heart.ctrlX = width * random.nextFloat();
		// Control Y lies between start and end: start 800, end 100 gives 100 to 800, bending the
		// curve sideways rather than past either end.
		heart.ctrlY = Math.min(heart.startY, heart.endY) + Math.abs(heart.startY - heart.endY) * random.nextFloat();
		heart.color = COLORS[random.nextInt(COLORS.length)];
		// Wall-clock start; onDraw measures the heart's age against it.
		heart.startTime = System.currentTimeMillis();
		hearts.add(heart);
		startTicker();
	}

	/**
	 * Centre of the destination view in this view's coordinates; the top centre of this view when
	 * there is none.
	 */
	private float[] destination() {
		if (dstChild != null && dstChild.getWidth() > 0) {
			int[] mine = new int[2];
			int[] dst = new int[2];
			getLocationInWindow(mine);
			dstChild.getLocationInWindow(dst);
			// Both positions are window coordinates, so the difference places the target in this
			// view's space: target at 40, view at 10 gives 30 plus half its width.
			return new float[]{dst[0] - mine[0] + dstChild.getWidth() / 2f, dst[1] - mine[1] + dstChild.getHeight() / 2f};
		}
		return new float[]{getWidth() / 2f, 0};
	}

	private void startTicker() {
		// One ticker serves all hearts; a running one already covers the new heart.
		if (ticker != null && ticker.isRunning()) {
			return;
		}
		ticker = ValueAnimator.ofFloat(0f, 1f);
		ticker.setDuration(FLIGHT_TIME);
		// Repeats until the update callback finds no hearts left; its own animated value is never
		// read.
		ticker.setRepeatCount(ValueAnimator.INFINITE);
		ticker.setInterpolator(new LinearInterpolator());
		ticker.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				Iterator<Heart> it = hearts.iterator();
				while (it.hasNext()) {
					if (now - it.next().startTime >= FLIGHT_TIME) {
						it.remove();
					}
				}
				if (hearts.isEmpty()) {
					// Stops the ticker once every heart has landed; isRunning then turns false, so
					// the next playHeartAnim starts a new one.
					animation.cancel();
				}
				// Still redraws this frame so hearts just removed disappear.
				invalidate();
			}
		});
		ticker.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
		hearts.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = System.currentTimeMillis();
		float baseSize = 24 * getResources().getDisplayMetrics().density;
		for (Heart heart : hearts) {
			// Clamped so a late frame never draws a heart past its end.
			float t = Math.min(1f, (now - heart.startTime) / (float) FLIGHT_TIME);
			float u = 1 - t;
			// Quadratic Bezier from start over the control point to the end.
			float x = u * u * heart.startX + 2 * u * t * heart.ctrlX + t * t * heart.endX;
			float y = u * u * heart.startY + 2 * u * t * heart.ctrlY + t * t * heart.endY;
			// Shrinks to 40% of the base size and fades from 255 to 76 alpha by t = 1.
			float size = baseSize * (1f - 0.6f * t);
			paint.setColor(heart.color);
			paint.setAlpha((int) (255 * (1f - 0.7f * t)));
			heartPath.reset();
			// Bottom tip at y + 0.45 size; two mirrored cubic lobes meet at the notch at y - 0.22
			// size.
			heartPath.moveTo(x, y + size * 0.45f);
			heartPath.cubicTo(x - size * 0.55f, y + size * 0.1f, x - size * 0.45f, y - size * 0.45f, x, y - size * 0.22f);
			heartPath.cubicTo(x + size * 0.45f, y - size * 0.45f, x + size * 0.55f, y + size * 0.1f, x, y + size * 0.45f);
			heartPath.close();
			canvas.drawPath(heartPath, paint);
		}
		paint.setColor(Color.BLACK);
	}

	/**
	 * Fixed flight data of one heart; its position is recomputed from startTime on each draw.
	 */
	private static class Heart {
		float startX;
		float startY;
		float ctrlX;
		float ctrlY;
		float endX;
		float endY;
		int color;
		long startTime;
	}
}
