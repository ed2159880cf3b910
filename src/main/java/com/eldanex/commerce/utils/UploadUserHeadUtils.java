/*
 * Uploads a local image as a multipart POST on a background thread and reports the outcome through
 * OnUploadImgCallback. Each public upload method checks the UploadImg fields and builds a
 * form-field map. It then starts a thread that reads the whole file with readBinaryFile and passes
 * the bytes to doPostSubmitBody. doPostSubmitBody writes the fields and the image as multipart
 * parts, reads and if needed decompresses the response, and reports failures to the callback
 * itself, while the thread reports a successful body with onUploadResult. Callbacks therefore run
 * on the worker thread, not the caller's.
 */
package com.eldanex.commerce.utils;

import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 上传头像工具类
 * 
 */
public class UploadUserHeadUtils {
	public static final String TAG = "UploadUserUtils";

	/**
	 * Fixed endpoints; each URL is passed through NetManager.rewriteUrl before connecting.
	 */
	public static final String UPLOAD_ACHOR_PHOTO = "http://upload.example/user/uploadanchorimg.do";
	public static final String UPLOAD_ANCHOR_CERTIFICATION_PHOTO = "http://upload.example/user/uplinkimg.do";

	public static final String UPLOAD_URL = "http://upload.example/user/avatarupload.do";

	public static final String UPLOAD_URL_BG = "http://upload.example/user/backgroundupload.do";

	/**
	 * Whatever uploadParams.uploadType holds becomes the form field name of the image part.
	 */
	public static final String UPLOAD_TYPE_IMGSMALL = "imgSmall";
	public static final String UPLOAD_TYPE_IMGMid = "imgMid";

	public static final String UPLOAD_TYPE_IMGBIG = "imgBig";

	/**
	 * 图片上传后的回调接口
	 * 
	 * 
	 */
	public interface OnUploadImgCallback {
		/**
		 * Receives the decoded response body on success, or null when the file can't be read or
		 * the request throws.
		 */
		public void onUploadResult(String result);

		/**
		 * Receives the HTTP status when the server answers with anything other than 200.
		 */
		public void onUploadError(int errorCode);
	}

