/*
 * Lays out children as a RelativeLayout, then lets children flagged layout_fixedX or layout_fixedY
 * hold their on-screen position on that axis while the group scrolls. onLayout records each
 * child's laid-out edges in its LayoutParams. Every scrollTo, including each frame of
 * smoothScrollTo's animation, then calls applyFixed to re-lay the children at those edges plus the
 * scroll offset on their fixed axes. Children take part only with RoomLayout.LayoutParams, and
 * others are converted when added.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.eldanex.commerce.lib.R;

/**
 * 房间主布局，
 * 固定坐标View不受滚屏动画影响
 */
public class RoomLayout extends RelativeLayout {

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting plain RelativeLayout params makes ViewGroup convert them through
        // generateLayoutParams when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins come from the margin constructor; each rule is copied by its verb index, along
        // with alignWithParent, so relative placement survives. Converted params start with both
        // axes unfixed.
        if (p instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams src = (RelativeLayout.LayoutParams) p;
            LayoutParams lp = new LayoutParams((ViewGroup.MarginLayoutParams) src);
            int[] rules = src.getRules();
            for (int i = 0; i < rules.length; ++i) {
                lp.addRule(i, rules[i]);
            }
            lp.alignWithParent = src.alignWithParent;
            return lp;
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(),attrs);
    }

    private Scroller scroller = null;

    public RoomLayout(@NonNull Context context) {
        this(context,null);
    }

    public RoomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Edges are stored after the normal layout and then shifted for the current scroll, so a
        // layout while scrolled keeps fixed children in place.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for(int i=0;i<count;++i) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if(child.getVisibility() == View.GONE ||!(params instanceof LayoutParams))
                continue;
            LayoutParams lp = (LayoutParams) params;
            lp.srcX = child.getLeft();
            lp.dstX = child.getRight();
            lp.srcY = child.getTop();
            lp.dstY = child.getBottom();
        }

        applyFixed(getScrollX(),getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Fixed children move before the scroll changes: a layout_fixedY child recorded at top 100
        // is laid out at 400 when y is 300, and the 300 scroll draws it at 100 on screen again.
        applyFixed(x,y);
        super.scrollTo(x, y);
    }

    public void applyFixed(int x, int y) {
        int count = getChildCount();
        for(int i=0;i<count;++i) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if(child.getVisibility() == View.GONE ||!(params instanceof LayoutParams))
                continue;
            LayoutParams lp = (LayoutParams) params;
            // Children with no fixed axis are re-laid at their recorded edges, where
            // RelativeLayout put them.
            int l = lp.srcX + (lp.fixX ? x : 0);
            int r = lp.dstX + (lp.fixX ? x : 0);
            int t = lp.srcY + (lp.fixY ? y : 0);
            int b = lp.dstY + (lp.fixY ? y : 0);
            child.layout(l,t,r,b);
        }
    }

    /**
     * Animates only vertically over 480 ms; computeScroll feeds each step through scrollTo so
     * fixed children follow.
     */
    public void smoothScrollTo(int y) {

        int startX = getScrollX();
        int finalX = getScrollX();
        int startY = getScrollY();
        int finalY = y;
        scroller.startScroll(startX,startY,finalX-startX,finalY-startY,480);
        invalidate();



    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * fixX and fixY come only from the XML attributes; src and dst hold the left/top and
         * right/bottom edges recorded in onLayout.
         */
        private boolean fixX,fixY;
        private int dstX,dstY,srcX,srcY;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.RoomLayout);
            fixX = a.getBoolean(R.styleable.RoomLayout_layout_fixedX, false);
            fixY = a.getBoolean(R.styleable.RoomLayout_layout_fixedY, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
