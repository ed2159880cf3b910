/*
 * Lets the user replace their avatar. A tap on either button (after runtime permissions from API
 * 23) opens the gallery or a camera, the photo goes through a 1:1 crop screen, and the cropped
 * result is uploaded in two stages. Request codes 101, 102 and 103 chain these steps through
 * onActivityResult, with mPicPath, mCropPath and headBigPic holding the temp file paths between
 * them. The first upload's response stores the small, mid and large URLs on the current user and
 * starts a second upload of the crop destination file. The second response shows the new head,
 * posts an AdatarPicture event and, for one caller, starts room creation, whose outcome arrives in
 * onEventCanLive.
 */
package com.eldanex.commerce.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AdatarPicture;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.home.PhotoCropActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.camera.CameraActivity;
import com.eldanex.commerce.utils.cropPhoto.UCrop;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像Activity
 * 
 */
public class HeadImgModifyActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "HeadImgModifyActivity";

    private Button mSelectImgFileBtn;

    private Button mSelectImgCameraBtn;

    private SimpleDraweeView mUserHeadSDV;

    private Dialog mLoadingDialog;

    /**
     * Output path for the system camera photo, set in startTakePhoto and read back when request
     * 102 returns; the gallery and in-app camera paths never set it.
     */
    private String mPicPath;

    /**
     * Created in onCreate on the main thread, so runnables posted from the upload callbacks run on
     * the main thread, where views, toasts and the stage flag are touched.
     */
    private Handler mHandler;

    /**
     * Destination of the crop screen, a <millis>.png in KELE_PHOTOS_DIR; it must be set before
     * startCustomPhotoCrop and is the file sent in the second upload stage.
     */
    private String mCropPath;

    /**
     * Path the crop screen returns under the "bigCropPath" extra; this is the file sent in the
     * first upload stage.
     */
    private String headBigPic;

    /**
     * One request object reused for both upload stages; only filePath changes between them, and
     * its callback routes every outcome to uploadResult or the error branch.
     */
    private UploadImg mUploadParams;

    /**
     * Caller tag from the "clickActivity" extra; when it equals "createRoomActivity", a successful
     * second upload goes on to startCreatRoomActivity.
     */
    String fromActivity;
    /**
     * Collects the three head URLs from the first stage and is posted on the event bus after the
     * second; it is created once and reused, so a later response that omits a size keeps the
     * earlier URL in that field.
     */
    private AdatarPicture adatarPicture ;
    /**
     * Timestamp-based file name, overwritten by each capture, rotation or crop that needs a new
     * file.
     */
    private String fileName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "CLASS HeadImgModifyActivity" + "FUNC onCreate() RUN...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_head_img_modify);
        // Needed for onEventCanLive to receive CanLiveResolve; undone in onDestroy.
        EventBusManager.getInstance().register(this);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        setTitle(R.string.modify_head_image_title);
        fromActivity =   getIntent().getStringExtra("clickActivity");
        mHandler = new Handler();
        initView();

    }

    private void initView() {
        mSelectImgFileBtn = (Button) findViewById(R.id.btn_headmodify_set_head_file);
        mSelectImgFileBtn.setOnClickListener(this);

        mSelectImgCameraBtn = (Button) findViewById(R.id.btn_headmodify_set_head_camera);
        mSelectImgCameraBtn.setOnClickListener(this);

        mUserHeadSDV = (SimpleDraweeView) findViewById(R.id.sdv_headmodify_user_head);

        mUploadParams = new UploadImg();
        // uploadType and userId are fixed here; filePath is filled in later for each stage.
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        mUploadParams.callback = new UploadUserHeadUtils.OnUploadImgCallback() {
            @Override
            public void onUploadResult(final String result) {
                // Posting through mHandler runs uploadResult on the main thread, in order with
                // onActivityResult, so isUploadSquareImg is only read and written there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadResult(result);
                    }
                });
            }
            // Every error is reported as a failed upload; 200300 also exits login.
            @Override
            public void onUploadError(int error) {
                // 200300: 登录失效
                if (error == 200300
                        && LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deleteTempPhotoFiles();
                        ToastUtils.showToast(HeadImgModifyActivity.this, R.string.tips_upload_failed);
                        dismissAnimLoading();
                    }
                });
            }
        };

        // Shows the stored face URL if there is one, otherwise a default face URL built from the
        // user ID as a string.
        if (!TextUtils.isEmpty(UserManager.getUser().face)) {
            mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUser().face));
        } else {
            mUserHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL("" + UserManager.getUserID())));
        }
    }

    @Override
    public void onClick(final View v) {
        // From API 23, storage (and for the camera also camera and audio) permissions are
        // requested at runtime before either button acts. If any are denied, nothing happens.
        // Older versions act straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            // The gallery button needs only the two storage permissions; any other view id asks
            // for all four, though onGranted acts only for the two known buttons.
            AndPermission.with(this)
                    .runtime()
                    .permission(v.getId() == R.id.btn_headmodify_set_head_file
                            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}
                            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO})
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {

                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (v.getId() == R.id.btn_headmodify_set_head_file) {
                                pickFromGallery();
                            } else if (v.getId() == R.id.btn_headmodify_set_head_camera) {
                                startTakePhoto();
                            }
                        }
                    })
                    .start();
        } else {
            if (v.getId() == R.id.btn_headmodify_set_head_file) {
                pickFromGallery();
            } else if (v.getId() == R.id.btn_headmodify_set_head_camera) {
                startTakePhoto();
            }
        }
    }

    // 先上传方形头像，成功后再上传裁剪图
    private boolean isUploadSquareImg = true;

    /**
     * Handles both upload stages; isUploadSquareImg tells which stage a response belongs to.
     * Success needs "state" equal to 0 and a "content" key; a non-zero state or unparsable JSON
     * deletes temp files, shows the failure toast and hides the loading view, while an empty
     * result, or one without "state" or "content", changes nothing.
     */
    private void uploadResult(String result) {
        LogUtils.d(TAG, "CLASS HeadImgModifyActivity," + "FUNC uploadResult()," + "result:" + result);
        if (!TextUtils.isEmpty(result)) {
            JSONObject resObj;
            try {
                resObj = new JSONObject(result);
                if (resObj.has("state")) {
                    Map<String, String> map=new HashMap<String, String>();
                    int retCode = resObj.getInt("state");
                    if (retCode == 0) {
                        if (resObj.has("content")) {
                            // Created lazily on the first successful response and kept for later
                            // uploads.
                            if(adatarPicture == null){
                                adatarPicture = new AdatarPicture();
                            }
                            // First stage: each URL present and non-empty in content is copied
                            // onto the user and adatarPicture; missing or empty sizes keep their
                            // previous values.
                            if (isUploadSquareImg) {
                                JSONObject retObj = resObj.getJSONObject("content");

                                if (retObj.has("imgurl_min")) {
                                    String small = retObj.getString("imgurl_min");
                                    if (!TextUtils.isEmpty(small)) {
                                        UserManager.getUser().headImgSmall = small;
                                        adatarPicture.imgurl_min= small;
                                        LiveSDKManager.getInstance().setUserHead(UserManager.getUser().imgurl_state == 1 ? small : "");
                                    }
                                }
                                if (retObj.has("imgurl_mid")) {
                                    String mid = retObj.getString("imgurl_mid");
                                    if (!TextUtils.isEmpty(mid)) {
                                        // The mid-size URL also becomes face, the value initView
                                        // reads for display, and is persisted through
                                        // updateUserFace.
                                        UserManager.getUser().headImgMid = mid;
                                        UserManager.getUser().face = mid;
                                        adatarPicture.imgurl_mid = mid ;
                                        UserManager.updateUserFace(mid);
                                    }
                                }
                                if (retObj.has("imgurl_max")) {
                                    String big = retObj.getString("imgurl_max");
                                    if (!TextUtils.isEmpty(big)) {
                                        UserManager.getUser().headImgBig = big;
                                        adatarPicture.imgurl_max = big;
                                    }
                                }
                                LogUtils.d(TAG, "CLASS HeadImgModifyActivity," + "FUNC uploadResult()," + "UserManager:" + "headImgMid:"
                                        + UserManager.getUser().headImgMid);
                            } else {
                                // Second-stage success: record the analytics event, delete temp
                                // files, show the mid-size head and publish the collected URLs
                                // with uploadFlag set.
                                map.put("记录是否上传成功","成功");
                                TCAgent.onEvent(mActivity,"我的", "上传头像",map);
                                //上传头像成功
                                deleteTempPhotoFiles();
                                dismissAnimLoading();
                                mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUser().headImgMid));
                                ToastUtils.showToast(this, R.string.tips_upload_success);
                                adatarPicture.uploadFlag = true ;
                                EventBusManager.getInstance().post(adatarPicture);

                            }
                            // Tested before the flag flips below, so it fires only after the
                            // second stage succeeds, never straight after the first.
                            if (!isUploadSquareImg&&fromActivity!=null&&fromActivity.equals("createRoomActivity")) {
                                startCreatRoomActivity();
                            }
                            // Starts the second upload with the crop destination file. Flipping
                            // the flag after the call is enough, because results are posted to the
                            // main thread and cannot be handled until this method returns. Each
                            // new first-stage upload sets the flag back to true.
                            if (isUploadSquareImg) {
                                mUploadParams.filePath = mCropPath;
                                UploadUserHeadUtils.uploadUserImg(mUploadParams, true, false);
                                isUploadSquareImg = false;
                            }
                        }
                    } else { 

                        // A non-zero state in either stage ends the whole run as failed and
                        // records the failure event.
                        map.put("记录是否上传成功","失败");
                        TCAgent.onEvent(mActivity,"我的", "上传头像",map);
                        deleteTempPhotoFiles();
                        ToastUtils.showToast(this, R.string.tips_upload_failed);
                        dismissAnimLoading();
                    }
                }
            } catch (JSONException e1) {
                // Malformed JSON is treated like a failed upload.
                e1.printStackTrace();
                deleteTempPhotoFiles();
                ToastUtils.showToast(this, R.string.tips_upload_failed);
                dismissAnimLoading();
            }
        }
    }

    /**
     * 点击按钮发请求，判断能否直播
     */
    public void startCreatRoomActivity() {

        // Without a network only a toast appears; otherwise the can-live request goes out and the
        // loading dialog stays up until onEventCanLive closes it.
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.sdk_create_room_network_error));
        } else {
            new RoomRequest().reqCanLive();
            mLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCanLive(CanLiveResolve canLiveResolve) {
        // Only a successful response is handled: the dialog is closed and the activity finishes
        // whichever network branch runs below.
        if (canLiveResolve.isSuccess()) {
            UIUtils.dismissAnimLoading(mLoadingDialog);

            String is_anchor = canLiveResolve.is_anchor;
            String room_name = canLiveResolve.room_name;
            String room_id = canLiveResolve.room_id;
            // room_id must be a decimal integer string, for example "1024" becomes 1024; any other
            // text makes parseInt throw NumberFormatException.
            LiveSDKManager.getInstance().setRoomId(Integer.parseInt(room_id));
            Monitor.log("MainActivity2::onEventCanLive able ，canLiveResolve.micKey ：" + canLiveResolve.micKey);
            LiveRoomManager.getInstance().isUpLoad=true;
            // Room creation goes ahead on Wi-Fi, or off Wi-Fi when the "network_flow_state"
            // preference is true, its default; otherwise only a toast appears.
            boolean isWifi = PreferencesUtils.isWifi(this);
            boolean openOrClose = new SharedPrefUtil(this, "network_flow").getBoolean("network_flow_state", true);
            if (isWifi) {
                LiveSDKManager.createRoom(this);
            } else {
                if (openOrClose) {
                    LiveSDKManager.createRoom(this);
                } else {
                    Toast.makeText(this, getString(R.string.tips_please_open_network_wifi), Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        }
    }


    @Override
    protected boolean hasCustomTitle() {
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from the gallery, camera or crop screen removes whatever temp files exist so
        // far.
        if (resultCode == Activity.RESULT_CANCELED) {// 取消时删除已经生成的临时照片
              deleteTempPhotoFiles();
        } else {
            switch (requestCode) {
                case 101:
                    LogUtils.d(TAG, "CLASS HeadImgModifyActivity," + "FUNC onActivityResult()," + "requestCode:" + requestCode + "," + "从相册选择图片返回！");
                    if (data != null && data.getData() != null) {
                        // The crop output gets a new name each time, such as 12345.png for a clock
                        // reading of 12345 ms.
                        fileName = System.currentTimeMillis() + ".png";
                        mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                        try {
                            startCustomPhotoCrop(data.getData(), false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(this, "Get Photo failed.");
                    }
                    break;
                case 102:// 拍照返回
                    LogUtils.d(TAG, "CLASS HeadImgModifyActivity," + "FUNC onActivityResult()," + "case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    File headImgFile = null;
                    // Two camera paths: the in-app CameraActivity returns its file as a URI in
                    // data, while the system camera writes to mPicPath and the code reads that
                    // path instead of data.
                    if (MediaUtils.isStartLocalCamera()) {
                        if (data == null || data.getData() == null) {
                            ToastUtils.showToast(this, R.string.tips_try_again_take_photo);
                            break;
                        }
                        Uri photoUri = data.getData();
                        String path = photoUri.toString().replace("file://", "");
                        // This filePath is replaced when the crop returns (request 103), before
                        // any upload uses it.
                        mUploadParams.filePath = path;
                        mUploadParams.userId = UserManager.getUserID();
                        LogUtils.d(TAG, "CLASS HeadImgModifyActivity," + "FUNC onActivityResult(), " + "case MediaUtils.REQUESTCODE_CAPTURE," + "isStartLocalCamera()," + "path:" + path);
                        headImgFile = new File(path);
                    } else {
                        // A photo with a non-zero orientation degree is rotated by that degree
                        // into a new <millis>.png, which is cropped instead; degree 0 crops the
                        // file as taken.
                        int degree = MediaUtils.readPictureDegree(mPicPath);
                        if (degree != 0) {
                            Bitmap bitmap = MediaUtils.rotateBitmap(mPicPath, degree);
                            fileName = System.currentTimeMillis() + ".png";
                            String photoPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                            MediaUtils.writeBitmapToPath(bitmap, MediaUtils.KELE_PHOTOS_DIR, fileName);
                            headImgFile = new File(photoPath);
                        } else {
                            headImgFile = new File(mPicPath);
                        }
                    }
                    Uri mCurrentPhotoUri = Uri.fromFile(headImgFile);
                    // A second new name for the crop output; in the rotated case fileName is
                    // overwritten here, and the rotated copy's path survives only in photoPath.
                    fileName = System.currentTimeMillis() + ".png";
                    mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                    try {
                        startCustomPhotoCrop(mCurrentPhotoUri, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:
                    LogUtils.d(TAG, "CLASS HeadImgModifyActivity," + "FUNC onActivityResult()," + "requestCode:" + requestCode + "," + "裁剪返回！," + "data:" + data);
                    // Without data there is no crop result, so no upload starts.
                    if (data != null) {
                        // 更新头像
                        headBigPic = data.getStringExtra("bigCropPath");
                        mUploadParams.filePath = headBigPic;
                        if (Utils.isNetworkConnected(this)) {
                            showAnimLoading();
                            // Reset so the response to this upload is handled as the first stage,
                            // even if an earlier two-stage run stopped part way.
                            isUploadSquareImg = true;
                            UploadUserHeadUtils.uploadUserImg(mUploadParams, true, true);
                        } else {
                            // Offline, no upload starts and the cropped files are kept.
                            ToastUtils.showToast(this, R.string.net_cut_error);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     * @throws IOException
     */
    public void startCustomPhotoCrop(Uri uri, boolean isBackgroundImg) throws IOException {
        // Sends the image at uri to PhotoCropActivity with a 1:1 aspect and at most 1080x1080
        // output, writing to mCropPath, which the caller must set first; the result returns as
        // request 103. Both callers pass false for isBackgroundImg and only print an IOException.
        Uri mDestinationUri = Uri.fromFile(new File(mCropPath));
        UCrop.Options options = new UCrop.Options();
        options.setCropPath(mCropPath);
        options.setIsBackgroundImg(isBackgroundImg);
        UCrop.of(uri, mDestinationUri).withTargetActivity(PhotoCropActivity.class).withAspectRatio(1, 1)// 比例尺寸
                .withMaxResultSize(1080, 1080)// 裁剪大小
                .withOptions(options).start(this, 103);
    }

    private void startTakePhoto() {
        // The in-app camera reports its own file back; the system camera is given a <millis>.png
        // path in KELE_PHOTOS_DIR, kept in mPicPath for the 102 branch.
        if (MediaUtils.isStartLocalCamera()) {
            Intent startCustomCameraIntent = new Intent(this, CameraActivity.class);
            startActivityForResult(startCustomCameraIntent, 102);
        } else {
            fileName = System.currentTimeMillis() + ".png";
            mPicPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
            MediaUtils.startTakePhoto(this, MediaUtils.KELE_PHOTOS_DIR, fileName);
        }
    }

    public void pickFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // resolveActivity guards against devices with no app for ACTION_PICK, where
        // startActivityForResult would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 101);
        } else {
            Toast.makeText(getApplicationContext(), "打开相册失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void deleteTempPhotoFiles() {
        // Deletes the camera photo, crop result and crop destination; any of these paths may still
        // be null or left from an earlier run, depending on which steps ran.
        MediaUtils.deleteTempPhotoFile(mPicPath);
        MediaUtils.deleteTempPhotoFile(headBigPic);
        MediaUtils.deleteTempPhotoFile(mCropPath);
    }

}
