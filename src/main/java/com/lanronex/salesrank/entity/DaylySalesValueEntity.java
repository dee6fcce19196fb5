/*
 * Holds one day's sales entry as two strings, a date and an amount, which are read through getters
 * only.
 */
package com.lanronex.salesrank.entity;

/**
 * 某一天的销售额
 */
public class DaylySalesValueEntity {
    private String rdate;
    private String money;

    public String getRdate() {
        return rdate;
    }

    public String getMoney() {
        return money;
    }
}
