package com.eldanex.commerce.logic;

import com.eldanex.commerce.LiveApplication;

import java.io.File;

/**
 * App file locations.
 */
public class FileManager {
	private static final String DEBUG_DIR = "debug";

	/**
	 * Folder of the debug (file) log: "debug" in the app's external files folder, or in its
	 * internal files folder when external storage is unavailable. Created when missing.
	 */
	public static File getDebugPath() {
		LiveApplication app = LiveApplication.getInstance();
		File base = app.getExternalFilesDir(null);
		if (base == null) {
			base = app.getFilesDir();
		}
		File dir = new File(base, DEBUG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
