/*
 * One title/score pair in a rule's score list; both values stay as strings.
 */
package com.lanronex.report.entity;

/**
 * 分数 summary 价格列表 成绩条目 实体
 */
public class ScoreEntity {
    private String ptitle;
    private String pscore;

    public String getPtitle() {
        return ptitle;
    }

    public String getPscore() {
        return pscore;
    }
}
