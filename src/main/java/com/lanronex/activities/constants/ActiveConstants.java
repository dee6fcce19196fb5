/*
 * Display labels for the activity status codes 1 to 6 noted beside each constant; ActiveUtil picks
 * one of these for a given code.
 */
package com.lanronex.activities.constants;

public class ActiveConstants {
  
  /**活动状态*/
  public static final String BEFORE_ACTIVE = "筹备中";//  1
  public static final String NO_SIGNUP = "未报名";//  2
  public static final String ALREADY_SIGNUP = "已报名";//  3
  public static final String IN_ACTIVITE = "参赛中";//  4
  public static final String OVER_ACTIVE = "未参赛";//  5
  public static final String NOT_IN_ACTIVE = "比赛结束";//  6
 
}
