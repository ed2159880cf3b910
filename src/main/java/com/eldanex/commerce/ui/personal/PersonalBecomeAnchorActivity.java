/*
 * Collects an applicant's name, phone number, two account numbers, ID card number and photos of
 * both sides of the ID card, then passes them to PersonalBecomeAnchorConformActivity. The intent's
 * status extra decides whether the form or an awaiting-review notice is shown. Tapping a card
 * image records the side in imgType and opens a gallery-or-camera sheet. onActivityResult hands
 * the result to SystemPhotoGraphingUtil with mUploadParams, and UploadAnchorPhotoCallBack stores
 * the returned URL for the side imgType names. Each field is checked when it loses focus and again
 * on submit, and a successful ConformAchorRes event closes the screen.
 */
package com.eldanex.commerce.ui.personal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ConformAchorRes;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.camera.SystemPhotoGraphingUtil;
import com.eldanex.commerce.widget.ActionSheetDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善主播资料
 */

public class PersonalBecomeAnchorActivity extends LiveBaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener, SystemPhotoGraphingUtil.UploadImgListener {

    private EditText etUserName;
    private EditText etUserPhoneNumber;
    private EditText etUserWechatNumber;
    private EditText etUserTencentNumber;
    private EditText etUserIdCard;
    private ImageView ivUserName;
    private ImageView ivUserPhoneNumber;
    private ImageView ivUserWechatNumber;
    private ImageView ivUserTencentNumber;
    private ImageView ivUserIdCard;
    private ActionSheetDialog mActionSheetDialog;
    private SystemPhotoGraphingUtil systemPhotoGraphingUtil;
    private SimpleDraweeView sdvIdCardUp;
    private SimpleDraweeView sdvIdCardDown;
    private TextView tvIdCardUpText;
    private TextView tvIdCardDownText;
    private Button btnNextPage;
    /**
     * Created in initView on the main thread, so runnables posted from the upload callbacks update
     * views on that thread.
     */
    private Handler mHandler;
    /**
     * Built once in initView and reused for every upload; its callback routes every result to
     * UploadAnchorPhotoCallBack, and its userId is read once at creation.
     */
    private UploadImg mUploadParams;
    /**
     * Stays null until an upload of that side succeeds; submitting requires both URLs to be
     * non-empty, so both photos must be uploaded first.
     */
    private String idCardFrontImgUrl;
    private String idCardReverseImgUrl;
    /**
     * Set just before the picker sheet opens and read again when the upload result arrives, so a
     * result is stored against whichever side was tapped last; any value other than ID_FRONT_IMG
     * is treated as the reverse side.
     */
    private String imgType = "";
    private LinearLayout llInputAnchorResource;//成为主播信息区域
    private TextView tvDataAudit;//等待审核
    /**
     * Passed to onActiviyResultMethod as the image type and compared in the upload callback to
     * pick the card side.
     */
    private final String ID_FRONT_IMG = "1";
    private final String ID_REVERSE_IMG = "2";
    private static final String TAG = "PersonalBecomeAnchorActivity";

