package com.eldanex.guagua;

import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.modules.util.PrefUtils;
import com.igexin.sdk.PushManager;

/**
 * The older screens' application: the app's own (LiveApplication), plus the SIM operator code
 * those screens read.
 */
public class GuaGuaApplication extends LiveApplication {

	/**
	 * The SIM's operator as the recharge screens know it: "216" China Mobile, "214" China Unicom,
	 * "215" China Telecom, "" unknown (all three are offered).
	 */
	public static String operatorCode = "";

	/** The newest version the server offered (system/checkversion.do). */
	public static class UpdateInfo {
		private String updateUrl = "";

		public String getUpdateUrl() {
			return updateUrl;
		}

		public boolean isUpdateAvailable() {
			return !TextUtils.isEmpty(updateUrl);
		}

		/** As isUpdateAvailable. */
		public boolean hasNewVersion() {
			return isUpdateAvailable();
		}

		/** The download link of a newer version, "" when this one is the newest. */
		public void setUpdateUrl(String url) {
			updateUrl = url == null ? "" : url;
		}
	}

	private final UpdateInfo updateInfo = new UpdateInfo();

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * Applies the push setting saved by the push settings screen ("guagua"/"key_push_setting",
	 * "m|t|s|f|22:00|8:00"): its first field "0" (master switch on) turns pushes off, "1" on.
	 */
	public void applyPushSetting() {
		String setting = PrefUtils.getString(this, "guagua", "key_push_setting");
		if (TextUtils.isEmpty(setting)) {
			return;
		}
		if ("0".equals(setting.split("\\|")[0])) {
			PushManager.getInstance().turnOffPush(this);
		} else {
			PushManager.getInstance().turnOnPush(this);
		}
	}

	/**
	 * A login made on an older screen: the device token is reported for the new account, and the
	 * screens waiting for a login are told (broadcast com.eldanex.action.LOGINSECCESS).
	 */
	public void onUserLogin() {
		AppConfig.loginSucceeded = true;
		reportDeviceToken();
		sendBroadcast(new android.content.Intent("com.eldanex.action.LOGINSECCESS"));
	}

	/** As onUserLogin (the name the registration screen uses). */
	public void onLoginSuccess() {
		onUserLogin();
	}
}
