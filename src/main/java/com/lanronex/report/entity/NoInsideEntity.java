/*
 * Row data for NoInsideStoreActivity, filled by Gson from the reply; the adapter shows sname,
 * urealname and totalmoney, and never reads scode or uname.
 */
package com.lanronex.report.entity;

/**
 * 未进场游戏门店
 */
public class NoInsideEntity {
    private String scode;
    private String sname;
    private String uname;
    private String urealname;
    private String totalmoney;

    public String getScode() {
        return scode;
    }

    public String getSname() {
        return sname;
    }

    public String getUname() {
        return uname;
    }

    public String getUrealname() {
        return urealname;
    }

    public String getTotalmoney() {
        return totalmoney;
    }
}
