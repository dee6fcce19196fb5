/*
 * Provides one lazily created DAO for the ContactsData table, shared across the process, backed by
 * a ContactsDataProxy that supplies the database name, schema and statements. When the base
 * invokes onCusUpgrade, the table is dropped and recreated.
 */
package com.lanronex.base.loginBaseEntity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.SQLite3DAO;

public class ContactsDataDAO extends SQLite3DAO<ContactsData>{
	
	private static ContactsDataDAO sInstance;
	
	public static synchronized ContactsDataDAO getInstance(final Context context) {
		if (sInstance == null) {
			sInstance = new ContactsDataDAO(context, new ContactsDataProxy());
		}
		return sInstance;
	}
	
	private ContactsDataDAO(final Context context, final IBeanProxy<ContactsData> proxy) {
		super(context, proxy);
	}

	@Override
	protected void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Only ContactsData is dropped and recreated; the Test table from the proxy's create list
       // is left as it is.
       db.execSQL("DROP TABLE IF EXISTS ContactsData");
       db.execSQL("create table if not exists ContactsData(scode TEXT, sname TEXT, userListString TEXT, primary key (scode));");
	}
}
