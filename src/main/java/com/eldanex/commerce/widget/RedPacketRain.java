package com.eldanex.commerce.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_BEGIN;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Red packet rain over a live room. The room server's rain start (kept with setCasPacket) says how
 * many packets fall, how many at a time and for how long. The view shows itself while they fall;
 * tapping a packet takes it off the screen and counts as a click on this view (the room then sends
 * the grab to the server). Afterwards the view hides again.
 */
public class RedPacketRain extends View {

	private STRU_CL_RAS_REDPACK_BEGIN casPacket;
	private final List<Packet> packets = new ArrayList<Packet>();
	private final Random random = new Random();
	private final Paint packetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sealPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator rainAnimator;
	private long elapsed;

	public RedPacketRain(Context context) {
		this(context, null);
	}

	public RedPacketRain(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedPacketRain(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		packetPaint.setColor(Color.parseColor("#FFE53935"));
		sealPaint.setColor(Color.parseColor("#FFFFD54F"));
	}

	public STRU_CL_RAS_REDPACK_BEGIN getCasPacket() {
		return casPacket;
	}

	public void setCasPacket(STRU_CL_RAS_REDPACK_BEGIN casPacket) {
		this.casPacket = casPacket;
	}

	/**
	 * @param total      packets in all
	 * @param perScreen  packets on the screen at one time
	 * @param durationMs length of the rain
	 */
	public void playRainAnimation(long total, long perScreen, long durationMs) {
		stopRain();
		if (total <= 0 || durationMs <= 0) {
			return;
		}
		perScreen = Math.max(1, Math.min(perScreen, total));
		// Each packet takes this long to fall, and they start evenly spread, so about perScreen of
		// them are visible at once.
		final long fallTime = Math.max(1000, durationMs * perScreen / total);
		long startSpan = Math.max(0, durationMs - fallTime);
		packets.clear();
		for (int i = 0; i < total; i++) {
			Packet packet = new Packet();
			packet.startTime = total == 1 ? 0 : startSpan * i / (total - 1);
			packet.fallTime = fallTime;
			packet.xFraction = random.nextFloat();
			packets.add(packet);
		}
		elapsed = 0;
		setVisibility(VISIBLE);
		rainAnimator = ValueAnimator.ofFloat(0f, 1f);
		rainAnimator.setDuration(startSpan + fallTime);
		rainAnimator.setInterpolator(new LinearInterpolator());
		rainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				elapsed = animation.getCurrentPlayTime();
				invalidate();
			}
		});
		rainAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				packets.clear();
				setVisibility(GONE);
			}
		});
		rainAnimator.start();
	}

	private void stopRain() {
		if (rainAnimator != null) {
			rainAnimator.cancel();
			rainAnimator = null;
		}
	}

	private float packetWidth() {
		return 40 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Where a packet is now, or null when it is not on the screen.
	 */
	private RectF boundsOf(Packet packet) {
		if (packet.taken || elapsed < packet.startTime || elapsed > packet.startTime + packet.fallTime) {
			return null;
		}
		float w = packetWidth();
		float h = w * 1.3f;
		float progress = (elapsed - packet.startTime) / (float) packet.fallTime;
		float x = (getWidth() - w) * packet.xFraction;
		float y = -h + (getHeight() + h) * progress;
		return new RectF(x, y, x + w, y + h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (Packet packet : packets) {
				RectF bounds = boundsOf(packet);
				if (bounds != null && bounds.contains(event.getX(), event.getY())) {
					packet.taken = true;
					invalidate();
					performClick();
					return true;
				}
			}
		}
		// Touches between the packets do not reach the room below during the rain.
		return rainAnimator != null && rainAnimator.isRunning();
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRain();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Packet packet : packets) {
			RectF bounds = boundsOf(packet);
			if (bounds == null) {
				continue;
			}
			float radius = bounds.width() * 0.12f;
			canvas.drawRoundRect(bounds, radius, radius, packetPaint);
			canvas.drawCircle(bounds.centerX(), bounds.top + bounds.height() * 0.45f, bounds.width() * 0.18f, sealPaint);
		}
	}

	private static class Packet {
		long startTime;
		long fallTime;
		float xFraction;
		boolean taken;
	}
}
