/*
 * Holds the endpoint URLs and the request parameter names that LittleCourseService pairs up for
 * each POST. Each URL joins BaseConstants.baseUrl with a microclass path, and each is followed by
 * the array of names for that request. The concatenation runs once, when the class is first
 * initialised, so every URL keeps the baseUrl value it read at that moment.
 */
package com.lanronex.litlecourse.request;

import com.dradavia.yj.constants.BaseConstants;

/**
 * Fields come in pairs, URL then name array, and LittleCourseService always passes the two members
 * of a pair together.
 */
public class LittleCourseServiceUrl {

    /**
     * 获取首页的课程数据.
     */
    public static String GET_MAIN_COURSE_DATA = BaseConstants.baseUrl + "microclass/mainpage";
    /**
     * The array reference is final, but its entries are shared by every call that uses it.
     */
    public static final String[] GET_MAIN_COURSE_DATA_PARM = new String[]{
            "fcode"
    };



    /**
     * 分页拉取总教室列表信息.
     */
    public static String GET_COURSE_LIST_INFO = BaseConstants.baseUrl + "microclass/listClassroomInfo";
    /**
     * pageid and pagesize carry the paging position and size for the classroom list.
     */
    public static final String[] GET_COURSE_LIST_INFO_PARM = new String[]{
            "fcode", "sid", "keyword", "pageid", "pagesize"
    };


    /**
     * 获得教室信息.
     */
    public static String GET_CLASS_ROOM_INFO = BaseConstants.baseUrl + "microclass/getClassroomInfo";
    /**
     * Only the classroom id and user name are sent.
     */
    public static final String[] GET_CLASS_ROOM_INFO_PARM = new String[]{
            "cid", "uname"
    };


    /**
     * 分页拉取评论列表信息.
     */
    public static String GET_LIST_COMMENT = BaseConstants.baseUrl +  "microclass/listCommentInfo";
    /**
     * Paged like the classroom list, but scoped to one classroom by cid.
     */
    public static final String[] GET_LIST_COMMENT_PARM = new String[]{
            "cid", "uname", "pageid", "pagesize"
    };


    /**
     * 写入观看记录.
     */
    public static String ADD_WATCH_RECORD = BaseConstants.baseUrl + "microclass/addWatchRecord";
    /**
     * The fcode, dcode, scode and uname prefix recurs in several write requests below.
     */
    public static final String[] ADD_WATCH_RECORD_PARM = new String[]{
            "fcode", "dcode", "scode", "uname", "cid", "duration"
    };

    /**
     * 给教室添加喜欢或者不喜欢.
     */
    public static String ADD_CLASSROOM_LIKE = BaseConstants.baseUrl + "microclass/addClassroomLike";
    /**
     * islike carries whether the user likes or dislikes the classroom.
     */
    public static final String[] ADD_CLASSROOM_LIKE_PARM = new String[]{
            "uname", "cid", "islike"
    };


    /**
     * 打赏教室.
     */
    public static String ADD_CLASSROOM_BOUNTY = BaseConstants.baseUrl + "microclass/addClassroomBounty";
    public static final String[] ADD_CLASSROOM_BOUNTY_PARM = new String[]{
            "fcode", "dcode", "scode", "uname", "cid", "money"
    };


    /**
     * 写入评论信息.
     */
    public static String ADD_COMMENT_INFO = BaseConstants.baseUrl + "microclass/addCommentInfo";
    public static final String[] ADD_COMMENT_INFO_PARM = new String[]{
            "fcode", "dcode", "scode", "uname", "cid", "content"
    };


    /**
     * 给评论添加喜欢或者不喜欢.
     */
    public static String ADD_COMMENT_LIKE = BaseConstants.baseUrl + "microclass/addCommentLike";
    /**
     * crid names the comment that is liked, not the classroom.
     */
    public static final String[] ADD_COMMENT_LIKE_PARM = new String[]{
            "uname", "crid", "islike"
    };


    /**
     * 打赏评论.
     */
    public static String ADD_COMMENT_BOUNTY = BaseConstants.baseUrl + "microclass/addCommentBounty";
    /**
     * money carries the bounty amount for the comment.
     */
    public static final String[] ADD_COMMENT_BOUNTY_PARM = new String[]{
            "uname", "crid", "money"
    };


    /**
     * 评论添加回复.
     */
    public static String ADD_COMMENT_REPLY = BaseConstants.baseUrl + "microclass/addCommentReply";
    /**
     * The reply text is sent as content, against the comment given by crid.
     */
    public static final String[] ADD_COMMENT_REPLY_PARM = new String[]{
            "uname", "crid", "content"
    };


    /**
     * 申请教室.
     */
    public static String ADD_CLASSROOM_APPPLY = BaseConstants.baseUrl + "microclass/addClassroomApply";
    /**
     * The same six names as ADD_CLASSROOM_BOUNTY_PARM, money included.
     */
    public static final String[] ADD_CLASSROOM_APPPLY_PARM = new String[]{
            "fcode", "dcode", "scode", "uname", "cid", "money"
    };



}
