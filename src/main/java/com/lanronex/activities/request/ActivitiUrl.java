/*
 * Holds, for each activity-centre server call, an endpoint URL built by appending a path to
 * BaseConstants.baseUrl, plus a matching array of request parameter names. ActivitiService passes
 * each URL, its array and the caller's values to HttpPostConn.getBaseHttpPost, so each pair here
 * must stay matched with the method that uses it.
 */
package com.lanronex.activities.request;

import com.dradavia.yj.constants.BaseConstants;

public class ActivitiUrl {

    //活动中心首页============table:产品分类信息===========
    public static String ACTIVITI_CENTER_MAIN = BaseConstants.baseUrl + "activity/mainpage";
    /**
     * The URL fields are concatenated once, when the class is initialised, so a later change to
     * BaseConstants.baseUrl does not reach them unless they are reassigned; only the name arrays
     * are declared final.
     */
    public static final String[] ACTIVITI_CENTER_MAIN_PARM = {"fcode", "uname", "itype"};

    //进入活动详情===============table:活动表/===============
    public static String MAIN_ACTIVITY_DETAILS = BaseConstants.baseUrl + "activity/getActivityInfo";
    public static final String[] MAIN_ACTIVITY_DETAILS_PARM = {"aid"};

    //活动详情资料===========table;活动要求材料表===========
    public static String ACTIVITY_DETAILS_INFOS = BaseConstants.baseUrl + "activity/getActivityMaterial";
    public static final String[] ACTIVITY_DETAILS_INFOS_PARM = {"mid"};

    //信息阅读记录mTipsReadBg=======table:记录资讯阅读量=============
    public static String TIPS_INFOR_READ = BaseConstants.baseUrl + "activity/addTipsRead";
    public static final String[] TIPS_INFOR_READ_PARM = {"rid", "uname"};

    //发表活动提交==========table:发表活动===========
    public static String CREATE_ACTIVITY_SUBMIT = BaseConstants.baseUrl + "activity/addActivityInit";
    /**
     * Eight names, from uname through endtime, are sent with the values a caller passes to
     * submitActivity.
     */
    public static final String[] CREATE_ACTIVITY_SUBMIT_PARM = {"uname", "contact", "tel", "entrynumber", "entrymoney", "idesc", "starttime", "endtime"};


    //获取参加活动全部组的组队活动===========table:参加活动全部组的组队活动============
    public static String PART_ACTIVI_ALL = BaseConstants.baseUrl + "activity/getStageInfoForGroupnotStore";
    public static final String[] PART_ACTIVI_ALL_PARM = {"sid", "scode"};

    //控取全部组的店铺列表=====table:活动阶段全部组的店铺列表=================
    public static String STORE_LIST = BaseConstants.baseUrl + "activity/listGroupnotStore";
    /**
     * pageid and pagesize make this the only list here with paging names.
     */
    public static final String[] STORE_LIST_PARM = {"sid", "pageid", "pagesize"};

    //控取全部组的区域经理==========table:参加活动阶段全部组的区域经理============
    public static String PART_ACTIVI_ALL_MANAGER = BaseConstants.baseUrl + "activity/getStageInfoForGroupnotArea";
    public static final String[] PART_ACTIVI_ALL_MANAGER_PARM = {"sid", "uname"};

    //获取全部组的区域经理列表=======table:活动阶段全部组的区域经理列表==========
    public static String MANAGER_LIST = BaseConstants.baseUrl + "activity/listGroupnotArea";
    public static final String[] MANAGER_LIST_PARM = {"sid"};

    //获取已经参加活动店铺组的店铺列表=====table:活动店铺组信息表========
    public static String PART_ACTIVITY_STORE = BaseConstants.baseUrl + "activity/getStageInfoForGroupStore";
    public static final String[] PART_ACTIVITY_STORE_PARM = {"sid", "scode"};

    //报名参加活动提交接口=========table:报名参加活动===========
    public static String PART_ACTIVITY_SIGNUP_SUBMIT = BaseConstants.baseUrl + "activity/addApplyInfo";
    /**
     * Sign-up sends six names; sid begins each list from PART_ACTIVI_ALL_PARM through this one,
     * while uname and itype recur on the user-centred calls.
     */
    public static final String[] PART_ACTIVITY_SIGNUP_SUBMIT_PARM = {"sid", "itype", "uname", "scode", "astatus", "pid"};

    //===============我的活动==========table:我的活动========
    public static String MY_ACTIVITE = BaseConstants.baseUrl + "activity/listMyStageInfo";
    public static final String[] MY_ACTIVITE_PARM = {"uname", "itype"};

}
