package com.lanronex.activities.entity;

/**
 * 活动中心公告
 */
public class TipsEntity {
  private String rid;
  private String content;

  public String getRid() {
    return rid;
  }
  public String getContent() {
    return content;
  }
}
