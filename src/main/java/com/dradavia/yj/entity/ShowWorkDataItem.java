/*
 * One work-data row, where data_type picks a one-item or a two-item layout.
 */
package com.dradavia.yj.entity;

/**
 * 工作数据的一行：data_type 1 一行一项，0 一行两项
 */
public class ShowWorkDataItem {
    public int data_type;
    public CharSequence workData_1;
    public CharSequence workData_2;
}
