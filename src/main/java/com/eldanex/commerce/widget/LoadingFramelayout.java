/*
 * A frame that overlays a centred 43dp spinner, drawn with the app's loading animation, on its
 * other children; show and hide toggle the whole frame, and GONE also frees its layout space. It
 * has only the XML-inflation constructor, so the spinner is added before any children inflated
 * from XML.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.Utils;

public class LoadingFramelayout extends FrameLayout {
    private ProgressBar mProgressBar;

    public LoadingFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mProgressBar = new ProgressBar(context);

        LayoutParams layoutParams = new LayoutParams(Utils.dip2px(context, 43),
                Utils.dip2px(context, 43));
        layoutParams.gravity = Gravity.CENTER;
        mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.li_loading_anim));
        addView(mProgressBar, layoutParams);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public void hide() {
        this.setVisibility(GONE);
    }
}
