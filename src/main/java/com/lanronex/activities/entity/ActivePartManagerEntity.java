/*
 * Holds the details of an activity the user takes part in as an area manager: title, dates,
 * description, area count, own rank and score, and a list of ManagerAdapterEntity areas. All
 * values are Strings. The start and end getters shorten timestamps to ten characters, and the
 * other getters return fields unchanged.
 */
package com.lanronex.activities.entity;

import android.text.TextUtils;

import java.util.List;

public class ActivePartManagerEntity {
  //  会员参赛活动详情 区域经理
  private String title;//  	活动名称
  private String starttime;// 	    开始时间
  private String endtime;//  	结束时间
  private String sdesc;//  	简介
  private String anumber;// 	参赛区域数
  private String mystatus;// 	我的参赛状态
  private String myorder;// 	我的排名
  private String myscore;// 	我的评分
  private String homeimg;// 	活动配图URL
  
  /**
   * One ManagerAdapterEntity per area; nothing here creates the list, so it stays null until
   * setArealist is called.
   */
  private List<ManagerAdapterEntity> arealist;
  
  
  public String getHomeimg() {
    return homeimg;
  }

  public void setHomeimg(String homeimg) {
    this.homeimg = homeimg;
  }

  /**
   * Ten characters or fewer, null or empty are returned as they are; longer values are cut to the
   * first ten, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd".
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
   * Trimmed by the same length rule as getStarttime.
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

  public String getAnumber() {
    return anumber;
  }

  public void setAnumber(String anumber) {
    this.anumber = anumber;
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

  public String getMyscore() {
    return myscore;
  }

  public void setMyscore(String myscore) {
    this.myscore = myscore;
  }
 

  public List<ManagerAdapterEntity> getArealist() {
    return arealist;
  }

  public void setArealist(List<ManagerAdapterEntity> arealist) {
    this.arealist = arealist;
  }
  
  
}
