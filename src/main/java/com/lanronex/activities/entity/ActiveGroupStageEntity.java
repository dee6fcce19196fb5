/*
 * Holds one grouped activity stage for the current user: title, dates, status, counts and a list
 * of StroeGroupEntity groups, each of which carries its own store list. Everything is kept as a
 * String, counts included, and callers convert values as needed. The start and end getters shorten
 * timestamps to their first ten characters for display, while the apply-period getters return
 * values unchanged.
 */
package com.lanronex.activities.entity;

import android.text.TextUtils;

import java.util.List;

public class ActiveGroupStageEntity {

  private String mygroup;//  	组别
  private String title;//  	活动名称
  private String starttime;// 	    开始时间
  private String endtime;//  	结束时间
  /**
   * Reached through getSmallimg and setSmallimg; no accessor uses the name homeimg.
   */
  private String homeimg;//        //活动配图URL
  private String mystatus;// 	自己的参赛状态
  private String sdesc;// 	店描述
  private String pkgold;// 	pk活动标识
  private String applystarttime;//	报名开始时间
  private String applyendtime;//	报名结束时间
  private String applynumber;// 已报名人数
  private String snumber;//	共参赛店铺数
  
  /**
   * Each element holds group totals and that group's StoreListEntity rows.
   */
  private List<StroeGroupEntity> grouplist;//           //组别信息
  
  
  public String getMystatus() {
    return mystatus;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSmallimg() {
    return homeimg;
  }

  public void setSmallimg(String smallimg) {
    this.homeimg = smallimg;
  }

  public void setMystatus(String mystatus) {
    this.mystatus = mystatus;
  }

  public String getPkgold() {
    return pkgold;
  }

  public void setPkgold(String pkgold) {
    this.pkgold = pkgold;
  }

  /**
   * Returns the first ten characters only when the value is eleven or more long, so "yyyy-MM-dd
   * HH:mm:ss" becomes "yyyy-MM-dd"; a ten-character value comes back whole, and null or empty
   * comes back as it is.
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

  /**
   * Shortened exactly like getStarttime; applyendtime and applystarttime get no such trimming.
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

  public String getApplystarttime() {
    return applystarttime;
  }

  public void setApplystarttime(String applystarttime) {
    this.applystarttime = applystarttime;
  }

  public String getApplyendtime() {
    return applyendtime;
  }

  public void setApplyendtime(String applyendtime) {
    this.applyendtime = applyendtime;
  }

  public String getSdesc() {
    return sdesc;
  }

  public void setSdesc(String sdesc) {
    this.sdesc = sdesc;
  }

  public String getApplynumber() {
    return applynumber;
  }

  public void setApplynumber(String applynumber) {
    this.applynumber = applynumber;
  }

  public String getSnumber() {
    return snumber;
  }

  public void setSnumber(String snumber) {
    this.snumber = snumber;
  }

  public List<StroeGroupEntity> getGrouplist() {
    return grouplist;
  }

  public void setGrouplist(List<StroeGroupEntity> grouplist) {
    this.grouplist = grouplist;
  }

  /**
   * Read-only here; no setter is declared for mygroup.
   */
  public String getMygroup() {
    return mygroup;
  }

  
  
}
