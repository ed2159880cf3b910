/*
 * Lazily created singleton: getInstance builds a QiQiDbImpl on its first call and returns that
 * same object from then on.
 */
package com.eldanex.commerce.db;

import android.content.Context;

public abstract class QiQiDb {
    public abstract void init(Context context);

    public abstract void destroy();

    public abstract QiQiDao open(QiQiDao.Dao dao);

    public static QiQiDb getInstance() {
        if (instance == null)
            instance = new QiQiDbImpl();
        return instance;
    }

    private static QiQiDb instance;
}
