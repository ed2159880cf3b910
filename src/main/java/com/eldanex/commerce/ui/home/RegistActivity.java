/*
 * Runs phone-number registration: the user enters a phone number, requests an SMS code, types the
 * code and a password, and submits. Code requests and the submit go through HomeRequest, whose
 * replies return as MessageCode and RegistResult events on the main thread. After three counted
 * requests, or when the server replies with code 301, CodeValidDialog asks for an image code, and
 * its positive button resends the request with that code. A Timer drives a 60-second countdown on
 * the code button; after a successful registration the user is logged in, the result is set and
 * RegistUsrInfo is started.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.MessageCode;
import com.eldanex.commerce.bean.RegistResult;
import com.eldanex.commerce.dialog.CodeValidDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.DefaultTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistActivity extends Activity implements DialogInterface.OnClickListener{
	
	/**
	 * Extra key set to true in the result intent after a successful registration.
	 */
	public static String RESULT_REGIST_KEY = "regist_result_key";
	private ImageButton back_button, pwdImage;
	private EditText phoneNum;
	private EditText validEdit;
	private EditText passwordEt;
	private Button validBttn, next_button;
	private Timer codeTimer;
	private TimerTask timerTask;
	/**
	 * Seconds elapsed in the current countdown; startTimerTask resets it and each UI-thread tick
	 * increases it after refreshTime runs.
	 */
	private int timeCount;
	/**
	 * Toggled by the eye button; true shows the password as plain text.
	 */
	private boolean pwdVisible;
	private HomeRequest regRequest;
	/**
	 * Shown by registAccount and dismissed by onRegistResult.
	 */
	private Dialog loadDialog;
	/**
	 * Last positive request count from the server; at 3 or more, onClickValid asks for an image
	 * code first.
	 */
	private int msgcode_num;
	private CodeValidDialog codeDialog;
	private View coverView;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		regRequest = new HomeRequest();
		back_button = (ImageButton) findViewById(R.id.back_button);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		validEdit = (EditText) findViewById(R.id.validEdit);
		validBttn = (Button) findViewById(R.id.validBttn);
		passwordEt = (EditText) findViewById(R.id.password);
		pwdImage = (ImageButton) findViewById(R.id.pwdImage);
		next_button = (Button) findViewById(R.id.next_button);
		coverView = findViewById(R.id.cover_view);
		
		// All three watchers call setModify, so the cover and the button colour follow whether any
		// field has text.
		phoneNum.addTextChangedListener(new DefaultTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setModify();
			}
		});
		
		validEdit.addTextChangedListener(new DefaultTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setModify();
			}
		});
		
		passwordEt.addTextChangedListener(new DefaultTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setModify();
			}
		});
		
		pwdImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pwdVisible = !pwdVisible;
				pwdImage.setImageResource(pwdVisible ? R.drawable.regist_show_pwd : R.drawable.regist_hide_pwd);
				passwordEt.setInputType(pwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
						: InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT );
				// Changing the input type moves the cursor, so it is put back at the end of the
				// text.
				passwordEt.setSelection(passwordEt.getText().length());
			}
		});
		
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		validBttn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickValid();
			}
		});
		
		next_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// canSubmit checks the fields with PublicUtils rules first; registAccount then
				// checks again with this class's own helpers before sending.
				if (canSubmit()) {
					registAccount();
				}
			}
		});
		
		TextView serviceRule = (TextView) findViewById(R.id.serviceRule);
		serviceRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String CLAUSE_LINK = "file:///android_asset/"+"webhtml/cause.html";
				Intent intent = new Intent(RegistActivity.this, WebViewActivity.class);
				intent.putExtra("url", CLAUSE_LINK);
				startActivity(intent);
			}
		});
		
		codeDialog = new CodeValidDialog(this);
		// This activity is the dialog's button listener; see onClick(DialogInterface, int).
		codeDialog.setClickListener(this);
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(this);
		// Cancelling the timer here stops countdown ticks from updating the button after the
		// activity is gone.
		abortTimerTask();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageCode(MessageCode result) {
		// Only a positive count updates the local and app-wide counters, so a reply without a
		// count keeps the earlier value.
		if (result.msgcode_num > 0) {
			msgcode_num = result.msgcode_num;
			LiveApplication.reqSmsNum = result.msgcode_num;
		}
		if (result.isSuccess()) {
			LiveApplication.reqSmsNum = result.msgcode_num;
		} else {
			// Code 301 opens the image-code dialog; any other failure shows the server message, or
			// a timeout text if there is none.
			if (result.getCode() == 301) {
				codeDialog.show();
			} else {
				ToastUtils.showToast(this ,result.getMessage() != null ? result.getMessage() : "获取验证码超时");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRegistResult(RegistResult result) {
		loadDialog.dismiss();
		if (result.isSuccess()) {
			// Builds the user record from the returned ids and tokens with an empty name and logs
			// in with it. It then returns RESULT_OK with RESULT_REGIST_KEY true, sends the log
			// request and moves on to RegistUsrInfo.
			AppLiveUserInfo userInfo = new AppLiveUserInfo();
			userInfo.guagua_id = result.guagua_id;
			userInfo.meck = result.meck;
			userInfo.guagua_name = "";
			userInfo.authtoken = result.authtoken;			
			userInfo.guagua_authtoken = result.guagua_authtoken;

			UserManager.setLogin(userInfo);
			Bundle bundle = new Bundle();
			bundle.putBoolean(RESULT_REGIST_KEY, true);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);

			// Log集合
			LiveApplication app = (LiveApplication) getApplication();
			app.setSaveUser(userInfo.guagua_id + "");
			if(regRequest == null ){
				regRequest = new HomeRequest();
			}
			regRequest.reqDulog(this,userInfo.guagua_id + "");
			Intent intent2 = new Intent(this, RegistUsrInfo.class);
			startActivity(intent2);
			finish();
		} else {
			String message = result.getMessage();
			// A missing server message falls back to the network-error string.
			if(message == null ){
				message =  getResources().getString(R.string.sdk_network_cut_error);
			}
			showToast(message);
		}
	}

	/**
	 * The negative button only closes the dialog. The positive button stops any running countdown,
	 * resends the code request with the typed image code, and restarts the 60-second countdown.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			abortTimerTask();
			CodeValidDialog codeValidDialog = (CodeValidDialog) dialog;
			String imgcode = codeValidDialog.getInput();
			String phone = phoneNum.getText().toString().trim();
			regRequest.reqMessageCode(phone, "1", imgcode);
			validBttn.setEnabled(false);
			startTimerTask();
			dialog.dismiss();
			
		}
	}

	public void onClickValid() {
		final String phone = phoneNum.getText().toString().trim();
		if (phone.isEmpty()) {
			showToast(R.string.toast_phone_empty);
		} else if (!isPhoneNum(phone)) {
			showToast(R.string.toast_phone_error);
		} else {
			// From the third counted request onward, an image code is required before another SMS
			// is sent.
			if (msgcode_num >= 3) {
				codeDialog.show();
			} else {
				regRequest.reqMessageCode(phone, "1");
				// The button stays disabled until refreshTime re-enables it at the end of the
				// countdown.
				validBttn.setEnabled(false);
				startTimerTask();
			}		
		}
	}

	public void registAccount() {
		final String phone = phoneNum.getText().toString().trim();
		final String validCode = validEdit.getText().toString().trim();
		String password = passwordEt.getText().toString().trim();
		if (!isPhoneNum(phone)) {
			showToast(R.string.toast_phone_error);
		} else if (isNumberOf(password) && !password.matches(".*[A-Za-z].*")) {
			showToast(R.string.toast_code_all_num);
		} else if (!isPassword(password)){
			showToast(R.string.toast_code_error);
		} else {
			// The loading dialog cannot be cancelled, so the screen waits for onRegistResult to
			// dismiss it.
			loadDialog = UIUtils.showAnimLoading(this, "", false, false);
			loadDialog.setCancelable(false);
			regRequest.registUsePhone(phone, validCode, password);
		}
	}

	public void refreshTime() {
		// Runs once per tick before timeCount is increased: tick 0 shows 60s, tick 59 shows 1s,
		// and at 60 the timer stops and the button is re-enabled.
		if (timeCount == 60) {
			abortTimerTask();
			validBttn.setEnabled(true);
			validBttn.setText(R.string.regist_get_again);
		} else {
			String text = String.format("重新获取%ds", 60 - timeCount);
			validBttn.setText(text);
		}
	}

	public void startTimerTask() {
		timeCount = 0;
		codeTimer = new Timer();
		// TimerTask runs on the timer's own thread, so the update is posted to the UI thread; the
		// first run is immediate and later runs come one second apart.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Runnable action = new Runnable() {

					@Override
					public void run() {
						refreshTime();
						timeCount++;
					}
				};
				runOnUiThread(action);
			}
		};
		codeTimer.schedule(timerTask, 0, 1000);
	}

	public void abortTimerTask() {
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
	}

	/**
	 * True for anything Float.parseFloat accepts, such as 13800000000, 1.5 or 1e5; null or
	 * non-numeric text gives false.
	 */
	public boolean isNumberOf(String src) {
		boolean result = false;
		try {
			Float.parseFloat(src);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isPassword(String src) {
		// Eight to sixteen ASCII letters or digits only: abc12345 passes, while abc1234 (seven
		// characters) fails.
		String regex = "^[0-9A-Za-z]{8,16}$";
		return src.matches(regex);
	}

	public boolean isPhoneNum(String src) {
		// Requires exactly 11 characters that parse as a number, for example 13800000000.
		return isNumberOf(src) && src.length() == 11;
	}

	/**
	 * Both overloads show a short toast centred on the screen, using the application context.
	 */
	public void showToast(int res) {
		Toast toast = Toast.makeText(getApplicationContext(), res,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public void showToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private void setModify() {
		// The cover is shown and the button text greyed only while all three fields are blank
		// after trimming; text in any field hides the cover.
		if (phoneNum.getText().toString().trim().length() == 0
				&& validEdit.getText().toString().trim().length() == 0
				&& passwordEt.getText().toString().trim().length() == 0) {
			coverView.setVisibility(View.VISIBLE);
			next_button.setTextColor(Color.parseColor("#999999"));
		} else {
			coverView.setVisibility(View.INVISIBLE);
			next_button.setTextColor(Color.parseColor("#333333"));
		}
	}
	
	private boolean canSubmit() {
		// Checks the phone first, then a code of at least 4 characters, then the password format;
		// the first failure shows a toast and leaves the result false.
		boolean isOK = false;
		String phoneNumber = phoneNum.getText().toString().trim();
		String userVercode = validEdit.getText().toString().trim();
		String password = passwordEt.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber) || !PublicUtils.isPhone(phoneNumber)) {
			ToastUtils.showToast(this, R.string.tips_input_correct_phone);
		} else if (TextUtils.isEmpty(userVercode) || userVercode.length() < 4) {
			ToastUtils.showToast(this, R.string.tips_input_correct_vercode);
		} else if (!PublicUtils.isPasswordStr(password) || PublicUtils.isNumberOf(password)) {
			ToastUtils.showToast(this, "密码格式错误，请输入8-16位数字与字母组合");
		} else {
			isOK = true;
		}
		return isOK;
	}
}
