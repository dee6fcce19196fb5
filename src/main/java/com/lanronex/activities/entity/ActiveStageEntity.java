/*
 * One row in an activity stage list: id, title, dates, the user's status, activity type and a
 * small image URL. The start and end getters trim timestamps to their date part, and every other
 * accessor is plain.
 */
package com.lanronex.activities.entity;

import android.text.TextUtils;

public class ActiveStageEntity {

  private String sid;
  private String title;
  private String starttime;
  private String endtime;
  private String mystatus;
  private String stype;//活动类型
  /**
   * Unlike ActiveGroupStageEntity, this class keeps its own smallimg field instead of mapping it
   * to homeimg.
   */
  private String smallimg;// 小图	
  
  
  public String getSmallimg() {
    return smallimg;
  }
  public void setSmallimg(String smallimg) {
    this.smallimg = smallimg;
  }
  public String getSid() {
    return sid;
  }
  public void setSid(String sid) {
    this.sid = sid;
  }
  /**
   * A value of at least eleven characters is cut to its first ten, for example "yyyy-MM-dd
   * HH:mm:ss" to "yyyy-MM-dd"; shorter, empty or null values pass through.
   */
  public String getStarttime() {
    if (!TextUtils.isEmpty(starttime)) {
      if (starttime.length()>=11) {
        return starttime.substring(0, 10);
      }
      return starttime;
    }
    return starttime;
  }
  public void setStarttime(String starttime) {
    this.starttime = starttime;
  }
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  /**
   * Same ten-character trimming as getStarttime.
   */
  public String getEndtime() {
    if (!TextUtils.isEmpty(endtime)) {
      if (endtime.length()>=11) {
        return endtime.substring(0, 10);
      }
      return endtime;
    }
    return endtime;
  }
  public void setEndtime(String endtime) {
    this.endtime = endtime;
  }
  public String getMystatus() {
    return mystatus;
  }
  public void setMystatus(String mystatus) {
    this.mystatus = mystatus;
  }
  public String getStype() {
    return stype;
  }
  public void setStype(String stype) {
    this.stype = stype;
  }
  
}
