/*
 * One rule inside a session detail: bid and rcode, a display name, and its list of ScoreEntity
 * title/score pairs.
 */
package com.lanronex.report.entity;

import java.util.List;

/**
 * 游戏规则实体
 */
public class GameRuleEntity {

    private String bid;
    private String rcode;
    private String rname;
    private List<ScoreEntity> scorelist;

    public String getBid() {
        return bid;
    }

    public String getRcode() {
        return rcode;
    }

    public String getRname() {
        return rname;
    }

    public List<ScoreEntity> getScorelist() {
        return scorelist;
    }
}
