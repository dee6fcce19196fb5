/*
 * Provides one shared DAO for the Test table, created lazily from a TestBean1Proxy, and rebuilds
 * that table on a version upgrade.
 */
package com.dradavia.yj.SqlUseful;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.SQLite3DAO;

public class TestBean1DAO extends SQLite3DAO<TestBean1>
{
    private static TestBean1DAO    sInstance;

    public static synchronized TestBean1DAO getInstance(Context context)
    {
        // Because getInstance is synchronized, concurrent first calls create only one instance.
        if (sInstance == null)
        {
            sInstance = new TestBean1DAO(context, new TestBean1Proxy());
        }
        return sInstance;
    }

    private TestBean1DAO(Context context, IBeanProxy<TestBean1> beanProxy)
    {
        super(context, beanProxy);
    }
    @Override
    protected void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and then recreates Test, so any stored rows are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " +"Test");
        db.execSQL("create table if not exists Test(id INTEGER, userName TEXT, userNumber TEXT, primary key (id));");
    }
}
