/*
 * Loads an anchor's certification profile, lets the user edit it, and submits it back after
 * checking it. onCreate builds the form, registers with the EventBus and asks HomeRequest for the
 * current data. The reply arrives as an AnchorCertificationEditEvent on the main thread, which
 * fills the fields and sets the submit button's text and state. Each edit calls setModify(true) to
 * enable the button and dealAppStr to record which field changed in modFilesStrBuffer. commit
 * validates the form, URL-encodes most text values and sends everything, with the change log,
 * through reqCertification; its reply arrives as an AnchorCertificationEvent, and onDestroy
 * unregisters both handlers.
 */
package com.eldanex.commerce.ui.personal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.TagAdapter;
import com.eldanex.commerce.bean.AnchorCertificationEditEvent;
import com.eldanex.commerce.bean.AnchorCertificationEvent;
import com.eldanex.commerce.bean.PhotoBean;
import com.eldanex.commerce.bean.PhotoPidBean;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.dialog.CustomerAddressDialog;
import com.eldanex.commerce.dialog.CustomerSelectorDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.eldanex.commerce.utils.SpacesItemDecoration;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播认证信息页
 */
public class AnchorCertificationInfoActivity extends BaseFragmentActivity implements View
        .OnClickListener {
    /**
     * Request codes for child screens. onActivityResult compares the request code with
     * TAG_REQ_CODE and REQUEST_SIGNATURE_CODE so that results from those two screens are never
     * forwarded to the photo grid.
     */
    public static final int REQUEST_UPLOAD_CODE = 1001;
    public static final int REQUEST_SIGNATURE_CODE = 1002;
    public static final int TAG_REQ_CODE = 10003;
    /**
     * Log tag used when the edit-info reply is logged.
     */
    private final String TAG = "AnchorInfo";
    /**
     * 标签提示
     */
    private TextView tabTips;
    /**
     * 个性签名文本框
     */
    private TextView signatureTv;
    /**
     * 遮盖物
     */
    private View coverView;
    /**
     * 昵称文本框
     */
    private EditText nikeNameEt;
    /**
     * 手机号文本框
     */
    private EditText telphoneEt;
    /**
     * 年龄文本框
     */
    private TextView tvBirth;
    /**
     * 地址文本框
     */
    private TextView tvLocation;
    /**
     * 提交按钮
     */
    private Button certificationSubmitBtn;
    /**
     * 出生年月，地址，标签，签名控件
     */
    private RelativeLayout birthRel, locationRel, labelRel, signatureRel;
    /**
     * 提交的省份
     */
    private String province;
    /**
     * 提交的城市
     */
    private String city;
    /**
     * Built once in onCreate with today's date and shown again on each tap of the birthday row, so
     * it reopens on the last value it held.
     */
    private FixedHoloDatePickerDialog datePickerDialog;
    /**
     * Seeded in onCreate with Calendar's zero-based month. After a pick, the date listener stores
     * a one-based month here, so what this triple means depends on when it is read.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Photo grid hosted in R.id.fragment. It receives forwarded photo results, and commit reads
     * its pid list and its position-to-pid map.
     */
    private MyGridFragment myGridFragment;
    /**
     * Sends both the edit-info request and the submit request. Their replies come back as EventBus
     * events handled below, not as return values.
     */
    private HomeRequest mHomeRequest;
    /**
     * Requires eleven characters: '1', one character from the bracketed class, then nine digits.
     * It is read by isPhoneNumAvailable.
     */
    private String PHONE_NUM_REGEX = "^1[3|4|5|7|8|9][0-9]{9}$"; //手机号码
    /**
     * Comma-terminated log of changed field keys, for example "nickname,height,". It is emptied
     * after a successful load or submit, and commit sends it without its trailing comma.
     */
    private StringBuffer modFilesStrBuffer = new StringBuffer();
    private RecyclerView tagRecyclerView;
    private TagAdapter tagAdapter;
    private MyLinearLayoutManager mLayoutManager;
    /**
     * The same list instance is held by tagAdapter, so it is always changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<TagBean> tagList;
    /**
     * Created on first use in showConfirmDialog and reused after that.
     */
    private ConfirmDialog confirmDialog;
    private TextView anchorCertificationBottomTips;

    /**
     * 星座
     */
    private TextView tvConstellation;
    /**
     * 身高
     */
    private TextView tvHeight;
    /**
     * 体重
     */
    private TextView tvWeight;
    /**
     * 职业
     */
    private EditText professionalEt;
    private RelativeLayout constellationRel, heightRel, weightRel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_certification_info);
        certificationSubmitBtn = (Button) findViewById(R.id.certification_submit);
        certificationSubmitBtn.setOnClickListener(this);
        // Starts disabled. An edit turns it on through setModify(true). A loaded profile whose
        // status is not -1 turns it off again.
        certificationSubmitBtn.setEnabled(false);
        // The grid must be attached before any photo result comes in, because onActivityResult
        // forwards those results straight to it.
        myGridFragment = new MyGridFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment, myGridFragment)
                .commit();
        tagRecyclerView = (RecyclerView) findViewById(R.id.tag_recyclerview);
        tagRecyclerView.setOnClickListener(this);
        mHomeRequest = new HomeRequest();
        tagList = new ArrayList<>();
        tagAdapter = new TagAdapter(tagList);
        mLayoutManager = new MyLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With a horizontal orientation, reverse layout places the first tag at the end side of
        // the row and lays the others out toward the start.
        mLayoutManager.setReverseLayout(true);
        tagRecyclerView.setLayoutManager(mLayoutManager);
        tagRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        tagRecyclerView.setAdapter(tagAdapter);

        String tips = getResources().getString(R.string.anchor_certificaion_bottom_tips);
        anchorCertificationBottomTips = (TextView) findViewById(R.id.anchor_certification_bottom_tips);
        // The tips text is split into two spans: the first character gets one colour, and
        // characters 1 through length-2 get another. The last character keeps the TextView's
        // default colour. The string needs at least two characters, or setSpan receives an end
        // that comes before its start.
        SpannableStringBuilder style1 = new SpannableStringBuilder(tips);
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3300")), 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3F3F3F")), 1, tips.length() -
                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        anchorCertificationBottomTips.setText(style1);

        // Registration happens before reqAnchorCertificationEditInfo is called at the end of
        // onCreate, so the reply handler is already in place when the answer is posted.
        EventBusManager.getInstance().register(this);
        setLeftBtnDrawable(R.drawable.li_btn_back);
        setTitle("编辑认证资料");
        birthRel = (RelativeLayout) findViewById(R.id.birth_rel);
        birthRel.setOnClickListener(this);
        locationRel = (RelativeLayout) findViewById(R.id.location_rel);
        locationRel.setOnClickListener(this);
        labelRel = (RelativeLayout) findViewById(R.id.label_rel);
        labelRel.setOnClickListener(this);
        signatureRel = (RelativeLayout) findViewById(R.id.signature_rel);
        signatureRel.setOnClickListener(this);

        nikeNameEt = (EditText) findViewById(R.id.nickName_et);
        telphoneEt = (EditText) findViewById(R.id.telphone_et);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tabTips = (TextView) findViewById(R.id.tab_tips);
        signatureTv = (TextView) findViewById(R.id.signature_tv);
        coverView = findViewById(R.id.cover_view);

        findView(R.id.constellation_rel).setOnClickListener(this);
        findView(R.id.height_rel).setOnClickListener(this);
        findView(R.id.weight_rel).setOnClickListener(this);
        tvHeight = (TextView) findView(R.id.tv_height);
        tvWeight = (TextView) findView(R.id.tv_weight);
        tvConstellation = (TextView) findView(R.id.tv_constellation);
        professionalEt = (EditText) findView(R.id.professional_et);


        // The date dialog opens on today's date. The listener it receives is the mdateListener
        // field, which is initialised before onCreate runs, so it is never null here.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final ContextThemeWrapper themeContext = new ContextThemeWrapper(this, R.style
                .MyDatePickerDialogTheme);
        datePickerDialog = new FixedHoloDatePickerDialog(themeContext,
                mdateListener, mYear, mMonth, mDay);
        // The RecyclerView consumes taps itself, so a tap, but not the end of a scroll, forwards
        // the click to the tag row. Returning false lets the list still scroll.
        final GestureDetector tapDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        labelRel.performClick();
                        return true;
                    }
                });
        tagRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                return false;
            }
        });
        // setText on this field also fires the watcher. Filling the form from a loaded profile
        // therefore enables the button and logs "nickname", and the edit-event handler undoes both
        // afterwards.
        nikeNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setModify(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                dealAppStr("nickname");
            }
        });
        // Same pattern as the nickname watcher, logging the key "career".
        professionalEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setModify(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                dealAppStr("career");
            }
        });

        // The loading view stays up until onEventEditAnchorCertificationInfo dismisses it.
        showAnimLoading("", false, true);
        mHomeRequest.reqAnchorCertificationEditInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20001 and 20002 are the result codes returned by the tag and signature screens, whatever
        // request code was used. Any other result for a request other than the tag and signature
        // screens goes to the photo grid and marks photos as changed.
        if (resultCode == 20001) {
            // 提取数据
            Bundle extra = data.getExtras();
            // Throws if data or its extras are null. The returned list replaces the current tags
            // in place.
            ArrayList<TagBean> checkedList = (ArrayList<TagBean>) extra.getSerializable
                    ("checkedList");
            tagList.clear();
            tagList.addAll(checkedList);
            tagRecyclerView.setVisibility(View.VISIBLE);
            // Hiding the hint matters to commit, which rejects the tags while tabTips is still
            // visible.
            tabTips.setVisibility(View.GONE);
            tagAdapter.notifyDataSetChanged();
            dealAppStr("impr_tags");
            setModify(true);
        } else if (resultCode == 20002) {
            String signatureValue = data.getStringExtra("signature_value");
            // An empty signature leaves the old text, the change log and the button state
            // untouched.
            if (!TextUtils.isEmpty(signatureValue)) {
                signatureTv.setText(signatureValue);
                dealAppStr("signature");
                setModify(true);
            }
        } else if (requestCode != TAG_REQ_CODE && requestCode != REQUEST_SIGNATURE_CODE) {
            // This branch runs for any result code, cancelled picks included. Returning from any
            // other screen therefore logs "photos" and enables submit.
            myGridFragment.onActivityResult(requestCode, resultCode, data);
            dealAppStr("photos");
            setModify(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditAnchorCertificationInfo(final AnchorCertificationEditEvent
                                                           anchorCertificationEditEvent) {
        // Logged at error level even on success.
        Log.e(TAG, "请求成功--- " + anchorCertificationEditEvent.toString());
        dismissAnimLoading();
        if (anchorCertificationEditEvent.isSuccess()) {
            // Photos are sorted by their pos strings parsed as integers, so positions "10" and "2"
            // order as 2 then 10, not as text. A pos that does not parse throws
            // NumberFormatException inside the sort.
            if (anchorCertificationEditEvent.getPhotolist() != null && anchorCertificationEditEvent.getPhotolist().size() > 0) {
                Collections.sort(anchorCertificationEditEvent.getPhotolist(), new Comparator<PhotoBean>() {

                    @Override
                    public int compare(PhotoBean photoBean1, PhotoBean photoBean2) {
                        Integer pos1 = Integer.parseInt(photoBean1.getPos());
                        Integer pos2 = Integer.parseInt(photoBean2.getPos());
                        return pos1.compareTo(pos2);
                    }
                });
            }
            // Called even when the list is null or empty, so the grid always receives the server's
            // list.
            myGridFragment.updateView(anchorCertificationEditEvent.getPhotolist());
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getGuagua_name())) {
                nikeNameEt.setText(anchorCertificationEditEvent.getGuagua_name());
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getTel())) {
                telphoneEt.setText(anchorCertificationEditEvent.getTel());
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getBirthday())) {
                tvBirth.setText(anchorCertificationEditEvent.getBirthday());
            }
            // The location is filled only when both parts are present. The province and city
            // fields keep the separate values commit sends, while the label joins them as
            // "province-city".
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getProvice()) && !TextUtils
                    .isEmpty(anchorCertificationEditEvent.getCity())) {
                province = anchorCertificationEditEvent.getProvice();
                city = anchorCertificationEditEvent.getCity();
                tvLocation.setText(anchorCertificationEditEvent.getProvice() + "-" +
                        anchorCertificationEditEvent.getCity());
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getSignature())) {
                signatureTv.setText(anchorCertificationEditEvent.getSignature());
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getStar())) {
                tvConstellation.setText(anchorCertificationEditEvent.getStar());
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getWeight())) {
                // Stripping "kg" before appending it means both "60" and "60kg" display as "60kg".
                // commit strips the unit again before sending.
                tvWeight.setText(anchorCertificationEditEvent.getWeight().replace("kg", "") + "kg");
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getCareer())) {
                professionalEt.setText(anchorCertificationEditEvent.getCareer());
            }
            if (!TextUtils.isEmpty(anchorCertificationEditEvent.getHeight())) {
                // Same unit handling as weight: both "170" and "170cm" display as "170cm".
                tvHeight.setText(anchorCertificationEditEvent.getHeight().replace("cm", "") + "cm");
            }
            // A non-null but empty list still hides the hint and shows the empty row. commit then
            // rejects it because tagList has no entries.
            if (anchorCertificationEditEvent.getSelf_imprlist() != null) {
                tagList.clear();
                tagList.addAll(anchorCertificationEditEvent.getSelf_imprlist());
                tagRecyclerView.setVisibility(View.VISIBLE);
                tabTips.setVisibility(View.GONE);
                tagAdapter.notifyDataSetChanged();
            }
            // When the event code is 309, the status branch is skipped. The button keeps the state
            // the text watchers left it in.
            if (anchorCertificationEditEvent.getCode() != 309) {
                // The button text also serves as state: onLeftBtnClick compares it with "审核中" to
                // decide whether leaving needs confirmation.
                if (anchorCertificationEditEvent.getStatus() == -1) {//审核中
                    certificationSubmitBtn.setBackgroundResource(R.drawable
                            .comit_certification_btn);
                    certificationSubmitBtn.setText("审核中");
                    coverView.setVisibility(View.VISIBLE);
                    // A null listener still makes the cover clickable in Android. It takes taps,
                    // but nothing runs when it is clicked.
                    coverView.setOnClickListener(null);
                } else {
                    if (anchorCertificationEditEvent.getStatus() == 0) { //审核未通过
                        certificationSubmitBtn.setText("审核未通过");
                    } else {
                        certificationSubmitBtn.setText("修改");
                    }
                    // Undoes the enable caused by the nickname and career watchers while the form
                    // was being filled.
                    setModify(false);
                }
            }

            // Runs after every setText above, so the "nickname" and "career" keys logged by the
            // watchers during the load are discarded and the change log starts empty.
            modFilesStrBuffer.setLength(0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorCertification(AnchorCertificationEvent anchorCertificationEvent) {
        // Loading was shown by commit just before the request and is dismissed here whatever the
        // outcome.
        dismissAnimLoading();
        if (anchorCertificationEvent.isSuccess()) {
            // Status handling mirrors the edit-info handler, with a toast added for each case.
            if (anchorCertificationEvent.getStatus() == -1) {
                certificationSubmitBtn.setBackgroundResource(R.drawable.comit_certification_btn);
                certificationSubmitBtn.setText("审核中");
                coverView.setVisibility(View.VISIBLE);
                coverView.setOnClickListener(null);
                ToastUtils.showToast(AnchorCertificationInfoActivity.this, "审核中");
            } else {
                if (anchorCertificationEvent.getStatus() == 0) { //审核未通过
                    certificationSubmitBtn.setText("审核未通过");
                    ToastUtils.showToast(AnchorCertificationInfoActivity.this, "审核未通过");
                } else {
                    certificationSubmitBtn.setText("修改");
                    ToastUtils.showToast(AnchorCertificationInfoActivity.this, "修改成功");
                }

                setModify(false);
            }

            // Cleared only on success, so a failed submit keeps the changed fields for a retry.
            modFilesStrBuffer.setLength(0);
        } else {
            ToastUtils.showToast(AnchorCertificationInfoActivity.this, "认证失败");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBusManager.getInstance().unregister(this);
    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.certification_submit) {
            try {
                // A JSONException from building the position maps is only printed; the loading
                // view shown earlier in commit is not dismissed in that case.
                commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (resId == R.id.birth_rel) {
            datePickerDialog.show();
        } else if (resId == R.id.location_rel) {
            onSelAddress();
        } else if (resId == R.id.label_rel) {
            // The tag screen's answer is recognised in onActivityResult by result code 20001, not
            // by this request code.
            startActivityForResult(new Intent(this, LabelSignatureActvity.class), TAG_REQ_CODE);
        } else if (resId == R.id.signature_rel) {
            Intent intent = new Intent(this, AnchorSingnatureActivity.class);
            startActivityForResult(intent, REQUEST_SIGNATURE_CODE);
        } else if (resId == R.id.constellation_rel) {
            // 星座随生日设置，点击不做处理
        } else if (resId == R.id.height_rel) {
            // Height and weight come from picker dialogs. The constellation row has no handler
            // because the date listener fills it.
            onSelHeight();
        } else if (resId == R.id.weight_rel) {
            onSelBodyWeight();

        }

    }

    @Override
    public void onLeftBtnClick(View v) {

        // Any state other than under review asks before leaving, even when nothing was changed.
        if (!certificationSubmitBtn.getText().equals("审核中")) {
            showConfirmDialog();
        } else {
            finish();
        }


    }


    /**
     * The positive button, labelled with the cancel string, only closes the dialog. The negative
     * button, labelled with the confirm string, closes it and finishes the activity.
     */
    public void showConfirmDialog() {

        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this)
                    .setMessage(R.string.anchor_certification_dialog_title)
                    .setPositiveText(R.string.btn_cancel)
                    .setNegativeText(R.string.live_confirm);
            confirmDialog.setPositveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AnchorCertificationInfoActivity.this.finish();

                }
            });
            // Touching outside the dialog counts as staying on the screen.
            confirmDialog.setCanceledOnTouchOutside(true);
        }

        confirmDialog.show();
    }

    /**
     * 提交操作
     */
    private void commit() throws JSONException {

        // Checks run in a fixed order, and the first failure shows its toast and returns without
        // sending anything.
        String nikenameText = nikeNameEt.getText().toString().trim();
        final String telphoneText = telphoneEt.getText().toString().trim();
        String birthText = tvBirth.getText().toString().trim();
        String locationText = tvLocation.getText().toString().trim();
        String signatureText = signatureTv.getText().toString().trim();

        String constellationText = tvConstellation.getText().toString().trim();
        // Units added for display are removed, so "170cm" is sent as "170".
        String heightText = tvHeight.getText().toString().replace("cm","").trim();
        String bodyWeightText = tvWeight.getText().toString().replace("kg","").trim();
        String professText = professionalEt.getText().toString().trim();
        // At least four grid entries must carry a non-empty pid. When the pid list is null this
        // check is skipped, and so is the sending block below.
        if (myGridFragment.getPhotoPidList() != null && getUploadImageCount(myGridFragment
                .getPhotoPidList()) < 4) {
            ToastUtils.showToast(this, getString(R.string.anchor_certification_photo_tips), true);
            return;
        }
        // Text equal to a placeholder string resource is treated as empty, as it is for birthday,
        // location and signature.
        if (TextUtils.isEmpty(nikenameText) || PublicUtils.trimIsEmpty(nikenameText) ||
                nikenameText.equals(getString(R.string.anchor_certification_nikename_et))) {
            ToastUtils.showToast(this, getString(R.string.li_nickname_is_empty), true);
            return;
        }
        if (SensitivewordFilter.getInstance().isContainSensitiveWord(nikenameText)) {
            ToastUtils.showToast(this, getString(R.string.li_nickname_illegal_char), true);
            return;
        }
        if (TextUtils.isEmpty(birthText) || birthText.equals(getString(R
                .string.anchor_certification_age_et))) {
            ToastUtils.showToast(this, getString(R.string.li_age_illegal_char), true);
            return;
        }
        if (TextUtils.isEmpty(locationText) || locationText.equals(getString(R
                .string.anchor_certification_location_et))) {
            ToastUtils.showToast(this, getString(R.string.li_location_illegal_char), true);
            return;
        }

        // 验证标签是否合法
        if (tabTips.getVisibility() == View.VISIBLE || tagList.size() == 0 || illegal(tagList)) {
            ToastUtils.showToast(this, getString(R.string.li_tag_illegal_char), true);
            return;
        }

        if (TextUtils.isEmpty(signatureText) || signatureText.equals(getString
                (R.string.anchor_certification_signature_et))) {
            ToastUtils.showToast(this, getString(R.string.li_signature_illegal_char), true);
            return;
        }

        if (TextUtils.isEmpty(constellationText)) {
            ToastUtils.showToast(this, getString(R.string.li_constellation), true);
            return;
        }

        if (TextUtils.isEmpty(professText)) {
            ToastUtils.showToast(this, getString(R.string.li_profess), true);

            return;
        }

        if (TextUtils.isEmpty(heightText)) {
            ToastUtils.showToast(this, getString(R.string.li_height), true);

            return;
        }

        if (TextUtils.isEmpty(bodyWeightText)) {
            ToastUtils.showToast(this, getString(R.string.li_bodyWeight), true);

            return;
        }

        // Pids and tag ids are each joined with a trailing comma that is cut off when the request
        // is built.
        StringBuffer pidStrtBuff = new StringBuffer();
        StringBuffer tagidStrBuff = new StringBuffer();
        // key是背景图pid, value是背景图pid对应的位置
        final JSONObject pidPosJson = new JSONObject();
        // The whole send happens inside this block. With a null or empty pid list, commit returns
        // with no request and no message.
        if (myGridFragment.getPhotoPidList() != null && myGridFragment.getPhotoPidList().size()
                > 0) {
            for (int i = 0; i < myGridFragment.getPhotoPidList().size(); i++) {
                PhotoPidBean photoPidBean = myGridFragment.getPhotoPidList().get(i);
                pidStrtBuff.append(photoPidBean.getPid()).append(",");
                // Positions are 1-based in grid order. For pids a and b this builds
                // {"a":"1","b":"2"} and the string "a,b,".
                pidPosJson.put(photoPidBean.getPid(), "" + (i + 1));
            }

            // The tag check above guarantees at least one tag, so the trailing-comma cut on the
            // tag ids always has a comma to remove.
            if (tagList != null && tagList.size() > 0) {
                for (TagBean tagBean : tagList) {
                    tagidStrBuff.append(tagBean.getTagid()).append(",");
                }
            }
            // Values are URL-encoded, with spaces becoming '+', so "a b" is sent as "a+b". Phone,
            // height and weight are sent as they are. A null province or city becomes "".
            nikenameText = encodeUtf_8(nikenameText);
            birthText = encodeUtf_8(birthText);
            final String provinceStr = encodeUtf_8(province);
            final String cityStr = encodeUtf_8(city);
            encodeUtf_8(locationText);
            final String singatureStr = encodeUtf_8(signatureText);
            constellationText = encodeUtf_8(constellationText);
            professText = encodeUtf_8(professText);
            // Shown before the request. onEventAnchorCertification dismisses it.
            showAnimLoading("", false, true);
            // Length minus one above zero means at least one key has been logged. In that case the
            // change log and the grid's private photo map are sent; otherwise "" and the position
            // map built above are sent.
            if (modFilesStrBuffer.length() - 1 > 0) {
                Map<Integer, String> priPhotoMap = myGridFragment.getPriPhotoMapPosPid();
                JSONObject jsonObj = new JSONObject();
                for (Integer key : priPhotoMap.keySet()) {
                    // The grid's map goes from position to pid and is inverted here, so {1:"p9"}
                    // becomes {"p9":"1"}.
                    jsonObj.put(priPhotoMap.get(key), "" + key);
                }
                mHomeRequest.reqCertification(nikenameText, telphoneText, provinceStr, cityStr,
                        birthText, singatureStr, tagidStrBuff.substring(0, tagidStrBuff.length() - 1),
                        pidStrtBuff.substring(0, pidStrtBuff.length() - 1),
                        UserManager.getUser().link_isfirst,
                        modFilesStrBuffer.substring(0, modFilesStrBuffer.length() - 1),
                        constellationText, heightText, bodyWeightText, professText,
                        jsonObj.toString());
            } else {
                mHomeRequest.reqCertification(nikenameText, telphoneText, provinceStr, cityStr,
                        birthText, singatureStr, tagidStrBuff.substring(0, tagidStrBuff.length() - 1),
                        pidStrtBuff.substring(0, pidStrtBuff.length() - 1),
                        UserManager.getUser().link_isfirst, "",
                        constellationText, heightText, bodyWeightText, professText,
                        pidPosJson.toString());
            }
        }

    }

    private String encodeUtf_8(String strData) {
        // Null or empty input returns "", and so does an encoding failure.
        if (!TextUtils.isEmpty(strData)) {
            try {
                return URLEncoder.encode(strData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 记录修改过的字段，逗号分隔
     */
    private void dealAppStr(String key) {
        // When the key already sits in the log, that entry and
        // its comma are cut out before the append. Example: "height,city," with key "height"
        // becomes "city," and then "city,height,". Keys are found with indexOf, so a key that is a
        // substring of another key would match that key.
        if (modFilesStrBuffer.indexOf(key) > -1 && modFilesStrBuffer.length() >= modFilesStrBuffer
                .indexOf(key) + key.length() + 1) {
            // The match is deleted together with the comma after it. The length check above
            // ensures that comma is inside the buffer.
            modFilesStrBuffer.delete(modFilesStrBuffer.indexOf(key), modFilesStrBuffer.indexOf(key)
                    + key.length() + 1);
        }
        // The key is always appended last, so the log keeps each key once, ordered by its latest
        // edit.
        modFilesStrBuffer.append(key).append(",");

    }


    /**
     * 手机号没校验成功返回false
     */
    private boolean isPhoneNumAvailable(String phoneNumStr) {
        // Empty input or input equal to the placeholder returns false with an empty-number toast.
        // Otherwise the result is whether the whole string matches PHONE_NUM_REGEX, with a toast
        // on a mismatch.
        boolean result = false;
        if (TextUtils.isEmpty(phoneNumStr) ||
                phoneNumStr.equals(getString(R.string.anchor_certification_telphone_et))) {
            ToastUtils.showToast(this, "手机号不能为空");
        } else {
            Pattern pattern = Pattern.compile(PHONE_NUM_REGEX);
            Matcher matcher = pattern.matcher(phoneNumStr);
            result = matcher.matches();
            if (!result) {
                ToastUtils.showToast(this, "请输入正确手机号");
            }
        }
        return result;
    }

    private boolean illegal(ArrayList<TagBean> tagList) {
        // Returns true at the first tag whose name is null or empty. An empty list returns false.
        boolean illegal = false;
        for (TagBean tagBean : tagList) {
            if (TextUtils.isEmpty(tagBean.getTag_name())) {
                illegal = true;
                break;
            }
        }

        return illegal;
    }

    /**
     * Swaps the background together with the enabled flag so the two always agree. The button text
     * is left as it is.
     */
    private void setModify(boolean isBtnClick) {
        if (isBtnClick) {
            certificationSubmitBtn.setBackgroundResource(R.drawable
                    .comit_certification_enable_btn);
            certificationSubmitBtn.setEnabled(true);
        } else {
            certificationSubmitBtn.setBackgroundResource(R.drawable
                    .comit_certification_btn);
            certificationSubmitBtn.setEnabled(false);
        }
    }

    private int getUploadImageCount(List<PhotoPidBean> photoPidBeanList) {
        // Only entries with a non-empty pid count, so pids "a", "" and "b" give 2.
        int count = 0;
        for (PhotoPidBean photoPidBean : photoPidBeanList) {
            if (!TextUtils.isEmpty(photoPidBean.getPid())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 选地址
     */
    private void onSelAddress() {
        // On confirm, the chosen names are read from the static AppConstant.CityInfo fields as
        // they stand at that moment. Both "provice" and "city" are logged.
        CustomerAddressDialog.Builder builder = new CustomerAddressDialog.Builder(this);
        builder.setOnDialogListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                province = AppConstant.CityInfo.PROVICE_NAME;
                city = AppConstant.CityInfo.CITY_NAME;
                tvLocation.setText(AppConstant.CityInfo.PROVICE_NAME + "-" + AppConstant.CityInfo.CITY_NAME);
                dealAppStr("provice");
                dealAppStr("city");
                setModify(true);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 选星座
     */
    private void onSelConstellation() {
        // Options come from R.array.constellation. A confirmed choice enables submit but, unlike
        // height and weight, logs no key.
        CustomerSelectorDialog.Builder onSelDialogBuilder = new CustomerSelectorDialog.Builder
                (this);
        Resources res = getResources();
        String constellation[] = res.getStringArray(R.array.constellation);

        onSelDialogBuilder.data(constellation);
        onSelDialogBuilder.setOnConfirmListener(new CustomerSelectorDialog.Builder
                .OnSeletorConfirmListener() {
            @Override
            public void onSeletorConfirm(String itemData) {
                if (!TextUtils.isEmpty(itemData)) {
                    tvConstellation.setText(itemData);
                    setModify(true);
                }
            }
        });
        onSelDialogBuilder.create().show();
    }

    /**
     * 选身高
     */
    private void onSelHeight() {
        CustomerSelectorDialog.Builder onSelDialogBuilder = new CustomerSelectorDialog.Builder
                (this);
        // Holds 93 options. Since 138 + i is added before "cm" is appended, i = 0 gives "138cm"
        // and i = 92 gives "230cm".
        String height[] = new String[93];
        for (int i = 0; i <= 92; i++) {
            height[i] = 138 + i + "cm";
        }

        onSelDialogBuilder.data(height);
        onSelDialogBuilder.setOnConfirmListener(new CustomerSelectorDialog.Builder
                .OnSeletorConfirmListener() {
            @Override
            public void onSeletorConfirm(String itemData) {
                if (!TextUtils.isEmpty(itemData)) {
                    tvHeight.setText(itemData);
                    setModify(true);
                    dealAppStr("height");
                }
            }
        });
        onSelDialogBuilder.create().show();
    }

    /**
     * 选体重
     */
    private void onSelBodyWeight() {
        CustomerSelectorDialog.Builder onSelDialogBuilder = new CustomerSelectorDialog.Builder
                (this);
        // Holds 121 options built the same way, from "30kg" at i = 0 to "150kg" at i = 120.
        String bodyWeight[] = new String[121];
        for (int i = 0; i <= 120; i++) {
            bodyWeight[i] = 30 + i + "kg";
        }

        onSelDialogBuilder.data(bodyWeight);
        onSelDialogBuilder.setOnConfirmListener(new CustomerSelectorDialog.Builder
                .OnSeletorConfirmListener() {
            @Override
            public void onSeletorConfirm(String itemData) {
                if (!TextUtils.isEmpty(itemData)) {
                    tvWeight.setText(itemData);
                    setModify(true);
                    dealAppStr("weight");
                }
            }
        });
        onSelDialogBuilder.create().show();
    }


    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog
            .OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            // The picker's month is zero-based. It is stored one-based so it can be formatted and
            // passed to getAstro; month index 2 and day 5 become "03" and "05".
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            tvBirth.setText(new StringBuilder().append(mYear).append("-").
                    append(mMonth >= 10 ? mMonth : ("0" + mMonth)).append("-")
                    .append(mDay >= 10 ? mDay : ("0" + mDay)).toString());
            // The constellation is derived from the birthday, which is why its row ignores clicks.
            tvConstellation.setText(GuaGuaUtils.getAstro(mMonth,mDay));
            dealAppStr("birthday");
            setModify(true);

        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Date dialog that, on API 24 and above, uses reflection to swap the picker's delegate for the
     * spinner delegate when a different one is installed. Any exception during the swap leaves the
     * stock picker in place. On lower APIs the datePicker field holds a DatePicker created here.
     * The class can also retitle itself as year and month only.
     */
    class FixedHoloDatePickerDialog extends DatePickerDialog {
        private final Calendar mCalendar;
        final Context context;
        DatePicker datePicker;

        @SuppressLint("NewApi")
        public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            this.context = context;

            // Reused by onDateChanged to format each newly picked date.
            mCalendar = Calendar.getInstance();
            datePicker = null;
            if (Build.VERSION.SDK_INT >= 24) { // 24=7.0
                try {
                    // If findField returns null, the next line throws, and the catch below absorbs
                    // it.
                    Field field = findField(DatePickerDialog.class, DatePicker.class, "mDatePicker");
                    datePicker = (DatePicker) field.get(this);

                    Class<DatePicker> aClass = DatePicker.class;
                    Class<?> delegateClass = Class.forName("android.widget.DatePicker$DatePickerDelegate");
                    Field mDelegate = findField(aClass, delegateClass, "mDelegate");

                    Object delegate = mDelegate.get(datePicker);
                    Class<?> spinnerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");
                    // A delegate that is already the spinner class is left alone.
                    if (delegate.getClass() != spinnerDelegateClass) {
                        // The old delegate is cleared and its views removed before the new
                        // delegate builds its own views inside the picker.
                        mDelegate.set(datePicker, null); // 重新设置mDelegate
                        datePicker.removeAllViews(); // remove the current views

                        Constructor<?> spinnerDelegateConstructor = spinnerDelegateClass.getDeclaredConstructor(DatePicker.class,
                                Context.class, AttributeSet.class, int.class, int.class);
                        // The spinner delegate's constructor is not public, so it must be made
                        // accessible before newInstance.
                        spinnerDelegateConstructor.setAccessible(true);

                        // Instantiate new delegate
                        Object spinnerDelegate = spinnerDelegateConstructor.newInstance(datePicker, context, null,
                                android.R.attr.datePickerStyle, 0);

                        // Set as datePicker delegate
                        mDelegate.set(datePicker, spinnerDelegate);

                        // Restore state DatePicker leaves out (in this case, current date)
                        datePicker.init(year, monthOfYear, dayOfMonth, this);
                        // The new delegate starts without a date or listener, so init sets both
                        // before the calendar view is hidden and the spinners are shown.
                        datePicker.setCalendarViewShown(false);

                        // Setting correct state for new picker
                        datePicker.setSpinnersShown(true);
                    }

                } catch (Exception e) {
                    // Fall back to unfixed datepicker
                }
            } else {
                datePicker = new DatePicker(context);
            }

        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // The super call runs first; the title set below then replaces whatever it produced.
            super.onDateChanged(view, year, month, day);

            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);

            String title = DateUtils.formatDateTime(context, mCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
            // Calendar months are zero-based, so a month of 0 is shown as "1月".
            if (hasNoDay) title = year + "年" + (month + 1) + "月";

            setTitle(title);
        }

        /**
         * Try to find a {@link Field} of the given type in the given class and
         * return it.
         *
         * @param objectClass    the class to search
         * @param fieldClass     the type of Field to search for
         * @param expectedName   the expected name of the field
         * @return the field or <code>null</code> if not found
         */
        private Field findField(Class objectClass, Class fieldClass, String expectedName) {
            // The expected name is tried first, then the first declared field of the wanted type.
            // Null means neither matched.
            try {
                Field field = objectClass.getDeclaredField(expectedName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) { /* ignore */ }

            // search for it if it wasn't found under the expected name
            for (Field field : objectClass.getDeclaredFields()) {
                if (field.getType() == fieldClass) {
                    field.setAccessible(true);
                    return field;
                }
            }
            return null;
        }

        /**
         * False unless setHasNoDay(true) is called.
         */
        boolean hasNoDay;

        public void setHasNoDay(boolean bol){
            // Hides the child at index 2 of the picker's first nested group. If the view structure
            // differs, the exception is printed and nothing is hidden.
            hasNoDay = bol;

            if (hasNoDay) {
                try {
                    ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);   // HardCoded
                } catch (Exception e) { e.printStackTrace(); }
            }
        }

        public boolean isHasNoDay() {
            return hasNoDay;
        }
    }
}
