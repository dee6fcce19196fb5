package com.dradavia.yj.entity;

/**
 * 动态表单的一个字段
 */
public class ColumnListEntity {
    /**
     * 1 文本，2 整数，3 小数，4 日期，5 选择
     */
    public int rtype;
    /**
     * Public fields are read directly. The codes for rtype and ismulti are listed above.
     */
    public String colname;
    public String colvalue;
    public String colhint;
    public String colunit;
    public String colcode;
    /**
     * 1 单行输入，其他多行
     */
    public int ismulti;
    public int collength;
}
