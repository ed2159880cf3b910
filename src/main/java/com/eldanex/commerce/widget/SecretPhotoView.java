/*
 * Shows a purchasable photo as a square view that is either blurred, being scratched clear,
 * playing a frame animation, or plainly visible. downloadPhoto feeds initViewsParams, which picks
 * the starting mode and builds the paints and the masked blur bitmap; onDraw and onTouchEvent then
 * branch on mMode. tamp and scratch move the view out of MODE_DEFAULT, tampUpdateTask steps the
 * animation on the main Handler, and update recomputes the mode from the current user and purchase
 * state. Until the bitmap arrives the default head image is drawn.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SecretPhoto;
import com.eldanex.commerce.lib.utils.FrescoUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.utils.FastBlur;
import com.eldanex.commerce.utils.UIUtils;

public class SecretPhotoView extends View {

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_TAMP = 1;
    private static final int MODE_SCRATCH = 2; // 擦除
    private static final int MODE_OPENED = 3; // 已打开，或是主播自己，或是付费观看的用户

    /**
     * Moves from DEFAULT to TAMP through tamp, from DEFAULT to SCRATCH through scratch, from TAMP
     * to OPENED after the last frame, and to OPENED or DEFAULT through update.
     */
    private int mMode = MODE_DEFAULT;
    private SecretPhoto mPhoto;

    private Bitmap mBlurBitmap;
    private Canvas mBlurCanvas;
    private Paint mBlurPaint;
    private Paint mMaskPaint;

    private Bitmap mPhotoBitmap;
    private Rect mPhotoRect = new Rect();
    /**
     * View bounds set in onMeasure; mPhotoRect holds the bitmap bounds, and touch points are
     * scaled between the two.
     */
    private Rect mPhotoDstRect = new Rect();

    private Bitmap mDefaultPhoto;
    private Rect mDefaultPhotoRect = new Rect();

    private Path mPath;
    private float mCurrentX;
    private float mCurrentY;
    private Xfermode mBlurXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Frames tamp_anim21 through tamp_anim96 are shown, 76 in all, one every TAMP_INTERNAL
     * milliseconds when decoding keeps up.
     */
    private static final int TAMP_INTERNAL = 50; // 每张图片显示的间隔
    private static final int TAMP_ANIM_START = 21;
    private static final int TAMP_ANIM_END = 96;
    private int mTampAnimIndex = 1;
    private Handler mHandler = new Handler();

    private Bitmap mTampBitmap;
    private Rect mTampRect;

    public SecretPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDefaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.head_default);
        mDefaultPhotoRect = new Rect(0, 0, mDefaultPhoto.getWidth(), mDefaultPhoto.getHeight());
    }

    /**
     * Only this constructor sets mPhoto and starts the download; both constructors load the
     * default image.
     */
    public SecretPhotoView(Context context, SecretPhoto photo) {
        super(context);
        this.mPhoto = photo;
        mDefaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.head_default);
        mDefaultPhotoRect = new Rect(0, 0, mDefaultPhoto.getWidth(), mDefaultPhoto.getHeight());
        downloadPhoto();
    }

    /**
     * Needs mPhotoBitmap and mPhoto set. mPhotoRect must be filled first because setBlurPaint
     * scales by its width and makeBlurPhoto sizes the blur bitmap from it, and the mask paint must
     * be ready before makeBlurPhoto draws with it.
     */
    private void initViewsParams() {
        int mBitmapW = mPhotoBitmap.getWidth();
        int mBitmapH = mPhotoBitmap.getHeight();
        mPhotoRect.set(0, 0, mBitmapW, mBitmapH);

        if ((mPhoto.anchorId == UserManager.getUserID()) || mPhoto.hasBuy()) {
            mMode = MODE_OPENED; // 已经购买或主播，直接显示，不给擦除
        } else {
            mMode = MODE_DEFAULT; // 普通情况
        }

        mPath = new Path(); // 手势路径
        mBlurPaint = new Paint(); // 擦除画笔
        mMaskPaint = new Paint(); // 模糊照片上的遮罩
        setBlurPaint();
        setMaskPaint();

        makeBlurPhoto();

    }

    private void setBlurPaint() {
        mBlurPaint.setColor(Color.WHITE);
        mBlurPaint.setAntiAlias(true);
        mBlurPaint.setDither(true);
        mBlurPaint.setStrokeJoin(Paint.Join.ROUND);
        mBlurPaint.setStrokeCap(Paint.Cap.ROUND);
        mBlurPaint.setStyle(Paint.Style.STROKE);

        // 根据图片和屏幕的比例设置画笔宽度
        int strokeWidth = Utils.dip2px(getContext(), 35) * mPhotoRect.width() / UIUtils.getScreenWidth();

        // Integer division yields zero when the product is below the screen width, for a very
        // narrow bitmap for instance; the unscaled width is used then.
        if (strokeWidth <= 0) {
            strokeWidth = Utils.dip2px(getContext(), 35);
        }

        mBlurPaint.setStrokeWidth(strokeWidth);
    }

    private void setMaskPaint() {
        mMaskPaint.setColor(getResources().getColor(R.color.secret_photo_mask));
    }

    private void makeBlurPhoto() {
        Bitmap fastBlurBitmap = FastBlur.fastblur(getContext(), mPhotoBitmap, 100);

        // A new mutable bitmap is needed because scratching erases pixels in it; the blurred image
        // is copied in and the mask colour is laid over the whole rectangle.
        mBlurBitmap = Bitmap.createBitmap(mPhotoRect.width(), mPhotoRect.height(), Bitmap.Config.ARGB_4444);
        mBlurCanvas = new Canvas(mBlurBitmap);
        mBlurCanvas.drawBitmap(fastBlurBitmap, 0, 0, null);
        mBlurCanvas.drawRect(mPhotoRect, mMaskPaint);
        fastBlurBitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height follows width, so the view is square and the photo is stretched to fill
        // mPhotoDstRect.
        int height = width;
        setMeasuredDimension(width, height);
        mPhotoDstRect.set(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("secret", "onDraw id= " + this.getId() + ", 111111111111 mPhotoBitmap = " + mPhotoBitmap);
        // 加载时的默认图片
        if (mPhotoBitmap == null) {
            canvas.drawBitmap(mDefaultPhoto, mDefaultPhotoRect, mPhotoDstRect, null);
        } else {
            Log.d("secret", "onDraw id= " + this.getId() + ", 22222222222222222");
            if (mMode == MODE_DEFAULT) {
                if (mBlurBitmap != null) {
                    canvas.drawBitmap(mBlurBitmap, mPhotoRect, mPhotoDstRect, null);
                }
            } else if (mMode == MODE_SCRATCH) {
                canvas.drawBitmap(mPhotoBitmap, mPhotoRect, mPhotoDstRect, null);

                if (mBlurBitmap != null) {
                    // DST_OUT clears the blur bitmap wherever the stroke lands, and the photo
                    // drawn just before shows through. The cleared pixels persist in mBlurBitmap,
                    // so redrawing the whole accumulated path changes nothing already cleared.
                    mBlurPaint.setXfermode(mBlurXfermode);
                    mBlurCanvas.drawPath(mPath, mBlurPaint);
                    canvas.drawBitmap(mBlurBitmap, mPhotoRect, mPhotoDstRect, null);
                }
            } else if (mMode == MODE_TAMP && mTampBitmap != null) {
                canvas.drawBitmap(mPhotoBitmap, mPhotoRect, mPhotoDstRect, null);
                canvas.drawBitmap(mTampBitmap, mTampRect, mPhotoDstRect, null);
            } else if (mMode == MODE_OPENED) {
                canvas.drawBitmap(mPhotoBitmap, mPhotoRect, mPhotoDstRect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches in these modes to the parent or other listeners.
        if (mMode == MODE_DEFAULT || mMode == MODE_OPENED) {
            return false;
        } else if (mMode == MODE_TAMP) {
            Log.d("", "");

            event.setAction(MotionEvent.ACTION_CANCEL); // 点击过程中，取消点击事件
            return true; // 返回事件被消耗，不再分发
        } else if (mPath != null) {
            int action = event.getAction();
            // View coordinates are scaled to bitmap coordinates in integer arithmetic; with a
            // 540-pixel view and a 1080-pixel bitmap, a touch at x 100.7 becomes 200.
            float x = ((int) event.getX()) * mPhotoRect.width() / mPhotoDstRect.width();
            float y = ((int) event.getY()) * mPhotoRect.height() / mPhotoDstRect.height();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mCurrentX = x;
                    mCurrentY = y;
                    mPath.moveTo(mCurrentX, mCurrentY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int diffX = Math.abs((int) (x - mCurrentX));
                    int diffY = Math.abs((int) (y - mCurrentY));
                    // 偏移3以上

                    if (diffX > 3 || diffY > 3) {
                        mPath.lineTo(x, y);
                    }

                    mCurrentX = x;
                    mCurrentY = y;
                    break;
            }

            invalidate();

            return true;
        }

        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes every pending frame post, so an interrupted animation resumes from
        // mTampAnimIndex when the view is attached again.
        if (mMode == MODE_TAMP) {
            mHandler.post(tampUpdateTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);

        super.onDetachedFromWindow();
    }

    /**
     * 普通状态下点击，开始动画
     */
    public void tamp() {
        // Only a view in MODE_DEFAULT starts the animation, so calls during it or after opening
        // are ignored.
        if (mMode == MODE_DEFAULT) {
            mTampAnimIndex = TAMP_ANIM_START;
            mMode = MODE_TAMP;
            mHandler.post(tampUpdateTask);
        }
    }

    /**
     * 普通状态下滑动，开始擦除
     */
    public void scratch() {
        if (mMode == MODE_DEFAULT) {
            mMode = MODE_SCRATCH;
        }
    }

    private Runnable tampUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (mTampAnimIndex > TAMP_ANIM_END) {
                mTampRect = null;
                mTampBitmap = null;
                mMode = MODE_OPENED;
                invalidate();
            } else {
                long now = System.currentTimeMillis();
                // Each frame is looked up by name and decoded on the main thread; the decode time
                // is subtracted from the delay, so a 12 ms decode schedules the next frame 38 ms
                // later.
                mTampBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("tamp_anim" + mTampAnimIndex, "drawable", getContext().getPackageName()));
                mTampRect = new Rect(0, 0, mTampBitmap.getWidth(), mTampBitmap.getHeight());

                invalidate();
                mTampAnimIndex++;
                long use = System.currentTimeMillis() - now;
                mHandler.postDelayed(this, TAMP_INTERNAL - use);
            }
        }
    };

    public void update() {
        int mode;
        // Same owner and purchase test as initViewsParams; when the result differs, a running
        // animation is cancelled and the new mode is drawn at once, while an unchanged mode leaves
        // everything as is.
        if ((mPhoto.anchorId == UserManager.getUserID()) || mPhoto.hasBuy()) {
            mode = MODE_OPENED; // 已经购买或主播，直接显示，不给擦除
        } else {
            mode = MODE_DEFAULT; // 普通情况
        }

        if (mMode != mode) {
            mHandler.removeCallbacks(tampUpdateTask);
            mMode = mode;
            invalidate();
        }
    }

    private void downloadPhoto() {
        // Requests a square image sized to the screen width; the result is copied into an
        // ARGB_8888 bitmap held by this view, with one retry after System.gc on OutOfMemoryError.
        FrescoUtils.downloadImage(mPhoto.url, getContext(),
                UIUtils.getScreenWidth(), UIUtils.getScreenWidth(),
                null, new FrescoUtils.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bmp) {
                        Log.d("secret", "downLoadImg onSuccess bitmap = " + bmp);

                        if (bmp != null) {
                            try {
                                mPhotoBitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
                            } catch(java.lang.OutOfMemoryError e) {
                                System.gc();
                                mPhotoBitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
                            }
                            initViewsParams();
                            // postInvalidate schedules the redraw through the UI thread, so it
                            // works whichever thread runs this callback.
                            postInvalidate();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("secret", "downLoadImg onSuccess");
                    }

                    @Override
                    public void onFail() {
                        Log.d("secret", "downLoadImg onFail");
                    }
                });
    }
}
