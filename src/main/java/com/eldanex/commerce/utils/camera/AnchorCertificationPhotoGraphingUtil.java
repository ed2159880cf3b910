/*
 * Runs the certification photo flow: take a photo with the system or in-app camera, or pick one
 * from the gallery, then crop it to a square in a crop screen, then upload it. The caller calls
 * startTakePhoto, or starts a gallery pick that returns with code 101, and passes each activity
 * result to onActiviyResultMethod. That method routes by request code: 101 and 102 open the crop
 * through startCustomPhotoCrop, and 103 uploads the cropped file. Photo and crop paths are kept on
 * one shared instance between these calls. Every step of a flow must therefore use that instance,
 * and flows must not overlap.
 */
package com.eldanex.commerce.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.AnchorCertificationPhotoCropActivity;
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.cropPhoto.UCrop;

import java.io.File;
import java.io.IOException;

/**
 * 系统拍照，相册选取图片。以及裁剪，上传的封装类。
 * <p/>
 */
public class AnchorCertificationPhotoGraphingUtil {
    private static final String TAG = "SystemPhotoGraphingUtil";

    /**
     * Created eagerly and never replaced. Its path fields carry state from one activity result to
     * the next, so every step must go through getInstace().
     */
    private static AnchorCertificationPhotoGraphingUtil mInstance = new AnchorCertificationPhotoGraphingUtil();
    /**
     * Checked for null before use, so leaving it unset is allowed.
     */
    private UploadImgListener imgListener;
    /**
     * Target file of a system camera shot. It is set by startTakePhoto before the camera opens and
     * read when code 102 returns.
     */
    private String mPicPath;
    /**
     * Output file of the next crop. It is assigned just before each startCustomPhotoCrop call,
     * which needs it to be non-null.
     */
    private String mCropPath;
    /**
     * Cropped image path as reported by the crop screen. It becomes the upload file.
     */
    private String bigCropPath;

    private AnchorCertificationPhotoGraphingUtil() {

    }

    public static AnchorCertificationPhotoGraphingUtil getInstace() {
        return mInstance;
    }

