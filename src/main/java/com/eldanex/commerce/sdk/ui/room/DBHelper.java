package com.eldanex.commerce.sdk.ui.room;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own SQLite database (the chat store lives in the Sugar database instead). It keeps
 * no tables yet; LiveSDKManager.getDBHelper opens it on first use.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "live_sdk.db";
	public static final int DB_VERSION = 1;

	public DBHelper(Application application) {
		super(application, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
