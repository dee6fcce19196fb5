/*
 * Field annotation giving a column's SQL type plus an optional primary flag, name and index;
 * SOURCE retention means only annotation processing sees it.
 */
package com.zt.simpledao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface Column {

    boolean primary() default false;

    SQLDataType type();

    String name() default "";

    int index() default -1;

    public enum SQLDataType {
        NULL, INTEGER, REAL, TEXT, BLOB
    }
}