    /**
     * EventBus registration here is paired with unregistration in onDestroy; initView must run
     * before initOnListener because the listeners attach to views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_become_anchor);
        EventBusManager.getInstance().register(this);
        setTitle(R.string.title_certification);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        hideRightButton();
        initView();
        initOnListener();
    }

    private void initView() {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etUserPhoneNumber = (EditText) findViewById(R.id.et_user_phone_number);
        etUserWechatNumber = (EditText) findViewById(R.id.et_user_wechat_number);
        etUserTencentNumber = (EditText) findViewById(R.id.et_user_tencent_number);
        etUserIdCard = (EditText) findViewById(R.id.et_user_ID_card);
        ivUserName = (ImageView) findViewById(R.id.iv_user_name);
        ivUserPhoneNumber = (ImageView) findViewById(R.id.iv_user_phone_number);
        ivUserWechatNumber = (ImageView) findViewById(R.id.iv_user_wechat_number);
        ivUserTencentNumber = (ImageView) findViewById(R.id.iv_user_tencent_number);
        ivUserIdCard = (ImageView) findViewById(R.id.iv_user_ID_card);
        sdvIdCardUp = (SimpleDraweeView) findViewById(R.id.sdv_id_card_up);
        sdvIdCardDown = (SimpleDraweeView) findViewById(R.id.sdv_id_card_down);
        tvIdCardUpText = (TextView) findViewById(R.id.tv_id_card_up_text);
        tvIdCardDownText = (TextView) findViewById(R.id.tv_id_card_down_text);
        btnNextPage = (Button) findViewById(R.id.btn_next_page);
        llInputAnchorResource = (LinearLayout) findViewById(R.id.ll_input_anchor_resource);
        tvDataAudit = (TextView) findViewById(R.id.tv_data_audit);

        // The sheet is built once; MySheetItemClickListener maps 1 to the gallery and 2 to the
        // camera, so that mapping must follow the order in which the items are added here.
        if (mActionSheetDialog == null) {
            MySheetItemClickListener mySheetItemClickListener = new MySheetItemClickListener();
            mActionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.modify_head_image_select_photo_from_album), ActionSheetDialog.SheetItemColor.Gray, mySheetItemClickListener)
                    .addSheetItem(getString(R.string.tips_take_one_photo), ActionSheetDialog.SheetItemColor.Gray, mySheetItemClickListener);
        }

        mHandler = new Handler();
        mUploadParams = new UploadImg();
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        mUploadParams.callback = new UploadAnchorPhotoCallBack();
        // Registering this activity as the listener is what lets onBeginUploadImg show the loading
        // indicator.
        systemPhotoGraphingUtil = SystemPhotoGraphingUtil.getInstace();
        systemPhotoGraphingUtil.setUploadImgListener(this);

        // A missing extra gives 0. For 201 the form is hidden and the review notice shown; 202 and
        // 203 show the form, and 202 also pops a dialog with the rejection reason. Any other value
        // leaves both views as the layout defines them.
        int status = getIntent().getIntExtra("status", 0);
        String reason = getIntent().getStringExtra("reason");
        if (status == 201) {//数据审核中
            llInputAnchorResource.setVisibility(View.GONE);
            tvDataAudit.setVisibility(View.VISIBLE);
        } else if (status == 203) {
            llInputAnchorResource.setVisibility(View.VISIBLE);
            tvDataAudit.setVisibility(View.GONE);
        } else if (status == 202) {//审核不通过
            llInputAnchorResource.setVisibility(View.VISIBLE);
            tvDataAudit.setVisibility(View.GONE);
            UIUtils.showDialog(this, "", reason, getString(R.string.sure), "", null, null, true);
        }
    }

    private void initOnListener() {
        etUserName.setOnFocusChangeListener(this);
        etUserPhoneNumber.setOnFocusChangeListener(this);
        etUserWechatNumber.setOnFocusChangeListener(this);
        etUserTencentNumber.setOnFocusChangeListener(this);
        etUserIdCard.setOnFocusChangeListener(this);
        sdvIdCardUp.setOnClickListener(this);
        sdvIdCardDown.setOnClickListener(this);
        btnNextPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two card images and the next button reach this method.
        int viewId = v.getId();
        if (viewId == R.id.sdv_id_card_up) {
            if (mActionSheetDialog != null) {
                // Clearing focus from the ID card field fires onFocusChange for it if it was
                // focused, so its marker updates before the picker covers the screen.
                etUserIdCard.clearFocus();
                imgType = ID_FRONT_IMG;
                mActionSheetDialog.show();
            }

        } else if (viewId == R.id.sdv_id_card_down) {
            if (mActionSheetDialog != null) {
                etUserIdCard.clearFocus();
                imgType = ID_REVERSE_IMG;
                mActionSheetDialog.show();
            }
        } else if (viewId == R.id.btn_next_page) {
            // Same reason: the ID card field's marker is refreshed before the values are checked.
            etUserIdCard.clearFocus();
            String userNameText = etUserName.getText().toString();
            String userPhoneNumberText = etUserPhoneNumber.getText().toString();
            String userWechatNumberText = etUserWechatNumber.getText().toString();
            String userTencentNumberText = etUserTencentNumber.getText().toString();
            String userIdCardText = etUserIdCard.getText().toString();
            // All seven values must be non-empty, including both uploaded URLs; if any is missing
            // the user is asked to fill in the items. The two account numbers only need to be
            // non-empty here, because their length checks run only on focus loss.
            if (!(TextUtils.isEmpty(userNameText) || TextUtils.isEmpty(userPhoneNumberText) ||
                    TextUtils.isEmpty(userWechatNumberText) || TextUtils.isEmpty(userTencentNumberText) ||
                    TextUtils.isEmpty(userIdCardText) || TextUtils.isEmpty(idCardFrontImgUrl) || TextUtils.isEmpty(idCardReverseImgUrl))) {
                // Name, phone and ID card number must also pass their format checks, otherwise a
                // toast reports illegal entries and nothing is started.
                if (PublicUtils.isChineseText(userNameText) && PublicUtils.isPhone(userPhoneNumberText) && PublicUtils.isIDCardNumber(userIdCardText)) {
                    // The extras carry the raw text and the uploaded image URLs under these keys;
                    // renaming a key changes what the receiving activity gets.
                    Intent intent = new Intent(this, PersonalBecomeAnchorConformActivity.class);
                    intent.putExtra("user_name", userNameText);
                    intent.putExtra("tel", userPhoneNumberText);
                    intent.putExtra("weixin", userWechatNumberText);
                    intent.putExtra("qq", userTencentNumberText);
                    intent.putExtra("id_card", userIdCardText);
                    intent.putExtra("id_card_front_img", idCardFrontImgUrl);
                    intent.putExtra("id_card_reverse_img", idCardReverseImgUrl);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, R.string.tips_illegal_options_exist);
                }
            } else {
                ToastUtils.showToast(this, R.string.tips_please_add_project);
            }
        }
    }

    /**
     * Getting focus does nothing, so a marker set here stays until the field loses focus again.
     * Only the field that lost focus is judged, though all five texts are read. On failure the
     * icon turns false and the hint is recoloured and replaced; the hint is visible only when the
     * field is empty, so an invalid non-empty entry shows just the icon. The annotations cover the
     * deprecated getDrawable and getColor calls.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(16)
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String userNameText = etUserName.getText().toString();
        String userPhoneNumberText = etUserPhoneNumber.getText().toString();
        String userWechatNumberText = etUserWechatNumber.getText().toString();
        String userTencentNumberText = etUserTencentNumber.getText().toString();
        String userIdCardText = etUserIdCard.getText().toString();
        if (v.getId() == R.id.et_user_name && !hasFocus) {
            if (!TextUtils.isEmpty(userNameText) && PublicUtils.isChineseText(userNameText)) {
                ivUserName.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                ivUserName.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etUserName.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                etUserName.setHint(R.string.tips_input_user_name_null);
            }
        } else if (v.getId() == R.id.et_user_phone_number && !hasFocus) {
            if (!TextUtils.isEmpty(userPhoneNumberText) && PublicUtils.isPhone(userPhoneNumberText)) {
                ivUserPhoneNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                etUserPhoneNumber.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                ivUserPhoneNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etUserPhoneNumber.setHint(R.string.tips_input_user_phone_null);
            }
        } else if (v.getId() == R.id.et_user_wechat_number && !hasFocus) {
            // Length alone decides validity here: six characters such as "abc123" pass, five fail.
            if (!TextUtils.isEmpty(userWechatNumberText) && userWechatNumberText.length() >= 6) {
                ivUserWechatNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                etUserWechatNumber.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                ivUserWechatNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etUserWechatNumber.setHint(R.string.tips_input_user_wechat_null);
            }
        } else if (v.getId() == R.id.et_user_tencent_number && !hasFocus) {
            // At least five characters: "12345" passes, "1234" fails.
            if (!TextUtils.isEmpty(userTencentNumberText) && userTencentNumberText.length() >= 5) {
                ivUserTencentNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                etUserTencentNumber.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                ivUserTencentNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etUserTencentNumber.setHint(R.string.tips_input_user_tencent_null);
            }
        } else if (v.getId() == R.id.et_user_ID_card && !hasFocus) {
            if (!TextUtils.isEmpty(userIdCardText) && PublicUtils.isIDCardNumber(userIdCardText)) {
                ivUserIdCard.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                etUserIdCard.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                ivUserIdCard.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etUserIdCard.setHint(R.string.tips_input_user_id_card_null);
            }
        }
    }

    /**
     * Maps sheet item indexes to the two image sources; other index values are ignored.
     */
    private class MySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            if (which == 1) {
                MediaUtils.pickFromGallery(PersonalBecomeAnchorActivity.this);
            } else if (which == 2) {
                systemPhotoGraphingUtil.startTakePhoto(PersonalBecomeAnchorActivity.this);
            }
        }
    }

    /**
     * The loading shown here is dismissed by both paths of UploadAnchorPhotoCallBack.
     */
    @Override
    public void onBeginUploadImg() {
        showAnimLoading();
    }

    /**
     * Every activity result is forwarded along with imgType, so the helper knows which card side
     * the picked or captured photo belongs to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        systemPhotoGraphingUtil.onActiviyResultMethod(this, requestCode, resultCode, data, mUploadParams, imgType, false);
    }

    // 成为主播成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConformSuccess(ConformAchorRes achorRes) {
        if (achorRes.isConformAchorSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Parses the upload response and, on success, shows the image on the side named by imgType.
     */
    class UploadAnchorPhotoCallBack implements UploadUserHeadUtils.OnUploadImgCallback {

        @Override
        public void onUploadResult(final String result) {
            // The view changes below are posted to the Handler created on the main thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    // Loading is dismissed first, so it ends whatever the response contains.
                    dismissAnimLoading();
                    if (!TextUtils.isEmpty(result)) {

                        try {
                            JSONObject resObj = new JSONObject(result);
                            // The expected shape is {"state":0,"content":{"imgurl":"..."}}.
                            // Temporary photo files are deleted whenever state is present, whether
                            // it reports success or not. A missing state, missing content or
                            // imgurl, or an empty URL ends without a toast; a nonzero state shows
                            // the failure toast.
                            if (resObj.has("state")) {
                                systemPhotoGraphingUtil.deleteTempPhotoFiles();
                                int retcode = resObj.getInt("state");
                                if (retcode == 0) {
                                    if (resObj.has("content")) {
                                        JSONObject retObj = resObj.getJSONObject("content");
                                        if (retObj.has("imgurl")) {
                                            String photoUrl = retObj.getString("imgurl");
                                            if (!TextUtils.isEmpty(photoUrl)) {
                                                // imgType is read now, not when the upload began, so
                                                // tapping the other side in between would store the
                                                // result there.
                                                if (imgType.equals(ID_FRONT_IMG)) {
                                                    idCardFrontImgUrl = photoUrl;
                                                    // The placeholder text is hidden once the uploaded
                                                    // image is displayed.
                                                    sdvIdCardUp.setImageURI(idCardFrontImgUrl);
                                                    tvIdCardUpText.setVisibility(View.GONE);
                                                } else {
                                                    idCardReverseImgUrl = photoUrl;
                                                    sdvIdCardDown.setImageURI(idCardReverseImgUrl);
                                                    tvIdCardDownText.setVisibility(View.GONE);
                                                }
                                                ToastUtils.showToast(PersonalBecomeAnchorActivity.this, R.string.tips_upload_success);
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtils.showToast(PersonalBecomeAnchorActivity.this, R.string.tips_upload_failed);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(int code) {
            // Only the loading dismissal is posted to the Handler; the failure toast is shown from
            // the thread that delivered the error.
            LogUtils.e(TAG, "onUploadError====code===" + code);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAnimLoading();
                }
            });
            ToastUtils.showToast(PersonalBecomeAnchorActivity.this, R.string.tips_upload_failed);
        }
    }
}
