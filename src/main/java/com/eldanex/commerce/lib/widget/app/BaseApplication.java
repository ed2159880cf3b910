/*
 * Application base that stores its instance for static access, fills channel, version, network
 * type and language on a background thread, and routes uncaught exceptions through
 * DefaultExceptionHandler to onReceiveError, which reports them to MobclickAgent and kills the
 * process. Each network check re-reads the active connection into the shared static netType before
 * comparing it with a constant. Static helpers check permissions and build a device-info JSON
 * string, and liveAppChannelInit keeps the first-seen channel beside the current one in shared
 * preferences.
 */
package com.eldanex.commerce.lib.widget.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class BaseApplication extends MultiDexApplication implements DefaultExceptionHandler.OnReceiveErrorListener {

	/** Tag for logging. */
	private static final String TAG = "BaseApplication";
	
	/** Network type. */
	public static final String NET_TYPE_NONE = "none";
	public static final String NET_TYPE_WIFI = "wifi";
	public static final String NET_TYPE_3G = "3g";

	/**
	 * Set only by initNetType to one of the three constants, so the environment checks can compare
	 * references.
	 */
	public static String netType;
	public static String IMEI;

	/** Fields name text. */
	public static String version;
	public static String channel;
	public static String ori_channel;
	public static String language;
	public static int deviceType;

	public static int ScreenWidth;
	public static int ScreenHeight;
	/**
	 * Set to 1 by liveAppChannelInit when no stored ori_channel is found; otherwise stays 0.
	 */
	public static int isuninstall = 0;
	
	private static BaseApplication mInstance = null;

	private Handler mHandler;

	public String mainThreadId;
	
	/**
	 * Written by InitThread and read through finishedInit(); it becomes true only after init()
	 * returns without throwing.
	 */
	private boolean finishedInit = false;

	/** Cache Settings. */
	public static int imageCacheSize;
	public static int worksCacheSize;
	public static int imageDiskCacheSize;
	
	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		finishedInit = false;
		LogUtils.i(TAG, "onCreate");
		mainThreadId = Thread.currentThread().toString();
		mInstance = this;
		//异步操作，不阻塞主线程
		@SuppressWarnings("unused")
		InitThread thread = new InitThread();
		thread.start();
		MobclickAgent.setDebugMode(false);  
		// Installed as the default handler for every thread of the process.
		setUncaughtExceptionHandler(new DefaultExceptionHandler(this,this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	protected void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
	}

	/**
	 * WiFi网络环境
	 */
	public boolean isWifiEnvironment() {
		initNetType();
		return netType == NET_TYPE_WIFI;
	}
	
	/**
	 * 34G网络环境
	 */
	public boolean is34GEnvironment() {
		initNetType();
		return netType == NET_TYPE_3G;
	}

	/**
	 * 有网络环境，包括：wifi和3G/2G网络
	 */
	public boolean hasNetworkEnvironment() {
		initNetType();
		return netType != NET_TYPE_NONE;
	}

	/**
	 * Any active network other than wifi, mobile or not, counts as NET_TYPE_3G; no active network
	 * gives NET_TYPE_NONE.
	 */
	public void initNetType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = NET_TYPE_NONE;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = NET_TYPE_WIFI;
		} else {
			netType = NET_TYPE_3G;
		}
	}

	public void exitApp() {
		LogUtils.stopFileLogger();
		ActivityStack.finishProgram();
		MobclickAgent.onKillProcess(this);
		// The 200 ms delay on the main handler lets the logging, activity and analytics steps
		// above run before the process is killed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}, 200);
	}

	/**
	 * 注释：程序初始化.
	 */
	protected void init() {
		// Appending an empty string turns a null channel into the text "null" instead of null.
		channel = Utils.getChannel(getApplicationContext(), "channel") + "";
        version = Utils.getVersionName(getApplicationContext());
		initNetType();
		// Stores the locale's country code, such as "US", not its language code.
		language = this.getResources().getConfiguration().locale.getCountry();
	}

	private class InitThread extends Thread {
		public void run() {
			init();
			finishedInit = true;
		}
	}
	
	public boolean finishedInit() {
		return finishedInit;
	}

	@Override
	public void onReceiveError(Throwable ex) {
		MobclickAgent.reportError(this, ex);
		// Every uncaught exception is reported and then ends the app. The main looper died with
		// this exception, so exitApp's delayed kill never runs; the kill is made here instead.
		exitApp();
		SystemClock.sleep(200);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@SuppressLint("NewApi")
    public static boolean checkPermission(Context context,String permission){
		boolean result = false;
		if(Build.VERSION.SDK_INT>=23) {
			if (context.checkSelfPermission(permission)== PackageManager.PERMISSION_GRANTED){
				result = true;
			}else {
				result = false;
			}
		}else{
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission,  context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The device id falls back from the telephony id, read only with READ_PHONE_STATE, to the MAC
	 * address and then to ANDROID_ID; any exception yields null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = null;
			if(checkPermission(context,Manifest.permission.READ_PHONE_STATE) ){
				device_id = tm.getDeviceId();
			}
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void liveAppChannelInit() {
        try {
            // A failed read leaves ori_channel unchanged, which on a fresh process is null and so
            // takes the first-run path below.
            ori_channel = PreferencesUtils.getSharePrefStr(getApplicationContext(), "guagua", "ori_channel");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The "ori_channel" entry is written only on the first run, so an empty value means the
        // first run. Only then is isuninstall set and ori_channel stored.
        if(TextUtils.isEmpty(ori_channel)) {
            isuninstall = 1;
            ori_channel = Utils.getChannel(getApplicationContext(), "channel") + "";
            PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "ori_channel", ori_channel);
        }
        // The current channel is stored on every call, so "channel" holds the latest value while
        // "ori_channel" keeps the first.
        channel = Utils.getChannel(getApplicationContext(), "channel") + "";
        PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "channel", channel);
    }
}
