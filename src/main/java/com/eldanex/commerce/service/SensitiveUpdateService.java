/*
 * Keeps a local blocked-word library file and its last-update timestamp in the app's files
 * directory. onCreate registers for event-bus delivery and reads the stored timestamp on a
 * background thread. When a SensitiveLibResolve event arrives on the main thread, a failure or an
 * empty library stops the service at once. A non-empty library is held in static fields, and a
 * writer thread appends it to illegal.lib. Once the words file is written, it replaces
 * illegal.time, reloads SensitivewordFilter and asks the handler to stop the service.
 * setHeartAlarm schedules repeated starts of this service through AlarmManager.
 */
package com.eldanex.commerce.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.SensitiveLibResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.utils.SensitivewordFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [屏蔽词库更新Service]
 */
public class SensitiveUpdateService extends Service implements Handler.Callback {

	/**
	 * 屏蔽词库存放的文件名
	 */
	public static final String FILE_NAME = "illegal.lib";

	/**
	 * 屏蔽词库更新时间存放的文件名
	 */
	private static final String TIMESTAMP_FILE_NAME = "illegal.time";

	/**
	 * 默认从服务器获取所有的屏蔽词库的时间戳
	 */
	private static final long GET_ALL_LIB_TIMESTAMP = 1460685971450L;
	
	private static final String TAG = "SensitiveUpdateService";

	/**
	 * 定时器间隔
	 */
	public static final long INTERVAL = 3600l * 1000l;

	private static final int WHAT_STOP_SERVICE = 1;

	private File mIllegalFile;
	
	private File mIllegalTimeFile;

	private HomeRequest mSystemRequest;

