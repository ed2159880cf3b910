/*
 * Sets up the app's SDKs and shared services when each process starts, and holds state shared
 * across the process. onCreate runs the setup in a fixed order: the native player library, request
 * helpers, analytics and the device-ID SDK, networking, database, Fresco, sharing, the event bus,
 * logging, the native crash handler, push and a foreground/background listener. The IM library is
 * set up only in the main process. The listener reports a user state to the live-room command
 * handler and keeps isBackStatus current, and onLowMemory reads that flag to choose a trim type.
 * Fresco's memory trimmables are collected in a list that onLowMemory and onTrimMemory walk.
 */
package com.eldanex.commerce;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.faceunity.fulive.core.FURenderer;
import com.github.nativehandler.NativeCrashHandler;
import com.eldanex.commerce.bean.FaceAndNickNameBean;
import com.eldanex.commerce.bean.FrescoCacheParams;
import com.eldanex.commerce.bean.GiftRcMessage;
import com.eldanex.commerce.db.QiQiDb;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.LiveHttpConfig;
import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.VolleyManager;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.logic.FileManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.sdk.utils.WebManager;
import com.eldanex.commerce.service.CustomPushService;
import com.eldanex.commerce.service.GeXinMessageService;
import com.eldanex.commerce.ui.home.adapter.GiftRcMessageProvider;
import com.eldanex.commerce.ui.home.adapter.MyPrivateConversationProvider;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.eldanex.player.RtpMobilePlayer;
import com.igexin.sdk.PushManager;
import com.orm.SugarContext;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import android.content.ComponentCallbacks2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The public static fields are shared across the process; within this class only isBackStatus and
 * duQueryId are written, by the status listener and the device-ID callback.
 */
public class LiveApplication extends BaseApplication {
	
	public static final String Nick_NAME_ASSET = "userName.txt";

	private static final String SENSITIVE_ASSET_PATH = "sensitive_words.txt";
	public final static int VERTYPE = 0x2;

	public static int reqSmsNum = 0;

	public static int loginTimes = 0;
	public static boolean isDialogPay = false;
	public static boolean isReqHallAchor = false;

	public static boolean isBackStatus = true;

	public static boolean isOnLineLive = false;

	/**
	 * Reads the id that setSaveUser stored in the private login_info preferences, or returns an
	 * empty string if none was ever saved.
	 */
	public String getSaveUser() {
		SharedPreferences sp = this.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		return sp.getString("username", "");
	}

	public void setSaveUser(String userid) {
		SharedPreferences sp = this.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", userid);
		// commit writes synchronously, so a getSaveUser call right afterwards already sees the new
		// value.
		editor.commit();
	}

	public static boolean loginSuccess = false;

	
	public static String duQueryId = "";
	public static String dshuzilmeDviceType = "0";
	
	private static LiveApplication mInstance;

	private HomeRequest mHomeRequest;

	@Override
	public void onCreate() {
		// Assigned before super.onCreate so that getInstance already returns this object for
		// anything the base-class setup reaches.
		mInstance = this;
		super.onCreate();
		
		RtpMobilePlayer.loadLibrary();
		
		systemRequest = new SystemRequest(this.toString());
		

		int version = GuaGuaUtils.getVersionCode(this);
		// The version code is narrowed to a short, which keeps only its low 16 bits; for example,
		// a version code of 70000 is sent as 4464.
		LiveRoomManager.getInstance().setShrotVersion((short) version);

		initTalkingData();
		// initDU must run before Main.go below, because it assigns channel, which Main.go is
		// given.
		initDU();
		LiveSDKManager.getInstance().setApplication(this);

		NetManager.getInstance().setHttpConfig(new LiveHttpConfig());
		
		Main.go(this.getApplicationContext(), channel, null);

		QiQiDb.getInstance().init(this);
		// Stores 2 on large screens and 1 otherwise, as worked out by checkPhoneOrTablet.
		deviceType = checkPhoneOrTablet();
		initFresco();
		
		ShareSDK.initSDK(getApplicationContext());
		
		VolleyManager.initialize(this);
		EventBusManager.getInstance().registerDefault();
		LogUtils.setFileLogPath(FileManager.getDebugPath().getAbsolutePath());
		SugarContext.init(this);
		MSGMananger.initialize();
		
		nativeCrashHandler = new NativeCrashHandler();
		nativeCrashHandler.registerForNativeCrash(this);
		WebManager.init(this);
		initGeTui();
		initAppStatusListener();
		 
		FURenderer.initFURenderer(this);
		
		// Secondary processes carry a different process name, so the IM setup runs only where the
		// name equals the package name; a null name from getCurProcessName also skips it.
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
			IMAppContext.init(this);
			try {
				// registerConversationTemplate is not public API, so it is called via reflection
				Method method = RongContext.class
						.getMethod(
								"registerConversationTemplate",
								IContainerItemProvider.ConversationProvider.class);
				method.setAccessible(true);
				// If this call throws, the exception is printed and the two registrations after it
				// are skipped as well, because they share the try block.
				method.invoke(RongContext.getInstance(),
						new MyPrivateConversationProvider());
				RongIM.registerMessageType(GiftRcMessage.class);
				RongIM.registerMessageTemplate(new GiftRcMessageProvider());
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks for the running process whose pid matches this one and returns its name; returns null
	 * when no entry matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;

			}

		}

