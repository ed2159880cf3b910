/*
 * Keeps LinearLayout's measuring but replaces its placement. Each child is centered in an equal
 * slot along the orientation axis, whatever its size or margins along that axis. Across the other
 * axis, each child is placed by its gravity, padding and margins, as LinearLayout does. Every
 * child keeps its measured width and height.
 */
package com.eldanex.commerce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * tabbar layout，子 View 沿主轴等分排列
 */
public class TabBarLayout extends LinearLayout {

    public TabBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBarLayout(Context context) {
        super(context);
    }

    /**
     * Ignores the l, t, r, b bounds and works from the measured size and padding.
     */
    @SuppressLint("RtlHardcoded")
	@Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final int childCount = getChildCount();
        final int orientation = getOrientation();
        final int parent_width = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        int index = 0, gravity;
        View child;
        while (index < childCount) {
            child = getChildAt(index);
            int child_width = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            final LinearLayout.LayoutParams lp
                = (LinearLayout.LayoutParams) child.getLayoutParams();

            gravity = lp.gravity;
            // -1 means no gravity was set, so the child defaults to top-start.
            if (gravity == -1) {
                gravity = Gravity.TOP|Gravity.START;
            }

            final int layoutDirection = ViewCompat.getLayoutDirection(this);
            // Resolves START/END to LEFT/RIGHT for the current layout direction. Only the vertical
            // branch reads it; vertical gravity bits do not depend on direction.
            final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);

            int childTop;
            int childLeft;
            
            if (orientation == LinearLayout.HORIZONTAL) {
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        // The top margin is added after centering, so it shifts the child down
                        // instead of shrinking the space.
                        childTop = ((parentHeight - getPaddingTop() - getPaddingBottom() - childHeight) / 2) +
                        			getPaddingTop() + lp.topMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentHeight - getPaddingBottom() - lp.bottomMargin - childHeight;
                        break;
                    case Gravity.TOP:
                    default:
                        childTop = getPaddingTop() + lp.topMargin;
                        break;
                }

                int layoutSpace = parent_width - getPaddingLeft() - getPaddingRight();    
                // Slot i is centered at (2i+1)/(2n) of the inner width. For width 400, no padding,
                // 4 children, index 1 and child width 40: 3*400/8 = 150, minus 20 gives 130.
                // Multiplying before dividing keeps integer rounding small. A child wider than its
                // slot overlaps its neighbours.
                childLeft = (2*index + 1)*layoutSpace / (2*childCount) - (child_width  / 2) + getPaddingLeft();

            } else {
                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = ((parent_width - getPaddingLeft() - getPaddingRight() - child_width) / 2)
                        		+ getPaddingLeft() + lp.leftMargin;
                        break;
                    case Gravity.RIGHT:
                        // Right-aligned against the right padding, with the right margin
                        // subtracted.
                        childLeft = parent_width - getPaddingRight() - child_width - lp.rightMargin;
                        break;
                    case Gravity.LEFT:
                    default:
                        childLeft = getPaddingLeft() + lp.leftMargin;
                        break;
                }
                
                int layoutSpace = parentHeight - getPaddingTop() - getPaddingBottom();
                // Same slot formula along the height. For height 300, no padding, 3 children,
                // index 0 and child height 20: 300/6 = 50, minus 10 gives 10.
                childTop = (2*index + 1)*layoutSpace / (2*childCount) - (childHeight / 2) + getPaddingTop();
            }
            
            // Each child is placed at its measured size.
            child.layout(childLeft, childTop, childLeft + child_width, childTop + childHeight);

            index++;
        }
    }
}
