/*
 * Reply wrapper for one course's details, held in the data list. Each CourseDetailItem adds
 * lessons in dirlist, plus comments and bounties in the other list fields. Unlike
 * CourseItemEntity, its price is a String and several counts are text, while canlike and canapply
 * are int flags.
 */
package com.lanronex.litlecourse.entity;

import java.util.List;

public class CourseDetailEntity {

    public String result;

    public String msg;

    public List<CourseDetailItem> data;

    public class CourseDetailItem {
        public String sid;
        public String cid;
        public String title;
        public String imgurl;
        public String sdesc;
        public int itype;
        public String price;
        public String ishome;
        public String homeimg;
        public String createby;
        public String createdt;
        public String commentcount;
        public String contenttype;
        public String status;
        public int likecount;
        public int canlike;
        public String duration;
        public String watchcount;
        public int canapply;
        public String livetime;
        public List<DirlistEntity> dirlist;
        public List<CommentItemData> commentlist;
        public List<BountyItem> bountylist;
        public String applycount;
    }
}
