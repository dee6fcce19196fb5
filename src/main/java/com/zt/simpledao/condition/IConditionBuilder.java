/*
 * Fluent query builder: where and orderby hand off to IWhere or IOrderby, which return here until
 * buildDone or sql yields a Condition.
 */
package com.zt.simpledao.condition;

public interface IConditionBuilder {

    IWhere where(String fieldName);

    IConditionBuilder and();

    Condition buildDone();

    IOrderby orderby(String fieldName);

    IConditionBuilder groupby(String fieldName);

    Condition sql(String selections, String[] selectionArgs, String groupBy, String orderBy);

}
