/*
 * Holds an activity joined as a store: title, dates, description, store count, image, and the
 * user's status, rank and score, plus the StoreAdapterEntity rows. All values are Strings. Start
 * and end times come back trimmed to ten characters, and everything else comes back as stored.
 */
package com.lanronex.activities.entity;

import android.text.TextUtils;

import java.util.List;

public class ActiviPartStoreEntity {
  private String title;//活动名称
  private String starttime;//开始时间
  private String endtime;//结束时间
  private String sdesc;//活动简介
  private String snumber;//参赛店铺数
  private String homeimg;// 活动配图URL	
  private String mystatus;//参赛状态
  private String myorder;//排名
  private String myscore;//评分
  /**
   * Stays null until setStorelist is called, so callers must check before iterating.
   */
  private List<StoreAdapterEntity> storelist;


  public String getTitle() {
    return title;
  }

  public String getHomeimg() {
    return homeimg;
  }

  public void setHomeimg(String homeimg) {
    this.homeimg = homeimg;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Values of length eleven or more are cut to the first ten, "yyyy-MM-dd HH:mm" giving
   * "yyyy-MM-dd"; null, empty or shorter values are returned untouched.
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
   * Follows the same trimming rule as getStarttime.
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

  public String getSdesc() {
    return sdesc;
  }

  public void setSdesc(String sdesc) {
    this.sdesc = sdesc;
  }

  public String getSnumber() {
    return snumber;
  }

  public void setSnumber(String snumber) {
    this.snumber = snumber;
  }

  public String getMystatus() {
    return mystatus;
  }

  public void setMystatus(String mystatus) {
    this.mystatus = mystatus;
  }

  public String getMyorder() {
    return myorder;
  }

  public void setMyorder(String myorder) {
    this.myorder = myorder;
  }

  public List<StoreAdapterEntity> getStorelist() {
    return storelist;
  }

  public void setStorelist(List<StoreAdapterEntity> storelist) {
    this.storelist = storelist;
  }

  public String getMyscore() {
    return myscore;
  }

  public void setMyscore(String myscore) {
    this.myscore = myscore;
  }
  

}
