/*
 * Receives push-SDK callbacks. It stores the client id, and it turns each message payload into a
 * notification or a direct screen launch. A payload is decoded to a string and parsed by PushModel
 * from its "guagua" JSON object. notifition then filters it, builds a notification whose tap
 * target comes from getResultIntent, and posts it with actionId as the notification id. For
 * actionId 8 aimed at the current user, getResultIntent may also wake the screen and open
 * One2OnePlay at once, before the notification is shown. The fields notification, pm and
 * homeRequest are overwritten on every message.
 */
package com.eldanex.commerce.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PackUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.FinishBean;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.one2one.activity.One2OnePlay;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

/**
 * 个推的服务，处理个推发来的消息
 */
public class GeXinMessageService extends GTIntentService {
	/**
	 * Holds the notification built for the latest message; it is replaced on each call to
	 * notifition.
	 */
	private Notification notification = null;
	private PowerManager pm;
	private HomeRequest homeRequest;

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.e("GTIntentService", "onReceiveServicePid = " + pid);
	}

	@Override
	public void onReceiveClientId(Context comtext, String clientId) {
		LiveApplication app = LiveApplication.getInstance();
		// The client id is written only when it is non-empty and needReport finds a stored id
		// differing from the current user.
		if (needReport(comtext) && !TextUtils.isEmpty(clientId)) {
			LogUtils.d("clientId", clientId);
			PreferencesUtils.putSharePref(app, "guagua", "key_clientid", clientId);
		}
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		if (payload != null) {
			// Bytes are decoded with the platform default charset.
			String data = new String(payload);
			LogUtils.i("GTIntentService", "receiver data=" + data);

			notifition(context, data);
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.e("GTIntentService", "onReceiveOnlineState = " + online);
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	/**
	 * 是否需要上报，与本地已经登陆的id比较，不同，就上报
	 * 
	 * @return
	 */
	private boolean needReport(Context context) {
		String guagua_id = PreferencesUtils.getSharePrefStr(context, "guagua", "guagua_id");
		// With a stored id of "123" and a current user id of 123, the strings match, so the result
		// is false and nothing is stored.
		return !(String.valueOf(UserManager.getUserID()).equals(guagua_id));
	}

	/**
	 * 处理推送消息
	 * @param context
	 * @param data
	 */
	private void notifition(final Context context, final String data) {
		PushModel model = new PushModel(data);
		// Payloads that are not JSON, or that lack the "guagua" object, are dropped silently.
		if (!model.parsed) {
			return;
		}
		// Example: shake "1" and ring "1" give DEFAULT_VIBRATE | DEFAULT_SOUND; the pre-O builder
		// receives this through setDefaults.
		int defaults = 0;
		// 震动
		if ("1".equals(model.shake)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		// 声音
		if ("1".equals(model.ring)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		
		// A logged-out user gets an actionId 2 push only when it carries an activity id.
		if (UserManager.isLogin() == false && model.actionId == 2) {
			if (TextUtils.isEmpty(model.activityId)) {
				return;
			}
		}
		
		// Except for actionIds 7 and 8, a push whose guagua_id equals the current user's id is not
		// shown.
		if(model.actionId != 7 && model.actionId != 8) {
			if(!TextUtils.isEmpty(model.guagua_id) && (Long.parseLong(model.guagua_id) == UserManager.getUserID())) {
				return;
			}
		}
		
		NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel id is the package name and matches the one passed to the builder below,
			// so all pushes share one channel on O and later.
			NotificationChannel channel = new NotificationChannel(LiveApplication.getInstance().getPackageName(), "消息推送", NotificationManager.IMPORTANCE_HIGH);
			if(manager != null) {
				manager.createNotificationChannel(channel);
			}
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), LiveApplication.getInstance().getPackageName());
			mBuilder.setSmallIcon(com.eldanex.commerce.R.drawable.icon).setWhen(System.currentTimeMillis())
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.eldanex.commerce.R.drawable.icon))
					.setContentTitle(context.getString(com.eldanex.commerce.R.string.app_name))
					.setContentText(model.content).setNumber(1);
			// A null intent means no notification; only actionId 8 whose guagua_id differs from
			// the current user produces null.
			PendingIntent resultPendingIntent = getResultIntent(context, model);
			if (resultPendingIntent == null) {
				return;
			}
			LogUtils.e("GTIntentService", "notification");

			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setAutoCancel(false);
			notification = mBuilder.build();
		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(com.eldanex.commerce.R.drawable.icon)
					.setContentTitle(context.getString(com.eldanex.commerce.R.string.app_name)).setTicker(model.content)
					.setContentText(model.content)
					.setAutoCancel(false).setDefaults(defaults);

			PendingIntent resultPendingIntent = getResultIntent(context, model);
			if (resultPendingIntent == null) {
				return;
			}
			LogUtils.e("GTIntentService", "notification");

			mBuilder.setContentIntent(resultPendingIntent).setNumber(1);
			notification = mBuilder.build();
		}
		// 超时的上麦推送不再显示
		if (model.actionId != 8 || !isTimeOutPush(model.timestamp)) {
			manager.notify(model.actionId, notification);
			if (UserManager.isLogin()) {
				sendArrivedPushRequest(model);
			}
		}
	}

	// 判断上麦推送是否超时 超过一分钟
	private boolean isTimeOutPush(String time) {
		// A missing timestamp counts as timed out.
		boolean isTimeOut = true;
		if (!TextUtils.isEmpty(time)) {
			long timestamp = Long.parseLong(time);
			long currentTime = System.currentTimeMillis();
			// The timestamp is compared in milliseconds: now 100000 and timestamp 50000 differ by
			// 50000, which is under 60000, so the push is not timed out.
			if (currentTime - timestamp < 60 * 1000) {
				isTimeOut = false;
			}
		}
		return isTimeOut;
	}

	public void sendArrivedPushRequest(PushModel model) {
		if (model != null) {
			// Only a logged-in user's notifications reach here; the request is built from this
			// service's toString.
			new SystemRequest(this.toString());
		}
	}

	/**
	 * 根据推荐的actionid，进入不同的界面
	 * @param context
	 * @param model
	 * @return
	 */
	private PendingIntent getResultIntent(Context context, final PushModel model) {
		PendingIntent resultPendingIntent = null;
		homeRequest = new HomeRequest();
		switch (model.actionId) {
		case 1:
		case 4:
			Intent intent = new Intent(context, NotifyOnClickAgentService.class);
			intent.putExtra("model", model);
			UIUtils.putEenterActionWebParams(intent, model.params);
			// The request code is the actionId, and FLAG_UPDATE_CURRENT is set. Pushes of the same
			// action therefore share one PendingIntent, whose extras are replaced by the newest
			// push.
			resultPendingIntent = PendingIntent.getService(context, model.actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 2:
		case 5:
			Intent intent2 = new Intent(context, NotifyOnClickAgentService.class);
			intent2.putExtra("model", model);
			UIUtils.putEnterRoomParams(intent2, model.params, "", "", model.guagua_id, "上麦通知（Push）");
			resultPendingIntent = PendingIntent.getService(context, model.actionId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 6:
			Log.e("GeXinMessageService", "===============> get push  enter aq_live_room");
			Intent intent6 = new Intent(context, NotifyOnClickAgentService.class);
			intent6.putExtra("model", model);
			UIUtils.putEnterRoomParams(intent6, model.params, "", "", model.guagua_id, "上麦通知（Push）");
			resultPendingIntent = PendingIntent.getService(context, model.actionId, intent6, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 7:
			Intent intent3 = new Intent(context, NotifyOnClickAgentService.class);
			intent3.putExtra("model", model);
			UIUtils.putEenterActionWebParams(intent3, model.params);
			// For action 7, anchor link states are requested as soon as the notification is built,
			// not when it is tapped.
			if (homeRequest != null) {
				homeRequest.reqAchorLinkStates();
			}
			resultPendingIntent = PendingIntent.getService(context, model.actionId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 8:
			// Action 8 builds its notification only when the push's guagua_id is the current user.
			if (Long.parseLong(model.guagua_id) == UserManager.getUserID()) {
				Intent intent4 = new Intent(context, NotifyOnClickAgentService.class);
				intent4.putExtra("model", model);
				Log.e("GTIntentService", "isTimeOutPush== " + isTimeOutPush(model.timestamp));
				// The direct launch needs three things: a successful login, a push under a minute
				// old, and the hall TCP connection flag set.
				if (LiveApplication.loginSuccess && !isTimeOutPush(model.timestamp) && HallTcpCmdHandler.ConectSuccess) {
					LiveApplication.isOnLineLive = true;
					pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					boolean isScreenOn = pm.isScreenOn();
					if (PackUtils.isOnForeground(this) || isScreenOn) {
						Log.e("GTIntentService", "isOnForeground == isScreenOn");
						if (!isScreenOn) {
							// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired,
							// before openLink starts the call screen.
							PowerManager.WakeLock mWakelock = pm.newWakeLock(
									PowerManager.ACQUIRE_CAUSES_WAKEUP |
									PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
							mWakelock.acquire(10 * 1000L);
							mWakelock.release();
						}
						openLink(model);
					} else {
						// When the app is in the background with the screen off, MainActivity2 is
						// started first, then the screen is woken and One2OnePlay opened.
						Intent itent = new Intent(this, MainActivity2.class);
						itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(itent);
						Log.e("GTIntentService", "isOnForeground == isScreenOff");
						PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
								PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
						mWakelock.acquire(10 * 1000L);
						mWakelock.release();
						openLink(model);
					}
				}

				UIUtils.enterEnterOne2onePlay(intent4, model.nickname, model.imgurl, model.send_guagua_id, "上麦通知（Push）");

				resultPendingIntent = PendingIntent.getService(context, model.actionId, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			break;
		default:
			Intent intent5 = new Intent(context, NotifyOnClickAgentService.class);
			intent5.putExtra("model", model);
			resultPendingIntent = PendingIntent.getService(context, model.actionId, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}
		return resultPendingIntent;
	}

	private void openLink(PushModel model) {
		Log.e("GTIntentService", " openLink");
		// A FinishBean is posted on the event bus before One2OnePlay starts; the room id is the
		// current user's id.
		EventBusManager.getInstance().post(new FinishBean(0, 20000));
		Intent intent = new Intent(getApplicationContext(), One2OnePlay.class);
		intent.putExtra("room_id", "" + UserManager.getUserID());
		intent.putExtra("room_caller_name", model.nickname);
		intent.putExtra("room_caller_url", model.imgurl);
		intent.putExtra("room_caller_id", model.send_guagua_id);
		intent.putExtra("gettui_is_push", true);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	/**
	 * Holds the fields of one push. It is passed as the "model" extra on every tap intent built by
	 * getResultIntent.
	 */
	public static class PushModel extends BaseBean {

		private static final long serialVersionUID = 1L;
		public String params;
		public String pushId;
		public String guagua_id;
		public String content;
		public String shake;
		public String ring;
		public String activityId;
		public String upgradever;
		public String nickname;
		public String imgurl;
		public String send_guagua_id;
		public String timestamp;
		public String act_id;
		public int actionId;
		/**
		 * Transient, so it is left out of Java serialization; it becomes true only when the whole
		 * constructor body completes.
		 */
		private transient boolean parsed;

		public PushModel(String jsonString) {
			try {
				JSONObject jo = new JSONObject(jsonString);
				JSONObject data = jo.getJSONObject("guagua");
				// An absent actionId becomes -1, which falls to the default branch of
				// getResultIntent.
				actionId = getInt(data, "actionId", -1);
				params = getString(data, "params");
				pushId = getString(data, "pushId");
				guagua_id = getString(data, "guagua_id");
				content = getString(data, "content");
				shake = getString(data, "shake");
				ring = getString(data, "ring");
				// activityId is read from the "act_id" key.
				activityId = getString(data, "act_id");
				upgradever = getString(data, "upgradever");
				nickname = getString(data, "nickname");
				imgurl = getString(data, "imgurl");
				send_guagua_id = getString(data, "send_guagua_id");
				timestamp = getString(data, "timestamp");
				parsed = true;
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}
}
