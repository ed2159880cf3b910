package com.eldanex.commerce.sdk.http;

import android.content.Context;
import android.util.Log;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.sdk.bean.ZipResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the effect animation zips (big gifts 6000-6500, level and medal effects) on disk.
 * intialize() asks the server for the package list (RoomRequest.reqGiftAndEnter) and downloads
 * each zip that is not on disk yet into files/effect/&lt;id&gt;.zip. A package is available once
 * its download completed; the effect views play it from getFilePath(id).
 */
public class ResourceTask {
	private static final String TAG = "ResourceTask";
	private static final String DIR_NAME = "effect";

	private static ResourceTask sInstance;

	private ResourceTask() {
	}

	public static synchronized ResourceTask getInstance() {
		if (sInstance == null) {
			sInstance = new ResourceTask();
		}
		return sInstance;
	}

	/** Requests the package list; the missing packages are then downloaded in the background. */
	public static void intialize() {
		ResourceTask task = getInstance();
		EventBusManager.getInstance().register(task);
		new RoomRequest().reqGiftAndEnter("all");
	}

	/** True when the package of this id has been downloaded. */
	public boolean isAvaliable(String id) {
		File file = getFile(id);
		return file != null && file.isFile() && file.length() > 0;
	}

	/** Path of the package zip of this id (whether or not it is there yet), null without storage. */
	public String getFilePath(String id) {
		File file = getFile(id);
		return file == null ? null : file.getAbsolutePath();
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onZipResource(ZipResource resource) {
		EventBusManager.getInstance().unregister(this);
		if (!resource.isSuccess()) {
			Log.w(TAG, "effect list failed: " + resource.getErrorCodeID());
			return;
		}
		for (ZipResource.Item item : resource.list) {
			if (!isAvaliable(item.id)) {
				download(item);
			}
		}
	}

	private void download(ZipResource.Item item) {
		File target = getFile(item.id);
		if (target == null) {
			return;
		}
		File temp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = NetManager.getInstance().openConnection(item.url, null);
			if (conn.getResponseCode() != 200) {
				Log.w(TAG, "download " + item.url + " answered " + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!temp.renameTo(target)) {
				temp.delete();
			}
		} catch (Exception e) {
			Log.w(TAG, "download " + item.url + " failed: " + e);
			temp.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private File getFile(String id) {
		Context context = LiveApplication.getInstance();
		if (context == null || id == null) {
			return null;
		}
		File dir = new File(context.getFilesDir(), DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, id + ".zip");
	}
}
