/*
 * Defines how gift messages look in a chat and in the conversation list. newView builds the bubble
 * in code, bindView puts each message's content into it, and getContentSummary gives the fixed
 * list text.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.bean.GiftRcMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Draws a gift message in a chat: its text in a pink bubble. In the conversation list it reads
 * "[礼物]".
 */
@ProviderTag(messageContent = GiftRcMessage.class, showPortrait = true, centerInHorizontal = false)
public class GiftRcMessageProvider extends IContainerItemProvider.MessageProvider<GiftRcMessage> {

	/**
	 * Fixed text shown in the conversation list for any gift message, whatever its content.
	 */
	static final String SUMMARY = "[礼物]";

	@Override
	public View newView(Context context, ViewGroup group) {
		TextView textView = new TextView(context);
		// Sizes are given in dp and turned into pixels here. At density 3 the padding is 36 px by
		// 24 px and the corner radius 24 px.
		float density = context.getResources().getDisplayMetrics().density;
		int padH = (int) (12 * density);
		int padV = (int) (8 * density);
		textView.setPadding(padH, padV, padH, padV);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(Color.WHITE);
		GradientDrawable bubble = new GradientDrawable();
		bubble.setColor(Color.parseColor("#FFFF7DA0"));
		bubble.setCornerRadius(8 * density);
		textView.setBackgroundDrawable(bubble);
		return textView;
	}

	@Override
	public void bindView(View v, int position, GiftRcMessage data) {
		// Does nothing for a view of another type or a null message, so the view keeps its old
		// text.
		if (v instanceof TextView && data != null) {
			((TextView) v).setText(data.getContent());
		}
	}

	@Override
	public Spannable getContentSummary(GiftRcMessage data) {
		return new SpannableString(SUMMARY);
	}
}
