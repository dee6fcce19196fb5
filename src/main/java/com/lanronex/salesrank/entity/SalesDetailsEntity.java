/*
 * Holds one person's sales detail: a total amount kept as a string and a list of per-day entries,
 * both read-only.
 */
package com.lanronex.salesrank.entity;

import java.util.List;

/**
 * 个人销售额明细：总额和每日销售额
 */
public class SalesDetailsEntity {
    private String totalmoney;
    private List<DaylySalesValueEntity> daylist;

    public String getTotalmoney() {
        return totalmoney;
    }

    public List<DaylySalesValueEntity> getDaylist() {
        return daylist;
    }
}
