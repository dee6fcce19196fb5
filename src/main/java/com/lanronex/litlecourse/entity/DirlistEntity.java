/*
 * One lesson of a course, with its audio and video URLs.
 */
package com.lanronex.litlecourse.entity;

public class DirlistEntity {
    public String did;
    public String title;
    public String sdesc;
    public String audiourl;
    public String videourl;
    public String audioduration;
}
