/*
 * Lets the user choose the part of a picture to keep and hands it back to the caller. onCreate
 * reads the input and output locations, aspect ratio and size limits from the intent, decodes the
 * picture sampled down, and gives it to a CropView. The CropView lays a centred frame over itself
 * and fits the picture to cover it. Drags and pinches change only the view's matrix, and after
 * each change keepFrameCovered pulls the picture back so the frame stays filled. On confirm the
 * frame is mapped back through the inverse matrix into picture pixels, cut out, scaled to the
 * limits and written by saveCrop.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.utils.cropPhoto.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crop screen started through UCrop: shows the picture under a frame of the asked aspect ratio;
 * the user drags and pinches the picture to place it. Confirm writes the framed part (scaled down
 * to the largest asked size) as PNG to the crop path and answers RESULT_OK with the path in the
 * extra "bigCropPath"; cancel answers RESULT_CANCELED.
 */
public class PhotoCropActivity extends Activity implements View.OnClickListener {

	/**
	 * Pictures are decoded no larger than this (longest side), to stay well inside memory.
	 */
	private static final int MAX_DECODE_SIZE = 2048;

	/**
	 * Owns the picture and its placement; saveCrop asks it for the result.
	 */
	private CropView mCropView;
	/**
	 * Where the PNG is written: the crop-path extra, or else the path of the output URI.
	 */
	private String mCropPath;
	private Uri mOutputUri;
	/**
	 * Largest size of the saved picture. 0, the default when the extra is missing, means no limit
	 * on that side (see CropView.crop).
	 */
	private int mMaxWidth;
	private int mMaxHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_crop);

		Intent intent = getIntent();
		Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
		mOutputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		mCropPath = intent.getStringExtra(UCrop.EXTRA_CROP_PATH);
		// An empty crop path falls back to the output URI's path, so a caller may give only the
		// URI. If both are missing, saveCrop refuses to save.
		if (TextUtils.isEmpty(mCropPath) && mOutputUri != null) {
			mCropPath = mOutputUri.getPath();
		}
		float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1f);
		float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
		mMaxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
		mMaxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
		boolean isBackground = intent.getBooleanExtra(UCrop.EXTRA_IS_BACKGROUND_IMG, false);

		TextView title = (TextView) findViewById(R.id.crop_title);
		title.setText(getCropTitle(isBackground));
		findViewById(R.id.crop_cancel).setOnClickListener(this);
		findViewById(R.id.crop_confirm).setOnClickListener(this);

		mCropView = new CropView(this);
		// A missing, zero or negative ratio part becomes 1, so layoutFrame never divides by zero
		// or builds a negative frame.
		mCropView.setAspectRatio(ratioX > 0 ? ratioX : 1f, ratioY > 0 ? ratioY : 1f);
		FrameLayout container = (FrameLayout) findViewById(R.id.crop_container);
		container.addView(mCropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The bitmap is set after the view is added but before it has a size; the view fits it
		// once onSizeChanged runs.
		Bitmap bitmap = inputUri == null ? null : decode(inputUri);
		// A missing or unreadable picture closes the screen at once with RESULT_CANCELED.
		if (bitmap == null) {
			Toast.makeText(this, R.string.crop_load_failed, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCropView.setBitmap(bitmap);
	}

	/**
	 * Title shown above the picture.
	 */
	protected CharSequence getCropTitle(boolean isBackground) {
		return getString(isBackground ? R.string.crop_title_background : R.string.crop_title_head);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.crop_confirm) {
			saveCrop();
		}
	}

	@Override
	public void onBackPressed() {
		// Back answers RESULT_CANCELED before finishing, the same as the cancel button.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void saveCrop() {
		Bitmap cropped = mCropView.crop(mMaxWidth, mMaxHeight);
		// crop returns null when there is no picture, no frame yet, a non-invertible matrix or an
		// empty cut. A toast is shown and the screen stays open so the user can try again.
		if (cropped == null || TextUtils.isEmpty(mCropPath)) {
			Toast.makeText(this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(mCropPath);
		File dir = file.getParentFile();
		// Creates missing parent directories so the stream can be opened. If the stream still
		// fails, the exception is caught and the save is reported as failed.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		boolean saved = false;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect. saved stays false if
			// compress fails or the stream cannot be opened.
			saved = cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.close(out);
		}
		if (!saved) {
			Toast.makeText(this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra(UCrop.RESULT_CROP_PATH, file.getAbsolutePath());
		// Without an output URI, the caller gets a file URI of the written file.
		data.putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri != null ? mOutputUri : Uri.fromFile(file));
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Reads a picture (file or content URI), sampled down so its longest side is at most
	 * MAX_DECODE_SIZE.
	 */
	private Bitmap decode(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			in = open(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			// The bounds pass reads only the header but consumes the stream, so the stream is
			// closed and the URI opened again for the real decode.
			CloseUtils.close(in);
			// The sample doubles until the longest side divided by it fits MAX_DECODE_SIZE. For
			// example, 4000 x 3000 gives 4000/1 > 2048, then 4000/2 = 2000, so sample 2 and a 2000
			// x 1500 bitmap.
			int sample = 1;
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
			while (longest / sample > MAX_DECODE_SIZE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = open(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseUtils.close(in);
		}
	}

	private InputStream open(Uri uri) throws Exception {
		// A URI without a scheme is read as a plain file path, like a file URI; anything else goes
		// through the content resolver.
		if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
			return new java.io.FileInputStream(uri.getPath());
		}
		return getContentResolver().openInputStream(uri);
	}

	/**
	 * The picture under a fixed crop frame. The picture always covers the frame: it can be moved
	 * and enlarged, but not made smaller than the frame.
	 */
	static class CropView extends View {
		private Bitmap bitmap;
		/**
		 * Maps bitmap pixels to view coordinates; every move, pinch and layout changes only this
		 * matrix.
		 */
		private final Matrix matrix = new Matrix();
		/**
		 * Crop frame in view coordinates. It stays empty until the view has a size with room for
		 * the margins.
		 */
		private final RectF frame = new RectF();
		private float ratioX = 1f;
		private float ratioY = 1f;
		private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		private final Paint shadePaint = new Paint();
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final ScaleGestureDetector scaleDetector;
		private float lastX;
		private float lastY;
		/**
		 * Id of the finger that drags the picture; -1 when no finger is down.
		 */
		private int activePointer = -1;
		/**
		 * Set once the picture has been fitted to a frame; if no layout did this, onDraw does it
		 * itself.
		 */
		private boolean layoutDone;

		CropView(Context context) {
			super(context);
			shadePaint.setColor(0x99000000);
			framePaint.setColor(Color.WHITE);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Scales around the pinch focus, then keepFrameCovered undoes any shrink below
					// the frame, so pinching in stops at the frame size.
					matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
							detector.getFocusX(), detector.getFocusY());
					keepFrameCovered();
					invalidate();
					return true;
				}
			});
		}

		void setAspectRatio(float x, float y) {
			ratioX = x;
			ratioY = y;
		}

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			// With no size yet, fitting waits for onSizeChanged; with a size, the new picture is
			// fitted now.
			if (getWidth() > 0) {
				layoutFrame(getWidth(), getHeight());
			}
			invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Each size change lays the frame out again and refits the picture, which drops the
			// user's moves and zoom.
			layoutFrame(w, h);
		}

		/**
		 * Centres the largest frame of the aspect ratio that fits with a margin, and fits the
		 * picture to cover it.
		 */
		private void layoutFrame(int w, int h) {
			float margin = 16 * getResources().getDisplayMetrics().density;
			float maxW = w - 2 * margin;
			float maxH = h - 2 * margin;
			// A view too small for the margins leaves frame and matrix as they were.
			if (maxW <= 0 || maxH <= 0) {
				return;
			}
			// Starts from the full width and falls back to the full height if the frame would be
			// too tall. For example, a 1080 x 1920 view at density 3 has a 48 px margin, so a 1:1
			// frame is 984 x 984 from (48, 468) to (1032, 1452).
			float fw = maxW;
			float fh = fw * ratioY / ratioX;
			if (fh > maxH) {
				fh = maxH;
				fw = fh * ratioX / ratioY;
			}
			frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
			if (bitmap != null) {
				// The larger of the two ratios makes the picture cover the frame on both axes. For
				// example, a 2000 x 1000 picture in that frame gives max(0.492, 0.984) = 0.984, so
				// it is 1968 x 984 px, moved by (-444, 468) to centre on the frame.
				float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
				matrix.reset();
				matrix.postScale(scale, scale);
				matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
						frame.centerY() - bitmap.getHeight() * scale / 2);
				layoutDone = true;
			}
		}

		private RectF imageBounds() {
			RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(bounds);
			return bounds;
		}

		/**
		 * Enlarges and shifts the picture as little as needed so it covers the frame again.
		 */
		private void keepFrameCovered() {
			if (bitmap == null || frame.isEmpty()) {
				return;
			}
			RectF bounds = imageBounds();
			// Scale needed to fill the frame again. For example, a picture shown 800 px wide over
			// a 984 px frame needs 1.23, applied about the frame's centre.
			float need = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
			if (need > 1f) {
				matrix.postScale(need, need, frame.centerX(), frame.centerY());
				bounds = imageBounds();
			}
			float dx = 0;
			float dy = 0;
			// Once the picture is at least as large as the frame, only one side per axis can leave
			// a gap, so the shift moves that edge back onto the frame's edge.
			if (bounds.left > frame.left) {
				dx = frame.left - bounds.left;
			} else if (bounds.right < frame.right) {
				dx = frame.right - bounds.right;
			}
			if (bounds.top > frame.top) {
				dy = frame.top - bounds.top;
			} else if (bounds.bottom < frame.bottom) {
				dy = frame.bottom - bounds.bottom;
			}
			matrix.postTranslate(dx, dy);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmap == null) {
				return false;
			}
			// The scale detector sees every event first; pinches are handled there, and the switch
			// below only drags.
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					activePointer = event.getPointerId(0);
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE: {
					int index = event.findPointerIndex(activePointer);
					// While a pinch runs the picture is not dragged, but the last position still
					// follows the finger, so the drag does not jump when the pinch ends.
					if (index >= 0 && !scaleDetector.isInProgress()) {
						float x = event.getX(index);
						float y = event.getY(index);
						matrix.postTranslate(x - lastX, y - lastY);
						keepFrameCovered();
						invalidate();
						lastX = x;
						lastY = y;
					} else if (index >= 0) {
						lastX = event.getX(index);
						lastY = event.getY(index);
					}
					break;
				}
				case MotionEvent.ACTION_POINTER_UP: {
					int upIndex = event.getActionIndex();
					if (event.getPointerId(upIndex) == activePointer) {
						// When the dragging finger lifts, the other of the first two fingers takes
						// over and its position becomes the new start, so the picture does not
						// jump.
						int newIndex = upIndex == 0 ? 1 : 0;
						activePointer = event.getPointerId(newIndex);
						lastX = event.getX(newIndex);
						lastY = event.getY(newIndex);
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					activePointer = -1;
					break;
				default:
					break;
			}
			// Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (bitmap == null) {
				return;
			}
			if (!layoutDone && getWidth() > 0) {
				layoutFrame(getWidth(), getHeight());
			}
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
			// With even-odd fill, the frame rectangle cuts a hole in the full-view rectangle, so
			// the shade darkens only outside the frame.
			Path shade = new Path();
			shade.setFillType(Path.FillType.EVEN_ODD);
			shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			shade.addRect(frame, Path.Direction.CW);
			canvas.drawPath(shade, shadePaint);
			canvas.drawRect(frame, framePaint);
		}

		/**
		 * The part of the picture inside the frame, at most maxWidth x maxHeight (0: no limit).
		 */
		Bitmap crop(int maxWidth, int maxHeight) {
			if (bitmap == null || frame.isEmpty()) {
				return null;
			}
			Matrix inverse = new Matrix();
			if (!matrix.invert(inverse)) {
				return null;
			}
			// The frame is mapped back through the inverse matrix into bitmap pixels, then rounded
			// and clamped to the bitmap's edges.
			RectF src = new RectF(frame);
			inverse.mapRect(src);
			int left = Math.max(0, Math.round(src.left));
			int top = Math.max(0, Math.round(src.top));
			int right = Math.min(bitmap.getWidth(), Math.round(src.right));
			int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
			int width = right - left;
			int height = bottom - top;
			if (width <= 0 || height <= 0) {
				return null;
			}
			// The smaller of the two limit ratios keeps the aspect ratio, and a side within its
			// limit leaves the scale at 1. For example, a 1000 x 1000 cut with limits 640 x 640
			// gives 0.64, so the result is 640 x 640.
			float scale = 1f;
			if (maxWidth > 0 && width > maxWidth) {
				scale = Math.min(scale, (float) maxWidth / width);
			}
			if (maxHeight > 0 && height > maxHeight) {
				scale = Math.min(scale, (float) maxHeight / height);
			}
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(scale, scale);
			return Bitmap.createBitmap(bitmap, left, top, width, height, scaleMatrix, true);
		}
	}
}
