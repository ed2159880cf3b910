/*
 * Uncaught-exception handler that logs the throwable, appends its stack trace to a crash log on
 * external storage and waits two seconds. After that wait it notifies the optional listener and
 * exits the app, but only when the failing thread matches the main thread id recorded by
 * BaseApplication. The log file is capped by deleting it once it grows past MAX_FILE_SIZE. Device
 * and version details are written only at the start of a fresh file.
 */
package com.eldanex.commerce.lib.widget.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义异常捕获处理
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "DefaultExceptionHandler";
	private OnReceiveErrorListener mOnReceiveErrorListener;
	private Context mContext;
	/**
	 * 500 * 1024 = 512000 bytes; the size is checked before each append, so one crash can push the
	 * file past the limit until the next crash deletes it.
	 */
	private static final long MAX_FILE_SIZE = 500 * 1024;

	public DefaultExceptionHandler(OnReceiveErrorListener listener, Context context) {
		mOnReceiveErrorListener = listener;
		mContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e(TAG, ex.toString(), true);
		LogUtils.printStackTrace(ex, true);

		// 将异常详细信息写入SDCard
		saveException2Scard(ex);
		sendCrashReport(ex);

		// 延时再退出
		try {
			// The two-second pause gives the log writes time to finish before the app is exited.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			LogUtils.printStackTrace(e);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		handleException(thread, ex);
	}

	private void sendCrashReport(Throwable ex) {
	}

	private void saveException2Scard(Throwable ex) {
        // Nothing is written unless external storage is mounted; the log folder is created on
        // first use.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PrintWriter out = null;
            try {
                String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "keleCrashLogDir";
                File logFileFolder = new File(logPath);
                if (!logFileFolder.exists()) {
                    logFileFolder.mkdirs();
                }
                long time = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sdf.format(new Date(time));
                String filePath = logPath + File.separator + "crash_log.txt";
                File logFile = new File(filePath);
                // length() returns 0 for a missing file, so a first crash skips this branch; a
                // file of 600000 bytes is deleted and a new one is started.
                if (logFile.length() > MAX_FILE_SIZE) {
                    //  超过500K，删除该文件
                    if (logFile.exists()) {
                        logFile.delete();
                    }
                    logFile = new File(filePath);
                }
                out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));

                PackageManager packageManager = mContext.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

                out.println("发生异常时间：" + date);
                // The timestamp line is still in the BufferedWriter buffer, so the length read
                // here is that of the file before this append, and the header goes only into an
                // empty file.
                if (logFile.length() == 0) {
                    out.println("应用版本：" + packInfo.versionName);
                    out.println("应用版本号：" + packInfo.versionCode);
                    out.println("android版本号：" + Build.VERSION.RELEASE);
                    out.println("android版本号API：" + Build.VERSION.SDK_INT);
                    out.println("手机制造商:" + Build.MANUFACTURER);
                    out.println("手机型号：" + Build.MODEL);

                }

                ex.printStackTrace(out);
                out.println("");
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
	}

	/**
	 * 添加异常处理
	 *
	 * @param thread
	 * @param ex
	 */
	private void handleException(Thread thread, Throwable ex) {
		String mainThread = BaseApplication.getInstance().mainThreadId;
		// Threads are matched by their toString text against the stored mainThreadId; for any
		// other thread the handler returns after logging without exiting.
		String t = thread.toString();
        //  当前主线程就触发FC
		if (t.equals(mainThread)) {
			if (mOnReceiveErrorListener != null) {
				mOnReceiveErrorListener.onReceiveError(ex);
			}
			BaseApplication.getInstance().exitApp();
		}
	}

	public interface OnReceiveErrorListener {

		void onReceiveError(Throwable ex);
	}

}
