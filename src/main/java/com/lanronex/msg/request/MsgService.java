package com.lanronex.msg.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

/**
 * 消息相关Service
 */
public class MsgService {

    /**
     *    获取系统消息列表
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getSystemMsgList(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        // Every method in this class passes a URL and its parameter-name array to
        // HttpPostConn.getBaseHttpPost along with parms. The values in parms are expected in the
        // same order as the names in the matching _PARM array, so callers must follow that order.
        // accessid is passed through with the response listener unchanged.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.SYSTEM_MSG_LIST, MsgUrl.SYSTEM_MSG_LIST_PARM, respointr, parms);
    }

    /**
     * 获取系统消息详情
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getSystemMsgDetails(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.SYSTEM_MSG_DETAILS, MsgUrl.SYSTEM_MSG_DETAILS_PARM, respointr, parms);
    }

    /**
     * 获取群列表
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void ListGroupinfo(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Takes paging values in the order pageid, pagesize.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.GROUP_LIST, MsgUrl.GROUP_LIST_PARM, respointr, parms);
    }

    /**
     * 创建群
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void CreateGroup(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Values go in the order uname, gname, gdesc, gset, matching CREATE_GROUP_PARM.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.CREATE_GROUP, MsgUrl.CREATE_GROUP_PARM, respointr, parms);
    }

    /**
     * 获取群信息
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getGroupInfo(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.GET_GROUP_INFO, MsgUrl.GET_GROUP_INFO_PARM, respointr, parms);
    }

    /**
     * 获取群成员
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getGroupUser(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Four values: gid, keyword, pageid, pagesize; callers with no keyword still have to fill
        // that position.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.GROUP_USER, MsgUrl.GROUP_USER_PARM, respointr, parms);
    }

    /**
     * 批量添加群成员成员
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void addGroupUser(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Posts to the batch endpoint with gid and userlist; the single-user ADD_GROUP_USER URL is
        // not used by this class.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.ADD_GROUP_USER_BATCH, MsgUrl.ADD_GROUP_USER_BATCH_PARM, respointr, parms);
    }

    /**
     * 批量删除群成员成员
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void deleteGroupUser(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Batch removal with gid and userlist; deleteSingleGroupUser below removes one member by
        // targetuname instead.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.DELETE_GROUP_USER, MsgUrl.DELETE_GROUP_USER_PARM, respointr, parms);
    }

    /**
     * 查询用户列表
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void queryUserList(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Seven values in order: gid, fcode, uname, qtype, keyword, pageid, pagesize. Leaving out
        // an early one shifts every later value onto the wrong name.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.QUERY_USER_LIST, MsgUrl.QUERY_USER_LIST_PARM, respointr, parms);
    }

    /**
     * 查询用户详细
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void queryUserDetails(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Unlike most calls here this goes to the config path rather than message; values are
        // uname then targetuname.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.QUERY_USER_DETAILS, MsgUrl.QUERY_USER_DETAILS_PARM, respointr, parms);
    }

    /**
     * 删除群
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void deleteGroup(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.DELETE_GROUP, MsgUrl.DELETE_GROUP_PARM, respointr, parms);
    }

    /**
     * 删除某个群成员
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void deleteSingleGroupUser(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.DELETE_GROUP_USER_SINGLE, MsgUrl.DELETE_GROUP_USER_SINGLE_PARM, respointr, parms);
    }

    /**
     * 修改群内昵称
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void modifiedGroupNick(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Values are gid, targetuname, nickname in that order.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.MODIFIED_GROUP_NICK, MsgUrl.MODIFIED_GROUP_NICK_PARM, respointr, parms);
    }

    /**
     * 修改群信息
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void modifiedGroupInfos(Context context, int accessid, StringCallbackListener respointr, Object... parms){
        // Same order as creation but with gid in place of uname: gid, gname, gdesc, gset.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.MODIFIED_GROUP_DETAILS, MsgUrl.MODIFIED_GROUP_DETAILS_PARM, respointr, parms);
    }

    /**
     * 获取通讯录列表
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getAddressBookList(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        // Takes only dcode and also uses the config path.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.GET_ADDRESS_BOOK_LIST, MsgUrl.GET_ADDRESS_BOOK_LIST_PARM, respointr, parms);
    }

    /**
     * 获取我的好友列表
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getMyFriends(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        // Values: uname, keyword, pageid, pagesize.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.MY_FRIEND_LIST, MsgUrl.MY_FRIEND_LIST_PARM, respointr, parms);
    }

    /**
     * 添加好友
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void addFriends(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.ADD_FRIEND, MsgUrl.ADD_FRIEND_PARM, respointr, parms);
    }

    /**
     * 删除好友
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void deleteFriends(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.DELETE_FRIEND, MsgUrl.DELETE_FRIEND_PARM, respointr, parms);
    }

    /**
     * 获取我的群列表
     * @param context
     * @param accessid
     * @param respointr
     * @param parms
     */
    public static void getGroupList(Context context, int accessid, StringCallbackListener respointr, Object... parms) {
        // Lists the user's own groups by uname with paging, unlike ListGroupinfo, which sends only
        // pageid and pagesize.
        HttpPostConn.getBaseHttpPost(context, accessid, MsgUrl.CONTACT_GROUP_LIST, MsgUrl.CONTACT_GROUP_LIST_PARM, respointr, parms);
    }
}