	/**
	 * <p>
	 * 在新线程中读取本地图片并上传为用户头像或背景图,结果通过回调返回
	 * </p>
	 * 
	 * @param uploadParams
	 *            上传参数(用户id,本地路径,图片类型,回调)
	 * @param isHeaderImg
	 *            true为头像，false为背景图
	 * @param isSquare
	 *            头像是否为方形
	 * @return 参数有效并已开始上传返回true,否则返回false
	 */
	public static boolean uploadUserImg(final UploadImg uploadParams, final boolean isHeaderImg,
			final boolean isSquare) {
		// A true return only means the worker thread was started; the outcome arrives later
		// through the callback. uploadParams.userId is only checked here, because the request
		// headers take the id and token from UserManager.
		if (uploadParams == null || uploadParams.userId <= 0 || uploadParams.filePath == null
				|| uploadParams.uploadType == null || uploadParams.callback == null) {
			LogUtils.d(TAG, "CLASS UploadUserUtils,FUNC uploadUserImg()," + "参数uploadParams中有字段为null");
			return false;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", "1");
		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] body_data = readBinaryFile(uploadParams.filePath);
				// imgtype is 1 for a square avatar and 2 for a non-square one; background uploads
				// send no imgtype, only file_type.
				if (isHeaderImg) {
					if (isSquare) {
						// 头像，方形
						params.put("imgtype", "1");
					} else {
						// 头像，非方形
						params.put("imgtype", "2");
					}
					// A null result has already been reported inside doPostSubmitBody, so only a
					// non-null body is passed on here, which keeps a failure from being reported
					// twice.
					String result = doPostSubmitBody(uploadParams, UPLOAD_URL, params, uploadParams.filePath,
							uploadParams.uploadType, body_data, "utf-8");
					if (result != null) {
						uploadParams.callback.onUploadResult(result);
					}
				} else {
					String result = doPostSubmitBody(uploadParams, UPLOAD_URL_BG, params, uploadParams.filePath,
							uploadParams.uploadType, body_data, "utf-8");
					if (result != null) {
						uploadParams.callback.onUploadResult(result);
					}
				}
			}
		}).start();
		return true;
	}

	/**
	 * <p>
	 * 通过post方式上传图片
	 * </p>
	 * 
	 * @param filePath
	 *            本地的地址
	 * @param fileType
	 *            图片类型,作为表单中图片字段名
	 * @param body_data
	 *            图片具体的二进制数据
	 * @param charset
	 *            传递过去的编码方式
	 * @return 服务器返回的内容,出错时返回null
	 */
	private static String doPostSubmitBody(UploadImg uploadParams, String url, Map<String, String> map,
			String filePath, String fileType, byte[] body_data, String charset) {
		// The Content-Type header declares boundary "#", so each part starts with "--#" and the
		// body ends with "--#--".
		final String MPboundary = "--#";
		final String endMpboundary = MPboundary + "--";
		// A null array from readBinaryFile means the file could not be read, so no connection is
		// opened.
		if (body_data == null) {
			uploadParams.callback.onUploadResult(null);
			return null;
		}

		String message = null;
		URL urlObj = null;
		DataOutputStream dos = null;
		BufferedInputStream bis = null;
		HttpURLConnection httpConn = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			urlObj = new URL(com.eldanex.commerce.lib.net.http.NetManager.rewriteUrl(url));
			httpConn = (HttpURLConnection) urlObj.openConnection();
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setRequestMethod("POST");
			httpConn.setUseCaches(false);
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setRequestProperty("Accept", "*/*");
			httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			httpConn.setRequestProperty("Cache-Control", "no-cache");
			httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=#");
			httpConn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; " + ".NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");
			// Identity headers are read from UserManager at send time, not from uploadParams.
			httpConn.setRequestProperty("guagua_id", String.valueOf(UserManager.getUserID()));
			httpConn.setRequestProperty("authtoken", String.valueOf(UserManager.getAuthToken()));
			httpConn.setRequestProperty("oemid", "77");

			httpConn.connect();
			dos = new DataOutputStream(httpConn.getOutputStream());
			/**
			 * 通过map向服务器写入字段*
			 */
			if (null != map && !map.isEmpty()) {
				// Each field becomes one part: file_type=1 is written as "--#", a
				// Content-Disposition line with name="file_type", a blank line, then "1", each
				// line ended by CRLF. Values are URL-encoded first, so writeBytes, which keeps
				// only the low byte of each char, sends them intact.
				for (Map.Entry<String, String> entry : map.entrySet()) {

					String key = entry.getKey();
					String value = map.get(key);
					dos.writeBytes(MPboundary + "\r\n");
					dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
					dos.writeBytes("\r\n");
					dos.writeBytes(URLEncoder.encode(value.toString(), charset));
					dos.writeBytes("\r\n");
				}
			}
			/**
			 * 以byte[]的方式向服务器端写入图片数据*
			 */
			if (body_data != null && body_data.length > 0) {
				dos.writeBytes(MPboundary + "\r\n");
				// Takes the text after the last separator: "/sdcard/pic/head.jpg" gives
				// "head.jpg"; with no separator lastIndexOf returns -1, so the whole path is used.
				String fileName = filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
				// This header goes through getBytes(charset), so a non-ASCII file name keeps its
				// full UTF-8 bytes.
				dos.write(("Content-Disposition: form-data; name=\"" + fileType + "\"; filename=\"" + fileName
						+ "\"" + "\r\n").getBytes(charset));
				// The part type is always image/png, whatever the file holds.
				dos.writeBytes("Content-Type: "+"  image/png"+"\r\n");
				dos.writeBytes("\r\n");
				dos.write(body_data);
				dos.writeBytes("\r\n");
			}
			dos.writeBytes(endMpboundary + "\r\n");
			dos.flush();

			int bufferSize = 1024 * 8;
			byte[] buffer = new byte[bufferSize];
			// A non-200 status goes to onUploadError with the code and returns null without
			// reading the body.
			if (httpConn.getResponseCode() != 200) {
				uploadParams.callback.onUploadError(httpConn.getResponseCode());
				return null;
			} else {
				InputStream in = httpConn.getInputStream();
				String encoding = httpConn.getContentEncoding();
				// Because Accept-Encoding offers gzip and deflate, the stream is wrapped according
				// to Content-Encoding before reading; any other value is read as is.
				if ("gzip".equalsIgnoreCase(encoding)) {
					in = new GZIPInputStream(in);
				} else if ("deflate".equalsIgnoreCase(encoding)) {
					in = new InflaterInputStream(in);
				}
				bis = new BufferedInputStream(in);
				int c = 0;
				while ((c = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, c);
					baos.flush();
				}
			}

			// The full response is decoded with the same charset used for the fields.
			message = new String(baos.toByteArray(), charset);

			return message;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing and disconnecting run on every path, including the success return and the
			// non-200 early return.
			try {
				dos.close();
				bis.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		// Reached only after an exception, so the caller sees a null result.
		uploadParams.callback.onUploadResult(null);
		return null;
	}

	/**
	 * Same flow as the background branch of uploadUserImg, but the caller's imgtype is sent as is
	 * and the target is UPLOAD_ACHOR_PHOTO.
	 */
	public static boolean uploadAnchorPhoto(final UploadImg uploadParams, final String imgtype) {
		if (uploadParams == null || uploadParams.userId <= 0 || uploadParams.filePath == null
				|| uploadParams.uploadType == null || uploadParams.callback == null) {
			LogUtils.d(TAG, "CLASS UploadUserUtils,FUNC uploadUserImg()," + "参数uploadParams中有字段为null");
			return false;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", "1");
		params.put("imgtype", imgtype);
		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] body_data = readBinaryFile(uploadParams.filePath);
				String result = doPostSubmitBody(uploadParams, UPLOAD_ACHOR_PHOTO, params, uploadParams.filePath,
						uploadParams.uploadType, body_data, "utf-8");
				if (result != null) {
					uploadParams.callback.onUploadResult(result);
				}
			}
		}).start();
		return true;
	}

	/**
	 * 
	 * @param url
	 * @param uploadParams
	 * @return
	 */
	public static boolean uploadImage(final String url, final UploadImg uploadParams) {
		if (uploadParams == null || uploadParams.userId <= 0 || uploadParams.filePath == null
				|| uploadParams.uploadType == null || uploadParams.callback == null) {
			LogUtils.d(TAG, "CLASS UploadUserUtils,FUNC uploadUserImg()," + "参数uploadParams中有字段为null");
			return false;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", "1");
		// imgtype defaults to empty; customParams are added afterwards, so they can replace
		// file_type or imgtype.
		params.put("imgtype", "");
		if (null != uploadParams.customParams) {
			params.putAll(uploadParams.customParams);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] body_data = readBinaryFile(uploadParams.filePath);
				String result = doPostSubmitBody(uploadParams, url, params, uploadParams.filePath, uploadParams.uploadType,
						body_data, "utf-8");
				if (result != null) {
					uploadParams.callback.onUploadResult(result);
				}
			}
		}).start();
		return true;
	}

	/**
	 * 上传认证照片
	 * 
	 * @param uploadParams
	 * @param imgtype
	 *            未使用
	 * @param pos
	 * @return
	 */

	public static boolean uploadAnchorCertificationPhoto(final UploadImg uploadParams, final String imgtype,
			final String pos) {
		if (uploadParams == null || uploadParams.userId <= 0 || uploadParams.filePath == null
				|| uploadParams.uploadType == null || uploadParams.callback == null) {
			LogUtils.d(TAG, "CLASS UploadUserUtils,FUNC uploadUserImg()," + "参数uploadParams中有字段为null");
			return false;
		}
		// This form sends opttype and pos instead of file_type and imgtype; the imgtype argument
		// does not reach the request.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("opttype", "1");
		params.put("pos", pos);
		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] body_data = readBinaryFile(uploadParams.filePath);
				String result = doPostSubmitBody(uploadParams, UPLOAD_ANCHOR_CERTIFICATION_PHOTO, params,
						uploadParams.filePath, uploadParams.uploadType, body_data, "utf-8");
				if (result != null) {
					uploadParams.callback.onUploadResult(result);
				}
			}
		}).start();
		return true;
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks; any exception, such as a missing file, is
	 * printed and yields null.
	 */
	public static byte[] readBinaryFile(String filePath) {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(filePath);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 8];
			int c = 0;
			while ((c = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, c);
				baos.flush();
			}

			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (baos != null) {
					baos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
