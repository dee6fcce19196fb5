/*
 * Reply holder for a comment list: result, msg and a list of CommentData records.
 */
package com.prirovia.hundred.hundredme.entity;

import java.util.List;

public class MyCommentListEntity {

    public String result;

    public String msg;

    public List<CommentData> data;
    /**
     * Every field, including createdt and the ids, is kept as a String.
     */
    public class CommentData{
       public String content;
        public String title;
        public String imgurl;
        public String uname;
        public String crid;
        public String createdt;
        public String cid;


    }

}
