package com.eldanex.commerce.utils.cropPhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builder that starts the app's photo crop screen (PhotoCropActivity or a subclass) for a
 * picture: source and destination, aspect ratio, largest result size and options. The crop screen
 * answers RESULT_OK with the saved file's path in the extra "bigCropPath".
 */
public class UCrop {

	public static final String EXTRA_INPUT_URI = "com.eldanex.commerce.crop.InputUri";
	public static final String EXTRA_OUTPUT_URI = "com.eldanex.commerce.crop.OutputUri";
	public static final String EXTRA_ASPECT_RATIO_X = "com.eldanex.commerce.crop.AspectRatioX";
	public static final String EXTRA_ASPECT_RATIO_Y = "com.eldanex.commerce.crop.AspectRatioY";
	public static final String EXTRA_MAX_SIZE_X = "com.eldanex.commerce.crop.MaxSizeX";
	public static final String EXTRA_MAX_SIZE_Y = "com.eldanex.commerce.crop.MaxSizeY";
	public static final String EXTRA_CROP_PATH = "com.eldanex.commerce.crop.CropPath";
	public static final String EXTRA_IS_BACKGROUND_IMG = "com.eldanex.commerce.crop.IsBackgroundImg";
	/**
	 * Result extra: path of the cropped picture.
	 */
	public static final String RESULT_CROP_PATH = "bigCropPath";

	private final Bundle mCropOptionsBundle = new Bundle();
	private Class<? extends Activity> mTargetActivity;

	private UCrop(Uri source, Uri destination) {
		mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
		mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
	}

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	/**
	 * The crop screen to start.
	 */
	public UCrop withTargetActivity(Class<? extends Activity> activityClass) {
		mTargetActivity = activityClass;
		return this;
	}

	/**
	 * Width:height of the crop frame, e.g. 1:1 for a head picture.
	 */
	public UCrop withAspectRatio(float x, float y) {
		mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
		mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
		return this;
	}

	/**
	 * Larger crops are scaled down to fit this size.
	 */
	public UCrop withMaxResultSize(int width, int height) {
		mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
		mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
		return this;
	}

	public UCrop withOptions(Options options) {
		mCropOptionsBundle.putAll(options.getOptionBundle());
		return this;
	}

	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, mTargetActivity);
		intent.putExtras(mCropOptionsBundle);
		return intent;
	}

	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(getIntent(activity), requestCode);
	}

	/**
	 * Further settings of the crop screen.
	 */
	public static class Options {
		private final Bundle mOptionBundle = new Bundle();

		public Options() {
		}

		public Bundle getOptionBundle() {
			return mOptionBundle;
		}

		/**
		 * Where the cropped picture is written.
		 */
		public void setCropPath(String cropPath) {
			mOptionBundle.putString(EXTRA_CROP_PATH, cropPath);
		}

		/**
		 * Whether the picture is a page background rather than a head picture.
		 */
		public void setIsBackgroundImg(boolean isBackgroundImg) {
			mOptionBundle.putBoolean(EXTRA_IS_BACKGROUND_IMG, isBackgroundImg);
		}
	}
}
