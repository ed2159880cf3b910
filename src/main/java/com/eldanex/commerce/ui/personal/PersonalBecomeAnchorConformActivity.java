/*
 * Collects bank-account details and three art photos, then submits them together with identity
 * fields received through the launching Intent. Tapping a photo records its slot in imgType and
 * opens a gallery/camera sheet. The picked image is passed to SystemPhotoGraphingUtil through
 * onActivityResult, and UploadAnchorPhotoCallBack stores the returned URL in the slot that imgType
 * names. The bank name comes from a popup list backed by BankNameListAdapter. Submit validates
 * everything, sends a Base64 JSON payload through HomeRequest, and waits for an UploadAchorResult
 * event, which is received between EventBus registration in onCreate and unregistration in
 * onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.BankNameListAdapter;
import com.eldanex.commerce.bean.ConformAchorRes;
import com.eldanex.commerce.bean.UploadAchorResult;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.camera.SystemPhotoGraphingUtil;
import com.eldanex.commerce.widget.ActionSheetDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, bank-list item checks, popup dismissal, upload
 * start and field focus changes, so every callback shares the fields below.
 */
public class PersonalBecomeAnchorConformActivity extends LiveBaseFragmentActivity implements View.OnClickListener, BankNameListAdapter.OnItemCheckedListener, PopupWindow.OnDismissListener, SystemPhotoGraphingUtil.UploadImgListener, View.OnFocusChangeListener {

