/*
 * Describes one showcase category by id and title, together with the content items already loaded
 * for its first page.
 */
package com.lanronex.storestyle.entity;

import java.util.List;

/**
 * 门店风采标签（分类），带第一页内容
 */
public class LabelEntity {
    private String sid;
    private String title;
    private List<DateContentEntity> datalist;

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public List<DateContentEntity> getDatalist() {
        return datalist;
    }
}
