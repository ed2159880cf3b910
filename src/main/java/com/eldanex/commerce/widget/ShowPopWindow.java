/*
 * Popup that shows one line of text near an anchor view. bindData sets the text and measures the
 * content to learn its width. calculatePopWindowPos uses that width to centre the popup near the
 * anchor's left edge, so bindData has to run first or the width is zero.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;

public class ShowPopWindow extends PopupWindow {

    private View contentView;
    private final TextView tvSimpleText;
    private final View reRootView;
    private int measuredWidth;

    private final Context context;

    public ShowPopWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.simple_text_item, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 外部不可触，不获取焦点
        this.setOutsideTouchable(false);
        // The popup takes no focus and ignores outside touches, so the window beneath keeps
        // receiving input.
        this.setFocusable(false);

        tvSimpleText = (TextView) contentView.findViewById(R.id.tv_simple_text);
        reRootView = contentView.findViewById(R.id.reRootView);

    }

    public void bindData(String strDatas) {
        tvSimpleText.setText(strDatas);
        reRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredWidth = reRootView.getMeasuredWidth();
    }

    public void calculatePopWindowPos(View anchorView, View showPopWinAnchor, int rootHeight) {
        int[] anchorLoc = new int[2];

        anchorView.getLocationOnScreen(anchorLoc);
        // Only the anchor's x position is used; y is counted up from rootHeight. An anchor at x
        // 300 with a 120-pixel popup, rootHeight 1920 and a 100-pixel showPopWinAnchor places the
        // popup at 266, 1794.
        this.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorLoc[0] - (measuredWidth / 2) + 26, rootHeight - showPopWinAnchor.getHeight() - 26);
    }
}
