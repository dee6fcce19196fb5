/*
 * Holds one activity material item with an id, title and link, all read-only strings.
 */
package com.lanronex.activities.entity;

/**
 * 活动资料
 */
public class ActiveInformationEntity {
  private String mid;
  private String title;
  private String url;

  public String getMid() {
    return mid;
  }
  public String getTitle() {
    return title;
  }
  public String getUrl() {
    return url;
  }
}
