/*
 * A FrameLayout that animates its vertical scroll offset over 480 ms with a Scroller.
 * smoothScrollTo sets the motion, and computeScroll moves the view one step each frame.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class LoginLayout extends FrameLayout {

    private Scroller scroller=null;

    public LoginLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller=new Scroller(context);
    }

    public LoginLayout(@NonNull Context context) {
        this(context,null);
    }

    public LoginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void smoothScrollTo(int destY){
        int dx=getScrollX();
        // dx - getScrollX() is zero, so only Y moves; from scrollY 0 to destY 300 the delta is
        // 300.
        scroller.startScroll(getScrollX(),getScrollY(),dx-getScrollX(),destY-getScrollY(),480);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // This keeps invalidating until the Scroller reports that the scroll has finished.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        }
    }
}
