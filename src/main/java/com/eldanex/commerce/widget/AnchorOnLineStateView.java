/*
 * Shows an anchor's state as a one-line label with a round coloured dot as its left compound
 * drawable. setAnchorType stores the code, picks the label and dot colour from it and rewrites
 * both. The constructor calls it once, so a new view already shows the offline look. One
 * GradientDrawable is kept and recoloured on every call rather than created anew.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small label with the state of an anchor: 0 online, 1 in a call, 5 do-not-disturb, 6 live, any
 * other value offline. Each state has its own colour dot in front of the text.
 */
public class AnchorOnLineStateView extends TextView {

	public static final int STATE_ONLINE = 0;
	public static final int STATE_BUSY = 1;
	/**
	 * Has no case of its own in setAnchorType; it falls into the default branch like any unknown
	 * code, e.g. 3 also shows as offline.
	 */
	public static final int STATE_OFFLINE = 2;
	public static final int STATE_DISTURB = 5;
	public static final int STATE_LIVE = 6;

	private int anchorType = STATE_OFFLINE;
	private final GradientDrawable dot = new GradientDrawable();

	public AnchorOnLineStateView(Context context) {
		this(context, null);
	}

	public AnchorOnLineStateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnchorOnLineStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER_VERTICAL);
		setSingleLine(true);
		// Only views built from code get 11sp; views inflated from XML keep the size their layout
		// or theme gives.
		if (attrs == null) {
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		}
		// 6dp rounded to the nearest pixel, e.g. density 2.75 gives 16.5 + 0.5 = 17 px.
		int size = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
		dot.setShape(GradientDrawable.OVAL);
		dot.setSize(size, size);
		// Gap of half the dot plus one pixel: 17 / 2 + 1 = 9 px.
		setCompoundDrawablePadding(size / 2 + 1);
		setAnchorType(STATE_OFFLINE);
	}

	public int getAnchorType() {
		return anchorType;
	}

	public void setAnchorType(int type) {
		// The raw code is stored, so getAnchorType returns 3 for a view that displays offline.
		anchorType = type;
		String text;
		int color;
		switch (type) {
			case STATE_ONLINE:
				text = "在线";
				color = Color.parseColor("#FF2BD46E");
				break;
			case STATE_BUSY:
				text = "在聊";
				color = Color.parseColor("#FFFF9D00");
				break;
			case STATE_DISTURB:
				text = "勿扰";
				color = Color.parseColor("#FFFF4A4A");
				break;
			case STATE_LIVE:
				text = "直播中";
				color = Color.parseColor("#FFFF4A8C");
				break;
			default:
				text = "离线";
				color = Color.parseColor("#FFAAAAAA");
				break;
		}
		dot.setColor(color);
		// Set again after recolouring so the drawable gets its intrinsic 6dp bounds.
		setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
		setText(text);
	}
}
