/*
 * One workbench grid cell: an icon resource id, a title, a target class and an index.
 */
package com.dradavia.yj.entity;

/**
 * 工作台宫格的一项
 */
public class WorkGvItem {
    public int iconId;
    public String title;
    public Class<?> cls;
    public int index;
}
