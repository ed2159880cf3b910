/*
 * Shows whether the user's phone number is bound and whether it is also used for login, and starts
 * the steps that change this. onResume chooses among three layouts from the PhoneBindState kept in
 * UserManager. Binding runs BindPhoneActivity for a result, then offers login association in a
 * dialog. loginBind picks the path: hand over to ReBindPhoneLoginActivity when the state holds a
 * token, send the bind-login request directly when the user has a password, or open SetupPassWord
 * first. Results come back as event-bus events that update UserManager's state and the layout.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PassWordSetEvent;
import com.eldanex.commerce.bean.PhoneBindLoginResult;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.home.SetupPassWord;
import com.eldanex.commerce.widget.PhoneBindSuccessDlg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关联手机号码
 */
public class PhoneBindSateActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "PhoneBindSateActivity";
	private static final int REQUEST_CODE_BIND_PHONE = 1;
	public static final int REQUEST_CODE_SET_PWD = 2;
	private static final int REQUEST_CODE_PHONE_REBIND_LOGIN = 3;
	/**
	 * BindPhoneActivity must return this code for onActivityResult to treat the bind as done and
	 * read its "phone" extra.
	 */
	private static final int RESULT_CODE_BIND_SUCCESS = 1;

	// 未绑定手机号
	private View unBoundRootView;
	private Button btnBindPhone;
	//已绑定手机号
	private View boundRootView;
	private TextView tvPhoneNum;
	private Button btnPhoneLogin;
	private Button btnChangePhoneNum;
	private TextView tvTips;

	/**
	 * Shown after a successful bind. Its confirm button runs the same login association as the
	 * login button.
	 */
	private PhoneBindSuccessDlg dlg;

	private HomeRequest homeRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_bind_state);
		setTitle(R.string.phone_num_bind_title);
		initView();
		// Stores 1 under this key each time the screen is created.
		PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "phone_bound_red_point_state", 1);
		EventBusManager.getInstance().register(this);
		
	}

	private void initView() {
		btnBindPhone = (Button) findViewById(R.id.btn_bind_phone);
		btnBindPhone.setOnClickListener(this);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		btnPhoneLogin = (Button) findViewById(R.id.btn_phone_num_login);
		btnPhoneLogin.setOnClickListener(this);
		btnChangePhoneNum = (Button) findViewById(R.id.btn_change_phone_num);
		btnChangePhoneNum.setOnClickListener(this);
		unBoundRootView = findViewById(R.id.rl_phone_unbound_root_view);
		boundRootView = findViewById(R.id.rl_phone_bound_root_view);
		tvTips = (TextView) findViewById(R.id.tv_tip_3);
		dlg = new PhoneBindSuccessDlg(this);
		dlg.setOncliclistener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
					case R.id.tv_cancel:
						break;
					case R.id.tv_confirm:
						// loginBind reads bindState.token, so it needs a non-null state from
						// UserManager.
						loginBind(UserManager.getInstance().getPhoneBindState());
						break;
					default:
			}	
	    }});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Evaluated on every resume, so the layout catches up with state changed by screens
		// started from here.
		PhoneBindState state = UserManager.getInstance().getPhoneBindState();
		if (state != null) {
			// Counts as login-associated only if loginbind is 1 and the token equals this user's
			// id ignoring case; for id 12345 the token must be "12345". Otherwise bindphone of 1
			// means bound only.
			if (state.loginbind == 1 && state.token.equalsIgnoreCase(UserManager.getUserID() + "")) {
					showPhoneConnectedLoginUI(UserManager.getUser().phonenum);
			} else if (state.bindphone == 1) {
				showPhoneBoundUI(UserManager.getUser().phonenum);
			} else {
				showPhoneUnBoundUI();
			}
		} else {
			showPhoneUnBoundUI();
		}
	}

	private void showPhoneUnBoundUI() {
		unBoundRootView.setVisibility(View.VISIBLE);
		boundRootView.setVisibility(View.GONE);
	}

	private void showPhoneBoundUI(String phoneNum) {
		// An empty number leaves whatever text the view already had.
		if (!TextUtils.isEmpty(phoneNum)) {
			tvPhoneNum.setText("已绑定手机号:" + phoneNum);
		}
		unBoundRootView.setVisibility(View.GONE);
		boundRootView.setVisibility(View.VISIBLE);
		// In the bound-only state the login button stays visible and the tip is drawn in red.
		btnPhoneLogin.setVisibility(View.VISIBLE);
		tvTips.setText(R.string.phone_unconnected_login_tip);
		tvTips.setTextColor(Color.parseColor("#ff3333"));

	}

	private void showPhoneConnectedLoginUI(String phoneNum) {
		unBoundRootView.setVisibility(View.GONE);
		boundRootView.setVisibility(View.VISIBLE);
		// Already associated, so the login button is hidden and the tip turns grey.
		btnPhoneLogin.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(phoneNum)) {
			tvPhoneNum.setText("已绑定手机号:" + phoneNum);
		}
		tvTips.setText(R.string.phone_connected_login_tip);
		tvTips.setTextColor(Color.parseColor("#cccccc"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_bind_phone) {
			bindPhone();
		} else if (v.getId() == R.id.btn_phone_num_login) {
			loginBind(UserManager.getInstance().getPhoneBindState());
		} else if (v.getId() == R.id.btn_change_phone_num) {
			changePhoneNum();
		}
	}

	/**
	 * 修改绑定的手机号码
	 */
	private void changePhoneNum() {
		startActivity(new Intent(this, ChangePhoneNumberActivity.class));
	}

	private void loginBind(PhoneBindState bindState) {
		// A non-empty token is passed as the "uid" extra, which ReBindPhoneLoginActivity shows as
		// the ID currently logging in with this number.
		if (!TextUtils.isEmpty(bindState.token)) {
			Intent data = new Intent(PhoneBindSateActivity.this, ReBindPhoneLoginActivity.class);
			data.putExtra("uid", bindState.token);
			data.putExtra("ishaspwd", UserManager.getUser().haspwd == 1 ? true : false);
			PhoneBindSateActivity.this.startActivityForResult(data, REQUEST_CODE_PHONE_REBIND_LOGIN);
		} else {
			// Without a token, a user who has a password is associated at once. Otherwise
			// SetupPassWord is opened with relatedlogin set to 1.
			if (UserManager.getUser().haspwd == 1) {
				phoneBindLogin();
			} else {// 还没设置密码
				Intent intent = new Intent(this, SetupPassWord.class);
				intent.putExtra("relatedlogin", 1);
				intent.putExtra("tipStr", "设置登录密码后，可使用手机号+登录密码登录");
				PhoneBindSateActivity.this.startActivityForResult(intent, REQUEST_CODE_SET_PWD);
			}
		}
	}

	private void phoneBindLogin() {
		showAnimLoading();
		// Created on first use and reused for later requests.
		if (homeRequest == null) {
			homeRequest = new HomeRequest();
		}
		// Sends the user's phone number and own id with 1 as the third argument.
		// ReBindPhoneLoginActivity sends 2 there along with the other id.
		homeRequest.phoneBindLogin(UserManager.getUser().phonenum, UserManager.getUserID() + "", 1, 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhoneBindLogin(PhoneBindLoginResult result) {
		dismissAnimLoading();
		if (result.isSuccess()) {
			// The new state is stored in UserManager, so the next onResume picks the
			// login-associated layout.
			PhoneBindState sate = new PhoneBindState(result.token, result.loginbind, result.bindphone, result.haspwd);
			UserManager.updatePhoneBindSate(sate);
			showPhoneConnectedLoginUI(UserManager.getUser().phonenum);
			ToastUtils.showToast(this, "登录关联成功");
		} else {
			ToastUtils.showToast(this, "关联登录失败");
		}
	}

	/**
	 * 绑定手机号码
	 */
	private void bindPhone() {
		Intent data = new Intent(PhoneBindSateActivity.this, BindPhoneActivity.class);
		this.startActivityForResult(data, REQUEST_CODE_BIND_PHONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhoneBindLogin(PassWordSetEvent event) {
		// Ignored unless the event reports loginbind as 1. The cached user is then marked as
		// having a password, so later clicks skip SetupPassWord.
		if (event.loginbind == 1) {
			PhoneBindState state = new PhoneBindState(event.token, event.loginbind, event.bindphone, event.haspwd);
			UserManager.updatePhoneBindSate(state);
			if (UserManager.getUser() != null) {
				UserManager.getUser().haspwd = 1;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "======>onActivityResult :" + requestCode + ":" + resultCode);
		switch (requestCode) {
		case REQUEST_CODE_BIND_PHONE:
			// With a success code, data must carry the "phone" extra. The bound layout is shown
			// before the dialog appears over it.
			if (RESULT_CODE_BIND_SUCCESS == resultCode) {
				String phoneNum = data.getStringExtra("phone");
				showPhoneBoundUI(phoneNum);
				dlg.show();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed so it does not outlive its activity's window.
		if(dlg != null){
			dlg.dismiss();
		}
		EventBusManager.getInstance().unregister(this);
	}

}
