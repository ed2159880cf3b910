/*
 * Writes log files into the external-storage log directory, enters the main screen as UID, and
 * follows the backend's mobLogs and mobLogsRefused. Accepted logs are uploaded, their files
 * deleted and the day's upload time saved in the "logCfg" preferences. A log over State.MOBLOG_MAX
 * is refused, and its file stays with no time saved.
 */
package com.eldanex.commerce.main;

import android.content.Context;
import android.os.Environment;

import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen uploads the debug logs left on the device (LogManager) and deletes what the log server took. */
public class LogUploadTest extends MainTestBase {
	private static final long UID = 8000006L;

	/** The directory where the crash handler and LogManager keep their logs. */
	private static File logDir() {
		// mkdirs makes sure the directory exists before files are written into it.
		File dir = new File(Environment.getExternalStorageDirectory(), "keleCrashLogDir");
		dir.mkdirs();
		return dir;
	}

	private static File write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void savedLogsAreUploadedAndDeleted() throws Exception {
		State st = Backend.state();
		// Counts are taken first because the backend state is shared with other tests.
		int before = st.mobLogs.size();
		// The crash handler's log, and an earlier day's exception log whose path LogManager remembered.
		File crash = write(new File(logDir(), "crash_log.txt"), "crash handler log\n");
		File earlier = write(new File(logDir(), "77_crash_" + UID + "_20000101.txt"), "exception log of an earlier day\n");
		Context app = RuntimeEnvironment.getApplication();
		// The earlier log is found only through the path saved under cacheLogFilePath. commit
		// writes it synchronously, before the main screen starts.
		app.getSharedPreferences("logCfg", 0).edit().putString("cacheLogFilePath", earlier.getPath()).commit();

		enterMain(UID);
		// Both logs must arrive, the crash handler's and the remembered earlier one.
		waitFor("both logs uploaded", () -> st.mobLogs.size() == before + 2);
		assertTrue(st.mobLogs.containsAll(Arrays.asList("crash handler log\n", "exception log of an earlier day\n")));
		// An empty directory means both uploaded files were deleted.
		waitFor("the uploaded files deleted", () -> logDir().list().length == 0);
		waitFor("the day's upload noted", () -> app.getSharedPreferences("logCfg", 0).contains("gloableLogUploadTime"));
	}

	@Test
	public void refusedLogStays() throws Exception {
		State st = Backend.state();
		int taken = st.mobLogs.size(), refused = st.mobLogsRefused;
		// 1000 characters over MOBLOG_MAX, so the log server refuses it.
		char[] big = new char[State.MOBLOG_MAX + 1000];
		Arrays.fill(big, 'x');
		File crash = write(new File(logDir(), "crash_log.txt"), new String(big));

		enterMain(UID);
		waitFor("the log server to refuse the log", () -> st.mobLogsRefused == refused + 1);
		// After the refusal the file remains, nothing new is accepted and no upload time is saved.
		assertTrue(crash.exists());
		assertEquals(taken, st.mobLogs.size());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("logCfg", 0).contains("gloableLogUploadTime"));
	}
}
