/*
 * Describes one session by id, title, end time, home image and stage status, all kept as strings
 * and exposed through getters only.
 */
package com.lanronex.report.entity;

/**
 * 进场游戏
 */
public class EnterGameEntity {
    private String sid;
    private String title;
    private String endtime;
    private String homeimg;
    private String stagestatus;

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHomeimg() {
        return homeimg;
    }

    public String getStagestatus() {
        return stagestatus;
    }

}
