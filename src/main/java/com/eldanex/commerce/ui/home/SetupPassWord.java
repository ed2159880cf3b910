/*
 * Sets a password for the current user, showing the account id, an input field with a show/hide
 * toggle, and back and next buttons. Next is enabled while the trimmed input is non-empty. post()
 * rejects all-numeric input and anything other than 8 to 16 letters or digits, then shows a
 * loading dialog that cannot be cancelled and calls setPassword with operation type "2". The
 * SetupResult reply on the main thread dismisses the dialog. On success it posts a
 * PassWordSetEvent, sets the user's haspwd to 1 and finishes; on failure it shows a toast.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PassWordSetEvent;
import com.eldanex.commerce.bean.SetupResult;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.DefaultTextWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetupPassWord extends Activity {

    public static String RESULT_BUNDLE_KEY = "result_bundle_key";
    private EditText newUsrCode;
    private TextView accountId;
    private ImageButton backButton;
    private TextView tvTips;
    private ImageButton newPwdIcon;
    private Button nextButton;
    private boolean pwdVisible;

    private HomeRequest homeRequest;
    private Dialog loadDialog;

    /**
     * Read from the "relatedlogin" intent extra, default 0; only 1 adds the related-login flag and
     * bound phone to the request.
     */
    private int relatedlogin;
    private String tipStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setuppassword);
        relatedlogin = getIntent().getIntExtra("relatedlogin", 0);
        String tipStr = getIntent().getStringExtra("tipStr");
        backButton = (ImageButton) findViewById(R.id.backButton);
        accountId = (TextView) findViewById(R.id.accountId);
        newUsrCode = (EditText) findViewById(R.id.newUsrCode);
        newPwdIcon = (ImageButton) findViewById(R.id.newPwdIcon);
        nextButton = (Button) findViewById(R.id.nextButton);

        // When a tip text is given, it is shown and the account id line is hidden; the id text is
        // still set below.
        if (!TextUtils.isEmpty(tipStr)) {
            tvTips = (TextView) findViewById(R.id.tv_tips);
            tvTips.setText(tipStr);
            accountId.setVisibility(View.GONE);
        }

        String accountText = "ID: " + UserManager.getUserID();
        accountId.setText(accountText);

        // Next is enabled as soon as the trimmed text is non-empty; the format is checked only
        // when it is clicked.
        DefaultTextWatcher watcher = new DefaultTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = newUsrCode.getText().toString().trim();
                boolean enabled = !TextUtils.isEmpty(text);
                nextButton.setEnabled(enabled);
            }
        };

        newUsrCode.addTextChangedListener(watcher);

        newPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pwdVisible is true the field uses the visible-password variation, otherwise
                // the hidden one; the cursor is moved to the end after the type changes.
                pwdVisible = !pwdVisible;
                newPwdIcon.setImageResource(pwdVisible ? R.drawable.regist_show_pwd : R.drawable.regist_hide_pwd);
                newUsrCode.setInputType(pwdVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newUsrCode.setSelection(newUsrCode.getText().length());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });

        homeRequest = new HomeRequest();
        // Registered at the end of onCreate and unregistered in onDestroy.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetupResult(SetupResult result) {
        // loadDialog is set only in post(), so it is absent when the result comes from a request
        // that post() did not send.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (result.isSuccess()) {
            // Token, binding and haspwd fields are passed on to other subscribers before the
            // activity finishes.
            EventBusManager.getInstance().post(new PassWordSetEvent(result.token, result.loginbind,
                    result.bindphone, result.haspwd));
            UserManager.getUser().haspwd = 1;
            finish();
        } else {
            ToastUtils.showToast(this, "密码设置失败");
        }
    }

    public void post() {
        String password = newUsrCode.getText().toString().trim();
        // Rejects input that Float.parseFloat accepts and that has no ASCII letter, e.g.
        // "12345678".
        if (isNumberOf(password) && !password.matches(".*[A-Za-z].*")) {
            showToast(R.string.toast_code_all_num);
            return;
        }
        // Must be 8 to 16 ASCII letters or digits: "abc12345" passes, while "abc_1234" or any
        // 7-character string fails.
        if (!isPassword(password)) {
            showToast(R.string.toast_code_error);
            return;
        }
        // The user cannot dismiss this dialog; onSetupResult dismisses it when the reply arrives.
        loadDialog = UIUtils.showAnimLoading(this, "", false, false);
        loadDialog.setCancelable(false);

        String relatedloginStr = null;
        String bindPhone = null;
        // For any other value, both the flag and the bound phone stay null.
        if (relatedlogin == 1) {
            relatedloginStr = "" + 1;
            bindPhone = UserManager.getUser().phonenum;
        }

        // The user id is turned into a string, the old password is null and the operation type is
        // "2".
        homeRequest.setPassword(UserManager.getUserID() + "", null, password, "2", relatedloginStr, bindPhone);
    }


    /**
     * True when Float.parseFloat accepts the string, so "123" and "1.5" count as numbers; null and
     * any text that fails to parse give false.
     */
    public boolean isNumberOf(String src) {
        boolean ret = false;
        try {
            Float.parseFloat(src);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    public boolean isPassword(String src) {
        String regex = "^[0-9A-Za-z]{8,16}$";
        return src.matches(regex);
    }


    /**
     * Shows a short toast centred on screen from a string resource, using the application context.
     */
    public void showToast(int res) {
        Toast toast = Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
