package com.eldanex.commerce.sdk.utils;

import com.eldanex.commerce.lib.utils.CloseUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives (the web page bundles) with a copy buffer of the given size.
 */
public class ZipUtil {
	private final int bufferSize;

	public ZipUtil(int bufferSize) {
		this.bufferSize = bufferSize > 0 ? bufferSize : 2048;
	}

	/**
	 * Unpacks zipPath into destDir, creating folders as needed. An entry whose path would leave
	 * destDir stops the unpacking with an IOException.
	 */
	public void unZip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		String root = dest.getCanonicalPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buf = new byte[bufferSize];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("zip entry outside target: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out), bufferSize);
				try {
					int n;
					while ((n = zis.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					CloseUtils.close(os);
				}
			}
		} finally {
			CloseUtils.close(zis);
		}
	}
}
