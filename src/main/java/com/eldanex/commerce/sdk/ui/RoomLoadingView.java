package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Cover shown over a live room until the video plays: the anchor's head image filling the
 * screen, dimmed, with the head in a circle, a spinner and "entering" text in the middle. The
 * room screen removes it from its root view when the stream is up or the room ends.
 */
public class RoomLoadingView extends FrameLayout {

	public RoomLoadingView(Context context, String anchorHead) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setClickable(true);

		Uri head = TextUtils.isEmpty(anchorHead) ? null : Uri.parse(anchorHead);

		SimpleDraweeView background = new SimpleDraweeView(context);
		background.setAlpha(0.45f);
		if (head != null) {
			background.setImageURI(head);
		}
		addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout center = new LinearLayout(context);
		center.setOrientation(LinearLayout.VERTICAL);
		center.setGravity(Gravity.CENTER_HORIZONTAL);

		int headSize = dp(80);
		SimpleDraweeView headView = new SimpleDraweeView(context);
		headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
		if (head != null) {
			headView.setImageURI(head);
		}
		center.addView(headView, new LinearLayout.LayoutParams(headSize, headSize));

		ProgressBar progress = new ProgressBar(context);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(dp(28), dp(28));
		plp.topMargin = dp(16);
		center.addView(progress, plp);

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setText(R.string.room_loading_enter_tips);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tlp.topMargin = dp(8);
		center.addView(text, tlp);

		addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
