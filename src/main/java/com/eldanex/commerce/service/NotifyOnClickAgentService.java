/*
 * Routes a tapped push notification to the matching screen and reports the visit back to the
 * server. onStartCommand reads the serialized PushModel from the "model" extra and switches on its
 * actionId. Each branch may first bring up MainActivity2 through enterHome or enterTarget, then
 * start the screen for that action. When the user is logged in, sendVisitedPushRequest then
 * reports the tap. onDestroy broadcasts an action and starts this service again.
 */
package com.eldanex.commerce.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PackUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.FinishBean;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyOnClickAgentService extends Service {

	protected static final String TAG = "NotifyAgentService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 1.如果不在前台，进入首页
	 * 2.根据推送类型进入目标页面
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushManager.getInstance().turnOnPush(this);
		Notification notification = new Notification();
		startForeground(0, notification);
		super.onStartCommand(intent, flags, startId);
		
		GeXinMessageService.PushModel model = null;
		boolean isExpcetion = false;
		try {
			// A null intent, which the system passes when it re-creates a sticky service, throws
			// here too; that throw is caught, and the method then returns before any navigation or
			// feedback.
			model = (GeXinMessageService.PushModel) intent.getSerializableExtra("model");
		} catch (Exception e) {
			isExpcetion = true;
		} finally {
			if (isExpcetion) {return START_STICKY;}
		}
		// With no model there is nothing to route, so no screen opens and no feedback request is
		// sent.
		if (model == null) {
			return START_STICKY;
		}
		switch (model.actionId) {
		case 1:
			enterHome();
			enterActionWeb(intent);
			break;
		case 2:
			enterHome();
			enterRoom(intent);
			break;
		case 4:
			if (!PackUtils.isOnForeground(this)) {
				Intent resultIntent = new Intent(this, MainActivity2.class);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(resultIntent);
			}
			// 识别参数
			Intent web_intent = new Intent("android.intent.action.VIEW",Uri.parse(model.params));
			web_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(web_intent);
			break;
		case 5:
			// A FinishBean goes out on the event bus before the home and live pages are opened.
			EventBusManager.getInstance().post(new FinishBean(0,20000));
			enterHome();
			// The room id comes from params and the anchor details from the model;
			// LivePageActivity reads them under the "main" key.
			HomeAnchor active = new HomeAnchor();
			active.roomId = model.params;
			active.guagua_id = model.guagua_id;
			active.userName = model.nickname;
			active.bigHeadImg = model.imgurl;
			Bundle activeEtras = new Bundle();
			activeEtras.putParcelable("main", active);
			Intent activeintent = new Intent(this,LivePageActivity.class);
			activeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activeintent.putExtras(activeEtras);
			startActivity(activeintent);
			break;
		case 6:
			EventBusManager.getInstance().post(new FinishBean(0,20000));
			enterHome();
			HomeAnchor appointment = new HomeAnchor();
			appointment.roomId = model.params;
			appointment.guagua_id = model.guagua_id;
			appointment.userName = model.nickname;
			appointment.bigHeadImg = model.imgurl;
			Bundle appointmentEtras = new Bundle();
			appointmentEtras.putParcelable("main", appointment);
			Intent apintent = new Intent(this,LivePageActivity.class);
			apintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			apintent.putExtras(appointmentEtras);
			startActivity(apintent);
			break;
		case 7:
			LiveApplication.isReqHallAchor = true;
			enterTarget(intent, MainActivity2.class);
			break;
		case 8:
			EventBusManager.getInstance().post(new FinishBean(0,20000));
			enterHome();
			break;
		default:
			enterTarget(intent, MainActivity2.class);
			break;
		}

		// Feedback is sent only for a logged-in user, after the screen for the tap has been
		// started.
		if (UserManager.isLogin()) {
			sendVisitedPushRequest(model);
		}
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * [呈现推送反馈]
	 */
	public void sendVisitedPushRequest(GeXinMessageService.PushModel model) {
		if (model != null) {
			SystemRequest systemRequest = new SystemRequest(this.toString());
			// The action id is sent as text, and the user id is sent alongside the push, action
			// and activity ids.
			systemRequest.returnVisitedpush(model.pushId, String.valueOf(model.actionId)
					, model.params, String.valueOf(UserManager.getUserID())
					, model.activityId);
		}
	}

	/** 进入页面 **/
	private void enterActionWeb(Intent intent) {
		enterTarget(intent, WebViewActivity.class);
	}

	private void enterRoom(Intent intent) {
		enterTarget(intent, RoomActivity.class);
	}

	/**
	 * Starts MainActivity2 only when the app is not in the foreground; a visible app stays where
	 * it is.
	 */
	public void enterHome() {
		if (!PackUtils.isOnForeground(NotifyOnClickAgentService.this)) {
			Intent itent = new Intent(this, MainActivity2.class);
			itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(itent);
		}
	}

	/**
	 * Picks among three paths: in the foreground it opens nClass directly; when the app process is
	 * not running it opens SplashActivity in place of nClass; when it runs in the background it
	 * first brings up MainActivity2 and then nClass.
	 */
	public void enterTarget(Intent intent, Class nClass) {
		Intent resultIntent;
		if (PackUtils.isOnForeground(NotifyOnClickAgentService.this)) {
			resultIntent = new Intent(this, nClass);
		} else {
			if (!PackUtils.packIsRunning(NotifyOnClickAgentService.this)) {
				resultIntent = new Intent(this, SplashActivity.class);
			} else {
				Intent itent = new Intent(this, MainActivity2.class);
				itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(itent);
				resultIntent = new Intent(this, nClass);
			}
		}
		// All extras from the incoming intent are copied, so the target sees the same "model"
		// extra.
		resultIntent.putExtras(intent);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(resultIntent);
	}

	Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
			isStart = true;
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					boolean apprunning = isProessRunning(
							NotifyOnClickAgentService.this,
							"com.eldanex.commerce:pushservice");
					isProessRunning(
							NotifyOnClickAgentService.this,
							"com.eldanex.commerce:notifguardservice");
					if (apprunning == false) {
						PushManager.getInstance().turnOnPush(NotifyOnClickAgentService.this);
					}
				}
			};
			timer.schedule(task, 10, 100);
		}
	});

	boolean isStart = false;

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
		// The broadcast carries only the action string and has no extras.
		Intent i = new Intent();
		i.setAction("NotifyAgentService");
		sendBroadcast(i);
		Intent intent = new Intent(this, NotifyOnClickAgentService.class);
		startService(intent);
	}

	public static boolean isProessRunning(Context context, String proessName) {

		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lists = am
				.getRunningAppProcesses();
		// The loop does not stop at the first match; the result is true if any listed process name
		// is exactly equal to proessName.
		for (ActivityManager.RunningAppProcessInfo info : lists) {
			if (info.processName.equals(proessName)) {
				isRunning = true;
			}
		}
		return isRunning;
	}
}
