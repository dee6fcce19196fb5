/*
 * Endpoint URLs for work-log review, each paired with the array of parameter names that
 * WorkExamService sends with it. Every URL is BaseConstants.baseUrl joined to a path once, when
 * the class initializes, so a later change to baseUrl does not reach these fields. The URL fields
 * are static but not final and can be reassigned. The name arrays are final references, but their
 * contents can still be changed. All paths sit under worklogverify except the reject endpoint,
 * which is under dailytask.
 */
package com.prirovia.hundred.hundredworkexamine.request;

import com.dradavia.yj.constants.BaseConstants;

/**
 * 工作审核相关接口
 */
public class WorkExamServiceUrl {

    /**
     * 获取主页数据
     */
    public static String GET_MAIN_EXAM_DATA = BaseConstants.baseUrl + "worklogverify/mainpage";
    public static final String GET_MAIN_EXAM_DATA_PARM[] = new String[]{
            "fcode", "uname"
    };


    /**
     * 门店未提交信息列表
     */
    public static String GROUP_NOT_STORE_CHECKING = BaseConstants.baseUrl + "worklogverify/listGroupnotStoreForVerify";
    public static final String GROUP_NOT_STORE_CHECKING_PARM[] = new String[]{
            "uname", "sid", "isaudit"
    };

    /**
     * 大区经理未提交信息列表
     */
    public static String GROUP_NOT_MANAGER_CHECKING = BaseConstants.baseUrl + "worklogverify/listGroupnotAreaForVerify";
    public static final String GROUP_NOT_MANAGER_CHECKING_PARM[] = new String[]{
            "uname", "sid", "isaudit"
    };


    /**
     * 店长工作记录详情
     */
    public static String GET_WORK_RECORD_DETAIL = BaseConstants.baseUrl + "worklogverify/getWrWorkRecordInfoDetailForVerify";
    /**
     * Five names identify one store manager's daily record: the three codes, the record date and
     * sid.
     */
    public static final String GET_WORK_RECORD_DETAIL_PARM[] = new String[]{
            "fcode", "dcode", "scode", "rdate", "sid"
    };

    /**
     * 新增店长审核记录
     */
    public static String ADD_STORE_RECORD_AUDIT = BaseConstants.baseUrl + "worklogverify/verifyWrWorkRecordInfo";
    /**
     * The order of these eleven names is the order the values are passed to addStoreRecordAudit.
     */
    public static final String[] ADD_STORE_RECORD_AUDIT_PARM = new String[]{
            "sid", "rid", "fcode", "dcode", "scode", "targetuname", "uname", "rcode", "rname", "rdate", "scorelist"
    };


    /**
     * 获取大区经理审核详情
     */
    public static String GET_MANAGER_RECORD_DETAIL = BaseConstants.baseUrl + "worklogverify/getAreaRecordInfoDetailForVerify";
    /**
     * targetuname takes the place of dcode and scode from the store detail request, because the
     * record belongs to a person rather than a store.
     */
    public static final String GET_MANAGER_RECORD_DETAIL_PARM[] = new String[]{
            "fcode", "targetuname", "rdate", "sid"
    };

    /**
     * 新增大区经理审核记录
     */

    public static String ADD_MANAGER_RECORD_AUDIT = BaseConstants.baseUrl + "worklogverify/verifyAreaRecordInfo";
    /**
     * Nine names: ADD_STORE_RECORD_AUDIT_PARM without dcode and scode.
     */
    public static final String[] ADD_MANAGER_RECORD_AUDIT_PARM = new String[]{
            "sid", "rid", "fcode", "targetuname", "uname", "rcode", "rname", "rdate", "scorelist"
    };


    /**
     * 获取小组下面的所有门店数据信息
     */
    public static String GET_GROUP_STORE_DATA = BaseConstants.baseUrl + "worklogverify/getGroupStoreForVerify";
    public static final String GET_GROUP_STORE_DATA_PARM[] = new String[]{
            "sid", "uname"
    };

    /**
     * 新增或修改小组审核
     */
    public static String ADD_STORE_GROUP_AUDIT = BaseConstants.baseUrl + "worklogverify/verifyGroupStore";
    /**
     * Group audits send grouplist in place of a single rid or targetuname, so one call covers the
     * whole group.
     */
    public static final String ADD_STORE_GROUP_AUDIT_PARM[] = new String[]{
            "sid", "grouplist", "uname", "rcode", "rname", "scorelist"
    };

    /**
     * 驳回工作记录日报
     */
    public static String REJECT_WORK_RECORD = BaseConstants.baseUrl + "dailytask/rejectWrWorkRecordInfo";
    /**
     * rid selects the record to reject, and rejectdesc carries the reason text.
     */
    public static final String REJECT_WORK_RECORD_PARM[] = new String[]{
            "rid", "rejectdesc"
    };

}
