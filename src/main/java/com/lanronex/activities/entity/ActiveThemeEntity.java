/*
 * Holds the current activity theme with its own dates, image and user status, plus the list of its
 * stages.
 */
package com.lanronex.activities.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心的当前活动主题及其阶段
 */
public class ActiveThemeEntity {
  private String aid;
  private String title;
  private String starttime;
  private String endtime;
  private String smallimg;
  private String mystatus;
  private List<ActiveStageEntity> stagelist;

  public String getTitle() {
    return title;
  }
  public List<ActiveStageEntity> getStagelist() {
    return stagelist;
  }

  /**
   * 把主题本身作为主线加到阶段列表的第一行
   */
  public void addFirst() {
    // A null stage list is created first, so the theme row can always be added.
    if (stagelist == null) {
      stagelist = new ArrayList<>();
    }
    ActiveStageEntity main = new ActiveStageEntity();
    main.setSid(aid);
    main.setTitle(title);
    main.setStarttime(starttime);
    main.setEndtime(endtime);
    main.setSmallimg(smallimg);
    main.setMystatus(mystatus);
    // Inserted at index 0 so the theme appears above its stages; each call adds another copy.
    stagelist.add(0, main);
  }
}
