/*
 * Edits one profile text in a single EditText: the nickname when the req_id extra is 1000, the
 * signature otherwise. A TextWatcher keeps mTextCount as the Utils.calculateCharLength measure of
 * the whole text and refreshes the remaining-count label. An InputFilter trims typed or pasted
 * input so that measure stays within 20 for the nickname or 32 for the signature. The submit
 * button validates the trimmed text, writes it into the cached user at once and sends
 * reqSaveUserInfo; onEventSaveUserInfo then keeps or restores that value. Save results are
 * received only while the window is attached.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoEditActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoEditActivity";

    // 昵称文本框最大字符个数
    private static final int NAME_TEXT_MAX_COUNT = 20;
    // 个性签名文本框最大字符个数
    private static final int SIGN_TEXT_MAX_COUNT = 32;

    private EditText mEditText;
    private TextView mCountTV;
    private LinearLayout focusLayout;// 获取焦点布局
    /**
     * Measure of the whole current text. The filter reads it before an edit lands and the watcher
     * updates it after.
     */
    private int mTextCount;
    private ImageButton mRightButton;
    private HomeRequest mHomeRequest;

    // 请求ID
    private int reqId;
    /**
     * Trimmed text last sent by save; on success it is written into the cached user again.
     */
    private String editResult = "";
    private String nameText;
    private boolean isModify = false;
    // 保存前的缓存值
    private String prevValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_info_edit);
        setLeftBtnDrawable(R.drawable.li_personal_info_edit_cancle);
        mHomeRequest = new HomeRequest();
        mRightButton = setRightBtnDrawable(R.drawable.li_personal_info_edit_submit);
        // Stays disabled until the first text change, when setModify enables it.
        mRightButton.setEnabled(false);
        initView();
        // 1000 selects the nickname title and 1001 the signature title. 0, the default when the
        // extra is missing, closes the screen.
        reqId = getIntent().getIntExtra("req_id", 0);
        nameText = getIntent().getStringExtra("nameText");
        if (reqId == 0) {
            finish();
        }
        if (reqId == 1000) {
            setTitle(R.string.modify_nickname_and_sign_nickname);
            // setText fires the TextWatcher, which runs setModify and so enables submit and
            // updates the count label.
            mEditText.setText(nameText);
        }
        if (reqId == 1001) {
            setTitle(R.string.modify_nickname_and_sign_sign);
            mEditText.setText(nameText);
        }
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.et_personal_info_edit);
        focusLayout = (LinearLayout) findViewById(R.id.focusLayout);
        mCountTV = (TextView) findViewById(R.id.tv_personal_edit_text_count);
        if (reqId == 1000) {
            mCountTV.setText(NAME_TEXT_MAX_COUNT + "");
        }
        if (reqId == 1001) {
            mCountTV.setText(SIGN_TEXT_MAX_COUNT + "");
        }
        mEditText.setOnClickListener(this);
        initData();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the full text on each change; setModify then refreshes the label
                // and enables submit.
                mTextCount = Utils.calculateCharLength(s.toString());
                LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.addTextChangedListener.filter(),onTextChanged，mTextCount:" + mTextCount);

                // 设置提交按钮
                setModify();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // curCount is the measure of the text outside the range being replaced. If it already
        // reaches the limit, the input is dropped. If the input would push it past the limit, only
        // the leading characters whose running measure fits are kept. Example with the 20 limit,
        // 18 already used, nothing replaced and three characters measured 1 each: 18 + 3 > 20
        // gives needCount 2, and the loop keeps two characters and returns them on reaching the
        // third.
        mEditText.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int max_count = NAME_TEXT_MAX_COUNT;
                // Only reqId 1000 uses the nickname limit; any other reqId gets 32.
                if (reqId == 1000) {
                    max_count = NAME_TEXT_MAX_COUNT;
                } else {
                    max_count = SIGN_TEXT_MAX_COUNT;
                }
                LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),max_count:" + max_count + ",mTextCount:" + mTextCount);
                int curCount = mTextCount - Utils.calculateCharLength(dest.subSequence(dstart, dend).toString());
                if (curCount >= max_count) {
                    // 字符已经超过最大个数
                    source = "";
                } else if (curCount + Utils.calculateCharLength(source.toString()) > max_count) {
                    // 当前字符串加上之前字符数据已经超过最大个数
                    // 截取的字符个数
                    int needCount = max_count - curCount;
                    LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),当前字符个数-->" + mTextCount);
                    LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),资源字符个数-->" + Utils.calculateCharLength(source.toString()));
                    LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),截取字符个数-->" + (max_count - mTextCount));
                    // 截取字符个数
                    int count = 0;
                    StringBuilder sb = new StringBuilder();
                    for (int x = 0; x != source.toString().length(); x++) {
                        count += Utils.calculateCharLength(String.valueOf(source.toString().charAt(x)));
                        if (needCount < count) {
                            return sb.toString();
                        }
                        LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),截取后字符-->" + sb.toString());
                        sb.append(source.toString().charAt(x));
                    }
                }
                // Returning source keeps the input as typed; the empty string set above rejects
                // it.
                return source;
            }
        } });
    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }

    /** 设置焦点为空 **/
    private void setClearFocus() {
        // Focus is handed to focusLayout so the text field is left without focus before saving.
        mEditText.clearFocus();
        // 布局获取焦点
        focusLayout.requestFocus();
    }

    private void save() {
        setClearFocus();
        // Trimmed, so input of spaces only counts as empty.
        editResult = mEditText.getText().toString().trim();
        if (reqId == 1000) {
            // 昵称
            if (TextUtils.isEmpty(editResult) || PublicUtils.trimIsEmpty(editResult)) {
                toast(getString(R.string.li_nickname_is_empty));
            } else if (SensitivewordFilter.getInstance().isContainSensitiveWord(editResult)) {
                toast(getString(R.string.li_nickname_illegal_char));
            } else {
                // The cached user is updated before the server answers. onEventSaveUserInfo sets
                // it again on success and restores the previous value on failure.
                prevValue = UserManager.getUser().guagua_name;
                UserManager.getUser().guagua_name = editResult;
                mHomeRequest.reqSaveUserInfo(editResult, "", "");
                showAnimLoading();
            }
        } else {
            // 个性签名
            if (TextUtils.isEmpty(editResult)) {
                toast(getString(R.string.li_sign_is_empty));
            } else if (SensitivewordFilter.getInstance().isContainSensitiveWord(editResult)) {
                toast(getString(R.string.li_sign_illegal_char));
            } else {
                // The loading view is shown before the request; onEventSaveUserInfo dismisses it.
                showAnimLoading();
                prevValue = UserManager.getUser().idiograph;
                UserManager.getUser().idiograph = editResult;
                mHomeRequest.reqSaveUserInfo("", editResult, "");
            }
        }

    }

    /**
     * Any change marks the text modified, enables submit and shows the remaining measure, for
     * example 32 - 5 = 27 for a signature measuring 5.
     */
    private void setModify() {
        isModify = true;
        mRightButton.setEnabled(true);
        int max_count = NAME_TEXT_MAX_COUNT;
        if (reqId == 1000) {
            max_count = NAME_TEXT_MAX_COUNT;
        } else {
            max_count = SIGN_TEXT_MAX_COUNT;
        }
        mCountTV.setText((max_count - mTextCount) + "");
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * When reqId is 1000 or 1001, prefills from the cached user and seeds mTextCount and the
     * remaining-count label, for example 20 - 6 = 14 for a nickname measuring 6.
     */
    private void initData() {
        if (reqId == 1000) {
            mEditText.setText(UserManager.getUserName());
            editResult = UserManager.getUserName();
            mTextCount = Utils.calculateCharLength(editResult);
            mCountTV.setText((NAME_TEXT_MAX_COUNT - mTextCount) + "");
        }
        if (reqId == 1001) {
            mEditText.setText(UserManager.getUser().idiograph);
            editResult = UserManager.getUser().idiograph;
            mTextCount = Utils.calculateCharLength(editResult);
            mCountTV.setText((SIGN_TEXT_MAX_COUNT - mTextCount) + "");
        }
    }

    @Override
    public void onRightBtnClick(View view) {// 修改用户信息
        // Without a network connection a tap only shows a toast; save runs only when connected.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, R.string.net_cut_error);
        } else {
            save();
        }
    }

    /************ 设置是否可以获取焦点 **************/
    private void setEditTextEnable() {
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        mEditText.setEnabled(true);
    }

    /************ 设置光标是否可见 **************/
    private void setCursorVisible() {
        mEditText.setCursorVisible(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Event bus registration follows the window: on while attached, off at detach, so save
        // results arriving after detach are not delivered here.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * 保存用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSaveUserInfo(ModifyUserInfo result) {
        dismissAnimLoading();
        // Success writes editResult into the cached user again, logs the outcome to TCAgent and
        // closes the screen.
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC onEventSaveUserInfo(),SUCCESS");
            // 修改成功,跳转回个人信息页面
            ToastUtils.showToast(this, R.string.modify_nickname_and_sign_modify_success);
            Map<String, String> map = new HashMap<>();

            if (reqId == 1000) {

                map.put("记录是否更换成功", "成功");
                TCAgent.onEvent(mActivity, "我的", "更换昵称", map);

                UserManager.getUser().guagua_name = editResult;
            } else {
                map.put("记录是否更换成功", "成功");
                TCAgent.onEvent(mActivity, "我的", "更换个人签名", map);
                UserManager.getUser().idiograph = editResult;
            }
            finish();

        } else {

            Map<String, String> map = new HashMap<>();

            // Failure restores the value kept in prevValue before the early write in save.
            if (reqId == 1000) {

                map.put("记录是否更换成功", "失败");
                TCAgent.onEvent(mActivity, "我的", "更换昵称", map);
                UserManager.getUser().guagua_name = prevValue;
            } else {
                map.put("记录是否更换成功", "失败");
                TCAgent.onEvent(mActivity, "我的", "更换个人签名", map);
                UserManager.getUser().idiograph = prevValue;
            }

            // Error code 200300 calls exitLogin on the room callback when one is set, and shows no
            // toast. Any other failure shows the generic failure toast.
            if (result.getErrorCodeID() == 200300) {
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null)
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            } else
                ToastUtils.showToast(this, R.string.modify_nickname_and_sign_modify_fail);

        }

    }

}
