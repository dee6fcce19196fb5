/*
 * One bounty entry: an id and an amount, both kept as text.
 */
package com.lanronex.litlecourse.entity;

public class BountyItem {
    public String rid;
    public String money;
}
