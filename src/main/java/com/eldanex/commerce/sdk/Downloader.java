package com.eldanex.commerce.sdk;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking file download with resume: when savePath already holds part of the file, only the rest
 * is asked for (HTTP Range) and appended, so a caller that retries after a failure continues where
 * it stopped. The URL goes through NetManager.rewriteUrl like all backend traffic.
 */
public class Downloader {
	private static final String TAG = "Downloader";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Downloads url into savePath. True when the whole file is there.
	 */
	public static boolean exeDownload(String url, String savePath) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			File file = new File(savePath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			long have = file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(NetManager.rewriteUrl(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			boolean append;
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				append = true;
			} else if (code == HttpURLConnection.HTTP_OK) {
				append = false;
			} else if (code == 416 && have > 0) {
				// The saved part is already the whole file.
				return true;
			} else {
				LogUtils.e(TAG, "download " + url + " failed, http " + code);
				return false;
			}
			long expected = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file, append);
			byte[] buf = new byte[8192];
			long got = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				got += n;
			}
			out.flush();
			return expected < 0 || got == expected;
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return false;
		} finally {
			CloseUtils.close(in);
			CloseUtils.close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
