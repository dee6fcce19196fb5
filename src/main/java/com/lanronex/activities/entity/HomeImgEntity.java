/*
 * Holds one carousel image for the activity center, with the id it points to, its type string and
 * the image address.
 */
package com.lanronex.activities.entity;

/**
 * 活动中心轮播图, type "1" 活动主题, 其余为阶段
 */
public class HomeImgEntity {
  private String id;
  private String type;
  private String homeimg;

  public String getId() {
    return id;
  }
  public String getType() {
    return type;
  }
  public String getHomeimg() {
    return homeimg;
  }
}
