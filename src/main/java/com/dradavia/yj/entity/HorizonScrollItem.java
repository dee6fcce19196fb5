/*
 * Plain holder for one horizontal list entry: a display name and an image address.
 */
package com.dradavia.yj.entity;

/**
 * 横向列表的一项
 */
public class HorizonScrollItem {
    public String name;
    public String imageUrl;
}
