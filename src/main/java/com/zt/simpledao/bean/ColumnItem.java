/*
 * Per-field record built during annotation processing: TypeKind, SQL type, field and column names,
 * index and accessor names.
 */
package com.zt.simpledao.bean;

import com.zt.simpledao.annotation.Column;

import javax.lang.model.type.TypeKind;

public class ColumnItem {
    public TypeKind typeKind;
    public Column.SQLDataType sqlType;
    public String fieldName;
    public String columnName;
    public int index;
    public PropMethodItem getterSetter;

}
