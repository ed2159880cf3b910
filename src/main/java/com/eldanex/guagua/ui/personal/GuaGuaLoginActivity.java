/*
 * Signs the user in with account and password. onCreate pre-fills both fields from the stored
 * current user, wires LoginTextWatcher and LoginEditorActionListener, and registers a
 * LoginStatusListener through the base class. Tapping submit runs validateInput and then login,
 * which shows a waiting dialog that cannot be cancelled with back and sends the field text through
 * CaptchaRequester. saveLoginInfo stores a returned UserInfo with the typed password and notifies
 * the application. onDestroy sets AppConfig.loginActivityDestroyed and unregisters the listener.
 */
package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.http.request.CaptchaRequester;
import com.eldanex.guagua.model.UserInfo;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

/***
 * <p>
 * 登录页面
 */
public class GuaGuaLoginActivity extends PersonBaseActivity {
	Button submitButton;

	GEditText accountInput;
	GEditText passwordInput;

	private LoginStatusListener loginStatusListener;

	private CaptchaRequester captchaRequester;

	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		setTitle(R.string.sign_in);

		submitButton = (Button) findViewById(R.id.button_submit);

		// 不可使用登录的视觉提示
		submitButton.setEnabled(false);

		accountInput = (GEditText) findViewById(R.id.uname);
		passwordInput = (GEditText) findViewById(R.id.password);

		final UserInfo user = UserManager.getCurrentUser();
		if (user != null) {
			accountInput.setText(user.userName);
			passwordInput.setText(user.password);
			// Puts the cursor after the pre-filled account name; a stored user with a null
			// userName would throw here.
			accountInput.setSelection(user.userName.length());
			// Submit starts enabled only when both pre-filled fields are non-empty.
			submitButton.setEnabled(!TextUtils.isEmpty(accountInput.getText())
					&& !TextUtils.isEmpty(passwordInput.getText()));

		} else {
			submitButton.setEnabled(false);
		}
		accountInput.addTextChangedListener(new LoginTextWatcher(this));
		passwordInput.addTextChangedListener(new LoginTextWatcher(this));
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		loginStatusListener = new LoginStatusListener(this);

		registerListener(loginStatusListener);
		captchaRequester = new CaptchaRequester(toString());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set after super.onDestroy and before the status listener is removed.
		AppConfig.loginActivityDestroyed=true;
		unregisterListener(loginStatusListener);
	}

	/**
	 * 检查登录页面输入内容
	 */
	final boolean validateInput() {
		// The account is checked before the password, so only the first missing field gets a
		// toast.
		boolean ret = false;
		if (TextUtils.isEmpty(accountInput.getText()))
			showToast(R.string.account_empty);
		else if (TextUtils.isEmpty(passwordInput.getText()))
			showToast(R.string.password_empty);
		else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 在本地存储用户信息
	 */
	final void saveLoginInfo(final UserInfo userInfo) {
		// A null userInfo is ignored. The stored password comes from the input field, not from the
		// response.
		if (null != userInfo) {
			try {
				userInfo.password = passwordInput.getText().toString();
				UserManager.setLogin(userInfo);

				GuaGuaApplication app = (GuaGuaApplication)getApplicationContext();
				app.onUserLogin();
				
			} catch (Exception e) {
				// Any failure while storing or notifying is only logged, so a caller cannot tell
				// it happened and the login may be partly saved.
				Logger.error(e);
			}
		}
	}

	/**
	 * Cleared by click just before each login attempt.
	 */
	boolean loginPending = false;

	/***
	 * 显示等待框并发送登录请求
	 */
	final void login() {
		loadingDialog = new AlertDialogBuilder(this)
				.setMessage(getResString(R.string.sign_in_hint))
				.setNegativeButton(getResources().getString(R.string.cancel),
						new LoginDialogListener(this)).show();
		// Back presses cannot dismiss the dialog; only its Cancel button, handled by
		// LoginDialogListener, closes it.
		loadingDialog.setCancelable(false);
		// Sends the field text untrimmed, unlike the feedback form.
		captchaRequester.request(accountInput.getText().toString(), passwordInput
				.getText().toString());
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			if (this.validateInput()) {

				loginPending = false;

				this.login();
			}
			break;
		default:
			break;
		}

	}
}
