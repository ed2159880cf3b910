package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.eldanex.commerce.bean.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One lane of chat-topic suggestions floating over a 1v1 call (RunnerLinkLayout). Lane index
 * shows the topics index, index + LANES, index + 2 * LANES ... of the list in turn, so the lanes
 * never show the same topic at once.
 */
public class FlyItemLinkLayout extends TextView {

	/** Lanes RunnerLinkLayout has; the items are created once per lane. */
	public static final int LANES = 3;

	private final int index;
	private final List<String> topics = new ArrayList<String>();
	private int next;

	public FlyItemLinkLayout(Context context, int index) {
		super(context);
		this.index = index;
		this.next = index;
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		setSingleLine(true);
		int h = dp(12);
		int v = dp(5);
		setPadding(h, v, h, v);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dp(16));
		bg.setColor(0x66000000);
		setBackground(bg);
	}

	public int getIndex() {
		return index;
	}

	/** The topics to cycle through; the first one of this lane is shown at once. */
	public void setMsg(List<TopicInfo.TopicBean> list) {
		topics.clear();
		if (list != null) {
			for (TopicInfo.TopicBean bean : list) {
				if (bean != null && bean.topic != null && bean.topic.length() > 0) {
					topics.add(bean.topic);
				}
			}
		}
		next = index;
		showNext();
	}

	/** Shows the lane's next topic; false when there is none. */
	boolean showNext() {
		if (topics.isEmpty()) {
			setText("");
			return false;
		}
		setText(topics.get(next % topics.size()));
		next += LANES;
		return true;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
