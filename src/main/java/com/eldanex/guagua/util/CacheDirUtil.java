package com.eldanex.guagua.util;

import com.eldanex.commerce.LiveApplication;

import java.io.File;

/** Where the older screens keep cached files: the app's cache directory. */
public class CacheDirUtil {

	public static File getCacheDir() {
		return LiveApplication.getInstance().getCacheDir();
	}
}
