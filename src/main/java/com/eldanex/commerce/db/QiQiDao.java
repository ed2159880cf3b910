/*
 * Base class for table accessors that wraps one SQLiteDatabase handle given to the constructor.
 * Subclasses write through execute and read through query, and they must close the cursors that
 * query returns.
 */
package com.eldanex.commerce.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public abstract class QiQiDao {
    /**
     * Names the accessor kinds that QiQiDb.open accepts.
     */
    public enum Dao {
        ACCOUNT, CACHE, ROOM_HISTORY, SEARCH_HISTORY, GIFT_LIST, NOTICE_TYPE, NOTICE_CATE, MESSAGE, ROOM_CATEGORY, NOVICE_TASK, ;

    }

    private SQLiteDatabase mSqLiteDatabase;

    protected QiQiDao(SQLiteDatabase sqLiteDatabase) {
        mSqLiteDatabase = sqLiteDatabase;
    }

    protected void execute(String sql) throws SQLException {
        mSqLiteDatabase.execSQL(sql);
    }

    protected void execute(String sql, Object[] objs) throws SQLException {
        mSqLiteDatabase.execSQL(sql, objs);
    }


    protected Cursor query(String sql) {
        return mSqLiteDatabase.rawQuery(sql, null);
    }

    protected Cursor query(String sql, String[] args) {
        return mSqLiteDatabase.rawQuery(sql, args);
    }

}
