package com.eldanex.commerce.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera, gallery, crop and picture-file helpers of the photo upload screens, and the
 * microphone/camera availability checks of the video call screens. The activity results come back
 * with the request codes REQUESTCODE_PICK (gallery), REQUESTCODE_CAPTURE (camera) and
 * REQUESTCODE_CROP (crop).
 */
public class MediaUtils {
	private static final String TAG = "MediaUtils";

	public static final int REQUESTCODE_PICK = 101;
	public static final int REQUESTCODE_CAPTURE = 102;
	public static final int REQUESTCODE_CROP = 103;

	/** Folder of taken, rotated and cropped photos before upload. */
	public static final String KELE_PHOTOS_DIR = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "kele" + File.separator + "photos";

	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Real metrics of the default display (widthPixels, heightPixels, density). */
	public static DisplayMetrics getScreenWH(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			dm.setTo(context.getResources().getDisplayMetrics());
		}
		return dm;
	}

	/** True when the Alipay app is installed. */
	public static boolean checkAliPayInstalled(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
		ComponentName cn = intent.resolveActivity(context.getPackageManager());
		if (cn != null) {
			return true;
		}
		try {
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the app may record audio and the microphone can actually be opened (some ROMs
	 * block it while reporting the permission as granted).
	 */
	public static boolean checkVoicePermission() {
		Context app = LiveApplication.getInstance();
		if (app != null && ContextCompat.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		AudioRecord record = null;
		try {
			int rate = 44100;
			int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				return false;
			}
			record.startRecording();
			boolean ok = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
			record.stop();
			return ok;
		} catch (Exception e) {
			LogUtils.e(TAG, "checkVoicePermission: " + e);
			return false;
		} finally {
			if (record != null) {
				record.release();
			}
		}
	}

	/**
	 * True when the app may use the camera and a camera can actually be opened.
	 */
	public static boolean checkCameraPermission() {
		Context app = LiveApplication.getInstance();
		if (app != null && ContextCompat.checkSelfPermission(app, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		Camera camera = null;
		try {
			camera = Camera.open();
			return camera != null || Camera.getNumberOfCameras() > 0;
		} catch (Exception e) {
			LogUtils.e(TAG, "checkCameraPermission: " + e);
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/**
	 * True on the models whose system camera does not return photos reliably; they use the app's
	 * own CameraActivity.
	 */
	public static boolean isStartLocalCamera() {
		return Build.MODEL.equals("HM 1SW") || Build.MODEL.equals("HONOR H30-L02");
	}

	/** Opens the gallery to pick a picture; the result comes back with REQUESTCODE_PICK. */
	public static void pickFromGallery(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUESTCODE_PICK);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the system camera to take a picture into dir/fileName; the result comes back with
	 * REQUESTCODE_CAPTURE.
	 */
	public static void startTakePhoto(Context context, String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, fileName)));
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUESTCODE_CAPTURE);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the system crop screen on uri with the given aspect ratio and output size, writing
	 * the result to dir/fileName as PNG; the result comes back with REQUESTCODE_CROP. The caller
	 * decides from isUploadHeader what to upload when the result arrives.
	 */
	public static void startPhotoCrop(Context context, Uri uri, int aspectX, int aspectY, int outputX, int outputY,
			String dir, String fileName, boolean isUploadHeader) throws IOException {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		File out = new File(folder, fileName);
		if (!out.exists() && !out.createNewFile()) {
			throw new IOException("cannot create " + out);
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUESTCODE_CROP);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Rotation in degrees recorded in the picture's EXIF data (0, 90, 180 or 270). */
	public static int readPictureDegree(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return 0;
		}
	}

	/** The picture file decoded and turned by degree; null when it cannot be decoded. */
	public static Bitmap rotateBitmap(String path, int degree) {
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 2;
			bmp = BitmapFactory.decodeFile(path, o);
		}
		return rotate(bmp, degree);
	}

	/** The bitmap turned by degree (the source is recycled when a new one is made); null stays null. */
	public static Bitmap rotate(Bitmap bmp, int degree) {
		if (bmp == null || degree % 360 == 0) {
			return bmp;
		}
		Matrix m = new Matrix();
		m.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		if (rotated != bmp) {
			bmp.recycle();
		}
		return rotated;
	}

	/** Writes the bitmap as PNG to dir/fileName; failures are logged. */
	public static void writeBitmapToPath(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			out = new FileOutputStream(new File(folder, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		} finally {
			CloseUtils.close(out);
		}
	}

	/** Deletes a temporary photo; null or missing files are ignored. */
	public static void deleteTempPhotoFile(String path) {
		if (path == null) {
			return;
		}
		File f = new File(path);
		if (f.isFile()) {
			f.delete();
		}
	}
}
