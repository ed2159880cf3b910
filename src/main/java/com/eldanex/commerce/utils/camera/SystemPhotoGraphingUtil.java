/*
 * Runs a photo flow for head images and anchor photos: a camera shot or gallery pick is cropped to
 * a 640 by 640 square and the crop file is uploaded. Callers call startTakePhoto or start a
 * gallery pick, then pass every activity result to onActiviyResultMethod. That method routes by
 * request code: 101 for gallery, 102 for camera and 103 for a finished crop. The shot and crop
 * paths are kept on one shared instance between these calls. A flow's steps must use that
 * instance, and a new flow overwrites the paths of the previous one.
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
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;

import java.io.File;
import java.io.IOException;

/**
 * 系统拍照，相册选取图片。以及裁剪，上传的封装类。
 * <p/>
 */
public class SystemPhotoGraphingUtil {
    private static final String TAG = "SystemPhotoGraphingUtil";

    /**
     * Created eagerly. Its path fields must survive between activity results, so callers always
     * use getInstace().
     */
    private static SystemPhotoGraphingUtil mInstance = new SystemPhotoGraphingUtil();
    /**
     * Called without a null check when a crop result is uploaded, so it must be set before code
     * 103 arrives with a network present.
     */
    private UploadImgListener imgListener;
    /**
     * File the system camera writes to. It is set by startTakePhoto and read when code 102
     * returns.
     */
    private String mPicPath;
    /**
     * Chosen before the crop starts and uploaded as is when code 103 returns, because the crop
     * result intent is not read.
     */
    private String mCropPath;

    private SystemPhotoGraphingUtil() {

    }

    public static SystemPhotoGraphingUtil getInstace() {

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
    public void onActiviyResultMethod(Context context, int requestCode, int resultCode, Intent data, UploadImg mUploadParams, String imgType, boolean isUploadHeader) {
        // Any result other than RESULT_OK, including a cancel, deletes both temp files and ends
        // this step.
        if (resultCode != Activity.RESULT_OK) {
            deleteTempPhotoFiles();
        } else {
            File file;
            Uri uri;
            Uri photoUri;
            String fileName;
            switch (requestCode) {
                case 101:
                    LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(),requestCode:" + requestCode + ",从相册选择图片返回！");
                    if (data != null && data.getData() != null) {
                        fileName = System.currentTimeMillis() + ".png";
                        mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                        try {
                            // Asks for a 1:1 crop at 640 by 640, written under fileName in the
                            // photos directory so the output matches mCropPath. isUploadHeader is
                            // passed through to the crop.
                            MediaUtils.startPhotoCrop(context, data.getData(), 1, 1, 640, 640, MediaUtils.KELE_PHOTOS_DIR, fileName, isUploadHeader);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the crop cannot start, the user is told and both tracked temp
                            // files are removed.
                            ToastUtils.showToast(context, "Get Photo failed.");
                            deleteTempPhotoFiles();
                        }
                    } else {
                        ToastUtils.showToast(context, "Get Photo failed.");
                    }
                    break;
                case 102:
                    LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(),case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    // The in-app camera returns the photo Uri in the intent. The system camera has
                    // written to mPicPath instead.
                    if (isStartLocalCamera()) {
                        if (data == null || data.getData() == null) {
                            ToastUtils.showToast(context, R.string.tips_try_again_take_photo);
                            return;
                        }
                        photoUri = data.getData();
                        String path = photoUri.toString().replace("file://", "");
                        mUploadParams.filePath = path;
                        mUploadParams.userId = UserManager.getUserID();
                        LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(), case MediaUtils.REQUESTCODE_CAPTURE,isStartLocalCamera(),path:" + path);
                        file = new File(path);
                    } else {
                        // A non-zero degree yields a rotated copy under a new name, and that copy
                        // is cropped instead of mPicPath. mPicPath is null when the process was
                        // recreated meanwhile, and the user is asked to take the photo again.
                        if (mPicPath == null) {
                            ToastUtils.showToast(context, R.string.tips_try_again_take_photo);
                            return;
                        }
                        int degree = MediaUtils.readPictureDegree(mPicPath);
                        if (degree != 0) {
                            Bitmap bitmap = MediaUtils.rotateBitmap(mPicPath, degree);
                            fileName = System.currentTimeMillis() + ".png";
                            String photoPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                            MediaUtils.writeBitmapToPath(bitmap, MediaUtils.KELE_PHOTOS_DIR, fileName);
                            file = new File(photoPath);
                        } else
                            file = new File(mPicPath);
                    }
                    // The crop output gets its own timestamped name, distinct from any rotated
                    // copy.
                    uri = Uri.fromFile(file);
                    fileName = System.currentTimeMillis() + ".png";
                    mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                    try {
                        MediaUtils.startPhotoCrop(context, uri, 1, 1, 640, 640, MediaUtils.KELE_PHOTOS_DIR, fileName, isUploadHeader);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(context, R.string.tips_try_again_take_photo);
                        deleteTempPhotoFiles();
                    }
                    break;
                case 103:
                    LogUtils.d(TAG, "CLASS SystemPhotoGraphingUtil,FUNC onActivityResult(),requestCode:" + requestCode + ",裁剪返回！,data:" + data);
                    // The upload uses the path fixed before the crop began. That path is null if
                    // this instance lost its fields in between.
                    mUploadParams.filePath = mCropPath;
                    // Without a network only a toast appears: no upload starts and the listener is
                    // not called.
                    if (!Utils.isNetworkConnected(context)) {
                        ToastUtils.showToast(context, R.string.net_cut_error);
                    } else {
                        // Head images go to uploadUserImg. Other images pick the certification or
                        // general anchor upload by host activity type, with an empty position.
                        if (isUploadHeader) {
                            UploadUserHeadUtils.uploadUserImg(mUploadParams, true, true);
                        } else {
                            if (context instanceof AnchorCertificationInfoActivity) {
                                UploadUserHeadUtils.uploadAnchorCertificationPhoto(mUploadParams, imgType, "");
                            } else {
                                UploadUserHeadUtils.uploadAnchorPhoto(mUploadParams, imgType);
                            }

                        }
                        imgListener.onBeginUploadImg();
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
        // The in-app camera is started with code 102, matching the capture case. Otherwise
        // mPicPath is stored first so that case can find the system camera's file.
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
        // True only for two exact device model strings. All other models use the system camera.
        if (Build.MODEL.equals("HM 1SW") || Build.MODEL.equals("HONOR H30-L02")) {
            return true;
        } else {
            return false;
        }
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
        // Only the two tracked paths are deleted, and either may be null if its step never ran.
        MediaUtils.deleteTempPhotoFile(mPicPath);
        MediaUtils.deleteTempPhotoFile(mCropPath);
    }

    /**
     * Implemented by the screen to hear when an upload has been started.
     */
    public interface UploadImgListener {
        public void onBeginUploadImg();
    }

}
