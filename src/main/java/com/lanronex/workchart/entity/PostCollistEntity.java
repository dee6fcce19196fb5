/*
 * Pairs a column code with a value, both kept as strings.
 */
package com.lanronex.workchart.entity;

public class PostCollistEntity {
    public String colcode ;
    public String colvalue ;
}
