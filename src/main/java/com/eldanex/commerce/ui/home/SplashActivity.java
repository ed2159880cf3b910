/*
 * Runs the launch screen: it sets up device identity, sends the channel, initialize, server-list
 * and device-type requests, and waits for their results as EventBus events before routing to the
 * main screen or the login screen. onEventInitRs keeps the init result in mInitBean and either
 * routes at once or loads an activity image. A loaded image posts COUNT_DOWN to the Handler, which
 * animates the progress ring from 100 to 0 over three seconds and polls it every 60 ms until
 * TIME_STEP0 runs the login check. checkUserIsLogin, startMainActivity and doLoginSuccess share
 * the isclickSkip and isLoginSucess flags, so the main screen opens only after the countdown ends
 * or a skip is forced.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.ChannelBean;
import com.eldanex.commerce.bean.FaceAndNickNameBean;
import com.eldanex.commerce.bean.InitBean;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.bean.ShuzilmBean;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PhoneHelper;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.lib.widget.ui.CircleProgressView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.constant.ChangeURLConstant;
import com.eldanex.commerce.sdk.room.im.MSG;
import com.eldanex.commerce.sdk.room.im.NowChatList;
import com.eldanex.commerce.sdk.room.im.RelationShip;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.service.NotifyOnClickAgentService;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so each countdown step posted through mHandler is handled in
 * handleMessage.
 */
public class SplashActivity extends Activity implements ApiConstant, Handler.Callback {

	private static final String TAG = "SplashActivity";
	/**
	 * What codes for mHandler; TURN_TO_MAIN reads is_author from arg1, where 1 means true.
	 */
	public static final int TIME_STEP0 = 0x0;
	public static final int COUNT_DOWN = 4;
	public static final int USER_LOGIN = 3;
	public static final int TURN_TO_MAIN = 5;
	public static final int TIME_STEP_BAR = 6;

	public static boolean downloadFinshed = false;

