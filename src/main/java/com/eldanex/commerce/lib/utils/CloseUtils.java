package com.eldanex.commerce.lib.utils;

import java.io.Closeable;

/**
 * Quiet close for streams, readers and writers; null is allowed.
 */
public class CloseUtils {

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}
}
