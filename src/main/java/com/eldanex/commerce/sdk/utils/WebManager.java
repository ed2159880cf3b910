/*
 * Keeps the HTML pages used for room messages up to date. It serves the downloaded copy under
 * DOWN_PATH when that copy holds the message page, and otherwise the copy bundled in the app
 * assets. init reads the local version from version.dat and restores the last server-announced
 * version and zip URL from preferences, and setWebInfoFromServer raises them. Each
 * getRoomMessageUrl call runs checkUpdate, which at most once per two hours starts one
 * UpdateThread when the announced version is newer. That thread downloads the zip, unpacks it and
 * swaps it in place of the old download directory.
 */
package com.eldanex.commerce.sdk.utils;

import android.content.Context;

import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.LiveSDKManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebManager {

	/**
	 * Replaced by init with the version read from version.dat, which is 0 when reading fails;
	 * checkUpdate compares webVer against it.
	 */
	private static int localWebVersion = 2;
	private static String FILE_PREFIX = "file://";
	private static String LOCAL_WEB_ROOT = FILE_PREFIX
			+ "/android_asset/www";
	private static String ROOM_MESSAGE_URL = "/static/messagelive.html";
	private static String LOCAL_ROOM_MESSAGE_URL = LOCAL_WEB_ROOT
			+ ROOM_MESSAGE_URL;
	private static String WEB_VERSION_URL = "/version.dat";
	private static final String DOWN_PATH = "/data/data/com.eldanex.commerce/kelelive/www";

	public static int webVer = 1;
	public static String webDownUrl = "http://pack.example/static/web_pack/1.zip";
	public static String webParams = null;

	private static long lastCheckUpdateTime = 0;
	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms, so update checks run at most once every two hours.
	 */
	private static final long MIN_CHECK_UPDATE_INTERNAL = 2 * 60 * 60 * 1000L;

	/**
	 * The local version must be read first because it is the fallback. For example, a stored
	 * web_ver of 0 makes webVer equal localWebVersion, so checkUpdate finds nothing newer.
	 */
	public static void init(Context context) {
		localWebVersion = getLatestWebVer(context);
		webVer = PreferencesUtils.getSharePrefInt(context, "guagua",
				"web_ver");
		webDownUrl = PreferencesUtils.getSharePrefStr(context, "guagua",
				"web_down_url");
		if (webVer <= 0 || webDownUrl == null) {
			webVer = localWebVersion;
		}
	}

	/**
	 * If the download directory exists without the message page, it is deleted so later calls go
	 * straight to the bundled page. checkUpdate runs on every call but is throttled by time.
	 */
	public static String getRoomMessageUrl() {
		StringBuffer messsageUrl = null;
		File file = new File(DOWN_PATH);
		if (file.exists()) {
			File msgFile = new File(DOWN_PATH + ROOM_MESSAGE_URL);
			if (msgFile.exists()) {
				messsageUrl = new StringBuffer(FILE_PREFIX + DOWN_PATH
						+ ROOM_MESSAGE_URL);
			} else {
				// 下载目录中没有消息页面时删除该目录，改用内置页面
				UpdateThread.deleteFile(file);
				messsageUrl = new StringBuffer(LOCAL_ROOM_MESSAGE_URL);
			}
		} else {
			messsageUrl = new StringBuffer(LOCAL_ROOM_MESSAGE_URL);
		}
		checkUpdate();
		return messsageUrl.toString();
	}

	/**
	 * Reads the first line of the downloaded version.dat, or of www/version.dat in the assets when
	 * no download exists. Any exception is logged and the result stays 0.
	 */
	public static int getLatestWebVer(Context context) {
		int versionInt = 0;

		InputStream inputStream = null;
		BufferedReader reader = null;
		try {
			File versionFile = new File(DOWN_PATH + WEB_VERSION_URL);
			if (versionFile.exists()) {
				reader = new BufferedReader(new FileReader(versionFile));
			}
			else {
				inputStream = context
						.getAssets()
						.open("www" + WEB_VERSION_URL);
				reader = new BufferedReader(new InputStreamReader(inputStream));
			}
			String versionStr = reader.readLine();
			versionInt = Utils.parseStr2Int(versionStr);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		} finally {
			CloseUtils.close(inputStream);
			CloseUtils.close(reader);
		}

		return versionInt;
	}
	
	/**
	 * webParams is always replaced. Version and URL are taken, and persisted under "guagua" for
	 * init, only when strictly newer: with webVer 3, a server value of 3 is ignored and 4 is
	 * stored. No download starts here.
	 */
	public static void setWebInfoFromServer(int webVer, String webDownUrl, String webParams) {
		WebManager.webParams = webParams;
		if (webVer > WebManager.webVer && webDownUrl != null) {
			WebManager.webVer = webVer;
			WebManager.webDownUrl = webDownUrl;
			Context context = LiveSDKManager.getInstance().getApplication();
			PreferencesUtils.putSharePref(context, "guagua",
					"web_ver", webVer);
			PreferencesUtils.putSharePref(context, "guagua",
					"web_down_url", webDownUrl);
		}
	}


	/**
	 * The timestamp is updated before the version comparison, so a check that finds nothing newer
	 * still blocks checks for the next two hours. Because it starts at 0, the first call always
	 * passes.
	 */
	public static void checkUpdate() {
		final long now = System.currentTimeMillis();
		if (now - lastCheckUpdateTime >= MIN_CHECK_UPDATE_INTERNAL) {
			lastCheckUpdateTime = now;
			if (webVer > localWebVersion) {
				startUpdateThread();
			}
		}
	}

	private static UpdateThread updateThread = null;

	/**
	 * updateThread stays non-null while a download runs, so a second check does not start another
	 * thread.
	 */
	private static void startUpdateThread() {
		if (updateThread == null) {
			updateThread = new UpdateThread();
			updateThread.start();
		}
	}

	private static class UpdateThread extends Thread {

		private static final String TAG = "UpdateThread";
		private static final int TIME_OUT = 60000;

		@Override
		public void run() {
			String destPath = "/data/data/com.eldanex.commerce/kelelive";
			// The zip is named after the announced version; for example, webVer 5 gives
			// .../kelelive/5.zip.
			String tempFilePath = destPath + File.separator + webVer + ".zip";
			Utils.createDirs(new File(destPath));
			File tempFile = new File(tempFilePath);
			boolean downResult = false;

			for (int i = 0; i < 3; i++) {
				downResult = downLoadFile(tempFile);
				if (downResult) {
					break;
				}
			}
			// The zip is unpacked only after a successful download and is deleted after the unzip
			// attempt either way.
			if (downResult) {
				unzipFile(tempFile, DOWN_PATH);
                tempFile.delete();
			}

			// Clearing the field lets a later check start a new thread. run leaves localWebVersion
			// unchanged until init reads the new version.dat again.
			updateThread = null;
		}

		/**
		 * Reads webDownUrl at call time and passes it through NetManager.rewriteUrl. Connect and
		 * read each time out after 60 seconds. On any exception the partial file is deleted and
		 * false is returned.
		 */
		private boolean downLoadFile(File file) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				if(file.exists()) {
					file.delete();
				}

				URL url = new URL(com.eldanex.commerce.lib.net.http.NetManager.rewriteUrl(webDownUrl));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setConnectTimeout(TIME_OUT);
				con.setReadTimeout(TIME_OUT);
				con.connect();

				is = con.getInputStream();
				fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				
				return true;
			} catch (Exception e) {
				LogUtils.e(TAG, "download error:" + e.toString());
				file.delete();
			} finally {
				CloseUtils.close(fos);
				CloseUtils.close(is);
			}
			return false;
		}

		/**
		 * The trailing separator is stripped so that "_temp" lands on the folder name: ".../www/"
		 * becomes ".../www_temp". If unZip throws, the old directory is left untouched.
		 */
		private static boolean unzipFile(File zip, String destPath) {
			boolean result = false;
			try {
				String destFolder = (destPath);
				if (destFolder.endsWith(File.separator)) {
					destFolder = destFolder.substring(0,
							destFolder.length() - 1);
				}
				File destFolderFile = new File(destFolder);

				// 先解压到临时目录，再重命名为目标目录
				ZipUtil zipUtil = new ZipUtil(2048);
				String tempDestFolder = destFolder + "_temp";
				zipUtil.unZip(zip.getAbsolutePath(), tempDestFolder);

				deleteFile(destFolderFile);
				new File(tempDestFolder).renameTo(destFolderFile);
				result = true;
			} catch (Exception e) {
				LogUtils.e(TAG, "unzip error:" + e.toString());
			}
			return result;
		}

		/**
		 * Recurses depth-first so each directory is emptied before File.delete is called on it,
		 * since that call only removes empty directories.
		 */
		private static void deleteFile(File file) {
			if (file.exists()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile((files[i]));
					}
				}
				file.delete();
			}
		}
	}

}
