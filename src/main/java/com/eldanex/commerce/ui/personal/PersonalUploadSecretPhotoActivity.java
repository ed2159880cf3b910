/*
 * Lets the current user fill six numbered photo slots of a private album, upload a chosen picture
 * into each, and submit the changed slots for review. On creation it requests the stored photos,
 * and onEventSecretPhotos merges them into mPhotos by slot position and pushes each one to its
 * PhotoItemView. Tapping a slot stores it in mCurrentUploadPos and opens a gallery-or-camera
 * sheet. The picked image returns through onActivityResult and is uploaded with the slot and any
 * existing pid, and the upload callback records the new url and pid and marks the slot modified.
 * After each of these changes the submit button's text and enabled state are recomputed from
 * mCheckState, the photo states and the modified list.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SecretPhoto;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.RsCheckSecretPhotos;
import com.eldanex.commerce.sdk.bean.RsSecretPhotos;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.camera.AnchorCertificationPhotoGraphingUtil;
import com.eldanex.commerce.utils.camera.SystemPhotoGraphingUtil;
import com.eldanex.commerce.widget.ActionSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PersonalUploadSecretPhotoActivity extends LiveBaseFragmentActivity implements View.OnClickListener,
        AnchorCertificationPhotoGraphingUtil.UploadImgListener {
    private static final String TAG = "PersonalUploadSecretPhotoActivity";

    /**
     * Number of slots. Slot positions run from 1 to PHOTO_NUM, matching the view ids set in
     * initView and the pos values accepted from the server.
     */
    private static final int PHOTO_NUM = 6;

    private ActionSheetDialog mActionSheetDialog;
    private AnchorCertificationPhotoGraphingUtil anchorCertificationPhotoGraphingUtil;

    private Button mBtnSubmit;
    private UploadImg mUploadParams;
    private Handler mHandler = new Handler();
    private long mAnchorId;
    /**
     * Album review state copied from the user record. -1 is set after a successful submission and
     * locks every slot; 1 and -2 are the states in which a full, modified album can be submitted.
     */
    private int mCheckState;
    /**
     * Slot chosen by the last tap. Both onActivityResult and the upload callback read it, so it
     * must still name the tapped slot when the upload result arrives.
     */
    private int mCurrentUploadPos;
    /**
     * Photos keyed by slot position 1..6; a position with no entry is an empty slot.
     */
    private SparseArray<SecretPhoto> mPhotos = new SparseArray<>();
    /**
     * Slot views keyed by the same positions, filled once in initView and never changed
     * afterwards.
     */
    private SparseArray<PhotoItemView> mPhotoViews = new SparseArray<>();
    /**
     * Positions uploaded since the last successful submission. A slot uploaded twice appears
     * twice, but both entries read the same current photo, so on submit the second put writes the
     * same pid key again.
     */
    private ArrayList<Integer> mModifiedPhotos = new ArrayList<>();

    private HomeRequest mHomeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);

        // The review state is read once here. Afterwards only a successful submission changes it,
        // both in this field and in the user record.
        mAnchorId = UserManager.getUserID();
        mCheckState = UserManager.getUser().prt_photos_status;
        setContentView(R.layout.li_activity_personal_upload_secret_photo);
        setTitle("私密相册");
        initView();

        anchorCertificationPhotoGraphingUtil = AnchorCertificationPhotoGraphingUtil.getInstace();
        anchorCertificationPhotoGraphingUtil.setUploadImgListener(this);

        // Upload settings reused for every upload from this screen; onActivityResult rewrites pos
        // and pid in customParams before each one.
        mUploadParams = new UploadImg();
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        mUploadParams.callback = new UploadAnchorPhotoCallBack();
        mUploadParams.customParams = new HashMap<>();

        mHomeRequest = new HomeRequest();
        // The stored photos arrive later as an RsSecretPhotos event, and onEventSecretPhotos hides
        // this loading indicator.
        mHomeRequest.reqGetSecretPhotos(String.valueOf(mAnchorId));
        showAnimLoading();
    }

    private void initView() {
        TextView tvTipSixPhoto = (TextView) this.findViewById(R.id.tv_tip_six_photo);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("*");
        // Only the leading asterisk, the span from 0 to 1, is coloured red.
        builder.setSpan(new ForegroundColorSpan(0xffff0000), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("必须上传6张照片");
        tvTipSixPhoto.setText(builder);

        mBtnSubmit = (Button) this.findViewById(R.id.btn_submit_secret_photo);
        mBtnSubmit.setOnClickListener(this);

        LinearLayout line1 = (LinearLayout) this.findViewById(R.id.ll_photos_line1);
        LinearLayout line2 = (LinearLayout) this.findViewById(R.id.ll_photos_line2);

        PhotoItemView itemView;
        int gap = Utils.dip2px(this, 6);
        // Three squares fill the screen width minus two gaps. For example, with a 1080 px width
        // and a density where 6 dp is 18 px, each item is (1080 - 36) / 3 = 348 px.
        int itemSize = (UIUtils.getScreenWidth() - gap - gap) / 3;
        LinearLayout.LayoutParams llp = null;
        // Each pass adds one view to each row: ids 1, 2, 3 on the first row and 4, 5, 6 on the
        // second, so view ids double as slot positions. The two views in a column share one
        // LayoutParams object.
        for (int i = 0; i < 3; i++) {
            llp = new LinearLayout.LayoutParams(itemSize, itemSize);
            if (i > 0) {
                llp.leftMargin = gap;
            }

            itemView = new PhotoItemView(this);
            itemView.setId(i + 1);
            itemView.setLayoutParams(llp);
            itemView.setOnClickListener(this);
            line1.addView(itemView);
            mPhotoViews.put(i + 1, itemView);

            itemView = new PhotoItemView(this);
            itemView.setId(i + 4);
            itemView.setLayoutParams(llp);
            itemView.setOnClickListener(this);
            line2.addView(itemView);
            mPhotoViews.put(i + 4, itemView);
        }

        MySheetItemClickListener mySheetItemClickListener = new MySheetItemClickListener();
        // The item order must match MySheetItemClickListener, which maps which == 1 to the gallery
        // and which == 2 to the camera.
        mActionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.modify_head_image_select_photo_from_album),
                        ActionSheetDialog.SheetItemColor.Gray, mySheetItemClickListener)
                .addSheetItem(getString(R.string.tips_take_one_photo),
                        ActionSheetDialog.SheetItemColor.Gray, mySheetItemClickListener);
    }

    /**
     * Picks one of four outcomes in priority order. The button is locked while under review, shows
     * approved when all six photos have state 1 and nothing was changed, and shows rejected when
     * the scan meets a state 0 photo. Otherwise it shows a submit label, enabled only for a full,
     * modified album in state -2 or 1.
     */
    private void updateSubmitButtonState() {
        String btnText;
        boolean btnEnable;
        boolean btnGreen;

        if ((mCheckState == -1)) {
            btnText = "审核中";
            btnEnable = false;
            btnGreen = true;
        } else {
            boolean checkSuccess = false;
            boolean checkFail = false;
            // With six entries whose keys all lie in 1..6, every get below finds a photo. For
            // example, with state 1, photo states 1,1,-1,0,1,1 and no changes, slot 3 clears
            // checkSuccess, slot 4 sets checkFail and stops the scan, and the rejected label is
            // shown disabled.
            if (mCheckState == 1 && mPhotos.size() == PHOTO_NUM) {
                checkSuccess = true;
                SecretPhoto photo;
                for (int i = 1; i <= PHOTO_NUM; i++) {
                    photo = mPhotos.get(i);
                    if (photo.state != 1) {
                        checkSuccess = false;
                        if (photo.state == 0) {
                            checkFail = true;
                            break;
                        }
                    }
                }
            }

            // An approved album that has been modified falls through to the submit branch. A slot
            // with state 0 keeps the rejected label until it is replaced, because a new upload
            // sets that slot's state to 1.
            if (checkSuccess && mModifiedPhotos.isEmpty()) {
                btnText = "审核通过";
                btnEnable = false;
                btnGreen = true;
            } else {
                if (checkFail) {
                    btnText = "审核未通过";
                    btnEnable = false;
                    btnGreen = true;
                } else {
                    btnText = "提交";

                    if ((mCheckState == -2 || mCheckState == 1) && mPhotos.size() == PHOTO_NUM && !mModifiedPhotos.isEmpty()) {
                        btnEnable = true;
                        btnGreen = false;
                    } else {
                        btnEnable = false;
                        btnGreen = true;
                    }
                }
            }
        }

        mBtnSubmit.setText(btnText);
        mBtnSubmit.setEnabled(btnEnable);
        // btnGreen true gives white text and false gives black.
        mBtnSubmit.setTextColor(btnGreen ? 0xffffffff : 0xff000000);
    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }

    @Override
    protected void onDestroy() {
        dismissAnimLoading();
        EventBusManager.getInstance().unregister(this);
        // Clears the listener set in onCreate, so the util no longer calls back into this
        // destroyed activity.
        anchorCertificationPhotoGraphingUtil.setUploadImgListener(null);
        mPhotos.clear();
        mPhotoViews.clear();
        mModifiedPhotos.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends a JSON object that maps each modified photo's pid to its slot position. For
            // example, re-uploading slot 3 and getting pid 512 sends {"512":"3"}. If any modified
            // slot has no photo, the method returns without sending anything.
            case R.id.btn_submit_secret_photo: {
                try {
                    JSONObject json = new JSONObject();
                    int pos;
                    SecretPhoto photo;
                    for (int i = 0; i < mModifiedPhotos.size(); i++) {
                        pos = mModifiedPhotos.get(i);
                        photo = mPhotos.get(pos);
                        if (photo == null) {
                            return;
                        }

                        json.put(String.valueOf(photo.pid), String.valueOf(pos));
                    }

                    // The outcome comes back as an RsCheckSecretPhotos event, handled in
                    // onEventCheckSecretPhotos.
                    mHomeRequest.reqCheckSecretPhotos(json.toString());
                    showAnimLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default: {
                // A slot tap does nothing while the album is under review. Otherwise a tap on an
                // empty slot, or on one whose photo state is not -1, remembers the slot and opens
                // the source sheet.
                if (v.getId() >= 1 || v.getId() <= 6) {
                    if (mCheckState == -1) {
                        return;
                    }

                    SecretPhoto photo = this.mPhotos.get(v.getId());
                    if (photo == null || photo.state != -1) {
                        mCurrentUploadPos = v.getId();
                        if (mActionSheetDialog != null) {
                            mActionSheetDialog.show();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(PersonalUploadSecretPhotoActivity.this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(PersonalUploadSecretPhotoActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretPhotos(RsSecretPhotos rsPhotos) {
        dismissAnimLoading();
        if (rsPhotos.isSuccess()) {
            ArrayList<SecretPhoto> photos = rsPhotos.getSecretPhotolist();
            if (photos != null && photos.size() > 0) {
                SecretPhoto secretPhoto;
                SecretPhoto oldPhoto;
                for (int i = 0; i < photos.size(); i++) {
                    secretPhoto = photos.get(i);
                    if (secretPhoto.pos >= 1 && secretPhoto.pos <= PHOTO_NUM) {
                        oldPhoto = mPhotos.get(secretPhoto.pos);
                        if (oldPhoto != null && oldPhoto.state < secretPhoto.state) {
                            continue;
                        }

                        mPhotos.put(secretPhoto.pos, secretPhoto);
                        mPhotoViews.get(secretPhoto.pos).setPhoto(secretPhoto);
                    }
                }
                updateSubmitButtonState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckSecretPhotos(RsCheckSecretPhotos rsCheckPhotos) {
        dismissAnimLoading();
        if (rsCheckPhotos.isSuccess()) {
            mCheckState = -1;
            UserManager.getUser().prt_photos_status = -1;

            for (int i = 1; i <= PHOTO_NUM; i++) {
                mPhotoViews.get(i).updateView();
            }
            mModifiedPhotos.clear();
            mBtnSubmit.setEnabled(false);

            updateSubmitButtonState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload carries the target slot and, if the slot already has a photo, its pid. The
        // same map is reused across uploads, so an empty slot's upload drops an earlier pid.
        mUploadParams.customParams.put("pos", String.valueOf(mCurrentUploadPos));
        SecretPhoto photo = this.mPhotos.get(mCurrentUploadPos);
        if (photo != null) {
            mUploadParams.customParams.put("pid", String.valueOf(photo.pid));
        } else {
            mUploadParams.customParams.remove("pid");
        }

        // Every activity result is passed on with the prepared params, whatever its request or
        // result code.
        anchorCertificationPhotoGraphingUtil.onActiviyResultMethod(this, requestCode, resultCode,
                data, mUploadParams, "", true, -1);
    }

    @Override
    public void onBeginUploadImg() {
        showAnimLoading();
    }

    /**
     * Each callback posts its work to mHandler, created with this activity on the main thread,
     * before touching views or the photo maps.
     */
    class UploadAnchorPhotoCallBack implements UploadUserHeadUtils.OnUploadImgCallback {
        @Override
        public void onUploadResult(final String result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAnimLoading();
                    LogUtils.d(TAG, "UploadAnchorPhotoCallBack onUploadResult result = " + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject resObj = new JSONObject(result);
                            // Temp photo files are deleted only once the response has a state
                            // field; a response without one returns early and leaves the files in
                            // place.
                            if (!resObj.has("state")) {
                                ToastUtils.showToast(PersonalUploadSecretPhotoActivity.this, R.string.tips_upload_failed);
                                return;
                            }

                            SystemPhotoGraphingUtil.getInstace().deleteTempPhotoFiles();

                            int retcode = resObj.getInt("state");
                            // A nonzero state or a missing content object counts as failure.
                            if (retcode != 0 || !resObj.has("content")) {
                                ToastUtils.showToast(PersonalUploadSecretPhotoActivity.this, R.string.tips_upload_failed);
                                return;
                            }

                            JSONObject retObj = resObj.getJSONObject("content");
                            String photoUrl = retObj.getString("imgurl");
                            int pid = retObj.getInt("pid");
                            // An empty url or a non-positive pid ends here silently, with no toast
                            // and without marking the slot.
                            if (TextUtils.isEmpty(photoUrl) || pid <= 0) {
                                return;
                            }

                            // The slot is marked modified whether or not it already held a photo.
                            // An empty slot gets a new SecretPhoto at this position.
                            mModifiedPhotos.add(mCurrentUploadPos);

                            ToastUtils.showToast(PersonalUploadSecretPhotoActivity.this, R.string.tips_upload_success);
                            SecretPhoto photo = mPhotos.get(mCurrentUploadPos);
                            if (photo == null) {
                                photo = new SecretPhoto();
                                photo.pos = mCurrentUploadPos;
                                mPhotos.put(mCurrentUploadPos, photo);
                            }
                            photo.url = photoUrl;
                            photo.pid = pid;
                            // The new upload gets state 1, so updateView shows the replace button
                            // rather than a cover. Once all six slots are filled, the album can
                            // reach the enabled submit state.
                            photo.state = 1;

                            PhotoItemView view = mPhotoViews.get(mCurrentUploadPos);
                            if (view != null) {
                                view.setPhoto(photo);
                            }

                            updateSubmitButtonState();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(PersonalUploadSecretPhotoActivity.this, R.string.tips_upload_failed);
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(int code) {
            LogUtils.e(TAG, "onUploadError====code===" + code);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAnimLoading();
                    ToastUtils.showToast(PersonalUploadSecretPhotoActivity.this, R.string.tips_upload_failed);
                }
            });
        }
    }

    private class MySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(final int which) {
            if (Build.VERSION.SDK_INT >= 23) {
                AndPermission.with(PersonalUploadSecretPhotoActivity.this).runtime()
                        .permission(which == 1
                                ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}
                                : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                if (which == 1) {
                                    MediaUtils.pickFromGallery(PersonalUploadSecretPhotoActivity.this);
                                } else if (which == 2) {
                                    anchorCertificationPhotoGraphingUtil.startTakePhoto(PersonalUploadSecretPhotoActivity.this);
                                }
                            }
                        }).start();
            } else {
                if (which == 1) {
                    MediaUtils.pickFromGallery(PersonalUploadSecretPhotoActivity.this);
                } else if (which == 2) {
                    anchorCertificationPhotoGraphingUtil.startTakePhoto(PersonalUploadSecretPhotoActivity.this);
                }
            }
        }
    }

    /**
     * One slot tile. It holds its own SecretPhoto but reads the activity's mCheckState, so
     * updateView must run again after that state changes, as onEventCheckSecretPhotos does.
     */
    private class PhotoItemView extends FrameLayout {
        private SimpleDraweeView mPhotoView;
        private GButton mBtnReplace;
        private View mCoverChecking;
        private View mCoverCheckFail;
        private LinearLayout mCoverNoUpload;

        private SecretPhoto mPhoto;

        public PhotoItemView(@NonNull Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_personal_upload_secret_photo_item, this, true);
            mPhotoView = (SimpleDraweeView) findViewById(R.id.drawee_photo);
            mBtnReplace = (GButton) findViewById(R.id.btn_replace_photo);
            mCoverNoUpload = (LinearLayout) findViewById(R.id.cover_no_upload);
            mCoverChecking = findViewById(R.id.cover_checking);
            mCoverCheckFail = findViewById(R.id.cover_check_fail);
        }

        public void setPhoto(SecretPhoto photo) {
            mPhoto = photo;
            this.updateView();
        }

        /**
         * An empty slot shows only the no-upload cover. With a photo, the checking cover is shown
         * while the album or the photo has state -1; otherwise state 0 shows the fail cover and
         * state 1 the replace button. Any other photo state leaves the overlays as they were.
         */
        public void updateView() {
            if (mPhoto != null && !TextUtils.isEmpty(mPhoto.url)) {
                mPhotoView.setImageURI(mPhoto.url);
                mCoverNoUpload.setVisibility(View.GONE);

                if (mCheckState != -1 && mPhoto.state != -1) {
                    if (mPhoto.state == 0) {
                        mBtnReplace.setVisibility(View.GONE);
                        mCoverChecking.setVisibility(View.GONE);
                        mCoverCheckFail.setVisibility(View.VISIBLE);
                    } else if (mPhoto.state == 1) {
                        mBtnReplace.setVisibility(View.VISIBLE);
                        mCoverChecking.setVisibility(View.GONE);
                        mCoverCheckFail.setVisibility(View.GONE);
                    }
                } else {
                    mBtnReplace.setVisibility(View.GONE);
                    mCoverChecking.setVisibility(View.VISIBLE);
                    mCoverCheckFail.setVisibility(View.GONE);
                }
            } else {
                mPhotoView.setImageURI("");
                mCoverNoUpload.setVisibility(View.VISIBLE);
                mBtnReplace.setVisibility(View.GONE);
                mCoverChecking.setVisibility(View.GONE);
                mCoverCheckFail.setVisibility(View.GONE);
            }
        }
    }
}
