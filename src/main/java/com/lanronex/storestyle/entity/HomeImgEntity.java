/*
 * Carries one showcase carousel entry, an id and an image string, which are read through getters.
 */
package com.lanronex.storestyle.entity;

/**
 * 门店风采轮播图
 */
public class HomeImgEntity {
    private String rid;
    private String homeimg;

    public String getRid() {
        return rid;
    }

    public String getHomeimg() {
        return homeimg;
    }
}
