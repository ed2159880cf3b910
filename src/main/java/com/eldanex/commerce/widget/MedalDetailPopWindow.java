/*
 * A non-focusable popup that shows medal description text, using the same layout as
 * MedalDetailDialog. bindData sets the text, and calculatePopWindowPos then re-measures the
 * content so that the returned x and y offsets match that text's size.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;

public class MedalDetailPopWindow extends PopupWindow {
    private View contentView;

    private TextView medalDetailTv;

    public MedalDetailPopWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_show_medal_detail,null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup; the empty
        // BitmapDrawable paints nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(true);
        medalDetailTv = (TextView) contentView.findViewById(R.id.medal_detail_text);
    }

    public void bindData(String medalDetailStr) {
        medalDetailTv.setText(medalDetailStr);
    }

    public int[] calculatePopWindowPos( View anchorView) {
        final int windowPos[] = new int[2];

        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);

        // Measured again because bindData may have changed the text since the constructor measured
        // it; UNSPECIFIED yields the content's natural size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Offset relative to the anchor: left of it, vertically centred
        int offsetX = -getContentView().getMeasuredWidth();
        // Measured from the anchor's bottom-left corner, a content height of 60 and an anchor
        // height of 40 give -50. The popup then spans from 10 above the anchor's top to 10 below
        // its bottom. An odd sum truncates toward zero.
        int offsetY = -(getContentView().getMeasuredHeight() + anchorView.getHeight()) / 2;
        windowPos[0] = offsetX;
        windowPos[1] = offsetY;

        return windowPos;
    }
}
