/*
 * A frame layout that shows a clickable panel with a topic line and slides it in and out of view
 * by scrolling its own content up and down. appearPanel and dismissPanel set the shown flag and
 * start a 360 ms Scroller run toward the target offset. computeScroll then moves the content one
 * step on each redraw. onMeasure snaps the offset straight to the target when no animation is
 * already heading there, so a panel that was never shown starts out of view after its first
 * measure.
 */
package com.eldanex.one2one.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.eldanex.commerce.R;

/**
 *
 * 直播miniPanel 用作1v1 直播前 任务直播主题及相关信息的说明
 */

public class AdventurePanel extends FrameLayout {

    private LinearLayout main;
    private TextView topic;
    private Scroller scroller;
    private boolean isShow;

    public AdventurePanel(@NonNull Context context) {
        this(context, null);
    }

    public AdventurePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdventurePanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adventure_panel, this, true);

        main = (LinearLayout) findViewById(R.id.main);
        topic = (TextView) findViewById(R.id.topic);

        this.scroller = new Scroller(context);

    }

    public boolean isShowing() {
        return isShow;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Hidden means a scroll offset of minus the full height, which draws the content one
        // panel-height lower, where it is clipped out of view.
        int finalY = isShow ? 0 : -getMeasuredHeight();
        // While an animation runs, its destination is compared rather than the current offset, so
        // a slide already heading to the right place is not cut short. Example: height 200,
        // hidden, no animation, scrollY 0, so finalY -200 differs and the content snaps to -200.
        int lastY = (scroller.isFinished() ? getScrollY() : scroller.getFinalY());
        if (finalY != lastY) {
            scrollTo(0, finalY);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes on the inner container, so taps on the frame's own area outside it are
        // not reported.
        main.setOnClickListener(l);
    }

    public void setTopicString(String topicString) {
        topic.setText(topicString);
    }

    public void appearPanel() {
        isShow = true;
        callScroller();
    }

    public void dismissPanel() {
        isShow = false;
        callScroller();
    }

    private void callScroller() {
        // Before the first measure the measured height is 0, so a dismiss then targets offset 0;
        // the next onMeasure moves it to the real hidden offset.
        int finalY = isShow ? 0 : -getMeasuredHeight();
        int startY = getScrollY();
        // The run starts from the current offset, so reversing mid-slide continues smoothly from
        // where the content is.
        scroller.startScroll(0, startY, 0, finalY - startY, 360);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // This returns true while the run is in progress, and invalidate asks for another frame so
        // computeScroll is called again until the run finishes.
        if (scroller.computeScrollOffset()) {
            int scrollY = scroller.getCurrY();
            scrollTo(0, scrollY);
            invalidate();
        }
    }
}
