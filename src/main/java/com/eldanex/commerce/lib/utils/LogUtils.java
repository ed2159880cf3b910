package com.eldanex.commerce.lib.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log wrapper for the whole app. Debug, info and warning lines are printed only while ISDEBUG is
 * on; errors are always printed. Calls that pass writeFile=true are also appended to a daily file
 * under the directory given to setFileLogPath, on a single background thread.
 */
public class LogUtils {
	public static final boolean ISDEBUG = true;

	private static final String DEFAULT_TAG = "LogUtils";
	private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

	private static String sFileLogPath;
	private static ExecutorService sFileExecutor;

	public static void d(String tag, String msg) {
		if (ISDEBUG) {
			Log.d(safeTag(tag), safeMsg(msg));
		}
	}

	/**
	 * Prints only when the given switch (for example LogManager.LOGIN_LOG) is on.
	 */
	public static void d(boolean enabled, String tag, String msg) {
		if (enabled) {
			d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (ISDEBUG) {
			Log.d(safeTag(tag), safeMsg(msg), tr);
		}
	}

	public static void i(String tag, String msg) {
		if (ISDEBUG) {
			Log.i(safeTag(tag), safeMsg(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (ISDEBUG) {
			Log.w(safeTag(tag), safeMsg(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(safeTag(tag), safeMsg(msg));
	}

	public static void e(String tag, String msg, boolean writeFile) {
		e(tag, msg);
		if (writeFile) {
			writeToFile("E", safeTag(tag), safeMsg(msg));
		}
	}

	public static void printStackTrace(Throwable tr) {
		if (tr == null) {
			return;
		}
		Log.e(DEFAULT_TAG, Log.getStackTraceString(tr));
	}

	public static void printStackTrace(Throwable tr, boolean writeFile) {
		printStackTrace(tr);
		if (writeFile && tr != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			pw.flush();
			writeToFile("E", DEFAULT_TAG, sw.toString());
		}
	}

	/**
	 * Sets the directory of the file log and starts its writer thread.
	 */
	public static synchronized void setFileLogPath(String path) {
		sFileLogPath = path;
		if (path != null) {
			new File(path).mkdirs();
			if (sFileExecutor == null || sFileExecutor.isShutdown()) {
				sFileExecutor = Executors.newSingleThreadExecutor();
			}
		}
	}

	/**
	 * Stops the writer thread after the queued lines are written. Later file lines are dropped
	 * until setFileLogPath is called again.
	 */
	public static synchronized void stopFileLogger() {
		if (sFileExecutor != null) {
			sFileExecutor.shutdown();
			sFileExecutor = null;
		}
	}

	private static synchronized void writeToFile(final String level, final String tag, final String msg) {
		final String dir = sFileLogPath;
		if (dir == null || sFileExecutor == null) {
			return;
		}
		final Date now = new Date();
		try {
			sFileExecutor.execute(new Runnable() {
				@Override
				public void run() {
					FileWriter writer = null;
					try {
						String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
						File file = new File(dir, "log_" + day + ".txt");
						// An oversized file is started over rather than grown without bound.
						if (file.length() > MAX_FILE_SIZE) {
							file.delete();
						}
						writer = new FileWriter(file, true);
						String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
						writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
					} catch (Exception e) {
						Log.e(DEFAULT_TAG, "write log file failed: " + e);
					} finally {
						CloseUtils.close(writer);
					}
				}
			});
		} catch (Exception e) {
			// The executor was shut down between the check and the call.
		}
	}

	private static String safeTag(String tag) {
		return tag == null ? DEFAULT_TAG : tag;
	}

	private static String safeMsg(String msg) {
		return msg == null ? "null" : msg;
	}
}
