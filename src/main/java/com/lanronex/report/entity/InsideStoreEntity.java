/*
 * A store that has entered a session, with its code and name, the person's login and real name,
 * and a total score; the fields match NoInsideEntity except that score replaces money.
 */
package com.lanronex.report.entity;

/**
 * 进场游戏门店
 */
public class InsideStoreEntity {
    private String scode;
    private String sname;
    private String uname;
    private String urealname;
    private String totalscore;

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

    public String getTotalscore() {
        return totalscore;
    }
}
