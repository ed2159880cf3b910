/*
 * Checks once per process for a newer app build and prepares the installer file. getInstance
 * builds the singleton with the installed version name and subscribes it to the event bus;
 * checkUpgrade sends the query with platform "Android" on its first call only. OnVersionInfo
 * handles UpdateDataInfo events on a background thread and retries every second on failure. On
 * success it downloads the package if it is not already on disk, posts an UpgradeMsg with the
 * version and path, and unsubscribes.
 */
package com.eldanex.commerce.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eldanex.commerce.bean.UpdateDataInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeSDK {

	private String versionName;
	private String packageName;
	private HomeRequest mRequest;
	private static UpgradeSDK instance;
	
	public static UpgradeSDK getInstance(Context application) {
		if (instance == null) {
			synchronized (UpgradeSDK.class) {
				if (instance == null) {
					instance = new UpgradeSDK(application);
				}
			}
		}
		return instance;
	}

	private UpgradeSDK(Context application) {
		PackageManager pm = application.getPackageManager();
		packageName = application.getPackageName();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			versionName = "";
		}
		EventBusManager.getInstance().register(this);
	}

	public void checkUpgrade() {
		if (this.mRequest == null) {
			this.mRequest = new HomeRequest();
			queryUpgrade();
		}
	}

	private void queryUpgrade() {
		mRequest.doUpdate("Android", versionName);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void OnVersionInfo(UpdateDataInfo data) {
		if (data.isSuccess()) {
			if (!TextUtils.isEmpty(data.url)) {
				String apk_path = getLocalPath(data);
				if (!new File(apk_path).exists()) {
					downloadFile(data);
				}

				UpgradeMsg msg = new UpgradeMsg(data.ver, apk_path);
				EventBusManager.getInstance().post(msg);
			}
		} else { // 如果失败重新请求
			SystemClock.sleep(1000);
			queryUpgrade();
			return;
		}
		// Reached on success with or without a URL, so an empty URL stops listening without
		// posting any message.
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Package name and version are joined with no separator; for example, com.a.b and 2.0 give
	 * <external storage>/com.a.b2.0.apk.
	 */
	private String getLocalPath(UpdateDataInfo data) {
		return Environment.getExternalStorageDirectory() + "/" + packageName
				+ data.ver + ".apk";
	}
	private String getLocalTemp(UpdateDataInfo data) {
		return Environment.getExternalStorageDirectory() + "/" + packageName
				+ data.ver + ".tmp";
	}

	private void downloadFile(UpdateDataInfo data) {
		String savepath = getLocalTemp(data);
		String apk_path = getLocalPath(data);
		boolean success = false;
		while(!success){ // 一直下载，直到下载成功
			success = Downloader.exeDownload(data.url, savepath);
			if(!success){
				SystemClock.sleep(1000); // 如果失败 停1s
			}
		}
		// The download goes to the .tmp name and is renamed only at the end, so an existing .apk
		// file is a finished download, which is what OnVersionInfo checks for.
		new File(savepath).renameTo(new File(apk_path)); // 下载成功后将临时文件改名为apk
	}

}
