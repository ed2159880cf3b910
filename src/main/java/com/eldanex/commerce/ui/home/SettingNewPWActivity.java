/*
 * Sets a new password from an id, phone and sms code passed in the launching intent, then sends
 * the user to login. The confirm button is enabled only while the trimmed input is longer than
 * five characters. A click checks the format before calling setPassword. The reply comes back as a
 * SetupResult event on the main thread: a failure shows the server's message, and a success
 * remembers the user, opens LoginActivity and finishes the activity stack.
 */
package com.eldanex.commerce.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SetupResult;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.TrimInputFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingNewPWActivity extends LiveBaseFragmentActivity implements ApiConstant, View.OnClickListener {

    private static final String TAG = "SettingNewPWActivity";
    /**
     * Fixed values sent as the operation type and related-login flag in setPassword.
     */
    private final String OPT_TYPE = "3";
    private final String RELATEDLOGIN = "0";
    private ImageView ivShowHidePw;
    private Button btnConform;
    private EditText etNewPwd;
    private boolean pwIsShow;
    private HomeRequest homeRequest;
    private String phone;
    private String smscode;
    private String guagua_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view is built and unregistered in onDestroy, so a SetupResult
        // reply can arrive while the activity exists.
        EventBusManager.getInstance().register(this);
        setContentView(R.layout.activity_setting_new_pw);
        setTitle(R.string.title_setting_new_pw);
        Intent intent = getIntent();
        guagua_id = intent.getStringExtra("guagua_id");
        phone = intent.getStringExtra("phone");
        smscode = intent.getStringExtra("smscode");

        homeRequest = new HomeRequest();
        initView();
    }


    private void initView() {
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        ivShowHidePw = (ImageView) findViewById(R.id.iv_show_hide_pw);
        btnConform = (Button) findViewById(R.id.btn_conform);
        ivShowHidePw.setOnClickListener(this);
        btnConform.setOnClickListener(this);
        etNewPwd.addTextChangedListener(new MyTextWatcher());
        etNewPwd.setFilters(new InputFilter[]{new TrimInputFilter()});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_hide_pw) {
            changeInputType();
        } else if (id == R.id.btn_conform) {
            conformNewPassWord();
        }
    }

    /**
     * 显示、隐藏密码
     */
    public void changeInputType() {
        // Flips the flag and switches the input type and icon, then puts the cursor back at the
        // end of the text.
        pwIsShow = !pwIsShow;
        etNewPwd.setInputType(pwIsShow ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
        ivShowHidePw.setImageResource(pwIsShow ? R.drawable.regist_hide_pwd : R.drawable.regist_show_pwd);
        etNewPwd.setSelection(etNewPwd.getText().length());
    }

    /**
     * 确认新密码输入是否合法
     */
    public void conformNewPassWord() {
        String newPwd = etNewPwd.getText().toString().trim();
        // Goes ahead only when PublicUtils.isPasswordStr accepts the text and
        // PublicUtils.isNumberOf does not; otherwise a toast is shown and nothing is sent.
        if (!(PublicUtils.isPasswordStr(newPwd) && !PublicUtils.isNumberOf(newPwd))) {
            ToastUtils.showToast(mActivity, "密码格式有误，请输入数字与字母组合");
            return;
        }
        // The old password is passed as null, followed by the new password, OPT_TYPE "3",
        // RELATEDLOGIN "0" and the phone.
        homeRequest.setPassword(guagua_id, null, newPwd, OPT_TYPE, RELATEDLOGIN, phone);
    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetupResult(SetupResult scretBean) {
        if (!scretBean.isSuccess()) {
            ToastUtils.showToast(mActivity, scretBean.getMessage());
        } else {
            // Remembers the id as the saved user, or the phone when the intent carried no id.
            LiveApplication.getInstance().setSaveUser(TextUtils.isEmpty(guagua_id) ? phone : guagua_id);
            PublicUtils.showToast(getApplication(),"密码设置成功，请使用新密码登录");
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            ActivityStack.finishProgram();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        // Also removes this activity from ActivityStack, alongside unregistering from the bus.
        ActivityStack.remove(this);
        super.onDestroy();
    }


    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String trim = etNewPwd.getText().toString().trim();
            // Example: five trimmed characters keep the button disabled and six enable it.
            if (TextUtils.isEmpty(trim) || trim.length() <= 5) {
                btnConform.setEnabled(false);
            } else {
                btnConform.setEnabled(true);
            }
        }
    }

}