    /**
     * 拍照，相册选取图片以及裁剪返回处理
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     * @param mUploadParams
     */
    public void onActiviyResultMethod(Context context, int requestCode, int resultCode, Intent data, UploadImg mUploadParams, String imgType, boolean isUploadSecretPhoto, int itemPosition) {
        // Only an explicit cancel deletes the temp files. Any other result code is handled as
        // success below.
        if (resultCode == Activity.RESULT_CANCELED) {
            deleteTempPhotoFiles();
        } else {
            File file;
            Uri uri;
            Uri photoUri;
            String fileName;
            // Request codes are 101 for a gallery pick, 102 for a camera capture and 103 for a
            // finished crop. Any other code does nothing.
            switch (requestCode) {
                case 101:
                    LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(),requestCode:" + requestCode + ",从相册选择图片返回！");
                    if (data != null && data.getData() != null) {
                        // The current time in milliseconds plus .png gives each crop its own
                        // output file in the photos directory.
                        fileName = System.currentTimeMillis() + ".png";
                        mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                        try {
                            // The picked content Uri goes straight to the crop, with no copy
                            // first. An IOException is only printed.
                            startCustomPhotoCrop(context, data.getData(), false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(context, "Get Photo failed.");
                    }
                    break;
                case 102:
                    LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(),case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    // The in-app camera returns the photo Uri in the result intent. The system
                    // camera has already written to mPicPath.
                    if (isStartLocalCamera()) {
                        if (data == null || data.getData() == null) {
                            ToastUtils.showToast(context, R.string.tips_try_again_take_photo);
                            return;
                        }
                        photoUri = data.getData();
                        String path = photoUri.toString().replace("file://", "");
                        // filePath set here is later replaced by the crop result at code 103.
                        mUploadParams.filePath = path;
                        mUploadParams.userId = UserManager.getUserID();
                        LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(), case MediaUtils.REQUESTCODE_CAPTURE,isStartLocalCamera(),path:" + path);
                        file = new File(path);
                    } else {
                        // mPicPath was set by startTakePhoto; it is null when the process was
                        // recreated meanwhile, and the user is asked to take the photo again. When
                        // the degree is non-zero, a rotated copy is written under a new timestamped
                        // name and cropped instead of the original.
                        if (mPicPath == null) {
                            ToastUtils.showToast(context, R.string.tips_try_again_take_photo);
                            return;
                        }
                        int degree = MediaUtils.readPictureDegree(mPicPath);
                        if (degree != 0) {
                            Bitmap bitmap = MediaUtils.rotateBitmap(mPicPath, degree);
                            fileName = System.currentTimeMillis() + ".png";
                            String photoPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                            // The bitmap is written under the same directory and name that
                            // photoPath is built from, so file points at the rotated copy.
                            MediaUtils.writeBitmapToPath(bitmap, MediaUtils.KELE_PHOTOS_DIR, fileName);
                            file = new File(photoPath);
                        } else
                            file = new File(mPicPath);
                    }
                    uri = Uri.fromFile(file);
                    // A fresh timestamp names the crop output, separate from any rotated copy made
                    // above.
                    fileName = System.currentTimeMillis() + ".png";
                    mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                    try {
                        startCustomPhotoCrop(context, uri, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:
                    LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(),requestCode:" + requestCode + ",裁剪返回！,data:" + data);
                    // The crop screen returns its output path in the bigCropPath extra. This
                    // replaces any filePath set at code 102.
                    bigCropPath = data.getStringExtra("bigCropPath");
                    mUploadParams.filePath = bigCropPath;
                    // With no network, only a toast is shown: nothing is uploaded and the listener
                    // is not called.
                    if (!Utils.isNetworkConnected(context)) {
                        ToastUtils.showToast(context, R.string.net_cut_error);
                    } else {
                        // Secret photos go to their own endpoint. Otherwise the type of the host
                        // activity selects the certification upload, with a 1-based position such
                        // as 0 becoming "1", or the general anchor upload.
                        if (isUploadSecretPhoto) {
                            UploadUserHeadUtils.uploadImage("https://api.example/user/uplinkimgsecret.do", mUploadParams);
                        } else {
                            if (context instanceof AnchorCertificationInfoActivity) {
                                //itemPosition从0开始,所以需要自加1
                                UploadUserHeadUtils.uploadAnchorCertificationPhoto(mUploadParams, imgType, itemPosition + 1 + "");
                            } else {
                                UploadUserHeadUtils.uploadAnchorPhoto(mUploadParams, imgType);
                            }
                        }
                        // Called right after the upload call, so it marks the start of the upload,
                        // not its result.
                        if (imgListener != null) {
                            imgListener.onBeginUploadImg();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 开始拍照
     *
     * @param context
     */
    public void startTakePhoto(Context context) {
        // Both branches end in request code 102. The in-app camera is started here with that code.
        // For the system camera, mPicPath is recorded first so that the 102 case can find the
        // file.
        if (isStartLocalCamera()) {
            Intent startCustomCameraIntent = new Intent(context, CameraActivity.class);
            ((Activity) context).startActivityForResult(startCustomCameraIntent, 102);
        } else {
            String fileName = System.currentTimeMillis() + ".png";
            mPicPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
            MediaUtils.startTakePhoto(context, MediaUtils.KELE_PHOTOS_DIR, fileName);
        }

    }

    /**
     * 是否启动本机相机功能
     * <p/>
     * //这些机型使用自定义相机。
     *
     * @return
     */
    private static boolean isStartLocalCamera() {
        LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC isStartLocalCamera(),RUN");
        // True only for two exact device model strings. Every other model uses the system camera.
        if (Build.MODEL.equals("HM 1SW") || Build.MODEL.equals("HONOR H30-L02")) {
            return true;
        } else {
            return false;
        }
    }


    public void startCustomPhotoCrop(Context context, Uri uri, boolean isBackgroundImg) throws IOException {
        // mCropPath must already be set: new File(null) throws a NullPointerException.
        Uri mDestinationUri = Uri.fromFile(new File(mCropPath));
        UCrop.Options options = new UCrop.Options();

        // The crop screen receives the output path both as the destination Uri and as an option.
        options.setCropPath(mCropPath);
        options.setIsBackgroundImg(isBackgroundImg);
        // The crop is locked to 1:1 with output at most 1080 by 1080 pixels. It returns to the
        // calling Activity with code 103, so context must be an Activity.
        UCrop.of(uri, mDestinationUri)
                .withTargetActivity(AnchorCertificationPhotoCropActivity.class)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1080, 1080)
                .withOptions(options)
                .start((Activity) context, 103);
    }

    /**
     * 设置上传图片监听
     */
    public void setUploadImgListener(UploadImgListener imgListener) {
        this.imgListener = imgListener;
    }

    /**
     * 删除拍照和裁剪的图片
     */
    public void deleteTempPhotoFiles() {
        // Deletes only the two tracked paths; either may be null if its step never ran.
        MediaUtils.deleteTempPhotoFile(mPicPath);
        MediaUtils.deleteTempPhotoFile(mCropPath);
    }

    /**
     * Lets the screen learn that an upload has begun.
     */
    public interface UploadImgListener {
        void onBeginUploadImg();
    }
}
