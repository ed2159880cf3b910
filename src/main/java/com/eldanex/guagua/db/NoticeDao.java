/*
 * Caches notices in one SQLite table, notice, in the guagua database. saveAll wipes and rewrites
 * the table inside a single transaction. queryAll reads every row back into NoticeItem objects in
 * rowid order. Both methods reach the database through db(), which creates one shared open helper
 * on the application instance the first time it is needed. All three static methods lock on the
 * class, so a read here cannot interleave with a save.
 */
package com.eldanex.guagua.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.guagua.bean.NoticeItem;

import java.util.ArrayList;
import java.util.List;

/** The system notices last fetched, kept in the "guagua" database for when the server can't be reached. */
public class NoticeDao {

	private static final String TABLE = "notice";

	/**
	 * The helper is created on first use and kept for the process. The first getWritableDatabase
	 * call runs onCreate to make the table.
	 */
	private static SQLiteOpenHelper helper;

	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(LiveApplication.getInstance(), "guagua", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, type INTEGER, title TEXT, content TEXT, link TEXT,"
							+ " user_id INTEGER, time TEXT, face TEXT)");
				}

				// With the version fixed at 1 this is not called; raising the version passed above
				// without code here leaves existing tables unchanged.
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/** The stored notices, in the order they were saved. */
	public static synchronized ArrayList<NoticeItem> queryAll() {
		ArrayList<NoticeItem> list = new ArrayList<NoticeItem>();
		// Ordering by rowid returns rows in insertion order, which saveAll makes the order of the
		// list it was given.
		Cursor c = db().query(TABLE, null, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				NoticeItem n = new NoticeItem();
				n.id = c.getString(c.getColumnIndex("id"));
				n.type = c.getInt(c.getColumnIndex("type"));
				n.title = c.getString(c.getColumnIndex("title"));
				n.content = c.getString(c.getColumnIndex("content"));
				n.link = c.getString(c.getColumnIndex("link"));
				n.userId = c.getLong(c.getColumnIndex("user_id"));
				n.time = c.getString(c.getColumnIndex("time"));
				n.face = c.getString(c.getColumnIndex("face"));
				list.add(n);
			}
		} finally {
			// The cursor is closed even if reading a column throws.
			c.close();
		}
		return list;
	}

	/** Replaces the stored notices with the given ones. */
	public static synchronized void saveAll(List<NoticeItem> list) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// The delete happens inside the transaction, so the save is all-or-nothing. If
			// anything throws before setTransactionSuccessful, endTransaction rolls back and the
			// old notices stay.
			db.delete(TABLE, null, null);
			for (NoticeItem n : list) {
				ContentValues v = new ContentValues();
				v.put("id", n.id);
				v.put("type", n.type);
				v.put("title", n.title);
				v.put("content", n.content);
				v.put("link", n.link);
				v.put("user_id", n.userId);
				v.put("time", n.time);
				v.put("face", n.face);
				db.insert(TABLE, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
