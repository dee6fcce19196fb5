package com.lanronex.activities.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

/**
 * Static entry points for the activity endpoints. Each method pairs one URL with its
 * parameter-name array from ActivitiUrl and hands the varargs to HttpPostConn, so params must be
 * given in the same order as that array.
 */
public class ActivitiService {


    /**
     * 活动
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getActiviMain(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params follow ACTIVITI_CENTER_MAIN_PARM order: fcode, uname, itype.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.ACTIVITI_CENTER_MAIN, ActivitiUrl.ACTIVITI_CENTER_MAIN_PARM, listener, params);
    }

    /**
     * 进入活动详情
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getActiviMainDetails(Context context, int what, StringCallbackListener listener, Object... params) {
        // Expects a single value, the activity id "aid".
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.MAIN_ACTIVITY_DETAILS, ActivitiUrl.MAIN_ACTIVITY_DETAILS_PARM, listener, params);
    }

    /**
     * 活动详情资料信息
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getActiviDetailsInfors(Context context, int what, StringCallbackListener listener, Object... params) {
        // Expects a single value, the material id "mid".
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.ACTIVITY_DETAILS_INFOS, ActivitiUrl.ACTIVITY_DETAILS_INFOS_PARM, listener, params);
    }
    /**
     * 信息阅读mTipsReadBg
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getTipsInfoRead(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params follow TIPS_INFOR_READ_PARM order: rid, then uname.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.TIPS_INFOR_READ, ActivitiUrl.TIPS_INFOR_READ_PARM, listener, params);
    }

    /**
     * 发表活动提交
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void submitActivity(Context context, int what, StringCallbackListener listener, Object... params) {
        // Eight values in CREATE_ACTIVITY_SUBMIT_PARM order, from uname through endtime; a swapped
        // pair such as starttime and endtime would be sent under the wrong names.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.CREATE_ACTIVITY_SUBMIT, ActivitiUrl.CREATE_ACTIVITY_SUBMIT_PARM, listener, params);
    }

    /**
     * 获取报名参加全部组的组队活动
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getPartActiviAll(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params are sid, then scode.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.PART_ACTIVI_ALL, ActivitiUrl.PART_ACTIVI_ALL_PARM, listener, params);
    }

    /**
     * 获取报名参加全部组的店铺列表
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getStoreList(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params are sid, pageid, pagesize, so paging is driven by the caller.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.STORE_LIST, ActivitiUrl.STORE_LIST_PARM, listener, params);
    }

    /**
     * 全部组的区域经理
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getPartActiviAllManager(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params are sid, then uname.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.PART_ACTIVI_ALL_MANAGER, ActivitiUrl.PART_ACTIVI_ALL_MANAGER_PARM, listener, params);
    }

    /**
     * 获取报名参加全部组的区域经理列表
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getManagerList(Context context, int what, StringCallbackListener listener, Object... params) {
        // Expects only sid.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.MANAGER_LIST, ActivitiUrl.MANAGER_LIST_PARM, listener, params);
    }
    /**
     * 获取报名已经参加活动店铺组的已签到列表
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getPartActivi(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params are sid, then scode.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.PART_ACTIVITY_STORE, ActivitiUrl.PART_ACTIVITY_STORE_PARM, listener, params);
    }
    /**
     * 报名参加活动提交接口
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void submitSingUp(Context context, int what, StringCallbackListener listener, Object... params) {
        // Six values in PART_ACTIVITY_SIGNUP_SUBMIT_PARM order: sid, itype, uname, scode, astatus,
        // pid.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.PART_ACTIVITY_SIGNUP_SUBMIT, ActivitiUrl.PART_ACTIVITY_SIGNUP_SUBMIT_PARM, listener, params);
    }
    /**
     * 我的活动
     *
     * @param context
     * @param what
     * @param listener
     * @param params
     */
    public static void getMyActive(Context context, int what, StringCallbackListener listener, Object... params) {
        // Params are uname, then itype.
        HttpPostConn.getBaseHttpPost(context, what, ActivitiUrl.MY_ACTIVITE, ActivitiUrl.MY_ACTIVITE_PARM, listener, params);
    }
}
