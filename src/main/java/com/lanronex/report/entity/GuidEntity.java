/*
 * One sales guide's login name, real name and total score, all strings read through getters.
 */
package com.lanronex.report.entity;

/**
 * 导购
 */
public class GuidEntity {
    private String uname;
    private String urealname;
    private String totalscore;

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
