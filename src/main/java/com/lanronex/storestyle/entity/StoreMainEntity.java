/*
 * Plain bean holding two lists, home image entries and label entries, with a getter and setter for
 * each; both lists stay null until their setters are called.
 */
package com.lanronex.storestyle.entity;

import java.util.List;

/**
 * 门店风采实体类
 */

public class StoreMainEntity {
    private List<HomeImgEntity> homelist;

    private List<LabelEntity> labellist;

    public List<HomeImgEntity> getHomelist() {
        return homelist;
    }

    public void setHomelist(List<HomeImgEntity> homelist) {
        this.homelist = homelist;
    }

    public List<LabelEntity> getLabellist() {
        return labellist;
    }

    public void setLabellist(List<LabelEntity> labellist) {
        this.labellist = labellist;
    }
}
