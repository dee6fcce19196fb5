/*
 * Groups three lists, tips, home images and activity themes, behind getters only; none is created
 * here, so each stays null unless filled when the object is built.
 */
package com.lanronex.activities.entity;

import java.util.List;

public class MainActiveCenterEntity {
  private List<TipsEntity> tipslist;
  private List<HomeImgEntity> homeimglist;
  private List<ActiveThemeEntity> activitylist;
  
  public List<TipsEntity> getTipslist() {
    return tipslist;
  }
  public List<HomeImgEntity> getHomeimglist() {
    return homeimglist;
  }
  public List<ActiveThemeEntity> getActivitylist() {
    return activitylist;
  }
  
}