		return null;

	}

	private SharedPrefUtil ibDNDSp;

	public void initAppStatusListener() {
		// The do-not-disturb setting is kept in its own preferences file, read on every front/back
		// switch.
		ibDNDSp = new SharedPrefUtil(this, "ib_dnd");
		helper = new AppFrontBackHelper();

		onAppStatusListener = new AppFrontBackHelper.OnAppStatusListener() {
			@Override
			public void onFront() {
				LogUtils.i("liveApplication", "onFront \u524d\u53f0");
				// Read on each transition, so a change to do-not-disturb takes effect at the next
				// switch.
				boolean ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
				// No report is sent while a live broadcast is running; the last argument is 1 on
				// coming to the front and 2 on going to the back.
				if (!isOnLineLive) {
					// 5 while do-not-disturb is on, otherwise 0
					LiveRoomManager.getInstance().getCHSCmdHandler()
							.updateUserState(UserManager.getUserID(), ibDndState ? 5 : 0, 1);
				}
				isBackStatus = false;
			}

			@Override
			public void onBack() {
				LogUtils.i("liveApplication", "onBack \u540e\u53f0");
				// Set before the report here, while onFront clears it after its report;
				// onLowMemory uses it to choose between the background and foreground trim types.
				isBackStatus = true;
				boolean ibDndState = ibDNDSp.getBoolean("ib_dnd_state", false);
				if (!isOnLineLive) {
					LiveRoomManager.getInstance().getCHSCmdHandler()
							.updateUserState(UserManager.getUserID(), ibDndState ? 5 : 0, 2);
				}

			}
		};
		helper.register(this, onAppStatusListener);
	}

	private void initDU() {
		Context ctx = this.getApplicationContext();
		String apikey = "PLACEHOLDER_SHUZILM_API_KEY";

		// The same channel string is passed to Main.go in onCreate.
		channel = "" + Utils.getChannel(this.getApplicationContext(), "channel");
		try {
			Main.init(this.getApplicationContext(), apikey);
			// The query ID arrives later through the listener, so duQueryId keeps its earlier
			// value, empty at start, until the callback runs; an exception from init or the query
			// is printed and startup continues.
			Main.getQueryID(ctx, channel, "2", 1,
					new Listener() {
						@Override
						public void handler(String id) {
							LogUtils.d("shuzilm", "query id: " + id);
							duQueryId = id;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	private void initGeTui() {
		// Notifications count as enabled unless the user stored false.
		boolean openOrclose = getSharedPreferences("ib_notive", Context.MODE_PRIVATE).getBoolean("ib_notive_state", true);
		PushManager.getInstance().initialize(getApplicationContext(), CustomPushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeXinMessageService.class);
		if(!openOrclose){
			// Push is always initialized first and then switched off, so the client registration
			// still happens when the user has disabled notifications.
			PushManager.getInstance().turnOffPush(this);
		}
	}

	/**
	 * Copy-on-write lets trimMemory iterate while trimmables are added or removed from other
	 * threads, without a ConcurrentModificationException.
	 */
	private final List<MemoryTrimmable> mMemoryTrimmables = new CopyOnWriteArrayList<MemoryTrimmable>();

	private void trimMemory(MemoryTrimType trimType) {
		for (MemoryTrimmable trimmable : mMemoryTrimmables) {
			trimmable.trim(trimType);
		}
	}

	private void initFresco() {
		// Fresco registers its own trimmables through this registry, so they end up in
		// mMemoryTrimmables next to the one added below.
		MemoryTrimmableRegistry memoryTrimmableRegistry = new MemoryTrimmableRegistry() {
			@Override
			public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
				mMemoryTrimmables.add(trimmable);
			}

			@Override
			public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
				mMemoryTrimmables.remove(trimmable);
			}
		};
		memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
			@Override
			public void trim(MemoryTrimType trimType) {
				final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
				// Compares by suggested trim ratio, not by the type itself, so any trim type with
				// the same ratio as one of these three also clears the memory caches; other types
				// leave them alone.
				if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
						|| MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
						|| MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio)
				{
					Fresco.getImagePipeline().clearMemoryCaches();
				}
			}
		});
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Downsampling and cache sizes derived from the ActivityManager keep bitmap memory
		// bounded; the registry above is wired in so the trims reach the pipeline.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setDownsampleEnabled(true)
				.setBitmapMemoryCacheParamsSupplier(new FrescoCacheParams(activityManager))
				.setMemoryTrimmableRegistry(memoryTrimmableRegistry)
				.build();
		Fresco.initialize(this, config);
	}


	private boolean showCoinDot;
	private boolean showGiftDot;
	private boolean showPasswordSettingDLG;

	public boolean isShowCoinDot() {
		return showCoinDot;
	}

	public void setShowCoinDot(boolean showCoinDot) {
		this.showCoinDot = showCoinDot;
	}

	public boolean isShowGiftDot() {
		return showGiftDot;
	}
	
	public void setShowGiftDot(boolean showGiftDot) {
		this.showGiftDot = showGiftDot;
	}

	public boolean isShowPasswordSettingDLG() {
		return showPasswordSettingDLG;
	}

	public void setShowPasswordSettingDLG(boolean setShowPasswordSettingDLG) {
		this.showPasswordSettingDLG = setShowPasswordSettingDLG;
	}
	
	public boolean isClickExitAccount() {
		return clickExitAccount;
	}

	public void setClickExitAccount(boolean clickExitAccount) {
		this.clickExitAccount = clickExitAccount;
	}

	@Override
	public boolean finishedInit() {
		return super.finishedInit();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// isBackStatus starts as true, so a low-memory call before the first onFront is treated as
		// a background trim.
		trimMemory(isBackStatus ? MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
				: MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);

		System.gc();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// TRIM_MEMORY_RUNNING_CRITICAL is 15 and TRIM_MEMORY_COMPLETE is 80, so level 15 gives a
		// foreground trim, 80 and above give a background trim, and levels such as 5, 20 or 60
		// trim nothing here.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			trimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
		} else if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
			trimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		helper.unRegister(this);
		SugarContext.terminate();
		nativeCrashHandler.unregisterForNativeCrash();
	}

	public static LiveApplication getInstance() {
		return mInstance;
	}

	@Override
	protected void init() {
		super.init();

		// Both word sources are added before initWords, which builds the filter from them; the
		// file under the app's files directory is read alongside the bundled asset.
		SensitivewordFilter.getInstance().addSensitiveWordsFilePath(getFilesDir() + File.separator + "illegal.lib");
		SensitivewordFilter.getInstance().addSensitiveWordsAssetsPath(SENSITIVE_ASSET_PATH);
		SensitivewordFilter.getInstance().initWords();

	}

	private void initTalkingData() {
		// SDK logging follows the app's debug flag.
		TCAgent.LOG_ON = LogUtils.ISDEBUG;
		String device_channel = Utils.getChannel(this.getApplicationContext(),
				"channel");

		TCAgent.init(this, "PLACEHOLDER_TALKINGDATA_APP_ID", device_channel);
		TalkingDataAppCpa.init(this, "PLACEHOLDER_TALKINGDATA_CPA_APP_ID", device_channel);
		TCAgent.setReportUncaughtExceptions(true);
	}

	private Handler openReceiptPattern;
	private ConfirmDialog openReceiptPatternDialog;

	// 2 for large screens (tablet), 1 otherwise (phone)
	private int checkPhoneOrTablet() {
		// The mask picks out the size bits; large (3) and xlarge (4) count as tablet, while normal
		// (2) or small count as phone.
		boolean isTabletDevice = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

		return isTabletDevice ? 2 : 1;
	}

	public void reportDeviceToken(){
		String clientId = PreferencesUtils.getSharePrefStr(this, "guagua", "key_clientid");
		// Nothing is reported when no client id has been stored under key_clientid in the guagua
		// preferences.
		if(!TextUtils.isEmpty(clientId)){
			systemRequest.reportDeviceToken(clientId, 2);
		}
	}
	
	public void showOpenReceiptPattern(){

	}

	private NativeCrashHandler nativeCrashHandler;
	private AppFrontBackHelper helper;
	private AppFrontBackHelper.OnAppStatusListener onAppStatusListener;
	private boolean clickExitAccount;
	private SystemRequest systemRequest;
	private FaceAndNickNameBean faceAndNickNameBean;
	public FaceAndNickNameBean getFaceAndNickNameBean() {
		return faceAndNickNameBean;
	}

	public void setFaceAndNickNameBean(FaceAndNickNameBean faceAndNickNameBean) {
		this.faceAndNickNameBean = faceAndNickNameBean;
	}

	
}
