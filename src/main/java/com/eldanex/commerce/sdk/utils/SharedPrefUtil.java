package com.eldanex.commerce.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One named SharedPreferences file. put* calls collect changes that are saved by commit();
 * clear() empties the file at once.
 */
public class SharedPrefUtil {
	private final SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;

	public SharedPrefUtil(Context context, String name) {
		mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor editor() {
		if (mEditor == null) {
			mEditor = mSp.edit();
		}
		return mEditor;
	}

	public void putString(String key, String value) {
		editor().putString(key, value);
	}

	public void putInt(String key, int value) {
		editor().putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		editor().putBoolean(key, value);
	}

	/**
	 * Stores a Serializable object as Base64 of its Java serialization, to be read by getObj.
	 */
	public void putObj(String key, Serializable obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			editor().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/** Saves the pending changes; false when the write failed. */
	public boolean commit() {
		if (mEditor == null) {
			return true;
		}
		boolean ok = mEditor.commit();
		mEditor = null;
		return ok;
	}

	/** Removes every entry and saves at once. */
	public void clear() {
		editor().clear();
		commit();
	}

	public String getString(String key, String defValue) {
		return mSp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		try {
			return mSp.getInt(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		try {
			return mSp.getBoolean(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	/** The object stored by putObj under key, or null. */
	public Object getObj(String key) {
		String data = mSp.getString(key, null);
		if (data == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			return ois.readObject();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
