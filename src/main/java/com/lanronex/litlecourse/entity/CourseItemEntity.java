/*
 * One course row; the list adapter picks the row text from itype, price, dircount, livetime and
 * contenttype.
 */
package com.lanronex.litlecourse.entity;

public class CourseItemEntity {
    public String cid;
    public String title;
    public String imgurl;
    public int itype;
    public float price;
    public String dircount;
    public String contenttype;
    public String watchcount;
    public String livetime;
}