	private Thread mGetTimeStampThread;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d(TAG, "onCreate");
		EventBusManager.getInstance().register(this);
		// The handler is built on the thread running onCreate, so the stop message sent from the
		// writer thread makes stopSelf run on that thread.
		mHandler = new Handler(this);
		mIllegalFile = new File(getIllegalFilePath());
		mSystemRequest = new HomeRequest();
		getLastTimestamp(new GetIllegalTimestampCallBack() {
			@Override
			public void getTimestamp(long timestamp) {
				LogUtils.d(TAG, "getTimestamp : " + timestamp);
			}
		});
	}

	/**
	 * 按间隔定时启动服务
	 * @param time 间隔
	 */
	public static void setHeartAlarm(long time) {
		LogUtils.d(TAG, "setForegroundAlarm");
		// A negative time schedules nothing; zero still reaches setRepeating.
		if (time >= 0) {// 刷新周期0
			Context context = LiveApplication.getInstance();
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(context, SensitiveUpdateService.class);
			// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent for this
			// service, so a second call reschedules instead of adding another alarm.
			PendingIntent padingIntent = PendingIntent.getService(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// RTC alarms fire by wall-clock time without waking the device; the first start is due
			// immediately.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 0,
					time, padingIntent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
		LogUtils.d(TAG, "onDestroy");
	}

	public String getIllegalFilePath() {
		return getFilesDir() + File.separator + FILE_NAME;
	}
	
	public String getIllegalTimeFilePath() {
		return getFilesDir() + File.separator + TIMESTAMP_FILE_NAME;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_STOP_SERVICE:
			stopSelf();
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	private Handler mHandler;

	/**
	 * [获取到屏蔽词库信息后的回调]
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGetSensitiveLib(SensitiveLibResolve libResolve) {
		if (libResolve.isSuccess()) {
			LogUtils.d(TAG, "onGetIllegalLibFinish");
			if (TextUtils.isEmpty(libResolve.lib)) {
				// 说明服务器没有更新
				stopSelf();
			} else {
				// 解析成功,更新文件,重新初始化敏感字库
				mIllegalWordsBuf= libResolve.lib;
				// Both static fields are set here on the main thread before the writer thread
				// starts and reads them.
				sdwIlledalUpdateTime = libResolve.timestamp;
				new SaveSentiveWordToFile().writeSentiveWord();;
			}

		} else {
			LogUtils.d(TAG, "onGetIllegalLibFail");
			stopSelf();
		}
	}

	/**
	 * [Write data]
	 */
	private class SaveSentiveWordToFile implements Runnable {

		private Thread thread;

		private boolean isRunning;

		/**
		 * isRunning stops this instance from starting a second thread while its first one is still
		 * writing.
		 */
		public void writeSentiveWord() {
			LogUtils.d(TAG, "writeSentiveWord");
			if (!isRunning) {
				isRunning = true;
				thread = new Thread(this);
				thread.start();
			}
		}

		@Override
		public void run() {
			LogUtils.d(TAG, "thread start");
			String logDir = getIllegalFilePath();
			File file = new File(logDir);
			
			Utils.createDirs(file.getParentFile());
			FileOutputStream fos = null;
			BufferedWriter writer = null;
			boolean written = false;
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// Append mode keeps the words already in the file; each update adds its words to
				// the end.
				fos = new FileOutputStream(file, true);
				writer = new BufferedWriter(new OutputStreamWriter(fos));
				writer.write(mIllegalWordsBuf.toString()); //往已有的敏感词后面追加
				writer.flush();
				written = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CloseUtils.close(writer);
				CloseUtils.close(fos);
			}
			LogUtils.d(TAG, "thread write data over");
			File timestampFile = new File(getIllegalTimeFilePath());
			FileOutputStream fo = null;
			BufferedWriter bw = null;
			try{
				// The timestamp is replaced only after the words were written, so a failed append
				// leaves the old timestamp in place.
				if (written) {
					//每次更新最后一次更新的时间，都是替换掉
					if(!timestampFile.exists()){
						timestampFile.createNewFile();
					}
					// Opening with append false truncates the file, so it holds only the latest
					// timestamp text.
					fo = new FileOutputStream(timestampFile, false);
					bw = new BufferedWriter(new OutputStreamWriter(fo));
					String time = String.valueOf(sdwIlledalUpdateTime);
					bw.write(time);
					bw.flush();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				CloseUtils.close(bw);
				CloseUtils.close(fo);
			}
			//重新初始化敏感词库
			SensitivewordFilter.getInstance().initWords();
			isRunning = false;
			thread = null;
			// Stopping goes through the handler rather than calling stopSelf from this worker
			// thread.
			mHandler.sendEmptyMessage(WHAT_STOP_SERVICE);
		}
	}

	private static StringBuilder mIllegalWordsBuf;

	/**
	 * Shared between the main-thread event handler and the writer thread; it holds the timestamp
	 * that came with the last library.
	 */
	private static long sdwIlledalUpdateTime;

	private interface GetIllegalTimestampCallBack {
		void getTimestamp(long timestamp);
	}

	private void getLastTimestamp(final GetIllegalTimestampCallBack timeCallBack) {
		if (mIllegalTimeFile == null) {
			mIllegalTimeFile = new File(getIllegalTimeFilePath());
		}
		// A new reader thread starts only when none exists or the last one has finished.
		if (mGetTimeStampThread == null || !mGetTimeStampThread.isAlive()) {
			mGetTimeStampThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The callback runs on this background thread. A missing file, an empty first
					// line or a NumberFormatException all yield GET_ALL_LIB_TIMESTAMP.
					if (!mIllegalTimeFile.exists()) {
						timeCallBack.getTimestamp(GET_ALL_LIB_TIMESTAMP);
					} else {
						BufferedReader br = null;
						String readString = null;
						try {
							// Only the first line is read; for example, a file containing "
							// 1700000000000\n" is trimmed and parsed to 1700000000000.
							br = new BufferedReader(new FileReader(mIllegalTimeFile));
							readString = br.readLine();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							CloseUtils.close(br);
						}
						if (TextUtils.isEmpty(readString)) {
							timeCallBack.getTimestamp(GET_ALL_LIB_TIMESTAMP);
						} else {
							try {
								LogUtils.d(TAG, "Before time :" + readString);
								long timestamp = Utils.parseStr2Long(readString.trim());
								LogUtils.d(TAG, "After time :" + timestamp);
								timeCallBack.getTimestamp(timestamp);
							} catch (NumberFormatException e) {
								timeCallBack.getTimestamp(GET_ALL_LIB_TIMESTAMP);
							} catch (Exception e) {
							}
						}
					}
				}
			});
			mGetTimeStampThread.start();
		}
	}
}
