/*
 * Contract for inserting beans into, and querying, a single table.
 */
package com.zt.simpledao.dao;

import com.zt.simpledao.condition.Condition;

import java.util.List;

/**
 * 一张表的增删改查
 */
public interface IDAO<T> {

    /**
     * @return 新行的 rowid，主键重复时返回 -1
     */
    long insert(T bean);

    List<T> query(Condition condition);
}
