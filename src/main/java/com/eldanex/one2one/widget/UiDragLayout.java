/*
 * A frame layout that lets the user drag any visible child with a finger and then snaps it toward
 * a side. A down event picks the topmost visible child under the finger, counting its current
 * translation. Once the finger moves past the touch slop, the layout intercepts the gesture. The
 * child's translation then follows the finger, clamped inside the layout minus border insets read
 * from XML attributes. On up or cancel, motionEnd animates the child to the nearer left or right
 * edge and to either the top border or the vertical middle. Only translationX and translationY
 * change; the child's layout position stays the same.
 */
package com.eldanex.one2one.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.eldanex.commerce.R;

/**
 * 直播页面 拖动窗口容器
 */

public class UiDragLayout extends FrameLayout {

    private float mTouchSlop;
    private View touchChild;
    private float touchFromX;
    private float touchFromY;
    /**
     * True once the finger has moved more than the slop since the down; until then moves do not
     * translate the child.
     */
    private boolean allowslop;
    /**
     * The child's translation at the down, to which the finger's movement is added.
     */
    private float translateX;
    private float translateY;
    /**
     * Inset distances in pixels, default 0, that the dragged child must keep from each edge.
     */
    private int border_top;
    private int border_left;
    private int border_right;
    private int border_bottom;
    /**
     * The snap animation in progress, kept so a new touch on a child can cancel it.
     */
    private AnimatorSet animatorSet;

    public UiDragLayout(@NonNull Context context) {
        this(context, null);
    }

    public UiDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiDragLayout);
        border_top = typedArray.getDimensionPixelSize(R.styleable.UiDragLayout_border_top, 0);
        border_left = typedArray.getDimensionPixelSize(R.styleable.UiDragLayout_border_left, 0);
        border_right = typedArray.getDimensionPixelSize(R.styleable.UiDragLayout_border_right, 0);
        border_bottom = typedArray.getDimensionPixelSize(R.styleable.UiDragLayout_border_bottom, 0);
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = MotionEventCompat.getActionMasked(ev);
        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the touched child but returns false, so the children still receive the
                // down and can handle taps.
                intialize(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchChild != null) {
                    float dix = Math.abs(ev.getX() - touchFromX);
                    float diy = Math.abs(ev.getY() - touchFromY);
                    // Returning true takes over the rest of the gesture. The child then gets a
                    // cancel, and later events come to onTouchEvent with allowslop already set.
                    result = allowslop = dix > mTouchSlop || diy > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchChild != null) {
                    // This is reached when the gesture was never intercepted, for example a tap,
                    // and the child is still snapped into place.
                    motionEnd();
                }
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down arrives here only when no child consumed it, so the hit test is run
                // again for this path.
                intialize(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchChild != null) {
                    if (allowslop) {
                        // New translation is the translation at the down plus the finger's offset
                        // from the down point. Example: translateX 0, down at x=100, finger at
                        // 130, so tx is 30.
                        float tx = translateX + ev.getX() - touchFromX;
                        float ty = translateY + ev.getY() - touchFromY;
                        // The bounds are translations, not positions. Example: width 1080, child
                        // right edge 1000, border_right 20, so maxX is 1080-1000-20 = 60; with
                        // left 800 and border_left 20, minX is 20-800 = -780.
                        int minX = border_left - touchChild.getLeft();
                        int maxX = getMeasuredWidth() - touchChild.getRight() - border_right;
                        int minY = border_top - touchChild.getTop();
                        int maxY = getMeasuredHeight() - touchChild.getBottom() - border_bottom;
                        tx = Math.max(tx, minX);
                        tx = Math.min(tx, maxX);
                        ty = Math.max(ty, minY);
                        ty = Math.min(ty, maxY);
                        touchChild.setTranslationX(tx);
                        touchChild.setTranslationY(ty);
                    } else {
                        float dix = Math.abs(ev.getX() - touchFromX);
                        float diy = Math.abs(ev.getY() - touchFromY);
                        // On this path nothing checked the slop yet, so it is checked here before
                        // any movement is applied.
                        allowslop = dix > mTouchSlop || diy > mTouchSlop;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionEnd();
                break;
            default:
                break;
        }

        // The stream is consumed only when the down hit a child, so later events of a touch that
        // missed every child are not delivered here.
        return touchChild != null;
    }

    private void motionEnd() {
        int viewWidth = touchChild.getMeasuredWidth();
        int viewHeight = touchChild.getMeasuredHeight();
        int thisWidth = getMeasuredWidth();
        int thisHeight = getMeasuredHeight();
        float startX = touchChild.getTranslationX();
        float startY = touchChild.getTranslationY();
        float minumX = border_left - touchChild.getLeft();
        float maxumX = thisWidth - touchChild.getRight() - border_right;
        float minumY = border_top - touchChild.getTop();
        // This is the translation that would center the child vertically. Example: layout height
        // 1920, child height 400, top 100, so 960-200-100 = 660.
        float maxumY = thisHeight / 2 - viewHeight / 2 - touchChild.getTop();
        float cx = touchChild.getLeft() + startX + (viewWidth / 2);
        float cy = touchChild.getTop() + startY + (viewHeight / 2);
        // The side is chosen by comparing the child's current center with the layout's horizontal
        // middle.
        float finalX = cx > thisWidth / 2 ? maxumX : minumX;
        // cy minus top equals startY plus half the child's height. Example: startY 500, height
        // 400, so 700 is at least 660 and the child snaps to the middle; a smaller value sends it
        // to the top border.
        float finalY = cy - touchChild.getTop() >= maxumY ? maxumY : minumY;
        float dix = Math.abs(finalX - startX);
        float diy = Math.abs(finalY - startY);
        // The duration is 2 ms per pixel of the longer distance, capped at 360 ms. Example: a 300
        // px move gives 600, capped to 360; no movement gives 0.
        long time = (long) (Math.max(dix, diy) * 2);
        time = Math.min(time, 360);
        Animator translationXAnimator = ObjectAnimator.ofFloat(touchChild, "translationX", startX, finalX).setDuration(time);
        Animator translationYAnimator = ObjectAnimator.ofFloat(touchChild, "translationY", startY, finalY).setDuration(time);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator);
        animatorSet.start();
    }


    private void intialize(float x, float y) {
        touchChild = null;
        allowslop = false;
        int count = getChildCount();

        // The loop runs from the last child down because later children draw on top, so the
        // topmost hit wins.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // Translations are truncated to int, and the bounds are inclusive on all four
                // edges.
                int top = child.getTop() + (int) child.getTranslationY();
                int left = child.getLeft() + (int) child.getTranslationX();
                int bottom = top + child.getMeasuredHeight();
                int right = left + child.getMeasuredWidth();
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    touchChild = child;
                    break;
                }
            }
        }

        if (touchChild != null) {
            // The snap is cancelled first so the translation read next is where the child stopped,
            // and the drag continues from there.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            translateX = touchChild.getTranslationX();
            translateY = touchChild.getTranslationY();

            touchFromX = x;
            touchFromY = y;
        }
    }


}
