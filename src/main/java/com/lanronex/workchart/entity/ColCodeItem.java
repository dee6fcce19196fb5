/*
 * Holds a single column code string and nothing else.
 */
package com.lanronex.workchart.entity;

public class ColCodeItem {
    public String colcode;
}
