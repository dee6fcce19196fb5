/*
 * One comment with its author, counts and nested bounty and reply lists; each ReplyItemData
 * carries only an author and text, with no replies of its own.
 */
package com.lanronex.litlecourse.entity;

import java.util.List;

public class CommentItemData {
    public String uimgurl;
    public String img;
    public String uname;
    public String urealname;
    public String createdt;
    public String crid;
    public String content;
    public int bountycount;
    public int likecount;
    public int canlike;
    public List<BountyItem> bountylist;
    public List<ReplyItemData> replylist;

    public class ReplyItemData {
        public String uimgurl;
        public String uname;
        public String urealname;
        public String content;
    }
}
