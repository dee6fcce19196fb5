/*
 * Holds one entry of the user's activity list: stage id, title, thumbnail, and the user's status,
 * order, score and stage type, all strings exposed through getters only.
 */
package com.lanronex.activities.entity;

/**
 * 我的活动
 */
public class MyActivitiEntity {
  private String sid;
  private String title;
  private String smallimg;
  private String mystatus;
  private String myorder;
  private String myscore;
  private String stype;

  public String getSid() {
    return sid;
  }
  public String getTitle() {
    return title;
  }
  public String getSmallimg() {
    return smallimg;
  }
  public String getMystatus() {
    return mystatus;
  }
  public String getMyorder() {
    return myorder;
  }
  public String getMyscore() {
    return myscore;
  }
  public String getStype() {
    return stype;
  }
}
