/*
 * Draws one drawable spinning about the view's centre, one full turn every duration milliseconds.
 * computeScroll, called during drawing, derives the angle from the time since the drawable was set
 * and posts another invalidate, so redrawing continues while a drawable is present. onDraw rotates
 * the canvas by that angle and draws the image fitted to the view's aspect at 70% size, centred.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.commerce.lib.R;

/**
 * 自转图片控件
 */
public class RotationImage extends View {

    Drawable drawable = null;
    /**
     * set_time is when the current drawable was set; rotation is in degrees.
     */
    long set_time = 0,duration=640;
    float rotation = 0;
    Paint mPaint = null;

    public RotationImage(Context context) {
        this(context,null);
    }
    public RotationImage(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RotationImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotationImage);
        // The image attribute is optional; without it nothing is drawn until an image is set.
        Drawable drawable = a.getDrawable(R.styleable.RotationImage_imageResource);
        a.recycle();
        if(drawable != null) setImageDrawable(drawable);
    }

    public void setImageResources(int rid) {
        Drawable drawable = getResources().getDrawable(rid);
        if(drawable != null) {
            setImageDrawable(drawable);
            invalidate();
        }
    }

    /**
     * input must not be null. Setting a drawable restarts the turn from 0 degrees; unlike
     * setImageResources, this does not invalidate by itself.
     */
    public void setImageDrawable(Drawable input) {
        drawable = input;
        set_time = System.currentTimeMillis();
        drawable.setFilterBitmap(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(drawable != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            canvas.rotate(rotation,width/2,height/2);

            // 转换缩放比例
            int drawable_w = drawable.getIntrinsicWidth();
            int drawable_h = drawable.getIntrinsicHeight();
            // Fits the drawable inside the view keeping its aspect: for a 200x100 view and a 50x50
            // drawable the height limits, giving 100x100, then 70x70 at left 65, top 15.
            float radio1 = width/(float)height;
            float radio2 = drawable_w/(float)drawable_h;
            int drawHeight,drawWidth;
            if(radio1 >= radio2) {
                drawHeight = height;
                drawWidth = (int)(drawHeight*radio2);
            } else {
                drawWidth = width;
                drawHeight = (int)(drawWidth/radio2);
            }
            // 转换比例缩放
            drawWidth = (int)(drawWidth*0.7f);
            drawHeight = (int)(drawHeight*0.7f);

            // 居中显示
            int left = (width - drawWidth)/2;
            int right = left + drawWidth;
            int top = (height - drawHeight)/2;
            int bottom = top + drawHeight;
            drawable.setBounds(left,top,right,bottom);
            drawable.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if(drawable != null) {
            long length = System.currentTimeMillis() - set_time;
            // A clock that moved backwards restarts the timing rather than giving a negative
            // angle.
            if(length < 0) { set_time = System.currentTimeMillis(); length = 0; }
            // 每过duration milli，就转到360度
            rotation = (length % duration)/(float)duration;
            // For example, 800 ms after set_time: 800 % 640 = 160, and 160 / 640 = 0.25, so 90
            // degrees.
            rotation *= 360f;

            // Requesting another draw from inside the draw pass keeps the spin going for as long
            // as the view is drawn with a drawable.
            postInvalidate();
        }
    }
}
