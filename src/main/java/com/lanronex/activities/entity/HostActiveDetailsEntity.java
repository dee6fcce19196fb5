/*
 * Holds an mid, title and mdesc string and declares only getters for them.
 */
package com.lanronex.activities.entity;

public class HostActiveDetailsEntity {
  private String mid;
  private String title;
  private String mdesc;
  public String getMid() {
    return mid;
  }
  public String getTitle() {
    return title;
  }
  public String getMdesc() {
    return mdesc;
  }
  
}
