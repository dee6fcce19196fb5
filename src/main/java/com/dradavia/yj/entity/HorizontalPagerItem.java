/*
 * Plain holder for one horizontally paged value, with its name, value and unit kept as strings.
 */
package com.dradavia.yj.entity;

/**
 * 横向翻页数据的一项：名称、数值、单位
 */
public class HorizontalPagerItem {
    public String colname;
    public String colvalue;
    public String colunit;
}
