/*
 * Horizontal tab strip built from a list of titles. setViews rebuilds the tab row inside the
 * inflated container, giving each tab its index as a tag and an equal share of screen width, then
 * selects the first tab. A tab click reports the index to the listener and then calls
 * setChooseView, which resets every tab to the unselected look and highlights the chosen one.
 * setViews and setChooseView both ignore lists of fewer than two titles, and clicks do nothing
 * until a listener is set.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.utils.MediaUtils;

import java.util.List;

public class GiftTabBar extends RelativeLayout implements View.OnClickListener {

    public interface OnTextViewClickListener {
        public void onCheckedChanged(LinearLayout childView, int index);
    }

    private LinearLayout mLinearLayout;
    private OnTextViewClickListener onTextViewClickListener;
    private int textColorResId = Color.WHITE;
    private List<String> arrayList;

    public GiftTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftTabBar(Context context) {
        super(context);
        init();
    }

    public void setTextColorResId(int textColorResId, boolean white) {
        this.textColorResId = textColorResId;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gift_tab_bar, this,
                true);
        // Relies on gift_tab_bar putting the tab container as its first child; every other method
        // works through this reference.
        mLinearLayout = (LinearLayout) getChildAt(0);
    }

    public void setViews(List<String> arrayList,
                         OnTextViewClickListener onTextViewClickListener) {
        // Lists of fewer than two titles return early, keeping any previous tabs and title list.
        if (null == mLinearLayout || arrayList == null || arrayList.size() < 2) {
            return;
        }
        this.arrayList = arrayList;
        mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOnTextViewClickListener(onTextViewClickListener);
        mLinearLayout.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.gift_tab_bar_text_view_child, mLinearLayout, false);
            // The tag carries the tab's index, which onClick reads back and passes on.
            linearLayout.setTag(i);
            // Each tab layout must hold a FrameLayout whose child 0 is the selection indicator and
            // child 1 is the title.
            FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(0);
            TextView textView = (TextView) frameLayout.getChildAt(1);
            textView.setText(arrayList.get(i));
            textView.setId(i);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setTextColor(getResources().getColor(R.color.color_999999));

            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Width is split by screen width, not this view's width: a 1080 px screen with 4
            // titles gives 270 px per tab, integer division dropping any remainder.
            int eachWith = MediaUtils.getScreenWH(getContext()).widthPixels / arrayList.size();
            layoutParams.width = eachWith;
            textView.setLayoutParams(layoutParams);
            frameLayout.getChildAt(0).setVisibility(View.GONE);
            linearLayout.setOnClickListener(this);
            mLinearLayout.addView(linearLayout);
        }
        // The first tab is highlighted without calling the listener.
        setChooseView((Integer) mLinearLayout.getChildAt(0)
                .getTag());
    }

    public void setOnTextViewClickListener(
            OnTextViewClickListener onTextViewClickListener) {
        this.onTextViewClickListener = onTextViewClickListener;
    }

    @Override
    public void onClick(View v) {
        if (null == onTextViewClickListener || mLinearLayout == null) {
            return;
        }
        int index = (Integer) v.getTag();

        // The listener is told before the highlight moves, and receives the tab container rather
        // than the clicked tab.
        onTextViewClickListener.onCheckedChanged(mLinearLayout, index);

        setChooseView(index);
    }

    public void setChooseView(int index) {
        if (arrayList == null || arrayList.size() < 2) {
            return;
        }
        // Every tab is reset first so only one ends up highlighted; index must be below the tab
        // count.
        for (int i = 0; i < arrayList.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) mLinearLayout.getChildAt(i);
            FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(0);
            TextView textView = (TextView) frameLayout.getChildAt(1);
            textView.setTextColor(getResources().getColor(R.color.color_999999));
            linearLayout.setBackgroundResource(R.color.white);
            frameLayout.getChildAt(0).setVisibility(View.GONE);

        }

        LinearLayout linearLayout = (LinearLayout) mLinearLayout.getChildAt(index);
        FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(0);
        if (null != linearLayout && null != frameLayout) {
            TextView textView = (TextView) frameLayout.getChildAt(1);
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            linearLayout.setBackgroundResource(R.color.color_gift_select_bg);

            View textViewColor = frameLayout.getChildAt(0);
            textViewColor.setVisibility(View.VISIBLE);

        }
    }

}
