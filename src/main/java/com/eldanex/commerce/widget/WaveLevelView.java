package com.eldanex.commerce.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "light up the heart" meter of a live room: a heart filled with water up to the share of
 * free love gifts collected so far (out of 10000), with a moving wave on top. Every gift batch makes
 * the heart beat (a short pulse); playBeaintg beats several times in a row.
 */
public class WaveLevelView extends View {

	/**
	 * The heart is full at this many love gifts.
	 */
	public static final long FULL_VALUE = 10000;

	private long value = 0;
	/**
	 * Beats still to play after the current one.
	 */
	private int pendingBeats = 0;
	private float beatScale = 1f;
	private float wavePhase = 0f;

	private ValueAnimator beatAnimator;
	private ValueAnimator waveAnimator;

	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path heartPath = new Path();
	private final Path wavePath = new Path();

	public WaveLevelView(Context context) {
		this(context, null);
	}

	public WaveLevelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		emptyPaint.setColor(0x66000000);
		waterPaint.setColor(Color.parseColor("#FFFF4A8C"));
	}

	public long getValue() {
		return value;
	}

	/**
	 * Sets the level (love gifts so far) and beats once.
	 */
	public void playBeating(long value) {
		setValue(value);
		beat(1);
	}

	/**
	 * Sets the level and beats count times.
	 */
	public void playBeaintg(long count, long value) {
		setValue(value);
		beat((int) Math.max(1, Math.min(count, 100)));
	}

	/**
	 * Stops the beating and forgets beats still to come.
	 */
	public WaveLevelView clearBeating() {
		pendingBeats = 0;
		if (beatAnimator != null) {
			beatAnimator.cancel();
			beatAnimator = null;
		}
		beatScale = 1f;
		invalidate();
		return this;
	}

	/**
	 * Starts the endless wave movement on the water.
	 */
	public void startWaveTimeTask() {
		if (waveAnimator != null && waveAnimator.isRunning()) {
			return;
		}
		waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
		waveAnimator.setDuration(1500);
		waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				wavePhase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		waveAnimator.start();
	}

	private void setValue(long value) {
		this.value = Math.max(0, Math.min(FULL_VALUE, value));
		invalidate();
	}

	private void beat(int times) {
		if (beatAnimator != null && beatAnimator.isRunning()) {
			pendingBeats += times;
			return;
		}
		pendingBeats = times - 1;
		beatAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f);
		beatAnimator.setDuration(300);
		beatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				beatScale = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		beatAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				beatScale = 1f;
				if (!cancelled && pendingBeats > 0) {
					int left = pendingBeats;
					pendingBeats = 0;
					beatAnimator = null;
					beat(left);
				}
			}
		});
		beatAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearBeating();
		if (waveAnimator != null) {
			waveAnimator.cancel();
			waveAnimator = null;
		}
	}

	/**
	 * A heart filling a square of the given size, with its top-left corner at (0, 0).
	 */
	private void buildHeart(float size) {
		heartPath.reset();
		heartPath.moveTo(size / 2, size * 0.95f);
		heartPath.cubicTo(size * -0.05f, size * 0.6f, size * 0.05f, size * 0.05f, size / 2, size * 0.28f);
		heartPath.cubicTo(size * 0.95f, size * 0.05f, size * 1.05f, size * 0.6f, size / 2, size * 0.95f);
		heartPath.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		canvas.save();
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		canvas.translate(left, top);
		canvas.scale(beatScale, beatScale, size / 2, size / 2);
		buildHeart(size);

		canvas.save();
		canvas.clipPath(heartPath);
		canvas.drawPath(heartPath, emptyPaint);
		// Water surface: from the bottom of the heart (about 0.95) up to its top (about 0.1).
		float levelY = size * (0.95f - 0.85f * value / (float) FULL_VALUE);
		float amplitude = value > 0 && value < FULL_VALUE ? size * 0.03f : 0f;
		wavePath.reset();
		wavePath.moveTo(0, size);
		for (int x = 0; x <= (int) size; x += 2) {
			float y = levelY + (float) (amplitude * Math.sin(2 * Math.PI * x / size + wavePhase));
			wavePath.lineTo(x, y);
		}
		wavePath.lineTo(size, size);
		wavePath.close();
		canvas.drawPath(wavePath, waterPaint);
		canvas.restore();

		canvas.drawPath(heartPath, outlinePaint);
		canvas.restore();
	}
}
