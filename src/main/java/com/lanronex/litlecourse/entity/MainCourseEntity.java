/*
 * Home page reply: each data item bundles labels with titles and images, home entries that pair a
 * course id with an image, and a course list that reuses CourseItemEntity rows.
 */
package com.lanronex.litlecourse.entity;

import java.util.List;

public class MainCourseEntity {
    public String result;
    public String msg;
    public List<MainCourseDataItem> data;

    public class MainCourseDataItem {
        public List<LabelListItem> labellist;
        public List<HomeTitleItem> homelist;
        public List<CourseItemEntity> classlist;
    }

    public class LabelListItem {
        public String sid;
        public String title;
        public String imgurl;
    }

    public class HomeTitleItem {
        public String cid;
        public String homeimg;
    }

}
