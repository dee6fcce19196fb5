/*
 * Holds one bar-chart group: a left and a right value plus the month label they belong to.
 */
package com.dradavia.yj.entity;

/**
 * 柱状图的一组数据：左右两个值和月份
 */
public class IconShowData {
    private Long leftValue;
    private Long rightValue;
    private String mounth;

    public Long getLeftValue() {
        return leftValue;
    }

    public Long getRightValue() {
        return rightValue;
    }

    /**
     * Both values must be non-null, because Math.max unboxes them and a null would throw
     * NullPointerException.
     */
    public Long getLargerData() {
        return Math.max(leftValue, rightValue);
    }

    public String getMounth() {
        return mounth;
    }
}
