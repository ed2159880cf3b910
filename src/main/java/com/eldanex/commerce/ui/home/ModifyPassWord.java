/*
 * Lets the signed-in user change their password by entering the old one and a new one. A shared
 * text watcher keeps the submit button enabled only while both fields have text, and two icons
 * toggle each field between hidden and shown. post checks the new password locally, shows a
 * loading dialog and calls HomeRequest.setPassword. The result arrives as a SetupResult event on
 * the main thread in onSetupResult, which closes the dialog and then either finishes or shows the
 * error. The event bus registration in onCreate is paired with the unregister in onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SetupResult;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.DefaultTextWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPassWord extends Activity {

	private EditText oldUsrCode;

	private ImageButton oldPwdIcon;

	private EditText newUsrCode;

	private ImageButton newPwdIcon;

	private TextView forgetCode;

	private Button nextButton;

	private HomeRequest homeRequest;

	/**
	 * Both fields start hidden; each flag flips on every tap of its icon.
	 */
	private boolean oldVisible;
	private boolean newVisible;
	private Dialog loadDialog;

	private TextView tvUid;

	private ImageButton backButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypassword);

		tvUid = (TextView) findViewById(R.id.tv_uid);
		tvUid.setText("ID:" + UserManager.getUserID());

		backButton = (ImageButton) findViewById(R.id.backButton);
		oldUsrCode = (EditText) findViewById(R.id.oldUsrCode);
		oldPwdIcon = (ImageButton) findViewById(R.id.oldPwdIcon);
		newUsrCode = (EditText) findViewById(R.id.newUsrCode);
		newPwdIcon = (ImageButton) findViewById(R.id.newPwdIcon);
		forgetCode = (TextView) findViewById(R.id.forgetCode);
		nextButton = (Button) findViewById(R.id.nextButton);

		// Both fields share this watcher, so each edit rechecks both trimmed values. Text made
		// only of spaces counts as empty and keeps the button disabled.
		DefaultTextWatcher watcher = new DefaultTextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String oldCode = oldUsrCode.getText().toString().trim();
				String newCode = newUsrCode.getText().toString().trim();
				boolean enabled = !TextUtils.isEmpty(oldCode) && !TextUtils.isEmpty(newCode);
				nextButton.setEnabled(enabled);
			};
		};
		oldUsrCode.addTextChangedListener(watcher);
		newUsrCode.addTextChangedListener(watcher);

		oldPwdIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				oldVisible = !oldVisible;
				oldPwdIcon.setImageResource(oldVisible ? R.drawable.regist_show_pwd : R.drawable.regist_hide_pwd);
				// Switches between the input type for the shown state and the one for the hidden
				// state; moving the selection afterwards keeps the cursor at the end of the text.
				oldUsrCode.setInputType(oldVisible ? 0x91 : 0x81);
				oldUsrCode.setSelection(oldUsrCode.getText().length());
			}
		});

		newPwdIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newVisible = !newVisible;
				newPwdIcon.setImageResource(newVisible ? R.drawable.regist_show_pwd : R.drawable.regist_hide_pwd);
				newUsrCode.setInputType(newVisible ? 0x91 : 0x81);
				newUsrCode.setSelection(newUsrCode.getText().length());
			}
		});

		forgetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ModifyPassWord.this, RetrievePWActivity.class);
				startActivity(intent);
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				post();
			}
		});
		homeRequest = new HomeRequest();
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetupResult(SetupResult result) {
		// loadDialog is created in post(), so it is absent when the result comes from a request
		// that post() did not send.
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		if (result.isSuccess()) {
			ToastUtils.showToast(this, "密码修改成功");
			finish();
		} else {
			if (TextUtils.isEmpty(result.getMessage())) {
				ToastUtils.showToast(this, "网络状况不好");
			} else {
				ToastUtils.showToast(this, result.getMessage());
			}

		}
	}

	public void post() {
		String oldCode = oldUsrCode.getText().toString().trim();
		String newCode = newUsrCode.getText().toString().trim();

		// The checks run in order. "123456" parses as a number and has no letter, so it gets the
		// all-digits toast. "ab12" is too short for isPassword and gets the format toast. "abc123"
		// passes both checks and is sent.
		if (isNumberOf(newCode) && !newCode.matches(".*[A-Za-z].*")) {
			showToast(R.string.toast_code_all_num);
		} else if (!isPassword(newCode)) {
			showToast(R.string.toast_code_error);
		} else {
			// The dialog cannot be cancelled, so it stays up until onSetupResult dismisses it.
			loadDialog = UIUtils.showAnimLoading(this, "", false, false);
			loadDialog.setCancelable(false);
			// The server reply is not returned here; it arrives later through onSetupResult.
			homeRequest.setPassword(UserManager.getUserID() + "", oldCode, newCode, "1", null, null);
		}
	}

	// 是否为纯数字
	public boolean isNumberOf(String src) {
		boolean result = false;
		try {
			// Float.parseFloat also accepts signs and decimals, so "12.5" counts as a number here.
			// Null or unparseable text makes this false.
			Float.parseFloat(src);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	// 是否为6到15位的字母或数字
	public boolean isPassword(String src) {
		String regex = "^[0-9A-Za-z]{6,15}$";
		// String.matches must match the whole string: 6 to 15 ASCII letters or digits, with no
		// spaces or symbols.
		return src.matches(regex);
	}

	public void showToast(int res) {
		Toast toast = Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT);
		// Unlike ToastUtils, this toast is centred on the screen and uses the application context.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
