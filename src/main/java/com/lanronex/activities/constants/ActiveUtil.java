/*
 * Turns a numeric status code string into its display label from ActiveConstants.
 */
package com.lanronex.activities.constants;

public class ActiveUtil {
  /**
   * Each branch compares a constant literal against status, so a null status matches no branch and
   * causes no exception.
   */
  public static String getShowActiveStatus(String status) {
    //返回活动的状态 1.筹备中 2未报 3已报 4参赛中 5未参赛 6结束
    String statusValue = "";
    if ("4".equals(status)) {
      statusValue = ActiveConstants.IN_ACTIVITE;
    } else if ("3".equals(status)) {
      statusValue = ActiveConstants.ALREADY_SIGNUP;
    } else if ("5".equals(status)) {
      statusValue = ActiveConstants.OVER_ACTIVE;
    } else if ("1".equals(status)) {
      statusValue = ActiveConstants.BEFORE_ACTIVE;
    } else if ("2".equals(status)) {
      statusValue = ActiveConstants.NO_SIGNUP;
    } else if ("6".equals(status)) {
      statusValue = ActiveConstants.NOT_IN_ACTIVE;
    }
    
    // Any code outside "1" to "6", null included, returns the empty string; for example "3"
    // returns 已报名 and "6" returns 比赛结束.
    return statusValue;
  }
}
