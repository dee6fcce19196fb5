/*
 * Maps ContactsData beans to rows of the ContactsData table in hundred.db and back. It supplies
 * the DAO base with the database name, version, create statements, a cursor-to-bean converter and
 * compiled insert, update and delete statements. Only scode, sname and userListString are
 * persisted, so the bean's user list must be serialised into userListString before writing and
 * parsed back after reading. bindBeanArg fills parameters 1 to 3 for both insert and update;
 * update and delete SQL is cached per where clause in static maps.
 */
package com.lanronex.base.loginBaseEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zt.simpledao.bean.IBeanProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsDataProxy implements IBeanProxy<ContactsData>{
	
	private static final String DATABASE_NAME = "hundred.db";
	private static final int VERSION = 1;
	
	private static final String TABLE = "ContactsData";
	/**
	 * Two tables are created, but every statement in this proxy targets only ContactsData.
	 */
	private static final String[] TABLE_CREATOR = new String[] {
		"create table if not exists Test(id INTEGER, userName TEXT, userNumber TEXT, primary key (id));",
		"create table if not exists " + TABLE + "(scode TEXT, sname TEXT, userListString TEXT, primary key (scode));"
	};
	
	public static final String scode = "scode";
	/**
	 * Column positions read by convertDatabaseToBean, matching the column order of the create
	 * statement.
	 */
	public static final int scode_id = 0;
	
	public static final String sname = "sname";
	public static final int sname_id = 1;
	
	public static final String userListString = "userListString";
	public static final int userListString_id = 2;
	
    private static final String INSERT = "insert into " + TABLE + " (scode,sname,userListString) values(?,?,?);";
    
    /**
     * Updates overwrite all three columns, including the primary key scode.
     */
    private static final String UPDATE = "update " + TABLE + " set scode=?, sname=?, userListString=? ";
    /**
     * Keyed by the raw where clause; null and "" build the same unfiltered SQL under different
     * keys.
     */
    private static final HashMap<String, String> CACHE_UPDATE = new HashMap<String, String>();
    
    private static final String DELETE = "delete from " + TABLE + " ";
    private static final HashMap<String, String> CACHE_DELETE = new HashMap<String, String>();

	@Override
	public String getDataBaseName() {
		return DATABASE_NAME;
	}

	@Override
	public int getDataBaseVersion() {
		return VERSION;
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public String[] getTableCreator() {
		return TABLE_CREATOR;
	}

	@Override
	public Class<ContactsData> getBeanClass() {
		return ContactsData.class;
	}

	@Override
	public List<ContactsData> convertDatabaseToBean(final Cursor cursor) {
		List<ContactsData> beans = new ArrayList<ContactsData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				try {
					ContactsData bean = getBeanClass().newInstance();
					bean.setScode(cursor.getString(scode_id));
					bean.setSname(cursor.getString(sname_id));
					// Only the JSON string is restored here; userlist stays null until
					// covertStringToList runs.
					bean.setUserListString(cursor.getString(userListString_id));
					beans.add(bean);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// Closed here, so callers must not reuse the cursor; a null cursor gives an empty
			// list.
			cursor.close();
		}
		return beans;
	}

	@Override
	public SQLiteStatement createInsertSQL(final SQLiteDatabase database, final ContactsData bean) {
		SQLiteStatement statement = database.compileStatement(INSERT);
		bindBeanArg(statement, bean);
		return statement;
	}
	
	@Override
	public SQLiteStatement createUpdateSQL(final SQLiteDatabase database, final ContactsData bean, 
			final String whereClause, final String[] whereArgs) {
		
		// Where arguments follow the three bean values: with whereArgs {"S01"}, argLength is 4, so
		// "S01" binds to parameter 4.
		int argLength = (whereArgs == null) ? 3 : whereArgs.length + 3;
		String sql = CACHE_UPDATE.get(whereClause);
		if (sql == null) {
			StringBuilder builder = new StringBuilder(UPDATE);
			if (!TextUtils.isEmpty(whereClause)) {
				builder.append(" where ").append(whereClause);
			}
			sql = builder.toString();
			CACHE_UPDATE.put(whereClause, sql);
		}
		
		SQLiteStatement statement = database.compileStatement(sql);
		bindBeanArg(statement, bean);
		for (int i = 3; i < argLength; i++) {
			statement.bindString(i + 1, whereArgs[i - 3]);
		}
		
		return statement;
	}
	
	private void bindBeanArg(final SQLiteStatement statement, final ContactsData bean) {
		statement.bindString(1, (bean.getScode() == null) ? "" : bean.getScode().toString());
		statement.bindString(2, (bean.getSname() == null) ? "" : bean.getSname().toString());
		// Null values become empty strings, so a bean whose list was never serialised stores ""
		// here.
		statement.bindString(3, (bean.getUserListString() == null) ? "" : bean.getUserListString().toString());
	}
	
	@Override
	public SQLiteStatement createDeleteSQL(final SQLiteDatabase database, 
			final String whereClause, final String[] whereArgs) {
		
		String sql = CACHE_DELETE.get(whereClause);
		if (sql == null) {
			StringBuilder builder = new StringBuilder(DELETE);
			if (!TextUtils.isEmpty(whereClause)) {
				builder.append(" where ").append(whereClause);
			}
			sql = builder.toString();
			CACHE_DELETE.put(whereClause, sql);
		}
		
		SQLiteStatement statement = database.compileStatement(sql);
		// Delete binds no bean values, so where arguments start at parameter 1.
		if (whereArgs != null) {
			int index = 0;
			for (String arg : whereArgs) {
				statement.bindString(index + 1, arg);
				index++;
			}
		}
		
		return statement;
	}
}
