package com.eldanex.commerce.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The picture used for share cards: donwloadImg fetches it in the background into mBitmap, and
 * saveFile writes a finished card to the photos folder.
 */
public class ImgDonwload {
	private static final String TAG = "ImgDonwload";

	/** The last downloaded picture; null until a download finished. */
	public static volatile Bitmap mBitmap;

	/**
	 * Downloads url on a background thread and keeps the decoded picture in mBitmap. The URL goes
	 * through NetManager.rewriteUrl.
	 */
	public static void donwloadImg(Context context, final String url) {
		if (url == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					conn = (HttpURLConnection) new URL(NetManager.rewriteUrl(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						Bitmap bmp = BitmapFactory.decodeStream(in);
						if (bmp != null) {
							mBitmap = bmp;
						}
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "download " + url + " failed: " + e);
				} finally {
					CloseUtils.close(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "ImgDonwload").start();
	}

	/**
	 * Writes the bitmap as JPEG to MediaUtils.KELE_PHOTOS_DIR/&lt;name&gt;.jpg and returns the file
	 * path.
	 */
	public static String saveFile(Bitmap bitmap, String name) throws IOException {
		File dir = new File(MediaUtils.KELE_PHOTOS_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("cannot encode " + file);
			}
			out.flush();
		} finally {
			CloseUtils.close(out);
		}
		return file.getAbsolutePath();
	}
}
