/*
 * Type-level annotation giving a table name, kept only in source for annotation processing.
 */
package com.zt.simpledao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Table {

    String name();

}
