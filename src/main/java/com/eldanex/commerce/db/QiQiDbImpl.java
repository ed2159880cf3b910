package com.eldanex.commerce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldanex.commerce.LiveApplication;

/**
 * The SQLite store behind QiQiDb: opens the "live" database through QiQiDatabase and hands out
 * the DAOs. Only the account DAO exists; other keys give null. If a DAO is asked for before
 * init(), the database is opened with the application context when there is one.
 */
public class QiQiDbImpl extends QiQiDb {
	private static final String TAG = "QiQiDbImpl";

	private QiQiDatabase mHelper;
	private SQLiteDatabase mDatabase;

	@Override
	public synchronized void init(Context context) {
		if (mDatabase != null && mDatabase.isOpen()) {
			return;
		}
		try {
			mHelper = new QiQiDatabase(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
			mDatabase = mHelper.getWritableDatabase();
		} catch (Exception e) {
			Log.e(TAG, "cannot open database", e);
			mDatabase = null;
		}
	}

	@Override
	public synchronized void destroy() {
		if (mHelper != null) {
			mHelper.close();
		}
		mHelper = null;
		mDatabase = null;
	}

	@Override
	public synchronized QiQiDao open(QiQiDao.Dao dao) {
		if (mDatabase == null && LiveApplication.getInstance() != null) {
			init(LiveApplication.getInstance());
		}
		if (mDatabase == null || dao == null) {
			return null;
		}
		switch (dao) {
			case ACCOUNT:
				return new QiQiAccountDao(mDatabase);
			default:
				return null;
		}
	}
}
