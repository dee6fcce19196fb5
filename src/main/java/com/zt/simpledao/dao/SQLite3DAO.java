/*
 * Implements IDAO on Android SQLite, delegating SQL text and cursor conversion to an IBeanProxy. A
 * static map keyed by database name shares one SQLiteOpenHelper among all DAOs of that file. The
 * first DAO creates the helper, whose onCreate runs that DAO's table creators; each later DAO
 * opens the database and runs its own creators if sqlite_master lacks its table. Upgrade calls
 * reach only the onCusUpgrade of the DAO that created the helper.
 */
package com.zt.simpledao.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.condition.Condition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于 IBeanProxy 的表操作；同一个数据库文件只打开一次，几个 DAO 共用
 */
public abstract class SQLite3DAO<T> implements IDAO<T> {

    /**
     * Guarded by synchronizing on the map itself; nothing here removes entries, so a helper stays
     * in use for the life of the process.
     */
    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<>();

    private final IBeanProxy<T> mProxy;
    private final SQLiteOpenHelper mHelper;

    protected SQLite3DAO(Context context, IBeanProxy<T> proxy) {
        mProxy = proxy;
        synchronized (HELPERS) {
            SQLiteOpenHelper helper = HELPERS.get(proxy.getDataBaseName());
            if (helper == null) {
                // Uses the application context because the cached helper outlives the caller. A
                // later proxy's version is not used once the helper exists.
                helper = new SQLiteOpenHelper(context.getApplicationContext(), proxy.getDataBaseName(), null, proxy.getDataBaseVersion()) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // Runs on the first open of a new database file, using the proxy of the
                        // DAO that built the helper.
                        for (String sql : mProxy.getTableCreator()) {
                            db.execSQL(sql);
                        }
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        onCusUpgrade(db, oldVersion, newVersion);
                    }
                };
                HELPERS.put(proxy.getDataBaseName(), helper);
            } else {
                // Opening here may itself run onCreate or onUpgrade of the helper built by an
                // earlier DAO.
                SQLiteDatabase db = helper.getWritableDatabase();
                // Looks the table up by name only; a table that already exists is left as it is.
                Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
                        new String[]{proxy.getTableName()});
                try {
                    if (!cursor.moveToFirst()) {
                        for (String sql : proxy.getTableCreator()) {
                            db.execSQL(sql);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            mHelper = helper;
        }
    }

    protected abstract void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public long insert(T bean) {
        SQLiteStatement statement = mProxy.createInsertSQL(mHelper.getWritableDatabase(), bean);
        try {
            // executeInsert returns the new rowid; SQLiteConstraintException from any constraint,
            // not only a duplicate key, becomes -1, and the finally block closes the statement on
            // every path.
            return statement.executeInsert();
        } catch (SQLiteConstraintException e) {
            // 主键已存在
            return -1;
        } finally {
            statement.close();
        }
    }

    /**
     * condition must be non-null; null columns selects every column, and the cursor is handed to
     * the proxy, whose contract closes it.
     */
    @Override
    public List<T> query(Condition condition) {
        // 查询全部列，保持建表时的列顺序
        return mProxy.convertDatabaseToBean(mHelper.getReadableDatabase().query(mProxy.getTableName(), null,
                condition.getSelection(), condition.getSelectionArgs(), condition.getGroupBy(), null, condition.getOrderBy()));
    }
}
