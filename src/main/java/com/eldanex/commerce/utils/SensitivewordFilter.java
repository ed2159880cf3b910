package com.eldanex.commerce.utils;

import android.content.Context;

import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sensitive-word check for nicknames, signatures and chat. Word lists are text files with one
 * word per line (UTF-8): files on disk (the list downloaded by SensitiveUpdateService) and files
 * in the app's assets. initWords() reads all registered lists into a character tree; a text
 * contains a sensitive word when any substring of it is a listed word. Letters are compared
 * without regard to case.
 */
public class SensitivewordFilter implements SensitivewordFilterInterface {
	private static final String TAG = "SensitivewordFilter";
	private static final char REPLACE_CHAR = '*';

	private static SensitivewordFilter sInstance;

	private final List<String> mFilePaths = new ArrayList<>();
	private final List<String> mAssetPaths = new ArrayList<>();
	/** Root of the character tree; replaced as a whole by initWords. */
	private volatile Node mRoot = new Node();

	private static final class Node {
		final Map<Character, Node> next = new HashMap<>();
		boolean end;
	}

	private SensitivewordFilter() {
	}

	public static synchronized SensitivewordFilter getInstance() {
		if (sInstance == null) {
			sInstance = new SensitivewordFilter();
		}
		return sInstance;
	}

	/** Registers a word list on disk (read by initWords; a missing file is skipped). */
	public synchronized void addSensitiveWordsFilePath(String path) {
		if (path != null && !mFilePaths.contains(path)) {
			mFilePaths.add(path);
		}
	}

	/** Registers a word list in the app's assets. */
	public synchronized void addSensitiveWordsAssetsPath(String path) {
		if (path != null && !mAssetPaths.contains(path)) {
			mAssetPaths.add(path);
		}
	}

	/**
	 * (Re)reads every registered list and replaces the word tree.
	 */
	public void initWords() {
		List<String> files;
		List<String> assets;
		synchronized (this) {
			files = new ArrayList<>(mFilePaths);
			assets = new ArrayList<>(mAssetPaths);
		}
		Node root = new Node();
		int count = 0;
		for (String path : files) {
			File f = new File(path);
			if (f.isFile()) {
				try {
					count += load(root, new FileInputStream(f));
				} catch (Exception e) {
					LogUtils.e(TAG, "read " + path + " failed: " + e);
				}
			}
		}
		Context context = BaseApplication.getInstance();
		if (context != null) {
			for (String path : assets) {
				try {
					count += load(root, context.getAssets().open(path));
				} catch (Exception e) {
					LogUtils.e(TAG, "read asset " + path + " failed: " + e);
				}
			}
		}
		mRoot = root;
		LogUtils.d(TAG, "initWords: " + count + " words");
	}

	private static int load(Node root, InputStream in) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		int count = 0;
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String word = line.trim();
				if (word.length() > 0 && word.charAt(0) == '\uFEFF') {
					word = word.substring(1).trim();
				}
				if (word.length() == 0) {
					continue;
				}
				Node node = root;
				for (int i = 0; i < word.length(); i++) {
					char c = Character.toLowerCase(word.charAt(i));
					Node child = node.next.get(c);
					if (child == null) {
						child = new Node();
						node.next.put(c, child);
					}
					node = child;
				}
				node.end = true;
				count++;
			}
		} finally {
			CloseUtils.close(reader);
		}
		return count;
	}

	/** Length of the longest listed word starting at begin, or 0. */
	private int matchAt(Node root, String text, int begin) {
		Node node = root;
		int len = 0;
		for (int i = begin; i < text.length(); i++) {
			node = node.next.get(Character.toLowerCase(text.charAt(i)));
			if (node == null) {
				return len;
			}
			if (node.end) {
				len = i - begin + 1;
			}
		}
		return len;
	}

	@Override
	public boolean isContainSensitiveWord(String content) {
		if (content == null || content.length() == 0) {
			return false;
		}
		Node root = mRoot;
		for (int i = 0; i < content.length(); i++) {
			if (matchAt(root, content, i) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text with every character of every listed word replaced by '*'.
	 */
	@Override
	public String replaceSensitiveWord(String replaceStr) {
		if (replaceStr == null || replaceStr.length() == 0) {
			return replaceStr;
		}
		Node root = mRoot;
		StringBuilder sb = new StringBuilder(replaceStr);
		int i = 0;
		while (i < replaceStr.length()) {
			int len = matchAt(root, replaceStr, i);
			if (len > 0) {
				for (int k = i; k < i + len; k++) {
					sb.setCharAt(k, REPLACE_CHAR);
				}
				i++;
			} else {
				i++;
			}
		}
		return sb.toString();
	}
}
