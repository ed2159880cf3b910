/*
 * Counts a gift number up from its start to a target, redrawing after each step with a fixed
 * prefix glyph and a vertical gold gradient. showGiftNum sets the target, and setGiftNumber shows
 * one value and starts a 500 ms scale animation from 4x down to 1x. The end of each animation
 * calls onAnimationEnd, which takes the next value from getNextNumber, so the count advances one
 * step per animation. Step size grows with the shown value, and later targets wait in giftNumbers
 * until the count reaches the earlier one. releaseResource clears this state and stops the chain.
 */
package com.eldanex.commerce.sdk.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

public class GiftNumberView extends View implements ValueAnimator.AnimatorListener {
    private static final String Tag = "GiftNumberView";



    private String NUMBER_PREFIX = "X";






    /**
     * Receives every value passed to setGiftNumber, before it is drawn.
     */
    private NumberDrawListener mNumberDrawListener;
    /**
     * Value on screen; onDraw draws nothing while it is 0 or less.
     */
    private int mCurrentNum;
    /**
     * Target the count climbs to; getNextNumber never goes past it.
     */
    private int mGiftNum;
    private int textSize;
    /**
     * Width of one digit, taken from the bounds of the prefix glyph in the main paint; onMeasure
     * uses it for every digit.
     */
    private int singleNumWidth;
    private int measureWidth;
    private int measureHeight;
    private float strokeWidth;

    /**
     * Set once the count reaches preTotalNum, so the next getSteplen call moves on to the next
     * queued target.
     */
    boolean shouldShowNextStep;

    /**
     * Targets waiting in arrival order; cacheGiftNum skips duplicates.
     */
    private List<Integer> giftNumbers;
    /**
     * Target that getSteplen measures progress against; 0 means none has been taken from
     * giftNumbers yet.
     */
    private int preTotalNum;

    private final static int STEPLEN_ONE = 1;
    private final static int STEPLEN_FIVE = 5;
    private final static int STEPLEN_TEN = 10;
    private final static int STEPLEN_FIVETY = 50;

    private final int ANIME_DURATION = 500;
    private ValueAnimator valueAnimator;
    private Paint mPaint;
    private Paint mPrefixPaint;
    private int numPrefixHeight;
    private int numPrefixWidth;
    private int numPrefixOffsetY;
    private int minHeight;

    /**
     * True from onAnimationStart to onAnimationEnd; while it is set, showGiftNum leaves the
     * stepping to onAnimationEnd.
     */
    private boolean isGiftNumOnScaleIng = false;
    private GiftNumberAnimationListener mGiftNumberAnimationListener;

    /**
     * Set by the first setGiftNumber and cleared only in releaseResource, so it marks "a count has
     * started", not "an animator is playing".
     */
    private boolean isAnimationRunning = false;

    /**
     * Digit count used for the width; it only grows until releaseResource, so the view does not
     * shrink while a count runs.
     */
    private int currentNumLength = 1;

    public GiftNumberView(Context context) {
        this(context, null);
    }

