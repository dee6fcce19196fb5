/*
 * Wraps each course-related server endpoint in a static method that sends an HTTP POST through
 * HttpPostConn.getBaseHttpPost. Every method pairs one URL from LittleCourseServiceUrl with the
 * parameter-name array declared next to it. The caller's requestCode, callback and values are
 * forwarded without change. No state is kept between calls, so the methods can be called in any
 * order. Results arrive only through the StringCallbackListener, tagged with the requestCode the
 * caller chose.
 */
package com.lanronex.litlecourse.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

/**
 * The class has no instance state; every member is a static one-call pass-through, so a new
 * endpoint is added as one more URL and name-array pair plus a method like these.
 */
public class LittleCourseService {

    /**
     * 获取首页的课程数据.
     */
    public static void getMainLittleCourseInfo(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // No checks are made here on the number or order of params, so callers must follow what
        // getBaseHttpPost expects for the name list GET_MAIN_COURSE_DATA_PARM, which declares one
        // name, fcode.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.GET_MAIN_COURSE_DATA,
                LittleCourseServiceUrl.GET_MAIN_COURSE_DATA_PARM,
                callbackListener,
                params);
    }

    /**
     * 分页拉取总教室列表信息.
     */
    public static void getCourseListInfo(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // The matching name array lists five names (fcode, sid, keyword, pageid, pagesize), so the
        // paging values are supplied by the caller on each call.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.GET_COURSE_LIST_INFO,
                LittleCourseServiceUrl.GET_COURSE_LIST_INFO_PARM,
                callbackListener,
                params);
    }

    /**
     * 获得教室信息.
     */
    public static void getClassroomInfo(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // Uses the two names cid and uname.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.GET_CLASS_ROOM_INFO,
                LittleCourseServiceUrl.GET_CLASS_ROOM_INFO_PARM,
                callbackListener,
                params);
    }

    /**
     * 分页拉取评论列表信息.
     */
    public static void getListCommentInfo(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // The comment list is paged the same way as the classroom list, with pageid and pagesize
        // following cid and uname.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.GET_LIST_COMMENT,
                LittleCourseServiceUrl.GET_LIST_COMMENT_PARM,
                callbackListener,
                params);
    }

    /**
     * 写入观看记录.
     */
    public static void addWatchRecord(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // Six names are declared for this call, ending with duration after the shared fcode,
        // dcode, scode, uname and cid.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_WATCH_RECORD,
                LittleCourseServiceUrl.ADD_WATCH_RECORD_PARM,
                callbackListener,
                params);
    }

    /**
     * 给教室添加喜欢或者不喜欢.
     */
    public static void addClassroomLike(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // Targets a classroom by cid; the like or dislike choice travels in the islike value.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_CLASSROOM_LIKE,
                LittleCourseServiceUrl.ADD_CLASSROOM_LIKE_PARM,
                callbackListener,
                params);
    }

    /**
     * 打赏教室.
     */
    public static void addClassroomBounty(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_CLASSROOM_BOUNTY,
                LittleCourseServiceUrl.ADD_CLASSROOM_BOUNTY_PARM,
                callbackListener,
                params);
    }

    /**
     * 写入评论信息.
     */
    public static void addCommentInfo(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // The comment text goes in content, after the same five identifying names used for watch
        // records.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_COMMENT_INFO,
                LittleCourseServiceUrl.ADD_COMMENT_INFO_PARM,
                callbackListener,
                params);
    }

    /**
     * 给评论添加喜欢或者不喜欢.
     */
    public static void addCommentLike(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // Unlike the classroom calls, the comment calls identify their target by crid rather than
        // cid.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_COMMENT_LIKE,
                LittleCourseServiceUrl.ADD_COMMENT_LIKE_PARM,
                callbackListener,
                params);
    }

    /**
     * 打赏评论.
     */
    public static void addCommentBounty(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_COMMENT_BOUNTY,
                LittleCourseServiceUrl.ADD_COMMENT_BOUNTY_PARM,
                callbackListener,
                params);
    }

    /**
     * 评论添加回复.
     */
    public static void addCommentReply(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_COMMENT_REPLY,
                LittleCourseServiceUrl.ADD_COMMENT_REPLY_PARM,
                callbackListener,
                params);
    }

    /**
     * 申请教室.
     */
    public static void addClassroomAppply(Context context, int requestCode, StringCallbackListener callbackListener, Object... params) {
        // Its name array holds the same six names as the classroom bounty array, including money.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                LittleCourseServiceUrl.ADD_CLASSROOM_APPPLY,
                LittleCourseServiceUrl.ADD_CLASSROOM_APPPLY_PARM,
                callbackListener,
                params);
    }


}
