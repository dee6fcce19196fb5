/*
 * Data holder with a single public string field, iimg, for one carousel image.
 */
package com.dradavia.yj.entity;

/**
 * 轮播图的一张图片
 */
public class CarouselFigureEntity {
    public String iimg;
}