    public GiftNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }



    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    boolean isClipSeted = false;
    int frame = 0;

    /**
     * Turns off child and padding clipping on every ancestor ViewGroup, so the 4x scale can draw
     * outside the view's bounds; the flag makes this happen once.
     */
    private void disableClip() {
        if(!isClipSeted){
            isClipSeted = true;
            ViewParent v = getParent();
            while (v != null && v instanceof ViewGroup) {
                ((ViewGroup) v).setClipChildren(false);
                ((ViewGroup) v).setClipToPadding(false);
                v = ((View)v).getParent();
            }
        }
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // 24 dp in pixels, rounded to nearest; at density 2 this gives 48 px.
        textSize = (int) (getContext().getResources().getDisplayMetrics().density * 24 + 0.5f);
        strokeWidth = getContext().getResources().getDisplayMetrics().density * 2;
        numPrefixOffsetY = (int) (getContext().getResources().getDisplayMetrics().density * 30 + 0.5f);


        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.parseColor("#FDDF33"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);


        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        mPaint.setTypeface(font);
// Get the text bounds
        Rect textBounds = new Rect();
        // The minimum height and the digit width both come from the bounds of the prefix glyph at
        // full size.
        mPaint.getTextBounds(NUMBER_PREFIX, 0, 1, textBounds);
        singleNumWidth = textBounds.width();
        minHeight = textBounds.height();

        mPrefixPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The prefix uses 70% of the number's text size.
        mPrefixPaint.setTextSize(textSize * 0.7f);
        mPrefixPaint.setColor(Color.parseColor("#FDDF33"));
        mPrefixPaint.setStyle(Paint.Style.FILL);
        mPrefixPaint.setAntiAlias(true);
        mPrefixPaint.setTextAlign(Paint.Align.CENTER);

        Typeface font2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        mPrefixPaint.setTypeface(font2);

        mPrefixPaint.getTextBounds(NUMBER_PREFIX, 0, 1, textBounds);
        numPrefixWidth = textBounds.width();
        numPrefixHeight = textBounds.height();


    }

    /**
     * The first call after creation or release restarts the count at 1. Later calls step on at
     * once only if the previous target was already reached and no scale is playing; otherwise
     * onAnimationEnd keeps stepping toward the new mGiftNum.
     */
    public void showGiftNum(final int giftNum) {

        int preTaskNum = mGiftNum;
        mGiftNum = giftNum;
        cacheGiftNum(mGiftNum);
        if (!isAnimationRunning) {
            preTotalNum = 0;
            shouldShowNextStep = false;
            currentNumLength = 1;
            setGiftNumber(1);
            return;
        }

        if (mCurrentNum >= preTaskNum && !isGiftNumOnScaleIng) {
            setGiftNumber(getNextNumber());
        }
    }

    /**
     * Jumps the count to startNum only when the previous target is reached and no scale is
     * running. Starting from startNum - 1 (never below 0) makes the first shown value startNum, or
     * 1 when startNum is 0.
     */
    public void showGiftNum(final int startNum, final int endNum) {

        int preTaskNum = mGiftNum;
        mGiftNum = endNum;
        cacheGiftNum(mGiftNum);
        if (mCurrentNum >= preTaskNum && !isGiftNumOnScaleIng) {
            mCurrentNum = startNum - 1;
            if (mCurrentNum <= 0)
                mCurrentNum = 0;
            shouldShowNextStep = false;
            preTotalNum = 0;
            setGiftNumber(getNextNumber());
        }
    }

    private void cacheGiftNum(int giftNum) {
        if (giftNumbers == null) {
            giftNumbers = new ArrayList<>();
        }
        if (!giftNumbers.contains(giftNum)) {
            giftNumbers.add(giftNum);
        }
    }

    private void setGiftNumber(int giftNum) {
        isAnimationRunning = true;
        mCurrentNum = giftNum;
        if (mNumberDrawListener != null) {
            mNumberDrawListener.onNumberDraw(mCurrentNum);
        }
        // A longer number needs a new measure pass, because the width depends on currentNumLength.
        int length = ("" + giftNum).length();
        if(length > currentNumLength){
            currentNumLength = length;
            requestLayout();
        }
        playScaleAnim();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureWidth = 0;
        measureHeight = 0;

        // For example, three digits at 30 px plus a 20 px prefix gives 110 px.
        measureWidth = currentNumLength * singleNumWidth + numPrefixWidth;

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            // An exact height below minHeight is raised to minHeight.
            measureHeight = measureHeight < (minHeight ) ? (minHeight ) : measureHeight;

        } else {
            measureHeight = (minHeight );
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentNum > 0) {
            Rect numPrefixRect = new Rect(0, 0, numPrefixWidth, getMeasuredHeight());
            Shader numPrefixshader = new LinearGradient(numPrefixRect.centerX(), 0, numPrefixRect.centerX(), numPrefixRect.bottom, Color.parseColor("#F2D521"), Color.parseColor("#E6BA28"), Shader.TileMode.CLAMP);

            mPrefixPaint.setShader(numPrefixshader);
            // With top at 0, the prefix baseline sits numPrefixOffsetY above the bottom edge.
            int numPrefixbaseline = numPrefixRect.bottom + numPrefixRect.top - numPrefixOffsetY;
            canvas.drawText(NUMBER_PREFIX, numPrefixRect.centerX(), numPrefixbaseline, mPrefixPaint);

            Rect targetRect = new Rect(numPrefixRect.right, 0, getMeasuredWidth(), getMeasuredHeight());
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();

            Shader shader = new LinearGradient(targetRect.centerX(), 0, targetRect.centerX(), targetRect.bottom, Color.parseColor("#F2D521"), Color.parseColor("#E6BA28"), Shader.TileMode.CLAMP);
            mPaint.setShader(shader);
            // Centres the text vertically. With a height of 60, fm.top of -30 and fm.bottom of 8,
            // the baseline is (60 - 8 + 30) / 2 = 41.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom -fontMetrics.top) / 2;
            canvas.drawText(mCurrentNum + "", targetRect.centerX(), baseline, mPaint);
        }

    }

    private void playScaleAnim() {
        frame = 0;
        // Each step shrinks from 4x to normal size; a tension of 0 gives a deceleration that does
        // not overshoot 1.
        valueAnimator = ValueAnimator.ofFloat(4.0f, 1);
        valueAnimator.setDuration(ANIME_DURATION);
        valueAnimator.setInterpolator(new OvershootInterpolator(0.0f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float scaleValue = (Float) (animation.getAnimatedValue());
                setScaleX(scaleValue);
                setScaleY(scaleValue);
                frame++;
            }
        });
        valueAnimator.addListener(this);
        valueAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isGiftNumOnScaleIng = true;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isGiftNumOnScaleIng = false;
        // At the target, the count stops and the listener is told. Otherwise the next value is
        // shown, which starts another animation, so the chain ends only at mGiftNum or after
        // releaseResource.
        if (mCurrentNum == mGiftNum) {
            if (mGiftNumberAnimationListener != null) {
                mGiftNumberAnimationListener.onNumAnimationEnd();
            }
        } else if (isAnimationRunning) {
            setGiftNumber(getNextNumber());
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setNumberDrawListener(NumberDrawListener numberDrawListener) {
        mNumberDrawListener = numberDrawListener;
    }

    public void setGiftNumberAnimationListener(GiftNumberAnimationListener giftNumberAnimationListener) {
        mGiftNumberAnimationListener = giftNumberAnimationListener;
    }

    public interface NumberDrawListener {
        void onNumberDraw(int number);
    }

    public interface GiftNumberAnimationListener {
        void onNumAnimationEnd();
    }


    /**
     * For example, with the current value at 95 and the target at 97, the step of 5 gives 100,
     * which is clamped to 97.
     */
    private int getNextNumber() {
        int nexNumber = mCurrentNum;
        nexNumber += getSteplen(nexNumber);
        if (nexNumber > mGiftNum) {
            nexNumber = mGiftNum;
        }
        return nexNumber;
    }

    /**
     * Picks the step from the value: below 50 it is 1, from 50 to 99 it is 5, from 100 to 199 it
     * is 10, and from 200 on it is 50. When the next queued target is under 30 above a reached
     * target, the value is counted from that reached target, so the first step after it is small.
     * A single target of 120 is counted 1..50 by ones, 55..100 by fives, then 110 and 120.
     */
    private int getSteplen(int currentNum) {
        int stepLen = STEPLEN_ONE;
        int tempTotalNum;
        int nextTotalNum = 0;

        if (giftNumbers != null && giftNumbers.size() != 0) {
            tempTotalNum = giftNumbers.get(0);
            nextTotalNum = tempTotalNum;
            // Takes the head of the queue as the new reference only on the first call or after the
            // previous reference was reached.
            if (shouldShowNextStep || preTotalNum == 0) {
                preTotalNum = tempTotalNum;
                giftNumbers.remove(0);
            }
        }

        if (currentNum >= preTotalNum) {
            if (nextTotalNum > 0 && nextTotalNum - preTotalNum < 30) {
                currentNum = currentNum - preTotalNum;
            }
            shouldShowNextStep = true;
        } else {
            shouldShowNextStep = false;
        }

        if (currentNum < STEPLEN_FIVETY) {
            stepLen = STEPLEN_ONE;
        } else if (currentNum >= STEPLEN_FIVETY && currentNum < STEPLEN_FIVETY * 2) {
            stepLen = STEPLEN_FIVE;
        } else if (currentNum >= STEPLEN_FIVETY * 2 && currentNum < STEPLEN_FIVETY * 4) {
            stepLen = STEPLEN_TEN;
        } else if (currentNum >= STEPLEN_FIVETY * 4) {
            stepLen = STEPLEN_FIVETY;
        }
        return stepLen;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResource();
    }

    public void releaseResource() {
        // isAnimationRunning is cleared before cancel(), because cancel() delivers onAnimationEnd,
        // which would otherwise schedule another step.
        clearAnimation();
        isAnimationRunning = false;
        if (giftNumbers != null) {
            giftNumbers.clear();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllListeners();
            valueAnimator = null;
        }

        currentNumLength = 1;
        shouldShowNextStep = false;
        preTotalNum = 0;
        isAnimationRunning = false;
    }
}
