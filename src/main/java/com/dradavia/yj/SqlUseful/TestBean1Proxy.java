/*
 * Supplies the SQL and the row mapping for TestBean1 beans in the Test table of hundred.db to the
 * IBeanProxy-based DAO layer. It gives the database name, the version and the create statements.
 * It turns a cursor into beans by column position and compiles insert, update and delete
 * statements, binding bean values through one shared helper. Update and delete SQL text is built
 * once per where clause and kept in static maps.
 */
package com.dradavia.yj.SqlUseful;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zt.simpledao.bean.IBeanProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestBean1Proxy implements IBeanProxy<TestBean1> {
    private static final String TABLE = "Test";
    private static final String DATABASE_NAME = "hundred.db";

    /**
     * 列名及其下标
     */
    public static final String id = "id";
    /**
     * The indices are zero-based; bindBeanArg adds 1 because SQLite statement parameters start at
     * 1.
     */
    public static final int id_id = 0;
    public static final String userName = "userName";
    public static final int userName_id = 1;
    public static final String userNumber = "userNumber";
    public static final int userNumber_id = 2;
    /**
     * 表的创建声明
     */
    private static final String[] TABLE_CREATOR = new String[]{
            "create table if not exists Test(id INTEGER, userName TEXT, userNumber TEXT, primary key (id));",
            "create table if not exists ContactsData(scode TEXT, sname TEXT, userListString TEXT, primary key (scode));",
    };
    /**
     * 插入的语句
     */
    private static final String INSERT = "insert into Test (id,userName,userNumber) values(?,?,?);";
    /**
     * 更新的语句
     */
    private static final String UPDATE = "update Test set id=?, userName=?, userNumber=? ";
    /**
     * 删除的语句
     */
    private static final String DELETE = "delete from Test ";
    /**
     * 版本
     */
    private static final int VERSION = 1;
    /**
     * 保存更新数据库的缓存
     */
    private static final HashMap<String, String> CACHE_UPDATE = new HashMap<>();
    /**
     * 保存删除数据库的缓存
     */
    private static final HashMap<String, String> CACHE_DELETE = new HashMap<>();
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
    public Class<TestBean1> getBeanClass() {
        return TestBean1.class;
    }
    @Override
    public List<TestBean1> convertDatabaseToBean(Cursor cursor) {
        List<TestBean1> list = new ArrayList<>();
        // A null cursor yields an empty list; otherwise each row becomes one bean, and the cursor
        // is closed after the last row.
        if(cursor != null) {
            while(cursor.moveToNext()) {
                try {
                    TestBean1 bean = getBeanClass().newInstance();
                    // TODO: 可能需要按表的结构来写
                    TestBean1 t = bean;
                    // Columns are read by position, so the query must return id, userName and
                    // userNumber in that order.
                    t.setId(cursor.getInt(0));
                    t.setUserName(cursor.getString(1));
                    t.setUserNumber(cursor.getString(2));
                    list.add(bean);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return list;
    }
    @Override
    public SQLiteStatement createInsertSQL(SQLiteDatabase database, TestBean1 bean) {
        SQLiteStatement stat = database.compileStatement(INSERT);
        // TODO: 可能需要按表的结构来写
        bindBeanArg(stat, bean);
        return stat;
    }
    @Override
    public SQLiteStatement createUpdateSQL(SQLiteDatabase database, TestBean1 bean, String where, String[] args) {
        // position is one past the last parameter slot, because the three bean values take slots
        // 1-3. For example, where "userName=?" with args {"a"} gives 4, and "a" is bound to slot
        // 4.
        int position = args == null ? 3 : args.length + 3;
        // 根据where获取更新的语句
        String sql = CACHE_UPDATE.get(where);
        // A null or empty where produces no where clause, so the statement applies to every row;
        // the map is keyed on the raw where string, including null.
        if(sql == null) {
            StringBuilder sb = new StringBuilder(UPDATE);
            if(!TextUtils.isEmpty(where)) {
                sb.append(" where ").append(where);
            }
            sql = sb.toString();
            CACHE_UPDATE.put(where, sql);
        }
        SQLiteStatement stat = database.compileStatement(sql);
        // TODO: 可能需要按表的结构来写
        bindBeanArg(stat, bean);
        // Slots 1-3 are already filled by bindBeanArg, so the where arguments start at slot 4.
        int offset = 3;
        for(int i=offset; i<position; i++) {
            stat.bindString(i + 1, args[i - offset]);
        }
        // 返回
        return stat;
    }
    /**
     * 载入参数
     */
    private void bindBeanArg(SQLiteStatement stat, TestBean1 bean1) {
        stat.bindLong(id_id + 1, bean1.getId());
        // A null user name or number is stored as an empty string rather than SQL NULL.
        stat.bindString(userName_id + 1, bean1.getUserName() == null ? "" : bean1.getUserName().toString());
        stat.bindString(userNumber_id + 1, bean1.getUserNumber() == null ? "" : bean1.getUserNumber().toString());

    }
    @Override
    public SQLiteStatement createDeleteSQL(SQLiteDatabase database, String where, String[] args) {
        // 根据where获取删除的语句
        String sql = CACHE_DELETE.get(where);
        // Uses the same caching as update; an empty where deletes every row in Test.
        if(sql == null) {
            StringBuilder sb = new StringBuilder(DELETE);
            if(!TextUtils.isEmpty(where)) {
                sb.append(" where ").append(where);
            }
            sql = sb.toString();
            CACHE_DELETE.put(where, sql);
        }
        SQLiteStatement stat = database.compileStatement(sql);
        // Delete has no bean values, so the where arguments bind from slot 1; a null args binds
        // nothing.
        if(args != null) {
            int position = 0;
            for(String arg : args) {
                stat.bindString(position + 1, arg);
                position ++;
            }
        }
        return stat;
    }
}
