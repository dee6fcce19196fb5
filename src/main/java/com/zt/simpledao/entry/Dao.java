/*
 * Routes inserts of any bean to a table DAO chosen by the bean's runtime class. getDao loads the
 * class named after the bean class plus "Proxy", instantiates it through its no-argument
 * constructor, and wraps it in an SQLite3DAO whose upgrade hook does nothing. The result is cached
 * per class inside a process-wide singleton.
 */
package com.zt.simpledao.entry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.IDAO;
import com.zt.simpledao.dao.SQLite3DAO;

import java.util.HashMap;
import java.util.Map;

/**
 * 不指定表的入口：按实体类找到同包下的 "实体类名 + Proxy"，写进它的表
 */
public class Dao {

    private static Dao sInstance;

    private final Context mContext;
    private final Map<Class<?>, IDAO<Object>> mDaos = new HashMap<>();

    private Dao(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the application context used; contexts passed later are
     * ignored.
     */
    public static synchronized Dao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Dao(context);
        }
        return sInstance;
    }

    public long insert(Object bean) {
        return getDao(bean.getClass()).insert(bean);
    }

    @SuppressWarnings("unchecked")
    private synchronized IDAO<Object> getDao(Class<?> beanClass) {
        IDAO<Object> dao = mDaos.get(beanClass);
        if (dao == null) {
            IBeanProxy<Object> proxy;
            try {
                // Any failure here, such as a missing class or no accessible no-argument
                // constructor, becomes IllegalArgumentException naming the bean class.
                proxy = (IBeanProxy<Object>) Class.forName(beanClass.getName() + "Proxy").newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no proxy for " + beanClass.getName(), e);
            }
            dao = new SQLite3DAO<Object>(mContext, proxy) {
                @Override
                protected void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // 升级由该表自己的 DAO 处理
                }
            };
            mDaos.put(beanClass, dao);
        }
        return dao;
    }
}
