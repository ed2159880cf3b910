package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The likes of a live room: coloured hearts that rise from the bottom centre with a sideways
 * sway and fade out. addHeart adds one heart (own tap), addHearts several at once (likes of
 * others); start makes the view visible and keeps the animation running while hearts are left.
 */
public class PraiseView extends View {

	/** Time a heart takes to rise through the view. */
	private static final long HEART_LIFE = 2600;
	/** More hearts than this at a time are dropped, the oldest first. */
	private static final int MAX_HEARTS = 40;
	/** Hearts of one addHearts call leave one after another, this far apart. */
	private static final long BURST_GAP = 120;

	private static final int[] COLORS = { 0xFFFF4F6E, 0xFFFF9F2E, 0xFFFFD12E, 0xFF5ED65A, 0xFF3FB8FF,
			0xFFB36BFF, 0xFFFF6BCB };

	private static class Heart {
		long startTime;
		int color;
		float swayAmplitude;
		float swayPhase;
		float scale;
	}

	private final List<Heart> hearts = new ArrayList<Heart>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path heartPath = new Path();
	private final Random random = new Random();
	private boolean running;

	public PraiseView(Context context) {
		this(context, null);
	}

	public PraiseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setStyle(Paint.Style.FILL);
	}

	/** Shows the view and runs the animation while hearts are on screen. */
	public void start() {
		setVisibility(VISIBLE);
		running = true;
		invalidate();
	}

	/** One more heart. */
	public void addHeart() {
		addHeartAt(SystemClock.uptimeMillis());
		invalidate();
	}

	/** count more hearts, leaving one after another. */
	public void addHearts(int count) {
		if (count <= 0) {
			return;
		}
		int n = Math.min(count, MAX_HEARTS);
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < n; i++) {
			addHeartAt(now + i * BURST_GAP);
		}
		invalidate();
	}

	private void addHeartAt(long time) {
		Heart h = new Heart();
		h.startTime = time;
		h.color = COLORS[random.nextInt(COLORS.length)];
		h.swayAmplitude = 0.15f + random.nextFloat() * 0.25f;
		h.swayPhase = random.nextFloat() * (float) Math.PI * 2;
		h.scale = 0.8f + random.nextFloat() * 0.4f;
		synchronized (hearts) {
			hearts.add(h);
			while (hearts.size() > MAX_HEARTS) {
				hearts.remove(0);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float size = Math.min(w, h / 4f) * 0.5f;
		boolean pending = false;
		synchronized (hearts) {
			Iterator<Heart> it = hearts.iterator();
			while (it.hasNext()) {
				Heart heart = it.next();
				long age = now - heart.startTime;
				if (age < 0) {
					pending = true;
					continue;
				}
				if (age >= HEART_LIFE) {
					it.remove();
					continue;
				}
				pending = true;
				float t = age / (float) HEART_LIFE;
				float cy = h - size - t * (h - 2 * size);
				float cx = w / 2f + (float) Math.sin(heart.swayPhase + t * Math.PI * 2) * heart.swayAmplitude * w;
				float s = size * heart.scale * Math.min(1f, 0.4f + t * 3f);
				int alpha = (int) (255 * (t < 0.7f ? 1f : (1f - t) / 0.3f));
				paint.setColor(heart.color);
				paint.setAlpha(Math.max(0, Math.min(255, alpha)));
				drawHeart(canvas, cx, cy, s);
			}
		}
		if (running && pending) {
			postInvalidateOnAnimation();
		}
	}

	/** A heart of width and height size, centred on (cx, cy). */
	private void drawHeart(Canvas canvas, float cx, float cy, float size) {
		float half = size / 2f;
		heartPath.reset();
		heartPath.moveTo(cx, cy + half);
		heartPath.cubicTo(cx - size * 1.1f, cy - half * 0.2f, cx - half * 0.8f, cy - size * 0.9f, cx, cy - half * 0.45f);
		heartPath.cubicTo(cx + half * 0.8f, cy - size * 0.9f, cx + size * 1.1f, cy - half * 0.2f, cx, cy + half);
		heartPath.close();
		canvas.drawPath(heartPath, paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
		synchronized (hearts) {
			hearts.clear();
		}
	}
}
