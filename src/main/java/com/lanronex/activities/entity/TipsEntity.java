/*
 * Holds the text of one activity center notice.
 */
package com.lanronex.activities.entity;

/**
 * 活动中心公告
 */
public class TipsEntity {
  private String content;

  public String getContent() {
    return content;
  }
}
