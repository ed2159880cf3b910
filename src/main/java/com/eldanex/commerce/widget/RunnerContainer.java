/*
 * Lays out its children unconstrained, sizes itself to the largest one, and treats the first child
 * as a RunWayItem whose animation it starts and whose end it reports. onMeasure caches that first
 * child and registers this container as its listener. Until a measure pass has seen a child,
 * startAnimationEnter and startAnimationInit do nothing. The child's end callback is passed on to
 * the AnimStateListener the caller sets.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RunnerContainer extends FrameLayout implements RunWayItem.AnimRunWayStateListener {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    /**
     * Set to true by onMeasure whenever a child exists; no code in this class sets it back to
     * false.
     */
    public boolean animRunning;

    private RunWayItem target;
    private AnimStateListener animStateListener;
    private int runwayDirection = DIRECTION_RIGHT;
    /**
     * Last nonzero child size from onMeasure, reused when a pass measures every child as zero and
     * in any mode other than EXACTLY.
     */
    int contentHeight;
    int content_width;

    public RunnerContainer(Context context) {
        this(context, null);
    }

    public RunnerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleRes is dropped; construction continues through the three-argument constructor.
     */
    public RunnerContainer(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public RunnerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface AnimStateListener {

        public void onAnimEnd();
    }

    public void setAnimStateListener(AnimStateListener animStateListener){
        this.animStateListener = animStateListener;
    }

    public boolean isAnimRunning(){
        return this.animRunning;
    }

    public void setRunwayDirection(int direction) {
        this.runwayDirection = direction;

    }
    public int getRunwayDirection(){
        return this.runwayDirection;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode, heightMode, widthSize, heightSize;

        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childMeasureSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.UNSPECIFIED);


        int max_width = 0, max_height = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childMeasureSpec, childMeasureSpec);
            int child_width = child.getMeasuredWidth(), child_height = child.getMeasuredHeight();
            // Width and height maxima are taken separately, so children of 100x40 and 60x80 give a
            // content size of 100x80.
            max_width = Math.max(max_width, child_width);
            max_height = Math.max(max_height, child_height);
        }
        //保存缓存，子视图测量为0时沿用上次的尺寸
        if (max_width > 0){
            content_width = max_width;
        }
        if (max_height > 0){
            contentHeight = max_height;
        }

        int this_width, this_height;
        // AT_MOST is handled like UNSPECIFIED: the cached content size is used even when it
        // exceeds the parent's limit.
        this_width = widthMode == MeasureSpec.EXACTLY ? widthSize : content_width;
        this_height = heightMode == MeasureSpec.EXACTLY ? heightSize : contentHeight;
        setMeasuredDimension(this_width, this_height);

        if (count > 0) {
            // The cast throws ClassCastException if the first child is not a RunWayItem; later
            // children are measured but never animated.
            target = (RunWayItem) getChildAt(0);
            target.setRunWayAnimStateListener(this);
            animRunning = true;
        }
    }

    public void startAnimationEnter() {
        if (target != null) {
            target.startAnimationEnter();
        }
    }

    public void startAnimationInit() {
        if (target != null) {
            target.startAnimationInit();
        }
    }

    @Override
    public void onAnimRunWayEnd() {
        if (animStateListener != null){
            animStateListener.onAnimEnd();
        }
    }
}
