/*
 * Holds the endpoint addresses and parameter-name lists used by WorkChartService. Each request has
 * a URL made by appending a path to BaseConstants.baseUrl, plus a matching _PARM array that names
 * its fields in order. The strings are computed once, when the class is initialised, so they do
 * not track later changes to baseUrl. The URL fields are not final and can be reassigned at run
 * time, while the arrays are final references whose elements can still be written.
 */
package com.lanronex.workchart.request;

import com.dradavia.yj.constants.BaseConstants;

public class WorkChartServiceUrl {
    /**
     * String.replace strips every "app/" in the base URL, not only a trailing one; for a base of
     * "h/app/" the result is "h/fileupload/dailytask/workrecord".
     */
    public static final String UPLOAD_IMAGE_URL = BaseConstants.baseUrl.replace("app/", "") + "fileupload/dailytask/workrecord";
    public static final String UPLOAD_VIDEO_URL = "";
    public static String GET_MAIN_WORK_DATA = BaseConstants.baseUrl + "dailytask/mainpage";
    /**
     * Order matters: WorkChartService hands this array over next to the caller's values, and other
     * endpoints reuse the same names in different sequences.
     */
    public static final String[] GET_MAIN_WORK_DATA_PARM = {"fcode", "dcode", "scode", "itype", "rdate", "targetuname", "isstorelog"};

    public static String WORK_RECORD_LIST = BaseConstants.baseUrl + "dailytask/getWrWorkRecordInfo";
    public static final String[] WORK_RECORD_LIST_PARM = {"fcode", "dcode", "scode", "rdate", "targetuname", "isstorelog"};

    public static String AREA_WORK_RECORD_LIST = BaseConstants.baseUrl + "dailytask/getAreaRecordInfo";
    public static final String[] AREA_WORK_RECORD_LIST_PARM = {"fcode", "rdate", "targetuname"};

    public static String GET_WORK_SUMMARY_FIELD = BaseConstants.baseUrl + "dailytask/toAddWrWorkSummaryInfo";
    /**
     * Unlike the record lists, this one identifies the person with uname instead of targetuname
     * and also carries collist.
     */
    public static final String[] GET_WORK_SUMMARY_FIELD_PARM = {"scode", "rdate", "itype", "uname", "collist", "isstorelog"};
    public static String GET_WORK_DYNAMIC_FIELD = BaseConstants.baseUrl + "dailytask/listWrWorkRecordField";
    public static final String[] GET_WORK_DYNAMIC_FIELD_PARM = {"fcode", "itype", "dcode", "plandate", "funcode"};

    public static String GET_AREA_DYNAMIC_FIELD = BaseConstants.baseUrl + "dailytask/listAreaManagerField";
    public static final String[] GET_AREA_DYNAMIC_FIELD_PARM = {"fcode", "funcode", "itype", "plandate"};

    public static String ADD_WRWORK_PLAN = BaseConstants.baseUrl + "dailytask/addWrWorkPlanInfo";
    /**
     * Ten names; punishmentid and sdesc sit between uname and collist.
     */
    public static final String[] ADD_WRWORK_PLAN_PARM = {"fcode", "dcode", "scode", "rdate", "itype", "uname", "punishmentid", "sdesc", "collist", "isstorelog"};

    public static String ADD_AREAWORK_PLAN = BaseConstants.baseUrl + "dailytask/addAreaWorkPlanInfo";
    /**
     * The area plan carries title, workplan and worksummary text fields instead of the store codes
     * dcode and scode.
     */
    public static final String[] ADD_AREAWORK_PLAN_PARM = {"fcode", "rdate", "itype", "uname", "title", "workplan", "worksummary", "collist"};

    public static String ADD_WRWORK_RECORD = BaseConstants.baseUrl + "dailytask/addWrWorkRecordDetail";
    /**
     * Fifteen names. ADD_WRWORK_SUMMARY_PARM below is identical apart from lacking isshare, so the
     * two lists are not interchangeable.
     */
    public static final String[] ADD_WRWORK_RECORD_PARM = {"fcode", "dcode", "scode", "rdate", "itype", "uname", "isshare", "sdesc", "collist", "imglist", "videourl", "videothumb", "videoduration", "videomd5", "isstorelog"};

    public static String ADD_WRWORK_SUMMARY = BaseConstants.baseUrl + "dailytask/addWrWorkSummaryInfo";
    public static final String[] ADD_WRWORK_SUMMARY_PARM = {"fcode", "dcode", "scode", "rdate", "itype", "uname", "sdesc", "collist", "imglist", "videourl", "videothumb", "videoduration", "videomd5", "isstorelog"};

    public static String SET_WORK_PUNISHMENT_VIDEO = BaseConstants.baseUrl + "dailytask/setWrWorkRecordInfoPunishmentVideo";
    /**
     * Addressed by rid; videodesc appears only in this list.
     */
    public static final String[] SET_WORK_PUNISHMENT_VIDEO_PARM = {"rid", "videourl", "videothumb", "videodesc", "videoduration", "videomd5"};

    public static String GET_WRWORK_DETAIL = BaseConstants.baseUrl + "dailytask/getWrWorkRecordInfoDetail";
    public static final String[] GET_WRWORK_DETAIL_PARM = {"fcode", "rid"};

    public static String SET_WR_WORK_RECORD = BaseConstants.baseUrl + "dailytask/setWrWorkRecordDetail";
    /**
     * Nine names keyed by rdid; the order (video fields, then collist, imglist and videomd5)
     * differs from the add lists.
     */
    public static final String[] SET_WR_WORK_RECORD_PARM = {"rdid", "isshare", "sdesc", "videourl", "videothumb", "videoduration", "collist", "imglist", "videomd5"};

    public static String CONTACT_GROUP_LIST = BaseConstants.baseUrl + "message/listMyGroupInfo";
    /**
     * Lives under message/ rather than dailytask/ and is the only list with pageid and pagesize.
     */
    public static final String[] CONTACT_GROUP_LIST_PARM = {"uname", "pageid", "pagesize"};

    public static String AREA_WORK_DETAIL = BaseConstants.baseUrl + "dailytask/getAreaRecordInfoDetail";
    public static final String[] AREA_WORK_DETAIL_PARM = {"fcode", "rid"};

    /**
     * Served from config/, the only endpoint on that path.
     */
    public static String GET_COMPANY_STORE = BaseConstants.baseUrl + "config/companyManage";
    public static final String[] GET_COMPANY_STORE_PARM = {"fcode", "dcode"};

    public static String AREA_CHECK_WORK = BaseConstants.baseUrl + "dailytask/listMyStore";
    public static final String[] AREA_CHECK_WORK_PARM = {"uname"};

    public static String GET_WORK_HELP = BaseConstants.baseUrl + "dailytask/getHelp";
    /**
     * An empty name list, so callers pass no values for the help request.
     */
    public static final String[] GET_WORK_HELP_PARM = {};


}
