/*
 * Holds one store's detail for a session: store code and name, the person's login and real name, a
 * total score, and per-rule scores as a list of GameRuleEntity, each holding ScoreEntity lines.
 */
package com.lanronex.report.entity;

import java.util.List;

/**
 * 进场游戏 详情
 */
public class EnterGameDetailEntity {
    private String scode;
    private String sname;
    private String uname;
    private String urealname;
    private String totalscore;
    private List<GameRuleEntity> gamerulelist;

    public String getScode() {
        return scode;
    }

    public String getUname() {
        return uname;
    }

    public String getSname() {
        return sname;
    }

    public String getUrealname() {
        return urealname;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public List<GameRuleEntity> getGamerulelist() {
        return gamerulelist;
    }
}
