/*
 * Holds one camera from onResume to onPause; openCamera and releaseCamera are the only places that
 * open or free it. Preview starts when both a camera and a valid surface exist. Whichever comes
 * second, openCamera or surfaceCreated, calls startPreview. The switch button frees the camera,
 * toggles mCameraId and opens again. The shutter runs takePicture, then savePicture inside the
 * picture callback. The activity then either finishes with the file URI or restarts the preview so
 * another shot can be tried.
 */
package com.eldanex.commerce.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's own camera screen, used instead of the system camera on a few phone models. It shows
 * the camera preview; the shutter saves the picture upright as JPEG under
 * MediaUtils.KELE_PHOTOS_DIR and answers RESULT_OK with the file URI as the intent data.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Null whenever no camera is held; every method that uses it checks this first.
	 */
	private Camera mCamera;
	/**
	 * Passed to Camera.open and Camera.getCameraInfo; onClick toggles it between the back and
	 * front constants.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private SurfaceHolder mHolder;
	/**
	 * True from the shutter press until the picture callback runs or takePicture throws, so
	 * repeated taps start only one capture.
	 */
	private boolean mTaking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera);
		SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
		mHolder = preview.getHolder();
		// The surface callbacks below start, restart and stop the preview as the surface comes and
		// goes.
		mHolder.addCallback(this);
		findViewById(R.id.camera_take).setOnClickListener(this);
		findViewById(R.id.camera_cancel).setOnClickListener(this);
		View switchView = findViewById(R.id.camera_switch);
		switchView.setOnClickListener(this);
		// The switch button is hidden when the device reports a single camera.
		switchView.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void openCamera() {
		// Returns early while a camera is held, so repeated calls never open a second one.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open(mCameraId);
		} catch (Exception e) {
			e.printStackTrace();
			mCamera = null;
		}
		// Either open threw or returned null; the screen cannot work without a camera, so it
		// answers RESULT_CANCELED and closes.
		if (mCamera == null) {
			Toast.makeText(this, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCamera.setDisplayOrientation(getCameraRotation());
		// On the first resume the surface may not exist yet; surfaceCreated then starts the
		// preview instead.
		if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
			startPreview();
		}
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			try {
				// A failing stopPreview is only logged, so release below still runs and the field
				// is cleared.
				mCamera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Degrees the camera picture must turn to stand upright in the current display orientation.
	 */
	private int getCameraRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int degrees = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
		}
		// Front camera: the sum is subtracted from 360, e.g. orientation 270 at ROTATION_0 gives
		// (360 - 270) % 360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Back camera: e.g. orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and at
		// ROTATION_0 gives 90.
		return (info.orientation - degrees + 360) % 360;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.camera_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.camera_switch) {
			// The held camera is released before the toggle; openCamera then sets the display
			// orientation for the new id and restarts the preview if the surface is valid.
			releaseCamera();
			mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
					? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			openCamera();
		} else if (id == R.id.camera_take) {
			takePicture();
		}
	}

	private void takePicture() {
		if (mCamera == null || mTaking) {
			return;
		}
		mTaking = true;
		try {
			// Only the JPEG callback is given; no shutter sound hook and no raw data.
			mCamera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// Cleared first, so after a failed save the user can press the shutter again.
					mTaking = false;
					File file = savePicture(data);
					if (file == null) {
						Toast.makeText(CameraActivity.this, R.string.camera_save_failed, Toast.LENGTH_SHORT).show();
						// The preview is not running after a capture, so it is restarted before
						// the next try.
						startPreview();
						return;
					}
					Intent result = new Intent();
					result.setData(Uri.fromFile(file));
					setResult(RESULT_OK, result);
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			mTaking = false;
		}
	}

	/**
	 * Writes the JPEG turned upright; null when it could not be written.
	 */
	private File savePicture(byte[] data) {
		if (data == null) {
			return null;
		}
		File dir = new File(MediaUtils.KELE_PHOTOS_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is the current time in milliseconds.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			int rotation = getCameraRotation();
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(mCameraId, info);
			// For the front camera the display rotation is reversed, e.g. 90 from
			// getCameraRotation becomes (360 - 90) % 360 = 270.
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				rotation = (360 - rotation) % 360;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// If the bytes cannot be decoded into a bitmap, they are written unchanged and not
				// rotated.
				out.write(data);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseUtils.close(out);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A surface size or format change restarts the preview, but only while a camera is held.
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