    private final static String TAG = "PersonalBecomeAnchorConformActivity";
    private ImageView ivBankNameArrow;
    private EditText etBankCardNumber, etNameOfOpeningBank;
    private TextView tvBankCardName;
    private SimpleDraweeView sdvArtPhotoOne, sdvArtPhotoTwo, sdvArtPhotoThree;
    private Button btnConform;
    //获取布局xml
    private View popipWindow_view;
    private ListView lvBankNameList;
    private PopupWindow popupWindow;
    private BankNameListAdapter bankNameListAdapter;
    //上一个选中
    private CompoundButton currentCompoundButton;
    //actionSheetDialog
    private ActionSheetDialog mActionSheetDialog;
    /**
     * Holds the photo slot that the current pick and upload target. It is written just before the
     * action sheet opens and read only when an upload result arrives, so only one slot is tracked
     * at a time.
     */
    private String imgType = "";
    /**
     * Slot codes passed as imgType to onActiviyResultMethod and matched again in the callback's
     * switch to pick which URL field and view receive the result.
     */
    private final String ART_IMG_ONE = "3", ART_IMG_TWO = "4", ART_IMG_THREE = "5";
    /**
     * Built once in initView and reused for every photo upload; it carries the upload type, the
     * user id and the callback that receives the server reply.
     */
    private UploadImg mUploadParams;
    private SystemPhotoGraphingUtil systemPhotoGraphingUtil;
    private Handler mHandler;
    private String userName;
    private String tel;
    private String weixin;
    private String qq;
    private String idCard;
    private String idCardFrontImg;
    private String idCardReverseImg;
    /**
     * Each URL stays null until its upload succeeds, and submit refuses to send until all three
     * are non-empty.
     */
    private String artImgUrl1, artImgUrl2, artImgUrl3;
    private ImageView ivBankCardNumber, ivNameOfOpeningBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_become_anchor_conform);
        // Registration must happen before any submit so that onEventUploadResult can receive the
        // upload outcome; onDestroy undoes it.
        EventBusManager.getInstance().register(this);
        setTitle(R.string.tips_next_page);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        hideRightButton();
        initView();
        initOnListner();
    }

    private void initView() {
        etBankCardNumber = (EditText) findViewById(R.id.et_bank_card_number);
        etNameOfOpeningBank = (EditText) findViewById(R.id.et_name_of_opening_bank);
        tvBankCardName = (TextView) findViewById(R.id.tv_bank_card_name);
        ivBankCardNumber = (ImageView) findViewById(R.id.iv_bank_card_number);
        ivBankNameArrow = (ImageView) findViewById(R.id.iv_bank_name_arrow);
        ivNameOfOpeningBank = (ImageView) findViewById(R.id.iv_name_of_opening_bank);
        sdvArtPhotoOne = (SimpleDraweeView) findViewById(R.id.sdv_art_photo_one);
        sdvArtPhotoTwo = (SimpleDraweeView) findViewById(R.id.sdv_art_photo_two);
        sdvArtPhotoThree = (SimpleDraweeView) findViewById(R.id.sdv_art_photo_three);
        btnConform = (Button) findViewById(R.id.btn_conform);
        // Identity fields come from the previous step's extras; a missing extra leaves null, and
        // Android's JSONObject.put with a null value removes that key from the payload.
        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        tel = intent.getStringExtra("tel");
        weixin = intent.getStringExtra("weixin");
        qq = intent.getStringExtra("qq");
        idCard = intent.getStringExtra("id_card");
        idCardFrontImg = intent.getStringExtra("id_card_front_img");
        idCardReverseImg = intent.getStringExtra("id_card_reverse_img");
        // The sheet is built once; both items share one listener, which tells them apart by the
        // index it receives.
        if (mActionSheetDialog == null) {
            MySheetItemClickListener mySheetItemClickListener = new MySheetItemClickListener();
            mActionSheetDialog = new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.modify_head_image_select_photo_from_album), ActionSheetDialog.SheetItemColor.Gray,
                            mySheetItemClickListener)
                    .addSheetItem(getString(R.string.tips_take_one_photo), ActionSheetDialog.SheetItemColor.Gray,
                            mySheetItemClickListener);
        }
        // Created on the main thread, so runnables posted from the upload callback and the delayed
        // finish run on the UI thread.
        mHandler = new Handler();
        mUploadParams = new UploadImg();
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        mUploadParams.callback = new UploadAnchorPhotoCallBack();
        // Registering this activity lets the shared util call onBeginUploadImg, which shows the
        // loading animation that the upload callback later dismisses.
        systemPhotoGraphingUtil = SystemPhotoGraphingUtil.getInstace();
        systemPhotoGraphingUtil.setUploadImgListener(this);
    }

    private void initOnListner() {
        ivBankNameArrow.setOnClickListener(this);
        sdvArtPhotoOne.setOnClickListener(this);
        sdvArtPhotoTwo.setOnClickListener(this);
        sdvArtPhotoThree.setOnClickListener(this);
        btnConform.setOnClickListener(this);
        // Focus loss on either field runs the inline validation in onFocusChange, which swaps the
        // tick or cross icon beside it.
        etBankCardNumber.setOnFocusChangeListener(this);
        etNameOfOpeningBank.setOnFocusChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bank_name_arrow:
                isShowPopupWindow();
                break;
            case R.id.sdv_art_photo_one:
                if(mActionSheetDialog != null){
                    // Clearing focus runs onFocusChange for the branch field, so its validity icon
                    // updates before the photo sheet covers the screen.
                    etNameOfOpeningBank.clearFocus();
                    imgType = ART_IMG_ONE;
                    mActionSheetDialog.show();
                }
                break;
            case R.id.sdv_art_photo_two:
                if(mActionSheetDialog != null){
                    etNameOfOpeningBank.clearFocus();
                    imgType = ART_IMG_TWO;
                    mActionSheetDialog.show();
                }
                break;
            case R.id.sdv_art_photo_three:
                if(mActionSheetDialog != null){
                    etNameOfOpeningBank.clearFocus();
                    imgType = ART_IMG_THREE;
                    mActionSheetDialog.show();
                }
                break;
            case R.id.btn_conform:
                //点击时，如果有未校验的，则提示输入框内容不符合规范。
                etNameOfOpeningBank.clearFocus();
                String bankCardNumber = etBankCardNumber.getText().toString();
                String nameOfOpeningBank = etNameOfOpeningBank.getText().toString();
                String bankName = tvBankCardName.getText().toString();
                // The first gate shows the missing-items toast if any text is empty or any of the
                // three photos has not finished uploading.
                if (TextUtils.isEmpty(bankCardNumber) || TextUtils.isEmpty(nameOfOpeningBank) || TextUtils.isEmpty(bankName)
                        || TextUtils.isEmpty(artImgUrl1) || TextUtils.isEmpty(artImgUrl2) || TextUtils.isEmpty(artImgUrl3)) {
                    ToastUtils.showToast(this, R.string.tips_please_add_project);
                } else if (!PublicUtils.isBankCardNumber(bankCardNumber) || nameOfOpeningBank.length() <= 3) {
                    ToastUtils.showToast(PersonalBecomeAnchorConformActivity.this, R.string.tips_illegal_options_exist);
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("user_name", userName);
                        object.put("tel", tel);
                        object.put("qq", qq);
                        object.put("weixin", weixin);
                        object.put("id_card", idCard);
                        object.put("bank_name", bankName);
                        object.put("bank_branch_name", nameOfOpeningBank);
                        object.put("bank_account", bankCardNumber);
                        object.put("id_card_front_img", idCardFrontImg);
                        object.put("id_card_reverse_img", idCardReverseImg);
                        object.put("art_img_1", artImgUrl1);
                        object.put("art_img_2", artImgUrl2);
                        object.put("art_img_3", artImgUrl3);
                        // Base64.DEFAULT wraps output lines and adds a trailing newline; the
                        // encoded string is handed to uploadAchorResource, and the outcome is
                        // handled in onEventUploadResult.
                        String result = Base64.encodeToString(object.toString().getBytes("UTF-8"), Base64.DEFAULT);
                        new HomeRequest().uploadAchorResource(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    /**
     * Builds the popup on first use, then toggles it. The arrow points up while the popup is
     * shown, and onDismiss turns it back down however the popup closes.
     */
    private void isShowPopupWindow() {
        if (popupWindow == null) {
            initPopupWindow();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(tvBankCardName);
            ivBankNameArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_bank_point_up));
        }
    }

    @Override
    public void onCheckedItemClick(CompoundButton buttonView, String text, boolean isChecked) {
        // The checked marker moves only when the clicked text matches the button label; the popup
        // is dismissed in every case.
        if (text.equals(buttonView.getText())) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_bank_point_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            buttonView.setCompoundDrawables(null, null, drawable, null);
            // Clears the previous selection. On the first choice there is no previous button, so
            // the radio button that the adapter marked initially is cleared instead.
            if (currentCompoundButton != null) {
                currentCompoundButton.setChecked(false);
                currentCompoundButton.setCompoundDrawables(null, null, null, null);
            } else {
                RadioButton initRadiobutton = bankNameListAdapter.getInitRadiobutton();
                initRadiobutton.setChecked(false);
                initRadiobutton.setCompoundDrawables(null, null, null, null);
            }
            currentCompoundButton = buttonView;
            tvBankCardName.setText(text);
        }
        popupWindow.dismiss();
    }

    @Override
    public void onClickItem() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reached only while popupWindow is null, so the list, adapter and popup are created once and
     * then reused.
     */
    private void initPopupWindow() {
        popipWindow_view = getLayoutInflater().inflate(R.layout.view_bank_name_popoup_list, null, false);   //自定义布局
        lvBankNameList = (ListView) popipWindow_view.findViewById(R.id.lv_bank_name_list);
        ArrayList<String> bankNameList = new ArrayList<>();
        // The four bank names are fixed here; their order is the order they appear in the list.
        bankNameList.add(0, "工商银行");
        bankNameList.add(1, "农业银行");
        bankNameList.add(2, "中国银行");
        bankNameList.add(3, "建设银行");
        if (bankNameListAdapter == null) {
            bankNameListAdapter = new BankNameListAdapter(this, bankNameList);
            lvBankNameList.setAdapter(bankNameListAdapter);
            bankNameListAdapter.setOnItemClickListener(this);
            //创建PopupWindow对象
            popupWindow = new PopupWindow(popipWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Passes the last chosen button so the adapter can show the current selection as checked.
        bankNameListAdapter.setChecked(currentCompoundButton);
        popupWindow.setOnDismissListener(this);
    }

    private class MySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {

        @Override
        public void onClick(int which) {
            // Index 1 is the album item and index 2 the camera item, matching the order they were
            // added to the sheet; any other index does nothing.
            if (which == 1) {
                //选择本地图片
                MediaUtils.pickFromGallery(PersonalBecomeAnchorConformActivity.this);
            } else if (which == 2) {
                //拍照
                systemPhotoGraphingUtil.startTakePhoto(PersonalBecomeAnchorConformActivity.this);
            }
        }
    }

    @Override
    public void onBeginUploadImg() {
        showAnimLoading();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String bankCardNumber = etBankCardNumber.getText().toString();
        String nameOfOpeningBank = etNameOfOpeningBank.getText().toString();
        // Validation runs only when a field loses focus, not while typing. An invalid card turns
        // the hint red and shows the cross icon, but the typed text is kept.
        if (v.getId() == R.id.et_bank_card_number && !hasFocus) {
            if (!(TextUtils.isEmpty(bankCardNumber)) && PublicUtils.isBankCardNumber(bankCardNumber)) {
                ivBankCardNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                ivBankCardNumber.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etBankCardNumber.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                etBankCardNumber.setHint(R.string.tips_input_user_bank_card_number_null);

            }
        } else if (v.getId() == R.id.et_name_of_opening_bank && !hasFocus) {
            // Requiring at least 4 characters is the same rule as the submit check that a length
            // of 3 or less is illegal.
            if (!(TextUtils.isEmpty(nameOfOpeningBank)) && nameOfOpeningBank.length() >= 4) {
                ivNameOfOpeningBank.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_true));
            } else {
                etNameOfOpeningBank.setHintTextColor(getResources().getColor(R.color.illegal_input_color));
                ivNameOfOpeningBank.setImageDrawable(getResources().getDrawable(R.drawable.icon_become_anchor_false));
                etNameOfOpeningBank.setHint(R.string.tips_input_user_bank_address_null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded with the current imgType and mUploadParams; the util decides
        // which requests it handles and starts the upload, whose reply reaches
        // UploadAnchorPhotoCallBack.
        systemPhotoGraphingUtil.onActiviyResultMethod(PersonalBecomeAnchorConformActivity.this, requestCode, resultCode, data, mUploadParams, imgType, false);
    }

    @Override
    public void onDismiss() {
        // Restores the down arrow whenever the popup closes, whether from a list click,
        // onClickItem or a tap outside.
        ivBankNameArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_bank_point_down));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadResult(UploadAchorResult uploadAchorResult) {
        if (uploadAchorResult.isSuccess()) {
            ToastUtils.showToast(this, R.string.tips_conform_audit_success);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusManager.getInstance().post(new ConformAchorRes(true));
                    PersonalBecomeAnchorConformActivity.this.finish();
                }
            }, 2000);
        } else {
            ToastUtils.showToast(this, R.string.li_wchat_request_err);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Every UI update is posted through mHandler, so the UI work runs on the main thread whichever
     * thread the upload util calls back on.
     */
    class UploadAnchorPhotoCallBack implements UploadUserHeadUtils.OnUploadImgCallback {

        @Override
        public void onUploadResult(final String result) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAnimLoading();
                    // An empty reply only dismisses the loading animation, with no toast.
                    // Temporary photo files are deleted before parsing, so they are removed even
                    // if the JSON turns out malformed.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            systemPhotoGraphingUtil.deleteTempPhotoFiles();
                            JSONObject resObj = new JSONObject(result);
                            if (resObj.has("state")) {
                                int retcode = resObj.getInt("state");
                                // A state of 0 means success. For example,
                                // {"state":0,"content":{"imgurl":"u"}} with imgType "4" sets
                                // artImgUrl2 to "u" and shows it in sdvArtPhotoTwo. Any other
                                // state shows the failure toast, while a reply without a state key
                                // ends silently.
                                if (retcode == 0) {
                                    if (resObj.has("content")) {
                                        JSONObject retObj = resObj.getJSONObject("content");
                                        if (retObj.has("imgurl")) {
                                            String photoUrl = retObj.getString("imgurl");
                                            if (!TextUtils.isEmpty(photoUrl)) {
                                                switch (imgType) {
                                                    case ART_IMG_ONE:
                                                        artImgUrl1 = photoUrl;
                                                        sdvArtPhotoOne.setImageURI(artImgUrl1);
                                                        break;
                                                    case ART_IMG_TWO:
                                                        artImgUrl2 = photoUrl;
                                                        sdvArtPhotoTwo.setImageURI(artImgUrl2);
                                                        break;
                                                    case ART_IMG_THREE:
                                                        artImgUrl3 = photoUrl;
                                                        sdvArtPhotoThree.setImageURI(artImgUrl3);
                                                        break;
                                                }
                                                ToastUtils.showToast(PersonalBecomeAnchorConformActivity.this, R.string.tips_upload_success);

                                            }
                                        }
                                    }

                                } else {
                                    ToastUtils.showToast(PersonalBecomeAnchorConformActivity.this, R.string.tips_upload_failed);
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
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAnimLoading();
                    ToastUtils.showToast(PersonalBecomeAnchorConformActivity.this, R.string.tips_upload_failed);
                }
            });
        }
    }
}
