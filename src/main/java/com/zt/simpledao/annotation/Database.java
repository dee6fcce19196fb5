/*
 * Type-level annotation naming a database and its version; with SOURCE retention it is visible
 * only during compilation.
 */
package com.zt.simpledao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Database {

    String name();

    int version();

}
