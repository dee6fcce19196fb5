/*
 * Maps UserNickEntity beans to rows of the UserNickEntity table in hundred2.db and back. It
 * supplies the DAO base with the database name, version, create statements, a cursor-to-bean
 * converter and compiled insert, update and delete statements. All writers share bindBeanArg,
 * which fills parameters 1 to 3 with uname, uimgurl and nickname in column order, so where-clause
 * arguments for updates start at parameter 4. Update and delete SQL text is cached per where
 * clause in static maps that every instance shares.
 */
package com.lanronex.base.customEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zt.simpledao.bean.IBeanProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserNickEntityProxy implements IBeanProxy<UserNickEntity>{
	
	private static final String DATABASE_NAME = "hundred2.db";
	private static final int VERSION = 1;
	
	private static final String TABLE = "UserNickEntity";
	private static final String[] TABLE_CREATOR = new String[] {
		"create table if not exists " + TABLE + "(uname TEXT, uimgurl TEXT, nickname TEXT, primary key (uname));"
	};
	
	public static final String uname = "uname";
	/**
	 * Column positions used by convertDatabaseToBean; they assume the cursor returns uname,
	 * uimgurl and nickname in this order, as in the create statement.
	 */
	public static final int uname_id = 0;
	
	public static final String uimgurl = "uimgurl";
	public static final int uimgurl_id = 1;
	
	public static final String nickname = "nickname";
	public static final int nickname_id = 2;
	
    private static final String INSERT = "insert into " + TABLE + " (uname,uimgurl,nickname) values(?,?,?);";
    
    /**
     * Every update rewrites all three columns, including the primary key uname, from the bean.
     */
    private static final String UPDATE = "update " + TABLE + " set uname=?, uimgurl=?, nickname=? ";
    /**
     * Keyed by the raw where clause; a null clause and an empty clause both build the unfiltered
     * statement but are stored under separate keys.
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
	public Class<UserNickEntity> getBeanClass() {
		return UserNickEntity.class;
	}

	@Override
	public List<UserNickEntity> convertDatabaseToBean(final Cursor cursor) {
		List<UserNickEntity> beans = new ArrayList<UserNickEntity>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				try {
					// An instantiation failure skips only that row; the loop carries on with the
					// next one.
					UserNickEntity bean = getBeanClass().newInstance();
					bean.setUname(cursor.getString(uname_id));
					bean.setUimgurl(cursor.getString(uimgurl_id));
					bean.setNickname(cursor.getString(nickname_id));
					beans.add(bean);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// The cursor is closed here, so the caller must not use it afterwards; a null cursor
			// yields an empty list.
			cursor.close();
		}
		return beans;
	}

	@Override
	public SQLiteStatement createInsertSQL(final SQLiteDatabase database, final UserNickEntity bean) {
		SQLiteStatement statement = database.compileStatement(INSERT);
		bindBeanArg(statement, bean);
		return statement;
	}
	
	@Override
	public SQLiteStatement createUpdateSQL(final SQLiteDatabase database, final UserNickEntity bean, 
			final String whereClause, final String[] whereArgs) {
		
		// Counts the bean parameters plus the where arguments: with whereArgs {"bob"}, argLength
		// is 4 and the loop below binds "bob" to parameter 4.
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
	
	private void bindBeanArg(final SQLiteStatement statement, final UserNickEntity bean) {
		// Null fields are stored as empty strings, not SQL NULL, so reading them back gives ""
		// rather than null.
		statement.bindString(1, (bean.getUname() == null) ? "" : bean.getUname().toString());
		statement.bindString(2, (bean.getUimgurl() == null) ? "" : bean.getUimgurl().toString());
		statement.bindString(3, (bean.getNickname() == null) ? "" : bean.getNickname().toString());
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
