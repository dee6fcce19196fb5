/*
 * Holds one row of the area manager ranking: picture address, real name, account name and
 * location, exposed through getters only.
 */
package com.lanronex.activities.entity;

/**
 * 区域经理排名
 */
public class ManagerAdapterEntity {
  private String url;
  private String urealname;
  private String uname;
  private String location;

  public String getUrl() {
    return url;
  }
  public String getUrealname() {
    return urealname;
  }
  public String getUname() {
    return uname;
  }
  public String getLocation() {
    return location;
  }
}
