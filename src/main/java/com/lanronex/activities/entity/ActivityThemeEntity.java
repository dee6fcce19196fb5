/*
 * Holds the details of one activity theme with its description and materials; the date getters
 * shorten the stored time strings.
 */
package com.lanronex.activities.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 活动主题详情及其资料
 */
public class ActivityThemeEntity {
  private String title;
  private String starttime;
  private String endtime;
  private String adesc;
  private List<ActiveInformationEntity> materiallist;

  public String getTitle() {
    return title;
  }
  public String getStarttime() {
    return cut(starttime);
  }
  public String getEndtime() {
    return cut(endtime);
  }
  public String getAdesc() {
    return adesc;
  }
  public List<ActiveInformationEntity> getMateriallist() {
    return materiallist;
  }

  private static String cut(String time) {
    // Values of 11 or more characters keep only their first 10, so a 19-character timestamp keeps
    // its leading 10; null, empty or shorter values are returned unchanged.
    if (!TextUtils.isEmpty(time) && time.length() >= 11) {
      return time.substring(0, 10);
    }
    return time;
  }
}
