/*
 * Carries one store-showcase list item as four strings (an id, an image URL, a title and an
 * address), which are exposed only through getters.
 */
package com.lanronex.storestyle.entity;

/**
 * 门店风采列表条目
 */
public class DateContentEntity {
    private String rid;
    private String imgurl;
    private String title;
    private String address;

    public String getRid() {
        return rid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