	/**
	 * Nulled in onDestroy, so anything posting later has to check it first.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * Length of the ad countdown in ms; with 60 ms polling the ring is read about 50 times before
	 * it reaches zero.
	 */
	public static final int MINIMUM_DISPLAY_TIMEOUT = 3 * 1000;
	private long mStartTime;
	private long mEndTime;
	CircleProgressView progressView;
	TextView tv_skip;
	/**
	 * Last ring value read by TIME_STEP_BAR, counting down from 100 to 0.
	 */
	public int progress = 100;
	SimpleDraweeView activity_pic;
	InitBean mInitBean;
	/**
	 * mHomeRequest sends the channel and initialize requests and resends initialize on failure;
	 * homeRequest sends the server list and device type requests.
	 */
	private HomeRequest mHomeRequest;
	private HomeRequest homeRequest;
	/**
	 * Set by clickPic so onResume continues routing when the user returns from the web page.
	 */
	boolean isToActivity = false;
	boolean isShowPic = false;
	/**
	 * Gate for startMainActivity: while false, it navigates only once the ring has reached zero.
	 */
	boolean isclickSkip = false;
	/**
	 * Set by doLoginSuccess so a later checkUserIsLogin uses the stored login instead of
	 * requesting it again.
	 */
	boolean isLoginSucess = false;
	private SharedPrefUtil quickRegisterSP;
	private SharedPrefUtil grandSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否是前后台切换
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			LogUtils.e(TAG, "前后台切换关闭splash界面");
			finish();
		} else {
			// Registration comes before the requests below so their result events reach this
			// screen; onDestroy unregisters.
			EventBusManager.getInstance().register(this); // 注册EventBus
			setContentView(R.layout.li_activity_splash);
			activity_pic = (SimpleDraweeView) findViewById(R.id.sv_activity_pic);
			tv_skip = (TextView) findViewById(R.id.tv_skip);
			progressView = (CircleProgressView) findViewById(R.id.progress_bar);
			// The image, skip label and ring stay hidden until the init result and the image load
			// decide to show them.
			activity_pic.setVisibility(View.GONE);
			tv_skip.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			LiveApplication.getInstance().liveAppChannelInit();
			initDB();
			grandSP = new SharedPrefUtil(this, "grand_info");
			mHomeRequest = new HomeRequest();

			// From API 23 phone and storage permissions are asked at run time; both the granted
			// and denied callbacks still send the channel and initialize requests.
			if (Build.VERSION.SDK_INT >= 23) {
				AndPermission.with(this)
						.runtime()
						.permission("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
						.onDenied(new Action<List<String>>() {
							@Override
							public void onAction(List<String> data) {
								// Each denied permission is handled on its own: storage only
								// warns, while a denied phone state still tries the IMEI, falls
								// back to a generated UUID and records is_grand as false.
								for (int i = 0; i < data.size(); i++) {
									if (data.get(i).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
										ToastUtils.showToast(SplashActivity.this,
												"您已禁止读取存储空间，\n会导致多媒体显示失败,建议开启权限", true);

									} else if (data.get(i).equals("android.permission.READ_PHONE_STATE")) {
										BaseApplication.IMEI = PhoneHelper.getIMEI(BaseApplication.getInstance());
										if (TextUtils.isEmpty(BaseApplication.IMEI)) {
											BaseApplication.IMEI = PhoneHelper.getUUID(BaseApplication.getInstance());
										}
										grandSP.putBoolean("is_grand", false);
										grandSP.commit();
									}
								}

								// Sent once after the loop, so denying several permissions still
								// starts one channel and one initialize request.
								mHomeRequest.getSetUpChannelID(BaseApplication.isuninstall);
								mHomeRequest.requestInitialize();
							}
						})
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> data) {
								BaseApplication.IMEI = PhoneHelper.getIMEI(BaseApplication.getInstance());
								if (TextUtils.isEmpty(BaseApplication.IMEI)) {
									BaseApplication.IMEI = PhoneHelper.getUUID(BaseApplication.getInstance());
								}
								mHomeRequest.getSetUpChannelID(BaseApplication.isuninstall);
								mHomeRequest.requestInitialize();
								grandSP.putBoolean("is_grand", true);
								grandSP.commit();
							}
						})
						.start();
			} else {
				// Below API 23 permissions are granted at install, so the granted path runs
				// directly.
				BaseApplication.IMEI = PhoneHelper.getIMEI(BaseApplication.getInstance());
				if (TextUtils.isEmpty(BaseApplication.IMEI)) {
					BaseApplication.IMEI = PhoneHelper.getUUID(BaseApplication.getInstance());
				}
				mHomeRequest.getSetUpChannelID(BaseApplication.isuninstall);
				mHomeRequest.requestInitialize();
				grandSP.putBoolean("is_grand", true);
				grandSP.commit();
			}

			// If another activity of the app is on top, its task is brought forward and this
			// screen closes; the requests started above have already been sent.
			if (!ActivityStack.isActivityStackEmpty() && !ActivityStack.getTopActivity().getClass().equals(getClass())) {
				int topTaskid = ActivityStack.getTopActivity().getTaskId();
				ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				manager.moveTaskToFront(topTaskid, ActivityManager.MOVE_TASK_WITH_HOME);
				finish();
			} else {
				// Only this branch adds the screen to ActivityStack and sets the timing fields and
				// quickRegisterSP.
				ActivityStack.add(this); // 添加到activity栈
				homeRequest = new HomeRequest();
				homeRequest.getServerList("cqs");
				// The device type lookup runs on its own thread; its result returns as a
				// ShuzilmBean event handled on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						homeRequest.getShuzilmDeviceType();
					}
				}).start();
				mStartTime = System.currentTimeMillis();

				// End of the minimum display period, e.g. a start at time T gives T + 3000 ms,
				// read by getLimitTime.
				mEndTime = System.currentTimeMillis() + MINIMUM_DISPLAY_TIMEOUT;
				quickRegisterSP = new SharedPrefUtil(this, "quick_registter_user_info");
			}
		}
	}



	/**
	 * Queries each of the three local chat, message and relation tables once and discards the
	 * results; any exception is printed and swallowed so startup carries on.
	 */
	private void initDB() {
		try {
			NowChatList.findAll(NowChatList.class);
			MSG.findAll(MSG.class);
			RelationShip.findAll(RelationShip.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startNotifyService(){
		Intent intent = new Intent(SplashActivity.this, NotifyOnClickAgentService.class);
		startService(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFirstStart defaults to true, so the first resume reports a first launch and writes
		// false; later resumes report a repeat launch.
		SharedPreferences shared = getSharedPreferences("startApp", Context.MODE_PRIVATE);
		boolean isfer = shared.getBoolean("isFirstStart", true);
		SharedPreferences.Editor editor = shared.edit();
		Map<String, String> map = new HashMap<String, String>();
		if (isfer) {
			map.put("是否首次启动", "是");
			editor.putBoolean("isFirstStart", false);
			editor.apply();
		} else {
			map.put("是否首次启动", "否");
		}
		TCAgent.onEvent(this, "启动", "App启动", map);
		UmengAgent.onResume(this);
		// Coming back from the web page opened by clickPic, routing continues here because the
		// handler queue was cleared at the tap.
		if (isToActivity && mInitBean != null) {
			checkUserIsLogin(mInitBean);
		} else if (isToActivity) {
			setUserLogin();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Clearing queued messages and nulling mHandler stops pending countdown steps from
		// navigating after the screen is gone.
		EventBusManager.getInstance().unregister(this);
		ActivityStack.remove(this);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	private void startMainActivity(boolean is_author) {
		// Navigates only when skip was forced or the ring is at 0; otherwise the call does nothing
		// and TIME_STEP0 later routes again through checkUserIsLogin.
		if (isclickSkip || progressView.getProgress() <= 0) {
			Intent intent = new Intent(this, MainActivity2.class);
			intent.putExtra("is_author", is_author);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Stores the login and goes to the main screen when the init result needs no password change
	 * (is_chgpwd 0); otherwise clears the user and opens login. A null info is ignored and any
	 * exception is only logged, leaving the screen in place.
	 */
	private void doLoginSuccess(AppLiveUserInfo info, boolean isOpenplat) {
		if (info != null) {
			try {
				isLoginSucess = true;
				UserManager.setLogin(info);
				UserManager.getUser().is_author = info.is_author;
				TalkingDataAppCpa.onLogin("" + info.guagua_id);
				if (mInitBean.is_chgpwd == 0) {
					startMainActivity(info.is_author);
				} else {
					UserManager.clearUser();
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginRs(LoginResolve loginResolve) {
		// Handles the reply to loginPeriod: a success with a positive uid becomes an
		// AppLiveUserInfo for doLoginSuccess, anything else opens login.
		if (loginResolve.isSuccess() && loginResolve.uid > 0) {
			AppLiveUserInfo userInfo = new AppLiveUserInfo();
			userInfo.guagua_id = loginResolve.uid;
			userInfo.meck = loginResolve.meck;
			userInfo.guagua_name = loginResolve.nickName;
			userInfo.isNP = loginResolve.isNew;
			userInfo.isAdmin = loginResolve.isAdmin;
			userInfo.authtoken = loginResolve.webToken;
			userInfo.is_author = loginResolve.is_author;

			doLoginSuccess(userInfo, true);
		} else {
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getShuzilmDeviceType(ShuzilmBean shuzilmBean) {
		Log.e("BX","-----"+shuzilmBean.device_type+"---"+shuzilmBean.ver);
		// Kept in a static field of LiveApplication for use elsewhere.
		LiveApplication.dshuzilmeDviceType = shuzilmBean.device_type;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventInitRs(InitBean initBean) throws JSONException {
		// Delivered on the main thread after requestInitialize; pushes the config into shared
		// managers and preferences, then either loads the activity image or routes straight away.
		if (initBean.isSuccess()) {
			mInitBean = initBean;
			LiveApplication app = (LiveApplication)getApplication();
			//是否需要验证手机号
			LiveSDKManager.getInstance().setSysIsNeedVerifyPhone(initBean.is_verify_phone);

			// 设置直播页面的 标签
			if (mInitBean.liveCategoryList != null)
				LiveSDKManager.getInstance().setLiveCategoryList(mInitBean.liveCategoryList);
			//设置用户等级页面
			if (!TextUtils.isEmpty(initBean.userlevel_page)) {
				PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua", "userlevel_page",
						initBean.userlevel_page);
			}
			//设置认证信息
			if (mInitBean.autonymAuth != null) {
				LiveSDKManager.getInstance().setAutonymAuth(mInitBean.autonymAuth);
			}
			if (mInitBean.quickRegisterJudeBean != null) {
				quickRegisterSP.putInt("user_has_password",
						mInitBean.quickRegisterJudeBean.haspwd);
				quickRegisterSP.putString("user_account",
						String.valueOf(mInitBean.quickRegisterJudeBean.guagua_id));
				quickRegisterSP.commit();
				app = (LiveApplication)getApplication();
				app.setShowPasswordSettingDLG(true);

			}
			// 是否显示游戏
			SharedPreferences shared = getSharedPreferences("is_first_open_app", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			// show_game_page is true only when view_game_channel is exactly "1"; sp_show_AQ_icon
			// only when is_view_answer is 1.
			editor.putBoolean("show_game_page","1".equals(initBean.view_game_channel));
			editor.putBoolean("sp_show_AQ_icon",initBean.is_view_answer == 1);
			editor.apply();

			//修改头像和昵称的权限控制信息,初始化进入应用时将数据存入Application中
			FaceAndNickNameBean faceAndNickNameBean = new FaceAndNickNameBean();
			faceAndNickNameBean.setDisabled_face_on(mInitBean.disabled_face_on);
			faceAndNickNameBean.setDisabled_nick_on(mInitBean.disabled_nick_on);
			faceAndNickNameBean.setDisabled_face_message(mInitBean.disabled_face_message);
			app.setFaceAndNickNameBean(faceAndNickNameBean);
			//TCP地址
			if (initBean.linkAddrs != null && initBean.linkAddrs.size() > 0) {
				LiveSDKManager.getInstance().setCHSTcpAddr(initBean.linkAddrs);
			}
			if (initBean.webPageBean != null ){
				LiveSDKManager.getInstance().setGift_cabinet_url(initBean.webPageBean.getGift_cabinet_url());
				LiveSDKManager.getInstance().setIntimate_url(initBean.webPageBean.getIntimate_url());
				LiveSDKManager.getInstance().setWeek_star_url(initBean.webPageBean.getWeek_star_url());
				LiveSDKManager.getInstance().setContribution_url(initBean.webPageBean.getContribution_url());
				LogUtils.d(TAG, "week_star_url" + initBean.webPageBean.getWeek_star_url());
				LogUtils.d(TAG, "contribution_url" + initBean.webPageBean.getContribution_url());
			}

			// With an activity image, routing waits for MyControllerListener: a loaded image
			// starts the countdown, a failed load goes straight to the login check.
			if (!TextUtils.isEmpty(initBean.activity_url)) {
				activity_pic.setVisibility(View.VISIBLE);
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setAutoPlayAnimations(false)
						.setOldController(activity_pic.getController())
						.setControllerListener(new MyControllerListener(initBean, initBean.activity_url))
						.setUri(initBean.activity_url)
						.build();
				activity_pic.setController(controller);
				//设置默认头像
				if (!TextUtils.isEmpty(initBean.default_face_url)) {
					LiveSDKManager.getInstance().defFaceURL = initBean.default_face_url;
				}

				if (!TextUtils.isEmpty(initBean.pay_url)) {
					// pay_url must be a JSON object; getString throws JSONException when any of
					// keys p1 to p4 is missing, and that exception leaves this method.
					JSONObject payURL = new JSONObject(initBean.pay_url);
					ChangeURLConstant.URL_GET_WXPAY_ORDER = payURL.getString("p1");
					ChangeURLConstant.URL_GET_WXPAY_VIPORDER = payURL.getString("p2");
					ChangeURLConstant.URL_TIXIAN_HISTORY = payURL.getString("p3");
					ChangeURLConstant.URL_TIXIAN_CONFIRM = payURL.getString("p4");
				}

				LiveSDKManager.getInstance().setDeviceForbidden(initBean.isDeviceforbidden);

				// A forbidden device opens login with the launch intent's extras and closes the
				// splash.
				if (initBean.isDeviceforbidden) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtras(getIntent());
					startActivity(intent);
					finish();
				}
			} else {
				//设置默认头像
				if (!TextUtils.isEmpty(initBean.default_face_url)) {
					LiveSDKManager.getInstance().defFaceURL = initBean.default_face_url;
				}
				if (!TextUtils.isEmpty(initBean.pay_url)) {
					JSONObject payURL = new JSONObject(initBean.pay_url);
					ChangeURLConstant.URL_GET_WXPAY_ORDER = payURL.getString("p1");
					ChangeURLConstant.URL_GET_WXPAY_VIPORDER = payURL.getString("p2");
					ChangeURLConstant.URL_TIXIAN_HISTORY = payURL.getString("p3");
					ChangeURLConstant.URL_TIXIAN_CONFIRM = payURL.getString("p4");
				}

				LiveSDKManager.getInstance().setDeviceForbidden(initBean.isDeviceforbidden);

				if (initBean.isDeviceforbidden) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtras(getIntent());
					startActivity(intent);
					finish();
				} else {
					// Without an image there is no countdown, so isclickSkip is set first to let
					// startMainActivity navigate at once.
					isclickSkip = true;
					checkUserIsLogin(initBean);
				}

			}

		} else {
			// A failed init shows a toast and resends the request, repeating until a success
			// arrives.
			ToastUtils.showToast(SplashActivity.this, "网络不好正在重新请求服务");
			mHomeRequest.requestInitialize();
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventGetChannelId(ChannelBean channelBean) {
		if (channelBean.isSuccess()) {
			// 只有channel id 合法的情况下，才需要更新数据库的channel id,否则使用本地保存的channel id：
			if (Long.parseLong(channelBean.channel) != -1 && channelBean.type == 1) {
				LiveApplication.ori_channel = LiveApplication.channel;
				LiveApplication.channel = channelBean.channel;
				PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "channel",
						channelBean.channel);
				PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "ori_channel",
						LiveApplication.ori_channel);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetCQSList(CqsService cqsService){
		// A failed server list leaves LiveRoomManager unchanged.
		if (cqsService.isSuccess()){
			LiveRoomManager.getInstance().cqsList = cqsService.list;
			LiveRoomManager.getInstance().ClientSpType = cqsService.ispType;
		}
	}


	/**
	 * Returns the remaining time until the minimum display period ends.
	 *
	 * @return Remaining time in milliseconds
	 */
	private long getLimitTime() {
		// Negative once the period is over; e.g. 1200 ms after onCreate set mEndTime it returns
		// 1800.
		long limitTime = mEndTime - System.currentTimeMillis();
		return limitTime;
	}

	@Override
	public boolean handleMessage(Message msg) {
		final Message m = msg;
		switch (m.what) {
		// Reached when the countdown ends; without an init result only a logged out user can be
		// routed, to login.
		case TIME_STEP0: // 开屏隐藏加载
			// 未显示广告页面的跳转
			if (mInitBean != null){
				checkUserIsLogin(mInitBean);
			}else {
				setUserLogin();
			}
			break;
		// Sent when the activity image fails to load; mInitBean is set by then because the load
		// starts only after a successful init.
		case USER_LOGIN:
			isShowPic = false;
			checkUserIsLogin(mInitBean);
			break;
		case COUNT_DOWN: // 显示广告页面
		{
			// A user logged in locally but not on the server has the session renewed with the
			// meck; the LoginResolve reply arrives while the countdown runs.
			if (UserManager.isLogin() && mInitBean != null && !mInitBean.is_login && !TextUtils.isEmpty(UserManager.getMeck())) {
				HomeRequest homeRequest = new HomeRequest();
				homeRequest.loginPeriod(UserManager.getMeck());
				//该方法在用户账号是系统自动生成的或由服务器生成时调用，例如：用户在未注册或未登录的情况下就获得了用户ID等信息。
				TCAgent.onLogin("" + UserManager.getUserID(), TDAccount.AccountType.ANONYMOUS,
						UserManager.getUserName());
			}
			isShowPic = true;
			progressView.setVisibility(View.VISIBLE);
			tv_skip.setVisibility(View.VISIBLE);
			// Animates the ring from 100 to 0 over 3000 ms and starts polling it every 60 ms.
			progressView.startAnimation(100, 0, MINIMUM_DISPLAY_TIMEOUT);
			mHandler.sendEmptyMessageDelayed(TIME_STEP_BAR, 60);
			break;
		}
		case TURN_TO_MAIN:
			Intent intent = new Intent(this, MainActivity2.class);
			intent.putExtra("is_author", m.arg1 == 1);
			startActivity(intent);
			finish();
			break;
		case TIME_STEP_BAR: // 倒计时进度条
			progress = progressView.getProgress();
			// At zero the skip flag is set so startMainActivity will pass, and routing is queued
			// through TIME_STEP0.
			if (progress <= 0) {

				isclickSkip = true;
				mHandler.sendEmptyMessage(TIME_STEP0);
			} else {
				mHandler.sendEmptyMessageDelayed(TIME_STEP_BAR, 60);
			}

			break;
		default:
			// Unknown codes are reported as unhandled.
			return false;
		}
		return true;
	}

	private void setUserLogin() {
		// For a logged in user this does nothing, so the screen stays until another event routes
		// it.
		if (!UserManager.isLogin()) {
			((LiveApplication) getApplication()).setClickExitAccount(false);
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		}
	}

	/**
	 * If the user is not logged in, go to the login screen. Otherwise either
	 * enter the main screen or, if the meck exists and the server has not
	 * reported a login yet, call
	 * new HomeRequest().loginPeriod(UserManager.getMeck()) and wait for the
	 * login result.
	 */

	private void checkUserIsLogin(InitBean initBean) {
		if (!UserManager.isLogin()) {
			setUserLogin();
		} else {
			// With no server login and an empty meck nothing happens here and the screen waits for
			// another event.
			if (!initBean.is_login) { // 没有登录过
				if (!TextUtils.isEmpty(UserManager.getMeck())) {
					// 获取用户信息
					if (isLoginSucess && mInitBean != null) {
						isclickSkip = true;
						UserManager.getUser().guagua_id = initBean.guagua_id;
						if (UserManager.getUser().guagua_id > 0 && mInitBean.is_chgpwd == 0) {
							startMainActivity(mInitBean.is_anchor);
							// finish() inside startMainActivity does not end this method, so
							// is_author is still updated afterwards.
							UserManager.getUser().is_author = mInitBean.is_anchor;
						} else {
							// 跳转登录界面
							Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}

					} else {
						// 如果请求成功进doLoginSuccess，不成功再到登录界面
						HomeRequest homeRequest = new HomeRequest();
						homeRequest.loginPeriod(UserManager.getMeck());
						//该方法在用户账号是系统自动生成的或由服务器生成时调用，例如：用户在未注册或未登录的情况下就获得了用户ID等信息。
						TCAgent.onLogin("" + UserManager.getUserID(), TDAccount.AccountType.ANONYMOUS,
								UserManager.getUserName());

					}
				}
			} else { // 有登录过
				UserManager.getUser().guagua_id = initBean.guagua_id;
				// isclickSkip is not set on this path, so the main screen opens only if the
				// countdown has ended or a skip was forced earlier; the no-image path sets it
				// before calling.
				if (UserManager.getUser().guagua_id > 0 && mInitBean.is_chgpwd == 0) {
					startMainActivity(initBean.is_anchor);
					UserManager.getUser().is_author = initBean.is_anchor;
				} else {
					// 跳转登录界面
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}
	}

	// 点击图片响应
	public void clickPic(View view) {
		// Without a target URL the tap is ignored. The splash is not finished, so onResume picks
		// up routing once the web page closes.
		if (mInitBean != null && !TextUtils.isEmpty(mInitBean.activity_skip_url)) {
			isToActivity = true;
			isclickSkip = true;
			progressView.abortAnimation();
			mHandler.removeCallbacksAndMessages(null);
			Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL, mInitBean.activity_skip_url);
			startActivity(intent);

		}
	}

	// 点击跳过响应
	public void clickSkip(View view) {
		// Cancelling the animation and every queued message stops the countdown from routing a
		// second time.
		isclickSkip = true;
		progressView.abortAnimation();
		mHandler.removeCallbacksAndMessages(null);
		if (mInitBean != null) {
			checkUserIsLogin(mInitBean);
		} else {
			setUserLogin();
		}

	}

	/**
	 * Turns the image load result into handler messages: success starts the countdown, failure
	 * goes to the login check.
	 */
	private class MyControllerListener extends
            BaseControllerListener<ImageInfo> {
		InitBean initBean;

	    public MyControllerListener(InitBean initBean, String imageUrl) {
	        this.initBean = initBean;
	    }
	    @Override
	    public void onFailure(String id, Throwable throwable) {
	        super.onFailure(id, throwable);
	        // The image may arrive after the splash is destroyed, when mHandler is already null.
	        if (mHandler != null) mHandler.sendEmptyMessage(USER_LOGIN);
	    }

	    @Override
	    public void onFinalImageSet(
	            String id,
	            ImageInfo imageInfo,
	            Animatable animatable) {
	        super.onFinalImageSet(id, imageInfo, animatable);
	          // 不管有没有动画，只有读完图片才开始倒计时
	          if (mHandler != null) mHandler.sendEmptyMessage(COUNT_DOWN);
	    }
	}
}
