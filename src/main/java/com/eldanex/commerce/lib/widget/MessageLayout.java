/*
 * A FrameLayout that, after each layout pass, posts a task that reports its measured height to an
 * optional SizeListener. Posting defers the report until the current layout has finished.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 消息布局，布局后通知高度变化
 */
public class MessageLayout extends FrameLayout {

    private SizeListener sizeListener;
    private Runnable sizeRunnable=new Runnable() {
        @Override
        public void run() {
            // With no listener set, the report is dropped.
            if (sizeListener!=null){
                // This fires after every layout, even when the height has not changed.
                sizeListener.onSizeChanged(getMeasuredHeight());
            }
        }
    };

    public MessageLayout(@NonNull Context context) {
        this(context,null);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Removing the pending task first means several layouts before it runs still give one
        // callback, carrying the latest height.
        removeCallbacks(sizeRunnable);
        post(sizeRunnable);
    }

    public interface SizeListener{
        void onSizeChanged(int height);
    }
}
