/*
 * Holds the endpoint URLs and request field names for the message, group, friend and contact
 * calls. Each URL is built once, at class initialisation, by appending a path to
 * BaseConstants.baseUrl, so later changes to baseUrl do not reach these fields. Each URL is paired
 * with a _PARM array of field names, and MsgService passes a URL, its array and the caller's
 * values together to HttpPostConn.getBaseHttpPost.
 */
package com.lanronex.msg.request;

import com.dradavia.yj.constants.BaseConstants;

/***
 * 消息相关的接口
 */
public class MsgUrl {

    /**
     * 系统消息列表
     */
    public static String SYSTEM_MSG_LIST = BaseConstants.baseUrl + "message/listSystemMessage";

    /**
     * fcode is the only field sent for the system message list; this request has no paging fields.
     */
    public static final String[] SYSTEM_MSG_LIST_PARM = new String[]{"fcode"};

    /**
     * 获取系统消息详情
     */
    public static String SYSTEM_MSG_DETAILS = BaseConstants.baseUrl + "message/getSystemMessage";

    public static final String[] SYSTEM_MSG_DETAILS_PARM = new String[]{"rid"};

    /**
     * 获取群列表
     */
    public static String GROUP_LIST = BaseConstants.baseUrl + "message/listGroupInfo";

    /**
     * Only the paging fields pageid and pagesize are sent; unlike CONTACT_GROUP_LIST_PARM, there
     * is no uname.
     */
    public static final String[] GROUP_LIST_PARM = new String[]{"pageid"
            , "pagesize"
    };

    /**
     * 创建群
     */
    public static String CREATE_GROUP = BaseConstants.baseUrl + "message/addGroupInfo";

    /**
     * Group creation sends uname with the group fields; MODIFIED_GROUP_DETAILS_PARM sends the same
     * group fields but with gid in place of uname.
     */
    public static final String[] CREATE_GROUP_PARM = new String[]{"uname"
            , "gname"
            , "gdesc"
            , "gset"
    };

    /**
     * 群信息
     */
    public static String GET_GROUP_INFO = BaseConstants.baseUrl + "message/getGroupInfo";

    public static final String[] GET_GROUP_INFO_PARM = new String[]{"gid"};

    /**
     * 获取群聊成员
     */
    public static String GROUP_USER = BaseConstants.baseUrl + "message/listGroupUser";

    /**
     * Member lookup filters by keyword within one gid and is paged by pageid and pagesize.
     */
    public static final String[] GROUP_USER_PARM = new String[]{"gid"
            , "keyword"
            , "pageid"
            , "pagesize"
    };

    /**
     * 群聊添加成员
     */
    public static String ADD_GROUP_USER = BaseConstants.baseUrl + "message/addGroupUser";

    public static final String[] ADD_GROUP_USER_PARM = new String[]{"gid"
            , "targetuname"
    };

    /**
     * 群聊批量添加成员
     */
    public static String ADD_GROUP_USER_BATCH = BaseConstants.baseUrl + "message/addGroupUserBatch";

    /**
     * The batch form sends one userlist field, where the single-member forms send targetuname; the
     * caller decides how the list is encoded.
     */
    public static final String[] ADD_GROUP_USER_BATCH_PARM = new String[]{"gid"
            , "userlist"
    };

    /**
     * 群聊批量删除成员
     */
    public static String DELETE_GROUP_USER = BaseConstants.baseUrl + "message/deleteGroupUserBatch";

    public static final String[] DELETE_GROUP_USER_PARM = new String[]{"gid"
            , "userlist"
    };

    /**
     * 查询用户列表
     */
    public static String QUERY_USER_LIST = BaseConstants.baseUrl + "message/listUserInfo";

    /**
     * Seven fields, the most of any request here: gid, fcode, uname, qtype, keyword and the paging
     * pair are all sent together.
     */
    public static final String[] QUERY_USER_LIST_PARM = new String[]{"gid"
            , "fcode"
            , "uname"
            , "qtype"
            , "keyword"
            , "pageid"
            , "pagesize"
    };

    /**
     * 查询用户详细
     */
    public static String QUERY_USER_DETAILS = BaseConstants.baseUrl + "config/getUserInfo";

    /**
     * Unlike most calls here, this one sits under the config/ path, as GET_ADDRESS_BOOK_LIST does.
     */
    public static final String[] QUERY_USER_DETAILS_PARM = new String[]{"uname"
            , "targetuname"
    };

    /**
     * 删除群
     */
    public static String DELETE_GROUP = BaseConstants.baseUrl + "message/deleteGroupInfo";

    public static final String[] DELETE_GROUP_PARM = new String[]{"gid"};

    /**
     * 删除单个群成员
     */
    public static String DELETE_GROUP_USER_SINGLE = BaseConstants.baseUrl + "message/deleteGroupUser";

    public static final String[] DELETE_GROUP_USER_SINGLE_PARM = new String[]{"gid"
            , "targetuname"
    };


    /**
     * 修改群昵称
     */
    public static String MODIFIED_GROUP_NICK = BaseConstants.baseUrl + "message/setNickname";

    /**
     * Sets the nickname of targetuname within group gid.
     */
    public static final String[] MODIFIED_GROUP_NICK_PARM = new String[]{"gid"
            , "targetuname"
            , "nickname"
    };

    /**
     * 修改群详细
     */
    public static String MODIFIED_GROUP_DETAILS = BaseConstants.baseUrl + "message/setGroupInfo";

    public static final String[] MODIFIED_GROUP_DETAILS_PARM = new String[]{"gid"
            , "gname"
            , "gdesc"
            , "gset"
    };

    /**
     * 获取通讯录
     */
    public static String GET_ADDRESS_BOOK_LIST = BaseConstants.baseUrl + "config/listAddressbook";

    /**
     * The address book is requested by dcode alone, the same field that
     * GroupUserEntity.isMyDepartperson compares.
     */
    public static final String[] GET_ADDRESS_BOOK_LIST_PARM = new String[]{"dcode"};

    /**
     * 获取我的好友列表
     */
    public static String MY_FRIEND_LIST = BaseConstants.baseUrl + "message/listMyFriend";

    public static final String[] MY_FRIEND_LIST_PARM = new String[]{"uname"
            , "keyword"
            , "pageid"
            , "pagesize"
    };

    /**
     * 添加好友
     */
    public static String ADD_FRIEND = BaseConstants.baseUrl + "message/addFriend";

    /**
     * Add friend and delete friend send the same uname and targetuname pair, in the same order.
     */
    public static final String[] ADD_FRIEND_PARM = new String[]{"uname"
            , "targetuname"
    };

    /**
     * 删除好友
     */
    public static String DELETE_FRIEND = BaseConstants.baseUrl + "message/deleteFriend";

    public static final String[] DELETE_FRIEND_PARM = new String[]{"uname"
            , "targetuname"
    };

    /**
     * 获取我的群列表
     */
    public static String CONTACT_GROUP_LIST = BaseConstants.baseUrl + "message/listMyGroupInfo";

    /**
     * Unlike GROUP_LIST_PARM, this list also sends uname ahead of the paging fields.
     */
    public static final String[] CONTACT_GROUP_LIST_PARM = new String[]{"uname"
            , "pageid"
            , "pagesize"
    };
}
