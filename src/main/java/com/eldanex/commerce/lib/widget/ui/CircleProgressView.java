/*
 * Draws a progress ring over a translucent dark disc and animates the progress between two values.
 * startAnimation clamps both ends, arms the nested ViewAnimation and invalidates. During each draw
 * pass the framework calls computeScroll, which copies the interpolated value into mProgress and
 * invalidates again, so frames keep coming until the target is reached. onDraw only reads
 * mProgress and mMaxProgress and sweeps the arc counter-clockwise from the top.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.eldanex.commerce.lib.R;
import com.eldanex.commerce.lib.utils.Utils;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";
    private final Paint mPaint;
    private final Context mContext;
    final private RectF mRectF;
    private final int mCircleLineStrokeWidth = 8;
    private final int mTxtStrokeWidth = 2;
    private int mMaxProgress = 100;
    private int mProgress = 100;
    private int progressBarColor;
    private String mTxtHint1;
    private String mTxtHint2;

    public void startAnimation(int fromProgress, int stopProgress, int duration) {
        // Clamps both ends into 0..100; for example 150 becomes 100 and -5 becomes 0.
        fromProgress = Math.max(Math.min(fromProgress, 100), 0);
        stopProgress = Math.max(Math.min(stopProgress, 100), 0);
        animation.startAnimation(fromProgress, stopProgress, duration);
        // Invalidating starts the draw cycle that calls computeScroll, which drives every
        // animation frame.
        invalidate();
    }

    public void abortAnimation() {
        // Freezes progress at the last computed frame, because ViewAnimation reports no more work
        // once its current value equals the stop value.
        animation.abortAnimation();
    }

    public int getProgress(){
        return mProgress;
    }

    private ViewAnimation animation;

    public CircleProgressView(Context context) {
        this(context,null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        animation = new ViewAnimation();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CircleProgressView);
        // Falls back to a fixed color when the attribute is not set in XML.
        progressBarColor = ta.getColor(R.styleable.CircleProgressView_progressBarColor, Color.parseColor("#ffd321"));
        // Returns the TypedArray to its pool, so it must not be read after this line.
        ta.recycle();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        // Uses the smaller side so the drawing stays circular; a 200x120 view draws inside a
        // 120x120 square at its top-left corner.
        if (mWidth != mHeight) {
            int min = Math.min(mWidth, mHeight);
            mWidth = min;
            mHeight = min;
        }
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        //画阴影
        mPaint.setColor(Color.rgb(0, 0, 0));
        // An alpha of 102 out of 255 makes the black disc about 40% opaque.
        mPaint.setAlpha(102);

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 设置画笔风格
        // The radius is 4px short of half the side, so a 120px side gives a disc of radius 56
        // centered at (60,60).
        canvas.drawCircle(mWidth / 2, // 圆心的x坐标
                mHeight / 2, // 圆心的y坐标
                mWidth / 2 - 4, // 圆的半径
                mPaint); // 画笔

        mPaint.setColor(progressBarColor); // 设置圆环的颜色
        canvas.drawColor(Color.TRANSPARENT); // 设置画布颜色
        // The stroke width is mTxtStrokeWidth converted from dp, while the inset below uses
        // mCircleLineStrokeWidth as raw pixels.
        mPaint.setStrokeWidth(Utils.dip2px(getContext(),mTxtStrokeWidth)); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        // Insets the arc bounds by 4px on each side; with a 120px side the oval spans 4 to 116 on
        // both axes.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = mWidth - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = mHeight - mCircleLineStrokeWidth / 2; // 右下角y
        mPaint.setColor(progressBarColor);
        // Starting at -90 (the top) with a negative sweep runs counter-clockwise; at progress 25
        // of 100 the sweep is -90 degrees, a quarter ring.
        canvas.drawArc(mRectF, // 弧线所使用的矩形区域大小
                -90, // 开始角度
                360 * -(mProgress / (float) mMaxProgress), // 扫过的角度
                false, // 是否使用中心
                mPaint); // 画笔
    }

    /**
     * 动画进行中时更新当前进度并重绘
     */
    @Override
    public void computeScroll() {
        if(animation.computeScrollOffset()){
            mProgress = animation.getCurrRadio();
            invalidate();

        }
    }

    /**
     * Linear, time-based interpolator between two integer progress values; it runs no timer of its
     * own and advances only when computeScrollOffset is polled.
     */
    static class ViewAnimation {
        private int fromRadio;
        private int stopRadio;
        private int currRadio;
        private long startTime;
        private long mDuration;

        public void startAnimation(int fromRadio, int stopRadio, long duration) {
            this.fromRadio = fromRadio;
            this.stopRadio = stopRadio;
            this.currRadio = fromRadio;
            this.mDuration = duration;
            // Uses the animation clock so timing lines up with the framework's frame time.
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // A zero or negative duration falls back to 3000ms, which also keeps the divisor in
            // computeScrollOffset nonzero.
            if (mDuration <= 0) {
                mDuration = 3000;
            }
        }

        public void abortAnimation() {
            this.stopRadio = currRadio;
        }

        public int getCurrRadio() {
            return currRadio;
        }

        public boolean computeScrollOffset() {
            // Returning false once the target is reached ends the invalidate loop in
            // computeScroll.
            if (currRadio == stopRadio){
                return false;
            }
            long spendTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
            float v = (((float) spendTime) / ((float) mDuration));
            // 不超过目标进度
            if (v > 1f) {
                v = 1f;
            }
            // Truncates to int; going from 0 to 80 over 2000ms, at 500ms v is 0.25 and the value
            // is 20. With v capped at 1 the value lands exactly on stopRadio, so the next call
            // returns false.
            currRadio = (int) (fromRadio + (stopRadio - fromRadio) * v) ;
            return true;
        }
    }
}
