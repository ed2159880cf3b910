package com.eldanex.commerce.lib.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Gift effect archives. An archive "/a/effect.zip" unpacks into the folder "/a/effect" (the path
 * without its extension), which holds either numbered frame images or a Lottie data.json with its
 * images.
 */
public class EffectZip {
	private static final String TAG = "EffectZip";

	/** The folder an archive unpacks to: the path without its extension. */
	private static File targetDir(String zipPath) {
		int dot = zipPath.lastIndexOf('.');
		int slash = Math.max(zipPath.lastIndexOf('/'), zipPath.lastIndexOf('\\'));
		String dir = dot > slash ? zipPath.substring(0, dot) : zipPath + "_unzip";
		return new File(dir);
	}

	/**
	 * True when the archive exists and its folder is missing or empty.
	 */
	public static boolean needDecompress(String zipPath) {
		if (zipPath == null || !new File(zipPath).isFile()) {
			return false;
		}
		File dir = targetDir(zipPath);
		String[] names = dir.list();
		return !dir.isDirectory() || names == null || names.length == 0;
	}

	/**
	 * Unpacks the archive into its folder. Entries that would land outside the folder are skipped.
	 */
	public static void decompressFile(String zipPath) {
		File dir = targetDir(zipPath);
		dir.mkdirs();
		ZipInputStream zis = null;
		try {
			String root = dir.getCanonicalPath() + File.separator;
			zis = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				try {
					int n;
					while ((n = zis.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					CloseUtils.close(os);
				}
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			deleteDir(dir);
		} finally {
			CloseUtils.close(zis);
		}
	}

	/** Removes the file or folder and everything under it. */
	private static void deleteDir(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteDir(c);
			}
		}
		f.delete();
	}

	/**
	 * Paths of the frame images in the archive's folder (a single nested folder is looked into),
	 * in play order: by the number in the file name, then by name.
	 */
	public static List<String> getFileList(String zipPath) {
		List<String> result = new ArrayList<>();
		File dir = targetDir(zipPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return result;
		}
		if (files.length == 1 && files[0].isDirectory()) {
			File[] inner = files[0].listFiles();
			files = inner != null ? inner : new File[0];
		}
		List<File> frames = new ArrayList<>();
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp"))) {
				frames.add(f);
			}
		}
		File[] sorted = frames.toArray(new File[0]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long na = number(a.getName());
				long nb = number(b.getName());
				if (na != nb) {
					return na < nb ? -1 : 1;
				}
				return a.getName().compareTo(b.getName());
			}
		});
		for (File f : sorted) {
			result.add(f.getAbsolutePath());
		}
		return result;
	}

	/** The last run of digits in the name, or -1. */
	private static long number(String name) {
		int end = -1;
		for (int i = name.length() - 1; i >= 0; i--) {
			if (Character.isDigit(name.charAt(i))) {
				end = i;
				break;
			}
		}
		if (end < 0) {
			return -1;
		}
		int start = end;
		while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
			start--;
		}
		try {
			return Long.parseLong(name.substring(start, Math.min(end + 1, start + 18)));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
