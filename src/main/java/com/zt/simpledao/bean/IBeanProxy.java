/*
 * Describes how one entity type maps onto a table in a named, versioned database file. SQLite3DAO
 * uses it to create that file's tables, to build insert, update and delete statements, and to turn
 * query cursors back into beans.
 */
package com.zt.simpledao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * 实体与表之间的映射：库名、版本、建表语句，以及增删改查的语句
 */
public interface IBeanProxy<T> {

    String getDataBaseName();

    int getDataBaseVersion();

    String getTableName();

    /**
     * 该数据库文件里所有表的建表语句
     */
    String[] getTableCreator();

    Class<T> getBeanClass();

    /**
     * 按建表的列顺序读出实体，读完关闭游标
     */
    List<T> convertDatabaseToBean(Cursor cursor);

    /**
     * The caller executes and closes the returned statement, as SQLite3DAO.insert does.
     */
    SQLiteStatement createInsertSQL(SQLiteDatabase database, T bean);

    SQLiteStatement createUpdateSQL(SQLiteDatabase database, T bean, String where, String[] whereArgs);

    SQLiteStatement createDeleteSQL(SQLiteDatabase database, String where, String[] whereArgs);
}
