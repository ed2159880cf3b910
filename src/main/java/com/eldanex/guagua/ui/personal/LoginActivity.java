/*
 * Offers the login choices: QQ, Weibo, the app's own account screen, registration and skipping. QQ
 * and Weibo go through their SDKs when the server-provided LoginConfig allows it and the client
 * app is installed. Otherwise they fall back to OpenPlatFormActivity, a web login that is started
 * for result. Results come back in onActivityResult, keyed by request code: 1000 web login, 2000
 * register, 3000 account login. On success the activity finishes, and if it was opened with a
 * "room_info" extra it re-enters that room. Two event-bus listeners are registered in onCreate and
 * unregistered in onDestroy. The back key is swallowed, so the user must pick one of the options.
 */
package com.eldanex.guagua.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.model.LoginConfig;
import com.eldanex.guagua.model.RechargeInfo;
import com.eldanex.guagua.model.UserInfo;
import com.eldanex.guagua.net.request.CaptchaRequester;
import com.eldanex.guagua.net.request.InviteRequest;
import com.eldanex.guagua.stats.Analytics;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.widget.LoadingDialog;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.PrefUtils;
import com.eldanex.modules.util.ToastUtils;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener {

	private com.tencent.connect.b.t qqApi;
	private com.tencent.tauth.c tencent;
	private com.sina.weibo.sdk.a.a.a_2 weiboSsoHandler;
	private WeiboAuthListener mLoginListener;
	private WeiboSsoListener sinaAuthListener;
	private TextView qqLoginButton;
	private TextView weiboLoginButton;
	private TextView guestLoginButton;
	private TextView registerButton;
	private TextView skipButton;
	private View bottomPanel;
	/**
	 * Read from the "from" extra (default 0); reportLoginFunction labels events from a value of 1
	 * differently from all others.
	 */
	private int from;
	private LoginListener loginListener;
	CaptchaRequester qqLoginHelper;
	com.eldanex.modules.widget.LoadingDialog progressDialog;
	private AccountListener accountListener;
	/**
	 * Set only when the caller passes "room_info"; its presence makes each successful result
	 * re-enter that room.
	 */
	RechargeInfo roomInfo;
	/**
	 * Filled only alongside roomInfo; a missing "anchor_id" extra becomes the string "0".
	 */
	String anchorId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.hold, 0);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		bottomPanel = findViewById(R.id.bottom_parrent);
		qqLoginButton = (TextView) findViewById(R.id.qq_login);
		weiboLoginButton = (TextView) findViewById(R.id.weibo_login);
		guestLoginButton = (TextView) findViewById(R.id.guagua_login);
		registerButton = (TextView) findViewById(R.id.ggynzc);
		skipButton = (TextView) findViewById(R.id.tg);
		qqLoginButton.setOnClickListener(this);
		weiboLoginButton.setOnClickListener(this);
		guestLoginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		loginListener = new LoginListener(this);
		if (loginListener != null) {
			AppEventCenter.getInstance().getEventBus().register(loginListener);
		}
		qqLoginHelper = new CaptchaRequester(this.toString());
		accountListener = new AccountListener(this);
		AppEventCenter.getInstance().getEventBus().register(accountListener);
		
		// The skip button uses this request when no room is waiting; like qqLoginHelper, it is
		// tagged with this activity's toString().
		helper = new InviteRequest(this.toString());
		
		roomInfo = (RechargeInfo) getIntent().getSerializableExtra("room_info");
		if (roomInfo != null) {
			anchorId = String.valueOf(getIntent().getIntExtra("anchor_id", 0));
		}
		from = getIntent().getIntExtra("from", 0);
		// Centres the panel vertically: half of the screen height left after the container
		// dimension. For example, a 1920 px screen and a 400 px dimension give (1920 - 400) / 2 =
		// 760 px; the int cast drops any fraction.
		int bottomMargin = (int) ((PayNavigator.getScreenHeight() - getResources().getDimension(R.dimen.big_container_padding)) / 2);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomPanel.getLayoutParams();
		layoutParams.bottomMargin = bottomMargin;
		bottomPanel.setLayoutParams(layoutParams);
	}

	/**
	 * Null-safe helper: it dismisses only a dialog that exists and is currently showing.
	 */
	static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	static void showToast(LoginActivity activity, String message) {
		ToastUtils.showText(activity, message);
	}

	static void showLoginTip(LoginActivity activity) {
		// Shows a string resource that is referenced by its raw numeric id rather than by an R
		// constant.
		ToastUtils.showTextRes(activity, 2131165400);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.qq_login:
				waitDialog = new LoadingDialog(this);
				LoginConfig loginConfig = AppConfig.loginConfig;
				// With no LoginConfig loaded yet, the click does nothing at all: no analytics, no
				// SDK and no web login.
				if (loginConfig != null) {
					reportLoginFunction("QQ");
					boolean isQQExist = true;
					try {
						getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
					} catch (PackageManager.NameNotFoundException e) {
						isQQExist = false;
					}
					// Uses the SDK only when the "qq" switch is anything other than "0" and the QQ
					// app is installed; otherwise it opens the web login with logintype 2230.
					if (!loginConfig.getLoginSwitch("qq").equals("0") && isQQExist) {
						qqApi = com.tencent.connect.b.t.a("YOUR_QQ_APP_ID", getApplicationContext());
						tencent = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", getApplicationContext());
						// log out of any earlier QQ session before logging in again
						com.tencent.a.a.d.a("openSDK_LOG", "logout() --start");
						// CookieSyncManager needs createInstance before it is used, and the logout
						// steps that follow rely on it.
						CookieSyncManager.createInstance(this);
						qqApi.b();
						qqApi.a(this, null);
						com.tencent.a.a.d.a("openSDK_LOG", "logout() --end");
						QqLoginListener qqLoginListener = new QqLoginListener(this, (byte) 0);
						com.tencent.a.a.d.a("openSDK_LOG", "login()");
						qqApi.a(this, "all", qqLoginListener);
					} else {
						startOpenPlatform("qq", 2230, R.string.qq_login);
					}
				}
				break;
			case R.id.weibo_login:
				waitDialog = new LoadingDialog(this);
				loginConfig = AppConfig.loginConfig;
				if (loginConfig != null) {
					reportLoginFunction("新浪");
					// Same rule as QQ: a "weibo" switch other than "0" and an installed Weibo app
					// choose the SDK; otherwise the web login runs with logintype 2229.
					if (!loginConfig.getLoginSwitch("weibo").equals("0") && isAppInstalled("com.sina.weibo")) {
						mLoginListener = new WeiboAuthListener(this, (byte) 0);
						sinaAuthListener = new WeiboSsoListener(this, (byte) 0);
						com.sina.weibo.sdk.a.c authInfo = new com.sina.weibo.sdk.a.c(this, "YOUR_WEIBO_APP_KEY", "http://www.liveapp.example",
								"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
										+ "follow_app_official_microblog," + "invitation_write");
						// The SSO handler is created on the first Weibo click and reused after
						// that; onActivityResult forwards results to it, which is how the SDK
						// hears back.
						if (weiboSsoHandler == null) {
							com.sina.weibo.sdk.a.b_2 weiboAuth = new com.sina.weibo.sdk.a.b_2(this, authInfo);
							weiboSsoHandler = new com.sina.weibo.sdk.a.a.a_2(this, weiboAuth);
						}
						if (weiboSsoHandler != null) {
							weiboSsoHandler.a(mLoginListener);
						}
					} else {
						startOpenPlatform("weibo", 2229, R.string.sina_loging);
					}
				}
				break;
			case R.id.guagua_login:
				reportLoginFunction("呱呱");
				// Request code 3000 is matched in onActivityResult.
				startActivityForResult(new Intent(this, GuaGuaLoginActivity.class), 3000);
				break;
			case R.id.ggynzc:
				reportLoginFunction("注册");
				// Request code 2000 is matched in onActivityResult.
				startActivityForResult(new Intent(this, RegisterActivity.class), 2000);
				break;
			case R.id.tg:
				reportLoginFunction("跳过");
				// With no room waiting, skipping only sends the invite request and leaves this
				// screen open here. With a room, the activity closes with the exit animation.
				if (roomInfo == null) {
					helper.sendRequest();
				} else {
					finish();
					overridePendingTransition(0, R.anim.login_exit);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds the web login URL from the LoginConfig token URL, the platform's tid, fixed
	 * parameters and the success and failure URLs, all appended as given. logintype travels to
	 * OpenPlatFormActivity, which hands it back so that result 1000 can store it.
	 */
	private void startOpenPlatform(String platformName, int logintype, int title) {
		LoginConfig loginConfig = AppConfig.loginConfig;
		if (loginConfig != null) {
			StringBuilder s_token_url = new StringBuilder();
			s_token_url.append(loginConfig.getTokenUrl()).append("tid=").append(loginConfig.getTid(platformName)).append("&fim=1&oemid=15");
			s_token_url.append("&sUrl=").append(loginConfig.getSuccessUrl()).append("&failURL=").append(loginConfig.getFailUrl());
			Intent intent = new Intent(this, OpenPlatFormActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("logintype", logintype);
			intent.putExtra("url", s_token_url.toString());
			startActivityForResult(intent, 1000);
		}

	}

	private boolean isAppInstalled(String packageName) {
		boolean installed = true;
		// An empty or null package name skips the lookup and counts as installed.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}
		}
		return installed;
	}

	private void reportLoginFunction(String function) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Each choice is sent as a "guideLoginFunction" event, with the chosen function and one of
		// two "from" labels depending on whether from equals 1.
		map.put("from", from == 1 ? "启动" : "登录");
		map.put("func", function);
		Analytics.onEvent(this, "guideLoginFunction", map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 1000 is web login, 2000 is register and 3000 is account login.
		// Other results fall through untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000: {
				// The CookieInfo parsed by OpenPlatFormActivity.finishWithCookie; its fields are
				// copied into a fresh UserInfo.
				CookieInfo cookieInfo = (CookieInfo) intent.getSerializableExtra("cookie");
				UserInfo user = new UserInfo();
				user.authToken = cookieInfo.authToken;
				user.guaguaAuthToken = cookieInfo.guaguaAuthToken;
				user.loginClient = cookieInfo.loginClient;
				user.uid = cookieInfo.uid;
				user.nickname = cookieInfo.nickname;
				PrefUtils.putInt(this, "guagua", "logintype", intent.getIntExtra("logintype", 0));
				// Passing true blanks loginDate before the user is stored.
				saveLoginInfo(user, true);
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, 0);
				if (roomInfo != null) {
					PayNavigator.enterRoom(this, String.valueOf(roomInfo.roomId), 
							roomInfo.roomName, roomInfo.roomIcon, anchorId, "游客进入房间重新登录");
				}
				break;
			}
			case 2000: {
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, 0);
				
				if (roomInfo != null) {
					PayNavigator.enterRoom(this, String.valueOf(roomInfo.roomId), 
							roomInfo.roomName, roomInfo.roomIcon, anchorId, "游客进入房间重新登录");
				} else {
					
					// 注册完成，直接进入默认房间
					if (AppConfig.defaultRoomId > 0) {
						// Only a positive configured default room id leads into a room after
						// registration; otherwise registration just closes this screen.
						PayNavigator.startRoom(this,new StringBuilder(String.valueOf(AppConfig.defaultRoomId)).toString(), "", "", "", "注册完成进房间");
					}
				}
				break;
			}
			// Unlike 1000, this case stores no login itself; it only re-enters the waiting room
			// and closes.
			case 3000: {
				if (roomInfo != null) {
					PayNavigator.enterRoom(this, String.valueOf(roomInfo.roomId), 
							roomInfo.roomName, roomInfo.roomIcon, anchorId, "游客进入房间重新登录");
				}
				this.finish();
				overridePendingTransition(0, 0);
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is forwarded here, including those handled above, so the Weibo SSO flow can
		// complete its own callback.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.a(requestCode, resultCode, intent);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginListener != null) {
			AppEventCenter.getInstance().getEventBus().unregister(loginListener);
		}
		AppEventCenter.getInstance().getEventBus().unregister(accountListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default action of finishing the activity never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 登录成功时需要更新登录信息
	 * 
	 * @param user
	 */
	final void saveLoginInfo(UserInfo user, boolean updateLoingDate) {
		// A null user is ignored. Any exception while storing the login, broadcasting or notifying
		// the application is logged, and the steps after it are skipped.
		if (user != null) {
				try {
						if (updateLoingDate) {
							user.loginDate = "";
						}
						// The user is stored before the LOGINSECCESS broadcast and onLoginSuccess
						// run, so both follow the new login state.
						UserManager.setLogin(user);

						sendBroadcast(new Intent("com.eldanex.action.LOGINSECCESS"));
						GuaGuaApplication app = (GuaGuaApplication) getApplicationContext();
						app.onLoginSuccess();
				} catch (Exception e) {
					Logger.printException(e);
				}
		}
	}

	LoadingDialog waitDialog;

	boolean loginSucceeded = false;

	@Override
	public void finish() {
		Intent intent = getIntent();
		if (intent != null && intent .getIntExtra("code_hongzuan", -1) == 100000) 
			setResult(RESULT_OK);
		
		// Every finish ends with RESULT_OK whether or not the "code_hongzuan" test matched.
		// setResult(int) also clears any result data set earlier.
		setResult(RESULT_OK);
		super.finish();
	}
	
	private InviteRequest helper;
}
