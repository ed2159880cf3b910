/*
 * Wraps the Tencent XG push SDK in a lazily created singleton: initialize creates the instance
 * once, and start registers it on the event bus and requests push registration. XGReceiver
 * forwards registration results here. A success stores the token and uploads it when a user is
 * logged in, and an error retries registration after ten seconds. Upload outcomes arrive as
 * UploadChinalID events: a failure clears status and schedules another uploadToken ten seconds
 * later, while a success sets status so later uploads are skipped. Received messages and shown
 * notifications go to MSGMananger, and a notification click starts NotifyOnClickAgentService.
 */
package com.eldanex.commerce.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.eldanex.commerce.bean.PushModel;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.UploadChinalID;
import com.eldanex.commerce.sdk.http.MSGRequest;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理所有相关信鸽事件
 */
public class XGManager {
	public static final String TAG = XGManager.class.getSimpleName();
	/**
	 * Null until initialize runs, and getInstance returns it unchecked, so callers that run before
	 * initialize receive null.
	 */
	public static XGManager mInstance;
	MSGRequest msgRequest = new MSGRequest();
	private Context context;
	/**
	 * Bound to the main looper, so the delayed retries run on the main thread even when posted
	 * from the background event thread.
	 */
	private Handler mHandler;

	private String token;
	/**
	 * Set to true after an upload event reports success; uploadToken sends nothing while it is
	 * true.
	 */
	private boolean status;

	public XGManager(Context context) {
		this.context = context;
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Must run once per instance because it registers this object on the event bus; initialize is
	 * the only caller shown.
	 */
	private void start() {
		LogUtils.d(TAG, "msgmanager register");
		EventBusManager.getInstance().register(this);
		XGPushConfig.enableDebug(context,false);
		XGPushManager.registerPush(context);

	}

	public static void initialize(Context context) {
		// The class lock makes the null check and the creation one step, so concurrent calls
		// create and start a single instance.
		synchronized (XGManager.class) {
			if (mInstance == null) {
				mInstance = new XGManager(context);
				mInstance.start();
			}
		}
	}

	public static XGManager getInstance() {
		return mInstance;
	}

	public void destroy() {
		EventBusManager.getInstance().unregister(this);
		XGPushManager.unregisterPush(context);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventUploadChinalID(UploadChinalID uid) {
		// Error code 200300 calls exitLogin on the room callback; with no callback set the method
		// returns here, leaving status unchanged and scheduling no retry.
		if (uid.getErrorCodeID() == 200300) {
			if (LiveSDKManager.getInstance().getmRoomCallBack() == null) {
				return;
			}
			LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
		}
		if (uid.flag) {
			status = true;
		} else {
			status = false;
			// Each failed upload schedules one more attempt after 10000 ms, so retries continue
			// until a success event sets status.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadToken();
				}
			}, 10000);
		}
	}

	/**
	 * 信鸽上传服务接口
	 */
	public void uploadToken() {
		// Does nothing until a token has been received, or once status is true.
		if (token != null) {
			if (!status) {
				msgRequest.uploadChinalID(token);
			}
		}
	}

	public void onRegisterSuccess(String token) {
		this.token = token;
		// Uploads only for a user id other than -1 and a non-empty open id; otherwise the token is
		// kept for a later uploadToken call.
		if (UserManager.getUserID() != -1
				&& !UserManager.getOpenId().equals("")) {
			uploadToken();
		}
	}

	public void onRegisterError(int errcode) {
		// Registration is retried ten seconds after every error, with no limit on attempts.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 注册信鸽
				XGPushManager.registerPush(context);
			}
		}, 10000);
	}

	public void onUnRegister(int errcode) {

	}

	/**
	 * 用户收到透传消息
	 * @param content
	 * @param customcontent
	 */
	@SuppressWarnings("static-access")
	public void onTextMessageSuccess(String content,String customcontent) {
		MSGMananger.mInstance.onPushMSG(content, customcontent);
	}

	/**
	 * 用户收到通知弹窗
	 * @param content
	 * @param customcontent
	 */
	@SuppressWarnings("static-access")
	public void onNotifactionShowedResultSuccess(String content,String customcontent) {
		MSGMananger.mInstance.onPushMSG(content, customcontent);
	}

	/**
	 * 用户点击通知，启动通知点击代理服务
	 */
	public void onNotifactionClick(Context mContext, String customcontent) {
		try {
			// The constructed object is discarded; if the constructor throws, the catch swallows
			// it and the service is not started.
			new PushModel(customcontent);
			Intent intent = new Intent(mContext, NotifyOnClickAgentService.class);
			mContext.startService(intent);
		} catch (Exception e) {

		}
	}

	public static void log(String formate) {
		LogUtils.d(XGManager.TAG, formate);
	}

	public static void log(String formate, Throwable e) {
		LogUtils.d(XGManager.TAG, formate, e);
	}

}
