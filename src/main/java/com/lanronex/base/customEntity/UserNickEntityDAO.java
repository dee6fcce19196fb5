/*
 * Provides one lazily created DAO for the UserNickEntity table, shared across the process, by
 * handing the SQLite3DAO base a UserNickEntityProxy that supplies the database name, schema and
 * statements. When the base invokes onCusUpgrade, the table is dropped and recreated.
 */
package com.lanronex.base.customEntity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.SQLite3DAO;

public class UserNickEntityDAO extends SQLite3DAO<UserNickEntity> {
	
	private static UserNickEntityDAO sInstance;
	
	public static synchronized UserNickEntityDAO getInstance(final Context context) {
		if (sInstance == null) {
			sInstance = new UserNickEntityDAO(context, new UserNickEntityProxy());
		}
		return sInstance;
	}
	
	private UserNickEntityDAO(final Context context, final IBeanProxy<UserNickEntity> proxy) {
		super(context, proxy);
	}

	@Override
	protected void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Dropping first discards every stored row; the create statement that follows matches the
       // proxy's TABLE_CREATOR.
       db.execSQL("DROP TABLE IF EXISTS UserNickEntity");
       db.execSQL("create table if not exists UserNickEntity(uname TEXT, uimgurl TEXT, nickname TEXT, primary key (uname));");
	}
}
