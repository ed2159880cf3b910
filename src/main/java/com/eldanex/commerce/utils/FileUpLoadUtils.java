/*
 * Uploads form fields and files in one multipart/form-data POST over HttpURLConnection, blocking
 * the calling thread until the server answers. The body streams straight into the connection: one
 * text part per field, then one binary part per file, then the closing boundary. Only the response
 * code decides success. The callback runs exactly once, after the stream and connection are
 * closed.
 */
package com.eldanex.commerce.utils;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking multipart/form-data upload (log files). The result is reported through the callback
 * before doFilePost returns.
 */
public class FileUpLoadUtils {
	private static final String TAG = "FileUpLoadUtils";
	private static final String LINE_END = "\r\n";

	public interface ResultCallBack {
		void onSuccess();

		void onFail();
	}

	/**
	 * POSTs the text fields and files as multipart/form-data to url (through NetManager.rewriteUrl);
	 * each file goes in a part named by its map key. HTTP 200 is success, anything else (or an
	 * I/O failure) is failure.
	 */
	public static void doFilePost(String url, Map<String, String> params, Map<String, File> files, ResultCallBack callBack) {
		// The boundary is "----" followed by 32 hex digits from a random UUID, so it is unlikely
		// to appear inside file content.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(NetManager.rewriteUrl(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.writeBytes("--" + boundary + LINE_END);
					out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END);
					out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
					// Values are written as UTF-8 bytes, because writeBytes keeps only the low
					// byte of each char and would mangle non-ASCII text. A null value becomes an
					// empty part.
					out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
					out.writeBytes(LINE_END);
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File f = e.getValue();
					out.writeBytes("--" + boundary + LINE_END);
					// This header is encoded as UTF-8 for the same reason, since file names may
					// contain non-ASCII characters.
					out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + f.getName() + "\"" + LINE_END)
							.getBytes("UTF-8"));
					out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
					InputStream in = new FileInputStream(f);
					try {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						// Each file stream is closed even when reading or writing fails; the
						// exception then reaches the outer catch and counts as failure.
						CloseUtils.close(in);
					}
					out.writeBytes(LINE_END);
				}
			}
			out.writeBytes("--" + boundary + "--" + LINE_END);
			out.flush();
			// Reading the response code completes the request. Only 200 counts as success, so 201
			// or a redirect reports onFail.
			int code = conn.getResponseCode();
			ok = code == HttpURLConnection.HTTP_OK;
			if (!ok) {
				LogUtils.e(TAG, "upload to " + url + " failed, http " + code);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "upload to " + url + " failed: " + e);
		} finally {
			CloseUtils.close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (callBack != null) {
			if (ok) {
				callBack.onSuccess();
			} else {
				callBack.onFail();
			}
		}
	}
}
