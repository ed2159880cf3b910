/*
 * Draws each impression tag as a rounded pill built in code and keeps which tags are checked in a
 * boolean array that runs parallel to the list. A tap flips the flag, rebinds that one row so its
 * drawable is rebuilt with the new fill, and then forwards the click. getCheckedList reads the
 * flags and returns TagBean copies of the checked tags. The array is sized once in the
 * constructor, so the list must not change length afterwards.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.bean.AnchorImpressionBean;
import com.eldanex.commerce.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Impression tags a user can give an anchor after a call. Each tag is drawn in its own colour
 * (tag_rgb, hex without '#'): outlined while unchecked, filled while checked. A tap toggles the
 * tag and is reported to the click listener.
 */
public class TextUserTagAdapter extends RecyclerView.Adapter<TextUserTagAdapter.TagHolder> {

	private final Context mContext;
	private final List<AnchorImpressionBean> mList;
	/**
	 * Checked state per position.
	 */
	private final boolean[] mChecked;
	private View.OnClickListener mOnClickListener;

	public TextUserTagAdapter(Context context, List<AnchorImpressionBean> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getItemCount and getCheckedList need no null
		// checks.
		this.mList = list != null ? list : new ArrayList<AnchorImpressionBean>();
		this.mChecked = new boolean[this.mList.size()];
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	/**
	 * The checked tags, in list order.
	 */
	public ArrayList<TagBean> getCheckedList() {
		ArrayList<TagBean> checked = new ArrayList<TagBean>();
		for (int i = 0; i < mList.size(); i++) {
			if (mChecked[i]) {
				AnchorImpressionBean bean = mList.get(i);
				TagBean tagBean = new TagBean();
				tagBean.setTagid(bean.getTagId());
				tagBean.setTag_name(bean.getTagName());
				tagBean.setTag_rgb(bean.getTagRGB());
				checked.add(tagBean);
			}
		}
		return checked;
	}

	@Override
	public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(mContext);
		int padH = dp(12);
		int padV = dp(5);
		textView.setPadding(padH, padV, padH, padV);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new TagHolder(textView);
	}

	@Override
	public void onBindViewHolder(TagHolder holder, int position) {
		AnchorImpressionBean bean = mList.get(position);
		// Each bind makes a fresh GradientDrawable. The stroke is always the tag colour; only the
		// fill and the text colour swap between checked (filled, white text) and unchecked
		// (transparent fill, coloured text).
		int color = parseColor(bean.getTagRGB());
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dp(15));
		drawable.setStroke(dp(1), color);
		if (mChecked[position]) {
			drawable.setColor(color);
			holder.textView.setTextColor(Color.WHITE);
		} else {
			drawable.setColor(Color.TRANSPARENT);
			holder.textView.setTextColor(color);
		}
		holder.textView.setBackgroundDrawable(drawable);
		holder.textView.setText(bean.getTagName());
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	private int parseColor(String rgb) {
		if (!TextUtils.isEmpty(rgb)) {
			try {
				// Adds the missing '#' before parsing, so "FF6A6A" becomes "#FF6A6A". An empty
				// value, or one Color.parseColor rejects, such as "ZZ" or a five-digit hex, falls
				// back to the default colour below.
				return Color.parseColor(rgb.startsWith("#") ? rgb : "#" + rgb);
			} catch (IllegalArgumentException e) {
				// falls through to the default colour
			}
		}
		return Color.parseColor("#FFFFC000");
	}

	private int dp(int value) {
		// Rounds dp to pixels. The 15dp corner radius at density 2 gives 15 * 2 + 0.5 = 30.5,
		// which the cast truncates to 30 px.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView textView;

		TagHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			// The flag is flipped before notifyItemChanged so that the rebind reads the new state.
			// The listener receives the tag view, not the position, and can call getCheckedList to
			// read the selection.
			mChecked[position] = !mChecked[position];
			notifyItemChanged(position);
			if (mOnClickListener != null) {
				mOnClickListener.onClick(v);
			}
		}
	}
}
