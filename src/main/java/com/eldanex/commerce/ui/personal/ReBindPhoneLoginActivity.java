/*
 * Asks the user to confirm taking over phone-number login from another ID, given in the "uid"
 * extra, for the current account. The message highlights that ID in orange. Confirming sends the
 * bind-login request with 2 as its type and a relatedlogin flag chosen by whether the current user
 * has a password. On success it stores the new state, opens SetupPassWord when there was no
 * password, and finishes. The back and right title buttons both ask before leaving.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PhoneBindLoginResult;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.home.SetupPassWord;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReBindPhoneLoginActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
	private TextView tvBindState;
	private Button btnConfirmBind;
	private HomeRequest homeRequest;

	private String loginBindUid;
	private Boolean haspwd;
	/**
	 * Kept as a field so the result handler knows whether to send the user on to set a password.
	 */
	private int relatedlogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebind_phone_login);
		setTitle("手机号登录");
		// A null or empty extra becomes "", because StringBuilder would otherwise append the text
		// "null".
		loginBindUid = TextUtils.isEmpty(getIntent().getStringExtra("uid")) ? "" : getIntent().getStringExtra("uid");
		haspwd = getIntent().getBooleanExtra("ishaspwd", false);
		initView();
		setRightBtnDrawable(R.drawable.li_personal_info_edit_cancle);
		EventBusManager.getInstance().register(this);
	}

	private void initView() {
		tvBindState = (TextView) findViewById(R.id.tv_current_bind_state);
		btnConfirmBind = (Button) findViewById(R.id.btn_conform_bind);
		btnConfirmBind.setOnClickListener(this);
		StringBuilder sb = new StringBuilder();
		sb.append("检测到ID");
		// "检测到ID" is 5 characters, so startIndex is 5. With uid "12345", endIndex is 10. Only this
		// first copy of the ID is orange; the second copy stays grey.
		int startIndex = sb.length();
		sb.append(loginBindUid);
		int endIndex = sb.length();
		sb.append("已使用该手机号登录，若要继续，则ID").append(loginBindUid).append("将不再使用该手机号进行登录");
		SpannableString mSpannableString = new SpannableString(sb.toString());
		mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, startIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9933")), startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), endIndex, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvBindState.setText(mSpannableString);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_conform_bind) {
			// relatedlogin is 1 when the cached user has a password and 0 otherwise. The result
			// handler reads the same field.
			if (UserManager.getUser().haspwd == 1) {// 有密码
				relatedlogin = 1;
				reBindLoging(relatedlogin);
			} else {
				relatedlogin = 0;
				reBindLoging(relatedlogin);
			}
		}
	}
	
	private void reBindLoging(int relatedlogin) {
		if(homeRequest == null){
			homeRequest = new HomeRequest();
		}
		showAnimLoading();
		homeRequest.phoneBindLogin(UserManager.getUser().phonenum, loginBindUid, 2, relatedlogin);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhoneBindLogin(PhoneBindLoginResult result){
		dismissAnimLoading();
		if(result.isSuccess() ){
			PhoneBindState sate = new PhoneBindState(result.token, result.loginbind, result.bindphone, result.haspwd);
			UserManager.updatePhoneBindSate(sate);
			// A user without a password is sent to SetupPassWord before this screen closes.
			if(relatedlogin == 0){
				Intent intent = new Intent(this, SetupPassWord.class);
				intent.putExtra("relatedlogin", 1);
				intent.putExtra("tipStr", "设置登录密码后，可使用手机号+登录密码登录");
				startActivity(intent);
			}
			finish();
		}
	}
	
	@Override
	public void onRightBtnClick(View v) {
		showDlg();
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		showDlg();
	}

	private void showDlg() {
		GAlertDialog.Builder builder = new GAlertDialog.Builder(this);
		builder.setMessage("要放弃关联新的ID号登录吗?");
		builder.setPositiveButton("放弃");
		builder.setNegativeButton("取消");
		builder.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive "放弃" button closes the screen; any other button leaves it
				// open.
				if(which == DialogInterface.BUTTON_POSITIVE){
					finish();
				}
			}
		});
		builder.showCenter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}
}
